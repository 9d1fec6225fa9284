/*
 * Holds one tagged property value as raw bytes plus an optional list of objects, and converts
 * between that byte form and typed Java values. The 64-bit tag packs a property id in bits 16–31
 * and a data-type code in bits 0–15. That type code drives every switch here, and adding 0x1000 to
 * a base code gives its array form: 4101 is 0x1000 + 5, the array of what getDouble reads.
 * Constructors and the create and set helpers fill data; scalar getters decode its leading bytes,
 * array getters slice it into fixed-width elements, and getValue dispatches on the type code to
 * the matching getter. The string getters prefer the values list when it is non-empty, and the
 * descriptor is derived lazily from this instance and then cached.
 */
package com.belvovio.signature.internal.c.a.e;

import com.belvovio.signature.internal.c.a.e.internal.ae.ElementNode;
import com.belvovio.signature.internal.c.a.e.internal.ae.TextBuilder;
import com.belvovio.signature.internal.c.a.e.internal.b.LongFormatter;
import com.belvovio.signature.internal.c.a.e.internal.b.StringHelper;
import com.belvovio.signature.internal.c.a.e.internal.b.BooleanParser;
import com.belvovio.signature.internal.c.a.e.internal.b.ArrayCopier;
import com.belvovio.signature.internal.c.a.e.internal.b.ByteFormatter;
import com.belvovio.signature.internal.c.a.e.internal.b.ValueConverter;
import com.belvovio.signature.internal.c.a.e.internal.b.CurrencyValue;
import com.belvovio.signature.internal.c.a.e.internal.b.DoubleParser;
import com.belvovio.signature.internal.c.a.e.internal.b.Guid;
import com.belvovio.signature.internal.c.a.e.internal.b.ShortFormatter;
import com.belvovio.signature.internal.c.a.e.internal.b.IntFormatter;
import com.belvovio.signature.internal.c.a.e.internal.hu.TypeCast;
import com.belvovio.signature.internal.c.a.e.system.Array;
import com.belvovio.signature.internal.c.a.e.system.BitConverter;
import com.belvovio.signature.internal.c.a.e.system.DateTime;
import com.belvovio.signature.internal.c.a.e.system.collections.ArrayList;
import com.belvovio.signature.internal.c.a.e.system.collections.IList;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.IGenericList;
import com.belvovio.signature.internal.c.a.e.system.collections.generic.List;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.e.system.exceptions.NotSupportedException;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.UUID;

public class MapiProperty
{
    /**
     * Only two values are written by this class: 6, the default in most constructors and from
     * setSigned(true), and 2, from setSigned(false); isSigned tests for 6 alone.
     */
    protected long signedMarker;
    /**
     * Objects given to the Iterable constructor or added later; getValues creates it on first use,
     * and when it is non-empty it takes precedence over data in both getString overloads.
     */
    private ArrayList values;
    /**
     * Bits 0–15 hold the data-type code read by getDataType and bits 16–31 the id read by
     * getPropertyId; e.g. 0x8001001F gives id 32769 and type 31.
     */
    protected long tag;
    /**
     * Raw value bytes, possibly null. The scalar getters reject null or empty data with
     * InvalidOperationException, while the array getters dereference it directly.
     */
    protected byte[] data;
    /**
     * Cache filled by getDescriptor; setTag and setData do not clear it, so a descriptor read
     * before such a change keeps the earlier derivation.
     */
    private PropertyDescriptor descriptor;
    /**
     * Decoder used by getStringArray for every descriptor type except 4127.
     */
    private ElementNode encoding;
    private String name;

    /**
     * Leaves tag 0 and data and values null, so the scalar getters throw until data is set.
     */
    protected MapiProperty()
    {
        encoding =  ElementNode.KM();
        name = "";
    }

    /**
     * Goes through the four-argument constructor with marker 6 and an empty name.
     */
    public MapiProperty(long tagValue, byte[] bs)
    {
                this("", tagValue, 6, bs);

    }

    /**
     * data stays null, so a value must be set before any getter reads it.
     */
    public MapiProperty(long tagValue)
    {
                this("", tagValue, 6, null);

    }

    /**
     * Builds data from a sequence of values according to the type code in the low 16 bits of tag,
     * and also keeps the elements in values in iteration order. A null iterable throws
     * ArgumentNullException before anything else is assigned, and a type code outside the listed
     * cases throws NotSupportedException.
     */
    public MapiProperty(long tag, Iterable<?> iterable)
    {
        encoding =  ElementNode.KM();
        if (iterable == null)
        {
            throw new ArgumentNullException(ResourceStrings.a(new byte[]{}));
        }
        // e.g. tag 0x80011005 gives dataType 0x1005, which is 4101.
        int dataType = (int)(0xffffL & tag);
        ArrayList arrayList = new ArrayList();
        {
            for (Object value : iterable)
                arrayList.add(value);
        }
        values = arrayList;
        int size = arrayList.size();
        this.tag = tag;
        signedMarker = 6;
        name = StringHelper.a;
        switch (dataType)
        {
            // 4101 and 4103 share one encoding, 8 bytes per element from getBytesDouble;
            // getDoubleArray and getDateArray read these back 8 bytes at a time.
            case 4101:
            case 4103:
                byte[] bs = new byte[0];
                {
                    for (Object value : values)
                    {
                        double s;
                        // A value that TypeCast.b accepts as String is parsed with DoubleParser.a;
                        // anything else is cast to Double, so a boxed Float or Integer fails with
                        // ClassCastException.
                        if (TypeCast.b(value, String.class))
                            s = DoubleParser.a(TypeCast.a(value, String.class));
                        else
                            s = (Double)value;
                        bs = ByteArrayUtil.a(bs, BitConverter.getBytesDouble(s));
                    }
                }
                data = bs;
                break;
            // For types 4126, 4127 and 4354 the elements live only in values. data is a new 8-byte
            // array, and the bytes of size * 4 (12 for three elements) are passed to Array.b with
            // destination offset 0 and length 4.
            case 4126:
            case 4127:
            case 4354:
                data = new byte[8];
                Array.af(data).initialize();
                Array.b(Array.af(BitConverter.getBytesInt32(size * 4)), 0, Array.af(data), 0, 4);
                break;
            // Each element becomes an Int64 file-time value: DateTime through toFileTime,
            // java.util.Date through DateTime.g and then toFileTime, and any other type through
            // TypeCast.d to long.
            case 4160:
                byte[] bDT = new byte[0];
                {
                    for (Object value : values)
                    {
                        long o;
                        if (TypeCast.b(value, DateTime.class))
                            o = ((DateTime)value).toFileTime();
                        else if (TypeCast.b(value, Date.class))
    
                            o = DateTime.g((Date)value).toFileTime();
                        else
                            o = TypeCast.d(value, long.class).longValue();
                        bDT = ByteArrayUtil.a(bDT, BitConverter.getBytesInt64(o));
                    }
                }
                data = bDT;
                break;
            // Each element becomes 8 bytes from getBytesInt64: a Boolean goes through
            // ValueConverter.e, and any other value goes through TypeCast.d as a short widened to
            // long.
            case 4107:
                byte[] bTUnk = new byte[0];
                {
                    for (Object value : values)
                    {
                        bTUnk = ByteArrayUtil.a(bTUnk, BitConverter.getBytesInt64(TypeCast.b(value, Boolean.class)
                                ? ValueConverter.e(TypeCast.d(value, boolean.class)) :
                                TypeCast.d(value, short.class).shortValue()));
                    }
                }
                data = bTUnk;
                break;
            // Accepts CurrencyValue, Double or String elements. The three checks are independent
            // ifs, and a value matching none of them reaches ArgumentChecker.a with cv still null.
            case 4102:
                byte[] bsc = new byte[0];
                {
                    for (Object value : values)
                    {
                        CurrencyValue cv = null;
                        if (value instanceof CurrencyValue)
                            cv = (CurrencyValue)value;
                        if (value instanceof Double)
                            cv = TypeCast.o((Double)value, 14);
                        if (TypeCast.b(value, String.class))
                            cv = CurrencyValue.gN(TypeCast.a(value, String.class));
                        ArgumentChecker.a(cv, ResourceStrings.a(new byte[]{}));
                        int[] cvbit = CurrencyValue.q(cv.Nl());
                        // This local data shadows the field only inside the loop; the assignment
                        // after the loop targets the field.
                        byte[] data = new byte[8];
                        // cvbit[0] is passed with destination offset 0 and cvbit[1] with offset 4,
                        // each with length 4, giving one 8-byte element per currency value.
                        ArrayCopier.a(Array.af(BitConverter.getBytesInt32(cvbit[0])), 0, Array.af(data), 0, 4);
                        ArrayCopier.a(Array.af(BitConverter.getBytesInt32(cvbit[1])), 0, Array.af(data), 4, 4);
                        bsc = ByteArrayUtil.a(bsc, data);
                    }
                }
                data = bsc;
                break;
            // Same pattern as the double case, but with 4-byte floats from getBytesSingle; String
            // elements go through Float.parseFloat, which throws NumberFormatException on text
            // such as "abc".
            case 4100:
                byte[] bs3 = new byte[0];
                {
                    for (Object value : values)
                    {
                        float s;
                        if (TypeCast.b(value, String.class))
                            s = Float.parseFloat(TypeCast.a(value, String.class));
                        else
                            s = (Float)value;
                        bs3 = ByteArrayUtil.a(bs3, BitConverter.getBytesSingle(s));
                    }
                }
                data = bs3;
                break;
            // Int64 elements. A string "12" is parsed to 12 and written as 8 bytes, while a boxed
            // Integer fails the (Long) cast.
            case 4116:
                byte[] bs4 = new byte[0];
                {
                    for (Object value : values)
                    {
                        long o;
                        if (TypeCast.b(value, String.class))
                            o = Long.parseLong(TypeCast.a(value, String.class));
                        else
                            o = (Long)value;
                        bs4 = ByteArrayUtil.a(bs4, BitConverter.getBytesInt64(o));
                    }
                }
                data = bs4;
                break;
            // Int32 elements of 4 bytes each, which getIntArray reads back.
            case 4099:
                byte[] bs5 = new byte[0];
                {
                    for (Object value : values)
                    {
                        int i;
                        if (TypeCast.b(value, String.class))
                            i = Integer.parseInt(TypeCast.a(value, String.class));
                        else
                            i = (Integer)value;
                        bs5 = ByteArrayUtil.a(bs5, BitConverter.getBytesInt32(i));
                    }
                }
                data = bs5;
                break;
            // Guid elements are built from a UUID, a String or a Guid, and each contributes the
            // bytes returned by s.a(); getGuidArray reads them back in 16-byte steps.
            case 4168:
                byte[] bsClsid = new byte[0];
                {
                    for (Object value : values)
                    {
                        com.belvovio.signature.internal.c.a.e.internal.b.Guid s;
                        if (TypeCast.b(value, UUID.class))
                            s = com.belvovio.signature.internal.c.a.e.internal.b.Guid.c((UUID)value);
                        else if (TypeCast.b(value, String.class))
                            s = new com.belvovio.signature.internal.c.a.e.internal.b.Guid(TypeCast.a(value, String.class));
                        else
                            s = (com.belvovio.signature.internal.c.a.e.internal.b.Guid)value;
                        bsClsid = ByteArrayUtil.a(bsClsid, s.a());
                    }
                }
                data = bsClsid;
                break;
            // Int16 elements of 2 bytes each; Short.parseShort rejects strings outside
            // -32768..32767 with NumberFormatException.
            case 4098:
                byte[] bsMvShort = new byte[0];
                {
                    for (Object value : values)
                    {
                        short s;
                        if (TypeCast.b(value, String.class))
                            s = Short.parseShort(TypeCast.a(value, String.class));
                        else
                            s = (Short)value;
                        bsMvShort = ByteArrayUtil.a(bsMvShort, BitConverter.getBytesInt16(s));
                    }
                }
                data = bsMvShort;
                break;
            // tag, values and the marker are already set when this throws, but the partly built
            // object never reaches the caller.
            default:
                throw new NotSupportedException(ResourceStrings.a(new byte[]{}));
        }
    }

    /**
     * Same as the four-argument constructor with an empty name, letting the caller choose the
     * marker.
     */
    public MapiProperty(long tagValue, long secondValue, byte[] bs)
    {
                this("", tagValue, secondValue, bs);

    }

    /**
     * When bs is null, data stays null. Otherwise data becomes a new array of bs.length, filled
     * from bs by Array.a, so the caller's array object is never stored. descriptor and values stay
     * null until first use.
     */
    public MapiProperty(String name, long tag, long signedMarker, byte[] bs)
    {
        encoding =  ElementNode.KM();
        this.tag = tag;
        this.signedMarker = signedMarker;
        this.name = name;
        if (bs != null)
        {
            data = new byte[bs.length];
            Array.a(Array.af(bs), Array.af(data), bs.length);
        }
    }

    public String getName()
    {
        return name;
    }

    public long getPropertyId()
    {
        // Masks bits 16–31 and shifts them down; e.g. tag 0x3001001F gives 0x3001.
        return (tag & 0xffff0000L) >> 16;
    }

    public long getPropertyTag()
    {
        return tag;
    }

    /**
     * Lower 16 bits only; for tag 0x3001001F this is 0x001F, which is 31.
     */
    public int getDataType()
    {
        return (int)(0xffffL & tag);
    }

    /**
     * Returns the internal array itself, so edits by the caller change this property.
     */
    public byte[] getData()
    {
        return data;
    }

    /**
     * Creates and stores an empty list on first call. values is then non-null but empty, which the
     * string getters treat the same as absent.
     */
    public final IList getValues()
    {
        return values != null ? values : (values = new ArrayList());
    }

    /**
     * Builds a new List from the current elements, so later changes to values do not show in it.
     */
    final IGenericList<Object> getValueList()
    {
        List<Object> objects = new List<Object>();
        {
            for (Object value : getValues())
            {
                objects.add(value);
            }
        }
        return objects;
    }

    public boolean isSigned()
    {
        return signedMarker == 6;
    }

    public void setSigned(boolean value)
    {
        // true writes 6 and false writes 2; any other marker passed to a constructor is replaced
        // on the first call.
        signedMarker = value ? (long)6 : (long)2;
    }

    public final boolean isNamed()
    {
        // Named ids run from 0x8000 (32768) to 0xFFFE (65534) inclusive, so 0xFFFF is excluded;
        // e.g. tag 0x8001001F gives id 32769 and counts as named.
        return ((getPropertyId() >= 32768) && (getPropertyId() <= 65534));
    }

    /**
     * Data shorter than 8 bytes falls back to getInt, which in turn falls back to getShort below 4
     * bytes, so any non-empty data yields a number.
     */
    public long getLong()
    {
        if ((data == null) || (data.length == 0))
        {
            throw new InvalidOperationException(ResourceStrings.a(new byte[]{}));
        }
        else if (data.length < 8)
        {
            return getInt();
        }

        // Bytes 0–3 form the low word and bytes 4–7 the high word, each little-endian; e.g. 01 00
        // 00 00 02 00 00 00 gives 0x0000000200000001. Bytes past index 7 are ignored.
        long value1 = data[3] & 0xFF;
        long value2 = data[7] & 0xFF;

        for (int i = 1; i < 4; i++)
        {
            value1 = (value1 << 8) + (data[3 - i] & 0xFF);
            value2 = (value2 << 8) + (data[7 - i] & 0xFF);
        }
        // value1 and value2 were built from masked bytes, so neither is sign-extended before the
        // OR.
        long value = value2 << 32 | value1;
        return value;
    }

    /**
     * Reads bytes 0–3 little-endian; e.g. 78 56 34 12 gives 0x12345678, and a top byte of 0xFF
     * yields a negative int. Data of 1–3 bytes goes to getShort.
     */
    public int getInt()
    {
        if ((data == null) || (data.length == 0))
        {
            throw new InvalidOperationException(ResourceStrings.a(new byte[]{}));
        }
        else if (data.length < 4)
        {
            return getShort();
        }
        int value = data[3] & 0xFF;
        for (int i = 1; i < 4; i++)
        {
            value = (value << 8) + (data[3 - i] & 0xFF);
        }
        return value;
    }

    /**
     * A single byte is returned unsigned, so 0xFF gives 255. Two or more bytes are read
     * little-endian from bytes 0–1, so 34 12 gives 0x1234 and any further bytes are ignored.
     */
    public short getShort()
    {
        if ((data == null) || (data.length == 0))
        {
            throw new InvalidOperationException(ResourceStrings.a(new byte[]{}));
        }
        else if (data.length < 2)
            return (short)(data[0] & 0xFF);
        else
            return (short)(((data[1] & 0xFF) << 8) + (data[0] & 0xFF));

    }

    /**
     * Only the first byte is examined, and any non-zero value is true.
     */
    public boolean getBoolean()
    {
        if ((data == null || (data.length == 0)))
        {
            throw new InvalidOperationException(ResourceStrings.a(new byte[]{}));
        }
        else if (data[0] != 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Passes the 64-bit value from getLong to DateTime.aQ; when that throws
     * ArgumentOutOfRangeException, the result of DateTime.Z(0) is returned instead of the error.
     */
    DateTime getDateTime()
    {
        long value = getLong();
        try
        {
            return DateTime.aQ(value);
        }
        catch (ArgumentOutOfRangeException e)
        {
            return DateTime.Z(0);
        }
    }

    /**
     * Null or empty data skips the values check and leaves s null, so values are joined only when
     * data also has bytes.
     */
    public String getString()
    {
        String s = null;

        if (getData() != null && getData().length > 0)
        {
            // The type comes from the tag, not from the descriptor. Types 31, 4127 and all
            // unlisted types use the ElementNode.KO() decoder; only 30 and 4126 use
            // ElementNode.KH().
            long type = tag & 0xffffL;
            if (values != null && values.size() > 0)
            {
                return joinValues();
            }

            switch ((int)type)
            {
                case 30:
                case 4126:
                    s = ElementNode.KH().a(getData());
                    break;
                case 31:
                case 4127:
                    s =  ElementNode.KO().a(getData());
                    break;
                default:
                    s =  ElementNode.KO().a(getData());
                    break;
            }
        }
        return normalizeString(s);
    }

    /**
     * Expects a 4-byte element count, then 4 bytes that are skipped, then for each element a
     * 4-byte length followed by that many bytes. For example, count 1, a skipped word, length 2
     * and bytes AA BB make 14 bytes and yield one 2-byte array. Null data returns null and empty
     * data returns an empty array.
     */
    public final byte[][] getBinaryValues()
    {
        if (data == null)
            return (byte[][])null;
        if (data.length == 0)
            return new byte[0][];
        List<byte[]> bins = new List<byte[]>();
        int offset = 0;
        // Every header check is strict (>), so each header word must be followed by at least one
        // more byte or the format error is thrown.
        if (data.length > offset + 4)
        {
            int values = (int)BitConverter.toUInt32(data, offset);
            offset += 4;
            if (data.length > offset + 4)
            {
                offset += 4;
                for (int i = 0; i < values; i++)
                {
                    if (data.length > offset + 4)
                    {
                        int binarySize = (int)BitConverter.toUInt32(data, offset);
                        offset += 4;
                        // Equivalent to offset + binarySize <= data.length; e.g. with 14 bytes,
                        // offset 12 and size 2 the test is 14 > 13.
                        if (data.length > offset + binarySize - 1)
                        {
                            byte[] b = new byte[binarySize];
                            bins.addItem(b);
                            ArrayCopier.a(Array.af(data), offset, Array.af(b), 0, binarySize);
                            offset += binarySize;
                        }
                        else
                            throw new AsposeNotSupportedException("Format error"); // Binary length overflow
                    }
                    else
                        throw new AsposeNotSupportedException("Format error"); // Binary length value missed
                }
            }
            else
                throw new AsposeNotSupportedException("Format error");
        }
        else
            throw new AsposeNotSupportedException("Format error"); // Binary number not found

        return bins.toArray(new byte[0][]);
    }

    /**
     * After a 4-byte count word, splits data into strings at zero terminators. When the descriptor
     * type is 4127, a terminator is a zero pair, or a zero as the last byte, and both bytes are
     * consumed; a lone zero followed by a non-zero byte stays in the string. For other types a
     * single zero ends the string.
     */
    public final String[] getStringArray()
    {
        ByteArrayOutputStream rawOutput = new ByteArrayOutputStream();
        List<String> resultStrings = new List<String>();
        // Uses the ElementNode.KO() decoder for descriptor type 4127 and the instance encoding for
        // every other type.
        ElementNode encoding = getDescriptor().getDataType() == 4127 ?  ElementNode.KO() : this.encoding;
        int startIndex = 0;
        if (data.length > startIndex + 4)
        {
            int itemsNumber = (int)BitConverter.toUInt32(data, startIndex);
            startIndex += 4;
            while (startIndex < data.length)
            {
                // The inner for loop shares startIndex with the outer while loop. Each pass
                // collects one string and leaves startIndex just past its terminator, and data
                // without a trailing terminator still yields its last string.
                for (; startIndex < data.length; startIndex++)
                {
                    byte b = data[startIndex];
                    if ((b & 0xFF) == 0)
                    {
                        if (getDescriptor().getDataType() != 4127)
                        {
                            startIndex++;
                            break;
                        }
                        else
                        {
                            if ((startIndex + 1) >= data.length || ((data[startIndex + 1] & 0xFF) == 0))
                            {
                                startIndex += 2;
                                break;
                            }
                        }
                    }
                    rawOutput.write(b);
                }
                // rawOutput is reset after each string so its bytes do not carry over into the
                // next one.
                resultStrings.addItem(encoding.a(rawOutput.toByteArray()));
                rawOutput.reset();
            }
        }
        else
            throw new AsposeNotSupportedException("Format error");

        return resultStrings.toArray(new String[0]);
    }

    /**
     * The array getters split data into fixed-width elements with BitConverter, dropping trailing
     * bytes that do not fill a whole element; e.g. 10 bytes give 2 floats. Null data throws
     * NullPointerException at data.length.
     */
    public final float[] getFloatArray()
    {
        int len = data.length / 4;
        float[] arr = new float[len];
        for (int i = 0; i < len; i++)
            arr[i] = BitConverter.toSingle(data, i * 4);
        return arr;
    }

    public final double[] getDoubleArray()
    {
        int len = data.length / 8;
        double[] arr = new double[len];
        for (int i = 0; i < len; i++)
            arr[i] = BitConverter.toDouble(data, i * 8);
        return arr;
    }

    public final short[] getShortArray()
    {
        int len = data.length / 2;
        short[] arr = new short[len];
        for (int i = 0; i < len; i++)
            arr[i] = (short)BitConverter.toInt16(data, i * 2);
        return arr;
    }

    public final int[] getIntArray()
    {
        int len = data.length / 4;
        int[] arr = new int[len];
        for (int i = 0; i < len; i++)
            arr[i] = BitConverter.toInt32(data, i * 4);
        return arr;
    }

    /**
     * 8-byte elements, so e.g. 24 bytes give 3 longs.
     */
    public final long[] getLongArray()
    {
        int len = data.length / 8;
        long[] arr = new long[len];
        for (int i = 0; i < len; i++)
            arr[i] = BitConverter.toInt64(data, i * 8);
        return arr;
    }

    /**
     * One element per byte, each mapped through ValueConverter.a.
     */
    public final boolean[] getBooleanArray()
    {
        int len = data.length;
        boolean[] arr = new boolean[len];
        for (int i = 0; i < len; i++)
            arr[i] = ValueConverter.a(data[i]);
        return arr;
    }

    /**
     * Each 8-byte slice is read as an Int64 and passed with TypeCast.o(10000, 9) to
     * CurrencyValue.f, the same construction that getCurrency applies to the first slice.
     */
    CurrencyValue[] getCurrencyArray()
    {
        int len = data.length / 8;
        List list = new List<>();
        for (int i = 0; i < len; i++)
        {
            list.addItem(CurrencyValue.f(ValueConverter.x(BitConverter.toInt64(data, i * 8)), TypeCast.o(10000, 9)).Nl().Nl());
        }
        return (CurrencyValue[])list.toArray(new CurrencyValue[0]);
    }

    /**
     * Each 16-byte slice is copied into its own buffer before a Guid is constructed, so no Guid
     * sees neighbouring bytes; 40 bytes give 2 Guids and the last 8 bytes are dropped.
     */
    com.belvovio.signature.internal.c.a.e.internal.b.Guid[] getGuidArray()
    {
        int len = data.length / 16;
        List<Guid> list = new List<Guid>();
        for (int i = 0; i < len; i++)
        {
            byte[] buffer = new byte[16];
            ArrayCopier.a(Array.af(data), i * 16, Array.af(buffer), 0, 16);
            list.addItem(new Guid(buffer));
        }
        return list.toArray(new Guid[0]);
    }

    /**
     * Each 8-byte slice is an Int64 passed to DateTime.aP. A slice that raises
     * ArgumentOutOfRangeException becomes DateTime.Z(0) instead of aborting the whole array.
     */
    DateTime[] getDateTimeArray()
    {
        int len = data.length / 8;
        List<DateTime> list = new List<DateTime>();
        for (int i = 0; i < len; i++)
        {
            long value = BitConverter.toInt64(data, i * 8);
            DateTime tmpd = new DateTime();
            try
            {
                DateTime.aP(value).O(tmpd);
            }
            catch (ArgumentOutOfRangeException e)
            {
                DateTime.Z(0).O(tmpd);
            }
            list.addItem(tmpd.aax());
        }
        return list.toArray(new DateTime[0]);
    }

    /**
     * Reads 8-byte doubles, the layout the Iterable constructor writes for 4103, and converts each
     * one through DateConverter.ad.
     */
    DateTime[] getDateArray()
    {
        int len = data.length / 8;

        List<DateTime> list = new List<DateTime>();
        for (int i = 0; i < len; i++)
        {
            double value = BitConverter.toDouble(data, i * 8);
            DateTime tmpd = DateConverter.ad(value);
            list.addItem(tmpd.aax());
        }
        return list.toArray(new DateTime[0]);
    }

    /**
     * Computed from this instance on first call and reused afterwards.
     */
    public final PropertyDescriptor getDescriptor()
    {
        if (descriptor == null)
            descriptor = PropertyDescriptor.d(this);
        return descriptor;
    }

    /**
     * Scalar codes go to the single-value getters, and codes with 0x1000 added go to the array
     * getters; 258 returns the raw array itself. Code 1 throws NotImplementedException. Codes 13,
     * 251, 253, 254 and any unlisted code throw the format exception with the type in the message.
     */
    public final Object getValue()
    {
        int type = getDataType();
        switch (type)
        {
            case 3:
            case 10:
                return getInt();
            case 11:
                return getBoolean();
            case 2:
                return getShort();
            case 30:
            case 31:
                return getString();
            case 5:
                return getDouble();
            case 4:
                return getFloat();
            case 64:
                return getDateTime();
            case 7:
                return getDate();
            case 20:
                return getLong();
            case 72:
                return getGuid();
            case 4354:
                return getBinaryValues();
            case 4126:
            case 4127:
                return getStringArray();
            case 4101:
                return getDoubleArray();
            case 4100:
                return getFloatArray();
            case 4099:
                return getIntArray();
            case 4098:
                return getShortArray();
            case 4116:
                return getLongArray();
            case 4160:
                return getDateTimeArray();
            case 4107:
                return getBooleanArray();
            case 4168:
                return getGuidArray();
            case 4102:
                return getCurrencyArray();
            case 4103:
                return getDateArray();
            case 258:
                return getData();
            case 6:
                return getCurrency();
            case 1:
                throw new NotImplementedException();
            case 13:
            case 251:
            case 253:
            case 254:
            default:
                throw new AsposeNotSupportedException("Value '{0}' does not supported", type);
        }
    }

    /**
     * Reads bytes from offset 0 as an Int64, then builds the value with TypeCast.o(10000, 9)
     * through CurrencyValue.f.
     */
    CurrencyValue getCurrency()
    {
        return CurrencyValue.f(ValueConverter.x(BitConverter.toInt64(data, 0)), TypeCast.o(10000, 9)).Nl();
    }

    /**
     * Like getString(), except that for 30 and 4126 the decoder comes from codePage via
     * CodePageHelper, and for 31 and 4127 UnicodeChecker.i chooses between KH and KO. The result
     * skips normalizeString and goes through StringHelper.e with a NUL character instead.
     */
    public String getString(int codePage)
    {
        String s = null;
        if (getData() != null && getData().length > 0)
        {
            ElementNode tmpenc = null;
            // If CodePageHelper.gc throws, tmpenc stays null and the KH decoder is used below; if
            // only CodePageHelper.j throws, the result of gc is kept.
            try
            {
                tmpenc = CodePageHelper.gc(codePage);
                if (!tmpenc.equals( ElementNode.KM()))
                    tmpenc = CodePageHelper.j(tmpenc);
            }
            catch (ArgumentException | UnsupportedOperationException e)
            {
            }

            // This check comes after the code-page lookup, so a failing lookup is swallowed even
            // when values are returned.
            if (values != null && values.size() > 0)
            {
                return joinValues();
            }

            int valueType = ((int)(tag & 0xffffL));
            switch (valueType)
            {
                case 30:
                case 4126:
                    if (tmpenc != null)
                        s = tmpenc.a(getData());
                    else
                        s = ElementNode.KH().a(getData());
                    break;
                case 31:
                case 4127:
                    if (UnicodeChecker.i(getData()))
                        s = ElementNode.KH().a(getData());
                    else
                        s =  ElementNode.KO().a(getData());
                    break;
                default:
                    s =  ElementNode.KO().a(getData());
                    break;
            }
            s = StringHelper.e(s, new char[]{'\0'});
        }
        return s;
    }

    /**
     * Reads an 8-byte double from offset 0 and converts it through DateConverter.ad, the scalar
     * form of getDateArray.
     */
    DateTime getDate()
    {
        if ((data == null) || (data.length == 0))
        {
            throw new InvalidOperationException(("The binary data should not be null or empty."));
        }

        double value = BitConverter.toDouble(data, 0);
        return DateConverter.ad(value);
    }

    /**
     * The whole data array, of any length, goes to the Guid constructor.
     */
    Guid getGuid()
    {
        if ((data == null) || (data.length == 0))
        {
            throw new InvalidOperationException(("The binary data should not be null or empty."));
        }
        Guid clsid = new Guid(data);
        return clsid;
    }

    public double getDouble()
    {
        if ((data == null) || (data.length == 0))
        {
            throw new InvalidOperationException(("The binary data should not be null or empty."));
        }
        double value = BitConverter.toDouble(data, 0);
        return value;
    }

    public float getFloat()
    {
        if ((data == null) || (data.length == 0))
        {
            throw new InvalidOperationException(("The binary data should not be null or empty."));
        }
        float value = BitConverter.toSingle(data, 0);
        return value;
    }

    @Override
    public String toString()
    {
        // Types without a dedicated case, 258 included, print their bytes through getRawString.
        // Type 64 goes through getDateTime, so an out-of-range value prints as DateTime.Z(0)
        // rather than failing.
        switch (getDataType())
        {
            case 30:
            case 31:
                return getString();
            case 11:
                return BooleanParser.b(getBoolean());
            case 64:
                return getDateTime().toString();
            case 20:
                return LongFormatter.b(getLong());
            case 3:
                return IntFormatter.b(getInt());
            case 2:
                return ShortFormatter.b(getShort());
            case 258:
            default:
                return getRawString();
        }
    }

    /**
     * Fixed sizes are 4 for types 4, 3 and 10, 1 for type 11 and 2 for type 2, whatever data
     * holds. Other types report data.length, with empty data counted as 1 and null data as 0; e.g.
     * a 12-byte binary gives 12.
     */
    final int getValueSize()
    {
        if (getData() != null)
        {
            switch (getDataType())
            {
                case 4:
                case 3:
                case 10:
                    return 4;
                case 11:
                    return 1;
                case 2:
                    return 2;
                default:
                    return getData().length == 0 ? 1 : getData().length;
            }
        }
        return 0;
    }

    /** 
 Creates 32-bit property and assigns <tt>value</tt> to it.
*/
    public static MapiProperty createInt(long tagValue, long value)
    {
        // new MapiProperty(tagValue) leaves data null, so setIntValue supplies the only bytes.
        MapiProperty property = new MapiProperty(tagValue);
        property.setIntValue(value);
        return property;
    }

    /** 
 Creates 64-bit property from a low and a high part.
*/
    public static MapiProperty createPair(long tagValue, long lowPart, long hiPart)
    {
        MapiProperty property = new MapiProperty(tagValue);
        property.setLongValue(lowPart, hiPart);
        return property;
    }

    /**
     * Stores data by reference, unlike the byte[] constructors, so later edits to the caller's
     * array change the property.
     */
    public static MapiProperty createBinary(long tagValue, byte[] data)
    {
        MapiProperty property = new MapiProperty(tagValue);
        property.data = data;
        return property;
    }

    /**
     * The result of dateValue.aax() is what gets encoded, in the layout setDateValue produces.
     */
    static MapiProperty createDate(long tagValue, DateTime dateValue)
    {
        MapiProperty property = new MapiProperty(tagValue);
        property.setDateValue(dateValue.aax());
        return property;
    }

    /**
     * Null input leaves the current data in place rather than clearing it.
     */
    final void setDataCopy(byte[] bs)
    {
        if (bs != null)
        {
            data = new byte[bs.length];
            Array.a(Array.af(bs), Array.af(data), bs.length);
        }
    }

    /**
     * Writes the low 32 bits little-endian into bytes 0–3 and the value 3 into byte 4, leaving
     * bytes 5–7 zero. For example, 0x12345678 gives 78 56 34 12 03 00 00 00, which getInt reads
     * back as 0x12345678.
     */
    final void setIntValue(long value)
    {
        byte[] b = new byte[8];
        b[0] = (byte)(value & 0xFF);
        b[1] = (byte)((value & 0xFF00) >> 8);
        b[2] = (byte)((value & 0xFF0000) >> 0x10);
        b[3] = (byte)((value & 0xFF000000L) >> 0x18);
        b[4] = 3;
        data = b;
    }

    final void setTag(long tag)
    {
        this.tag = tag;
    }

    /**
     * lowValue is stored little-endian in bytes 0–3, and the low 32 bits of hiValue are stored
     * most significant byte first in bytes 4–7; e.g. hiValue 0x01020304 gives bytes 4–7 as 01 02
     * 03 04.
     */
    final void setLongValue(long lowValue, long hiValue)
    {
        byte[] b = new byte[8];
        b[0] = (byte)(lowValue & 0xFF);
        b[1] = (byte)((lowValue & 0xFF00) >> 8);
        b[2] = (byte)((lowValue & 0xFF0000) >> 16);
        b[3] = (byte)((lowValue & 0xFF000000L) >> 24);
        b[4] = (byte)((hiValue & 0xFF000000L) >> 24);
        b[5] = (byte)((hiValue & 0xFF0000L) >> 16);
        b[6] = (byte)((hiValue & 0xFF00L) >> 8);
        b[7] = (byte)(hiValue & 0xFF);
        data = b;
    }

    /**
     * After DateTime.a(dateValue, 1L), a value whose ticks are at or below 504911232000000000
     * stores 0 without calling toFileTime. Later values store toFileTime as 8 little-endian bytes.
     */
    final void setDateValue(DateTime dateValue)
    {
        DateTime tmpValue = DateTime.a(dateValue, 1L);
        long value = tmpValue.getTicks() <= 504911232000000000L ? 0 : tmpValue.toFileTime();
        byte[] b = new byte[8];
        b[0] = (byte)(value & 0xFF);
        b[1] = (byte)((value & 0xFF00) >> 8);
        b[2] = (byte)((value & 0xFF0000) >> 16);
        b[3] = (byte)((value & 0xFF000000L) >> 24);
        b[4] = (byte)((value & 0xFF00000000L) >> 32);
        b[5] = (byte)((value & 0xFF0000000000L) >> 40);
        b[6] = (byte)((value & 0xFF000000000000L) >> 48);
        b[7] = (byte)((value & 0xFF00000000000000L) >> 56);
        data = b;
    }

    final void setData(byte[] value)
    {
        data = value;
    }

    final void setName(String value)
    {
        name = value;
    }

    /** 
 Normalizes a decoded string value; null or empty input is returned as is.
*/
  
    private static String normalizeString(String str)
    {
        if (StringHelper.a(str))
        {
            return str;
        }

        // The builder starts from str with a capacity of str.length(), and TextBuilder.J is
        // applied once with an empty string and StringHelper.a before the text is returned.
        TextBuilder output = new TextBuilder(str, str.length());
        output.J("", StringHelper.a);
        return output.toString();
    }
  
/** 
 Joins all values

  
  String containing all values joined
*/
  
    private String joinValues()
    {
        // Reached only when values is non-empty; each value is formatted by TextBuilder.h with the
        // same format string, in list order.
        TextBuilder strValue = new TextBuilder();
        for (Object o : getValues())
        {
            strValue.h(ResourceStrings.a(new byte[]{}), new Object[]{o});
        }

        return strValue.b() > 0 ? strValue.a(0, strValue.b() - 1) : StringHelper.a;
    }

    /**
     * Null data prints as an empty string. Otherwise each byte is formatted by ByteFormatter.a
     * with an empty format and appended with no separator.
     */
    private String getRawString()
    {
        if (getData() == null)
            return "";
        TextBuilder builder = new TextBuilder();
        for (int i = 0; i < getData().length; i++)
            builder.fN(ByteFormatter.a(data[i], ""));
        return builder.toString();
    }

    final boolean isVariableLength()
    {
        return isVariableLengthType(getDataType());
    }

    /** 
 Returns false for the fixed-length property types, true for all others.
*/
  
    static boolean isVariableLengthType(long type)
    {
        // The argument must be a type code, not a full tag. For example, 3 returns false, but tag
        // 0x30010003 returns true because the switch sees the whole value.
        switch ((int)type)
        {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 10:
            case 11:
            case 20:
            case 64:
            case 253:
            case 254:
                return false;
        }

        return true;
    }

    MapiProperty copy()
    {
        // data is handed to the four-argument constructor, which allocates a new array, and values
        // is passed to a new ArrayList. The descriptor cache and the encoding are not carried over
        // and start afresh in the copy.
        MapiProperty p = new MapiProperty(getName(), getPropertyTag(), signedMarker, getData());
        if (this.values != null)
        {
            p.values = new ArrayList(this.values);
        }
        return p;
    }

    static byte[] toFileTimeBytes(DateTime date)
    {
        // A throwaway property with tag 0 reuses setDateValue, so callers get the same 8-byte
        // encoding that date properties store.
        MapiProperty p = new MapiProperty(0);
        p.setDateValue(date.aax());

        return p.getData();
    }

    /**
     * A null list is ignored; otherwise each element is appended in order through getValues, which
     * creates the list if needed. Duplicates are kept.
     */
    final void addValueList(IList values)
    {
        if (values == null)
            return;
        for (Object value : values)
            getValues().addItem(value);
    }

    /**
     * Same as addValueList, but for a generic list.
     */
    final void addValues(IGenericList<?> values)
    {
        if (values == null)
            return;
        for (Object value : values)
            getValues().addItem(value);
    }
}
