/*
 * A subtype of OdCurveTo that adds nothing, so it holds the same point array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdShortCurveTo extends OdCurveTo
{
    public OdShortCurveTo( OdObject parent)
    {
        super(parent);
    }
}
