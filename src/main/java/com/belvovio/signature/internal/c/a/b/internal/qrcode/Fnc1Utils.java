package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.core.engine.barcode.internal.encoding.RangeUtils;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.embedded.engine.barcode.internal.regex.RegexHelper;
import com.belvovio.signature.internal.regex.RegexMatch;

/**
 * Helpers for FNC1 markers and ECI escapes in QR data.
 */
public class Fnc1Utils {

    /**
     * Literal marker text searched for in the data passed to splitFnc1Segments.
     */
    public static final String FNC1_MARKER = "<FNC1>";  // <FNC1>
    /**
     * Contains FNC1_MARKER as a prefix, so both searches find the same position when the bracketed
     * form is used.
     */
    public static final String FNC1_MARKER_WITH_PAREN = FNC1_MARKER + "(";  // <FNC1>(
    public static final String FNC1_ESCAPED_MARKER = "<\\FNC1>";

    public static final int RESERVED_CODE = 3;

    /**
     * Splits the data at ECI markers (backslashes followed by six digits).
     * A marker with an odd number of backslashes starts a new segment,
     * an even number of backslashes escapes it.
     * Empty segments are removed.
     *
     * @param data
     * @return
     */
    public static GenericList<MicroQRSymbolInfo> parseEciSegments(String data)
    {
        GenericList<MicroQRSymbolInfo> result = new GenericList<>();
        MicroQRSymbolInfo symbol;
        MicroQRSymbolInfo nextSymbol;

        int i;

        symbol = new MicroQRSymbolInfo();
        result.add(symbol);

        // Each match is a run of one or more backslashes followed by exactly six digits; the run
        // length decides whether it is an ECI marker.
        for (RegexMatch match : RegexHelper.matches(data, "\\\\+\\d{6}"))
        {
            String eci = match.getValue();
            // index of the last leading backslash
            i = 0;
            // Leaves i as the backslash count minus one, e.g. "\\\000026" (three backslashes)
            // gives i = 2.
            for (int j = 0; j < eci.length() && eci.charAt(j) == '\\'; j++)
            {
                i = j;
            }
            // An odd backslash count starts a new segment; an even count is an escaped marker and
            // stays in the text.
            if (((i + 1) % 2) == 1)
            {
                nextSymbol = new MicroQRSymbolInfo();
                // The next segment's text starts right after the six digits.
                nextSymbol.offset = match.getIndex() + eci.length();
                nextSymbol.text = "";
                // The six digits after the last backslash are stored in maskPattern.
                nextSymbol.maskPattern = TypeConverter.toInt32(StringHelper.substring(eci, i + 1, 6));

                symbol = result.get(result.size() - 1);
                // The current segment ends before the last backslash. With three backslashes, the
                // first two stay in the text.
                symbol.text = StringHelper.substring(data, symbol.offset, (match.getIndex() + i) - symbol.offset);

                result.add(nextSymbol);
            }
        }
        // The final segment runs to the end of the data.
        symbol = result.get(result.size() - 1);
        symbol.text = StringHelper.substring(data, symbol.offset, (data.length() - symbol.offset));

        // remove empty segments
        i = 0;
        // The index advances only when nothing was removed, so consecutive empty segments are all
        // dropped. Empty input yields an empty list.
        while (i < result.size())
        {
            symbol = result.get(i);
            if (symbol.text.equals("") == true)
            {
                result.removeAt(i);
            }
            else
            {
                i++;
            }
        }
        return result;
    }

    /**
     * Valid values are numbers up to 99 or a single Latin letter.
     *
     * @param fnc
     * @return
     */
    protected static boolean isValidFnc1Value(String fnc)
    {
        try
        {
            // Any string that parses to a number at most 99 passes. Larger numbers return false
            // without reaching the letter check.
            int code = TypeConverter.toInt32(fnc);
            if (code <= 99)
            {
                return true;
            }
        }
        catch (Exception ex)
        {
            // Only non-numeric input gets here: exactly one ASCII letter, e.g. "A", is accepted.
            if (fnc.length() <= 1 &&
               fnc.length() > 0)
            {
                char symbol = fnc.charAt(0);
                if ((symbol >= 'a' && symbol <= 'z') ||
                    (symbol >= 'A' && symbol <= 'Z'))
                    return true;
            }
        }
        return false;
    }

    /**
     * Splits the data into plain segments and FNC1 segments.
     * "&lt;FNC1&gt;" marks FNC1 in first position,
     * "&lt;FNC1&gt;(xx)" marks FNC1 in second position with its value xx.
     *
     * @param data
     * @return
     */
    public static GenericList<DataSegment> splitFnc1Segments(String data)
    {
        GenericList<DataSegment> segments = new GenericList<>();
        DataSegment segment;

        int markerPos;
        int markerPosParen;
        String value;

        int offset = 0;

        // Empty data never enters the loop and returns an empty list.
        while (offset < data.length())
        {
            markerPos = data.indexOf(FNC1_MARKER, offset);
            markerPosParen = data.indexOf(FNC1_MARKER_WITH_PAREN, offset);

            // Since the bracketed marker contains the plain one, markerPos < 0 means neither form
            // is left; the rest is plain text.
            if (markerPos < 0 && markerPosParen < 0)
            { // last element

                // add elements
                value = StringHelper.substringFrom2(data, offset);
                segment = new DataSegment(false, value);
                segments.add(segment);

                // end of data element
                offset = data.length();
                continue;
            }
            // "<=" makes the bracketed form win when both searches hit the same position. A plain
            // marker that comes earlier is handled in the else branch.
            if (markerPosParen <= markerPos && 0 <= markerPosParen)
            {
                // FNC1(
                // 1. add first part
                value = StringHelper.substring(data, offset, (markerPosParen - offset));
                // Text directly before a marker may be empty and is then not added.
                if (0 < value.length())
                {
                    segment = new DataSegment(false, value);
                    segments.add(segment);
                }

                // position of the first character after the marker
                offset = (offset + (markerPosParen - offset)) + FNC1_MARKER_WITH_PAREN.length();

                // find closing bracket
                int markerPosParenClose = -1;
                // Takes the first ')' after the marker, so the value itself can't contain ')'.
                for (int j1 = offset; j1 < data.length(); j1++)
                {
                    if (')' == data.charAt(j1))
                    {
                        markerPosParenClose = j1;
                        break;
                    }
                }

                if (markerPosParenClose < 0)
                {
                    throw new ArgumentException2("FNC1 in second position doesn't have closing bracket");
                }
                value = StringHelper.substring(data, offset, (markerPosParenClose - offset));

                // check the value inside the brackets
                if (false == isValidFnc1Value(value))
                {
                    throw new ArgumentException2("FNC1 in second position " + value + " must have only one symbol or value, which is less 255.");
                }

                // 2. add element FNC1(xxx)
                segment = new DataSegment(true, value);
                segments.add(segment);

                // end of data element
                offset = markerPosParenClose + 1;
                continue;
            }
            else
            {
                // FNC1
                // 1. add first part
                value = StringHelper.substring(data, offset, (markerPos - offset));
                if (0 < value.length())
                {
                    segment = new DataSegment(false, value);
                    segments.add(segment);
                }

                offset = (offset + (markerPos - offset));

                // 2. add element
                segment = new DataSegment(true, "");
                segments.add(segment);

                // end of data element
                offset = offset + FNC1_MARKER.length();
                continue;
            }
        }
        return segments;
    }

    /**
     * Returns the QR encoding mode suitable for the character.
     */
    public static QrDataMode getCharMode(char c)
    {
        if (RangeUtils.isDigit(c) == true)
        {
            return QrDataMode.Numeric;
        }
        else if (c < Code32Symbology.ALPHANUMERIC_TABLE.length && 0 <= Code32Symbology.ALPHANUMERIC_TABLE[c])
        {
            return QrDataMode.AlphaNumeric;
        }
        else if (c <= 255)
        {    // other byte
            return QrDataMode.Bytes;
        }
        // characters outside Latin-1 that can be encoded as Kanji
        else if (ShiftJisEncoder.isKanji(c))
        {
            return QrDataMode.Kanji;
        }
        else
        {
            // other characters are encoded as bytes
            return QrDataMode.Bytes;
        }
    }


}
