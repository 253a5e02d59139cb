// Stands in for install4j's com.install4j.runtime.installer.config.InstallerConfig (no registry serves
// install4j): the installer's configuration, here the application name and the component tree.
package com.install4j.runtime.installer.config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class InstallerConfig {

  private static InstallerConfig currentInstance;

  private final String applicationName;
  private final ComponentFolderConfig componentRoot;

  public InstallerConfig(String applicationName, ComponentFolderConfig componentRoot) {
    this.applicationName = applicationName;
    this.componentRoot = componentRoot;
  }

  /** The configuration of the running installer, as set by the host with setCurrentInstance. */
  public static InstallerConfig getCurrentInstance() {
    return currentInstance;
  }

  public static void setCurrentInstance(InstallerConfig config) {
    currentInstance = config;
  }

  public String getApplicationName() {
    return applicationName;
  }

  public ComponentFolderConfig getComponentRoot() {
    return componentRoot;
  }

  /** Every component (not folder) in the tree. */
  public Collection getComponents() {
    List<ComponentConfig> result = new ArrayList<ComponentConfig>();
    collect(componentRoot, result);
    return result;
  }

  private static void collect(ComponentFolderConfig folder, List<ComponentConfig> result) {
    for (Object node : folder.getComponents()) {
      if (node instanceof ComponentFolderConfig) {
        collect((ComponentFolderConfig) node, result);
      } else {
        result.add((ComponentConfig) node);
      }
    }
  }
}
