// Stands in for install4j's com.install4j.runtime.installer.config.ComponentConfig (no registry serves
// install4j): one installable component.
package com.install4j.runtime.installer.config;

public class ComponentConfig extends ComponentNodeConfig {

  private final long size;
  private final boolean changeable;

  /**
   * @param size       bytes the component takes on disk
   * @param changeable whether the user may select or deselect it
   */
  public ComponentConfig(String name, long size, boolean selected, boolean changeable) {
    super(name, selected);
    this.size = size;
    this.changeable = changeable;
  }

  public long getSize() {
    return size;
  }

  public boolean isChangeable() {
    return changeable;
  }

  /** A component the user may not change keeps the state it was configured with. */
  public void setSelected(boolean selected) {
    if (changeable) {
      super.setSelected(selected);
    }
  }
}
