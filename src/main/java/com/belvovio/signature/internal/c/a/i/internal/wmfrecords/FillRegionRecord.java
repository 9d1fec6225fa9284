/*
 * Reads and writes a region-fill record made of two unsigned 16-bit indexes, a region index
 * followed by a brush index. Both are written back with writeWord in the same order.
 */
package com.belvovio.signature.internal.c.a.i.internal.wmfrecords;

import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfFillRegion;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfObject;
import com.belvovio.signature.internal.shared.graphics.imaging.fileformats.wmf.objects.WmfRecord;
import com.belvovio.signature.internal.shared.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.wmf.io.WmfBinaryReader;
import com.belvovio.signature.internal.wmf.io.WmfWriter;

public class FillRegionRecord extends WmfRecordHandler {
    @Override
    public void readFields(WmfObject objectItem, WmfBinaryReader reader, WmfRecord headerItem) {
        // tryCast gives null for any other record type, and an ArgumentException naming both
        // classes follows.
        WmfFillRegion dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(objectItem, WmfFillRegion.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't read object ", TypeUtils.getType(objectItem).getName()}));
        }
        // Both indexes are read unsigned, so each ranges from 0 to 65535. The region index must
        // come first.
        dest.setRegionIndex(reader.readUInt16());
        dest.setBrushIndex(reader.readUInt16());
    }

    @Override
    public void writeFields(WmfObject objectItem, WmfWriter writer) {
        WmfFillRegion dest = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.tryCast(objectItem, WmfFillRegion.class);
        if (dest == null) {
            throw new ArgumentException(StringFormatter.concat(new String[]{TypeUtils.getType(this).getName(), " don't write object ", TypeUtils.getType(objectItem).getName()}));
        }
        // The write order matches the read order: region index, then brush index.
        writer.writeWord(dest.getRegionIndex());
        writer.writeWord(dest.getBrushIndex());
    }
}
