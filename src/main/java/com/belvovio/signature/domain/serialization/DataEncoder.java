package com.belvovio.signature.domain.serialization;

import com.belvovio.signature.domain.extensions.encryption.IDataEncryption;
import com.belvovio.signature.domain.extensions.serialization.IDataSerializer;
import com.belvovio.signature.domain.extensions.serialization.VCard;
import com.belvovio.signature.domain.extensions.serialization.WiFi;
import com.belvovio.signature.exception.BelvoVioSignatureException;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Turns the values that signatures carry (metadata values, QR code data) into text and back, with
 * an optional data encryption applied to the text.
 * <ul>
 * <li>Strings are kept as they are; numbers, booleans and characters are written in their plain
 * invariant form; dates as UTC text ("2024-05-07T10:20:30.000Z").</li>
 * <li>A vCard or Wi-Fi settings object is written in its own text format by {@link #encode}, so
 * that any QR code reader understands it.</li>
 * <li>Any other object is written as JSON text of its fields (see {@link PathSource}).</li>
 * </ul>
 * With an encryption, the text is encoded by it on writing and decoded by it before reading.
 */
public final class DataEncoder {

    private DataEncoder() {
    }

    /**
     * Writes a value as text, then encrypts it when an encryption is given. Null gives empty text.
     *
     * @param value      The value.
     * @param encryption The data encryption, or null.
     * @return The text.
     */
    public static String serialize(Object value, IDataEncryption encryption) {
        return protect(toText(value, false), encryption);
    }

    /**
     * Writes a value as the text of a code: as {@link #serialize}, but a vCard or Wi-Fi settings
     * object is written in its standard text format.
     *
     * @param value      The value.
     * @param encryption The data encryption, or null.
     * @return The text.
     */
    public static String encode(Object value, IDataEncryption encryption) {
        return protect(toText(value, true), encryption);
    }

    /**
     * Reads text written by {@link #serialize} or {@link #encode} back into a value of the class,
     * decrypting it first when an encryption is given. Null text gives null. Text that cannot be
     * read as the class raises a BelvoVioSignatureException.
     *
     * @param data       The text.
     * @param encryption The data encryption, or null.
     * @param cls        The class of the value.
     * @return The value.
     */
    @SuppressWarnings("unchecked")
    public static <T> T deserialize(String data, IDataEncryption encryption, Class<T> cls) {
        if (data == null) {
            return null;
        }
        String text = encryption != null ? encryption.decode(data) : data;
        try {
            IDataSerializer serializer = serializerFor(cls);
            if (serializer != null && !text.trim().startsWith("{")) {
                return serializer.deserialize(text, cls);
            }
            Object scalar = fromScalarText(text, cls);
            if (scalar != null) {
                return (T) scalar;
            }
            return new PathSource().deserialize(text, cls);
        } catch (BelvoVioSignatureException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new BelvoVioSignatureException(ex, "Unable to read the data as " + cls.getSimpleName() + ": " + ex.getMessage());
        }
    }

    private static String protect(String text, IDataEncryption encryption) {
        return encryption != null && text.length() > 0 ? encryption.encode(text) : text;
    }

    private static String toText(Object value, boolean codeFormats) {
        if (value == null) {
            return "";
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Character || value instanceof Boolean) {
            return value.toString();
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        if (value instanceof Date) {
            return PathSource.formatDate((Date) value);
        }
        if (codeFormats) {
            IDataSerializer serializer = serializerFor(value.getClass());
            if (serializer != null) {
                return serializer.serialize(value);
            }
        }
        return new PathSource().serialize(value);
    }

    /**
     * The serializer of the standard text format of a class, or null when it has none.
     */
    private static IDataSerializer serializerFor(Class<?> cls) {
        if (VCard.class.isAssignableFrom(cls)) {
            return new VCardSerializer();
        }
        if (WiFi.class.isAssignableFrom(cls)) {
            return new WiFiSerializer();
        }
        return null;
    }

    /**
     * Reads plain text as a string, number, boolean, character or date; null for other classes.
     */
    private static Object fromScalarText(String text, Class<?> cls) {
        if (cls == String.class || cls == Object.class || cls == CharSequence.class) {
            return text;
        }
        String trimmed = text.trim();
        if (cls == Integer.class || cls == int.class) {
            return Integer.valueOf(trimmed);
        }
        if (cls == Long.class || cls == long.class) {
            return Long.valueOf(trimmed);
        }
        if (cls == Short.class || cls == short.class) {
            return Short.valueOf(trimmed);
        }
        if (cls == Byte.class || cls == byte.class) {
            return Byte.valueOf(trimmed);
        }
        if (cls == Double.class || cls == double.class) {
            return Double.valueOf(trimmed);
        }
        if (cls == Float.class || cls == float.class) {
            return Float.valueOf(trimmed);
        }
        if (cls == BigDecimal.class) {
            return new BigDecimal(trimmed);
        }
        if (cls == BigInteger.class) {
            return new BigInteger(trimmed);
        }
        if (cls == Boolean.class || cls == boolean.class) {
            if (!"true".equalsIgnoreCase(trimmed) && !"false".equalsIgnoreCase(trimmed)) {
                throw new IllegalArgumentException("\"" + text + "\" is not a boolean.");
            }
            return Boolean.valueOf(trimmed);
        }
        if (cls == Character.class || cls == char.class) {
            if (text.length() != 1) {
                throw new IllegalArgumentException("\"" + text + "\" is not one character.");
            }
            return Character.valueOf(text.charAt(0));
        }
        if (Date.class.isAssignableFrom(cls)) {
            return PathSource.parseDate(trimmed);
        }
        return null;
    }
}
