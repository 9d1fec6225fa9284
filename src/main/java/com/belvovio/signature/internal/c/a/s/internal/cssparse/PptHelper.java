/*
 * Static helpers used across the package: tolerant equality for floats, doubles, objects and
 * arrays, clamping, packing colors to and from a long, swapping the 32-bit halves of a file time,
 * unboxing lists into primitive arrays, zero-terminated strings, building file URIs and a JVM
 * check. Their only shared state is static and set at class load: the unsafe-character flags used
 * by toFileUri, the separator set used by escapeName and the JVM flag behind isNotOpenJdk8.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ApplicationException;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

public class PptHelper
{
    /**
     * NaN matches NaN and infinities match only with the same sign, unlike ==; otherwise plain ==
     * applies, so 0f and -0f are equal. floatEquals(NaN, NaN) is true, floatEquals(NaN, 1f) false.
     */
    public static boolean floatEquals(float a, float b)
    {
        boolean aNan = com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils.isNaN(a);
        boolean bNan = com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils.isNaN(b);
        if (aNan == bNan)
        {
            if (aNan)
            {
                return true;
            }

            boolean aInf = com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils.isInfinity(a);
            boolean bInf = com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils.isInfinity(b);

            if (aInf == bInf)
            {
                if (aInf)
                {
                    return (a < 0) == (b < 0);
                }
                else
                {
                    return a == b;
                }
            }
        }
        return false;
    }

    /**
     * Same rules as floatEquals, for double.
     */
    public static boolean doubleEquals(double a, double b)
    {
        boolean aNan = com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils.isNaN(a);
        boolean bNan = com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils.isNaN(b);
        if (aNan == bNan)
        {
            if (aNan)
            {
                return true;
            }

            boolean aInf = com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils.isInfinity(a);
            boolean bInf = com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils.isInfinity(b);

            if (aInf == bInf)
            {
                if (aInf)
                {
                    return (a < 0) == (b < 0);
                }
                else
                {
                    return a == b;
                }
            }
        }
        return false;
    }

    /**
     * Two nulls are equal and a null first argument against a non-null one is unequal; a null
     * second argument is left to a.equals.
     */
    public static boolean objectEquals(Object a, Object b)
    {
        if (a == null && b == null)
        {
            return true;
        }

        if (a == null)
        {
            return false;
        }

        return a.equals(b);
    }

    /**
     * Compares element by element with floatEquals, so NaN at the same index counts as equal; two
     * null arrays are equal, one null is not.
     */
    public static boolean floatArrayEquals(float[] a, float[] b)
    {
        if (a == null && b == null)
        {
            return true;
        }

        if (a == null || b == null)
        {
            return false;
        }

        if (a.length != b.length)
        {
            return false;
        }

        boolean equal = true;
        for (int i = 0; i < a.length; i++)
        {
            if (!floatEquals(a[i], b[i]))
            {
                equal = false;
                break;
            }
        }
        return equal;
    }

    /**
     * Same null and length rules, with elements compared by objectEquals so null elements can
     * match.
     */
    public static <T> boolean arrayEquals(T[] a, T[] b)
    {
        if (a == null && b == null)
        {
            return true;
        }

        if (a == null || b == null)
        {
            return false;
        }

        if (a.length != b.length)
        {
            return false;
        }

        for (int i = 0; i < a.length; i++)
        {
            if (!objectEquals(a[i], b[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * The min check runs first, so when min exceeds max a value below min still gets min:
     * clampInt(7, 10, 5) returns 10.
     */
    public static int clampInt(int value, int min, int max)
    {
        if (value < min)
        {
            value = min;
        }
        else if (value > max)
        {
            value = max;
        }
        return value;
    }

    /**
     * A NaN value fails both comparisons and is returned unchanged.
     */
    public static float clampFloat(float value, float min, float max)
    {
        if (value < min)
        {
            value = min;
        }
        else if (value > max)
        {
            value = max;
        }
        return value;
    }

    /**
     * As clampFloat, NaN passes through.
     */
    public static double clampDouble(double value, double min, double max)
    {
        if (value < min)
        {
            value = min;
        }
        else if (value > max)
        {
            value = max;
        }
        return value;
    }

    /**
     * The low byte becomes the first component passed to fromArgb and bits 16 to 23 the third:
     * 0x123456 gives 0x56, 0x34, 0x12. Higher bits are ignored.
     */
    public static com.belvovio.signature.internal.drawing8.ColorValue toColor(long rgb)
    {
        return com.belvovio.signature.internal.drawing8.ColorValue.fromArgb(
                (int)(rgb & 0xFF),
                (int)((rgb >> 8) & 0xFF),
                (int)((rgb >> 16) & 0xFF));
    }

    /**
     * Adds 65536 to negative values: -1 becomes 65535 and -32768 becomes 32768, while anything
     * below -65536 stays negative.
     */
    public static int unsignedInt(int b)
    {
        if (b < 0)
        {
            b += (256 * 256);
        }
        return b;
    }

    /**
     * Maps a signed short onto 0..65535: -1 gives 65535, and non-negative values are unchanged.
     */
    public static int unsignedShort(short b)
    {
        if (b < 0)
        {
            return b + (256 * 256);
        }
        return b;
    }

    /**
     * Same byte order as toColor, with alpha passed first.
     */
    public static com.belvovio.signature.internal.drawing8.ColorValue colorWithAlpha(int alpha, long rgb)
    {
        return com.belvovio.signature.internal.drawing8.ColorValue.fromArgb(
                alpha,
                (int)(rgb & 0xFF),
                (int)((rgb >> 8) & 0xFF),
                (int)((rgb >> 16) & 0xFF));
    }

    /**
     * Packs getR into the low byte, getG into bits 8 to 15 and getB into bits 16 to 23, the layout
     * toColor reads.
     */
    public static long colorToLong(com.belvovio.signature.internal.drawing8.ColorValue color)
    {
        return ((((color.getB() & 0xff) << 16)) |
                (((color.getG() & 0xff) << 8)) |
                (((color.getR() & 0xff))));
    }

    /**
     * Exchanges the two 32-bit halves of the file time: 0x0000000100000002 becomes
     * 0x0000000200000001, and the mask after the shift discards sign extension.
     */
    public static long swapHalves(com.belvovio.signature.internal.c.a.s.ms.System.DateTime2 dateTime)
    {
        long span = dateTime.toFileTime();
        return ((span & 0xFFFFFFFFL) << 32) | ((span >> 32) & 0xFFFFFFFFL);
    }

    /**
     * Undoes swapHalves by swapping the halves back before building the date.
     */
    public static com.belvovio.signature.internal.c.a.s.ms.System.DateTime2 toSwappedHalves(long date)
    {
        return com.belvovio.signature.internal.c.a.s.ms.System.DateTime2.fromFileTime(
                ((date & 0xFFFFFFFFL) << 32) | ((date >> 32) & 0xFFFFFFFFL));
    }

    /**
     * Gives the index of the first element the predicate accepts, or -1 for a null or empty array
     * or when nothing matches.
     */
    public static <T> int indexOfMatch(T[] array, com.belvovio.signature.internal.c.a.s.ms.System.Func<T> predicate)
    {
        if (array == null || (array != null && array.length == 0))
        {
            return -1;
        }
        for (int i = 0; i < array.length; i++)
        {
            if (predicate.invoke(array[i]))
            {
                return i;
            }
        }
        return -1;
    }

    public static void fillBytes(byte[] bytes, byte value)
    {
        for (int i = 0; i < bytes.length; i++)
        {
            bytes[i] = value;
        }
    }

    public static void fillLongs(long[] longs, long value)
    {
        for (int i = 0; i < longs.length; i++)
        {
            longs[i] = value;
        }
    }

    public static String toFileUri(String path)
    {
        try
        {
            com.belvovio.signature.internal.c.a.s.ms.System.UriParser uriBuilder = new com.belvovio.signature.internal.c.a.s.ms.System.UriParser(path);
            if (!uriBuilder.isFile())
            {
                return uriBuilder.getAbsoluteUri();
            }
            else
            {
                com.belvovio.signature.internal.buffer3.TextBuilder2 uri = new com.belvovio.signature.internal.buffer3.TextBuilder2("file:///");
                for (char c : uriBuilder.getAbsolutePath().toCharArray())
                {
                    // The range check keeps the index inside the 128-entry flag table.
                    if (((c & 0xffffL) < 128L) && uriUnsafeChars[c])
                    {
                        uri.append(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.format("%{0:x2}", new Object[] {Long.valueOf(c)}));
                    }
                    else
                    {
                        uri.append(c);
                    }
                }
                String res = uri.toString();
                if (com.belvovio.signature.internal.paths.PathResolver.IsUnix && res.contains("////"))
                {
                    res = res.replace("////", "///");
                }
                return res;
            }
        }
        catch (RuntimeException ex)
        {
            PptHelper.ignore(ex);
            return path;
        }
    }

    /**
     * Each bitmap is disposed in finally after its conversion, so converted inputs must not be
     * reused. If a conversion throws, the exception propagates and later bitmaps are neither
     * converted nor disposed.
     */
    public static BufferedImage[] toImages(final com.belvovio.signature.internal.drawing8.Bitmap2[] bitmaps)
    {
        BufferedImage[] result = new BufferedImage[bitmaps.length];
        for (int i = 0; i < bitmaps.length; i++)
        {
            try
            {
                result[i] = com.belvovio.signature.internal.drawing8.Bitmap2.toBufferedImage(bitmaps[i]);
            }
            finally
            {
                if (bitmaps[i] != null)
                {
                    bitmaps[i].dispose();
                }
            }
        }
        return result;
    }

    /**
     * Each value must lie in 0..size-1 or the store throws ArrayIndexOutOfBoundsException.
     */
    private static boolean[] flagArray(int size, int... values)
    {
        boolean[] flags = new boolean[size];
        for (int i = 0; i < values.length; i++)
        {
            flags[values[i]] = true;
        }
        return flags;
    }

    /**
     * Built once at class load; toFileUri looks up only characters below 128 here.
     */
    private static final boolean[] uriUnsafeChars = flagArray(128, ' ', '#', '%', '&', '[', ']', '^', '`', '{', '}', 127);

    /**
     * Counts set bits in the low 32 bits of u, ignoring the high half. Bits are summed in pairs,
     * then nibbles, then bytes, and the multiply gathers the byte sums into bits 24 to 31:
     * 0xFFFFFFFF gives byte sums 0x08080808, whose product's low 32 bits 0x20181008 shift down to
     * 32.
     */
    @SuppressWarnings("NumericOverflow")
    public static long bitCount(long u)
    {
        long uCount;

        uCount = (u & 0xFFFFFFFFL)
                - (((u & 0xFFFFFFFFL) >> 1) & 0x55555555L);
        uCount = (uCount & 0x33333333L)
                + ((uCount >> 2) & 0x33333333L);
        uCount = (uCount
                + (uCount >> 4)) & 0x0f0f0f0fL;
        uCount = ((uCount * 0x01010101L) & 0xFFFFFFFFL) >> 24;

        return uCount;
    }

	/**
	 * Each element must be a Long, and its value is narrowed to int, keeping the low 32 bits.
	 */
	@SuppressWarnings("Convert2streamapi")
    public static int[] toIntArray(com.belvovio.signature.internal.c.a.s.ms.System.SystemArray list)
    {
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = ((Long)list.get_Item(i)).intValue();
        }
        return result;
    }

	/**
	 * This and the list conversions below unbox each element, so a null element throws
	 * NullPointerException; an empty list gives an empty array.
	 */
	@SuppressWarnings("Convert2streamapi")
    public static char[] toCharArray(List<Character> list)
    {
        char[] arr = new char[list.size()];
        for (int i = 0; i < arr.length; i++)
        {
            arr[i] = ((Character)list.get_Item(i)).charValue();
        }
        return arr;
    }

	@SuppressWarnings("Convert2streamapi")
    public static byte[] toByteArray(List<Byte> list)
    {
        byte[] array = new byte[list.size()];
        for (int i = 0; i < array.length; i++)
        {
            array[i] = ((Byte)list.get_Item(i)).byteValue();
        }
        return array;
    }

	@SuppressWarnings("Convert2streamapi")
    public static int[] toIntArrayFromList(List<Integer> list)
    {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++)
        {
            array[i] = ((Integer)list.get_Item(i)).intValue();
        }
        return array;
    }

	@SuppressWarnings("Convert2streamapi")
    public static double[] toDoubleArray(List<Double> list)
    {
        double[] array = new double[list.size()];
        for (int i = 0; i < array.length; i++)
        {
            array[i] = ((Double)list.get_Item(i)).doubleValue();
        }
        return array;
    }

	@SuppressWarnings("Convert2streamapi")
    public static Byte[] boxBytes(final byte[] cachedData)
    {
        Byte[] array = new Byte[cachedData.length];
        for (int i = 0; i < array.length; i++)
        {
            array[i] = cachedData[i];
        }
        return array;
    }

	@SuppressWarnings("Convert2streamapi")
    public static float[] toFloatArray(List<Float> list)
    {
        float[] array = new float[list.size()];
        for (int i = 0; i < array.length; i++)
        {
            array[i] = ((Float)list.get_Item(i)).floatValue();
        }
        return array;
    }

	@SuppressWarnings("Convert2streamapi")
    public static long[] toLongArray(List<Long> list)
    {
        long[] array = new long[list.size()];
        for (int i = 0; i < array.length; i++)
        {
            array[i] = ((Long)list.get_Item(i)).longValue();
        }
        return array;
    }

	/**
	 * A null input gives an empty array instead of null, as toPoint2DFloats also does.
	 */
	@SuppressWarnings("Convert2streamapi")
    public static com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2[] toPoints(final Point2D.Float[] values)
    {
        if (values != null)
        {
            com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2[] points = new com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2[values.length];
            for (int i = 0; i < values.length; i++)
            {
                points[i] = com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2.fromPoint2D(values[i]);
            }
            return points;
        }
        return new com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2[0];
    }
    
    public static Point2D.Float[] toPoint2DFloats(final com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2[] values)
    {
        if (values != null)
        {
            Point2D.Float[] points = new Point2D.Float[values.length];
            for (int i = 0; i < values.length; i++)
            {
                points[i] = com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2.toPoint2D(values[i]);
            }
            return points;
        }
        return new Point2D.Float[0];
    }

    // Reads a zero-terminated single-byte string.
    public static String readString(com.belvovio.signature.internal.io4.BinaryReader reader)
    {
        // The terminating zero is consumed but not kept, and each byte becomes the char of the
        // same value 0..255; with no length limit, reading goes on until a zero byte.
        com.belvovio.signature.internal.buffer3.TextBuilder2 text = new com.belvovio.signature.internal.buffer3.TextBuilder2();
        byte value = reader.readByte();
        while ((value & 0xFF) != 0)
        {
            text.append((char)(value & 0xFF));
            value = reader.readByte();
        }
        return text.toString();
    }

    /**
     * Writes every char through writer.write(char), then one zero byte as the terminator
     * readString stops at.
     */
    public static void writeString(com.belvovio.signature.internal.io4.BinaryWriter writer, String value)
    {
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            writer.write(c);
        }
        writer.write((byte)0);
    }
    
    /**
     * Null or empty input is returned as given, so null stays null; otherwise every char
     * CharHelper treats as whitespace is dropped, so a b c gives abc.
     */
    public static String stripWhitespace(String str)
    {
        if (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(str))
        {
            return str;
        }
        
        com.belvovio.signature.internal.buffer3.TextBuilder2 plainString = new com.belvovio.signature.internal.buffer3.TextBuilder2();
        for (int i = 0; i < str.length(); i++)
        {
            char ch = str.charAt(i);            
            if (!com.belvovio.signature.internal.c.a.s.ms.System.CharHelper.isWhiteSpace(ch))
            {
                plainString.append(ch);                
            }
        }
        return plainString.toString();        
    }
    
    /**
     * Null or empty input counts as having no whitespace.
     */
    public static boolean containsWhitespace(String str)
    {
        if (com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(str))
        {
            return false;
        }
            
        for (int i = 0; i < str.length(); i++)
        {
            char ch = str.charAt(i);
            if (com.belvovio.signature.internal.c.a.s.ms.System.CharHelper.isWhiteSpace(ch))
            {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Checked on every call; a false condition throws ApplicationException whose message is the
     * fixed prefix followed by executionPlan.
     */
    public static void assertTrue(boolean cond, String executionPlan)
    {
        if (!cond)
        {
            throw new ApplicationException(com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(new String[] {"Debug assertion failed.\n",
                    executionPlan}));
        }
    }
	
    public static void ignore(Throwable ex)
    {
        //used only for suppressing warnings
    }

    /**
     * Evaluated once when the class loads and never changes afterward.
     */
    private static final boolean openJdk8 = isOpenJdk8();

    public static boolean isNotOpenJdk8(){
        return !openJdk8;
    }

    /**
     * True only on Unix when java.version starts with 1.8. and java.vm.name starts with Open; any
     * exception, such as a NullPointerException from a missing property, yields false.
     */
    private static boolean isOpenJdk8()
    {
        try{
            String version = System.getProperty( "java.version" );
            String jvmName = System.getProperty( "java.vm.name" );

            if(com.belvovio.signature.internal.paths.PathResolver.IsUnix && version.startsWith( "1.8." ) && jvmName.startsWith( "Open" ) ){
                return true;
            }
        }
        catch (Exception ex)
        {
            ignore(ex);
        }

        return false;
    }
    
    /**
     * Every slot gets its own new Nullable instead of null, so callers can use the entries at once
     * and no two slots share an instance; count must not be negative.
     */
    public static <T> com.belvovio.signature.internal.c.a.s.ms.System.Nullable<T>[] newArray(Class<T> type, int count)
    {
        com.belvovio.signature.internal.c.a.s.ms.System.Nullable<T>[] r = new com.belvovio.signature.internal.c.a.s.ms.System.Nullable[count];
        for (int i = 0; i < r.length; i++)
        {
            r[i] = new com.belvovio.signature.internal.c.a.s.ms.System.Nullable<T>();
        }
        return r;
    }

    /**
     * Swaps only index 0, and both arrays need at least one element.
     */
    public static <T> void swapFirst(T[] arrayA, T[] arrayB)
    {
        T temp = arrayA[0];
        arrayA[0] = arrayB[0];
        arrayB[0] = temp;
    }
    
    /**
     * Stores the values returned by copy() rather than the original references, so each array ends
     * with a copy of the other's first color; both first elements must be non-null.
     */
    public static void swapFirstColor(com.belvovio.signature.internal.drawing8.ColorValue[] arrayA, com.belvovio.signature.internal.drawing8.ColorValue[] arrayB)
    {
        com.belvovio.signature.internal.drawing8.ColorValue temp = arrayA[0].copy();
        arrayA[0] = arrayB[0].copy();
        arrayB[0] = temp;
    }

    private static final char[] pathSeparators = new char[] { '/', '\\' };
    
    /**
     * Normalizes the name with FileExtension.normalizeName and then trims it with the slash and
     * backslash characters in pathSeparators.
     */
    public static String escapeName(String name)
    {
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.trim(
                com.belvovio.signature.internal.io4.FileExtension.normalizeName(name), pathSeparators);        
    }
    
    /**
     * Every space becomes an underscore: my file gives my_file.
     */
    public static String replaceSpaces(String name)
    {
        return com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.replace(name, " ", "_");        
    }
}
