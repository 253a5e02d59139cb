// Stands in for install4j's com.install4j.api.actions.InstallAction (no registry serves install4j).
// The installer scripts only use it as the type of the action they belong to.
package com.install4j.api.actions;

public interface InstallAction {
}
