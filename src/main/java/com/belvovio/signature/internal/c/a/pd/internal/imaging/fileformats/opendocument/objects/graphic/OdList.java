/*
 * A styled object that adds nothing to OdStyledObject beyond a style and a rectangle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdList extends OdStyledObject
{
    public OdList(OdObject parent)
    {
        super(parent);
    }
}
