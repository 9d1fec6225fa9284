/*
 * Parses the grid and guides resource: a 16-byte header of four 32-bit integers (resolution unit,
 * page width, page height, guide count) followed by one 5-byte entry per guide. Each entry is a
 * 32-bit location and a 1-byte direction, and the entries become the record's items.
 */
package com.belvovio.signature.internal.c.a.i.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.i.internal.imagerecords.ShapeListRecord;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter;
import com.belvovio.signature.internal.psd.ImageResourceBlock;
import com.belvovio.signature.internal.psd.ResourceBlockFactory;

public class GridAndGuidesLoader implements ResourceBlockFactory
{
    private final static int MIN_HEADER_LENGTH = 16;
    private final static int GUIDE_ENTRY_LENGTH = 5;

    @Override
    public int getId()
    {
        return 0x0408;
    }

    @Override
    public ImageResourceBlock parse(byte[] dataBytes)
    {
        ShapeListRecord result = new ShapeListRecord();
        if (dataBytes.length < MIN_HEADER_LENGTH)
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.imageexceptions.ImageLoadException("The grid and guides resource data is corrupted.", result);
        }

        result.setResolutionUnit(BitConverter.readInt(dataBytes, 0));
        result.setPageWidth(BitConverter.readInt(dataBytes, 4));
        result.setPageHeight(BitConverter.readInt(dataBytes, 8));
        int guideCount = BitConverter.readInt(dataBytes, 12);

        // The guide data must fill the rest of the payload exactly; for example, 3 guides need 16
        // + 15 = 31 bytes. The long multiplication keeps a huge count from overflowing int, and a
        // negative count is rejected.
        if (guideCount < 0 || (dataBytes.length - MIN_HEADER_LENGTH) != ((long) guideCount * GUIDE_ENTRY_LENGTH))
        {
            throw new com.belvovio.signature.internal.c.a.i.internal.imageexceptions.ImageLoadException("Cannot retrieve guides data. The guides count is incorrect.", result);
        }

        com.belvovio.signature.internal.c.a.i.internal.imagerecords.GuideEntry[] guides = new com.belvovio.signature.internal.c.a.i.internal.imagerecords.GuideEntry[guideCount];
        for (int i = 0; i < guideCount; ++i)
        {
            com.belvovio.signature.internal.c.a.i.internal.imagerecords.GuideEntry guid = new com.belvovio.signature.internal.c.a.i.internal.imagerecords.GuideEntry();
            // The stored location is divided by 32 with integer division, so raw 3200 gives 100
            // and raw 3210 also gives 100.
            guid.setLocation(BitConverter.readInt(dataBytes, MIN_HEADER_LENGTH + i * GUIDE_ENTRY_LENGTH) / 32);
            guid.setDirection(dataBytes[MIN_HEADER_LENGTH + i * GUIDE_ENTRY_LENGTH + 4]);
            guides[i] = guid;
        }

        result.setItems(guides);
        return result;
    }
}
