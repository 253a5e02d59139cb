/*
 * Yields true only when the executeLauncherAction variable is set and the installer runs with a
 * user interface.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_7 extends Script {
	private boolean eval(InstallerContext context, InstallAction action) throws Exception {
	    if (context.getBooleanVariable("executeLauncherAction")) {
	        // An unattended run returns false even when the variable is true.
	        if (!context.isUnattended()) {
	            return true;
	        }
	    }
	    return false;
	}

	protected Object evaluate(Object[] args) throws Exception {
		// The argument array holds the context at index 0 and the action at index 1.
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
	}
}
