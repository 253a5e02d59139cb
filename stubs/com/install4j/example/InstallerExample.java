// Plays install4j's part for this project's installer code, which install4j itself loads and calls:
// it evaluates the scripts I4jScript_Internal_6/7/8 the way install4j does, then runs the
// "Select components" screen (ComponentsScreen) in a window, or on the console. Not part of install4j.
//
// Arguments are installer variables, name=value, e.g. executeLauncherAction=true createDesktopLinkAction=true;
// console=true runs the screen on the console (install4j's -c mode), unattended=true runs it unattended.
package com.install4j.example;

import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.screens.Console;
import com.install4j.runtime.beans.screens.ComponentsScreen;
import com.install4j.runtime.installer.config.ComponentConfig;
import com.install4j.runtime.installer.config.ComponentFolderConfig;
import com.install4j.runtime.installer.config.InstallerConfig;
import com.install4j.runtime.installer.helper.Script;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class InstallerExample {

  /** An installer context holding the variables given as name=value. */
  public static class CommandLineContext implements InstallerContext {
    private final Map<String, String> variables = new HashMap<String, String>();
    private File installationDirectory;

    public CommandLineContext(String... args) {
      for (String arg : args) {
        int eq = arg.indexOf('=');
        if (eq < 0) {
          throw new IllegalArgumentException("Expected name=value, got: " + arg);
        }
        variables.put(arg.substring(0, eq), arg.substring(eq + 1));
      }
    }

    public boolean getBooleanVariable(String name) {
      return Boolean.parseBoolean(variables.get(name));
    }

    public boolean isUnattended() {
      return getBooleanVariable("unattended");
    }

    public File getInstallationDirectory() {
      return installationDirectory;
    }

    public void setInstallationDirectory(File dir) {
      installationDirectory = dir;
    }
  }

  public static void main(String[] args) throws Exception {
    CommandLineContext context = new CommandLineContext(args);

    // install4j loads each compiled script by name and calls evaluate(new Object[]{context, action}).
    String[][] scripts = {
        {"I4jScript_Internal_6", "VM option -Xmx of the launcher"},
        {"I4jScript_Internal_7", "condition of the action \"Execute launcher\""},
        {"I4jScript_Internal_8", "condition of the action \"Create a desktop link\""}};
    Method evaluate = Script.class.getDeclaredMethod("evaluate", Object[].class);
    evaluate.setAccessible(true);
    for (String[] s : scripts) {
      Script script = (Script) Class.forName(s[0]).getDeclaredConstructor().newInstance();
      InstallAction action = new InstallAction() {
      };
      System.out.println(s[0] + " (" + s[1] + "): " + evaluate.invoke(script, (Object) new Object[]{context, action}));
    }

    InstallerConfig.setCurrentInstance(new InstallerConfig("Torlebex", new ComponentFolderConfig("Torlebex",
        new ComponentConfig("Sequence editor", 40L << 20, true, false),
        new ComponentFolderConfig("Data",
            new ComponentConfig("Enzyme library", 1L << 20, true, true),
            new ComponentConfig("Motif library", 1L << 20, true, true)),
        new ComponentConfig("Help", 2L << 20, false, true))));
    ComponentsScreen screen = new ComponentsScreen();
    screen.setInstallerContext(context);
    if (!screen.isHidden()) {
      try {
        boolean next = context.isUnattended()
            ? screen.handleUnattended()
            : context.getBooleanVariable("console")
            ? screen.handleConsole(new Console(System.in, System.out))
            : showWindow(screen);
        if (!next) {
          System.out.println("The installer stops at this screen.");
          System.exit(1);
        }
      } catch (UserCanceledException e) {
        System.out.println(e.getMessage());
        System.exit(1);
      }
    }
    System.out.println("Components to install:");
    for (Object component : InstallerConfig.getCurrentInstance().getComponents()) {
      ComponentConfig config = (ComponentConfig) component;
      System.out.println((config.isSelected() ? "  [x] " : "  [ ] ") + config.getName());
    }
  }

  /**
   * Shows the screen in a window as install4j does: builds its component, calls willActivate before
   * showing it and activated once it shows. Returns true when the user presses Next on a completed
   * screen; Cancel or closing the window cancels the installation.
   */
  private static boolean showWindow(ComponentsScreen screen) throws Exception {
    Method checkCompleted = ComponentsScreen.class.getDeclaredMethod("checkCompleted");
    checkCompleted.setAccessible(true);
    CompletableFuture<Boolean> next = new CompletableFuture<Boolean>();
    SwingUtilities.invokeAndWait(() -> {
      JFrame frame = new JFrame(screen.getTitle());
      JButton nextButton = new JButton("Next");
      nextButton.addActionListener(e -> {
        try {
          if ((Boolean) checkCompleted.invoke(screen)) {
            next.complete(true);
            frame.dispose();
          }
        } catch (ReflectiveOperationException ex) {
          throw new RuntimeException(ex);
        }
      });
      JButton cancel = new JButton("Cancel");
      cancel.addActionListener(e -> frame.dispose());
      frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      frame.addWindowListener(new WindowAdapter() {
        public void windowClosed(WindowEvent e) {
          next.complete(false);
        }
      });
      JPanel buttons = new JPanel();
      buttons.add(nextButton);
      buttons.add(cancel);
      frame.add(screen.createComponent());
      frame.add(buttons, BorderLayout.SOUTH);
      screen.willActivate();
      frame.pack();
      frame.setVisible(true);
      screen.activated();
    });
    if (!next.get()) {
      throw new UserCanceledException();
    }
    return true;
  }
}
