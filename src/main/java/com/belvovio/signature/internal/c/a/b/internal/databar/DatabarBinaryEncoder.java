/*
 * Builds DataBar Expanded element widths and framed binary strings from bit data. encodeBinary
 * splits the bits into 12-bit values and turns each into widths through encodeValue and
 * generateWidths. It computes a check symbol with the weights in DatabarExpandedTables, then
 * interleaves check symbol, finder patterns and data symbols in the order the row layout sets.
 * frame and encodeStacked wrap a bit string, or a run-length rendering of width lists, in
 * two-character guards. binomial supplies the combination counts that generateWidths uses.
 */
package com.belvovio.signature.internal.c.a.b.internal.databar;

import com.belvovio.signature.internal.barcode.BarCodeException;
import com.belvovio.signature.internal.barcode.internal.collections.BitStream;
import com.belvovio.signature.internal.barcode.internal.collections.IntList;
import com.belvovio.signature.internal.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.collections4.IEnumerable2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DatabarBinaryEncoder {
    public static final String PREFIX_ZERO = "01";
    public static final String PREFIX_ONE = "10";
    public static final String SUFFIX_ONE = "10";
    public static final String SUFFIX_ZERO = "01";


    /**
     * Prepends "01" when the data starts with 0 and "10" otherwise, and appends "10" after a
     * trailing 0 and "01" otherwise. Each guard's inner character therefore differs from the
     * adjacent data bit. Example: "0110" gives "01"+"0110"+"10" = "01011010". An empty string
     * throws StringIndexOutOfBoundsException from charAt(0).
     */
    public static String frame(String binaryStringData) {
        String result = "";
        if ('0' == binaryStringData.charAt(0))
            result += PREFIX_ZERO + binaryStringData;
        else
            result += PREFIX_ONE + binaryStringData;

        if ('0' == binaryStringData.charAt(binaryStringData.length() - 1))
            result += SUFFIX_ONE;
        else
            result += SUFFIX_ZERO;

        return result;
    }

    /**
     * The widths are rendered as runs starting with 0 after a "01" guard, and a trailing 0 is
     * dropped before "10" is appended. Example: widths [2,1,3] give "01001000", which becomes
     * "0100100" and then "010010010".
     */
    public static String encodeStacked(IEnumerable2<IntList> widthsFrame) {
        String encodedDataFrame = PREFIX_ZERO + runLengthEncode(widthsFrame, '0');
        if (encodedDataFrame.charAt(encodedDataFrame.length() - 1) == '0') {
            encodedDataFrame = ErrorText.removeRange(encodedDataFrame, encodedDataFrame.length() - 1, 1);
        }
        encodedDataFrame += SUFFIX_ONE;
        return encodedDataFrame;
    }

    /**
     * Flattens all lists into one sequence, then writes each width as that many copies of the
     * current character, switching between 0 and 1 after every width. Example: [2,1,3] starting at
     * '0' gives "001000". A zero width writes nothing but still switches the character.
     */
    public static String runLengthEncode(IEnumerable2<IntList> elementWidths, char currentValue) {
        IntList eWidths = new IntList();
        Iterator elementIterator = elementWidths.getEnumerator();
        while (elementIterator.hasNext()) {
            Iterator widthIterator = ((IntList) elementIterator.next()).enumerate();
            while (widthIterator.hasNext()) {
                eWidths.add(((Integer) widthIterator.next()).intValue());
            }
        }

        int length = 0;
        for (int i = 0; i < eWidths.size(); i++)
            length += eWidths.get(i);

        String returnString = "";
        Iterator eWidthIterator = eWidths.enumerate();
        while (eWidthIterator.hasNext()) {
            int eWidth = (Integer) eWidthIterator.next();
            returnString = ErrorText.padRight(returnString, returnString.length() + eWidth, currentValue);
            currentValue = currentValue == '0' ? '1' : '0';
        }

        return returnString;
    }

    public static BitStream encodeBinary(String binaryStringData) {
        // Only 36 to 252 bits in whole 12-bit groups are accepted, which gives 3 to 21 data
        // symbols. With the check symbol that makes 4 to 22, exactly the range the row table
        // covers.
        if (binaryStringData.length() < 36 || 252 < binaryStringData.length() || 0 != binaryStringData.length() % 12)
            throw new BarCodeException("Error in binary data encoding. binary data length:" + binaryStringData.length());

        List<String> sub12String = new ArrayList<String>();
        // Split the input binary string into 12-character chunks
        String tempString = binaryStringData;
        // Each pass cuts the first 12 characters, and the length check above ensures the string
        // empties exactly.
        while (tempString.length() > 0) {
            sub12String.add(tempString.substring(0, 12));
            tempString = ErrorText.removeRange(tempString, 0, 12);
        }

        // Each chunk is read as a base-2 number, so every value lies between 0 and 4095.
        IntList decimal = new IntList();
        for (String s : sub12String)
            decimal.add(TypeConverter.parseInt(s, 2));

        // Encoding
        BitStream symbols = new BitStream();
        Iterator decimalIterator = decimal.enumerate();
        while (decimalIterator.hasNext()) {
            symbols.add(encodeValue(((Integer) decimalIterator.next()).intValue()));
        }
        // The check symbol is built before the reversal below, so it uses the widths in their
        // generated order.
        IntList checkSymbol = buildChecksumSymbol(symbols);
        BitStream finderSymbols = new BitStream();
        // Finder patterns come from the row layout for the symbol count including the check
        // symbol. Example: 3 data symbols give count 4, layout {1, 2}, so patterns 1 and 2.
        for (int i : DatabarExpandedTables.getInstance().getRowInfo(symbols.size() + 1).layout) {
            finderSymbols.add(DatabarExpandedTables.getInstance().getPattern(i).toList());
        }

        // Reverse every second symbol, starting with the first
        for (int i = 0; i < symbols.size(); i += 2) {
            // Symbols at indexes 0, 2, 4 and so on have their width order reversed in place.
            symbols.get(i).reverse();
        }

        BitStream result = new BitStream();
        result.add(checkSymbol);
        // Output order is the check symbol, then each finder followed by up to two data symbols.
        // Example with 3 data symbols: check, finder 1, symbol 0, symbol 1, finder 2, symbol 2.
        int j = 0;
        for (int i = 0; i < finderSymbols.size(); i++) {
            result.add(finderSymbols.get(i));
            if (j < symbols.size()) {
                result.add(symbols.get(j));
                j++;
            }
            if (j < symbols.size()) {
                result.add(symbols.get(j));
                j++;
            }
        }

        return result;
    }

    protected static IntList buildChecksumSymbol(BitStream symbols) {
        IntList checksums = new IntList();
        Iterator symbolIterator = symbols.enumerate();
        while (symbolIterator.hasNext()) {
            checksums.add(DatabarExpandedTables.calculateChecksum((IntList) symbolIterator.next(), symbols));
        }
        // A weighted sum is computed for each symbol, but only the last one, taken mod 211, enters
        // the value. The symbol count plus one minus four is multiplied by 211 and added to it.
        // Example: 3 data symbols and a last sum of 500 give 211*0 + 78 = 78.
        int chkSum = checksums.last().intValue() % 211;
        int chkParity = symbols.size() + 1 - 4;
        return encodeValue(211 * chkParity + chkSum);
    }

    protected static IntList encodeValue(int value) {
        // The value's row comes from the shared grouping table, and a value with no row yields
        // null.
        Grouper row = BitListUtils.getTable().getRow(value);
        if (row == null)
            return null;

        int oddValue = row.getOddValue(value);
        int evenValue = row.getEvenValue(value);
        // The odd widths are generated with noNarrow 0 and the even ones with 1. The two lists are
        // interleaved odd, even, giving eight widths when each list has four.
        int elements = 4;
        IntList oddList = generateWidths(oddValue, row.oddWidths, elements, row.oddMax, 0);
        IntList evenList = generateWidths(evenValue, row.evenWidths, elements, row.evenMax, 1);

        IntList result = new IntList();
        for (int i = 0; i < oddList.size(); i++) {
            result.add(oddList.get(i));
            result.add(evenList.get(i));
        }

        return result;
    }

    /**
     * Finds the value-th way, in a fixed order, to split n modules into the given number of
     * elements, each at most maxWidth. With noNarrow 0, splits lacking a width of 1 are left out
     * of the count. Each element but the last tries widths from 1 upward, subtracting the count of
     * splits that start with that width until value goes negative. It then restores value and
     * keeps that width, and the last element takes what is left of n. Example: value 0, n 4, two
     * elements, maxWidth 3, noNarrow 1 gives [1,3]; value 1 gives [2,2].
     */
    protected static IntList generateWidths(int value, int n, int elements, int maxWidth, int noNarrow) {
        int narrowMask = 0;
        int bar;
        int elmWidth[] = new int[100];

        for (bar = 0; bar < (elements - 1); bar++) {
            int elmWide = 1;
            int subVal;
            // narrowMask keeps a bit for each element still at width 1. While it is zero, no
            // element so far is narrow, which is the only case where the noNarrow 0 subtraction
            // applies.
            for (narrowMask |= (1 << bar); ; elmWide++, narrowMask &= ~(1 << bar)) {
                subVal = binomial(n - elmWide - 1, elements - bar - 2);
                if ((noNarrow == 0) && (narrowMask == 0) && (n - elmWide - (elements - bar - 1) >= (elements - bar - 1))) {
                    subVal -= binomial(n - elmWide - (elements - bar), elements - bar - 2);
                }

                // With more than one element still to place, splits in which a later element would
                // exceed maxWidth are subtracted. For the final pair, only the single split that
                // would give the last element more than maxWidth is removed.
                if ((elements - bar - 1) > 1) {
                    int lessVal = 0;
                    for (int mxwElement = n - elmWide - (elements - bar - 2); mxwElement > maxWidth; mxwElement--) {
                        lessVal += binomial(n - elmWide - mxwElement - 1, elements - bar - 3);
                    }
                    subVal -= lessVal * (elements - 1 - bar);
                } else if ((n - elmWide) > maxWidth) {
                    subVal--;
                }
                value -= subVal;
                if (value < 0) {
                    break;
                }
            }
            value += subVal;
            n -= elmWide;
            elmWidth[bar] = elmWide;
        }
        elmWidth[bar] = n;

        IntList result = new IntList();
        // Walking the 100-slot array from the end skips the unused trailing zeros, and the reverse
        // then restores element order.
        for (int i = elmWidth.length - 1; i >= 0; i--) {
            if (elmWidth[i] != 0 || result.size() != 0)
                result.add(elmWidth[i]);
        }
        result.reverse();
        return result;
    }

    /**
     * Computes n choose k in integers. It multiplies m from n down to one above the larger of k
     * and n-k, dividing by 1, 2 and so on as it goes, then applies any divisions left. Example:
     * binomial(5,2) gives 5/1 = 5, then 5*4/2 = 10.
     */
    protected static int binomial(int n, int k) {
        int r = 1, d;
        int m, a, b;

        if ((n - k) > k) {
            a = n - k;
            b = k;
        } else {
            a = k;
            b = n - k;
        }

        for (d = 1, m = n; m > a; d++, m--) {
            if (d > b) {
                r *= m;
            } else {
                r *= m;
                r /= d;
            }
        }

        for (; d <= b; d++) {
            r /= d;
        }

        return r;
    }
}
