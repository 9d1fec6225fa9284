/*
 * Matches a license context against a bit mask of file formats. Only a FormatContext can be
 * tested.
 */
package com.belvovio.signature.internal.c.a.i.internal.modelregistry;

import com.belvovio.signature.internal.c.a.i.coreexceptions.LicenseException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class FlagCondition implements ContextCondition
{
    private final int flags;

    public FlagCondition(int flags)
    {
        this.flags = flags;
    }

    @Override
    public final boolean matches(LicenseContext context)
    {
        // A null context matches any mask; any other non-FormatContext context throws.
        if (context == null)
            return true;
        FormatContext formatContext = TypeHelper.as(context, FormatContext.class);
        if (formatContext == null)
            throw new LicenseException("Unexpected context " + context);
        // Matches when any bit overlaps, after the long format is cast to int. Format 4 against
        // flags 6 gives 4 & 6 = 4, so it matches; format 1 against 6 gives 0, so it does not.
        return ((int) formatContext.getFormat() & flags) > 0;
    }
}
