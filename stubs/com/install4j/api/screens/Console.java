// Stands in for install4j's com.install4j.api.screens.Console (no registry serves install4j): the text
// console of an installer run with -c. Only the members ComponentsScreen and its directory selector call.
package com.install4j.api.screens;

import com.install4j.api.context.UserCanceledException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;

public class Console {

  private final BufferedReader in;
  private final PrintStream out;

  public Console(InputStream in, PrintStream out) {
    this.in = new BufferedReader(new InputStreamReader(in));
    this.out = out;
  }

  public void println(String text) {
    out.println(text);
  }

  /**
   * Prints the question with the default answer in brackets and reads one line. An empty line
   * gives the default; the end of the input cancels the installation.
   */
  public String askString(String question, String defaultValue) throws UserCanceledException {
    out.print(defaultValue == null ? question + " " : question + " [" + defaultValue + "] ");
    out.flush();
    String line;
    try {
      line = in.readLine();
    } catch (IOException e) {
      throw new UserCanceledException();
    }
    if (line == null) {
      throw new UserCanceledException();
    }
    line = line.trim();
    return line.length() == 0 && defaultValue != null ? defaultValue : line;
  }
}
