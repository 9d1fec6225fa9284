/*
 * Converts a DataBar Expanded bit string, held as a String of '0' and '1' characters, into
 * bracketed GS1 element text. decode strips a leading flag bit, parseHeader picks the method
 * prefix, and decodeByMode sends the rest to a method decoder that builds fixed fields and passes
 * the remaining bits to decompress. decompress is a three-state machine whose helpers share one
 * mutable Pair of unread bits and output text. Field separators are written as '\n' until
 * formatDecoded settles their final form. Any exception inside a method decoder becomes an empty
 * result.
 */
package com.belvovio.signature.internal.core.api.barcode.internal.decoders;

import com.belvovio.signature.internal.core.api.barcode.BarCodeException;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BarCodeRecognitionException;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.core.api.barcode.internal.gs1.BitListUtils;
import com.belvovio.signature.internal.c.a.b.internal.gs1.Gs1Parser;
import com.belvovio.signature.internal.core.api.barcode.internal.tuples.Counts;
import com.belvovio.signature.internal.core.api.barcode.internal.tuples.Pair;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.barcode.checksum.Checksum;
import com.belvovio.signature.internal.barcode.checksum.ChecksumFactory;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.arrayutil.TypeConverter;

/**
 * All members are static and the class keeps no state between calls.
 */
public class EciUtils {

    /**
     * Marker written into decoded text wherever a field separator occurs. decompress,
     * decodeAlphanumericMode and decodeIso646Mode write a literal '\n', so those places must stay
     * equal to this value.
     */
    protected static final char separator = '\n';

    /**
     * Returns the header flag paired with the text. Inputs under 36 characters yield (false,
     * empty) without parsing. isRemoveEmbeddedSeparator is unboxed when passed to formatDecoded,
     * so null throws NullPointerException. If a method decoder fails, the flag is still returned,
     * paired with formatDecoded applied to an empty string.
     */
    public static Pair<Boolean, String> decode(String inputBits, Boolean isRemoveEmbeddedSeparator)
    {
        if (inputBits.length() < 36)
            return new Pair<Boolean, String>(false, StringHelper.EMPTY);

        Counts<Boolean, String, String> counts = parseHeader(inputBits);
        Boolean isGS1 = counts.first;

        // An empty mode means none of the method prefixes matched the characters after the flag.
        if (StringHelper.isNullOrEmpty(counts.second))
            return new Pair<Boolean, String>(false, StringHelper.EMPTY);

        String result = formatDecoded(decodeByMode(counts.second, counts.third), isRemoveEmbeddedSeparator);

        return new Pair<Boolean, String>(isGS1, result);
    }
    /**
     * Tries two forms before falling back: first the normalized text, then the normalized text
     * with every separator removed. The first form Gs1Parser accepts is returned. Exceptions from
     * either attempt are ignored, so the fallback still runs.
     */
    protected static String formatDecoded(String decoded, boolean strip)
    {
        try {
            String temp = "";
            temp = BitListUtils.normalize(decoded);
            if (isDecodable(temp)) {
                return temp;
            } else {
                temp = decoded.replace(Character.toString(separator), "");
                temp = BitListUtils.normalize(temp);
                if (isDecodable(temp))
                    return temp;
            }
        } catch (Exception e) {
            // do nothing
        }

        // In the fallback, strip drops every separator; otherwise each separator becomes the
        // literal text <FNC1>, so "(10)AB", a separator and "(21)7" give "(10)AB<FNC1>(21)7".
        if (strip) {
            return decoded.replace(Character.toString(separator), "");
        } else {
            return decoded.replace(Character.toString(separator), "<FNC1>");
        }
    }

    protected static boolean isDecodable(String text)
    {
        // Only the boolean from tryParse is used. The arrays are one-slot output arguments that
        // are thrown away afterwards.
        GenericList<String>[] elements = new GenericList[1];
        elements[0] = new GenericList<String>();

        return Gs1Parser.tryParse(text, separator, new String[1], elements, new String[]{""});
    }
    /**
     * Reads the first character as the flag, then matches a method prefix on the rest. '1' takes
     * one bit as the mode, '00' two, '010' four, '0110' five and '0111' seven. Returns (flag,
     * mode, remaining data).
     */
    protected static Counts<Boolean, String, String> parseHeader(String input)
    {
        boolean isGS1 = input.charAt(0) == '1';
        input = StringHelper.removeRange(input, 0, 1);

        String mode = "";
        String data = "";

        // The prefixes are mutually exclusive, so their order does not matter. Characters other
        // than 0 and 1 at this point leave both mode and data empty.
        if (input.startsWith("1"))
        {
            mode = input.substring(0, 1);
            data = StringHelper.removeRange(input, 0, 1);
        }
        else if (input.startsWith("00"))
        {
            mode = input.substring(0, 2);
            data = StringHelper.removeRange(input, 0, 2);
        }
        else if (input.startsWith("010"))
        {
            // The mode here is four bits, so the bit after '010' tells '0100' from '0101'.
            mode = input.substring(0, 4);
            data = StringHelper.removeRange(input, 0, 4);
        }
        else if (input.startsWith("0110"))
        {
            // The fifth bit tells '01100' from '01101'.
            mode = input.substring(0, 5);
            data = StringHelper.removeRange(input, 0, 5);
        }
        else if (input.startsWith("0111"))
        {
            mode = input.substring(0, 7);
            data = StringHelper.removeRange(input, 0, 7);
        }

        // These methods carry two more header bits ahead of the data, and they are dropped unread.
        // For example, flag 0, mode 1 and then bits 01 leave the data starting at the fifth
        // character.
        if (mode.equals("1") || mode.equals("00") || mode.equals("01100") || mode.equals("01101"))
        {
            data = StringHelper.removeRange(data, 0, 2);
        }

        return new Counts<Boolean, String, String>(isGS1, mode, data);
    }
    /**
     * Dispatches on the exact mode string, and an unrecognised mode gives empty text. Every
     * exception from the decoders is caught here, including short-data checks and bad compaction
     * codes, so a failure looks the same as empty data to callers.
     */
    protected static String decodeByMode(String mode, String data)
    {
        String result = StringHelper.EMPTY;

        try
        {
            // All eight seven-bit codes starting 0111 go to decodeVariableWeight, which maps each
            // code to its own pair of identifiers.
            boolean isMode7Bits = mode.equals("0111000") ||
                    mode.equals("0111001") ||
                    mode.equals("0111010") ||
                    mode.equals("0111011") ||
                    mode.equals("0111100") ||
                    mode.equals("0111101") ||
                    mode.equals("0111110") ||
                    mode.equals("0111111");

            if (isMode7Bits)
            {
                result = decodeVariableWeight(mode, data);
            }
            else if (mode.equals("0100"))
            {
                result = decodeWeightKg(data);
            }
            else if (mode.equals("0101"))
            {
                result = decodeWeightLb(data);
            }
            else if (mode.equals("01100"))
            {
                result = decodeDateAmount(data);
            }
            else if (mode.equals("01101"))
            {
                result = decodeDateAmountAi393(data);
            }
            else if (mode.equals("1"))
            {
                result = decodeGtinPlusPayload(data);
            }
            else if (mode.equals("00"))
            {
                result = decodeGeneralPayload(data);
            }
        }
        catch (Exception e)
        {
            result = StringHelper.EMPTY;
        }

        return result;
    }

    /**
     * Needs at least 44 bits: four bits for a leading digit, then four 10-bit groups of three
     * digits each. Compacted data follows.
     */
    protected static String decodeGtinPlusPayload(String data)
    {
        String result = "";
        if (data.length() < 44)
        {
            throw new BarCodeRecognitionException("Databar Expanded - unexpected packed data field for method coding = 1.");
        }
        else
        {
            String gtinText = "";

            // A 4-bit value of 10 or more prints as two digits and makes the later 13-digit check
            // fail.
            String phase6group = Integer.toString(TypeConverter.toInt32(data.substring(0, 4), 2));
            gtinText += phase6group;
            data = StringHelper.removeRange(data, 0, 4);

            for (int i = 0; i < 4; i++)
            {
                // Each 10-bit group prints as three digits, so 0000101101 = 45 becomes "045". A
                // value over 999 prints as four digits and also fails the length check.
                int ivalue = TypeConverter.toInt32(data.substring(0, 10), 2);
                data = StringHelper.removeRange(data, 0, 10);

                phase6group = StringHelper.padLeft(Integer.toString(ivalue), 3, '0');

                gtinText = gtinText + phase6group;
            }

            // A wrong length returns empty without throwing and without reading the compacted
            // data.
            if (gtinText.length() != 13) return "";

            String checkDigit = "";
            ChecksumFactory factory = new ChecksumFactory();
            // The check digit comes from the DataBar Expanded checksum over the 13 digits. If no
            // checksum object or no result is produced, the GTIN keeps only 13 digits.
            Checksum checkSum = factory.create(DecodeType.DATABAR_EXPANDED, gtinText);
            if (checkSum != null)
            {
                String tmp = checkSum.computeChecksum();
                if (tmp != null)
                    checkDigit = tmp;
            }

            gtinText = gtinText + checkDigit;

            result = "(01)" + gtinText;

            // Whatever follows the first 44 bits is compacted data.
            String tmp = decompress(data);

            result += tmp;
        }

        return result;
    }
    /**
     * Treats the whole data field as compacted data, so an empty field gives empty text.
     */
    protected static String decodeGeneralPayload(String data)
    {
        String result = "";
        if (data.length() < 0)
        {
            throw new BarCodeRecognitionException("Databar Expanded - unexpected packed data field for method coding = 00.");
        }
        else
        {
            String tmp = decompress(data);

            result += tmp;
        }

        return result;
    }
    /**
     * Needs 42 bits: 40 for the GTIN digits, then a 2-bit value that becomes the last digit of the
     * 392x identifier, then compacted data. For example, bits 11 give "(3923)".
     */
    protected static String decodeDateAmount(String data)
    {
        String result = "";

        if (data.length() < 42)
        {
            throw new BarCodeRecognitionException("Databar Expanded - unexpected packed data field for method coding = 01100.");
        }
        else
        {
            // decodeGtin does not shorten the caller's string, so the 40 GTIN bits are removed
            // here separately.
            result += decodeGtin(data);
            String restData = StringHelper.removeRange(data, 0, 40);

            int amount = TypeConverter.toInt32(restData.substring(0, 2), 2);
            restData = StringHelper.removeRange(restData, 0, 2);
            result += StringHelper.format("(392{0})", new Object[]{amount});

            String tmp = decompress(restData);
            result += tmp;
        }

        return result;
    }
    /**
     * Works like decodeDateAmount but uses identifier 393x and adds a 10-bit value printed as
     * three digits right after it, so 52 bits are required. For example, amount bits 01 and code
     * 0000000111 give "(3931)007".
     */
    protected static String decodeDateAmountAi393(String data)
    {
        String result = "";
        if (data.length() < 52)
        {
            throw new BarCodeRecognitionException("Databar Expanded - unexpected packed data field for method coding = 01101.");
        }
        else
        {
            result += decodeGtin(data);
            String restData = StringHelper.removeRange(data, 0, 40);

            int amount = TypeConverter.toInt32(restData.substring(0, 2), 2);
            restData = StringHelper.removeRange(restData, 0, 2);
            result += StringHelper.format("(393{0})", new Object[]{amount});
            int code = TypeConverter.toInt32(restData.substring(0, 10), 2);
            restData = StringHelper.removeRange(restData, 0, 10);

            String sCode = StringHelper.padLeft(Integer.toString(code), 3, '0');
            result = result + sCode;

            String tmp = decompress(restData);
            result += tmp;
        }

        return result;
    }
    /**
     * Needs 55 bits: 40 GTIN bits, then a 15-bit weight written after (3103) and left-padded to
     * six digits. For example, 1250 gives "(3103)001250". Bits after the 55th are not read.
     */
    protected static String decodeWeightKg(String data)
    {
        String result = "";
        if (data.length() < 55)
        {
            throw new BarCodeRecognitionException("Databar Expanded - unexpected packed data field for method coding = 0100.");
        }
        else
        {
            result += decodeGtin(data);

            String restData = StringHelper.removeRange(data, 0, 40);
            int weight = TypeConverter.toInt32(restData.substring(0, 15), 2);

            restData = StringHelper.removeRange(restData, 0, 15);

            result = result + "(3103)" + StringHelper.padLeft(Integer.toString(weight), 6, '0');
        }

        return result;
    }
    /**
     * Uses the same layout as decodeWeightKg. A weight of 10000 or more selects (3203) and has
     * 10000 subtracted; otherwise (3202) is used. So 12345 gives "(3203)002345" and 9999 gives
     * "(3202)009999".
     */
    protected static String decodeWeightLb(String data)
    {
        String result = "";
        if (data.length() < 55)
        {
            throw new BarCodeRecognitionException("Databar Expanded - unexpected packed data field for method coding = 0101.");
        }
        else
        {
            result += decodeGtin(data);
            String restData = StringHelper.removeRange(data, 0, 40);

            int weight = TypeConverter.toInt32(restData.substring(0, 15), 2);
            restData = StringHelper.removeRange(restData, 0, 15);

            boolean isAdvanced = 10000 <= weight;

            if (isAdvanced) weight = weight - 10000;

            result = result + (isAdvanced ? "(3203)" : "(3202)") + 
                    StringHelper.padLeft(Integer.toString(weight), 6, '0');
        }

        return result;
    }

    /**
     * The last mode bit picks the weight identifier prefix: 0 gives 310 and 1 gives 320. The two
     * bits before it pick the trailing identifier: 00 gives 11, 01 gives 13, 10 gives 15 and 11
     * gives 17. Needs 76 bits: 40 for the GTIN, 20 for the weight and 16 for the trailing field.
     */
    protected static String decodeVariableWeight(String mode, String data)
    {
        String result = "";
        String ai = "";
        String ekValue = "";

        switch (mode)
        {
            case "0111000":
                ai = "310";
                ekValue = "11";
                break;
            case "0111001":
                ai = "320";
                ekValue = "11";
                break;
            case "0111010":
                ai = "310";
                ekValue = "13";
                break;
            case "0111011":
                ai = "320";
                ekValue = "13";
                break;
            case "0111100":
                ai = "310";
                ekValue = "15";
                break;
            case "0111101":
                ai = "320";
                ekValue = "15";
                break;
            case "0111110":
                ai = "310";
                ekValue = "17";
                break;
            case "0111111":
                ai = "320";
                ekValue = "17";
                break;
            // Not reached through decodeByMode, which only passes these eight codes.
            default:
                throw new BarCodeRecognitionException("Databar Expanded - unexpected 7bits sub-mode.");
        }

        if (data.length() < 76)
        {
            throw new BarCodeRecognitionException("Databar Expanded - unexpected packed data field for method coding = 01 7 bits.");
        }
        else
        {
            result += decodeGtin(data);
            String restData = StringHelper.removeRange(data, 0, 40);

            // The 20-bit weight is padded to six digits, and its first digit becomes the fourth
            // digit of the identifier. For example, 123456 with prefix 310 gives "(3101)", and the
            // following digits form the value.
            int weight = TypeConverter.toInt32(restData.substring(0, 20), 2);
            restData = StringHelper.removeRange(restData, 0, 20);

            String sValue = StringHelper.padLeft(Integer.toString(weight), 6, '0');

            result = result + StringHelper.format("({0}{1})", new Object[]{ai, Character.valueOf(sValue.charAt(0))});
            sValue = StringHelper.padLeft(StringHelper.substring(sValue, 1, sValue.length() - 1), 6, '0');

            result += sValue;

            int ekBytes = TypeConverter.toInt32(restData.substring(0, 16), 2);
            // Values of 38400 or more append nothing and leave these 16 bits in place. Below that,
            // d0 = ekBytes / 384 stays under 100, d1 runs from 1 to 12 and d2 from 0 to 31, so
            // each fits in two digits.
            if (ekBytes < 38400)
            {
                // split the packed value into three two-digit parts
                int d0 = ekBytes / 384;
                // For example, 1000 gives d0 = 2, d1 = 232 / 32 + 1 = 8 and d2 = 8. These are
                // appended as "(11)020808" when the trailing identifier is 11.
                int d1 = (ekBytes % 384) / 32 + 1;
                int d2 = ekBytes % 32;

                restData = StringHelper.removeRange(restData, 0, 16);
                result += StringHelper.format("({0}){1}{2}{3}", new Object[]{ekValue,
                        StringHelper.padLeft(Integer.toString(d0), 2, '0'),
                        StringHelper.padLeft(Integer.toString(d1), 2, '0'),
                        StringHelper.padLeft(Integer.toString(d2), 2, '0')
                        });
            }

        }

        return result;
    }
    /**
     * Reads four 10-bit groups from the front of data into twelve digits. It then prefixes '9' to
     * compute the check digit over 13 digits and returns "(01)9" plus the twelve digits and the
     * check digit. Only the first 40 bits are read.
     */
    protected static String decodeGtin(String data)
    {
        String gtin = "";
        for (int i = 0; i < 4; i++)
        {
            int ivalue = TypeConverter.toInt32(data.substring(0, 10), 2);
            data = StringHelper.removeRange(data, 0, 10);

            String phase6group = StringHelper.padLeft(Integer.toString(ivalue), 3, '0');

            gtin = gtin + phase6group;
        }

        String gtinText = "9" + gtin;
        String checkDigit = "";
        ChecksumFactory factory = new ChecksumFactory();
        Checksum checkSum = factory.create(DecodeType.DATABAR_EXPANDED, gtinText);
        if (checkSum != null)
        {
            String tmp = checkSum.computeChecksum();
            if (tmp != null)
                checkDigit = tmp;
        }

        gtin = gtin + checkDigit;
        gtinText = "(01)9" + gtin;

        return gtinText;
    }
    /**
     * Runs a state machine that starts in numeric mode. The Pair holds the unread bits in first
     * and the decoded text in second. Each mode decoder reads from the front of first, appends to
     * second and returns the next mode. A decoder empties first when too few bits remain, which
     * ends the loop, so every step consumes bits, clears them or throws.
     */
    protected static String decompress(String input)
    {
        if (StringHelper.isNullOrEmpty(input)) return StringHelper.EMPTY;

        String result = "";

        CompactionMode enumCompationMode = CompactionMode.Numeric;

        Pair<String, String> p = new Pair<String, String>(input, result);

        while (0 < p.first.length())
        {
            switch (enumCompationMode)
            {
                case Numeric:
                    enumCompationMode = decodeNumericMode(p);
                    break;
                case AlphaNumeric:
                    enumCompationMode = decodeAlphanumericMode(p);
                    break;
                case ISO646:
                    enumCompationMode = decodeIso646Mode(p);
                    break;
                default:
                    throw new BarCodeException("Unknown compaction mode.");
            }

        }

        result = p.second;

        // drop trailing separators
        if (!StringHelper.isNullOrEmpty(result))
        {
            do
            {
                // A separator at the end has no field after it, so trailing separators are removed
                // one at a time until another character ends the string. A result made only of
                // separators becomes empty.
                if ('\n' == result.charAt(result.length() - 1))
                    result = StringHelper.removeRange(result, result.length() - 1, 1);
                else
                    break;
            }
            while (!StringHelper.isNullOrEmpty(result));
        }

        return result;
    }
    /**
     * Numeric mode reads 7-bit pairs. The 4-bit prefix 0000 switches to alphanumeric, and fewer
     * than seven remaining bits are read as one final 4-bit digit.
     */
    protected static CompactionMode decodeNumericMode(Pair<String, String> p)
    {
        if (p.first.length() < 4)
        {
            p.first = "";
            return CompactionMode.Numeric;
        }

        if (p.first.startsWith("0000"))
        {
            p.first = StringHelper.removeRange(p.first, 0, 4);
            return CompactionMode.AlphaNumeric;
        }

        // With 4 to 6 bits left, the first four bits give one digit equal to the value minus one,
        // so 0101 = 5 appends "4". All remaining bits are then discarded.
        if (4 <= p.first.length() && p.first.length() < 7)
        {
            int value = TypeConverter.toInt32(p.first.substring(0, 4), 2);

            if (0 != value)
                p.second += Integer.toString(value - 1);

            p.first = "";
            return CompactionMode.Numeric;
        }

        if (7 <= p.first.length())
        {
            int value = TypeConverter.toInt32(p.first.substring(0, 7), 2);
            p.first = StringHelper.removeRange(p.first, 0, 7);

            // Because 0000 was handled above, a 7-bit value here is at least 8, so the result
            // stays non-negative. It holds two base-11 digits: 1000000 = 64 gives 56, so d1 = 5
            // and d2 = 1, appending "51".
            value = value - 8;

            int d1 = value / 11;
            int d2 = value % 11;

            p.second += toNumericDigit(d1) + toNumericDigit(d2);

            return CompactionMode.Numeric;
        }

        p.first = "";
        return CompactionMode.Numeric;
    }
    /**
     * Digits 0 to 9 print as themselves. The value 10 is the only larger digit a base-11 split of
     * seven bits can give, and it prints as the separator.
     */
    protected static String toNumericDigit(int value)
    {
        if (value < 10)
        {
            return Integer.toString(value);
        }
        else
        {
            return Character.toString(separator);
        }
    }
    /**
     * Decodes one alphanumeric code. The bits 000 return to numeric, codes starting with 1 take
     * six bits, and other codes take five. Too few bits for the next code end the data.
     */
    protected static CompactionMode decodeAlphanumericMode(Pair<String, String> p)
    {
        if (p.first.length() < 3)
        {
            p.first = "";
            return CompactionMode.AlphaNumeric;
        }

        if (p.first.startsWith("000"))
        {
            p.first = StringHelper.removeRange(p.first, 0, 3);
            return CompactionMode.Numeric;
        }
        else if (p.first.startsWith("1"))
        {
            if (p.first.length() < 6)
            {
                p.first = "";
                return CompactionMode.AlphaNumeric;
            }

            int value = TypeConverter.toInt32(p.first.substring(0, 6), 2);
            p.first = StringHelper.removeRange(p.first, 0, 6);

            // Six-bit values 32 to 57 plus 33 give 'A' to 'Z', so 100000 = 32 gives 'A'. Values 58
            // to 62 are single punctuation marks, and 63 falls through to the exception.
            if (32 <= value && value <= 57)
            {
                return appendOffsetChar(p, value, 33, CompactionMode.AlphaNumeric);
            }
            else if (58 == value)
            {
                return appendChar(p, '*', CompactionMode.AlphaNumeric);
            }
            else if (59 == value)
            {
                return appendChar(p, ',', CompactionMode.AlphaNumeric);
            }
            else if (60 == value)
            {
                return appendChar(p, '-', CompactionMode.AlphaNumeric);
            }
            else if (61 == value)
            {
                return appendChar(p, '.', CompactionMode.AlphaNumeric);
            }
            else if (62 == value)
            {
                return appendChar(p, '/', CompactionMode.AlphaNumeric);
            }
        }
        else
        {
            if (p.first.length() < 5)
            {
                p.first = "";
                return CompactionMode.AlphaNumeric;
            }

            String s = p.first.substring(0, 5);
            int value = TypeConverter.toInt32(s, 2);
            p.first = StringHelper.removeRange(p.first, 0, 5);

            // The code 01111 writes a separator and returns to numeric, and 00100 switches to ISO
            // 646. Values 5 to 14 plus 43 give '0' to '9'.
            if (s.equals("01111"))
            {
                p.second += '\n';
                return CompactionMode.Numeric;
            }
            else if (s.equals("00100"))
            {
                return CompactionMode.ISO646;
            }
            else if (5 <= value && value <= 14)
            {
                return appendOffsetChar(p, value, 43, CompactionMode.AlphaNumeric);
            }
        }

        // Reached only by the six-bit value 63, because every five-bit case above returns.
        throw new BarCodeException("Error in Alphanumeric decoding");
    }
    /**
     * Lets each mode decoder append a character and report the next mode in a single return.
     */
    protected static CompactionMode appendChar(Pair<String, String> p, char c, CompactionMode nextMode)
    {
        p.second += c;
        return nextMode;
    }
    /**
     * Appends the character whose code is l + offset, so l = 7 with offset 43 gives '2'.
     */
    protected static CompactionMode appendOffsetChar(Pair<String, String> p, int l, int offset, CompactionMode nextMode)
    {
        p.second += (char)(l + offset);
        return nextMode;
    }
    /**
     * The bits 000 return to numeric. Otherwise the first five bits set the code length: up to 15
     * is a five-bit code as in alphanumeric mode, 16 to 28 a seven-bit letter, and above 28 an
     * eight-bit punctuation code. Longer codes are reread from their first bit.
     */
    protected static CompactionMode decodeIso646Mode(Pair<String, String> p)
    {
        if (p.first.length() < 3)
        {
            p.first = "";
            return CompactionMode.ISO646;
        }

        if (p.first.startsWith("000"))
        {
            p.first = StringHelper.removeRange(p.first, 0, 3);
            return CompactionMode.Numeric;
        }

        if (p.first.length() < 5)
        {
            p.first = "";
            return CompactionMode.ISO646;
        }

        String s = p.first.substring(0, 5);
        int value = TypeConverter.toInt32(s, 2);

        // Values 0 to 3 cannot reach here, since they begin with 000.
        if (value <= 15)
        {
            p.first = StringHelper.removeRange(p.first, 0, 5);

            if (s.equals("01111"))
            {
                p.second += '\n';
                return CompactionMode.Numeric;
            }
            else if (s.equals("00100"))
            {
                return CompactionMode.AlphaNumeric;
            }
            else if (5 <= value && value <= 14)
            {
                return appendOffsetChar(p, value, 43, CompactionMode.ISO646);
            }
            else
            {
                throw new BarCodeException("Error in ISO646 decoding");
            }
        }
        else if (15 < value && value <= 28)
        {
            if (p.first.length() < 7)
            {
                p.first = "";
                return CompactionMode.ISO646;
            }

            // These seven bits include the five already examined, so the value falls between 64
            // and 115. Values 64 to 89 plus 1 give 'A' to 'Z', and 90 to 115 plus 7 give 'a' to
            // 'z'. For example, 1011010 = 90 gives 'a'.
            value = TypeConverter.toInt32(p.first.substring(0, 7), 2);
            p.first = StringHelper.removeRange(p.first, 0, 7);

            if (64 <= value && value <= 89)
            {
                return appendOffsetChar(p, value, 1, CompactionMode.ISO646);
            }
            else if (90 <= value && value <= 115)
            {
                return appendOffsetChar(p, value, 7, CompactionMode.ISO646);
            }
            else
            {
                throw new BarCodeException("Error in ISO646 decoding");
            }
        }
        else if (28 < value)
        {
            if (p.first.length() < 8)
            {
                p.first = "";
                return CompactionMode.ISO646;
            }

            // Eight bits whose first five make 29 to 31 give values 232 to 255. Values 232 to 252
            // map to punctuation and space, and 253 to 255 throw.
            value = TypeConverter.toInt32(p.first.substring(0, 8), 2);
            p.first = StringHelper.removeRange(p.first, 0, 8);

            if (232 == value)
            {
                return appendChar(p, '!', CompactionMode.ISO646);
            }
            else if (233 == value)
            {
                return appendChar(p, '"', CompactionMode.ISO646);
            }
            else if (234 == value)
            {
                return appendChar(p, '%', CompactionMode.ISO646);
            }
            else if (235 == value)
            {
                return appendChar(p, '&', CompactionMode.ISO646);
            }
            else if (236 == value)
            {
                return appendChar(p, '\'', CompactionMode.ISO646);
            }
            else if (237 == value)
            {
                return appendChar(p, '(', CompactionMode.ISO646);
            }
            else if (238 == value)
            {
                return appendChar(p, ')', CompactionMode.ISO646);
            }
            else if (239 == value)
            {
                return appendChar(p, '*', CompactionMode.ISO646);
            }
            else if (240 == value)
            {
                return appendChar(p, '+', CompactionMode.ISO646);
            }
            else if (241 == value)
            {
                return appendChar(p, ',', CompactionMode.ISO646);
            }
            else if (242 == value)
            {
                return appendChar(p, '-', CompactionMode.ISO646);
            }
            else if (243 == value)
            {
                return appendChar(p, '.', CompactionMode.ISO646);
            }
            else if (244 == value)
            {
                return appendChar(p, '/', CompactionMode.ISO646);
            }
            else if (245 == value)
            {
                return appendChar(p, ':', CompactionMode.ISO646);
            }
            else if (246 == value)
            {
                return appendChar(p, ';', CompactionMode.ISO646);
            }
            else if (247 == value)
            {
                return appendChar(p, '<', CompactionMode.ISO646);
            }
            else if (248 == value)
            {
                return appendChar(p, '=', CompactionMode.ISO646);
            }
            else if (249 == value)
            {
                return appendChar(p, '>', CompactionMode.ISO646);
            }
            else if (250 == value)
            {
                return appendChar(p, '?', CompactionMode.ISO646);
            }
            else if (251 == value)
            {
                return appendChar(p, '_', CompactionMode.ISO646);
            }
            else if (252 == value)
            {
                return appendChar(p, ' ', CompactionMode.ISO646);
            }
            else
            {
                throw new BarCodeException("Error in ISO646 decoding");
            }
        }
        else
        {
            throw new BarCodeException("Error in ISO646 decoding");
        }
    }

    /**
     * States of decompress; each mode decoder returns the state to use for the next code.
     */
    protected enum CompactionMode {
        Numeric,
        AlphaNumeric,
        ISO646;

        /**
         * Returns a fresh array on each call, so a caller may change it without affecting other
         * callers.
         */
        public static CompactionMode[] copyValues()
        {
            return (CompactionMode[]) values().clone();
        }

        /**
         * Looks up a constant by its exact name. Enum.valueOf throws IllegalArgumentException for
         * an unknown name and NullPointerException for null.
         */
        public static CompactionMode fromName(String name)
        {
            return Enum.valueOf(CompactionMode.class, name);
        }
    }
}
