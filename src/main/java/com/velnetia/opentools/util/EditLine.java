package com.velnetia.opentools.util;

import java.io.InputStreamReader;

/**
 * A one-line editor API.
 *
 * <blockquote><code><pre>
 * EditLine.useEdit(true);
 * String prompt = "test> ", line;
 * while ((line = EditLine.readLine(prompt)) != null)
 *   System.out.println("test: `" + line + "'");
 * </pre></code></blockquote>
 *
 * Type lines and end the input (Ctrl-D) to quit this test.
 */
public class EditLine {

  static {

    // Catching Throwable covers a missing native library. useEdit and dllFound then stay false,
    // and readLine falls back to plain stdin.
    try {
      System.loadLibrary("editline-" + Arch.getArch());
      useEdit = true;
      dllFound = true;

    } catch (Throwable x) {}
  }

  // test the edit dll
  public static void main (String [] argv) {

    System.out.println(
      "DLL `editline-" + Arch.getArch() + "' found: " + dllFound);
    String prompt = "> ";
    do {

    } while (readLine(prompt) != null);
  }

  static native String nativeReadLine (String prompt);

  static native void nativeAddToHistory (String line);

  static InputStreamReader stdin = new InputStreamReader(System.in);

  static boolean useEdit, dllFound;

  /**
   * @param useEdit   use or not the edit dll routines.
   *
   * @return   true if edit dll is implemented and useEdit is true,
   *           false if edit dll is not implemented or explicitely said not
   *                 to be used (useEdit == false).
   */
  public static boolean useEdit (boolean useEdit) {
    
    // Editing can be switched on only when the library was loaded.
    return dllFound ? EditLine.useEdit = useEdit : false;
  }

  /**
   * @param prompt   the prompt to be displayed for editing.
   *
   * @return   one line of user's input (edited lines).
   */
  public static String readLine (String prompt) {

    try {

      if (useEdit)
        return nativeReadLine(prompt);

      System.out.print(prompt);
      System.out.flush();

      StringBuffer sb = new StringBuffer();
      int c;

      while ((c = stdin.read()) >= 0 && c != '\n' && c != '\r')
        sb.append((char)c);

      // After a CR, one more character is read and dropped, so a CR LF pair ends a single line.
      if (c == '\r')
        stdin.read();

      // Returns null whenever the stream ended, even if some characters were read.
      return c < 0 ? null : sb.toString();

    } catch (Exception x) {
      // Read errors return null, the same as end of input.
      return null;
    }
  }

  /**
   * Adds a line to the history for edition.
   */
  public static void addToHistory (String line) {
    
    if (useEdit && line != null)
      nativeAddToHistory(line);
  }
}
