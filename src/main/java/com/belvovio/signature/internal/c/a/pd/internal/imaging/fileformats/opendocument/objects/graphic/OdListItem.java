/*
 * Derives from OdGraphicObject, not OdStyledObject, so it carries no style or rectangle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdListItem extends OdGraphicObject
{
    public OdListItem(OdObject parent)
    {
        super(parent);
    }
}
