/*
 * Turns digit strings into bar patterns written as strings of '0' and '1' modules, with helpers
 * that filter and pad input and compute a check digit. encodeSupplement picks a two- or five-digit
 * form by input length and fills short input with '0' digits. encodeSupplement2 and
 * encodeSupplement5 then pick, for each digit, one of the two left-hand tables through a parity
 * choice, and join the 7-module codes with middleGuard. All members are static.
 */
package com.belvovio.signature.internal.core.engine.barcode.internal.encoding;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.core.engine.barcode.internal.ms.System.Text.StringBuilderHelper;

public class EanEncoder {
  public static String digits = "0123456789";
  public static String alphanumerics = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
  public static String startGuard = "101";
  public static String middleGuard = "01";
  public static String endGuard = "01010";

  /**
   * Each code table is indexed by digit value, so the supplement encoders need characters '0'-'9';
   * any other character gives an index outside 0..9 and an ArrayIndexOutOfBoundsException.
   */
  public static String[] leftOddCodes =
    new String[] {
      "0001101",
      "0011001",
      "0010011",
      "0111101",
      "0100011",
      "0110001",
      "0101111",
      "0111011",
      "0110111",
      "0001011"
    }; // '0'-'9'

  public static String[] leftEvenCodes =
    new String[] {
      "0100111",
      "0110011",
      "0011011",
      "0100001",
      "0011101",
      "0111001",
      "0000101",
      "0010001",
      "0001001",
      "0010111"
    }; // '0'-'9'

  public static String[] rightCodes =
    new String[] {
        "1110010", 
        "1100110", 
        "1101100", 
        "1000010", 
        "1011100", 
        "1001110", 
        "1010000", 
        "1000100", 
        "1001000", 
        "1110100"
        }; // '0'-'9'

  /**
   * Entry s % 10 from encodeSupplement5 gives one flag per digit: '1' selects leftOddCodes and '0'
   * selects leftEvenCodes.
   */
  public static String[] supplementParity =
    new String[] {
      "00111",
      "01011",
      "01101",
      "01110",
      "10011",
      "11001",
      "11100",
      "10101",
      "10110",
      "11010"
    }; // '0'-'9'
    
  //removes characters from input String that are not present in set
  public static String keepChars(String input, String set)
  {
    // Order and duplicates are kept, e.g. keepChars("1a2-2", digits) gives "122".
    StringBuilderHelper ret = new StringBuilderHelper();
    for(int i=0;i<input.length();++i)
    {
      if(StringHelper.indexOf(set, input.charAt(i))>=0)
      {
        ret.append(input.charAt(i));
      }
    }
    return ret.toString();
  }
  
  public static String encodeFixed(String code, String allowed, int length)
  {
    return encodeFixedPadded(code, allowed, length, false);
  }
    public static String encodeFixedPadded(String code, String allowed, int length, boolean paddingLeft)
    {
      // Null or whitespace-only input becomes empty, so the result is then length '0' characters.
      if(code==null || "".equals(StringHelper.trim(code)))
        code = "";

      code = keepChars(code, allowed);
      if(code.length()>length)
      {
        code = StringHelper.removeRange(code, length, code.length()-(length));
      }
      // E.g. "1a2" with digits and length 4 filters to "12", then pads to "0012" on the left or
      // "1200" on the right.
      return paddingLeft ? StringHelper.padLeft(code, length, '0') : StringHelper.padRight(code, length, '0');
    }

    public static String keepUpTo(String s, int lastLetter)
    {
      StringBuilderHelper ret = new StringBuilderHelper();
      for(int i=0;i<s.length();++i)
      {
        // Compares character codes, so keepUpTo("aZ9", 'Z') drops 'a' (97 > 90) and returns "Z9".
        if(s.charAt(i) <= lastLetter)
        {
          ret.append(s.charAt(i));
        }
      }
      return ret.toString();
    }
    
    //returns bars as a 01 string
    public static String encodeSupplement(String input)
    {
      String ret = "";
      // Short input is right-padded with '0', e.g. "7" is encoded as "70" and "123" as "12300";
      // longer input uses only its first five characters.
      switch(input.length())
      {
        case 0:
          return "";
        case 1:
          return encodeSupplement2(input + '0');
        case 2:
          return encodeSupplement2(input);
        case 3:
          return encodeSupplement5("" + input + "00");
        case 4:
          return encodeSupplement5("" + input + '0');
        case 5:
          return encodeSupplement5("" + input);
        default:
          if (input.length() > 5)
            ret = encodeSupplement5(StringHelper.substring(input, 0, 5));
              return ret;
      }
    }
    
    public static char checksumDigit(String input)
    {
      int s = 0;
      int len = input.length();
      for(int i=0;i<len;++i)
      {
        // Weights run 3, 1, 3, ... from the rightmost digit, e.g. "123" gives 3*3 + 2 + 3*1 = 14.
        s += ((i%2==0) ? 3 * (input.charAt(len - i - 1) - '0') : (input.charAt(len - i - 1) - '0'));
      }
      int ch = s % 10;
      // Gives the amount needed to reach a multiple of ten, so 14 yields '6', and a remainder of 0
      // yields '0' rather than 10.
      ch = ch==0 ? 0 : 10-ch;
      return (char)('0'+ch);
    }

    public static String encodeSupplement2(String input)
    {
      String ret = "";
      int raw = 0;
      boolean odd1, odd2;
      for(int i=0; i<input.length(); ++i)
      {
        // Reads the whole string as a number and uses its remainder mod 4, e.g. "34": 34 % 4 = 2,
        // so the first digit uses leftEvenCodes and the second leftOddCodes.
        raw = 10 * raw + ((int)input.charAt(i) - '0');
      }
      switch(raw % 4)
      { 
        case 0:
          odd1=true; odd2=true;break;
        case 1:
          odd1=true; odd2=false;break;
        case 2:
          odd1=false; odd2=true;break;
        case 3:
          odd1=false; odd2=false;break;
        default:
          odd1=false; odd2=false;break;
      }
      // Output is 4 + 7 + 2 + 7 = 20 modules.
      ret += "1011";
      ret += (odd1 ? leftOddCodes[(int)input.charAt(0) - '0'] : leftEvenCodes[(int)input.charAt(0) - '0']);
      ret += middleGuard;
      ret += (odd2 ? leftOddCodes[(int)input.charAt(1) - '0'] : leftEvenCodes[(int)input.charAt(1) - '0']);
      return ret;
    }

    public static String encodeSupplement5(String input)
    {
      String ret = "";
      //calculate the check value that selects the parity flags
      int s = (3 * ((int)input.charAt(0) - '0')) + (9 * ((int)input.charAt(1) - '0')) +
        (3 * ((int)input.charAt(2) - '0')) + (9 * ((int)input.charAt(3) - '0')) +
        (3 * ((int)input.charAt(4) - '0'));
      // E.g. "12345": 3 + 18 + 9 + 36 + 15 = 81, so flags "01011" put digits 2, 4 and 5 in the odd
      // set.
      String oddityFlagList = supplementParity[s % 10];
      ret += "1011";
      // The start, five digits and four separators give 4 + 35 + 8 = 47 modules.
      for(int i=0;i<5;++i)
      {
        ret += ((oddityFlagList.charAt(i) - '0') == 1) ? leftOddCodes[(int)input.charAt(i) - '0'] : leftEvenCodes[(int)input.charAt(i) - '0'];
        if(i<4) ret += middleGuard;//stick the middle delimiter in between each digit
      }
      return ret;
    }
    
    public static String encodeWideNarrow(String plessey)
    {
      StringBuilderHelper ret = new StringBuilderHelper();
      plessey = StringHelper.toLowerCaseInvariant(plessey);
      // Characters other than n and w emit nothing but still take a position, shifting the
      // bar/space alternation; e.g. "NwWn" becomes "1*20".
      for(int i=0;i<plessey.length();++i)
      {
        if((i + 1) % 2 != 0)//even positions are bars
        {
          if(plessey.charAt(i)=='n')
          {
            ret.append('1');//narrow black
          }
          else if(plessey.charAt(i)=='w')
          {
            ret.append('2');//wide black
          }
        }
        else //odd positions are spaces
        {
          if(plessey.charAt(i)=='n')
          {
            ret.append('0');//narrow white
          }
          else if(plessey.charAt(i)=='w')
          {
            ret.append('*');//wide white
          }
        }
      }
      return ret.toString();
    }
}
