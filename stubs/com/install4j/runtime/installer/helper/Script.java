// Stands in for install4j's com.install4j.runtime.installer.helper.Script (no registry serves install4j),
// the base class of the generated I4jScript_Internal_* wrappers.
package com.install4j.runtime.installer.helper;

public abstract class Script {

  /**
   * Runs the script. install4j passes the arguments of the script's place, for an action's
   * condition or a launcher's VM option {InstallerContext, InstallAction}.
   */
  protected abstract Object evaluate(Object[] args) throws Exception;
}
