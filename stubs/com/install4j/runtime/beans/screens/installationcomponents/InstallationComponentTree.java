// Stands in for install4j's InstallationComponentTree (no registry serves install4j): a check-box tree of
// the installer's components. Clicking a node toggles it (a folder toggles its whole content) and tells
// the screen through nodeToggled().
package com.install4j.runtime.beans.screens.installationcomponents;

import com.install4j.runtime.beans.screens.ComponentsScreen;
import com.install4j.runtime.installer.config.ComponentConfig;
import com.install4j.runtime.installer.config.ComponentFolderConfig;
import com.install4j.runtime.installer.config.ComponentNodeConfig;
import com.install4j.runtime.installer.config.InstallerConfig;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class InstallationComponentTree extends JTree {

  private final ComponentsScreen screen;

  public InstallationComponentTree(ComponentsScreen screen) {
    super(new DefaultTreeModel(buildNode(InstallerConfig.getCurrentInstance().getComponentRoot())));
    this.screen = screen;
    setRootVisible(false);
    setShowsRootHandles(true);
    setCellRenderer(new CheckBoxRenderer());
    for (int row = 0; row < getRowCount(); row++) {
      expandRow(row);
    }
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path != null) {
          toggle((ComponentNodeConfig) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject());
        }
      }
    });
  }

  private static DefaultMutableTreeNode buildNode(ComponentNodeConfig config) {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(config);
    if (config instanceof ComponentFolderConfig) {
      for (Object child : ((ComponentFolderConfig) config).getComponents()) {
        node.add(buildNode((ComponentNodeConfig) child));
      }
    }
    return node;
  }

  private void toggle(ComponentNodeConfig config) {
    if (!isChangeable(config)) {
      return;
    }
    setSelected(config, !config.isSelected());
    checkFolders();
    updateAllNodes();
    screen.nodeToggled();
  }

  /** Sets a node; a folder passes the state on to everything in it. */
  private static void setSelected(ComponentNodeConfig config, boolean selected) {
    config.setSelected(selected);
    if (config instanceof ComponentFolderConfig) {
      for (Object child : ((ComponentFolderConfig) config).getComponents()) {
        setSelected((ComponentNodeConfig) child, selected);
      }
    }
  }

  private static boolean isChangeable(ComponentNodeConfig config) {
    return !(config instanceof ComponentConfig) || ((ComponentConfig) config).isChangeable();
  }

  /** Redraws every node from its component's current selection. */
  public void updateAllNodes() {
    DefaultTreeModel model = (DefaultTreeModel) getModel();
    Enumeration nodes = ((DefaultMutableTreeNode) model.getRoot()).breadthFirstEnumeration();
    while (nodes.hasMoreElements()) {
      model.nodeChanged((DefaultMutableTreeNode) nodes.nextElement());
    }
  }

  /** A folder counts as selected when everything in it is selected. */
  public void checkFolders() {
    checkFolder(InstallerConfig.getCurrentInstance().getComponentRoot());
  }

  private static boolean checkFolder(ComponentFolderConfig folder) {
    boolean all = true;
    for (Object child : folder.getComponents()) {
      ComponentNodeConfig config = (ComponentNodeConfig) child;
      boolean selected = config instanceof ComponentFolderConfig
          ? checkFolder((ComponentFolderConfig) config)
          : config.isSelected();
      all &= selected;
    }
    if (!folder.getComponents().isEmpty()) {
      folder.setSelected(all);
    }
    return folder.isSelected();
  }

  private static class CheckBoxRenderer extends JCheckBox implements TreeCellRenderer {
    CheckBoxRenderer() {
      setOpaque(false);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
        boolean expanded, boolean leaf, int row, boolean hasFocus) {
      ComponentNodeConfig config = (ComponentNodeConfig) ((DefaultMutableTreeNode) value).getUserObject();
      setText(config.getName());
      setSelected(config.isSelected());
      setEnabled(isChangeable(config));
      return this;
    }
  }
}
