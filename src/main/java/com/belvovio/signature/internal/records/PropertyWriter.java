/*
 * Writes a viewport entry's view settings through two hooks of EntityRecordWriter. writeExtra
 * emits the view target and direction, clipping, snap, grid and zoom values, and writeTail emits
 * grid flags, lighting and UCS data.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.ViewportRecord;
import com.belvovio.signature.internal.c.a.a.g.codec3.MathUtil;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class PropertyWriter extends EntityRecordWriter {
    public PropertyWriter(BitBuffer buffer, ViewportRecord record, Document2 document) {
        super(buffer, record, document);
    }

    @Override
    protected void writeExtra() {
        this.writePoint3D(this.getEntry().getViewTarget());
        this.writePoint3D(this.getEntry().getViewDirection());
        // Twist angle and, below, snap rotation are the only values converted to radians; the rest
        // are written as stored.
        this.writeDouble(MathUtil.toRadians(this.getEntry().getTwistAngle()));
        this.writeDouble(this.getEntry().getLensLength());
        this.writeDouble(this.getEntry().getFrontClipping());
        this.writeDouble(this.getEntry().getBackClipping());
        this.writeDouble(this.getEntry().getViewHeight());
        this.writeDouble(MathUtil.toRadians(this.getEntry().getSnapRotation()));
        this.writePointCoords(this.getEntry().getSnapBase());
        this.writePointCoords(this.getEntry().getSnapSpacing());
        this.writePointCoords(this.getEntry().getGridSpacing());
        this.writePointCoords(this.getEntry().getViewCenter());
        this.writeInt(this.getEntry().getCircleZoom());
    }

    @Override
    protected void writeTail() {
        // A constant zero int precedes the grid flags regardless of the entry.
        this.writeInt(0);
        this.writeInt(this.getEntry().getGridFlags());
        // The entry is marked written midway through the tail, before the lighting and UCS fields,
        // so the mark is already set if a later write throws.
        this.getEntry().setWritten(true);
        this.writeDouble(this.getEntry().getBrightness());
        this.writeByte((byte)this.getEntry().getLightingType());
        // Any non-zero flag value is written as true.
        this.writeBool(this.getEntry().getDefaultLightingFlag() != 0);
        this.writeBool(this.getEntry().getUcsOriginFlag() != 0);
        this.writePoint3D(this.getEntry().getUcsOrigin());
        this.writePoint3D(this.getEntry().getUcsXAxis());
        this.writePoint3D(this.getEntry().getUcsYAxis());
        this.writeDouble(this.getEntry().getElevation());
        this.writeInt(this.getEntry().getOrthographicType());
    }
}
