package com.belvovio.signature.internal.vendor.graphics.core.formats.step.exception;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.vendor.graphics.core.runtime.exceptions.PclInvalidCharException;

/**
 * An instance of this class is thrown to indicate an error while parsing.
 */
public class ParseException2 extends PclInvalidCharException {
  private int line;
  private int column;

  public ParseException2(String message, int line, int column) {
    // Example: message "Unexpected token", line 12, column 5 gives "Unexpected token at [12:5]".
    super(StringUtils.format("{0} at [{1}:{2}]", new Object[] { message, line, column }));
    this.line = line;
    this.column = column;
  }
}
