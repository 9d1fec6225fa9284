/*
 * Parses a space-separated string into x, y and z using the invariant culture; a null or empty
 * string leaves all three at 0.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.Base64Util;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class Vector3D
{
    private double x, y, z;
    /**
     * Reads only the first three tokens, so extra tokens are ignored.
     */
    public Vector3D(String encoded)
    {
        if (!StringHelper.isNullOrEmpty(encoded))
        {
            final String[] coords = StringHelper.split(encoded, ' ');

            x = Base64Util.parseDouble(coords[0], CultureInfo2.getInvariant());
            y = Base64Util.parseDouble(coords[1], CultureInfo2.getInvariant());
            z = Base64Util.parseDouble(coords[2], CultureInfo2.getInvariant());
        }
    }
}
