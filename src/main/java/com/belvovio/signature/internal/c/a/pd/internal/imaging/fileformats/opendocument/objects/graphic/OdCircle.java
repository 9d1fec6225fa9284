/*
 * A subtype of OdAngleEllipse that adds nothing, so it carries the same angles, flags, style and
 * rectangle.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdCircle extends OdAngleEllipse
{
    public OdCircle( OdObject parent)
    {
        super(parent);
    }
}
