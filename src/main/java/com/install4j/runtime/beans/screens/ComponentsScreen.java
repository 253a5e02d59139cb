package com.install4j.runtime.beans.screens;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.screens.Console;
import com.install4j.runtime.beans.screens.components.InstallationDirectorySelector;
import com.install4j.runtime.beans.screens.installationcomponents.InstallationComponentTree;
import com.install4j.runtime.installer.config.ComponentConfig;
import com.install4j.runtime.installer.config.ComponentFolderConfig;
import com.install4j.runtime.installer.config.ComponentNodeConfig;
import com.install4j.runtime.installer.config.InstallerConfig;
import com.install4j.runtime.installer.helper.InstallerUtil;

import java.awt.GridBagConstraints;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <p/>
 * This screen shows a (scrollable) list of InstallableComponents and their descriptions,
 * allowing you to specify which of them will be installed.
 */
public class ComponentsScreen extends DescriptionScreen {
  /**
   * When this is false, the directory selector is never given a context, built or updated.
   */
  private boolean showInstallationDirectoryChooser = false;
  private InstallationDirectorySelector installationDirectorySelector;
  private InstallationComponentTree tree;
  private JScrollPane scpTree;
  private Map indexToComponentNodeConfig = new HashMap();
  private String defaultConsoleSelection;

  public ComponentsScreen() {
    this.installationDirectorySelector = new InstallationDirectorySelector(this);
    installationDirectorySelector.setCompact(true);
    setBoldDescription(true);
  }

  /**
   * Returns whether to show a directory chooser below the component tree.
   *
   * @return <code>true</code> to show the installation directory chooser. The default value is <code>false</code>.
   */
  public boolean isShowInstallationDirectoryChooser() {
    return showInstallationDirectoryChooser;
  }

  /**
   * Defines whether to show a directory chooser below the component tree.
   *
   * @param showInstallationDirectoryChooser
   *         When set to <code>true</code>, the screen will show the installation directory chooser.
   */
  public void setShowInstallationDirectoryChooser(boolean showInstallationDirectoryChooser) {
    this.showInstallationDirectoryChooser = showInstallationDirectoryChooser;
  }

  public boolean isShowRequiredDiskSpace() {
    return installationDirectorySelector.isShowRequiredDiskSpace();
  }

  /**
   * Whether the amount of disk space needed for the selectable components should be shown.
   *
   * @param enabled whether the required disk space is shown
   */
  public void setShowRequiredDiskSpace(boolean enabled) {
    installationDirectorySelector.setShowRequiredDiskSpace(enabled);
  }

  public boolean isShowFreeDiskSpace() {
    return installationDirectorySelector.isShowFreeDiskSpace();
  }

  /**
   * Whether the amount of free disk space should be shown.
   *
   * @param enabled whether the free disk space is shown
   */
  public void setShowFreeDiskSpace(boolean enabled) {
    installationDirectorySelector.setShowFreeDiskSpace(enabled);
  }

  public boolean isCheckFreeSpace() {
    return installationDirectorySelector.isCheckFreeSpace();
  }

  /**
   * Set to <code>false</code> in order to disable the check for available disk space when advancing to the next screen.
   *
   * @param enabled whether the free space is checked
   */
  public void setCheckFreeSpace(boolean enabled) {
    installationDirectorySelector.setCheckFreeSpace(enabled);
  }

  public boolean isSuggestAppDir() {
    return installationDirectorySelector.isSuggestAppDir();
  }

  /**
   * Set to <code>false</code> in order to disable the automatic appending of the application name to the selected directory.
   *
   * @param enabled whether the application directory is suggested
   */
  public void setSuggestAppDir(boolean enabled) {
    installationDirectorySelector.setSuggestAppDir(enabled);
  }

  public boolean isExistingDirWarning() {
    return installationDirectorySelector.isExistingDirWarning();
  }

  /**
   * Decides whether to warn the user that the directory he selected already exists.
   *
   * @param enabled whether the warning is shown
   */
  public void setExistingDirWarning(boolean enabled) {
    installationDirectorySelector.setExistingDirWarning(enabled);
  }

  public boolean isValidateApplicationId() {
    return installationDirectorySelector.isValidateApplicationId();
  }

  /**
   * Whether to validate the last path component to contain only characters that are allowed in the <i>Application ID</i>.
   *
   * @param enabled whether the last path component is validated
   */
  public void setValidateApplicationId(boolean enabled) {
    installationDirectorySelector.setValidateApplicationId(enabled);
  }

  public boolean isAllowSpacesOnUnix() {
    return installationDirectorySelector.isAllowSpacesOnUnix();
  }

  /**
   * Whether spaces are allowed in the installation directory on Unix.
   *
   * @param enabled whether spaces are allowed
   */

  public void setAllowSpacesOnUnix(boolean enabled) {
    installationDirectorySelector.setAllowSpacesOnUnix(enabled);
  }

  public boolean isAllowNewFolderCreation() {
    return installationDirectorySelector.isAllowNewFolderCreation();
  }

  /**
   * Whether the user can create new directories from the directory chooser.
   *
   * @param enabled whether new folders can be created
   */
  public void setAllowNewFolderCreation(boolean enabled) {
    this.installationDirectorySelector.setAllowNewFolderCreation(enabled);
  }

  public boolean isManualEntryAllowed() {
    return installationDirectorySelector.isManualEntryAllowed();
  }

  /**
   * Whether to allow the user to manually enter the directory name in the directory
   * chooser.
   *
   * @param enabled whether manual entry is allowed
   */
  public void setManualEntryAllowed(boolean enabled) {
    this.installationDirectorySelector.setManualEntryAllowed(enabled);
  }

  /**
   * Returns the script property for the script that validates the installation
   * directory entered by the user.
   *
   * @return The script property.
   */
  public ScriptProperty getValidationScript() {
    return this.installationDirectorySelector.getValidationScript();
  }

  /**
   * Sets the validation script for the selected installation directory.
   *
   * @param validationScript A script for validation of the selected installation directory.
   */
  public void setValidationScript(ScriptProperty validationScript) {
    installationDirectorySelector.setValidationScript(validationScript);
  }

  public void setInstallerContext(InstallerContext context) {
    super.setInstallerContext(context);
    if (showInstallationDirectoryChooser) {
      installationDirectorySelector.setContext(context);
    }
  }

  /**
   * Hidden when there are no components or the user may not customize them.
   */
  public boolean isHidden() {
    return InstallerConfig.getCurrentInstance().getComponents().size() == 0 || getContext().getBooleanVariable("sys.preventComponentCustomization");
  }

  public String getTitle() {
    return getMessage("WizardSelectComponents");
  }

  public String getSubTitle() {
    return getMessage("SelectComponentsDesc");
  }

  public void willActivate() {
    super.willActivate();
    if (showInstallationDirectoryChooser) {
      installationDirectorySelector.update();
    }
  }

  public void activated() {
    super.activated();

    // first update all nodes
    tree.updateAllNodes();
    // now update the selection state of the folders
    tree.checkFolders();
  }

  protected boolean checkCompleted() {
    // The directory selector is only checked when it is shown.
    return super.checkCompleted() && (!showInstallationDirectoryChooser || installationDirectorySelector.checkCompleted());
  }

  public boolean handleUnattended() {
    if (showInstallationDirectoryChooser) {
      if (!installationDirectorySelector.handleUnattended()) {
        return false;
      }
    }

    return true;
  }

  public boolean handleConsole(com.install4j.api.screens.Console console) throws UserCanceledException {
    if (!super.handleConsole(console)) {
      return false;
    }

    if (showInstallationDirectoryChooser) {
      if (!installationDirectorySelector.handleConsole(console)) {
        return false;
      }
    }

    // Reset before printing, because printNode builds the default answer from the currently
    // selected nodes.
    defaultConsoleSelection = null;
    console.println(getMessage("SelectComponentsDesc"));
    ComponentFolderConfig root = InstallerConfig.getCurrentInstance().getComponentRoot();
    // Numbering starts at 1 and runs across the whole tree in the order the nodes are printed.
    printFolder(console, root, 1, "");
    while (true) {
      String selection = console.askString(getMessage("ConsoleMultipleSelectionLabel"), defaultConsoleSelection);
      try {
        StringTokenizer st = new StringTokenizer(selection, ",");
        Set newSelection = new HashSet();
        while (st.hasMoreTokens()) {
          // A token that is not a number, or is not a printed index, throws NumberFormatException
          // and the question is asked again.
          int i = Integer.parseInt(st.nextToken().trim());
          // Only nodes that were printed have an index, so components the user cannot change
          // cannot be chosen.
          Object obj = indexToComponentNodeConfig.get(new Integer(i));
          if (obj == null) {
            throw new NumberFormatException("not available");
          }

          newSelection.add(obj);
        }

        // Clears everything first, so only the entered indices and the contents of included
        // folders end up selected.
        root.setSelected(false);
        updateTree(newSelection, root);
        break;
      } catch (NumberFormatException e) {
        // user error, requery
      }


    }

    return true;
  }

  private void updateTree(Set newSelection, ComponentFolderConfig folder) {
    for (int i = 0; i < folder.getComponents().size(); i++) {
      ComponentNodeConfig config = (ComponentNodeConfig) folder.getComponents().get(i);
      // A child is selected when it was picked, or when its parent folder counts as included.
      config.setSelected(newSelection.contains(config) || folder.isIncluded());
      if (config instanceof ComponentFolderConfig) {
        updateTree(newSelection, (ComponentFolderConfig) config);
      }
    }
  }

  /**
   * Returns the next free index, so numbering continues after a nested folder's children. For
   * example, a folder printed as 2 with two children makes the next sibling 5.
   */
  private int printFolder(Console console, ComponentFolderConfig folder, int index, String level) {
    for (int i = 0; i < folder.getComponents().size(); i++) {
      ComponentNodeConfig config = (ComponentNodeConfig) folder.getComponents().get(i);
      // Folders are always listed. Plain components are listed only when they are changeable.
      if (!(config instanceof ComponentConfig) || ((ComponentConfig) config).isChangeable()) {
        printNode(index++, config, console, level);
        if (config instanceof ComponentFolderConfig) {
          // Each nesting level adds six spaces of indentation.
          index = printFolder(console, (ComponentFolderConfig) config, index, level + "      ");
        }
      }
    }
    return index;
  }

  private void printNode(int index, ComponentNodeConfig config, Console console, String level) {
    indexToComponentNodeConfig.put(new Integer(index), config);
    console.println(level + index + ": " + config.getName());
    // Folders are deselected, so they never appear in the default answer.
    if (config instanceof ComponentFolderConfig)
      config.setSelected(false);
    // Builds a comma-separated default such as "1,3" that matches the input format askString
    // expects.
    if (config.isSelected()) {
      if (defaultConsoleSelection == null) {
        defaultConsoleSelection = "";
      } else {
        defaultConsoleSelection = defaultConsoleSelection + ",";
      }
      defaultConsoleSelection = defaultConsoleSelection + index;
    }
  }

  protected void addScreenContent(JPanel panel, GridBagConstraints gbc) {
    addDisplayTextArea(java.text.MessageFormat.format(getMessage("SelectComponentsLabel2"), new Object[]{getApplicationName()}), panel, gbc);

    // The tree takes all extra space. The row below it has weighty 0.
    gbc.weighty = 1;
    gbc.weightx = 1;

    gbc.fill = GridBagConstraints.BOTH;
    panel.add(scpTree, gbc);
    gbc.gridy++;
    gbc.weighty = 0;
    if (showInstallationDirectoryChooser) {
      gbc.gridwidth = 1;
      gbc.gridx = 0;
      gbc.weightx = 0;
      // On Java 1.6 or later a line-relative anchor is used, and WEST otherwise.
      gbc.anchor = InstallerUtil.isAtLeastJava16() ? GridBagConstraints.LINE_START : GridBagConstraints.WEST;
      gbc.insets.right = 5;
      panel.add(new JLabel(getMessage("ReadyMemoDir")), gbc);
      gbc.insets.right = 0;
      gbc.gridx = 1;
      gbc.weightx = 1;
      panel.add(installationDirectorySelector, gbc);
    }
  }

  protected int getMaxGridWidth() {
    // Two columns hold the directory label and the directory selector.
    return 2;
  }

  protected void setupControls() {
    super.setupControls();
    // The tree is created here, so activated() must not run before setupControls().
    tree = new InstallationComponentTree(this);
    scpTree = new JScrollPane(tree);
    if (showInstallationDirectoryChooser) {
      // The selector component is only created when it will be added in addScreenContent.
      installationDirectorySelector.createComponent();
    }
  }

  /**
   * Required disk space depends on the selection, so the selector is refreshed whenever a node is
   * toggled.
   */
  public void nodeToggled() {
    if (showInstallationDirectoryChooser) {
      installationDirectorySelector.update();
    }
  }


}
