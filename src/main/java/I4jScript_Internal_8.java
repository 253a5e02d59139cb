/*
 * Returns the createDesktopLinkAction installer variable as a boolean, wrapped into an object by
 * evaluate.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_8 extends Script {
	private boolean eval(InstallerContext context, InstallAction action) throws Exception {
	    // The result is the variable's value unchanged.
	    return (context.getBooleanVariable("createDesktopLinkAction") ? true : false);
	}

	protected Object evaluate(Object[] args) throws Exception {
		// The argument array holds the context at index 0 and the action at index 1.
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
	}
}
