/*
 * Reads an image-fill record: a rectangle, an unsigned 32-bit image count, that many entries from
 * EllipseReader, and then one block of image data. The block's length is the sum of the entries'
 * reserved fields. Like the other readers, it returns the built record through records[0], but it
 * is an instance method over a CommentIdentifiers array.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ImageFillRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile5.EllipseReader;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.PenRecord;
import com.belvovio.signature.internal.bitmap3.Rectangle2;
import com.belvovio.signature.internal.wmfrecords.PlaceableHeaderReader;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;

import java.util.ArrayList;
import java.util.List;

public class PropertyMember {
    public final boolean read(CommentIdentifiers[] records, Stream2 stream) {
        BinaryReader reader = new BinaryReader(stream);
        ImageFillRecord record = new ImageFillRecord(records[0]);
        PlaceableHeaderReader headerReader = new PlaceableHeaderReader();
        Rectangle2 brush = (Rectangle2)headerReader.read(reader);
        record.setBrush(brush);
        long imageCount = reader.readUInt32();
        // The same count is stored as the image id and also bounds the loop below.
        record.setImageId(imageCount);
        List<PenRecord> images = new ArrayList<PenRecord>();
        long dataSize = 0L;

        // A count of zero reads no entries and then an empty data block.
        for(long index = 0L; index < (imageCount & 4294967295L); ++index) {
            EllipseReader imageReader = new EllipseReader();
            PenRecord image = (PenRecord)imageReader.read(reader);
            // The running total wraps at 32 bits. Entries with reserved values 100 and 60 make the
            // reader take 160 bytes of image data afterwards.
            dataSize = (dataSize & 4294967295L) + (image.getReserved() & 4294967295L) & 4294967295L;
            images.add(image);
        }

        record.setImages(images.toArray(new PenRecord[images.size()]));
        record.setImageData(reader.readBytes((int)dataSize));
        records[0] = record;
        return true;
    }
}
