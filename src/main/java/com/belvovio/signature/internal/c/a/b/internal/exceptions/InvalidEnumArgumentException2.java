package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.thirdparty.drawing.engine.internal.arrayutil.StringExtensions;
import com.belvovio.signature.internal.thirdparty.drawing.engine.internal.arrayutil.TypeKind;

/**
 * Exception is thrown when the value of an argument does not fall within the expected range of enumeration values.
 */
public class InvalidEnumArgumentException2 extends ArgumentException2 {

  /**
   * The three placeholders are filled in order by the last constructor: argument name, the
   * rejected int value, then the enum type's name.
   */
  private static final String INVALID_ENUM_MESSAGE = "The value of argument '{0}' ({1}) is invalid for Enum '{2}'.";

  /**
   * Fixed text used when no message is supplied.
   */
  public InvalidEnumArgumentException2() {
    super("Exception of type System.ComponentModel.InvalidEnumArgumentException was thrown.");
  }

  public InvalidEnumArgumentException2(String message) {
    super(message);
  }

  public InvalidEnumArgumentException2(String message, Throwable innerException) {
    super(message, innerException);
  }

  /**
   * Initializes a new instance of the {@code InvalidEnumArgumentException} class using a formatted error message, the name of the argument, and the invalid value.
   *
   * @param argumentName The name of the argument that is not valid.
   * @param invalidValue The value of the argument that failed.
   * @param enumClass    The type of the enumeration.
   */
  public InvalidEnumArgumentException2(String argumentName, int invalidValue, TypeKind enumClass) {
    // argumentName is used twice: in the message and as the parameter name passed to the base.
    // enumClass must not be null, because getName() runs before the base constructor.
    super(StringExtensions.format(INVALID_ENUM_MESSAGE, new Object[]{argumentName, Integer.valueOf(invalidValue), enumClass.getName()}), argumentName);
  }
}
