/*
 * Serializes the color and position of a WmfSetPixel record. read fills the color reference with
 * readColor and then the point with readPointYX. write emits the color with writeRgb and then the
 * point with writePointYx. On both sides the color precedes the point, and the record size passed
 * to read goes unused.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetPixel;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class SetPixelHandler extends WmfRecordHandler {
    @Override
    public void read(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // When the object is not a WmfSetPixel, tryCast gives null and an ArgumentException
        // reports the handler and object class names.
        WmfSetPixel wmfSetPixel = TypeHelper.tryCast(wmfObject, WmfSetPixel.class);
        if (wmfSetPixel == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            // Order matters here. Swapping these two reads would take the point's bytes as a color
            // and shift every field that follows.
            wmfSetPixel.setColorRef(reader.readColor());
            wmfSetPixel.setPoint(reader.readPointYX());
        }
    }

    @Override
    public void write(WmfObject wmfObject, WmfWriter writer) {
        WmfSetPixel wmfSetPixel = TypeHelper.tryCast(wmfObject, WmfSetPixel.class);
        if (wmfSetPixel == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            writer.writeRgb(wmfSetPixel.getColorRef());
            // This mirrors read exactly, so a pixel read from a stream is written back in the same
            // layout.
            writer.writePointYx(wmfSetPixel.getPoint());
        }
    }
}
