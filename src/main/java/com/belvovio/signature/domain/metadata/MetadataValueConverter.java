/*
 * Converts an ImageMetadataSignature's stored value into a Java boolean, int, long, float or
 * double, a Decimal, a DateTime or a string, choosing the source by the signature's integer data
 * type. Byte-based types read getData() through BitConverter or DecimalBytes, text-like types
 * parse getValue().toString(), and types 5 and 10 cast getValue() to ScaledNumber or Fraction.
 * Each typed converter keeps a flag for success. A RuntimeException inside its switch goes to
 * SignatureExceptions.throwError as ERRORTYPECASTING, and an unset flag afterwards goes as
 * WRONGTYPECASTING. The string methods prefer getStringData() and fall back by type without
 * reports of their own, while normalizeValue offers a value to the signature's typed setters.
 */
package com.belvovio.signature.domain.metadata;

import com.belvovio.signature.domain.rendering.DecimalBytes;
import com.belvovio.signature.domain.numbers.Fraction;
import com.belvovio.signature.domain.numbers.ScaledNumber;
import com.belvovio.signature.domain.signatures.metadata.ImageMetadataSignature;
import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.internal.c.a.ms.System.BitConverter;
import com.belvovio.signature.internal.c.a.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.ms.System.Decimal;
import com.belvovio.signature.internal.c.a.ms.System.DoubleExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Int32Extensions;
import com.belvovio.signature.internal.c.a.ms.System.Int64Extensions;
import com.belvovio.signature.internal.c.a.ms.System.SingleExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Text.Encoding;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.Locale;

/**
 * Metadata value converter. Extracts the signature data and formats it according to its data type.
 */
public class MetadataValueConverter {

    /**
     * Unlike the numeric converters, this requires getValue() to be non-null before any branch
     * runs, even data type 1, which then reads getData() instead. throwError starts true and is
     * cleared by each handled type, so a null value or an unlisted data type reaches the
     * WRONGTYPECASTING call.
     */
    public static boolean toBoolean(ImageMetadataSignature sig) throws Exception {
        boolean res = false;
        boolean throwError = true;

        if (sig.getValue() != null) {
            try {
                switch (sig.getDataType()) {
                    case 1:
                        throwError = false;
                        // Only the first byte counts: data {0x00, 0x01} gives false, {0x02} gives
                        // true, and null or empty data gives false without any error report.
                        res = ((sig.getData() != null && sig.getData().length > 0) && (sig.getData()[0] & 0xFF) != 0);
                        break;
                    case 2:
                        throwError = false;
                        // The text is lowered before comparing, so "TRUE" and "True" give true,
                        // while any other text, including "1", gives false.
                        res = "true".equals(StringExtensions.toLower(sig.getValue().toString()));
                        break;
                    case 3:
                    case 4:
                    case 7:
                        throwError = false;
                        // Any text other than exactly "0" counts as true, so "-1" and "7" both
                        // give true.
                        res = !"0".equals(sig.getValue().toString());
                        break;
                    default:
                        break;
                }
            } catch (RuntimeException ex) {
                SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", sig.getValue(), "Boolean", ex.getMessage());
            }
        }
        if (throwError) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", sig.getValue(), "Boolean");
        }

        return res;
    }

    /**
     * The converted flag is set true once a conversion works. The WRONGTYPECASTING
     * raise runs when it stays false, which includes unlisted data types.
     */
    public static int toInt32(ImageMetadataSignature sig) throws Exception {
        int res = 0;
        boolean converted = false;

        try {
            switch (sig.getDataType()) {
                case 1:
                    // With at least four bytes, the first four are read as an int. With fewer, a
                    // single leading byte is taken unsigned, so {0xFF} yields 255 rather than -1.
                    converted = sig.hasDataAt(4);
                    if (converted) {
                        res = BitConverter.toInt32(sig.getData(), 0);
                    } else {
                        converted = sig.hasDataAt(1);
                        if (converted) {
                            res = sig.getData()[0] & 0xFF;
                        }
                    }
                    break;
                case 2:
                case 3:
                    int[] result1 = {res};
                    // The parse result comes back through a one-element array, and res is
                    // overwritten from it whatever the outcome; only converted decides success.
                    converted = Int32Extensions.tryParse(sig.getValue().toString(), result1);
                    res = result1[0];
                    break;
                case 4:
                case 7:
                    long[] valRef = {0L};
                    // These types parse as long first and then narrow with a Java int cast, which
                    // keeps the low 32 bits: 4294967297 becomes 1 and 2147483648 becomes
                    // -2147483648.
                    converted = Int64Extensions.tryParse(sig.getValue().toString(), valRef);
                    long val = valRef[0];
                    if (converted) {
                        res = (int) val;
                    }
                    break;
                case 5:
                    // A value of another class throws ClassCastException, which is caught below as
                    // ERRORTYPECASTING. A null value just leaves converted false. The long from
                    // toLong is narrowed to int the same way as above.
                    ScaledNumber scn = (ScaledNumber) sig.getValue();
                    converted = scn != null;
                    if (converted) {
                        res = (int) scn.toLong();
                    }
                    break;
                case 6:
                    // Unlike data type 1, there is no single-byte fallback, so fewer than four
                    // bytes means failure.
                    converted = sig.hasDataAt(4);
                    if (converted) {
                        res = BitConverter.toInt32(sig.getData(), 0);
                    }
                    break;
                case 10:
                    Fraction fra = (Fraction) sig.getValue();
                    converted = fra != null;
                    if (converted) {
                        // Only getNumerator() is used, and the denominator plays no part in the
                        // result.
                        res = fra.getNumerator();
                    }
                    break;
                default:
                    res = 0;
                    converted = false;
                    break;
            }
        } catch (RuntimeException ex) {
            // The flag check below comes after this handler, so it also runs whenever throwError
            // returns normally.
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", sig.getValue(), "Integer", ex.getMessage());
        }

        if (!converted) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", sig.getValue(), "Integer");
        }

        return res;
    }

    /**
     * Same layout as toInt32, widened to long; converted again marks success.
     */
    public static long toInt64(ImageMetadataSignature sig) throws Exception {
        long res = 0;
        boolean converted = false;

        try {
            switch (sig.getDataType()) {
                case 1:
                    // A full long needs eight bytes. Otherwise one leading byte is read unsigned,
                    // e.g. {0x80} gives 128.
                    converted = sig.hasDataAt(8);
                    if (converted) {
                        res = BitConverter.toInt64(sig.getData(), 0);
                    } else {
                        converted = sig.hasDataAt(1);
                        if (converted) {
                            res = sig.getData()[0] & 0xFF;
                        }
                    }
                    break;
                case 2:
                case 3:
                case 4:
                case 7:
                    long[] result1 = {res};
                    // All four text-like types parse directly as long here, so a value beyond int
                    // range such as 5000000000 succeeds, unlike in toInt32.
                    converted = Int64Extensions.tryParse(sig.getValue().toString(), result1);
                    res = result1[0];
                    break;
                case 5:
                    ScaledNumber scn = (ScaledNumber) sig.getValue();
                    converted = scn != null;
                    if (converted) {
                        // keep only the low 32 bits, read as unsigned
                        res = scn.toLong() & 0xFFFFFFFFL;
                    }
                    break;
                case 6:
                    // Data type 6 still reads only four bytes as an int and widens it with sign,
                    // so bytes that decode to -1 give -1L, not 4294967295.
                    converted = sig.hasDataAt(4);
                    if (converted) {
                        res = BitConverter.toInt32(sig.getData(), 0);
                    }
                    break;
                case 10:
                    Fraction fra = (Fraction) sig.getValue();
                    converted = fra != null;
                    if (converted) {
                        res = fra.getNumerator();
                    }
                    break;
                default:
                    res = 0;
                    converted = false;
                    break;
            }
        } catch (RuntimeException ex) {
            // Errors carry the label "Integer", the same as in toInt32.
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", sig.getValue(), "Integer", ex.getMessage());
        }

        if (!converted) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", sig.getValue(), "Integer");
        }

        return res;
    }

    /**
     * Same success-flag layout as toInt32, producing a float. The locale argument matters only for
     * data type 2, where a null locale makes the conversion fail without parsing.
     */
    public static float toSingle(ImageMetadataSignature sig, Locale locale) throws Exception {
        float res = 0;
        boolean converted = false;

        try {
            switch (sig.getDataType()) {
                case 1:
                    // Four bytes are read as a float bit pattern. With fewer, a single byte
                    // becomes its unsigned value, e.g. {0x0A} gives 10.0f.
                    converted = sig.hasDataAt(4);
                    if (converted) {
                        res = BitConverter.toSingle(sig.getData(), 0);
                    } else {
                        converted = sig.hasDataAt(1);
                        if (converted) {
                            res = sig.getData()[0] & 0xFF;
                        }
                    }
                    break;
                case 2:
                    String str = sig.getValue().toString();
                    float[] valRef = {res};
                    // Only the null test uses locale; the parser receives just the string.
                    converted = locale != null && SingleExtensions.tryParse(str, valRef);
                    res = valRef[0];
                    break;
                case 3:
                case 4:
                case 7:
                    int[] valRef1 = {0};
                    // The text is parsed as int, not long, so values outside int range fail here.
                    // A successful int is widened to float, which rounds above 2^24: 16777217
                    // becomes 16777216.0f.
                    converted = Int32Extensions.tryParse(sig.getValue().toString(), valRef1);
                    int val = valRef1[0];
                    if (converted) {
                        res = val;
                    }
                    break;
                case 5:
                    ScaledNumber scn = (ScaledNumber) sig.getValue();
                    converted = scn != null;
                    if (converted) {
                        res = scn.toSingle();
                    }
                    break;
                case 6:
                    // Data type 6 needs the full four bytes and has no single-byte fallback.
                    converted = sig.hasDataAt(4);
                    if (converted) {
                        res = BitConverter.toSingle(sig.getData(), 0);
                    }
                    break;
                case 10:
                    Fraction fra = (Fraction) sig.getValue();
                    converted = fra != null;
                    if (converted) {
                        res = fra.toSingle();
                    }
                    break;
                default:
                    res = 0;
                    converted = false;
                    break;
            }
        } catch (RuntimeException ex) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", sig.getValue(), "Double", ex.getMessage());
        }

        if (!converted) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", sig.getValue(), "Double");
        }

        return res;
    }

    /**
     * Mirrors toSingle in double precision. Byte-based types need eight bytes instead of four, and
     * integer text is parsed as long instead of int.
     */
    public static double toDouble(ImageMetadataSignature sig, Locale locale) throws Exception {
        double res = 0;
        boolean converted = false;

        try {
            switch (sig.getDataType()) {
                case 1:
                    converted = sig.hasDataAt(8);
                    if (converted) {
                        res = BitConverter.toDouble(sig.getData(), 0);
                    } else {
                        converted = sig.hasDataAt(1);
                        if (converted) {
                            res = sig.getData()[0] & 0xFF;
                        }
                    }
                    break;
                case 2:
                    String str = sig.getValue().toString();
                    double[] valRef = {res};
                    converted = locale != null && DoubleExtensions.tryParse(str, valRef);
                    res = valRef[0];
                    break;
                case 3:
                case 4:
                case 7:
                    long[] valRef1 = {0L};
                    converted = Int64Extensions.tryParse(sig.getValue().toString(), valRef1);
                    long val = valRef1[0];
                    if (converted) {
                        // Widening long to double is exact up to 2^53 and rounds beyond that, e.g.
                        // 9007199254740993 becomes 9007199254740992.0.
                        res = val;
                    }
                    break;
                case 5:
                    ScaledNumber scn = (ScaledNumber) sig.getValue();
                    converted = scn != null;
                    if (converted) {
                        res = scn.toDouble();
                    }
                    break;
                case 6:
                    // Data type 6 needs a full eight bytes, with no single-byte fallback.
                    converted = sig.hasDataAt(8);
                    if (converted) {
                        res = BitConverter.toDouble(sig.getData(), 0);
                    }
                    break;
                case 10:
                    Fraction fra = (Fraction) sig.getValue();
                    converted = fra != null;
                    if (converted) {
                        res = fra.toDouble();
                    }
                    break;
                default:
                    res = 0;
                    converted = false;
                    break;
            }
        } catch (RuntimeException ex) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", sig.getValue(), "Double", ex.getMessage());
        }

        if (!converted) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", sig.getValue(), "Double");
        }

        return res;
    }

    public static Decimal toDecimal(ImageMetadataSignature sig, Locale locale) throws Exception {
        // res is one Decimal instance that most branches fill in place through CloneTo. Data type
        // 2 is the exception: it replaces res with whatever the parser put in the array.
        Decimal res = Operators.castToDecimal(0, 9).Clone();
        boolean converted = false;

        try {
            switch (sig.getDataType()) {
                case 1:
                    // A full Decimal needs sixteen bytes, decoded by DecimalBytes.fromBytes. With
                    // fewer, only the first byte is converted.
                    converted = sig.hasDataAt(16);
                    if (converted) {
                        DecimalBytes.fromBytes(sig.getData()).CloneTo(res);
                    } else {
                        converted = sig.hasDataAt(1);
                        if (converted) {
                            Operators.castToDecimal(sig.getData()[0], 6).CloneTo(res);
                        }
                    }
                    break;
                case 2:
                    String str = sig.getValue().toString();
                    Decimal[] valRef = {res};
                    converted = locale != null && Decimal.tryParse(str, valRef);
                    res = valRef[0];
                    break;
                case 3:
                case 4:
                case 7:
                    long[] valRef1 = {0L};
                    // All integer text goes through long, so any value in long range converts
                    // without narrowing.
                    converted = Int64Extensions.tryParse(sig.getValue().toString(), valRef1);
                    long val = valRef1[0];
                    if (converted) {
                        Operators.castToDecimal(val, 11).CloneTo(res);
                    }
                    break;
                case 5:
                    ScaledNumber scn = (ScaledNumber) sig.getValue();
                    converted = scn != null;
                    if (converted) {
                        scn.toDecimal().CloneTo(res);
                    }
                    break;
                case 6:
                    converted = sig.hasDataAt(16);
                    if (converted) {
                        DecimalBytes.fromBytes(sig.getData()).CloneTo(res);
                    }
                    break;
                case 10:
                    Fraction fra = (Fraction) sig.getValue();
                    converted = fra != null;
                    if (converted) {
                        fra.toDecimal().CloneTo(res);
                    }
                    break;
                default:
                    // res is reset to zero before the missing conversion is reported below.
                    Operators.castToDecimal(0, 9).CloneTo(res);
                    converted = false;
                    break;
            }
        } catch (RuntimeException ex) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", sig.getValue(), "Decimal", ex.getMessage());
        }

        if (!converted) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", sig.getValue(), "Decimal");
        }

        return res;
    }

    /**
     * Only byte-based types 1 and 6 and text type 2 can succeed; every other data type, listed or
     * not, leaves converted false. res starts as a copy of DateTime.MinValue.
     */
    public static DateTime toDateTime(ImageMetadataSignature sig, Locale locale) throws Exception {
        DateTime res = DateTime.MinValue.Clone();
        boolean converted = false;

        try {
            switch (sig.getDataType()) {
                case 1:
                case 6:
                    // Both byte-based types need at least eight bytes and have no shorter
                    // fallback.
                    converted = sig.hasDataAt(8);
                    if (converted) {
                        // The first eight bytes are read as a long and passed straight to the
                        // DateTime(long) constructor.
                        res = new DateTime(BitConverter.toInt64(sig.getData(), 0));
                    }
                    break;
                case 2:
                    String str = sig.getValue().toString();
                    DateTime[] valRef = {res};
                    converted = locale != null && DateTime.tryParse(str, valRef);
                    // The parsed value is copied into the existing res instance rather than
                    // replacing the reference.
                    valRef[0].CloneTo(res);
                    break;
                case 3:
                case 4:
                case 5:
                case 7:
                case 10:
                    // These numeric and fraction types are refused outright, the same as unlisted
                    // types.
                    converted = false;
                    break;
                default:
                    converted = false;
                    break;
            }
        } catch (RuntimeException ex) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.ERRORTYPECASTING", sig.getValue(), "DateTime", ex.getMessage());
        }

        if (!converted) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.WRONGTYPECASTING", sig.getValue(), "DateTime");
        }

        return res;
    }

    /**
     * Returns text without conversion error reports: getStringData() wins when it is non-empty,
     * and otherwise the data type picks a fallback. Types with no branch, including 6, return that
     * null or empty string unchanged. There is no try block, so an exception from
     * getValue().toString() reaches the caller.
     */
    public static String getStringValue(ImageMetadataSignature sig) {
        String res = sig.getStringData();

        if (StringExtensions.isNullOrEmpty(res)) {
            switch (sig.getDataType()) {
                case 1:
                    if (sig.getData() != null) {
                        // The whole byte array is decoded as ASCII, one character per byte.
                        res = Encoding.getASCII().getString(sig.getData(), 0, sig.getData().length);
                    }
                    break;
                case 2:
                case 3:
                case 4:
                case 7:
                    res = sig.getValue().toString();
                    break;
                case 5:
                    ScaledNumber scn = (ScaledNumber) sig.getValue();
                    // A null ScaledNumber leaves res as the empty or null string data; a value of
                    // another class throws ClassCastException to the caller.
                    if (scn != null) {
                        res = scn.toString();
                    }
                    break;
                case 10:
                    Fraction fra = (Fraction) sig.getValue();
                    if (fra != null) {
                        res = fra.toString();
                    }
                    break;
                default:
                    break;
            }
        }

        return res;
    }

    /**
     * Follows getStringValue, adds data type 6 decoded as ASCII, and applies format only for data
     * type 3 through sig.toInteger().
     */
    public static String formatString(ImageMetadataSignature sig, String format, Locale locale) throws Exception {
        String res = sig.getStringData();

        if (StringExtensions.isNullOrEmpty(res)) {
            switch (sig.getDataType()) {
                case 1:
                    if (sig.getData() != null) {
                        res = Encoding.getASCII().getString(sig.getData(), 0, sig.getData().length);
                    }
                    break;
                case 2:
                    res = sig.getValue().toString();
                    break;
                case 3:
                    // This is the only branch that applies the format string. An exception from
                    // toInteger or the formatter propagates to the caller.
                    res = Int32Extensions.toString(sig.toInteger(), format);
                    break;
                case 4:
                    Int32Extensions.toString(sig.toInteger(), format);
                    res = sig.getValue().toString();
                    break;
                case 5:
                    ScaledNumber scn = (ScaledNumber) sig.getValue();
                    if (scn != null) {
                        res = scn.toString();
                    }
                    break;
                case 6:
                    if (sig.getData() != null) {
                        // Data type 6 uses the same ASCII decoding as data type 1.
                        res = Encoding.getASCII().getString(sig.getData(), 0, sig.getData().length);
                    }
                    break;
                case 7:
                    res = sig.getValue().toString();
                    break;
                case 10:
                    Fraction fra = (Fraction) sig.getValue();
                    if (fra != null) {
                        res = fra.toString();
                    }
                    break;
                default:
                    break;
            }
        }

        return res;
    }

    /**
     * Offers the value to each typed setter of the signature until one accepts it;
     * a DateTime value is returned as its ticks, any other value unchanged.
     */
    public static Object normalizeValue(ImageMetadataSignature sig, Object value) {
        Object res = value;

        boolean isOk;
        // The ternary stops the chain at the first setter that returns true, so the order sets
        // priority: a value taken by setBooleanValue never reaches the numeric setters. isOk is
        // not read after the chain, and the return value depends only on the DateTime test below.
        isOk = sig.setBooleanValue(value);
        isOk = isOk ? isOk : sig.setByteValue(value);
        isOk = isOk ? isOk : sig.setInt16Value(value);
        isOk = isOk ? isOk : sig.setUInt16Value(value);
        isOk = isOk ? isOk : sig.setInt32Value(value);
        isOk = isOk ? isOk : sig.setUInt32Value(value);
        isOk = isOk ? isOk : sig.setInt64Value(value);
        isOk = isOk ? isOk : sig.setUInt64Value(value);
        isOk = isOk ? isOk : sig.setSingleValue(value);
        isOk = isOk ? isOk : sig.setDoubleValue(value);
        isOk = isOk ? isOk : sig.setDecimalValue(value);
        isOk = isOk ? isOk : sig.setDateTimeValue(value);
        isOk = isOk ? isOk : sig.setStringValue(value);
        isOk = isOk ? isOk : sig.setObjectValue(value);
        isOk = isOk ? isOk : sig.setStringValue(value);
        // The DateTime check runs whichever setter accepted the value. Any other object is
        // returned as passed in.
        if (Operators.is(value, DateTime.class)) {
            res = Operators.unboxing(value, DateTime.class).getTicks();
        }

        return res;
    }

}
