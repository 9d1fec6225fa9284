/*
 * Field result that keeps the raw text and parses it again on every call: as a NumericValue for
 * resource entries and doubles, and as a DateFieldValue for formatted text.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.engine.ref.RefDouble;

class ParsedFieldResult extends FieldResult {
  private String text;
  
  ParsedFieldResult(String value) {
    this.text = value;
  }
  
  /**
   * Null when NumericValue.parse gives null; no date parse is tried as a second attempt.
   */
  @Override
  final ResourceEntry toEntry(ResourcePath resourcePath, int index, IFieldResultFormatter formatter) {
    NumericValue numericValue;
    return ((numericValue = NumericValue.parse(this.text)) != null) ? 
      numericValue.format(resourcePath, index, formatter) : 
      null;
  }
  
  @Override
  final String formatText(String format, int index, IFieldResultFormatter formatter) {
    DateFieldValue dateValue;
    return ((dateValue = DateFieldValue.parse(this.text)) != null) ? 
      dateValue.format(format, index, formatter) : 
      null;
  }
  
  /**
   * After a failed parse, result is still set to 0.0, so a caller that reads it without checking
   * the return value sees zero.
   */
  @Override
  final boolean tryGetDouble(RefDouble result) {
    NumericValue numericValue;
    if ((numericValue = NumericValue.parse(this.text)) != null) {
      result.set(numericValue.doubleValue());
      return true;
    } 
    result.set(0.0D);
    return false;
  }
  
  @Override
  final String getValueString() {
    return this.text;
  }
  
  @Override
  final int getKind() {
    return 5;
  }
}
