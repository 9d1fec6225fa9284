/*
 * Turns a string of '0'/'1' characters into GS1 element text. decode picks a branch from the
 * leading bits through decodeByPrefix, and each branch reads its header fields and hands the
 * remaining bits to decodeInMode. decodeInMode is a small state machine: each chunk decoder takes
 * bits from the front of a shared Pair (first holds the bits still unread, second the text
 * produced so far) and returns the mode for the next step. Elements in the output are divided by
 * the group separator, and the noValue marker splits the text into parts that decode checks one by
 * one with the GS1 parser.
 */
package com.belvovio.signature.internal.gs1;

import com.belvovio.signature.internal.core.engine.barcode.BarCodeException;
import com.belvovio.signature.internal.core.engine.barcode.internal.gs1parsing.EncodingMode;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Parser;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.core.engine.barcode.internal.tuples.Pair;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.arrayutil.CharUtil;
import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.core.engine.barcode.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.arrayutil.TypeConverter;

/**
* Decodes GS1 data from a bit string.
*
*/
public class Gs1Decoder
{
    /// <summary>
    /// Gs1 group separator.
    /// </summary>
    protected static final char groupSeparator = 29; // 0x1D

    /// <summary>
    /// Marks missing value.
    /// </summary>
    protected static final char noValue = 511; // 0x1FF

    /// <summary>
    /// Letters selected by a 4-bit index.
    /// </summary>
    protected static final char[] compressedCharset = new char[] { 'B', 'D', 'H', 'I', 'J', 'K', 'L', 'N', 'P', 'Q', 'R', 'S', 'T', 'V', 'W', 'Z' };

    /// <summary>
    /// Decode from binary data.
    /// </summary>
    /// <param name="bits">Binary data.</param>
    /// <returns>Gs1 formatted code text.</returns>
    public static String decode(final String bits)
    {
        // Each part between noValue markers is handled on its own and the results are joined in
        // order, so an output with no marker is a single part.
        String output = ErrorText.empty;
        String[] bitParts = ErrorText.splitByChar(decodeByPrefix(bits), noValue);
        for (int i = 0; i < bitParts.length; i++)
        {
            String part = bitParts[i];
            // The part is given a leading group separator before splitting, so the split sees the
            // same framing for the first element as for later ones.
            Pair<String, Boolean> splitPart = EncodingMode.split(ErrorText.concat(new String[] { CharUtil.charToString(groupSeparator), bitParts[i] }), new char[] { groupSeparator });
            // Rewrites the part only when the split yields text, its flag is set and the parser
            // accepts that text; otherwise the decoded part is kept as it came.
            if (!ErrorText.isNullOrEmpty(splitPart.first) && splitPart.second)
            {
                // Values are passed as one-element arrays so the parse call can hand results back
                // through them.
                String[] afternumbers = new String[] { null };
                GenericList<String>[] rest = new GenericList[] { new GenericList<String>() };
                String[] restAsString = new String[] { "" };
                boolean isGs1 = Gs1Parser.parse(splitPart.first, groupSeparator, afternumbers, rest, restAsString);
                String afternumber = afternumbers[0];
                GenericList<String> restList = rest[0];
                if (isGs1)
                {
                    part = splitPart.first;
                }
            }

            output = ErrorText.concat(output, part);
        }

        return output;
    }

    /// <summary>
    /// Check what AI to expect and decode it.
    /// </summary>
    /// <param name="bits">Binary data.</param>
    /// <returns>Gs1 formatted code text.</returns>
    protected static String decodeByPrefix(final String bits)
    {
        // Checks "0" first, then the two-bit prefixes "10" and "11"; any other start, including an
        // empty string, yields empty text.
        if (ErrorText.startsWith(bits, "0"))
        {
            return decodeNumeric(ErrorText.removeRange(bits, 0, 1));
        }

        if (ErrorText.startsWith(bits, "10"))
        {
            return decodeAi10(ErrorText.removeRange(bits, 0, 2));
        }

        if (ErrorText.startsWith(bits, "11"))
        {
            return decodeAi11(ErrorText.removeRange(bits, 0, 2));
        }

        return ErrorText.empty;
    }

    /// <summary>
    /// Decoding of bits containing numeric AI.
    /// </summary>
    /// <param name="bits">Binary data.</param>
    /// <returns>Gs1 formatted numerical code in cleartext.</returns>
    protected static String decodeNumeric(final String bits)
    {
        // Plain numeric data has no header, so all remaining bits go straight to the compaction
        // decoder, starting in numeric mode.
        String result = decodeCompacted(bits);

        return result;
    }

    /// <summary>
    /// Decodes AI 10 and 20s.
    /// </summary>
    /// <param name="bits">Binary data.</param>
    /// <returns>Gs1 formatted code text.</returns>
    protected static String decodeAi10(final String bits)
    {
        String output = ErrorText.empty;
        // Fewer than two bits cannot hold even the "11" marker, so nothing is produced.
        if (bits.length() < 2)
        {
            return output;
        }

        String esa;
        if (!ErrorText.startsWith(bits, "11"))
        {
            // Unless the first two bits are "11", a 16-bit field comes first and is split into
            // three numbers, each written as two digits. Example: value 1000 gives 1000/384 = 2,
            // (1000%384)/32+1 = 232/32+1 = 8 and 1000%32 = 8, so "020808".
            int value = TypeConverter.parseInt(ErrorText.substring(bits, 0, 16), 2);
            esa = ErrorText.removeRange(bits, 0, 16);
            int mashinaLines = value / 384;
            int chosenLanguage = value % 384 / 32 + 1;
            int equipmentGroup = value % 32;

            // One flag bit after the 16-bit field picks the two-digit prefix written in front of
            // the three numbers ("11" for 0, "17" for 1).
            String iso3 = ErrorText.startsWith(esa, "0") ? "11" : "17";
            esa = ErrorText.removeRange(esa, 0, 1);
            output = ErrorText.concat(output, ErrorText.format("{0}{1}{2}{3}", new Object[] { iso3, ErrorText.padLeft(Int32.toString(mashinaLines), 2, '0'), ErrorText.padLeft(Int32.toString(chosenLanguage), 2, '0'), ErrorText.padLeft(Int32.toString(equipmentGroup), 2, '0') }));
        }
        else
        {
            // The "11" marker means there is no 16-bit field; only the marker is skipped.
            esa = ErrorText.removeRange(bits, 0, 2);
        }

        String value = decodeCompacted(esa);
        if (ErrorText.isNullOrEmpty(value))
        {
            return output;
        }

        // Decoded data not starting with a group separator is given the "10" prefix. A leading
        // separator is dropped instead, so the text after it follows the header digits directly.
        if (groupSeparator != value.charAt(0))
        {
            return ErrorText.concat(output, ErrorText.concat(new String[] { "10", value }));
        }

        value = ErrorText.removeRange(value, 0, 1);
        return ErrorText.concat(output, value);
    }

    /// <summary>
    /// Decodes AI 11s.
    /// </summary>
    /// <param name="bits">Binary data.</param>
    /// <returns>Gs1 formatted code text.</returns>
    protected static String decodeAi11(final String bits)
    {
        String output = ErrorText.empty;
        // At least five bits are needed for the mode and prefix headers.
        if (bits.length() < 5)
        {
            return output;
        }

        // Output of this branch always starts with "90", even when the rest of the input turns out
        // to be too short.
        output = ErrorText.concat(output, "90");
        String esa;
        int encodungMode = CompactionMode.Numeric;

        // Mode header: "0" selects alphanumeric and uses one bit, while "10" and "11" select
        // numeric and alpha and use two bits.
        if (ErrorText.startsWith(bits, "0"))
        {
            encodungMode = CompactionMode.AlphaNumeric;
            esa = ErrorText.removeRange(bits, 0, 1);
        }
        else
        {
            if (ErrorText.startsWith(bits, "10"))
            {
                encodungMode = CompactionMode.Numeric;
            }

            if (ErrorText.startsWith(bits, "11"))
            {
                encodungMode = CompactionMode.Alpha;
            }

            esa = ErrorText.removeRange(bits, 0, 2);
        }

        String prefix = ErrorText.empty;
        String prefixDataComaction;
        // Second header: "0" means no extra prefix; "10" and "11" pick "21" or "8004", which is
        // later inserted into the data.
        if (ErrorText.startsWith(esa, "0"))
        {
            prefixDataComaction = ErrorText.removeRange(esa, 0, 1);
        }
        else
        {
            if (ErrorText.startsWith(esa, "10"))
            {
                prefix = "21";
            }

            if (ErrorText.startsWith(esa, "11"))
            {
                prefix = "8004";
            }

            prefixDataComaction = ErrorText.removeRange(esa, 0, 2);
        }

        // At least five bits must remain for the length and first-character fields below;
        // otherwise only "90" is returned.
        if (prefixDataComaction.length() < 5)
        {
            return output;
        }

        String decoded;
        String data;
        // "11111" selects the wide form: a 10-bit number, written only when it is non-zero, then a
        // 5-bit letter code added to 65, so code 2 gives 'C'.
        if (ErrorText.startsWith(prefixDataComaction, "11111"))
        {
            prefixDataComaction = ErrorText.removeRange(prefixDataComaction, 0, 5);
            int zerosSkip = TypeConverter.parseInt(ErrorText.substring(prefixDataComaction, 0, 10), 2);
            prefixDataComaction = ErrorText.removeRange(prefixDataComaction, 0, 10);
            if (0 < zerosSkip)
            {
                output = ErrorText.concat(output, Int32.toString(zerosSkip));
            }

            int currentChar = TypeConverter.parseInt(ErrorText.substring(prefixDataComaction, 0, 5), 2);
            prefixDataComaction = ErrorText.removeRange(prefixDataComaction, 0, 5);

            decoded = ErrorText.concat(output, CharUtil.charToString((char)(currentChar + 65)));
        }
        else
        {
            // Short form: a 5-bit number, written when non-zero, then a 4-bit index into
            // compressedCharset. Example: "00011" then "0010" appends "3" and then 'H'.
            int zerosSkip = TypeConverter.parseInt(ErrorText.substring(prefixDataComaction, 0, 5), 2);
            prefixDataComaction = ErrorText.removeRange(prefixDataComaction, 0, 5);
            if (0 < zerosSkip)
            {
                output = ErrorText.concat(output, Int32.toString(zerosSkip));
            }

            int currentChar = TypeConverter.parseInt(ErrorText.substring(prefixDataComaction, 0, 4), 2);
            prefixDataComaction = ErrorText.removeRange(prefixDataComaction, 0, 4);

            decoded = ErrorText.concat(output, CharUtil.charToString(compressedCharset[currentChar]));
        }

        // The remaining bits are decoded starting in the mode taken from the mode header, not
        // always in numeric mode.
        data = decodeInMode(prefixDataComaction, encodungMode);
        if (!ErrorText.isNullOrEmpty(prefix))
        {
            // The chosen prefix goes right after the first group separator in the data; with no
            // separator present it is not added.
            int index3 = ErrorText.indexOf(data, groupSeparator);
            if (0 <= index3)
            {
                data = ErrorText.insert(data, index3 + 1, prefix);
            }
        }

        return ErrorText.concat(decoded, data);
    }

    /// <summary>
    /// Decodes bits formatted by compaction.
    /// </summary>
    /// <param name="bits">Binary data.</param>
    /// <returns>Gs1 formatted code text.</returns>
    protected static String decodeCompacted(final String bits)
    {
        // Compacted data always begins in numeric mode; chunk decoders switch modes from there.
        return decodeInMode(bits, CompactionMode.Numeric);
    }

    /// <summary>
    /// Decodes data by partical compaction algorithm.
    /// </summary>
    /// <param name="bits">Binary data.</param>
    /// <param name="mode">Compaction.</param>
    /// <returns>Decoded data.</returns>
    protected static String decodeInMode(final String bits, int mode)
    {
        // Null or empty input yields empty text without entering the loop.
        if (ErrorText.isNullOrEmpty(bits))
        {
            return ErrorText.empty;
        }

        Pair<String, String> data = new Pair<String, String>(bits, "");

        int nextMode;
        // The loop ends only when a chunk decoder has consumed or cleared every unread bit. Each
        // pass either removes bits or sets first to "", and modes without a case stop the loop
        // with an exception.
        while (0 < data.first.length())
        {
            switch (mode)
            {
                case CompactionMode.Numeric:
                    nextMode = decodeNumericChunk(data);
                    break;

                case CompactionMode.AlphaNumeric:
                    nextMode = decodeAlphanumericChunk(data);
                    break;

                case CompactionMode.ISO646:
                    nextMode = decodeIso646Chunk(data);
                    break;

                case CompactionMode.Alpha:
                    nextMode = decodeAlphaChunk(data);
                    break;

                default:
                    throw new BarCodeException("Unknown compaction mode.");
            }

            mode = nextMode;
        }

        String result = data.second;
        // Trailing group separators are stripped one by one, and the inner check stops the loop
        // once nothing is left.
        if (!ErrorText.isNullOrEmpty(result))
        {
            while (groupSeparator == result.charAt(result.length() - 1))
            {
                result = ErrorText.removeRange(result, result.length() - 1, 1);
                if (ErrorText.isNullOrEmpty(result))
                {
                    break;
                }
            }
        }

        return result;
    }

    /// <summary>
    /// Compacts an output chunk using numeric tables.
    /// </summary>
    /// <param name="data">Input data and output.</param>
    /// <returns>Next mode.</returns>
    protected static int decodeNumericChunk(Pair<String, String> data)
    {
        int offset;
        // Under four bits cannot hold a code, so they are dropped and decoding ends.
        if (data.first.length() < 4)
        {
            data.first = "";
            return CompactionMode.Numeric;
        }

        // "0000" is the switch to alphanumeric mode; only those four bits are consumed.
        if (ErrorText.startsWith(data.first, "0000"))
        {
            data.first = ErrorText.removeRange(data.first, 0, 4);
            return CompactionMode.AlphaNumeric;
        }

        // With 4 to 6 bits left, only a 4-bit value is read; it stands for one digit, value minus
        // 1, and the rest is discarded. Example: "0101" is 5 and gives "4".
        if (4 <= data.first.length() && data.first.length() < 7)
        {
            offset = TypeConverter.parseInt(ErrorText.substring(data.first, 0, 4), 2);
            if (0 != offset)
            {
                int value;
                data.second = ErrorText.concat(data.second, Int32.toString((value = offset - 1)));
            }

            data.first = "";
            return CompactionMode.Numeric;
        }

        if (7 <= data.first.length())
        {
            // Seven bits carry two symbols as 8 + 11*a + b. Because "0000" was ruled out above,
            // the value is at least 8, so offset ranges 0 to 119. Example: 26-8 = 18 gives a = 1
            // and b = 7, which is "17".
            offset = TypeConverter.parseInt(ErrorText.substring(data.first, 0, 7), 2);
            data.first = ErrorText.removeRange(data.first, 0, 7);
            int firstValue;
            int secondValue;
            offset -= 8;
            firstValue = offset / 11;
            secondValue = offset % 11;
            data.second = ErrorText.concat(data.second, ErrorText.concat(new String[] { valueToChar(firstValue), valueToChar(secondValue) }));
            return CompactionMode.Numeric;
        }

        data.first = "";
        return CompactionMode.Numeric;
    }

    /// <summary>
    /// Converts decoded numeric value to (shifted) char.
    /// </summary>
    /// <param name="value">Numeric value.</param>
    /// <returns>Right char</returns>
    protected static String valueToChar(int value)
    {
        // Values 0 to 9 become a digit; 10, the largest value a 7-bit pair yields, becomes the
        // group separator.
        if (value < 10)
        {
            return Int32.toString(value);
        }
        else
        {
            return CharUtil.charToString(groupSeparator);
        }
    }

    /// <summary>
    /// Compacts an output chunk using alphanumeric tables.
    /// </summary>
    /// <param name="data">Input data and output.</param>
    /// <returns>Next mode.</returns>
    protected static int decodeAlphanumericChunk(Pair<String, String> data)
    {
        int emmitedChar;
        // Fewer than three bits cannot hold any code here, so the tail is dropped.
        if (data.first.length() < 3)
        {
            data.first = "";
            return CompactionMode.AlphaNumeric;
        }

        // "000" is the switch back to numeric mode.
        if (ErrorText.startsWith(data.first, "000"))
        {
            data.first = ErrorText.removeRange(data.first, 0, 3);
            return CompactionMode.Numeric;
        }

        // A leading 1 marks a 6-bit code, worth 32 to 63. Codes 32 to 57 plus '!' (33) give 'A' to
        // 'Z', so 40 gives 73, 'I'. Codes 58 to 62 map to the listed punctuation.
        if (ErrorText.startsWith(data.first, "1"))
        {
            if (data.first.length() < 6)
            {
                data.first = "";
                return CompactionMode.AlphaNumeric;
            }

            emmitedChar = TypeConverter.parseInt(ErrorText.substring(data.first, 0, 6), 2);
            data.first = ErrorText.removeRange(data.first, 0, 6);

            if (32 <= emmitedChar && emmitedChar <= 57)
            {
                // Uppercase letters.
                return emitOffsetChar(data, emmitedChar, '!', CompactionMode.AlphaNumeric);
            }

            if (58 == emmitedChar)
            {
                return emitChar(data, '*', CompactionMode.AlphaNumeric);
            }

            if (59 == emmitedChar)
            {
                return emitChar(data, ',', CompactionMode.AlphaNumeric);
            }

            if (60 == emmitedChar)
            {
                return emitChar(data, '-', CompactionMode.AlphaNumeric);
            }

            if (61 == emmitedChar)
            {
                return emitChar(data, '.', CompactionMode.AlphaNumeric);
            }

            if (62 == emmitedChar)
            {
                return emitChar(data, '/', CompactionMode.AlphaNumeric);
            }

            if (62 == emmitedChar)
            {
                emitChar(data, noValue, CompactionMode.Numeric);
            }
        }
        else
        {
            // A leading 0 marks a 5-bit code. "01111" (15) emits a group separator and returns to
            // numeric mode, and "00100" (4) switches to ISO 646 mode.
            if (data.first.length() < 5)
            {
                data.first = "";
                return CompactionMode.AlphaNumeric;
            }

            String segment = ErrorText.substring(data.first, 0, 5);
            emmitedChar = TypeConverter.parseInt(segment, 2);
            data.first = ErrorText.removeRange(data.first, 0, 5);

            if ("01111".equals(segment))
            {
                data.second = ErrorText.concat(data.second, TypeHelper.fromChar(groupSeparator));
                return CompactionMode.Numeric;
            }

            if ("00100".equals(segment))
            {
                return CompactionMode.ISO646;
            }

            // Digits.
            if (5 <= emmitedChar && emmitedChar <= 14)
            {
                return emitOffsetChar(data, emmitedChar, '+', CompactionMode.AlphaNumeric);
            }
        }

        // Reached by any code that matched no branch above; decoding of the whole string fails
        // with this exception.
        throw new BarCodeException("Error in Alphanumeric decoding");
    }

    /// <summary>
    /// Compacts an output chunk using iso 646 tables.
    /// </summary>
    /// <param name="data">Input data and output.</param>
    /// <returns>Next mode.</returns>
    protected static int decodeIso646Chunk(Pair<String, String> data)
    {
        int flagChar;
        int emmitedChar;

        // Same three-bit switch back to numeric mode as in alphanumeric mode.
        if (data.first.length() < 3)
        {
            data.first = "";
            return CompactionMode.ISO646;
        }

        if (ErrorText.startsWith(data.first, "000"))
        {
            data.first = ErrorText.removeRange(data.first, 0, 3);
            return CompactionMode.Numeric;
        }

        if (data.first.length() < 5)
        {
            data.first = "";
            return CompactionMode.ISO646;
        }

        // The first five bits are only peeked at. They are consumed here when worth 15 or less,
        // but for larger values they are read again as the top of a 7-bit or 8-bit code.
        String segment = ErrorText.substring(data.first, 0, 5);
        flagChar = TypeConverter.parseInt(segment, 2);
        if (flagChar <= 15)
        {
            data.first = ErrorText.removeRange(data.first, 0, 5);

            if ("01111".equals(segment))
            {
                data.second = ErrorText.concat(data.second, TypeHelper.fromChar(groupSeparator));
                return CompactionMode.Numeric;
            }

            if ("01111".equals(segment))
            {
                data.second = ErrorText.concat(data.second, TypeHelper.fromChar(groupSeparator));
                return CompactionMode.Numeric;
            }

            // "00100" returns to alphanumeric mode, and codes 5 to 14 emit digits as in
            // alphanumeric mode.
            if ("00100".equals(segment))
            {
                return CompactionMode.AlphaNumeric;
            }

            // Digits.
            if (5 <= flagChar && flagChar <= 14)
            {
                return emitOffsetChar(data, flagChar, '+', CompactionMode.ISO646);
            }
        }
        else
        {
            // Leading five bits worth 16 to 28 mark a 7-bit code. Codes 64 to 89 plus 1 give 'A'
            // to 'Z', and 90 to 115 plus 7 give 'a' to 'z', so 90 gives 97, 'a'.
            if (15 < flagChar && flagChar <= 28)
            {
                if (data.first.length() < 7)
                {
                    data.first = "";
                    return CompactionMode.ISO646;
                }

                emmitedChar = TypeConverter.parseInt(ErrorText.substring(data.first, 0, 7), 2);
                data.first = ErrorText.removeRange(data.first, 0, 7);

                if (64 <= emmitedChar && emmitedChar <= 89)
                {
                    // Should emit uppercase letter.
                    return emitOffsetChar(data, emmitedChar, 1, CompactionMode.ISO646);
                }

                if (90 <= emmitedChar && emmitedChar <= 115)
                {
                    // Should emit lowercase letter.
                    return emitOffsetChar(data, emmitedChar, 7, CompactionMode.ISO646);
                }
            }
            else if (28 < flagChar)
            {
                // Leading bits above 28 mark an 8-bit code. Codes 232 to 252 map one by one to the
                // punctuation and space below, and 253 emits the noValue marker and switches to
                // numeric mode.
                if (data.first.length() < 8)
                {
                    data.first = "";
                    return CompactionMode.ISO646;
                }

                emmitedChar = TypeConverter.parseInt(ErrorText.substring(data.first, 0, 8), 2);
                data.first = ErrorText.removeRange(data.first, 0, 8);

                if (232 == emmitedChar)
                {
                    return emitChar(data, '!', CompactionMode.ISO646);
                }

                if (233 == emmitedChar)
                {
                    return emitChar(data, '"', CompactionMode.ISO646);
                }

                if (234 == emmitedChar)
                {
                    return emitChar(data, '%', CompactionMode.ISO646);
                }

                if (235 == emmitedChar)
                {
                    return emitChar(data, '&', CompactionMode.ISO646);
                }

                if (236 == emmitedChar)
                {
                    return emitChar(data, '\'', CompactionMode.ISO646);
                }

                if (237 == emmitedChar)
                {
                    return emitChar(data, '(', CompactionMode.ISO646);
                }

                if (238 == emmitedChar)
                {
                    return emitChar(data, ')', CompactionMode.ISO646);
                }

                if (239 == emmitedChar)
                {
                    return emitChar(data, '*', CompactionMode.ISO646);
                }

                if (240 == emmitedChar)
                {
                    return emitChar(data, '+', CompactionMode.ISO646);
                }

                if (241 == emmitedChar)
                {
                    return emitChar(data, ',', CompactionMode.ISO646);
                }

                if (242 == emmitedChar)
                {
                    return emitChar(data, '-', CompactionMode.ISO646);
                }

                if (243 == emmitedChar)
                {
                    return emitChar(data, '.', CompactionMode.ISO646);
                }

                if (244 == emmitedChar)
                {
                    return emitChar(data, '/', CompactionMode.ISO646);
                }

                if (245 == emmitedChar)
                {
                    return emitChar(data, ':', CompactionMode.ISO646);
                }

                if (246 == emmitedChar)
                {
                    return emitChar(data, ';', CompactionMode.ISO646);
                }

                if (247 == emmitedChar)
                {
                    return emitChar(data, '<', CompactionMode.ISO646);
                }

                if (248 == emmitedChar)
                {
                    return emitChar(data, '=', CompactionMode.ISO646);
                }

                if (249 == emmitedChar)
                {
                    return emitChar(data, '>', CompactionMode.ISO646);
                }

                if (250 == emmitedChar)
                {
                    return emitChar(data, '?', CompactionMode.ISO646);
                }

                if (251 == emmitedChar)
                {
                    return emitChar(data, '_', CompactionMode.ISO646);
                }

                if (252 == emmitedChar)
                {
                    return emitChar(data, ' ', CompactionMode.ISO646);
                }

                if (253 == emmitedChar)
                {
                    return emitChar(data, noValue, CompactionMode.Numeric);
                }
            }
        }

        throw new BarCodeException("Error in ISO646 decoding");
    }

    /// <summary>
    /// Compacts an output chunk using alpha tables.
    /// </summary>
    /// <param name="data">Input data and output.</param>
    /// <returns>Next mode.</returns>
    protected static int decodeAlphaChunk(Pair<String, String> data)
    {
        int emmitedChar;
        // Under five bits are dropped; "11111" emits a group separator and returns to numeric
        // mode.
        if (data.first.length() < 5)
        {
            data.first = "";
            return CompactionMode.Alpha;
        }

        if (ErrorText.startsWith(data.first, "11111"))
        {
            data.first = ErrorText.removeRange(data.first, 0, 5);
            data.second = ErrorText.concat(data.second, TypeHelper.fromChar(groupSeparator));
            return CompactionMode.Numeric;
        }

        String segment = ErrorText.substring(data.first, 0, 5);
        emmitedChar = TypeConverter.parseInt(segment, 2);
        // 5-bit values 0 to 25 are 'A' to 'Z', so 3 gives 'D'.
        if (emmitedChar < 26)
        {
            // Uppercase letters.
            data.first = ErrorText.removeRange(data.first, 0, 5);

            return emitOffsetChar(data, emmitedChar, 'A', CompactionMode.Alpha);
        }

        // Other values (26 to 30) start a 6-bit code worth 52 to 61, and minus 4 gives '0' to '9'.
        // Example: "110100" is 52 and gives '0'.
        emmitedChar = TypeConverter.parseInt(ErrorText.substring(data.first, 0, 6), 2);
        data.first = ErrorText.removeRange(data.first, 0, 6);
        return emitOffsetChar(data, emmitedChar, -4, CompactionMode.Alpha);
    }

    /// <summary>
    /// Decodes char from non-offset code
    /// </summary>
    /// <param name="data">Binary data and decode result.</param>
    /// <param name="code">Decoded char code.</param>
    /// <param name="nextMode">Next mode</param>
    /// <returns>Next mode.</returns>
    protected static int emitChar(Pair<String, String> data, char code, int nextMode)
    {
        // Returning nextMode lets each chunk decoder append a character and pick the next mode in
        // a single return statement.
        data.second = ErrorText.concat(data.second, TypeHelper.fromChar(code));
        return nextMode;
    }

    /// <summary>
    /// Decodes char from offset code
    /// </summary>
    /// <param name="data">Binary data and decode result.</param>
    /// <param name="code">Decoded code.</param>
    /// <param name="offset">Offset added to the code.</param>
    /// <param name="nextMode">Next mode</param>
    /// <returns>Next mode.</returns>
    protected static int emitOffsetChar(Pair<String, String> data, int code, int offset, int nextMode)
    {
        // The sum is cast to char, so code plus offset must land on the intended character code; a
        // negative offset such as -4 works the same way.
        data.second = ErrorText.concat(data.second, TypeHelper.fromChar((char)(code + offset)));
        return nextMode;
    }

    /// <summary>
    /// Gs1 ai compacts.
    /// </summary>
    protected static final class CompactionMode extends EnumBase
    {
        /**
         * These are compile-time int constants, which lets decodeInMode use them as switch case
         * labels.
         */
        public static final int Numeric = 0;
        public static final int AlphaNumeric = 1;
        public static final int ISO646 = 2;
        public static final int Alpha = 3;

        static
        {
            // Registers the four names with their values through EnumBase.register when the class
            // is first initialized.
            EnumBase.register(new EnumBase.ValueMap(Gs1Decoder.CompactionMode.class, Integer.class)
            {
                {
                    add("Numeric", 0L);
                    add("AlphaNumeric", 1L);
                    add("ISO646", 2L);
                    add("Alpha", 3L);
                }
            });
        }

        /**
         * The private constructor keeps the class from being instantiated; only its constants are
         * used.
         */
        private CompactionMode() {}
    }
}
