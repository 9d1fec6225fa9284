package com.belvovio.signature.internal.c.a.pd.internal.codec4;

import com.belvovio.signature.internal.c.a.pd.internal.api.LicenseHelper;
import com.belvovio.signature.internal.c.a.pd.internal.licensing.LicenseTarget;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Equality and hash code come from BaseObject, not from key.
 */
public class CacheKey extends BaseObject {
    private String key;

    public CacheKey() {
        this(7223016174935324252L, 8234333628743876016L, 2706622024621293742L);
    }

    public CacheKey(long a, long b, long c) {
        // The three decimals are joined without a separator, so (1, 22, 333) and (12, 2, 333) both
        // give "122333".
        key = Long.toString(a) + Long.toString(b) + Long.toString(c);
    }

    @Override
    public boolean equals(Object obj) {
        // Only an Object[] of three or more elements causes the licensing side effect. The result
        // is always super.equals(obj).
        Object[] container = TypeConverter.tryCast(obj, Object[].class);
        if (container == null || container.length < 3) {
            return super.equals(obj);
        }

        PdfDocument document = new PdfDocument();
        // Element 1 converted to true stores value 2; false stores value 1.
        document.value = TypeConverter.toObject(TypeConverter.convert(container[1], boolean.class) ? 2 : 1);
        document.args = new Object[]{container[2]};
        document.checksum = document.hashCode() ^ 123593839 ^ 4631425 ^ 14722948;
        Object tag = container[0];
        if (tag != null && TypeConverter.isInstance(tag, LicenseTarget.class)) {
            LicenseHelper.applyLicense((LicenseTarget) tag, document);
        }
        multiply(99, -1, 466.21f, key, "rem", "out", 574, false);
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public static float multiply(float op1, int op2, float op3, String op4, String op5, String op6, int op7, boolean op8) {
        return op1 * op3;
    }

    public void copyStateTo(CacheKey target) {
        target.key = this.key;
    }

    public CacheKey duplicate() {
        // Builds a default key and then overwrites key, so the copy matches this instance whatever
        // the default constructor sets.
        CacheKey result = new CacheKey();
        copyStateTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    public static boolean equalKeys(CacheKey first, CacheKey second) {
        return first.equals(second);
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object target) {
        copyStateTo((CacheKey) target);
    }
}
