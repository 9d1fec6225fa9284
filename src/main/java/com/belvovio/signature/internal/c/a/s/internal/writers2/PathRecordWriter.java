/*
 * Writes an image-fill body with no record header. The order is the brush via QuadWriter, the
 * image id as unsigned 32-bit, each image from getImages() through its own PointWriter in
 * iteration order, and last the raw image data. The CommentIdentifiers argument must be an
 * ImageFillRecord, or the cast throws ClassCastException.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.PenRecord;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.CommentIdentifiers;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ImageFillRecord;
import com.belvovio.signature.internal.compat.lib.core.internal.serialization.PointWriter;
import com.belvovio.signature.internal.compat.lib.core.internal.serializers.QuadWriter;

public class PathRecordWriter {

    public final boolean write(CommentIdentifiers record, BinaryWriter writer) {
        ImageFillRecord _record = ( ImageFillRecord ) ( record) ;
        {
            QuadWriter brushWriter = new QuadWriter();
            brushWriter.write(writer, _record.getBrush());
            writer.write(_record.getImageId() & 4294967295L);
            // An empty image collection writes nothing in this loop; the image data is still
            // written after it.
            for ( PenRecord item : _record.getImages()) {
                PointWriter pointWriter = new PointWriter();
                pointWriter.write(writer, item);
            }

            writer.write(_record.getImageData());
        }

        return true;
    }

}
