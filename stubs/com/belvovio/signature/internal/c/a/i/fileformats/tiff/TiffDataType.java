// Stand-in for the embedded imaging engine's TiffDataType (one TIFF or EXIF tag), on plain Java.
package com.belvovio.signature.internal.c.a.i.fileformats.tiff;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * One tag of a TIFF directory (also used for the EXIF tags of JPEG and PNG files): its id, its
 * TIFF field type and its value. The value is kept in the form of its type: a String for ASCII
 * (2); byte[] for BYTE (1), SBYTE (6) and UNDEFINED (7); int[] for SHORT (3) and SLONG (9);
 * short[] for SSHORT (8); long[] for LONG (4) and IFD (13); long[][] pairs for RATIONAL (5);
 * int[][] pairs for SRATIONAL (10); float[] for FLOAT (11); double[] for DOUBLE (12).
 */
public class TiffDataType {
    private final int id;
    private final int tagType;
    private Object value;

    /**
     * Creates a tag with an empty value.
     *
     * @param tagId   the tag id, 0 to 65535
     * @param tagType the TIFF field type, 1 to 13
     */
    public TiffDataType(int tagId, int tagType) {
        if (tagType < 1 || tagType > 13) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentOutOfRangeException("tagType");
        }
        this.id = tagId & 0xFFFF;
        this.tagType = tagType;
        this.value = convert(null, tagType);
    }

    /**
     * The tag id, 0 to 65535.
     */
    public int getId() {
        return id;
    }

    /**
     * The TIFF field type of the value (2 for ASCII, 3 for SHORT, 5 for RATIONAL, ...).
     */
    public int getTagType() {
        return tagType;
    }

    /**
     * The value: the text for ASCII (2); for the other types an object whose text is the value's
     * bytes as a little-endian TIFF structure stores them, one char per byte (ISO-8859-1), which is
     * how the library turns a tag into a signature's data.
     */
    public Object getValue() {
        if (tagType == 2) {
            return value;
        }
        final String bytes = new String(toBytes(), StandardCharsets.ISO_8859_1);
        return new Object() {
            @Override
            public String toString() {
                return bytes;
            }
        };
    }

    /**
     * The value in the form of the tag type (see the class comment).
     */
    public Object getTypedValue() {
        return value;
    }

    /**
     * The value's bytes as a little-endian TIFF structure stores them; for ASCII the UTF-8 text and
     * its closing zero.
     */
    public byte[] toBytes() {
        if (value instanceof String) {
            byte[] text = ((String) value).getBytes(StandardCharsets.UTF_8);
            return Arrays.copyOf(text, text.length + 1);
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        int count = Array.getLength(value);
        ByteBuffer b = ByteBuffer.allocate(count * 8).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < count; i++) {
            switch (tagType) {
                case 3:
                    b.putShort((short) ((int[]) value)[i]);
                    break;
                case 8:
                    b.putShort(((short[]) value)[i]);
                    break;
                case 4:
                case 13:
                    b.putInt((int) ((long[]) value)[i]);
                    break;
                case 9:
                    b.putInt(((int[]) value)[i]);
                    break;
                case 5:
                    b.putInt((int) ((long[][]) value)[i][0]).putInt((int) ((long[][]) value)[i][1]);
                    break;
                case 10:
                    b.putInt(((int[][]) value)[i][0]).putInt(((int[][]) value)[i][1]);
                    break;
                case 11:
                    b.putFloat(((float[]) value)[i]);
                    break;
                default:
                    b.putDouble(((double[]) value)[i]);
                    break;
            }
        }
        return Arrays.copyOf(b.array(), b.position());
    }

    /**
     * Sets the value, converting it to the form of the tag type: any object becomes text for ASCII;
     * numbers, number arrays and numeric text become the type's array; text becomes its UTF-8
     * bytes for the byte types.
     *
     * @throws com.belvovio.signature.internal.c.a.ms.System.ArgumentException when the value cannot be
     *         converted
     */
    public void setValue(Object value) {
        this.value = convert(value, tagType);
    }

    /**
     * The number of values as TIFF counts them: the bytes of the text and its closing zero for
     * ASCII, the number of pairs for the rational types, the array length otherwise.
     */
    public int getCount() {
        if (value instanceof String) {
            return ((String) value).getBytes(StandardCharsets.UTF_8).length + 1;
        }
        return value == null ? 0 : Array.getLength(value);
    }

    private static Object convert(Object v, int type) {
        if (type == 2) {
            if (v == null) {
                return "";
            }
            if (v instanceof byte[]) {
                return trimZeros(new String((byte[]) v, StandardCharsets.UTF_8));
            }
            if (v instanceof char[]) {
                return new String((char[]) v);
            }
            return String.valueOf(v);
        }
        if (type == 1 || type == 6 || type == 7) {
            if (v instanceof byte[]) {
                return ((byte[]) v).clone();
            }
            if (v instanceof String) {
                return ((String) v).getBytes(StandardCharsets.UTF_8);
            }
        }
        double[] n = numbers(v, type == 5 || type == 10);
        switch (type) {
            case 1:
            case 6:
            case 7: {
                byte[] r = new byte[n.length];
                for (int i = 0; i < n.length; i++) {
                    r[i] = (byte) (long) n[i];
                }
                return r;
            }
            case 3:
            case 9: {
                int[] r = new int[n.length];
                for (int i = 0; i < n.length; i++) {
                    r[i] = type == 3 ? (int) ((long) n[i] & 0xFFFF) : (int) (long) n[i];
                }
                return r;
            }
            case 8: {
                short[] r = new short[n.length];
                for (int i = 0; i < n.length; i++) {
                    r[i] = (short) (long) n[i];
                }
                return r;
            }
            case 4:
            case 13: {
                long[] r = new long[n.length];
                for (int i = 0; i < n.length; i++) {
                    r[i] = (long) n[i] & 0xFFFFFFFFL;
                }
                return r;
            }
            case 5: {
                if (v instanceof long[][]) {
                    return deepCopy((long[][]) v);
                }
                long[][] r = new long[n.length][];
                for (int i = 0; i < n.length; i++) {
                    r[i] = rational(n[i]);
                }
                return r;
            }
            case 10: {
                if (v instanceof int[][]) {
                    int[][] src = (int[][]) v;
                    int[][] r = new int[src.length][];
                    for (int i = 0; i < src.length; i++) {
                        r[i] = src[i].clone();
                    }
                    return r;
                }
                int[][] r = new int[n.length][];
                for (int i = 0; i < n.length; i++) {
                    long[] q = rational(n[i]);
                    r[i] = new int[] {(int) q[0], (int) q[1]};
                }
                return r;
            }
            case 11: {
                float[] r = new float[n.length];
                for (int i = 0; i < n.length; i++) {
                    r[i] = (float) n[i];
                }
                return r;
            }
            default: {
                return n;
            }
        }
    }

    /** The numbers held by a number, a numeric array, rational pairs or numeric text. */
    private static double[] numbers(Object v, boolean rationalType) {
        if (v == null) {
            return new double[0];
        }
        if (v instanceof Number) {
            return new double[] {((Number) v).doubleValue()};
        }
        if (v instanceof String) {
            String text = ((String) v).trim();
            if (text.isEmpty()) {
                return new double[0];
            }
            String[] parts = text.split("[\\s,;]+");
            double[] r = new double[parts.length];
            try {
                for (int i = 0; i < parts.length; i++) {
                    int slash = parts[i].indexOf('/');
                    r[i] = slash > 0 ? Double.parseDouble(parts[i].substring(0, slash)) / Double.parseDouble(parts[i].substring(slash + 1))
                            : Double.parseDouble(parts[i]);
                }
            } catch (NumberFormatException e) {
                throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentException("The value is not a number: " + text);
            }
            return r;
        }
        if (v instanceof char[]) {
            char[] c = (char[]) v;
            double[] r = new double[c.length];
            for (int i = 0; i < c.length; i++) {
                r[i] = c[i];
            }
            return r;
        }
        if (v.getClass().isArray()) {
            int length = Array.getLength(v);
            double[] r = new double[length];
            for (int i = 0; i < length; i++) {
                Object item = Array.get(v, i);
                if (item != null && item.getClass().isArray() && Array.getLength(item) == 2) {
                    // a rational pair: numerator and denominator
                    double num = ((Number) Array.get(item, 0)).doubleValue();
                    double den = ((Number) Array.get(item, 1)).doubleValue();
                    r[i] = den == 0 ? 0 : num / den;
                } else if (item instanceof Number) {
                    r[i] = ((Number) item).doubleValue();
                } else {
                    throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentException("The value is not a number array.");
                }
            }
            return r;
        }
        throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentException(
                "A " + v.getClass().getName() + " cannot be a value of a tag of type " + (rationalType ? "rational." : "number."));
    }

    private static long[] rational(double d) {
        if (d == Math.rint(d)) {
            return new long[] {(long) d, 1};
        }
        return new long[] {Math.round(d * 10000), 10000};
    }

    private static long[][] deepCopy(long[][] src) {
        long[][] r = new long[src.length][];
        for (int i = 0; i < src.length; i++) {
            r[i] = src[i].clone();
        }
        return r;
    }

    private static String trimZeros(String s) {
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == '\0') {
            end--;
        }
        return s.substring(0, end);
    }
}
