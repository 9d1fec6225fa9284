/*
 * Reads an image data block. It can start a fresh block or continue a partly filled one. A fresh
 * read first takes a header and a type index, two int32 values, and makes both byte budgets 8
 * smaller to match. A continuation reuses the caller's record and its existing layout with the
 * budgets unchanged. The type index then picks the payload reader, and the resulting layout is
 * stored back on the record.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.imaging.codec.emf.ImageDataType;
import com.belvovio.signature.internal.c.a.a.g.exceptions.ValidationException;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.GradientInfo;
import com.belvovio.signature.internal.metafile.records2.LayoutRecord;
import com.belvovio.signature.internal.metafile.records2.OffsetTargetRecord;
import com.belvovio.signature.internal.metafile.records2.SubRecord;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.api.core.runtime.EnumBase;

public class ImageDataReader {
    /**
     * When null, readImageData parses a new header. Otherwise this record, and its layout, is
     * extended.
     */
    private final LayoutRecord imageData;
    private final int offset;
    private final int length;

    public ImageDataReader(LayoutRecord imageData, int offset, int length) {
        this.imageData = imageData;
        this.offset = offset;
        this.length = length;
    }

    public final LayoutRecord readImageData(DataReader reader) {
        LayoutRecord image;
        SubRecord layout;
        int chunk;
        int size;

        if (imageData == null) {
            image = new LayoutRecord();
            image.setHeader(IntegerFieldReader.readIntegerField(reader));
            image.setIndex(reader.readInt32());
            layout = null;
            // For example, offset 100 and length 120 give chunk 92 and size 112 once the 8 header
            // bytes are taken off.
            chunk = offset - 8;
            size = length - 8;
        } else {
            image = imageData;
            layout = imageData.getLayout();
            chunk = offset;
            size = offset;
        }

        switch (image.getIndex()) {
            case 1:
                // Type 1 goes to BitmapDataReader and type 2 to ImageOffsetReader. Each gets the
                // previous layout, or null on a fresh read, cast to the type it expects.
                layout = new BitmapDataReader((GradientInfo) layout, chunk, size).readBitmapData(reader);
                break;

            case 2:
                layout = new ImageOffsetReader((OffsetTargetRecord) layout, chunk, size).readImageOffset(reader);
                break;

            case 0:
                layout = null;
                // Type 0 has no parsed payload. The stream is moved by seeking with chunk, and the
                // layout is left null.
                reader.getBaseStream().seek(chunk, 1);
                break;

            default:
                // Any other index stops the read, and the message names the type through
                // ImageDataType.
                throw new ValidationException(StringUtils.concat(new String[]{"Unknown image data type: ", EnumBase.getName(ImageDataType.class, image.getIndex())}));
        }
        image.setLayout(layout);
        return image;
    }

}
