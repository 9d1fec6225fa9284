/*
 * Decodes resource id 1032 into a PointArrayRecord. The payload is a 16-byte header of four ints
 * (flags, width, height and guide count) followed by fixed-size guide entries, each turned into a
 * Placement.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.vendor.graphics.core.formats.photoshop.placement.Placement;
import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.metadata.records.PointArrayRecord;

public class GridGuidesLoader implements ByteDecoderFactory {
    public int getResourceId() {
        return 1032;
    }

    @Override
    public ResourceBlock createDecoder(byte[] data) {
        PointArrayRecord pointArrayRecord = new PointArrayRecord();
        // Sixteen bytes is the fixed header, so a payload with zero guides is exactly this long.
        if (data.length < 16) {
            throw new ImageContextException("The grid and guides resource data is corrupted.", pointArrayRecord);
        }
        pointArrayRecord.setFlags(ByteConverter.readInt(data, 0));
        pointArrayRecord.setWidth(ByteConverter.readInt(data, 4));
        pointArrayRecord.setHeight(ByteConverter.readInt(data, 8));
        int guideCount = ByteConverter.readInt(data, 12);
        // Each guide takes 5 bytes: a 4-byte location and a 1-byte direction
        if (data.length - 16 != guideCount * 5) {
            // Raised when the bytes after the header are not exactly guideCount * 5. For example,
            // 2 guides need 26 bytes in all, so 25 or 27 bytes fail.
            throw new ImageContextException("Cannot retrieve guides data. The guides count is incorrect.", pointArrayRecord);
        }
        Placement[] placements = new Placement[guideCount];
        for (int i = 0; i < guideCount; i++) {
            Placement placement = new Placement();
            // Entry i starts at 16 + 5i. Its int is divided by 32 with integer division, so 330
            // becomes 10, and its fifth byte is stored unchanged as the direction, sign included.
            placement.setLocation(ByteConverter.readInt(data, 16 + (i * 5)) / 32);
            placement.setDirection(data[16 + (i * 5) + 4]);
            placements[i] = placement;
        }
        pointArrayRecord.setPoints(placements);
        return pointArrayRecord;
    }
}
