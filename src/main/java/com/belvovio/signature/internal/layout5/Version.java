/*
 * A comparable version made of a major number and an optional minor; any negative minor means no
 * minor, and the one-argument constructor stores -1. Comparison uses the major number first and
 * looks at the minor only when both sides have one. So 2 equals 2.5, and 2.3 is less than 2.5.
 * toString prints the major number and appends a dot and the minor when present.
 */
package com.belvovio.signature.internal.layout5;

class Version extends ComparableValue
{
    private int major;
    private int minor;

    Version(int major)
    {
        this.major = major;
        this.minor = -1;
    }

    Version(int major, int minor)
    {
        this.major = major;
        this.minor = minor;
    }

    private boolean hasMinor()
    {
        return this.minor >= 0;
    }

    @Override
    final boolean compareWith(ComparableValue rhsObj, int rhsOp)
    {
        Version rhs = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.asType(rhsObj, Version.class);

        if (rhs == null) return false;

        // Operator codes 0 to 4 map to ==, >, >=, < and <= on this sign, with this version on the
        // left. A non-Version operand has already returned false, and any other code throws.
        int sign = this.compareVersion(rhs);

        switch (rhsOp)
        {
            case 0:
                return sign == 0;
            case 1:
                return sign > 0;
            case 2:
                return sign >= 0;
            case 3:
                return sign < 0;
            case 4:
                return sign <= 0;
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public String toString()
    {
        String value = com.belvovio.signature.internal.document.layout.internal.NumberParser.format(this.major);
        if (this.hasMinor()) value = com.belvovio.signature.internal.document.layout.internal.StringUtil.concat(value, "." + com.belvovio.signature.internal.document.layout.internal.NumberParser.format(this.minor));
        return value;
    }

    private int compareVersion(Version rhs)
    {
        int value = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.compare(this.major, rhs.major);

        if (value == 0 && this.hasMinor() && rhs.hasMinor()) value = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.compare(this.minor, rhs.minor);

        return value;
    }

}
