/*
 * Builds a JVM max-heap option from the machine's physical memory; evaluate casts its two
 * arguments to context and action, then wraps the string result.
 */
import com.install4j.api.SystemInfo;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

public class I4jScript_Internal_6 extends Script {
	private Object eval(InstallerContext context, InstallAction action) throws Exception {

		// Max heap: 60% of physical memory in MB, capped at 1536M
		if (Math.round(SystemInfo.getPhysicalMemory() * 0.6 / 1024 / 1024) > 1536) {
			return "-Xmx" + "1536M";
		} else {
			// With 2 GiB of memory, 2147483648 × 0.6 / 1048576 = 1228.8, which rounds to 1229 and
			// gives "-Xmx1229M".
			return "-Xmx"
					+ Math.round(SystemInfo.getPhysicalMemory() * 0.6 / 1024 / 1024)
					+ "M";
		}
	}

	protected Object evaluate(Object[] args) throws Exception {
		return PrimitiveWrapper.wrap(eval((InstallerContext) args[0], (InstallAction) args[1]));
	}
}
