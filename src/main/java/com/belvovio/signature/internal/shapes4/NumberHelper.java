package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.lib.engine.cells.platform.common.SeriesIndexMapper;
import com.belvovio.signature.internal.lib.engine.cells.platform.common.StringUtil;
import com.belvovio.signature.internal.lib.engine.cells.platform.common.globalization.LocaleInfo;
import com.belvovio.signature.internal.lib.engine.cells.platform.common.text.regex.RegexPattern;
import com.belvovio.signature.internal.lib.engine.cells.runtime.util.ArrayHelper;
import com.belvovio.signature.internal.lib.engine.cells.runtime.util.CultureInfo;
import com.belvovio.signature.internal.dateformat.util.DateFormatter;

import java.util.Calendar;
import java.util.Date;

/**
 * Numeric string checks, value conversion to double and invariant
 * formatting of double values.
 */
class NumberHelper
{
   /**
    * One pattern serves every isDigits call. Its anchors force the whole string to match, so a
    * single non-digit anywhere fails.
    */
   static RegexPattern digitsPattern = new RegexPattern("^\\d+$");

   // Checking whether a string consists only of digits
   static boolean isDigits(String source)
   {
      // The null and empty test comes first, so the pattern never sees null and an empty string is
      // not counted as digits.
      return !StringUtil.isNullOrEmpty(source) && digitsPattern.isMatch(source);
   }

   // Checking whether a string has numeric representation
   static boolean isNumeric(String source)
   {
      if (StringUtil.isNullOrEmpty(source)) {
         return false;
      }

      // checkedDigitsCount holds the index of the last comma, or -1 before any comma is seen.
      boolean dotFound = false, expSymbolFound = false;
      int checkedDigitsCount = -1;

      for (int i = 0; i < source.length(); i++) {
         switch (source.charAt(i)) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
               break;
            case ',':
               // Each later comma must be exactly four positions after the previous one: in
               // "1,234,567" the commas sit at 1 and 5. The first comma is not checked, so the
               // leading group may have any length.
               if (checkedDigitsCount != -1 && i - checkedDigitsCount != 4) {
                  return false;
               }

               checkedDigitsCount = i;
               break;
            case '.':
               if (dotFound) {
                  return false;
               }

               dotFound = true;

               // A lone "." is rejected, but a dot with no digit before it is allowed, so ".5"
               // passes.
               if (source.length() == 1) {
                  return false;
               }

               // A dot after a comma group must also be four past the last comma, so "1,234.5"
               // passes and "1,23.5" fails.
               if (checkedDigitsCount != -1 && i - checkedDigitsCount != 4) {
                  return false;
               }

               break;
            case 'E':
            case 'e':
               if (expSymbolFound) {
                  return false;
               }

               expSymbolFound = true;

               // The exponent needs a character before it and one after it. A sign directly after
               // the E is skipped by i++, so the sign case below, which allows a sign only at
               // index 0, never sees it.
               if (i == 0) {
                  return false;
               }

               if (i + 1 == source.length()) {
                  return false;
               }

               char expSign = '\0';

               if (i + 1 < source.length()) {
                  expSign = source.charAt(i + 1);
               }

               if (expSign == '-' || expSign == '+') {
                  i++;
               }

               break;
            case '+':
            case '-':
               // A sign is accepted only as the first character and never as the whole string.
               if (i != 0 || source.length() == 1) {
                  return false;
               }

               break;
            default:
               return false;
         }
      }

      // Unless the dot follows it, the last comma must also have exactly three characters after it. "1,234,567" passes
      // (commas at 1 and 5, length 9), while "1,23" fails.
      if (checkedDigitsCount != -1 && source.indexOf('.') < checkedDigitsCount && source.length() - checkedDigitsCount != 4) {
         // This is also reached when there is no dot, because indexOf then returns -1, which is
         // below every comma index.
         return false;
      }

      return true;
   }

   /**
    * Unlike isNumeric, this trims whitespace and reads the current culture's decimal separator and
    * the current locale's group separator, comparing only the first character of each. A literal
    * '.' is always accepted as the decimal point too.
    */
   public static boolean isFormattedNumber(String source)
   {
      if (StringUtil.isNullOrEmpty(source))
         return false;
      source = source.trim();
      if (source.length() == 0)
         return false;

      boolean dotFound = false, expFound = false, digitFound = false;
      char decimalSeparator;
      // Decimal separator of the current culture
      decimalSeparator = CultureInfo.getCurrentCulture().getNumberFormat().getNumberDecimalSeparator().charAt(0);

      for (int i = 0; i < source.length(); i++) {
         if (source.charAt(i) >= '0' && source.charAt(i) <= '9') {
            digitFound = true;
         } else if (source.charAt(i) == decimalSeparator || source.charAt(i) == '.') {
            /* check if there are more than 1 dots in the number - 
            Dots for instance 3.895.23.8 is not supported */
            if (dotFound || source.length() == 1)
               return false;
            dotFound = true;
         } else {
            switch (source.charAt(i)) {
               case '+':
               case '-':
                  if (i != 0 || source.length() == 1)
                     return false;
                  break;
               case 'E':
               case 'e':
                  // An exponent marker may not start the string and must be followed by a digit,
                  // or by a sign and then a digit. "1e5" and "1E-5" pass, while "1e" and "1e+"
                  // fail.
                  if (source.length() == 1 || i == 0)
                     return false;

                  if (i + 1 < source.length()) {
                     switch (source.charAt(i + 1)) {
                        case '+':
                        case '-':
                           if (i + 2 >= source.length())
                              return false;
                           if (!Character.isDigit(source.charAt(i + 2)))
                              return false;
                           break;
                        case '0':
                        case '1':
                        case '2':
                        case '3':
                        case '4':
                        case '5':
                        case '6':
                        case '7':
                        case '8':
                        case '9':
                           break;
                        default:
                           return false;
                     }

                     if (expFound)
                        return false;
                     // Exponent parsing
                     expFound = true;
                     // Skips the character after the marker, already checked above, so a sign
                     // there is not treated as a misplaced leading sign.
                     i++;
                  } else return false;
                  break;
               default:
                  // Any other character is allowed only before the decimal point, and only if it
                  // is the group separator.
                  if (!dotFound) {
                     // Group separator followed by three digits
                     if (source.charAt(i) == LocaleInfo.getCurrentLocale().getNumberFormatInfo().getNumberGroupSeparator().charAt(0)) {
                        // Three characters must follow the separator. With ',' as separator,
                        // "1,234" has i at 1 and 4 < 5 passes, while "1,23" gives 4 >= 4 and
                        // fails.
                        if (i + 3 >= source.length()) {
                           return false;
                        }
                        for (int j = 0; j < 3; j++) {
                           if (!Character.isDigit(source.charAt(i + 1 + j)))
                              return false;
                        }
                        // Jumps past the three digits just checked, so the loop resumes after the
                        // group.
                        i += 3;
                     } else return false;
                  } else return false;
                  break;
            }
         }
      }

      // A string made only of accepted non-digits, such as "+.", fails here.
      return digitFound;
   }

   // Checking the validity of a passed string as a hex (0x..) one
   static boolean isHexString(String value)
   {
      // Every character must be a hex digit, so an 'x' is rejected and an empty string returns
      // true.
      for (int i = 0; i < value.length(); i++) {
         if (!isHexDigit(value.charAt(i))) {
            return false;
         }
      }

      return true;
   }

   // Checking the validity of a passed char as a hex (0x..) one
   static boolean isHexDigit(char c)
   {
      switch (c) {
         case '0':
         case '1':
         case '2':
         case '3':
         case '4':
         case '5':
         case '6':
         case '7':
         case '8':
         case '9':
         case 'A':
         case 'B':
         case 'C':
         case 'D':
         case 'E':
         case 'F':
         case 'a':
         case 'b':
         case 'c':
         case 'd':
         case 'e':
         case 'f':
            return true;
         default:
            return false;
      }
   }

   // Checking the validity of a passed char as a digit
   static boolean isDecimalDigit(char c)
   {
      switch (c) {
         case '0':
         case '1':
         case '2':
         case '3':
         case '4':
         case '5':
         case '6':
         case '7':
         case '8':
         case '9':
            return true;
         default:
            return false;
      }
   }

   // Returns a num (0..15) value of a hex(0x..) char 
   static int hexDigitValue(char c)
   {
      // Stays -1 for any character that is not a hex digit.
      int res = -1;

      switch (c) {
         case '0':
         case '1':
         case '2':
         case '3':
         case '4':
         case '5':
         case '6':
         case '7':
         case '8':
         case '9':
            res = c - '0';
            break;
         case 'A':
         case 'B':
         case 'C':
         case 'D':
         case 'E':
         case 'F':
         case 'a':
         case 'b':
         case 'c':
         case 'd':
         case 'e':
         case 'f':
            // OR-ing with 0x20 turns an ASCII uppercase letter lowercase and leaves lowercase
            // unchanged, so 'B' (0x42) becomes 'b' and yields 11.
            res = (c | 0x20) - 'a' + 10;
            break;
         default:
            break;
      }

      return res;
   }

   // Converts the passed object into a Double representation
   static Object toDoubleValue(Object val, boolean is1904Format)
   {
      // Returns a boxed Double for the handled types and null for any other type, including Long
      // or Float.
      if (val instanceof Double)
         return (Double)val;

      if (val instanceof Integer)
         return (double)(int)(Integer)val;

      // Date-like values go through CellsHelper.getDoubleFromDateTime with the 1904 flag. Calendar
      // and Date are first wrapped in a DateTime.
      if (val instanceof DateTime)
         return CellsHelper.getDoubleFromDateTime(((DateTime)val), is1904Format);

      if (val instanceof Calendar)
         return CellsHelper.getDoubleFromDateTime(new DateTime((Calendar)val), is1904Format);

      if (val instanceof Date)
         return CellsHelper.getDoubleFromDateTime(new DateTime((Date)val), is1904Format);

      return null;
   }

   // Formatting the double parameter in an invariant manner using '.' as the separator
   static String toInvariantString(double d)
   {
      // With Integer.MAX_VALUE as the limit, every comparison against it is false, so the
      // exponent-notation branches are not taken.
      return formatDouble(d, '.', Integer.MAX_VALUE);
   }

   /**
    * The code reads DateFormatter.toScientificString's result as an optional '-', one digit, a
    * dot, more digits, 'E' and the exponent. An exponent at or beyond expLimit keeps exponent
    * notation, and separator replaces the dot.
    */
   static String formatDouble(double val, char separator, int expLimit)
   {
      String dec;
      int decLen;
      int currIndex = 0;
      int diff = 0;
      int expIndex;
      // if value is 0 - return "0" since culture doesn't matter here
      if (isNearZero(val)) {
         return "0";
      } else if (val == (int)val) {
         return DateFormatter.format((int)val);
      }
      boolean isNegative = val < 0 ? true : false;
      // converting double to string in a scientific notation
      dec = DateFormatter.toScientificString(val);
      // calculating the current position of the 'E' representing an exponent start
      expIndex = dec.indexOf('E', isNegative ? 4 : 3);
      int exp = SeriesIndexMapper.parseInt(dec.substring(expIndex + 1));
      char[] result = null;
      // zero exponent: the mantissa alone is the result
      if (exp == 0) {
         // A one-digit mantissa written as "d.0" loses the ".0", leaving just the sign and digit.
         if (expIndex == (isNegative ? 4 : 3) && dec.charAt(expIndex - 1) == '0') {
            return dec.substring(currIndex, currIndex + (expIndex - 2));
         } else if (separator != '.') {
            result = StringUtil.toCharArray(dec, currIndex, expIndex);
            // Index 1, or 2 after a minus sign, is where the dot sits in the scientific string.
            result[isNegative ? 2 : 1] = separator;
            return new String(result);
         } else {
            return dec.substring(currIndex, currIndex + expIndex);
         }
      } else if ((exp >= expLimit)) {
         if (expIndex == (isNegative ? 4 : 3) && dec.charAt(expIndex - 1) == '0') {
            // single-digit mantissa: drop the ".0" and keep the signed exponent
            result = new char[dec.length() - 1];
            if (isNegative) {
               result[0] = '-';
               result[1] = dec.charAt(1);
               result[2] = 'E';
               result[3] = '+';
               dec.getChars(expIndex + 1, expIndex + 1 + (result.length - 4), result, 4);
            } else {
               result[0] = dec.charAt(0);
               result[1] = 'E';
               result[2] = '+';
               dec.getChars(expIndex + 1, expIndex + 1 + (result.length - 3), result, 3);
            }
         } else {
            result = new char[dec.length() + 1];
            expIndex++;
            dec.getChars(0, 0 + expIndex, result, 0);
            result[expIndex] = '+';
            dec.getChars(expIndex, expIndex + (dec.length() - expIndex), result, expIndex + 1);
            if (separator != '.')
               result[isNegative ? 2 : 1] = separator;
         }

         return new String(result);
      } else if ((exp >= (expIndex - (isNegative ? 3 : 2)))) {
         if (isNegative) {
            result = new char[exp + 2];
            result[currIndex++] = '-';
            result[currIndex++] = dec.charAt(1);
            decLen = 3;
            dec.getChars(decLen, decLen + (expIndex - decLen), result, currIndex);
            if (exp > expIndex - 3) {
               // if need to add some extra zeros
               ArrayHelper.fill(result, expIndex - 1, exp + 2, '0');
            }
         } else {
            result = new char[exp + 1];
            result[currIndex++] = dec.charAt(0);
            decLen = 2;
            dec.getChars(decLen, decLen + (expIndex - decLen), result, currIndex);
            if (exp > (expIndex - decLen)) {
               ArrayHelper.fill(result, expIndex - 1, exp + 1, '0');
            }
         }
         return new String(result);
      } else if ((exp > 0)) {
         result = new char[expIndex];
         decLen = isNegative ? 3 : 2;
         if (isNegative) {
            result[currIndex++] = '-';
            result[currIndex++] = dec.charAt(1);
            dec.getChars(decLen, decLen + exp, result, currIndex);
            currIndex += exp;
            result[currIndex] = separator;
            decLen += exp;
            dec.getChars(decLen, decLen + (expIndex - decLen), result, currIndex + 1);
         } else {
            result[currIndex++] = dec.charAt(0);
            dec.getChars(decLen, decLen + exp, result, currIndex);
            currIndex += exp;
            result[currIndex] = separator;
            decLen += exp;
            dec.getChars(decLen, decLen + (expIndex - decLen), result, currIndex + 1);
         }
         return new String(result);
      } else {
         // Negative exponents write "0", the separator, -exp-1 zeros, then the mantissa digits, so
         // "5.0E-3" becomes "0.005". This branch handles a single-digit mantissa followed by '0'.
         if ((expIndex == (isNegative ? 4 : 3) && (dec.charAt(expIndex - 1) == '0'))) {
            // Past expLimit, the value stays in exponent notation instead of being padded with
            // zeros.
            if ((expIndex - exp) - (isNegative ? 2 : 1) > expLimit) {
               // too many leading zeros: keep scientific notation without the ".0"
               result = new char[dec.length() - 2];
               if (isNegative) {
                  result[currIndex++] = '-';
                  result[currIndex++] = dec.charAt(1);
                  decLen = isNegative ? 4 : 5;
                  dec.getChars(decLen, decLen + (result.length - 2), result, currIndex);
               } else {
                  result[currIndex++] = dec.charAt(currIndex - 1);
                  decLen = 3;
                  dec.getChars(decLen, decLen + (result.length - 1), result, currIndex);
               }
            } else if (isNegative) {
               result = new char[3 - exp];
               result[currIndex++] = '-';
               result[currIndex++] = '0';
               result[currIndex++] = separator;
               diff = 2 - exp;
               if (exp < -1) {
                  // if need to add some extra zeros before the value
                  ArrayHelper.fill(result, currIndex, diff, '0');
               }
               currIndex = diff;
               result[currIndex] = dec.charAt(1);
            } else {
               result = new char[2 - exp];
               result[currIndex++] = '0';
               result[currIndex++] = separator;
               diff = 1 - exp;
               if (exp < -1) {
                  // if need to add some extra zeros before the value
                  ArrayHelper.fill(result, currIndex, diff, '0');
               }
               currIndex = diff;
               result[currIndex] = dec.charAt(0);
            }
            return new String(result);
         } else {
            // Multi-digit mantissas are checked against the limit the same way, and then returned
            // in scientific form with only the dot replaced.
            if ((expIndex - exp) - (isNegative ? 1 : 0) > expLimit) {
               // too many leading zeros: keep scientific notation
               if (separator != '.') {
                  return dec.replace('.', separator);
               } else {
                  return dec;
               }
            }
            // The plain form needs expIndex - exp characters. For "1.25E-2" that is 4 + 2 = 6, the
            // length of "0.0125".
            result = new char[expIndex - exp];
            if (isNegative) {
               result[currIndex++] = '-';
               result[currIndex++] = '0';
               result[currIndex++] = separator;;
               diff = 2 - exp;
               if (exp < -1) {
                  // if need to add some extra zeros before the value
                  ArrayHelper.fill(result, currIndex, diff, '0');
               }
               currIndex = diff;
               result[currIndex] = dec.charAt(1);
               decLen = 3;
               dec.getChars(decLen, decLen + (expIndex - decLen), result, currIndex + 1);
            } else {
               result[currIndex++] = '0';
               result[currIndex++] = separator;;
               diff = 1 - exp;
               if (exp < -1) {
                  // if need to add some extra zeros before the value
                  ArrayHelper.fill(result, currIndex, diff, '0');
               }
               currIndex = diff;
               result[currIndex] = dec.charAt(0);
               decLen = 2;
               dec.getChars(decLen, decLen + (expIndex - decLen), result, currIndex + 1);
            }
            return new String(result);
         }
      }
   }

   // values closer to zero than the smallest normal double count as zero
   static boolean isNearZero(double val)
   {
      return val < 2.2250738585072014E-308 && val > -2.2250738585072014E-308;
   }

   /**
    * The bounds sit just outside the int limits, so a value up to 0.000005 beyond
    * Integer.MAX_VALUE or Integer.MIN_VALUE still counts as in range.
    */
   static boolean isInt32Range(double value)
   {
      return value < 2147483647.000005 && value > -2147483648.000005;
   }
}
