/*
 * Converts a boxed value of one supported kind (Boolean, Character, Byte, Short, Integer, Long,
 * Float, Double, DecimalValue, DateTime2, String) into another, and encodes byte arrays as Base64
 * text. Each public to-method first maps null to a neutral result, classifies the argument by
 * exact runtime class through findTypeCode, and switches to a per-pair helper; any other class is
 * cast to ArgumentValue and asked to convert itself. Narrowing helpers range-check and throw
 * OverflowException2, pairs with no meaning throw InvalidCastException2, and floating or decimal
 * sources reach most integer targets through doubleToInt32, which rounds half to even. convertTo
 * and convertToWithProvider pick the target inside convertInternal by testing a RuntimeType
 * against typeForCode results in a fixed order.
 */
package com.belvovio.signature.internal.c.a.a.g.arrays2;

import com.belvovio.signature.internal.imaging.codec.C.Base64Codec;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.e.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.e.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.e.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.e.FormatException2;
import com.belvovio.signature.internal.c.a.a.g.e.InvalidCastException2;
import com.belvovio.signature.internal.c.a.a.g.e.OverflowException2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

public class ValueConverter {

    /**
     * Maps a 6-bit group value 0..63 to its ASCII symbol; encodeBase64Block and encodeBase64Chunks
     * index it directly, so it must keep exactly 64 entries. The array is public and not final,
     * and any change to its contents changes every later encoding.
     */
    public static byte[] base64Alphabet = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
            'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
            'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};

    /**
     * Tags each supported boxed class so the dispatchers can switch on a constant instead of
     * chaining instanceof tests. ObjectClass is declared last and doubles as the fallback result
     * of findTypeCode.
     */
    private enum TypeCode {
        BooleanClass(Boolean.class), CharClass(Character.class), ByteClass(Byte.class), ShortClass(Short.class),
        IntClass(Integer.class), LongClass(Long.class), FloatClass(Float.class),
        DoubleClass(Double.class), DecimalClass(DecimalValue.class), StringClass(String.class),
        DateTimeClass(DateTime2.class), ObjectClass(Object.class);

        /**
         * Returns the constants in declaration order; findTypeCode scans them in that order and
         * stops at the first exact class match.
         */
        public static TypeCode[] allKinds() {
            return values().clone();
        }

        /**
         * Compared with getClass() through equals, so the match is exact: an instance of a
         * subclass of DecimalValue or DateTime2 does not select that entry and falls through to
         * ObjectClass.
         */
        private final Class<?> systemType;

        TypeCode(Class<?> systemType) {
            this.systemType = systemType;
        }
    }

    /**
     * The argument must be non-null, because getClass() on null throws NullPointerException; every
     * caller shown tests for null first. Unknown classes yield ObjectClass, which every dispatcher
     * sends to its default branch. Example: Integer.valueOf(5) matches IntClass on the fifth
     * comparison.
     */
    private static TypeCode findTypeCode(Object o) {
        for (TypeCode type : TypeCode.allKinds()) {
            if (type.systemType.equals(o.getClass())) {
                return type;
            }
        }
        return TypeCode.ObjectClass;
    }

    // Conversion

    public static boolean toBoolean(Object o, FormatProvider provider) {
        // Null converts to false rather than throwing, matching the zero-like defaults of the
        // other dispatchers.
        if (o == null) {
            return false;
        }

        // The switch below relies on this exact-class tag; a value whose class is not listed in
        // TypeCode ends in the default branch.
        TypeCode conv = findTypeCode(o);

        switch (conv) {
        case BooleanClass:
            return unboxBoolean((Boolean) o);

        case CharClass:
            return charToBoolean((Character) o);

        case ByteClass:
            return byteToBoolean((Byte) o);

        case ShortClass:
            return shortToBoolean((Short) o);

        case IntClass:
            return intToBoolean((Integer) o);

        case LongClass:
            return longToBoolean((Long) o);

        case FloatClass:
            return floatToBoolean((Float) o);

        case DoubleClass:
            return doubleToBoolean((Double) o);

        case DecimalClass:
            return decimalToBoolean((DecimalValue) o);

        case DateTimeClass:
            return dateTimeToBoolean((DateTime2) o);

        case StringClass:
            return stringToBoolean((String) o, provider);

        // Any object whose class is not listed in TypeCode must implement ArgumentValue, otherwise
        // this cast throws ClassCastException.
        default:
            return ((ArgumentValue) o).toBoolean(provider);
        }
    }

    /**
     * Auto-unboxing; a null Boolean would throw, but toBoolean has already returned false for
     * null.
     */
    public static boolean unboxBoolean(Boolean o) {
        return o;
    }

    /**
     * Any nonzero bit pattern is true, so negative bytes such as -1 also give true.
     */
    public static boolean byteToBoolean(Byte byteValue) {
        return byteValue != 0;
    }

    /**
     * Characters never convert to a boolean; the call always throws regardless of the character.
     */
    public static boolean charToBoolean(Character charValue) {
        throw new InvalidCastException2("Invalid cast from 'Character' to 'Boolean'.");
    }

    public static boolean dateTimeToBoolean(DateTime2 dateTime) {
        throw new InvalidCastException2("Invalid cast from 'DateTime' to 'Boolean'.");
    }

    /**
     * Same nonzero rule as the other integer widths; only 0 yields false.
     */
    public static boolean shortToBoolean(Short shortValue) {
        return shortValue != 0;
    }

    public static boolean intToBoolean(Integer intValue) {
        return intValue != 0;
    }

    public static boolean longToBoolean(Long longValue) {
        return longValue != 0;
    }

    /**
     * Compares as a float against 0, so -0.0f gives false and NaN gives true because NaN is
     * unequal to everything.
     */
    public static boolean floatToBoolean(Float floatValue) {
        return floatValue != 0;
    }

    /**
     * Same rule as floatToBoolean: -0.0 is false, NaN is true.
     */
    public static boolean doubleToBoolean(Double doubleValue) {
        return doubleValue != 0;
    }

    /**
     * Uses DecimalValue equality with Zero, so any nonzero scale or sign still counts as true only
     * when the value differs from zero.
     */
    public static boolean decimalToBoolean(DecimalValue decimalValue) {
        return !decimalValue.isEqualTo(DecimalValue.Zero);
    }

    /**
     * The provider is not used; text interpretation is left entirely to
     * BooleanHelper.parseBoolean, and null text yields false instead of an exception.
     */
    public static boolean stringToBoolean(String stringValue, FormatProvider provider) {
        if (stringValue == null) {
            return false;
        }
        return BooleanHelper.parseBoolean(stringValue);
    }

    // Chars
    public static char toChar(Object object, FormatProvider provider) {
        // Null converts to the NUL character '\0'.
        if (object == null) {
            return '\0';
        }

        TypeCode conv = findTypeCode(object);

        switch (conv) {
        case BooleanClass:
            return booleanToChar((Boolean) object);

        case CharClass:
            return unboxChar((Character) object);

        case ByteClass:
            return byteToChar((Byte) object);

        case ShortClass:
            return shortToChar((Short) object);

        case IntClass:
            return intToChar((Integer) object);

        case LongClass:
            return longToChar((Long) object);

        case FloatClass:
            return floatToChar((Float) object);

        case DoubleClass:
            return doubleToChar((Double) object);

        case DecimalClass:
            return decimalToChar((DecimalValue) object);

        case DateTimeClass:
            return dateTimeToChar((DateTime2) object);

        case StringClass:
            // Text must be exactly one character long; see stringToCharWithProvider.
            return stringToCharWithProvider((String) object, provider);

        default:
            return ((ArgumentValue) object).toChar(provider);
        }
    }

    public static char booleanToChar(Boolean booleanValue) {
        throw new InvalidCastException2("Invalid cast from 'Boolean' to 'Char'.");
    }

    public static char unboxChar(Character charValue) {
        return charValue;
    }

    public static char byteToChar(Byte byteValue) {
        return (char) (byteValue & 255);
    }

    public static char shortToChar(Short shortValue) {
        // Only negatives can fail: the largest short, 32767, always fits in a char.
        if (shortValue < 0) {
            throw new OverflowException2("Value was either too large or too small for a character.");
        }

        return (char) shortValue.shortValue();
    }

    public static char intToChar(Integer intValue) {
        // Accepts the full char range 0..65535; 65536 or -1 throws OverflowException2.
        if (intValue < 0 || intValue > 65535) {
            throw new OverflowException2("Value was either too large or too small for a character.");
        }
        return (char) intValue.intValue();
    }

    public static char longToChar(Long longValue) {
        // Same bounds as intToChar, checked on the long value before narrowing so no high bits are
        // silently dropped.
        if (longValue < 0 || longValue > 65535) {
            throw new OverflowException2("Value was either too large or too small for a character.");
        }
        return (char) longValue.longValue();
    }

    /**
     * Unlike toChar, null here throws ArgumentNullException2. Empty text or text of two or more
     * chars throws FormatException2 without a message; a surrogate pair has length 2 and is
     * therefore rejected.
     */
    public static char stringToChar(String stringValue) {
        if (stringValue == null) {
            throw new ArgumentNullException2("value");
        }

        if (stringValue.length() != 1) {
            throw new FormatException2();
        }

        return stringValue.charAt(0);
    }

    public static char floatToChar(Float floatValue) {
        throw new InvalidCastException2("Invalid cast from 'Float' to 'Char'.");
    }

    public static char doubleToChar(Double doubleValue) {
        throw new InvalidCastException2("Invalid cast from 'Double' to 'Char'.");
    }

    public static char decimalToChar(DecimalValue decimalValue) {
        throw new InvalidCastException2("Invalid cast from 'Decimal' to 'Char'.");
    }

    public static char dateTimeToChar(DateTime2 dateTime) {
        throw new InvalidCastException2("Invalid cast from 'DateTime' to 'Char'.");
    }

    /**
     * Same checks as stringToChar but with a message on the format error; the provider is not
     * consulted.
     */
    public static char stringToCharWithProvider(String value, FormatProvider provider) {
        if (value == null)
            throw new ArgumentNullException2("value");
        if (value.length() != 1)
            throw new FormatException2("String must be exactly one character long.");
        return value.charAt(0);
    }

    // SBytes
    public static byte toSByte(Object object) {
        // Uses the current culture as the format provider, which only matters when the object is a
        // String or an ArgumentValue.
        return toSByte(object, Culture.current());
    }

    public static byte toSByte(Object object, FormatProvider provider) {
        // Null converts to 0.
        if (object == null) {
            return 0;
        }

        TypeCode conv = findTypeCode(object);

        switch (conv) {
        case BooleanClass:
            return booleanToSByte((Boolean) object);

        case CharClass:
            return charToSByte((Character) object);

        case ByteClass:
            // A Java byte is already signed, so a Byte comes back unchanged: Byte -5 stays -5.
            return unboxSByte((Byte) object);

        case ShortClass:
            return shortToSByte((Short) object);

        case IntClass:
            return intToSByte((Integer) object);

        case LongClass:
            return longToSByte((Long) object);

        case FloatClass:
            return floatToSByte((Float) object);

        case DoubleClass:
            return doubleToSByte((Double) object);

        case DecimalClass:
            return decimalToSByte((DecimalValue) object);

        case DateTimeClass:
            return dateTimeToSByte((DateTime2) object);

        case StringClass:
            return stringToSByte((String) object, provider);

        default:
            return ((ArgumentValue) object).toSByte(provider);
        }
    }

    /**
     * true gives 1 and false gives 0.
     */
    public static byte booleanToSByte(Boolean booleanValue) {
        return (byte) (booleanValue ? 1 : 0);
    }

    public static byte unboxSByte(Byte byteValue) {
        return byteValue;
    }

    public static byte charToSByte(Character charValue) {
        if (charValue > 127) {
            throw new OverflowException2("Value was either too large or too small for a signed byte.");
        }

        return (byte) charValue.charValue();
    }

    public static byte shortToSByte(Short shortValue) {
        // Accepts -128..127, the signed byte range; the narrowing below is then exact.
        if (shortValue.shortValue() < -128 || shortValue.shortValue() > 127) {
            throw new OverflowException2("Value was either too large or too small for a signed byte.");
        }

        return shortValue.byteValue();
    }

    public static byte intToSByte(Integer intValue) {
        if (intValue.intValue() < -128 || intValue.intValue() > 127) {
            throw new OverflowException2("Value was either too large or too small for a signed byte.");
        }
        return intValue.byteValue();
    }

    public static byte longToSByte(Long longValue) {
        if (longValue.longValue() < -128 || longValue.longValue() > 127) {
            throw new OverflowException2("Value was either too large or too small for a signed byte.");
        }
        return longValue.byteValue();
    }

    public static byte floatToSByte(Float floatValue) {
        // Widens to Double without loss and reuses the double path, so floats round the same way
        // doubles do.
        return doubleToSByte(new Double(floatValue));
    }

    public static byte doubleToSByte(Double doubleValue) {
        // Rounds to int first (half to even) and range-checks afterwards. Examples: 127.4 -> 127
        // passes; 127.5 -> 128 throws; -128.5 -> -128 passes because -128 is even. Values outside
        // the int range throw from doubleToInt32 with the Int32 message.
        return intToSByte(doubleToInt32(doubleValue));
    }

    public static byte decimalToSByte(DecimalValue decimalValue) {
        // Goes through a double, so decimal digits beyond double precision are lost before
        // rounding.
        return intToSByte(decimalToInt32(decimalValue));
    }

    public static byte stringToSByte(String stringValue, FormatProvider provider) {
        // Unlike most string helpers in this class, null text throws here instead of giving 0.
        // Parsing and range checking are left to SByteConverter.parseSByte with style 7 and the
        // provider.
        if (stringValue == null) {
            throw new ArgumentNullException2("value");
        }

        return SByteConverter.parseSByte(stringValue, 7, provider);
    }

    public static byte dateTimeToSByte(DateTime2 dateTime) {
        throw new InvalidCastException2("Invalid cast from 'DateTime' to 'SByte'.");
    }

    // Bytes
    public static byte toByte(Object object, FormatProvider provider) {
        // Null converts to 0. In the Byte family the returned Java byte carries an unsigned value
        // 0..255 in its bit pattern; callers read it back with & 0xFF.
        if (object == null) {
            return 0;
        }

        TypeCode conv = findTypeCode(object);

        switch (conv) {
        case BooleanClass:
            return booleanToByte((Boolean) object);

        case CharClass:
            return charToByte((Character) object);

        case ByteClass:
            // The bit pattern already encodes 0..255, so a Byte is returned unchanged; Byte -56
            // stands for 200.
            return unboxByte((Byte) object);

        case ShortClass:
            return shortToByte((Short) object);

        case IntClass:
            return boxedIntToByte((Integer) object);

        case LongClass:
            return boxedLongToByte((Long) object);

        case FloatClass:
            return floatToByte((Float) object);

        case DoubleClass:
            return doubleToByte((Double) object);

        case DecimalClass:
            return decimalToByte((DecimalValue) object);

        case DateTimeClass:
            return dateTimeToByte((DateTime2) object);

        case StringClass:
            return stringToByteWithProvider((String) object, provider);

        default:
            return ((ArgumentValue) object).toByte(provider);
        }
    }

    public static byte booleanToByte(Boolean booleanValue) {
        return (byte) (booleanValue ? 1 : 0);
    }

    public static byte unboxByte(Byte byteValue) {
        return byteValue;
    }

    public static byte charToByte(Character charValue) {
        if (charValue > 255) {
            throw new OverflowException2("Value was either too large or too small for an unsigned byte.");
        }

        return (byte) (charValue & 255);
    }

    public static byte shortToByte(Short shortValue) {
        // Both ends are checked because a short can be negative; 256 or -1 throws.
        if (shortValue < 0 || shortValue > 255) {
            throw new OverflowException2("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (shortValue & 255);
    }

    public static byte boxedIntToByte(Integer intValue) {

        // Same check as intToByte but on a boxed Integer; the dispatcher uses this form, while
        // doubleToByte and decimalToByte use the primitive one.
        if (intValue < 0 || intValue > 255) {
            throw new OverflowException2("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (intValue & 255);
    }

    public static byte intToByte(int intValue) {

        if (intValue < 0 || intValue > 255) {
            throw new OverflowException2("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (intValue & 255);
    }

    public static byte boxedLongToByte(Long longValue) {

        // Bounds are compared on the full long, so 256L or 4294967296L throws instead of wrapping.
        if (longValue < 0 || longValue > 255) {
            throw new OverflowException2("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (longValue & 255);
    }

    public static byte longToByte(long longValue) {

        if (longValue < 0 || longValue > 255) {
            throw new OverflowException2("Value was either too large or too small for an unsigned byte.");
        }
        return (byte) (longValue & 255);
    }

    public static byte floatToByte(Float floatValue) {
        // Widens to Double and takes the double path, keeping float and double rounding identical.
        return doubleToByte(new Double(floatValue));
    }

    public static byte doubleToByte(Double doubleValue) {
        // Rounds half to even, then requires 0..255. Examples: 254.5 -> 254; 255.5 -> 256 throws;
        // -0.4 -> 0 passes; -0.6 -> -1 throws.
        return intToByte(doubleToInt32(doubleValue));
    }

    public static byte decimalToByte(DecimalValue decimalValue) {
        // Decimal goes through double and int, so rounding and limits match doubleToByte.
        return intToByte(decimalToInt32(decimalValue));
    }

    public static byte stringToByte(String s) {
        // Uses the current culture when no provider is given.
        return stringToByteWithProvider(s, Culture.current());
    }

    public static byte stringToByteWithProvider(String stringValue, FormatProvider provider) {
        // Null text gives 0 rather than throwing.
        if (stringValue == null) {
            return 0;
        }

        // The parser result is masked to its low eight bits and narrowed, so the returned byte is
        // the unsigned-in-signed form described for toByte.
        return (byte) (ByteConverter.parseByte(stringValue, provider) & 0xff);
    }

    public static byte dateTimeToByte(DateTime2 dateTime) {
        throw new InvalidCastException2("Invalid cast from 'DateTime' to 'Byte'.");
    }

    /**
     * Parses text in radix 2, 8, 10 or 16 into an unsigned byte. Example: "0xFF" with radix 16
     * loses its prefix in checkBase, parses to 255 and returns byte -1.
     */
    public static byte parseByte(String value, int radix) {

        if (value == null)
            return 0;

        // A one-element array lets checkBase hand back the prefix-stripped text.
        String[] v = new String[] { value };
        checkBase(v, radix);

        value = v[0];

        int i;

        try {
            // parseRadix removes a leading '+' before Integer.parseInt.
            i = parseRadix(value, radix);
        } catch (NumberFormatException ex) {
            // Malformed digits, and numbers too large for an int, both surface as FormatException2
            // here rather than OverflowException2.
            throw new FormatException2(ex.getMessage());
        }

        // In radix 2, 8 and 16 negative text has already been rejected by checkBase, so this bound
        // mainly catches values above 255 and negative decimals such as "-1".
        if (i < 0 || i > 0xFF) {
            throw new OverflowException2("Value was either too large or too small for an unsigned byte.");
        }

        return (byte) i;
    }

    // Shorts
    public static short toInt16(Object object, FormatProvider provider) {
        // Null converts to 0.
        if (object == null) {
            return 0;
        }

        TypeCode conv = findTypeCode(object);

        switch (conv) {
        case BooleanClass:
            return booleanToInt16((Boolean) object);

        case CharClass:
            return charToInt16((Character) object);

        case ByteClass:
            return byteToInt16((Byte) object);

        case ShortClass:
            return unboxInt16((Short) object);

        case IntClass:
            return intToInt16((Integer) object);

        case LongClass:
            return longToInt16((Long) object);

        case FloatClass:
            return floatToInt16((Float) object);

        case DoubleClass:
            return doubleToInt16((Double) object);

        case DecimalClass:
            return decimalToInt16((DecimalValue) object);

        case DateTimeClass:
            return dateTimeToInt16((DateTime2) object);

        case StringClass:
            return stringToInt16((String) object, provider);

        default:
            return ((ArgumentValue) object).toInt16(provider);
        }
    }

    public static short booleanToInt16(Boolean booleanValue) {
        return (short) (booleanValue ? 1 : 0);
    }

    public static short charToInt16(Character charValue) {
        if (charValue > 32767) {
            throw new OverflowException2("Value was either too large or too small for an Int16.");
        }

        return (short) charValue.charValue();
    }

    public static short byteToInt16(Byte byteValue) {
        // Bytes are read as unsigned here, so byte -1 becomes 255, whereas toSByte keeps it as -1.
        return (short) (byteValue & 255);
    }

    public static short intToInt16(Integer intValue) {
        // Accepts -32768..32767 so the shortValue narrowing below is exact.
        if (intValue < -32768 || intValue > 32767) {
            throw new OverflowException2("Value was either too large or too small for an Int16.");
        }
        return intValue.shortValue();
    }

    public static short unboxInt16(Short shortValue) {
        return shortValue;
    }

    public static short longToInt16(Long longValue) {
        // Same Int16 bounds, checked on the full long before narrowing.
        if (longValue < -32768 || longValue > 32767) {
            throw new OverflowException2("Value was either too large or too small for an Int16.");
        }
        return longValue.shortValue();
    }

    public static short floatToInt16(Float floatValue) {
        // Widens to double and follows doubleToInt16.
        return doubleToInt16(floatValue.doubleValue());
    }

    public static short doubleToInt16(Double doubleValue) {
        // Rounds half to even before the range check: 32766.5 -> 32766, while 32767.5 -> 32768
        // throws.
        return intToInt16(doubleToInt32(doubleValue));
    }

    public static short decimalToInt16(DecimalValue decimalValue) {
        // Decimal goes through double and int, so precision and rounding match the double path.
        return intToInt16(decimalToInt32(decimalValue));
    }

    public static short stringToInt16(String stringValue, FormatProvider provider) {
        // Null text gives 0; everything else is parsed by CharUtil.parseInt16 with style 7 and the
        // provider.
        if (stringValue == null) {
            return 0;
        }

        return CharUtil.parseInt16(stringValue, 7, provider);
    }

    public static short dateTimeToInt16(DateTime2 dateTime) {
        throw new InvalidCastException2("Invalid cast from 'DateTime' to 'Int16'.");
    }

    // UShorts
    public static int toUInt16(Object o, FormatProvider provider) {
        // The unsigned 16-bit result travels in an int holding 0..65535. Null converts to 0.
        if (o == null) {
            return 0;
        }

        TypeCode conv = findTypeCode(o);

        switch (conv) {
        case BooleanClass:
            return booleanToUInt16((Boolean) o);

        case CharClass:
            return charToUInt16((Character) o);

        case ByteClass:
            return byteToUInt16((Byte) o);

        case ShortClass:
            return shortToUInt16((Short) o);

        case IntClass:
            return intToUInt16((Integer) o);

        case LongClass:
            return longToUInt16((Long) o);

        case FloatClass:
            return floatToUInt16((Float) o);

        case DoubleClass:
            return doubleToUInt16((Double) o);

        case DecimalClass:
            return decimalToUInt16((DecimalValue) o);

        case DateTimeClass:
            return dateTimeToUInt16((DateTime2) o);

        case StringClass:
            return stringToUInt16((String) o, provider);

        default:
            return ((ArgumentValue) o).toUInt16(provider);
        }
    }

    public static int booleanToUInt16(Boolean booleanValue) {
        return booleanValue ? 1 : 0;
    }

    public static int charToUInt16(Character charValue) {
        // Every char already lies in 0..65535, so no check is needed.
        return charValue;
    }

    public static int byteToUInt16(Byte byteValue) {
        // Masking reads the byte as unsigned: byte -1 gives 255.
        return byteValue & 255;
    }

    public static int shortToUInt16(Short shortValue) {
        // A positive short never exceeds 32767, so only negatives can overflow.
        if (shortValue < 0) {
            throw new OverflowException2("Value was either too large or too small for a UInt16.");
        }
        return shortValue;
    }

    public static int intToUInt16(Integer intValue) {
        // Requires 0..65535; 65536 and -1 both throw.
        if (intValue < 0 || intValue > 65535) {
            throw new OverflowException2("Value was either too large or too small for a UInt16.");
        }
        return ((int) intValue);
    }

    public static int longToUInt16(Long longValue) {
        // Checked on the long before intValue, so large values are rejected instead of truncated.
        if (longValue < 0 || longValue > 65535) {
            throw new OverflowException2("Value was either too large or too small for a UInt16.");
        }
        return longValue.intValue();
    }

    public static int floatToUInt16(Float floatValue) {
        // Widens to double and follows doubleToUInt16.
        return doubleToUInt16(floatValue.doubleValue());
    }

    public static int doubleToUInt16(Double value) {
        // Rounds half to even, then range-checks. Examples: 0.5 -> 0; 65534.5 -> 65534; 65535.5 ->
        // 65536 throws; -0.6 -> -1 throws.
        return intToUInt16(doubleToInt32(value));
    }

    public static int decimalToUInt16(DecimalValue value) {
        // Decimal goes through double, then the same rounding and bounds as doubleToUInt16.
        return intToUInt16(decimalToInt32(value));
    }

    public static int stringToUInt16(String s, FormatProvider provider) {
        // Null text gives 0; the rest is left to UInt16Parser.parseInt with style 7 and the
        // provider.
        if (s == null)
            return 0;

        return UInt16Parser.parseInt(s, 7, provider);
    }

    public static int dateTimeToUInt16(DateTime2 dateTime) {
        throw new InvalidCastException2("Invalid cast from 'DateTime' to 'UInt16'.");
    }

    // Ints
    public static int toInt32(Object o) {
        // Uses the current culture when no provider is supplied.
        return toInt32(o, Culture.current());
    }

    public static int toInt32(Object object, FormatProvider provider) {
        // Null converts to 0.
        if (object == null) {
            return 0;
        }

        TypeCode conv = findTypeCode(object);

        switch (conv) {
        case BooleanClass:
            return booleanToInt32((Boolean) object);

        case CharClass:
            return charToInt32((Character) object);

        case ByteClass:
            return byteToInt32((Byte) object);

        case ShortClass:
            return shortToInt32((Short) object);

        case IntClass:
            return unboxInt32((Integer) object);

        case LongClass:
            return longToInt32((Long) object);

        case FloatClass:
            return floatToInt32((Float) object);

        case DoubleClass:
            return doubleToInt32((Double) object);

        case DecimalClass:
            return decimalToInt32((DecimalValue) object);

        case DateTimeClass:
            return dateTimeToInt32((DateTime2) object);

        case StringClass:
            return stringToInt32((String) object, provider);

        default:
            return ((ArgumentValue) object).toInt32(provider);
        }
    }

    public static int booleanToInt32(Boolean booleanValue) {
        return booleanValue ? 1 : 0;
    }

    public static int charToInt32(Character charValue) {
        return charValue;
    }

    public static int byteToInt32(Byte byteValue) {
        // Bytes are unsigned here: byte -1 gives 255.
        return byteValue & 255;
    }

    public static int shortToInt32(Short shortValue) {
        return shortValue;
    }

    public static int unboxInt32(Integer intValue) {
        return intValue;
    }

    public static int longToInt32(Long longValue) {
        // The int literals widen to long, so the test is exactly the int range; 2147483648L
        // throws.
        if (longValue < -2147483648 || longValue > 2147483647) {
            throw new OverflowException2("Value was either too large or too small for an Int32.");
        }
        return longValue.intValue();
    }

    public static int floatToInt32(Float floatValue) {
        // Widens to Double and follows doubleToInt32.
        return doubleToInt32(new Double(floatValue));
    }

    /**
     * Rounds to the nearest int with ties going to the even neighbour. It truncates toward zero
     * with intValue, measures the remainder, then steps one away from zero when the remainder
     * exceeds one half, or equals one half and the truncated value is odd. Examples: 2.5 -> 2, 3.5
     * -> 4, 2.6 -> 3, -2.5 -> -2, -3.5 -> -4. NaN fails both range tests and throws; infinities
     * throw too.
     */
    public static int doubleToInt32(Double doubleValue) {

        int n;

        if (doubleValue >= 0) {
            // Upper limit is exclusive: 2147483647.4 truncates to Integer.MAX_VALUE and stays
            // there, while 2147483647.5 would round past it, so it throws.
            if ((doubleValue < 2147483647.5)) {
                n = doubleValue.intValue();
                double diff = doubleValue - n;
                // Since intValue truncates toward zero, the remainder of a positive value lies in
                // [0, 1), so at most one increment is needed.
                if (diff > 0.5 || diff == 0.5 && (n & 1) != 0) {
                    n++;
                }
            } else {
                throw new OverflowException2("Value was either too large or too small for an Int32.");
            }
        } else {
            // Lower limit is inclusive: -2147483648.5 truncates to Integer.MIN_VALUE with
            // remainder -0.5, and MIN_VALUE is even, so no decrement happens and no wrap occurs.
            if ((doubleValue >= -2147483648.5)) {
                n = doubleValue.intValue();
                double diff = doubleValue - n;
                // Remainders of negative values lie in (-1, 0]. The float literal -0.5F is exactly
                // representable, so the test equals the double comparison.
                if (diff < -0.5F || diff == -0.5F && (n & 1) != 0) {
                    n--;
                }
            } else {
                throw new OverflowException2("Value was either too large or too small for an Int32.");
            }
        }
        return n;
    }

    public static int decimalToInt32(DecimalValue decimalValue) {
        // Converts through double, so very long decimals lose digits before rounding.
        return doubleToInt32(DecimalValue.toDouble(decimalValue));
    }

    public static int stringToInt32(String s) {
        // Uses the current culture when no provider is given.
        return stringToInt32(s, Culture.current());
    }

    public static int stringToInt32(String stringValue, FormatProvider provider) {
        // Null text gives 0; parsing uses NumberFormatter.parseInt with style 7 and the provider.
        if (stringValue == null) {
            return 0;
        }

        return NumberFormatter.parseInt(stringValue, 7, provider);
    }

    /**
     * Parses text in radix 2, 8, 10 or 16; null gives 0. Hex goes to NumberFormatter.parseInt with
     * style 515, other radixes to Integer.parseInt through parseRadix.
     */
    public static int parseInt32(String value, int radix) {
        if (value == null)
            return 0;

        String[] v = new String[] { value };
        // Validates the radix and strips a leading '+' and "0x"/"0X" for hex before parsing.
        checkBase(v, radix);
        value = v[0];

        try {
            if (radix == 16) {
                return NumberFormatter.parseInt(value, 515);
            } else {
                return parseRadix(value, radix);
            }
        } catch (NumberFormatException ex) {
            // Integer.parseInt reports both bad digits and out-of-range values as
            // NumberFormatException, so both become FormatException2 here.
            throw new FormatException2(ex.getMessage());
        }
    }

    /**
     * Checks run in this order: the radix must be 2, 8, 10 or 16; the text must not be empty; only
     * radix 10 may carry a minus sign; for hex a leading '+' and then a "0x"/"0X" prefix are
     * removed, so "+0x1F" becomes "1F". The text must be non-null; every caller returns early on
     * null.
     */
    private static void checkBase(String[] value_ref, int radix) {
        if (radix != 2 && radix != 8 && radix != 10 && radix != 16)
            throw new ArgumentException2("Invalid Base.");

        // Emptiness is tested before prefix stripping, so hex text "0x" alone reaches the parser
        // as an empty string.
        if (value_ref[0].equals(""))
            throw new ArgumentOutOfRangeException2("value");
        // The sign test also runs before stripping, so hex "-0x1" is rejected here with
        // ArgumentException2.
        if (radix != 10 && value_ref[0].startsWith("-"))
            throw new ArgumentException2("value");
        if (radix == 16) {
            if (value_ref[0].startsWith("+"))
                value_ref[0] = value_ref[0].substring(1);
            if (value_ref[0].startsWith("0X") || value_ref[0].startsWith("0x"))
                value_ref[0] = value_ref[0].substring(2);
        }
    }

    public static int dateTimeToInt32(DateTime2 dateTime) {
        throw new InvalidCastException2("Invalid cast from 'DateTime' to 'Int32'.");
    }

    // UInts
    public static long toUInt32(Object o) {
        // Uses the current culture when no provider is given.
        return toUInt32(o, Culture.current());
    }

    public static long toUInt32(Object o, FormatProvider provider) {
        // The unsigned 32-bit result travels in a long holding 0..4294967295. Null converts to 0.
        if (o == null) {
            return 0;
        }

        TypeCode conv = findTypeCode(o);

        switch (conv) {
        case BooleanClass:
            return booleanToUInt32((Boolean) o);

        case CharClass:
            return charToUInt32((Character) o);

        case ByteClass:
            return byteToUInt32((Byte) o);

        case ShortClass:
            return shortToUInt32((Short) o);

        case IntClass:
            return intToUInt32((Integer) o);

        case LongClass:
            return unboxUInt32((Long) o);

        case FloatClass:
            return floatToUInt32((Float) o);

        case DoubleClass:
            return doubleToUInt32((Double) o);

        case DecimalClass:
            return decimalToUInt32((DecimalValue) o);

        case DateTimeClass:
            return dateTimeToUInt32((DateTime2) o);

        case StringClass:
            return stringToUInt32((String) o, provider);

        default:
            return ((ArgumentValue) o).toUInt32(provider);
        }
    }

    public static long booleanToUInt32(Boolean booleanValue) {
        return booleanValue ? 1 : 0;
    }

    public static long charToUInt32(Character charValue) {
        return charValue;
    }

    public static long byteToUInt32(Byte byteValue) {
        // Bytes are read as unsigned: byte -1 gives 255.
        return byteValue & 255;
    }

    public static long shortToUInt32(Short shortValue) {
        // Only negatives can overflow; every non-negative short fits.
        if (shortValue < 0) {
            throw new OverflowException2("Value was either too large or too small for a UInt32.");
        }
        return shortValue;
    }

    public static long intToUInt32(Integer intValue) {
        // Any non-negative int fits the unsigned 32-bit range, so only negatives are rejected.
        if (intValue < 0) {
            throw new OverflowException2("Value was either too large or too small for a UInt32.");
        }
        return (long) intValue;
    }

    public static long unboxUInt32(Long longValue) {
        // The upper bound (Integer.MAX_VALUE << 1) + 1 equals 4294967295, the largest unsigned
        // 32-bit value; 4294967296L throws.
        if (longValue < 0 || longValue > ((long) Integer.MAX_VALUE << 1) + 1) {
            throw new OverflowException2("Value was either too large or too small for a UInt32.");
        }
        return (long) longValue;
    }

    public static long floatToUInt32(Float floatValue) {
        // Widens to Double and follows doubleToUInt32.
        return doubleToUInt32(new Double(floatValue));
    }

    /**
     * Rounds to the nearest unsigned 32-bit value with ties to even, in the style of
     * doubleToInt32. Examples: 2.5 -> 2, 3.5 -> 4, 4294967295.4 -> 4294967295. NaN is not >= 0,
     * falls into the negative branch and throws there.
     */
    public static long doubleToUInt32(Double doubleValue) {

        long l;

        if (doubleValue >= 0) {
            // The upper limit is exclusive, so 4294967295.5 and above, including positive
            // infinity, throw.
            if (!(doubleValue >= 4294967295.5)) {
                l = doubleValue.longValue();
                // For l in 0..4294967295, narrowing to int and widening back unsigned returns l
                // unchanged, so diff is the fractional remainder.
                double diff = doubleValue - Integer.toUnsignedLong((int) l);
                if (diff > 0.5F || diff == 0.5F && (l & 1) != 0) {
                    l++;
                }
            } else {
                throw new OverflowException2("Value was either too large or too small for a UInt32.");
            }
        } else {
            // Values in [-0.5, 0) are accepted and truncate to 0; -0.6 throws. A tie at -0.5 gives
            // 0, which is even.
            if ((doubleValue >= -0.5f)) {
                l = doubleValue.longValue();
            } else {
                throw new OverflowException2("Value was either too large or too small for a UInt32.");
            }
        }
        return l;
    }

    public static long decimalToUInt32(DecimalValue decimalValue) {
        // Decimal goes through double, then the same rounding and bounds as doubleToUInt32.
        return doubleToUInt32(DecimalValue.toDouble(decimalValue));
    }

    public static long stringToUInt32(String s, FormatProvider provider) {
        // Null text gives 0; the rest is left to LongUtil.parseLongWithStyle with style 7 and the
        // provider.
        if (s == null) {
            return 0;
        }

        return LongUtil.parseLongWithStyle(s, 7, provider);
    }

    public static long dateTimeToUInt32(DateTime2 dateTime) {
        throw new InvalidCastException2("Invalid cast from 'DateTime' to 'UInt32'.");
    }

    /**
     * Strips at most one leading '+' before Integer.parseInt; malformed text throws
     * NumberFormatException, which callers turn into FormatException2.
     */
    private static int parseRadix(String s, int radix) {
        if (s.startsWith("+"))
            s = s.substring(1);
        return Integer.parseInt(s, radix);
    }

    // Longs
    public static long toInt64(Object o) {
        // Uses the current culture when no provider is given.
        return toInt64(o, Culture.current());
    }

    public static long toInt64(Object object, FormatProvider provider) {
        // Null converts to 0.
        if (object == null) {
            return 0;
        }

        TypeCode conv = findTypeCode(object);

        switch (conv) {
        case BooleanClass:
            return booleanToInt64((Boolean) object);

        case CharClass:
            return charToInt64((Character) object);

        case ByteClass:
            return byteToInt64((Byte) object);

        case ShortClass:
            return shortToInt64((Short) object);

        case IntClass:
            return intToInt64((Integer) object);

        case LongClass:
            return unboxInt64((Long) object);

        case FloatClass:
            return floatToInt64((Float) object);

        case DoubleClass:
            return doubleToInt64((Double) object);

        case DecimalClass:
            return decimalToInt64((DecimalValue) object);

        case DateTimeClass:
            return dateTimeToInt64((DateTime2) object);

        case StringClass:
            return stringToInt64WithProvider((String) object, provider);

        default:
            return ((ArgumentValue) object).toInt64(provider);
        }
    }

    public static long booleanToInt64(Boolean booleanValue) {
        return booleanValue ? 1 : 0;
    }

    public static long charToInt64(Character charValue) {
        return charValue;
    }

    public static long byteToInt64(Byte byteValue) {
        // Bytes are read as unsigned: byte -1 gives 255.
        return byteValue & 255;
    }

    public static long shortToInt64(Short shortValue) {
        return shortValue;
    }

    public static long intToInt64(Integer intValue) {
        return intValue;
    }

    public static long unboxInt64(Long longValue) {
        return longValue;
    }

    public static long floatToInt64(Float floatValue) {
        // Widens to Double and follows doubleToInt64.
        return doubleToInt64(new Double(floatValue));
    }

    /**
     * The bounds test compares against Long.MAX_VALUE and Long.MIN_VALUE promoted to double.
     * Rounding is left to MathHelper.round and is not the explicit half-to-even logic used by
     * doubleToInt32.
     */
    public static long doubleToInt64(Double t) {
        if ((t > Long.MAX_VALUE) || (t < Long.MIN_VALUE))
            throw new OverflowException2();

        return (long) MathHelper.round(t.doubleValue());
    }

    public static long decimalToInt64(DecimalValue decimalValue) {

        // Null gives 0 here, whereas the other decimal helpers in this class do not test for null.
        if (decimalValue == null)
            return 0;

        // The range is checked exactly in decimal before the lossy step to double, so
        // 9223372036854775808 throws instead of being clamped.
        if (DecimalValue.compareValues(decimalValue, DecimalValue.fromInt64Scaled(Long.MAX_VALUE)) > 0
                || DecimalValue.compareValues(decimalValue, DecimalValue.fromInt64Scaled(Long.MIN_VALUE)) < 0)
            throw new OverflowException2();
        return doubleToInt64(DecimalValue.toDouble(decimalValue));
    }

    /**
     * Null gives 0. The text is parsed as a DecimalValue for an exact range check, and
     * stringToInt64WithProvider repeats that check before parsing with the current culture.
     */
    public static long stringToInt64(String s) {
        if (s == null) {
            return 0;
        }

        DecimalValue value = DecimalValue.parse(s);
        if (DecimalValue.compareValues(value, DecimalValue.fromInt64Scaled(Long.MAX_VALUE)) > 0
                || DecimalValue.compareValues(value, DecimalValue.fromInt64Scaled(Long.MIN_VALUE)) < 0) {
            throw new OverflowException2();
        }

        return stringToInt64WithProvider(s, Culture.current());
    }

    public static long stringToInt64WithProvider(String stringValue, FormatProvider provider) {
        if (stringValue == null) {
            return 0;
        }

        // The range check parses without a provider, while the final parse below uses one, so both
        // parsers must accept the text.
        DecimalValue value = DecimalValue.parse(stringValue);
        if (DecimalValue.compareValues(value, DecimalValue.fromInt64Scaled(Long.MAX_VALUE)) > 0
                || DecimalValue.compareValues(value, DecimalValue.fromInt64Scaled(Long.MIN_VALUE)) < 0) {
            throw new OverflowException2();
        }

        // Parsing proper is left to ByteStringCodec.parseLong with style 7 and the provider.
        return ByteStringCodec.parseLong(stringValue, 7, provider);
    }

    public static long dateTimeToInt64(DateTime2 dateTime) {
        throw new InvalidCastException2("Invalid cast from 'DateTime' to 'Int64'.");
    }

    /**
     * Parses text in radix 2, 8, 10 or 16 into a long; null gives 0. Hex goes through
     * parseHexInt64, the rest through Long.parseLong.
     */
    public static long parseInt64(String value, int radix) {
        if (value == null)
            return 0;

        String[] v = new String[] { value };
        // Same validation and prefix stripping as parseInt32; negative text is allowed only for
        // radix 10.
        checkBase(v, radix);
        value = v[0];

        try {
            if (radix == 16)
                return parseHexInt64(value);
            else
                return Long.parseLong(value, radix);
        } catch (NumberFormatException ex) {
            if (value.equals("8000000000000000") && radix == 16)
                return Long.MIN_VALUE;
            throw new FormatException2(ex.getMessage());
        }
    }

    /**
     * Builds the value from the rightmost digit leftwards, four bits per digit. Example: "1F" ->
     * 'F' gives 15 at shift 0, '1' gives 1 at shift 4, total 31. Sixteen digits fill all 64 bits,
     * so "FFFFFFFFFFFFFFFF" gives -1 and "8000000000000000" gives Long.MIN_VALUE.
     */
    private static long parseHexInt64(String hex) {
        int length = hex.length();

        // Empty text and more than 16 digits are rejected, since 17 digits would need a shift of
        // 64.
        if (length <= 16 && length != 0) {
            long value = 0;
            int shift = 0;

            for (int i = length - 1; i >= 0; i--) {
                char c = hex.charAt(i);
                long next;
                if (c >= '0' && c <= '9') {
                    next = (int) (c - '0');
                } else if (c >= 'A' && c <= 'F') {
                    next = (int) (c - 'A' + 10);
                } else if (c >= 'a' && c <= 'f') {
                    next = (int) (c - 'a' + 10);
                } else {
                    // Any character other than 0-9, A-F or a-f throws, including signs and
                    // whitespace.
                    throw new FormatException2(String.format("%c - incorrect symbol!", c));
                }
                // Each digit occupies its own nibble, so OR-ing is equivalent to adding.
                value |= ((next) << shift);
                shift += 4;
            }
            return value;
        } else {
            throw new FormatException2("Incorrect length: " + length);
        }
    }

    // ULongs
    public static long toUInt64(Object o, FormatProvider provider) {
        // The unsigned 64-bit result travels in a long. Null converts to 0; every non-string
        // helper either rejects negatives or cannot produce one, then reuses the matching Int64
        // helper.
        if (o == null) {
            return 0;
        }

        TypeCode conv = findTypeCode(o);

        switch (conv) {
        case BooleanClass:
            return booleanToUInt64((Boolean) o);

        case CharClass:
            return charToUInt64((Character) o);

        case ByteClass:
            return byteToUInt64((Byte) o);

        case ShortClass:
            return shortToUInt64((Short) o);

        case IntClass:
            return intToUInt64((Integer) o);

        case LongClass:
            return longToUInt64((Long) o);

        case FloatClass:
            return floatToUInt64((Float) o);

        case DoubleClass:
            return doubleToUInt64((Double) o);

        case DecimalClass:
            return decimalToUInt64((DecimalValue) o);

        case DateTimeClass:
            return dateTimeToUInt64((DateTime2) o);

        case StringClass:
            return stringToUInt64((String) o, provider);

        default:
            return ((ArgumentValue) o).toUInt64(provider);
        }
    }

    public static long booleanToUInt64(Boolean booleanValue) {
        return booleanToInt64(booleanValue);
    }

    public static long charToUInt64(Character charValue) {
        return charToInt64(charValue);
    }

    public static long byteToUInt64(Byte byteValue) {
        // Bytes are read as unsigned: byte -1 gives 255.
        return intToInt64((int) (byteValue & 255));
    }

    public static long shortToUInt64(Short shortValue) {
        if (shortValue < 0) {
            throw new OverflowException2();
        }
        return shortToInt64(shortValue);
    }

    public static long intToUInt64(Integer intValue) {
        if (intValue < 0) {
            throw new OverflowException2();
        }
        return intToInt64(intValue);
    }

    public static long longToUInt64(Long longValue) {
        if (longValue < 0) {
            throw new OverflowException2();
        }
        return (long) unboxInt64(longValue);
    }

    public static long floatToUInt64(Float floatValue) {
        return doubleToUInt64(new Double(floatValue));
    }

    public static long doubleToUInt64(Double doubleValue) {
        // Negative doubles are rejected before rounding, so -0.4 throws here even though
        // doubleToUInt32 accepts it as 0.
        if (doubleValue < 0) {
            throw new OverflowException2();
        }
        return doubleToInt64(doubleValue);
    }

    public static long decimalToUInt64(DecimalValue decimalValue) {
        // Uses a decimal comparison with Zero, so the sign test is exact before the Int64
        // conversion.
        if (DecimalValue.compareValues(decimalValue, DecimalValue.Zero) < 0) {
            throw new OverflowException2();
        }
        return decimalToInt64(decimalValue);
    }

    public static long stringToUInt64(String s, FormatProvider provider) {
        // Null text gives 0; the rest is left to ULongParser.parseLong with style 7 and the
        // provider.
        if (s == null)
            return 0;
        return ULongParser.parseLong(s, 7, provider);
    }

    public static long dateTimeToUInt64(DateTime2 dateTime) {
        throw new InvalidCastException2("Invalid cast from 'DateTime' to 'UInt64'.");
    }

    // Singles
    public static float toSingle(Object o) {
        // Uses the current culture when no provider is given.
        return toSingle(o, Culture.current());
    }

    public static float toSingle(Object object, FormatProvider provider) {
        // Null converts to 0.
        if (object == null) {
            return 0;
        }

        TypeCode conv = findTypeCode(object);

        switch (conv) {
        case BooleanClass:
            return booleanToSingle((Boolean) object);

        case CharClass:
            return charToSingle((Character) object);

        case ByteClass:
            return byteToSingle((Byte) object);

        case ShortClass:
            return shortToSingle((Short) object);

        case IntClass:
            return intToSingle((Integer) object);

        case LongClass:
            return longToSingle((Long) object);

        case FloatClass:
            return unboxSingle((Float) object);

        case DoubleClass:
            return doubleToSingle((Double) object);

        case DecimalClass:
            return decimalToSingle((DecimalValue) object);

        case DateTimeClass:
            return dateTimeToSingle((DateTime2) object);

        case StringClass:
            return stringToSingle((String) object, provider);

        default:
            return ((ArgumentValue) object).toSingle(provider);
        }
    }

    public static float byteToSingle(Byte byteValue) {
        // Bytes are read as unsigned: byte -1 gives 255.0f.
        return byteValue & 255;
    }

    public static float charToSingle(Character charValue) {
        // Characters are refused here, though toInt32 and toInt64 accept them as their code
        // values.
        throw new InvalidCastException2("Invalid cast from 'Character' to 'Single'.");
    }

    public static float shortToSingle(Short shortValue) {
        return shortValue;
    }

    public static float intToSingle(Integer intValue) {
        return intValue;
    }

    public static float longToSingle(Long longValue) {
        // Widening to float keeps only 24 bits of precision: 16777217L becomes 16777216.0f.
        return longValue;
    }

    public static float unboxSingle(Float floatValue) {
        return floatValue;
    }

    public static float doubleToSingle(Double doubleValue) {
        // Narrowing follows Java rules, so magnitudes beyond Float.MAX_VALUE become infinity
        // rather than throwing OverflowException2.
        return doubleValue.floatValue();
    }

    public static float decimalToSingle(DecimalValue decimalValue) {
        // Conversion is left to DecimalValue.toSingleValue.
        return DecimalValue.toSingleValue(decimalValue);
    }

    public static float stringToSingle(String stringValue, FormatProvider provider) {
        // Null text gives 0; parsing uses FloatHelper.parseFloat with style 231 and the provider.
        if (stringValue == null)
            return 0;
        return FloatHelper.parseFloat(stringValue, 231, provider);
    }

    public static float booleanToSingle(Boolean booleanValue) {
        return booleanValue ? 1 : 0;
    }

    public static float dateTimeToSingle(DateTime2 dateTime) {
        throw new InvalidCastException2("Invalid cast from 'DateTime' to 'Single'.");
    }

    // Doubles
    public static double toDouble(Object o) {
        // Uses the current culture when no provider is given.
        return toDouble(o, Culture.current());
    }

    public static double toDouble(Object object, FormatProvider provider) {
        // Null converts to 0.
        if (object == null) {
            return 0;
        }

        TypeCode conv = findTypeCode(object);

        switch (conv) {
        case BooleanClass:
            return booleanToDouble((Boolean) object);

        case CharClass:
            return charToDouble((Character) object);

        case ByteClass:
            return byteToDouble((Byte) object);

        case ShortClass:
            return shortToDouble((Short) object);

        case IntClass:
            return intToDouble((Integer) object);

        case LongClass:
            return longToDouble((Long) object);

        case FloatClass:
            return floatToDouble((Float) object);

        case DoubleClass:
            return unboxDouble((Double) object);

        case DecimalClass:
            return decimalToDouble((DecimalValue) object);

        case DateTimeClass:
            return dateTimeToDouble((DateTime2) object);

        case StringClass:
            return stringToDoubleWithProvider((String) object, provider);

        default:
            return ((ArgumentValue) object).toDouble(provider);
        }
    }

    public static double byteToDouble(Byte byteValue) {
        // Bytes are read as unsigned: byte -1 gives 255.0.
        return byteValue & 255;
    }

    public static double shortToDouble(Short shortValue) {
        return shortValue;
    }

    public static double charToDouble(Character charValue) {
        // Characters are refused here, unlike the integer targets that accept their code values.
        throw new InvalidCastException2("Invalid cast from 'Character' to 'Double'.");
    }

    public static double intToDouble(Integer intValue) {
        return intValue;
    }

    public static double longToDouble(Long longValue) {
        // Widening to double keeps 53 bits of precision, so longs beyond 2^53 may round to a
        // neighbouring value.
        return longValue;
    }

    public static double floatToDouble(Float floatValue) {
        return floatValue;
    }

    public static double unboxDouble(Double doubleValue) {
        return doubleValue;
    }

    public static double decimalToDouble(DecimalValue decimalValue) {
        return DecimalValue.toDouble(decimalValue);
    }

    /**
     * Uses DoubleChecks.parseDouble with the current culture, a different entry point from the
     * styled parse in stringToDoubleWithProvider.
     */
    public static double stringToDouble(String s) {
        if (s == null)
            return 0;
        return DoubleChecks.parseDouble(s, Culture.current());
    }

    public static double stringToDoubleWithProvider(String stringValue, FormatProvider provider) {
        if (stringValue == null) {
            return 0;
        }

        // Parses with style 231 and the supplied provider; null text gives 0.
        return DoubleChecks.parseDoubleStyle(stringValue, 231, provider);
    }

    public static double booleanToDouble(Boolean booleanValue) {
        return booleanValue ? 1 : 0;
    }

    public static double dateTimeToDouble(DateTime2 dateTime) {
        throw new InvalidCastException2("Invalid cast from 'DateTime' to 'Double'.");
    }

    // Decimals
    public static DecimalValue toDecimal(Object object, FormatProvider provider) {
        // Null converts to DecimalValue.Zero.
        if (object == null) {
            return DecimalValue.Zero;
        }

        TypeCode conv = findTypeCode(object);

        switch (conv) {
        case BooleanClass:
            return booleanToDecimal((Boolean) object);

        case CharClass:
            return charToDecimal((Character) object);

        case ByteClass:
            return byteToDecimal((Byte) object);

        case ShortClass:
            return shortToDecimal((Short) object);

        case IntClass:
            return intToDecimal((Integer) object);

        case LongClass:
            return longToDecimal((Long) object);

        case FloatClass:
            return floatToDecimal((Float) object);

        case DoubleClass:
            return doubleToDecimal((Double) object);

        case DecimalClass:
            return unboxDecimal((DecimalValue) object);

        case DateTimeClass:
            return dateTimeToDecimal((DateTime2) object);

        case StringClass:
            return stringToDecimal((String) object, provider);

        default:
            return ((ArgumentValue) object).toDecimal(provider);
        }
    }

    public static DecimalValue booleanToDecimal(Boolean booleanValue) {
        // true gives 1 and false gives 0.
        return DecimalValue.fromInt32(booleanValue ? 1 : 0);
    }

    public static DecimalValue byteToDecimal(Byte byteValue) {
        return DecimalValue.fromByte(byteValue);
    }

    public static DecimalValue shortToDecimal(Short shortValue) {
        return DecimalValue.fromInt16(shortValue);
    }

    public static DecimalValue charToDecimal(Character charValue) {
        throw new InvalidCastException2("Invalid cast from 'Character' to 'Decimal'.");
    }

    public static DecimalValue dateTimeToDecimal(DateTime2 dateTime) {
        throw new InvalidCastException2("Invalid cast from 'DateTime' to 'Decimal'.");
    }

    public static DecimalValue intToDecimal(Integer intValue) {
        return DecimalValue.fromInt32(intValue);
    }

    public static DecimalValue longToDecimal(Long longValue) {
        return DecimalValue.fromInt64(longValue);
    }

    public static DecimalValue floatToDecimal(Float floatValue) {
        return DecimalValue.fromSingle(floatValue);
    }

    public static DecimalValue doubleToDecimal(Double doubleValue) {
        return DecimalValue.fromDouble(doubleValue);
    }

    public static DecimalValue unboxDecimal(DecimalValue value) {
        return value;
    }

    /**
     * Null gives Zero; otherwise it defers to toDecimal with the current culture.
     */
    public static DecimalValue toDecimalNoProvider(Object o) {
        if (o != null) {
            return toDecimal(o, Culture.current());
        }

        return DecimalValue.Zero;
    }

    public static DecimalValue stringToDecimal(String stringValue, FormatProvider provider) {
        if (stringValue == null) {
            return DecimalValue.Zero;
        }
        // Null text gives Zero; parsing uses DecimalValue.parseWithStyle with style 111 and the
        // provider.
        return DecimalValue.parseWithStyle(stringValue, 111, provider);
    }

    // DateTimes
    public static DateTime2 unboxDateTime(DateTime2 d) {
        // Hands back the same instance rather than a copy.
        return d;
    }

    public static DateTime2 toDateTime(Object value, FormatProvider provider) {
        if (value == null) {
            // Null yields a copy, so callers never receive the shared DEFAULT instance and cannot
            // alter it.
            return DateTime2.DEFAULT.copy();
        }

        TypeCode conv = findTypeCode(value);

        switch (conv) {
        case BooleanClass:
            return booleanToDateTime((Boolean) value);

        case CharClass:
            return charToDateTime((Character) value);

        case ByteClass:
            return byteToDateTime((Byte) value);

        case ShortClass:
            return shortToDateTime((Short) value);

        case IntClass:
            return intToDateTime((Integer) value);

        case LongClass:
            return longToDateTime((Long) value);

        case FloatClass:
            return floatToDateTime((Float) value);

        case DoubleClass:
            return doubleToDateTime((Double) value);

        case DecimalClass:
            return decimalToDateTime((DecimalValue) value);

        case DateTimeClass:
            return unboxDateTime((DateTime2) value);

        case StringClass:
            // The provider is dropped for strings; stringToDateTime always parses with the current
            // culture.
            return stringToDateTime((String) value);

        default:
            // Other classes must implement ArgumentValue, or the cast throws ClassCastException.
            return ((ArgumentValue) value).toDateTime(provider);
        }
    }

    public static DateTime2 stringToDateTime(String stringValue) {
        if (stringValue == null) {
            // Null text gives a DateTime2 built from 0L, not the DEFAULT copy that toDateTime
            // returns for null.
            return new DateTime2(0L);
        }

        return DateTime2.parse(stringValue, Culture.current());
    }

    public static DateTime2 byteToDateTime(Byte value) {
        throw new InvalidCastException2("Invalid cast from 'Byte' to 'DateTime'.");
    }

    public static DateTime2 shortToDateTime(Short value) {
        throw new InvalidCastException2("Invalid cast from 'Short' to 'DateTime'.");
    }

    public static DateTime2 intToDateTime(Integer value) {
        throw new InvalidCastException2("Invalid cast from 'Integer' to 'DateTime'.");
    }

    public static DateTime2 longToDateTime(Long value) {
        throw new InvalidCastException2("Invalid cast from 'Long' to 'DateTime'.");
    }

    public static DateTime2 booleanToDateTime(Boolean value) {
        throw new InvalidCastException2("Invalid cast from 'Boolean' to 'DateTime'.");
    }

    public static DateTime2 charToDateTime(Character value) {
        throw new InvalidCastException2("Invalid cast from 'Character' to 'DateTime'.");
    }

    public static DateTime2 floatToDateTime(Float value) {
        throw new InvalidCastException2("Invalid cast from 'Float' to 'DateTime'.");
    }

    public static DateTime2 doubleToDateTime(Double value) {
        throw new InvalidCastException2("Invalid cast from 'Double' to 'DateTime'.");
    }

    public static DateTime2 decimalToDateTime(DecimalValue value) {
        throw new InvalidCastException2("Invalid cast from 'Decimal' to 'DateTime'.");
    }

    // Strings

    public static String toStringValue(Object value) {
        // Passes a null provider, leaving its handling to each formatter.
        return toString(value, null);
    }

    public static String toString(Object object, FormatProvider provider) {

        if (object == null) {
            // Null converts to the empty string from StringUtils.
            return StringUtils.empty;
        }

        TypeCode conv = findTypeCode(object);

        switch (conv) {
        case BooleanClass:
            return booleanToString((Boolean) object, provider);

        case CharClass:
            return charToStringWithProvider((Character) object, provider);

        case ByteClass:
            return byteToString((Byte) object, provider);

        case ShortClass:
            return shortToString((Short) object, provider);

        case IntClass:
            return intToStringWithProvider((Integer) object, provider);

        case LongClass:
            return longToString((Long) object, provider);

        case FloatClass:
            return floatToString((Float) object, provider);

        case DoubleClass:
            return doubleToString((Double) object, provider);

        case DecimalClass:
            return decimalToString((DecimalValue) object, provider);

        case DateTimeClass:
            return dateTimeToString((DateTime2) object, provider);

        case StringClass:
            return unboxString((String) object, provider);

        default:
            // Unlike the other dispatchers, unknown classes do not force a cast: ArgumentValue is
            // tried first, then Formattable with a null format, and finally Object.toString.
            ArgumentValue convertible = TypeUtils.tryCast(object, ArgumentValue.class);
            if (convertible != null) {
                return convertible.toStringValue(provider);
            }
            Formattable formattable = TypeUtils.tryCast(object, Formattable.class);
            if (formattable != null) {
                return formattable.format(null, provider);
            }
            return object != null ? object.toString() : StringUtils.empty;
        }
    }

    /**
     * Only radix 2, 8, 10 and 16 are allowed. For non-decimal radixes the minus sign that
     * Integer.toString produces is removed, so -255 in radix 16 gives "ff". Letter digits come out
     * in lower case.
     */
    public static String intToStringWithBase(int value, int toBase) {
        if (toBase != 2 && toBase != 8 && toBase != 10 && toBase != 16)
            throw new ArgumentException2("Invalid Base.");

        String s = Integer.toString(value, toBase);
        if (toBase != 10 && s.startsWith("-"))
            s = s.substring(1);
        return s;
    }

    public static String unboxBooleanToString(Boolean b) {
        return BooleanHelper.formatBoolean(b);
    }

    public static String booleanToString(Boolean b, FormatProvider provider) {
        // The provider is ignored; the same text results as unboxBooleanToString.
        return BooleanHelper.formatBoolean(b);
    }

    public static String charToString(Character c) {
        return Character.toString(c);
    }

    public static String charToStringWithProvider(Character c, FormatProvider provider) {
        // The provider is ignored for characters.
        return Character.toString(c);
    }

    public static String byteToString(Byte value, FormatProvider provider) {
        return ByteConverter.formatByteWithProvider(value, provider);
    }

    public static String shortToString(Short value, FormatProvider provider) {
        return CharUtil.formatShort(value, provider);
    }

    public static String intToString(Integer value) {
        return intToStringWithProvider(value, Culture.current());
    }

    public static String intToStringWithProvider(Integer value, FormatProvider provider) {
        return NumberFormatter.formatInt(value, provider);
    }

    public static String longToString(Long value, FormatProvider provider) {
        return ByteStringCodec.formatLong(value, provider);
    }

    public static String floatToString(Float value, FormatProvider provider) {
        // The float is widened before formatting, so the text is produced from the double value
        // the float represents.
        return doubleToString(new Double(value), provider);
    }

    public static String doubleToString(Double value, FormatProvider provider) {
        return DoubleChecks.formatDouble(value, provider);
    }

    public static String decimalToString(DecimalValue value, FormatProvider provider) {
        return value.format(null, provider);
    }

    public static String dateTimeToString(DateTime2 dateTime, FormatProvider provider) {
        // A null format string asks DateTime2 for its default format under the given provider.
        return dateTime.format((String) null, provider);
    }

    public static String unboxString(String value, FormatProvider provider) {
        return value;
    }

    public static byte[] decodeBase64(String instr) throws FormatException2 {
        // A null result from Base64Codec.decode is treated as malformed input and reported as
        // FormatException2.
        byte[] outarr = Base64Codec.decode(instr);
        if (outarr == null)
            throw new FormatException2("The string contains invalid characters");
        return outarr;
    }

    public static String encodeBase64(byte[] inArray) {
        // Encodes the whole array by delegating to encodeBase64Range with offset 0.
        if (inArray == null)
            throw new ArgumentNullException2("inArray");
        return encodeBase64Range(inArray, 0, inArray.length);
    }

    public static String encodeBase64Range(byte[] inArray, int offset, int length) {
        if (inArray == null)
            throw new ArgumentNullException2("inArray");
        // Both values must be non-negative before the bound test below is meaningful.
        if (offset < 0 || length < 0)
            throw new ArgumentOutOfRangeException2("offset < 0 || length < 0");
        // Written as a subtraction so offset + length cannot overflow int. Example: array length
        // 10, offset 8, length 3 -> 8 > 7, so it throws.
        if (offset > inArray.length - length)
            throw new ArgumentOutOfRangeException2("offset + length > array.Length");

        byte[] result = ValueConverter.encodeBase64Chunks(inArray, offset, length);
        // Every symbol produced is ASCII, so an ASCII decode turns the byte array into the final
        // string.
        AsciiEncoding ascii = AsciiEncoding.getInstance();
        return ascii.getString(result);
    }

    /**
     * Splits three bytes (24 bits) into four 6-bit indices into base64Alphabet. Example:
     * 'M','a','n' (77, 97, 110) give indices 19, 22, 5, 46, i.e. "TWFu". The & 255 masks stop
     * negative bytes from sign-extending into the shifts.
     */
    static void encodeBase64Block(byte[] s, int pos, int len, byte[] result, int rpos) {
        byte[] base = base64Alphabet;
        int i1 = s[pos] & 255;
        int i2 = s[pos + 1] & 255;
        int i3 = s[pos + 2] & 255;
        result[rpos] = base[i1 >> 2];
        result[rpos + 1] = base[(i1 << 4) & 0x30 | (i2 >> 4)];
        result[rpos + 2] = base[(i2 << 2) & 0x3c | (i3 >> 6)];
        result[rpos + 3] = base[i3 & 0x3f];
    }

    /**
     * Encodes len bytes from pos into ASCII Base64 bytes: whole three-byte blocks first, then one
     * padded group for the one or two leftover bytes.
     */
    public static byte[] encodeBase64Chunks(byte[] s, int pos, int len) {
        int count = 3;
        int countBlocks = len / count;
        int slack = len % count;
        // Rounds the byte count up to whole groups of four symbols: len 4 -> (4 + 2) / 3 * 4 = 8,
        // i.e. one full block plus one padded group.
        int rlen = len != 0 ? (len + 2) / count * 4 : 0;
        int rpos = 0;
        int dcount = 4;
        byte[] result = new byte[rlen];
        for (int i = 0; i < countBlocks; i++) {
            encodeBase64Block(s, pos, count, result, rpos);
            pos += count;
            rpos += dcount;
        }
        byte[] base = base64Alphabet;
        // Slack 0 needs no padding group; the result is already full.
        switch (slack) {
        // One leftover byte supplies 8 bits: 6 for the first symbol, the last 2 padded with zeros
        // for the second, then two '=' fill the group.
        case 1: {
            int i1 = s[pos] & 255;
            result[rpos] = base[i1 >> 2];
            result[rpos + 1] = base[((i1 << 4) & 0x30)];
            result[rpos + 2] = '=';
            result[rpos + 3] = '=';
            break;
        }
        // Two leftover bytes supply 16 bits: three symbols carry them with the last padded by
        // zeros, and one '=' completes the group.
        case 2: {
            int i1 = s[pos] & 255;
            int i2 = s[pos + 1] & 255;
            result[rpos] = base[i1 >> 2];
            result[rpos + 1] = base[(i1 << 4) & 0x30 | (i2 >> 4)];
            result[rpos + 2] = base[(i2 << 2) & 0x3c];
            result[rpos + 3] = '=';
            break;
        }
        }
        return result;
    }

    /**
     * Converts with the current culture, choosing its date-time format when the target is
     * DateTime2 and its number format otherwise. A null object with a null target passes through
     * and yields null.
     */
    public static Object convertTo(Object o, RuntimeType reqType) {
        if (o != null && reqType == null)
            throw new ArgumentNullException2("conversionType");

        FormatProvider provider1;
        Culture c = Culture.current();
        if (reqType == TypeUtils.typeOf(DateTime2.class))
            provider1 = c.dateTimeFormat();
        else
            provider1 = c.numberFormat();

        return convertInternal(o, reqType, provider1, true);
    }

    /**
     * Same as convertTo, but the caller supplies the provider for every target type.
     */
    public static Object convertToWithProvider(Object o, RuntimeType reqType, FormatProvider provider1) {
        if (o != null && reqType == null)
            throw new ArgumentNullException2("conversionType");

        return convertInternal(o, reqType, provider1, true);
    }

    /**
     * Maps a numeric code to the RuntimeType used by convertInternal; codes 0 and 17 give null and
     * codes outside 0..18 throw ArgumentException2.
     */
    private static RuntimeType typeForCode(int typeCode) {
        switch (typeCode) {
        case 1:
            return TypeUtils.typeOf(Object.class);
        case 2:
            return TypeUtils.typeOf(InvariantCulture.class);
        case 3:
            return TypeUtils.typeOf(Boolean.class);
        case 4:
            return TypeUtils.typeOf(CharHelper.class);
        case 5:
            return (TypeUtils.typeOf(Byte.class));
        // Codes 5 and 6 resolve to the same Byte type, so in convertInternal's chain a Byte target
        // matches code 5 first and converts through toSByte.
        case 6:
            return (TypeUtils.typeOf(Byte.class));
        case 7:
            return (TypeUtils.typeOf(Short.class));
        // Codes 7 and 8 share Short, codes 9 and 10 share Integer, and codes 11 and 12 share Long,
        // so those targets match the first code of each pair and go through toInt16, toInt32 and
        // toInt64.
        case 8:
            return (TypeUtils.typeOf(Short.class));
        case 9:
            return (TypeUtils.typeOf(Integer.class));
        case 10:
            return (TypeUtils.typeOf(Integer.class));
        case 11:
            return (TypeUtils.typeOf(Long.class));
        case 12:
            return (TypeUtils.typeOf(Long.class));
        case 13:
            return TypeUtils.typeOf(Float.class);
        case 14:
            return TypeUtils.typeOf(Double.class);
        case 15:
            return TypeUtils.typeOf(DecimalValue.class);
        case 16:
            return TypeUtils.typeOf(DateTime2.class);
        case 17:
            return null;
        case 18:
            return TypeUtils.typeOf(String.class);
        case 0:
            return null;
        default:
            throw new ArgumentException2("typeCode");
        }
    }

    /**
     * Null input is allowed only for targets that do not report isValueType, and then yields null.
     * A value already of the target type returns unchanged; otherwise the chain below calls the
     * matching to-method, whose primitive result is boxed.
     */
    private static Object convertInternal(Object o, RuntimeType reqType, FormatProvider provider1,
            boolean tryHarderForNumerics) {
        if (o == null) {
            if (reqType != null && reqType.isValueType())
                throw new InvalidCastException2("Null object can not be converted to a value type.");
            return null;
        }

        if (reqType == null) {
            throw new InvalidCastException2("Cannot cast to destination type.");
        }

        // Checked before the chain, so an Integer requested as Integer comes back as the same
        // instance without any range logic.
        if (TypeUtils.typeOf(o.getClass()) == reqType) {
            return o;
        }

        if (reqType == null)
            throw new ArgumentNullException2();

        // An Object target accepts anything as is.
        if (reqType == typeForCode(1))
            return o;
        if (reqType == typeForCode(2))
            throw new InvalidCastException2("Cannot cast to DBNull, it's not IConvertible");
        else if (reqType == typeForCode(3))
            return toBoolean(o, provider1);
        else if (reqType == typeForCode(4))
            return toChar(o, provider1);
        else if (reqType == typeForCode(5))
            return toSByte(o, provider1);
        else if (reqType == typeForCode(6))
            return toByte(o, provider1);
        else if (reqType == typeForCode(7))
            return toInt16(o, provider1);
        else if (reqType == typeForCode(8))
            return toUInt16(o, provider1);
        else if (reqType == typeForCode(9))
            return toInt32(o, provider1);
        else if (reqType == typeForCode(10))
            return toUInt32(o, provider1);
        else if (reqType == typeForCode(11))
            return toInt64(o, provider1);
        else if (reqType == typeForCode(12))
            return toUInt64(o, provider1);
        else if (reqType == typeForCode(13))
            return toSingle(o, provider1);
        else if (reqType == typeForCode(14))
            return toDouble(o, provider1);
        else if (reqType == typeForCode(15))
            return toDecimal(o, provider1);
        else if (reqType == typeForCode(16))
            return toDateTime(o, provider1);
        else if (reqType == typeForCode(18))
            return toString(o, provider1);

        // Both public callers pass true, so a target that matches no code returns the original
        // object unconverted instead of throwing.
        if (tryHarderForNumerics)
            return o;

        throw new InvalidCastException2("Value is not a convertible object: "
                + TypeUtils.typeOf(o.getClass()).toString() + " to " + reqType.getFullName());
    }
}
