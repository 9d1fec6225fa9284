/*
 * Reads and writes a WmfSetTextColor record: a color value plus one extra byte that travels with
 * it. read hands a one-element byte array to readColorWithFlags, which returns the color and
 * leaves the extra byte in the array; both are stored on the object. write passes the color and
 * the stored byte together to writeColor, so the byte survives a read-then-write round trip.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.c.a.i.fileformats.wmf.objects.WmfSetTextColor;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class SetTextColorHandler extends WmfRecordHandler {

    @Override
    public void read(WmfObject wmfObject, WmfBinaryReader reader, WmfRecord wmfRecord) {
        // A type mismatch throws an ArgumentException with both class names, before the reader is
        // touched.
        WmfSetTextColor wmfSetTextColor = TypeHelper.tryCast(wmfObject, WmfSetTextColor.class);
        if (wmfSetTextColor == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            // receives the extra byte stored alongside the color
            byte[] flags = new byte[]{0};
            // The array serves as an out parameter, so the color must be read before flags[0] is
            // copied on the next line. If the reader leaves the array unchanged, its initial 0 is
            // what gets stored.
            wmfSetTextColor.setColorRef(reader.readColorWithFlags(flags));
            wmfSetTextColor.setExtendedByte(flags[0]);
        }
    }

    @Override
    public void write(WmfObject wmfObject, WmfWriter writer) {
        WmfSetTextColor wmfSetTextColor = TypeHelper.tryCast(wmfObject, WmfSetTextColor.class);
        if (wmfSetTextColor == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(wmfObject).getName()}));
        } else {
            // Color and extended byte are written in one call, matching the single combined read
            // above.
            writer.writeColor(wmfSetTextColor.getColorRef(), wmfSetTextColor.getExtendedByte());
        }
    }
}
