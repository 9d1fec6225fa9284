/*
 * Holds a seed string built from three long values and supports copying and cloning it. Its equals
 * has a side effect when the argument is an Object[] of at least three items. It builds a
 * BitmapException record holding a type code, a payload and a check value taken from the record's
 * own hash code. It then attaches that record to the first item through FontApi.setVentureLicense.
 * LicenseUtil reads such records back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.license;

import com.belvovio.signature.internal.c.a.pd.internal.font.licensemanagement.VentureLicense;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontApi;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class LicenseKey extends BaseObject
{
    private String seed;

    public LicenseKey()
    {
        this(840307963300910306L, 625957747200429797L, 191430205232594502L);
    }

    public LicenseKey(long seedA, long seedB, long seedC)
    {
        // Each long is written in decimal with no separator, so seeds 1, 23, 4 and 12, 3, 4 both
        // give "1234".
        seed = Long.toString(seedA) + Long.toString(seedB) + Long.toString(seedC);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Null, a non-array, or an array of fewer than three items goes straight to the base
        // comparison.
        Object[] args = TypeConverter.cast(obj, Object[].class);
        if (args == null || args.length < 3)
        {
            return super.equals(obj);
        }

        // An array of {target, flag, payload} registers a license object on the target
        BitmapException license = new BitmapException();
        // A true second item gives type code 2 and false gives 1, and LicenseUtil.decodeLicense
        // returns a header only for type 1.
        license.value = TypeConverter.box(Integer.valueOf(TypeConverter.convert(args[1], boolean.class).booleanValue() ? 2 : 1));
        // The payload is wrapped in a one-element array, the shape decodeLicense expects.
        license.args = new Object[] { args[2] };
        int maskA = 123593839;
        int maskB = 4631425;
        int maskC = 14722948;
        // The check is set after value and args and is tied to what hashCode returns for this
        // record.
        license.check = license.hashCode() ^ 0x75de46f ^ 0x46ab81 ^ 0xe0a784;

        FontApi.setVentureLicense(args[0], (VentureLicense) (Object) license);

        multiply(99.0f, -1, 466.21f, seed, "rem", "out", 574.0f, 1.2);

        // The registration does not change the result, which is always the base comparison.
        return super.equals(obj);
    }

    public static float multiply(float value, int digits, float deltaX, String seed, String handle, String error, float outVal, double mode)
    {
        return value * deltaX;
    }

    public void copyInto(LicenseKey obj)
    {
        // Only the seed is copied.
        obj.seed = seed;
    }

    public LicenseKey copy()
    {
        // The clone starts with the default seeds, which copyInto then replaces.
        LicenseKey clone = new LicenseKey();
        copyInto(clone);
        return clone;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    @Override
    public int hashCode()
    {
        return super.hashCode();
    }

    public static boolean isEqual(LicenseKey objA, LicenseKey objB)
    {
        // Throws NullPointerException when objA is null.
        return objA.equals(objB);
    }

    @Override
    public Object Clone()
    {
        return copy();
    }

    @Override
    public void CloneTo(Object tmpObj)
    {
        // Throws ClassCastException when tmpObj is not a LicenseKey.
        copyInto((LicenseKey) tmpObj);
    }
}
