/*
 * Resolves a resource name as a filesystem path, relative to the working directory when not
 * absolute, and returns its file URL if the file exists or null if it does not.
 */
package torlebex.com.brirador.bv1help;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

public class HelpClassLoader extends ClassLoader {

    protected URL findResource(String name) {
        File file = new File(name);
        if (file.exists()) {
            try {
                URI uri = file.toURI();
                return uri.toURL();
            } catch (MalformedURLException ex) {
                return null;
            }
        } else {
            return null;
        }
    }
}
