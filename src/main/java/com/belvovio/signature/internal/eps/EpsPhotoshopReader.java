/*
 * Decodes a %BeginPhotoshop comment block into Photoshop image resources and takes the thumbnail
 * from them. The byte count on the opening line bounds the hex data read up to %EndPhotoshop, and
 * the decoded bytes are split into resource blocks. The first block with one of the two thumbnail
 * ids is parsed, loaded as a nested image and stored on the EpsImage.
 */
package com.belvovio.signature.internal.eps;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.fileformats.eps.EpsImage;
import com.belvovio.signature.internal.c.a.i.fileformats.jpeg.JpegImage;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.IntParser;
import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.imageresources.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.imageresources.ImageResourceBlocks;
import com.belvovio.signature.internal.common.graphics.imaging.internal.thumbnail.PhotoshopThumbnail;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.vendor.graphics.imaging.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;
import com.belvovio.signature.internal.c.a.i.system.io.StreamReader;

import java.io.ByteArrayOutputStream;

/**
 * Helper class which parses Photoshop metadata and thumbnail from Eps file
 */
public final class EpsPhotoshopReader {
    private EpsPhotoshopReader() {
    }

    public static void parsePhotoshop(String line, StreamReader reader, EpsImage image) {
        // Lines with any other prefix are ignored.
        if (!StringFormatter.startsWith(line, "%BeginPhotoshop:")) {
            return;
        }

        String photoshopData = StringFormatter.trim(StringFormatter.replace(line, "%BeginPhotoshop:", StringFormatter.EMPTY));
        // The decoded hex data must match the declared byte count exactly: extra bytes fail inside
        // the loop and missing bytes fail after it.
        int length = IntParser.parse(photoshopData);
        if (length < 0) {
            throw new ArgumentException("Photoshop comment is invalid");
        }

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Reaching the end of the stream before %EndPhotoshop is treated as a malformed block.
        while (!"%EndPhotoshop".equals((line = reader.readLine()))) {
            if (line == null) {
                throw new ArgumentException("Photoshop comment is invalid");
            }

            String lineData = StringFormatter.trim(StringFormatter.replace(line, "%", StringFormatter.EMPTY));

            for (int i = 0; i < lineData.length(); i += 2) {
                if (buffer.size() >= length) {
                    throw new ArgumentException("Photoshop comment is invalid");
                }

                buffer.write(Convert2.toByte(StringFormatter.substring(lineData, i, 2), 16));
            }
        }

        if (buffer.size() != length) {
            throw new ArgumentException("Photoshop comment is invalid");
        }

        List blocks = ImageResourceBlocks.fromBytes(buffer.toByteArray());
        for (int i = 0; i < blocks.size(); i++) {
            ImageResourceBlock imageResourceBlock = (ImageResourceBlock) blocks.get_Item(i);
            // Only the first block with either id is used; the break skips any later ones.
            if (imageResourceBlock.getId() == 0x409 || imageResourceBlock.getId() == 0x40c) {
                PhotoshopThumbnail photoshopThumbnail = PhotoshopThumbnail.parse(imageResourceBlock.getData());
                image.setPhotoshopThumbnailResource(photoshopThumbnail);
                LoadOptions loadOptions = new LoadOptions();
                // The thumbnail bytes are loaded as a separate image with the nested-load option
                // set.
                loadOptions.setNestedLoad(true);
                MemoryStream ms = new MemoryStream(photoshopThumbnail.getData());
                // The thumbnail must be set before the next call, because toPhotoshopComment reads
                // it back from the image to rebuild the Photoshop data.
                image.setPhotoshopThumbnail(TypeHelper.safeCast(Image.loadFromStream(ms, loadOptions), JpegImage.class));
                // The stored Photoshop data is regenerated from the thumbnail rather than kept as
                // read, so it holds only the thumbnail block, under id 0x40c.
                image.setPhotoshopData(Encoding2.getBinaryEncoding().getBytes(EpsFormat.toPhotoshopComment(image)));
                break;
            }
        }
    }
}
