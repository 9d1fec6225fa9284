/*
 * Decodes thumbnail resources (id 1036 here) from a 28-byte header of six ints and two shorts,
 * followed by pixel data. createDecoder is final and fixes the order of steps. It calls the
 * createThumbnailData hook, fills the record from the header and checks the sizes. It then fills
 * the pixels, through the readColors hook for format 0 or through a JPEG decoder for any other
 * format. Subclasses change only the record type and the colour packing, by overriding the two
 * hooks.
 */
package com.belvovio.signature.internal.c.a.a.g.psdresources;

import com.belvovio.signature.internal.bundled.media.core.StreamContainer;
import com.belvovio.signature.internal.c.a.a.g.formats2.ByteDecoderFactory;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.bundled.media.core.engine.jpeg3.JpegImage;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.ImageContextException;
import com.belvovio.signature.internal.tiff4.JpegLoader;
import com.belvovio.signature.internal.bundled.media.core.io.streams.MemoryStream;
import com.belvovio.signature.internal.metadata.records.ThumbnailRecord;

public class ThumbnailLoader implements ByteDecoderFactory {
    public int getResourceId() {
        return 1036;
    }

    @Override
    public final ResourceBlock createDecoder(byte[] data) {
        // The record is made before any check so that every exception can carry it.
        ThumbnailRecord thumbnail = createThumbnailData();
        if (data.length < 28) {
            throw new ImageContextException("The thumbnail resource data is corrupted.", thumbnail);
        }
        thumbnail.setFormat(ByteConverter.readInt(data, 0));
        thumbnail.setWidth(ByteConverter.readInt(data, 4));
        thumbnail.setHeight(ByteConverter.readInt(data, 8));
        int stride = ByteConverter.readInt(data, 12);
        int imageSize = ByteConverter.readInt(data, 16);
        int compressedSize = ByteConverter.readInt(data, 20);
        thumbnail.setBitsPerPixel(ByteConverter.readShort(data, 24));
        thumbnail.setPlanes(ByteConverter.readShort(data, 26));
        // This check applies to both branches: compressedSize must fit in the bytes after the
        // header, even though format 0 does not otherwise use it.
        if (compressedSize > data.length - 28) {
            throw new ImageContextException("The size after compression overflows the resource data size.", thumbnail);
        }
        if (thumbnail.getFormat() == 0) {
            // stride and imageSize are not stored. They are only compared with what the record
            // reports once the header fields above are set.
            if (stride != thumbnail.getStride()) {
                throw new ImageContextException("The width bytes value is incorrect.", thumbnail);
            }
            if (imageSize != thumbnail.getImageSize()) {
                throw new ImageContextException("The total size value is incorrect.", thumbnail);
            }
            // width holds width times height, which is the pixel count. A 4 by 3 thumbnail gives
            // 12 and needs exactly 36 bytes after the header, 64 in all.
            int width = thumbnail.getWidth() * thumbnail.getHeight();
            if ((width * 3) != data.length - 28) {
                throw new ImageContextException("The thumbnail color data is corrupted.", thumbnail);
            }
            thumbnail.setPixels(readColors(data, width));
        } else {
            // Compressed thumbnails hold JPEG data right after the 28-byte header
            MemoryStream stream = new MemoryStream(data);
            // Seeking to 28 from origin 0 makes the slice begin at the JPEG bytes rather than at
            // the header.
            stream.seek(28L, 0);
            try {
                StreamContainer container = StreamContainer.createSlice(stream, stream.getPosition(), true);
                JpegLoader jpegLoader = new JpegLoader();
                LoadContext loadContext = new LoadContext();
                loadContext.setFlag(true);
                JpegImage jpegImage = (JpegImage) jpegLoader.create(container, loadContext);
                try {
                    thumbnail.setPixels(jpegImage.readPixels(jpegImage.getBounds().toRectangle()));
                    thumbnail.setCompressionSettings(jpegImage.getJpegData());
                    jpegImage.setStream(container);
                } finally {
                    if (jpegImage != null) {
                        jpegImage.dispose();
                    }
                }
            } catch (RuntimeException e) {
                throw new ImageContextException("The contained resource data is not in Jpeg format.", thumbnail, e);
            }
        }
        return thumbnail;
    }

    /**
     * The data holds three planes of i bytes each after the header. Pixel n takes its bytes from
     * planes one, two and three into bits 16, 8 and 0 under an opaque alpha. With i = 2, pixel 1
     * reads bytes 29, 31 and 33.
     */
    protected int[] readColors(byte[] data, int i) {
        int[] colors = new int[i];
        for (int i2 = 0; i2 < i; i2++) {
            colors[i2] = (-16777216) | ((data[28 + i2] & 255) << 16) | ((data[(28 + i2) + i] & 255) << 8) | (data[28 + i2 + (i * 2)] & 255);
        }
        return colors;
    }

    protected ThumbnailRecord createThumbnailData() {
        return new ThumbnailRecord();
    }
}
