package com.belvovio.signature.internal.c.a.pd.internal.core;

import com.belvovio.signature.internal.c.a.pd.internal.interop.ExternalComponentException;
import com.belvovio.signature.internal.c.a.pd.internal.interop.Marshal;
import com.belvovio.signature.internal.c.a.pd.internal.output.DebugOutput;
import com.belvovio.signature.internal.c.a.pd.internal.resources.ErrorMessages;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.MissingFormatArgumentException;

/**
 * Exception whose message is looked up by its error code and formatted
 * with the given arguments.
 *
 */
public class FormattedException extends ExternalComponentException {
  private final int errorCode;
  private Object[] arguments;

  /**
   * Creates the object with default error code
   */
  public FormattedException() {
    // The default error code is the value returned by Marshal.getPointerSize.
    this(Marshal.getPointerSize());
  }

  /**
   * Creates the object with defined error code
   */
  public FormattedException(int code) {
    this.errorCode = code;
  }

  /**
   * Creates object with defined error message
   */
  public FormattedException(String message) {
    this(Marshal.getPointerSize(), message);
  }

  /**
   * Creates object with defined error code and message
   */
  public FormattedException(int code, String message) {
    super(message);
    this.errorCode = code;
  }

  /**
   * Creates object with defined message and source exception object
   */
  public FormattedException(String message, java.lang.Throwable cause) {
    super(message, cause);
    this.errorCode = Marshal.getPointerSize();
  }

  @Override
  public String getMessage() {
    // The text always comes from ErrorMessages for errorCode, formatted with the arguments. A
    // message passed to a constructor is not what this returns.
    return format(ErrorMessages.getMessage(this.errorCode));
  }

  /**
   * Returns the error code
   */
  public int getErrorCode() {
    return this.errorCode;
  }

  /**
   * Sets some aruments which values will be applied to message string representation
   */
  public void setArguments(Object... args) {
    this.arguments = args;
  }

  /**
   * Returns exception arguments
   */
  public Object[] getArguments() {
    // Never returns null. An empty array is stored on the first call, so the formatter always gets
    // an array.
    if (this.arguments == null)
      arguments = new Object[0];
    return this.arguments;
  }

  // patterns that rewrite message placeholders into Formatter syntax
  private static List<MessageReplacement> replacements = null;

  static { 
    // initialize replacements
    replacements = MessageReplacement.buildReplacements(
        // replace string parameter argument
        "(\\%\\d+)(!s!|!hs!)", "$1\\$s",
        // replace hex argument
        "(\\%\\d+)(!lx!)", "$1\\$x",
        // replace decimal argument
        "(\\%\\d+)(!d!|!ld!)", "$1\\$d",
        // replace argument format before ']' or ')'
        "(\\%\\d+)(]|\\))", "$1\\$s$2",
        // replace argument format at "\s(space)\.(dot) and \,(comma)
        "(\\%\\d+)(\\s|,|\\.)", "$1\\$s$2",
        // replace argument format %wZ
        "(\\%)(wZ)", "$1s",
        // replace hex argument
        "(0x)(\\%\\d+)(!)(\\d+)(lx!|x!)", "$1$2\\$$4X",
        // replace other argument format
        "(\\%\\d+)([^$!\\])\\w])", "$1\\$s$2");
  }

  String applyReplacements(String message) {
    String result = message;
    // Rules apply in list order, each to the previous result. For example, "%1!d!" becomes "%1$d"
    // and "%2." becomes "%2$s.". The specific rules must stay ahead of the catch-all ones.
    for (MessageReplacement replacement : replacements) {
      result = result.replaceAll(replacement.getPattern(), replacement.getReplacement());
    }
    return result;
  }

  String format(String message) {
    // replace char sequences
    String formattedMessage = applyReplacements(message);

    StringBuilder resultString = new StringBuilder();
    // format message
    Formatter formatter = new Formatter(resultString);
    // Uses the default locale, so number output follows the JVM setting. A placeholder index
    // beyond the arguments returns the looked-up text as is.
    try {
      formatter.format(Locale.getDefault(), formattedMessage, getArguments());
    } catch (MissingFormatArgumentException e) {
      resultString.setLength(0);
      resultString.append(message);
    }
    formatter.close();
    // Every formatted message is also printed to DebugOutput.
    DebugOutput.out.println("result string = " + resultString.toString());
    return resultString.toString();
  }

  static class MessageReplacement {
    MessageReplacement(String pattern, String repl) {
      this.pattern = pattern;
      this.replacement = repl;
    }

    String pattern;

    public String getPattern() {
      return pattern;
    }

    String replacement;

    public String getReplacement() {
      return replacement;
    }

    static List<MessageReplacement> buildReplacements(String... strings) {
      List<MessageReplacement> result = new ArrayList<MessageReplacement>();

      String prefix = "";
      String suffix = "";
      // Strings are read as pattern and replacement pairs. An odd count throws
      // ArrayIndexOutOfBoundsException on the last pattern.
      for (int i = 0; i < strings.length; i += 2) {
        String key = strings[i];
        String value = strings[i + 1];
        result.add(new MessageReplacement(prefix + key + suffix, value));
      }
      return result;
    }
  }
}
