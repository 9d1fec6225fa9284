package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.ported.dotnet.bcl.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.ported.dotnet.bcl.system.exceptions.FormatException2;
import com.belvovio.signature.internal.calendars.Culture;

public final class BooleanHelper {
  public static boolean areEqual(boolean one, boolean two) {
    return one==two;
  }

  public static int toInt(boolean o){
    return o?1:0;
  }

// Converts the specified string representation of a logical value to its
// Boolean object equivalent.
  public static boolean parseBoolean(String value) {
    if (value == null) {
      throw new ArgumentNullException2("value");
    }
    // Surrounding whitespace is trimmed, and case is ignored under the current culture. " true "
    // parses, while "yes" or "1" throws FormatException2.
    String str = StringUtils.trim(value);
    if (StringUtils.compare(str, "True", true, Culture.getCurrent())==0) {
      return true;
    }
    else {
      if (StringUtils.compare(str, "False", true, Culture.getCurrent())==0) {
        return false;
      }
    }
    throw new FormatException2("Value is not equivalent to either TrueString or FalseString.");
  }

// Converts the value of a specified Boolean value to its equivalent
// String representation.
  public static String formatBoolean(boolean value) {
    // The capitalised output parses back through parseBoolean.
    if (!value) {
      return "False";
    }
    else {
      return "True";
    }
  }
  /**
   * The provider is ignored.
   */
  public static String formatBooleanWith(boolean value, FormatProvider format) {
    return formatBoolean(value);
  }
}
