// Stands in for install4j's InstallationDirectorySelector (no registry serves install4j): the field and
// chooser for the installation directory, with the required and free disk space, for the screens that
// show it. The validation script is only kept for the screen: the ScriptProperty stand-in has no script
// to run.
package com.install4j.runtime.beans.screens.components;

import com.install4j.api.beans.ScriptProperty;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.screens.Console;
import com.install4j.runtime.beans.screens.DescriptionScreen;
import com.install4j.runtime.installer.config.ComponentConfig;
import com.install4j.runtime.installer.config.InstallerConfig;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class InstallationDirectorySelector extends JPanel {

  private final DescriptionScreen screen;
  private boolean compact;
  private boolean showRequiredDiskSpace = true;
  private boolean showFreeDiskSpace = true;
  private boolean checkFreeSpace = true;
  private boolean suggestAppDir = true;
  private boolean existingDirWarning = true;
  private boolean validateApplicationId = true;
  private boolean allowSpacesOnUnix = true;
  private boolean allowNewFolderCreation = true;
  private boolean manualEntryAllowed = true;
  private ScriptProperty validationScript;
  private InstallerContext context;
  private JTextField dirField;
  private JLabel spaceLabel;

  public InstallationDirectorySelector(DescriptionScreen screen) {
    this.screen = screen;
  }

  /** Compact: the disk space line below the field uses short captions. */
  public void setCompact(boolean compact) { this.compact = compact; }

  public boolean isShowRequiredDiskSpace() { return showRequiredDiskSpace; }
  public void setShowRequiredDiskSpace(boolean b) { showRequiredDiskSpace = b; }
  public boolean isShowFreeDiskSpace() { return showFreeDiskSpace; }
  public void setShowFreeDiskSpace(boolean b) { showFreeDiskSpace = b; }
  public boolean isCheckFreeSpace() { return checkFreeSpace; }
  public void setCheckFreeSpace(boolean b) { checkFreeSpace = b; }
  public boolean isSuggestAppDir() { return suggestAppDir; }
  public void setSuggestAppDir(boolean b) { suggestAppDir = b; }
  public boolean isExistingDirWarning() { return existingDirWarning; }
  public void setExistingDirWarning(boolean b) { existingDirWarning = b; }
  public boolean isValidateApplicationId() { return validateApplicationId; }
  public void setValidateApplicationId(boolean b) { validateApplicationId = b; }
  public boolean isAllowSpacesOnUnix() { return allowSpacesOnUnix; }
  public void setAllowSpacesOnUnix(boolean b) { allowSpacesOnUnix = b; }
  public boolean isAllowNewFolderCreation() { return allowNewFolderCreation; }
  public void setAllowNewFolderCreation(boolean b) { allowNewFolderCreation = b; }
  public boolean isManualEntryAllowed() { return manualEntryAllowed; }
  public void setManualEntryAllowed(boolean b) { manualEntryAllowed = b; }
  public ScriptProperty getValidationScript() { return validationScript; }
  public void setValidationScript(ScriptProperty script) { validationScript = script; }

  public void setContext(InstallerContext context) {
    this.context = context;
  }

  /** The context's directory, or <home>/<application name> when none is set yet. */
  private File defaultDir() {
    File dir = context.getInstallationDirectory();
    return dir != null ? dir : new File(System.getProperty("user.home"), screen.getApplicationName());
  }

  public void createComponent() {
    removeAll();
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1;
    dirField = new JTextField(defaultDir().getPath(), 30);
    dirField.setEditable(manualEntryAllowed);
    add(dirField, gbc);
    gbc.weightx = 0;
    JButton browse = new JButton("...");
    browse.addActionListener(e -> chooseDirectory());
    add(browse, gbc);
    spaceLabel = new JLabel();
    gbc.gridy = 1;
    gbc.gridwidth = 2;
    add(spaceLabel, gbc);
    update();
  }

  private void chooseDirectory() {
    UIManager.put("FileChooser.readOnly", !allowNewFolderCreation);
    JFileChooser chooser = new JFileChooser(dirField.getText());
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      File dir = chooser.getSelectedFile();
      if (suggestAppDir && !dir.getName().equals(screen.getApplicationName())) {
        dir = new File(dir, screen.getApplicationName());
      }
      dirField.setText(dir.getPath());
      update();
    }
  }

  /** Shows the disk space for the current directory and component selection. */
  public void update() {
    if (spaceLabel != null) {
      spaceLabel.setText(spaceText(new File(dirField.getText().trim())));
    }
  }

  private String spaceText(File dir) {
    StringBuilder text = new StringBuilder();
    if (showRequiredDiskSpace) {
      text.append(compact ? "Required: " : "Required disk space: ").append(requiredSpace() / (1024 * 1024)).append(" MB  ");
    }
    if (showFreeDiskSpace) {
      text.append(compact ? "Free: " : "Free disk space: ").append(freeSpace(dir) / (1024 * 1024)).append(" MB");
    }
    return text.toString().trim();
  }

  private static long requiredSpace() {
    long sum = 0;
    for (Object component : InstallerConfig.getCurrentInstance().getComponents()) {
      if (((ComponentConfig) component).isSelected()) {
        sum += ((ComponentConfig) component).getSize();
      }
    }
    return sum;
  }

  /** The usable space on the disk of the directory, or of its nearest existing parent. */
  private static long freeSpace(File dir) {
    File existing = dir.getAbsoluteFile();
    while (existing != null && !existing.exists()) {
      existing = existing.getParentFile();
    }
    return existing == null ? 0 : existing.getUsableSpace();
  }

  /** The reason the directory can't be used, or null. */
  private String problem(File dir) {
    String path = dir.getPath();
    if (path.length() == 0) {
      return "Please enter a directory.";
    }
    if (!allowSpacesOnUnix && File.separatorChar == '/' && path.indexOf(' ') >= 0) {
      return "The directory must not contain spaces.";
    }
    if (validateApplicationId && !dir.getName().matches("[A-Za-z0-9._-]+")) {
      return "The directory's name may only hold letters, digits, '.', '_' and '-'.";
    }
    if (checkFreeSpace && freeSpace(dir) < requiredSpace()) {
      return "There is not enough free disk space for " + path + ".";
    }
    return null;
  }

  private boolean isExistingNonEmpty(File dir) {
    String[] files = dir.list();
    return existingDirWarning && files != null && files.length > 0;
  }

  /** Checks the entered directory before the user leaves the screen, and hands it to the context. */
  public boolean checkCompleted() {
    File dir = new File(dirField.getText().trim());
    String problem = problem(dir);
    if (problem != null) {
      JOptionPane.showMessageDialog(this, problem, screen.getTitle(), JOptionPane.ERROR_MESSAGE);
      return false;
    }
    if (isExistingNonEmpty(dir) && JOptionPane.showConfirmDialog(this, dir + " exists already. Install into it anyway?",
        screen.getTitle(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
      return false;
    }
    context.setInstallationDirectory(dir);
    return true;
  }

  /** Unattended, the context's directory is used as it is, if it can be. */
  public boolean handleUnattended() {
    File dir = defaultDir();
    String problem = problem(dir);
    if (problem != null) {
      System.err.println(problem);
      return false;
    }
    context.setInstallationDirectory(dir);
    return true;
  }

  public boolean handleConsole(Console console) throws UserCanceledException {
    while (true) {
      File dir = new File(console.askString("Where should " + screen.getApplicationName() + " be installed?",
          defaultDir().getPath()));
      String problem = problem(dir);
      if (problem != null) {
        console.println(problem);
      } else if (!isExistingNonEmpty(dir)
          || console.askString(dir + " exists already. Install into it anyway? (y/n)", "n").toLowerCase().startsWith("y")) {
        context.setInstallationDirectory(dir);
        console.println(spaceText(dir));
        return true;
      }
    }
  }
}
