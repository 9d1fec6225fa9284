/*
 * Reads the license record attached to a font program and decodes it. getLicense fetches the
 * record through FontApi. decodeInt turns it into an integer type code, and decodeLicense turns it
 * into a DibHeader that carries a byte array. Each decoder casts to BitmapException, recomputes a
 * check from the record's hash code, and compares it with the stored check field. On a wrong type
 * or a mismatch, the result is 0 or null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.license;

import com.belvovio.signature.internal.c.a.pd.internal.font.Font;
import com.belvovio.signature.internal.c.a.pd.internal.font.licensemanagement.VentureLicense;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontApi;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class LicenseUtil
{
    public static Object getLicense(FontProgram program)
    {
        VentureLicense lic = null;
        // A null program gives null without calling FontApi.
        if (program != null)
        {
            lic = FontApi.getVentureLicense((Font) (Object) program);
        }

        return lic;
    }

    public static int getIntValue(FontProgram program)
    {
        return decodeInt(getLicense(program));
    }

    public static int decodeInt(Object data)
    {
        BitmapException tmpObj = TypeConverter.cast(data, BitmapException.class);
        int dibHeaderSize = 0;
        if (tmpObj == null)
        {
            // Returns 0 when data is null or not a BitmapException.
            return dibHeaderSize;
        }

        // The value is accepted only if the stored checksum matches
        int[] args = new int[] { 12672, 9753, 3823, 13641225, 9009800, 191398324, 13 };
        // Multiplication, division, addition and subtraction bind tighter than XOR, so this is
        // hash ^ (a*b + c) ^ (d - e) ^ (f / g).
        int checkValue = (tmpObj.hashCode() ^ args[0] * args[1] + args[2] ^ args[3] - args[4]
                ^ args[5] / args[6]);
        if (checkValue == tmpObj.check)
        {
            // Unboxing throws if the stored value is null or not an Integer.
            dibHeaderSize = (Integer) tmpObj.value;
        }

        return dibHeaderSize;
    }

    public static DibHeader decodeLicense(Object data)
    {
        DibHeader dibHeader = null;
        BitmapException tmpObj = TypeConverter.cast(data, BitmapException.class);
        if (tmpObj == null)
        {
            return dibHeader;
        }

        int[] args = new int[] { 865156873, 7, 7852, 12478, 4611095, 83131, 177, 8761 };
        // The next three lines each fold a constant expression into the check by XOR, so their
        // order does not change the result.
        int checkValue = tmpObj.hashCode() ^ args[0] / args[1];
        checkValue ^= args[2] + args[3] + args[4];
        checkValue ^= args[5] * args[6] + args[7];

        if (checkValue == tmpObj.check)
        {
            Object[] argArray = TypeConverter.cast(tmpObj.args, Object[].class);
            int type = (Integer) tmpObj.value;
            // Type 2 records and empty payloads yield null.
            if (argArray == null || argArray.length == 0 || type != 1)
            {
                return dibHeader;
            }

            // A payload of any type other than byte[] also leaves the result null.
            if (argArray[0] instanceof byte[])
            {
                byte[] b = TypeConverter.strictCast(argArray[0], byte[].class);
                DibHeader dibHeaderResult = new DibHeader();
                dibHeaderResult.data = b;
                dibHeader = dibHeaderResult;
            }
        }

        return dibHeader;
    }
}
