// Plays install4j's part for this project's installer code, which install4j itself loads and calls:
// it evaluates the scripts I4jScript_Internal_6/7/8 the way install4j does, then runs the
// "Select components" screen (ComponentsScreen) on the console. Not part of install4j.
//
// Arguments are installer variables, name=value, e.g. executeLauncherAction=true createDesktopLinkAction=true;
// unattended=true makes the run unattended.
package com.install4j.example;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.screens.Console;
import com.install4j.runtime.beans.screens.ComponentsScreen;
import com.install4j.runtime.installer.config.ComponentConfig;
import com.install4j.runtime.installer.config.ComponentFolderConfig;
import com.install4j.runtime.installer.config.InstallerConfig;
import com.install4j.runtime.installer.helper.Script;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class InstallerExample {

  /** An installer context holding the variables given as name=value. */
  public static class CommandLineContext implements InstallerContext {
    private final Map<String, String> variables = new HashMap<String, String>();
    private File installationDirectory;

    public CommandLineContext(String... args) {
      for (String arg : args) {
        int eq = arg.indexOf('=');
        if (eq < 0) {
          throw new IllegalArgumentException("Expected name=value, got: " + arg);
        }
        variables.put(arg.substring(0, eq), arg.substring(eq + 1));
      }
    }

    public boolean getBooleanVariable(String name) {
      return Boolean.parseBoolean(variables.get(name));
    }

    public boolean isUnattended() {
      return getBooleanVariable("unattended");
    }

    public File getInstallationDirectory() {
      return installationDirectory;
    }

    public void setInstallationDirectory(File dir) {
      installationDirectory = dir;
    }
  }

  public static void main(String[] args) throws Exception {
    CommandLineContext context = new CommandLineContext(args);

    // install4j loads each compiled script by name and calls evaluate(new Object[]{context, action}).
    String[][] scripts = {
        {"I4jScript_Internal_6", "VM option -Xmx of the launcher"},
        {"I4jScript_Internal_7", "condition of the action \"Execute launcher\""},
        {"I4jScript_Internal_8", "condition of the action \"Create a desktop link\""}};
    Method evaluate = Script.class.getDeclaredMethod("evaluate", Object[].class);
    evaluate.setAccessible(true);
    for (String[] s : scripts) {
      Script script = (Script) Class.forName(s[0]).getDeclaredConstructor().newInstance();
      InstallAction action = new InstallAction() {
      };
      System.out.println(s[0] + " (" + s[1] + "): " + evaluate.invoke(script, (Object) new Object[]{context, action}));
    }

    InstallerConfig.setCurrentInstance(new InstallerConfig("Torlebex", new ComponentFolderConfig("Torlebex",
        new ComponentConfig("Sequence editor", 40L << 20, true, false),
        new ComponentFolderConfig("Data",
            new ComponentConfig("Enzyme library", 1L << 20, true, true),
            new ComponentConfig("Motif library", 1L << 20, true, true)),
        new ComponentConfig("Help", 2L << 20, false, true))));
    ComponentsScreen screen = new ComponentsScreen();
    screen.setInstallerContext(context);
    if (!screen.isHidden()) {
      try {
        boolean next = context.isUnattended()
            ? screen.handleUnattended()
            : screen.handleConsole(new Console(System.in, System.out));
        if (!next) {
          System.out.println("The installer stops at this screen.");
          System.exit(1);
        }
      } catch (UserCanceledException e) {
        System.out.println(e.getMessage());
        System.exit(1);
      }
    }
    System.out.println("Components to install:");
    for (Object component : InstallerConfig.getCurrentInstance().getComponents()) {
      ComponentConfig config = (ComponentConfig) component;
      System.out.println((config.isSelected() ? "  [x] " : "  [ ] ") + config.getName());
    }
  }
}
