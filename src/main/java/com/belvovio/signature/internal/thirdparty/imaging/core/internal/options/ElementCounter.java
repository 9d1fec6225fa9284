/*
 * Counts the renderable entries in an array of TIFF properties. A null array and null elements
 * each add nothing, so the result is zero for an empty or null input.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.internal.options;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.c.a.b.internal.propvalues.UndefinedTag;

public class ElementCounter
{
    // counts the entries that are set, not undefined tags, and have values
    public static int countRenderable(TiffDataType2[] properties)
    {
        int tags = 0;
        if (properties != null)
        {
            for (TiffDataType2 entry : properties)
            {
                // The null check comes first, so the type test and hasValues are only reached for
                // real entries; for example, an entry with values, a null and an UndefinedTag give
                // a count of 1.
                if (entry !=  null &&  !TypeHelper.isInstance(entry, UndefinedTag.class) && entry.hasValues())
                {
                    tags++;
                }
            }
        }

        return tags;
    }
}
