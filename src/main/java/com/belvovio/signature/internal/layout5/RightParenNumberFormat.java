/*
 * Numbering options for list numbers written as digits followed by ')', such as '3)'.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.document.layout.internal.NumberParser;
import com.belvovio.signature.internal.document.layout.internal.PatternMatcher;

final class RightParenNumberFormat extends NumberingOptions
{
  private PatternMatcher listNumberPattern = new PatternMatcher("^[1-9]\\d*\\)", 0);
  
  RightParenNumberFormat() { super(false, false, 0); }
  
  @Override
  final boolean matchesNumbering(String numberText)
  {
    return "1".equals(numberText);
  }
  
  @Override
  final String formatNumber(String numberText)
  {
    // Integer.MIN_VALUE is treated as a failed parse and gives an empty string; otherwise "4"
    // becomes "5".
    int number = NumberParser.tryParseInt(numberText);
    if (number == Integer.MIN_VALUE) {
      return "";
    }
    return Integer.toString(number + 1);
  }
  
  @Override
  final TextRun parseLevel(String lineText)
  {
    // The pattern needs a nonzero first digit at the start of the line, so '12) item' matches
    // '12)' but '0) item' does not.
    Match2 match = listNumberPattern.match(lineText);
    if (!match.isSuccess()) {
      return null;
    }
    
    // Drops the final ')' so '12)' gives level text '12'; the full match is kept alongside it.
    String levelText = match.getValue().substring(0, 0 + (match.getValue().length() - 1));
    return new TextRun(new String[] { levelText }, match.getValue());
  }
  
  @Override
  final String formatLevel(int level)
  {
    return "\000)";
  }
}
