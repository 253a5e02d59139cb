// Stands in for install4j's com.install4j.api.context.UserCanceledException (no registry serves install4j).
package com.install4j.api.context;

/** Thrown when the user ends the installation, e.g. by closing the console's input. */
public class UserCanceledException extends Exception {

  public UserCanceledException() {
    super("The user canceled the installation");
  }
}
