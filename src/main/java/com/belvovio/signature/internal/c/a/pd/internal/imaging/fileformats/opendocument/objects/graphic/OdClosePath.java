/*
 * A path command with no data of its own beyond the coordinate mode inherited from
 * OdGraphicObject.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.objects.graphic;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.opendocument.OdObject;

public class OdClosePath extends OdGraphicObject {
    public OdClosePath(OdObject parent) {
        super(parent);
    }
}
