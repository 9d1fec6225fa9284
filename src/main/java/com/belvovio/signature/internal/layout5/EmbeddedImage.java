/*
 * Holds blip image data of type 5, 6 or 7, given either as bytes or read from a record. Reading
 * stores a stream reader, offset and length rather than the bytes, and getImageBytes loads and
 * caches them on first use. Writing emits the base values, the preset texture byte, then the image
 * bytes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.CacheKey;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;

final class EmbeddedImage extends ImageBlipBase {
    private ImageStreamReader dataSource;
    private byte[] imageBytes;
    private int presetTexture;

    /**
     * Leaves every field unset until readPayload fills them.
     */
    EmbeddedImage() {

    }

    EmbeddedImage(CacheKey key, byte[] imageBytes, int presetTexture) throws Exception {
        super(key);

        this.presetTexture = presetTexture;
        // The type is detected from the bytes themselves; any type other than 5, 6 or 7 makes the
        // constructor throw IllegalStateException.
        setImageType(FileFormatUtil.toImageType(ImageFormatUtil.detectFormat(imageBytes)));
        switch (getImageType()) {
            case 5:
            case 6:
            case 7:
                this.imageBytes = imageBytes;
                break;
            default:
                throw new IllegalStateException("Not expected other image formats here.");
        }
    }

    @Override
    protected final void readPayload(BaseReader reader) throws Exception {
        // Start of the payload, used to measure how many bytes the values and texture byte took.
        int blipStart = (int) reader.getBaseStream().getPosition();

        readValues(reader);
        presetTexture = reader.readByte() & 0xFF;

        // The image data is read lazily from the remaining part of the record.
        int pictureHeaderSize = (int) reader.getBaseStream().getPosition() - blipStart;
        // E.g. a header length of 1000 with 25 bytes of values and texture leaves 975 bytes of
        // image data at the current position.
        int dataSize = getHeader().getLength() - pictureHeaderSize;
        dataSource = new ImageStreamReader(reader, (int) reader.getBaseStream().getPosition(), dataSize, getImageType());

        // Skips over the image data so the next record starts in the right place; the bytes are
        // read later through ImageStreamReader.
        reader.getBaseStream().setPosition(blipStart + getHeader().getLength());
    }

    @Override
    protected final void writePayload(DocWriterWrapper writer) throws Exception {
        writeValues(writer);

        writer.writeByte((byte) presetTexture);

        byte[] imageBytes = getImageBytes();

        if (getImageType() == 7) {
            // Type 7 is written without its first 14 bytes.
            writer.write(imageBytes, 14, imageBytes.length - 14);
        } else {
            writer.write(imageBytes);
        }
    }

    @Override
    final byte[] getImageBytes() throws Exception {
        // Reads the recorded range only once and caches it; if neither bytes nor a source were
        // set, null is returned.
        if (imageBytes == null && dataSource != null) {
            imageBytes = dataSource.readBytes();
        }

        return imageBytes;
    }

    @Override
    final int getPresetTexture() {
        return presetTexture;
    }

    static final class ImageStreamReader {
        private BaseReader stream;
        private int offset;
        private int length;
        private int imageType;

        ImageStreamReader(BaseReader stream, int offset, int length, int imageType) {
            this.stream = stream;
            this.offset = offset;
            this.length = length;
            this.imageType = imageType;
        }

        final byte[] readBytes() throws Exception {
            stream.getBaseStream().setPosition(offset);
            if (imageType == 7) {
                return ImageFormatUtil.readImage(stream, length);
            } else {
                return stream.readBytes(length);
            }
        }
    }
}
