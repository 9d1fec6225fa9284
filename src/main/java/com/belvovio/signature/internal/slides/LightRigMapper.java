/*
 * Copies lighting settings between a markup LightRig and an ILightRig. On the interface side, -1
 * marks an unset value. A null source makes copyToRig do nothing.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.Geolocation;
import com.belvovio.signature.internal.c.a.s.internal.markup2.LightRig;

class LightRigMapper
{
    public static void copyToRig(ILightRig to, LightRig from)
    {
        if (from == null)
            return;
        to.setDirection(from.getDirection());
        to.setLightType(from.getRig());
        if (from.getRotation() != null)
            to.setRotation(from.getRotation().getLatitude(), from.getRotation().getLongitude(), from.getRotation().getRevision());
    }

    public static void copyFromRig(ILightRig from, LightRig to)
    {
        // An unset light type means nothing at all is written to the markup object.
        if (from.getLightType() == -1)
            return;
        // An unset direction is written as 0x01.
        to.setDirection(from.getDirection() == -1 ? 0x01 : from.getDirection());
        to.setRig(from.getLightType() == -1 ? 0x1a : from.getLightType());
        float[] rotation = from.getRotation();
        // An all-zero rotation counts as absent, so no rotation element is added. The array needs
        // at least three entries.
        if (rotation != null && (rotation[0] != 0 || rotation[1] != 0 || rotation[2] != 0))
        {
            Geolocation geo = to.addRotation();
            geo.setLatitude(rotation[0]);
            geo.setLongitude(rotation[1]);
            geo.setRevision(rotation[2]);
        }
    }
}
