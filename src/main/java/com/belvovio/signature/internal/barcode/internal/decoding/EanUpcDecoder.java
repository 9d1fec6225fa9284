package com.belvovio.signature.internal.barcode.internal.decoding;

import com.belvovio.signature.internal.external.imaging.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.external.imaging.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.collections2.Dictionary2;

public class EanUpcDecoder {

    public static Dictionary2<String, Character> oddPatterns = new Dictionary2<String, Character>();

    static {
        oddPatterns.put("LLHHH", '0');
        oddPatterns.put("HHHLL", '1');
        oddPatterns.put("HHLHL", '2');
        oddPatterns.put("HHLLH", '3');
        oddPatterns.put("HLHHL", '4');
        oddPatterns.put("HLHLH", '5');
        oddPatterns.put("HLLHH", '6');
        oddPatterns.put("LHHHL", '7');
        oddPatterns.put("LHHLH", '8');
        oddPatterns.put("LHLHH", '9');
    }

    public static Dictionary2<String, Character> evenPatterns = new Dictionary2<String, Character>();

    static {
        evenPatterns.put("HHLLL", '0');
        evenPatterns.put("LLLHH", '1');
        evenPatterns.put("LLHLH", '2');
        evenPatterns.put("LLHHL", '3');
        evenPatterns.put("LHLLH", '4');
        evenPatterns.put("LHLHL", '5');
        evenPatterns.put("LHHLL", '6');
        evenPatterns.put("HLLLH", '7');
        evenPatterns.put("HLLHL", '8');
        evenPatterns.put("HLHLL", '9');
    }


    /*
    Decodes a line of H/L elements with the five-element even patterns.
    Returns null when no complete sequence ending on a dark element is found.
    */
    public static String decode(String line, boolean reverse) {
        if (reverse) {
            StringBuilderHelper reversed = new StringBuilderHelper();
            for (int i = line.length() - 1; i >= 0; i--) {
                reversed.append(line.charAt(i));
            }
            line = reversed.toString();
        }
        // An empty line throws StringIndexOutOfBoundsException here.
        if (line.charAt(0) != 'H') // first element within pattern must be dark
        {
            return null;
        }

        int offset = 0;
        // Each pass tries the next start position inside the leading dark run. For example, "H" +
        // "LLHHL" + "H" returns "3".
        do //search left margin of first part
        {
            offset++; // skip length of first bar
            StringBuilderHelper result = new StringBuilderHelper();
            //decode left part of code
            int i = offset;
            for (; i <= line.length() - 5; i += 5) {
                String part = ErrorText.substring(line, i, 5);
                if (!evenPatterns.containsKey(part)) {
                    break;
                }
                result.append(evenPatterns.get(part));
            }
            //check if we do not reach the end of line on left part of code OR not decode any of left half
            if (i < line.length() - 5 || i >= line.length() || line.charAt(i) != 'H') {
                continue;// search next left margin
            }

            return result.toString();
        }
        while (line.charAt(offset) == 'H');

        return null;
    }

    //Check digit: sum of digits, complemented modulo 10
    public static int computeCheckDigit(String value) {
        int sum = 0;
        for (int i = 0; i < value.length(); i++) {
            // Plain digit sum with no position weighting. For example, "123" sums to 6, which
            // gives check digit 4. Non-digit characters add their offset from '0'.
            sum += value.charAt(i) - '0';
        }

        int checkDigit = (10 - sum % 10) % 10;
        return checkDigit;
    }


    public static boolean hasValidChecksum(String value) {
        if (value == null || "".equals(ErrorText.trim(value))) {
            return false;
        }

        // At least 5 characters are required, with the last one as the check digit. For example,
        // "12340" is valid because the digits 1234 sum to 10.
        if (value.length() >= 5) {
            String data = (value.length() > 1 ? ErrorText.substring(value, 0, value.length() - 1) : value);  // drop last element (check digit)
            String token = (value.length() > 1 ? CharUtil.charToString(value.charAt(value.length() - 1)) : null); // last digit (checkDigit)
            int calculatedCheckDigit = computeCheckDigit(data);
            if (token == null || token.length() != 1 || ((!("" + token.charAt(0)).equals("" + ((char) ('0' + calculatedCheckDigit)))))) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }


}
