/*
 * A styled object that adds nothing to OdStyledObject, so it holds only a style and a rectangle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdFrame extends OdStyledObject
{
    public OdFrame(OdObject parent)
    {
        super(parent);
    }
}
