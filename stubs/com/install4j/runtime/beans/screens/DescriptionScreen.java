// Stands in for install4j's com.install4j.runtime.beans.screens.DescriptionScreen (no registry serves
// install4j): the base of the screens that show a description above their content. Only the members
// ComponentsScreen uses, and createComponent, which the host calls to build the screen's panel.
package com.install4j.runtime.beans.screens;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.screens.Console;
import com.install4j.runtime.installer.config.InstallerConfig;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public abstract class DescriptionScreen {

  /** The installer's texts for the keys the screens ask for. */
  private static final Map<String, String> MESSAGES = Map.of(
      "WizardSelectComponents", "Select Components",
      "SelectComponentsDesc", "Select the components you want to install; clear those you do not want.",
      "SelectComponentsLabel2", "Choose the components of {0} to install:",
      "ConsoleMultipleSelectionLabel", "Enter the numbers to select, separated by commas",
      "ReadyMemoDir", "Destination directory:");

  private InstallerContext context;
  private boolean boldDescription;
  private JLabel descriptionLabel;
  private JPanel panel;

  public void setBoldDescription(boolean boldDescription) {
    this.boldDescription = boldDescription;
  }

  public void setInstallerContext(InstallerContext context) {
    this.context = context;
  }

  public InstallerContext getContext() {
    return context;
  }

  /** The text for a message key. */
  public String getMessage(String key) {
    return MESSAGES.get(key);
  }

  public String getApplicationName() {
    return InstallerConfig.getCurrentInstance().getApplicationName();
  }

  public abstract String getTitle();

  public abstract String getSubTitle();

  /** Called before the screen is shown: the description follows the current subtitle. */
  public void willActivate() {
    if (descriptionLabel != null) {
      descriptionLabel.setText(getSubTitle());
    }
  }

  /** Called once the screen is shown: the screen takes the keyboard focus. */
  public void activated() {
    if (panel != null) {
      panel.requestFocusInWindow();
    }
  }

  /** Prints the screen's title as the heading of its console part. */
  public boolean handleConsole(Console console) throws UserCanceledException {
    console.println(getTitle());
    console.println("");
    return true;
  }

  /** Whether the user may leave the screen with "Next". */
  protected boolean checkCompleted() {
    return true;
  }

  protected void setupControls() {
    descriptionLabel = new JLabel(getSubTitle());
    descriptionLabel.setFont(descriptionLabel.getFont().deriveFont(boldDescription ? Font.BOLD : Font.PLAIN));
  }

  /** The number of grid columns the screen's content uses. */
  protected int getMaxGridWidth() {
    return 1;
  }

  protected abstract void addScreenContent(JPanel panel, GridBagConstraints gbc);

  /** Adds a read-only, wrapping text over the full width and moves to the next row. */
  protected void addDisplayTextArea(String text, JPanel panel, GridBagConstraints gbc) {
    JTextArea area = new JTextArea(text);
    area.setEditable(false);
    area.setLineWrap(true);
    area.setWrapStyleWord(true);
    area.setOpaque(false);
    gbc.gridx = 0;
    gbc.gridwidth = getMaxGridWidth();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    panel.add(area, gbc);
    gbc.gridy++;
  }

  /** Builds the screen: the description on top, then the screen's own content. */
  public JComponent createComponent() {
    setupControls();
    panel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = getMaxGridWidth();
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(0, 0, 8, 0);
    panel.add(descriptionLabel, gbc);
    gbc.gridy++;
    addScreenContent(panel, gbc);
    return panel;
  }
}
