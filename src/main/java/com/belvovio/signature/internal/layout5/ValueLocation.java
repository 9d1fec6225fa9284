package com.belvovio.signature.internal.layout5;

/**
 * A value with its line, column and offset. There are no setters, so all four are fixed at
 * construction.
 */
final class ValueLocation {
  private int line;
  private int column;
  private int offset;
  private Object value;

  ValueLocation(int line, int column, int offset, Object value) {
    this.line = line;
    this.column = column;
    this.offset = offset;
    this.value = value;
  }

  final int getLine() {
    return this.line;
  }

  final int getColumn() {
    return this.column;
  }

  final int getOffset() {
    return this.offset;
  }

  final Object getValue() {
    return this.value;
  }
}
