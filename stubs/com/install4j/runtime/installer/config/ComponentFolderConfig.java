// Stands in for install4j's com.install4j.runtime.installer.config.ComponentFolderConfig (no registry
// serves install4j): a folder of components and folders.
package com.install4j.runtime.installer.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComponentFolderConfig extends ComponentNodeConfig {

  private final List<ComponentNodeConfig> components;

  public ComponentFolderConfig(String name, ComponentNodeConfig... components) {
    super(name, false);
    this.components = new ArrayList<ComponentNodeConfig>(Arrays.asList(components));
  }

  /** The folder's children, in order. */
  public List getComponents() {
    return components;
  }

  /** A selected folder is included: all its children are installed. */
  public boolean isIncluded() {
    return isSelected();
  }
}
