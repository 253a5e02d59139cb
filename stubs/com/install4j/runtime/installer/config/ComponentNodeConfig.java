// Stands in for install4j's com.install4j.runtime.installer.config.ComponentNodeConfig (no registry
// serves install4j): a node of the installer's component tree.
package com.install4j.runtime.installer.config;

public abstract class ComponentNodeConfig {

  private final String name;
  private boolean selected;

  protected ComponentNodeConfig(String name, boolean selected) {
    this.name = name;
    this.selected = selected;
  }

  public String getName() {
    return name;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public String toString() {
    return name;
  }
}
