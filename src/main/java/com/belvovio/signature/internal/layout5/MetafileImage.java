/*
 * Holds a metafile picture either as bytes given to the constructor or as a position in a read
 * stream. It writes the picture back as a record with size, bounds and a possibly compressed
 * payload. Reading stores a MetafileReader and skips the record, and getImageBytes decodes the
 * payload on first use and caches it. Writing and reading share one layout: uncompressed size, six
 * bound and size ints, payload length, a method byte, a second byte, then the payload.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.CacheKey;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class MetafileImage extends ImageBlipBase
{
    private MetafileReader metafileReader;
    private byte[] imageData;
    
    MetafileImage() {
    }
    
    MetafileImage(final CacheKey key, final byte[] imageBytes) throws Exception {
        super(key);
        // Only image types 2, 3 and 4 are accepted; any other detected format throws before the
        // bytes are kept.
        this.setImageType(FileFormatUtil.zzZmt(ImageFormatUtil.detectFormat(imageBytes)));
        switch (this.getImageType()) {
            case 2:
            case 3:
            case 4: {
                this.imageData = imageBytes;
                return;
            }
            default: {
                throw new IllegalStateException("Not expecting this image format here.");
            }
        }
    }
    
    // The image bytes are read lazily from the stream; only their position is kept here.
    @Override
    protected final void readPayload(final BaseReader reader) throws Exception {
        final int start = (int)reader.getBaseStream().getPosition();
        this.readValues(reader);
        // The reader keeps the stream and the offset just after the values, so a later
        // getImageBytes moves that stream's position to decode.
        this.metafileReader = new MetafileReader(reader, (int)reader.getBaseStream().getPosition());
        // The stream is moved to the end of the record by header length, whatever readValues
        // consumed, so the next record starts at the right place.
        reader.getBaseStream().setPosition(start + this.getHeader().getLength());
    }
    
    @Override
    protected final void writeValues(final DocWriterWrapper pictureWriter) throws Exception {
        // Bytes come through getImageBytes, which first decodes a lazily read payload.
        final byte[] imageBytes = ImageFormatUtil.getMetafileData(this.getImageBytes());
        super.writeBaseValues(pictureWriter);
        pictureWriter.write(imageBytes.length);
        final ImageInfo info = ImageFormatUtil.getImageInfo(this.getImageBytes());
        pictureWriter.write(info.getBoundsLeft());
        pictureWriter.write(info.getBoundsTop());
        pictureWriter.write(info.getBoundsRight());
        pictureWriter.write(info.getBoundsBottom());
        pictureWriter.write(info.getSizeX());
        pictureWriter.write(info.getSizeY());
        // Payloads over 16384 bytes are compressed even without the save option. For example, a
        // 20000 byte metafile is compressed, while a 10000 byte one is stored as is unless
        // AlwaysCompressMetafiles is set.
        boolean alwaysCompressMetafiles = pictureWriter.getSaveOptions() != null && pictureWriter.getSaveOptions().getAlwaysCompressMetafiles();
        // Compression byte: 0 means compressed, 0xFE (-2) means stored as is.
        if (alwaysCompressMetafiles || imageBytes.length > 16384) {
            final MemoryStream2 imageDataStream = new MemoryStream2(imageBytes);
            final MemoryStream2 compressedImageDataStream = new MemoryStream2();
            ObjectUtil.compress(imageDataStream, compressedImageDataStream, 1);
            // In both branches the payload length comes before the two marker bytes and the
            // payload, in the order readImageBytes expects.
            pictureWriter.write((int)compressedImageDataStream.getLength());
            pictureWriter.writeByte((byte)0);
            pictureWriter.writeByte((byte)(-2));
            pictureWriter.write(compressedImageDataStream.getBuffer(), 0, (int)compressedImageDataStream.getLength());
            compressedImageDataStream.close();
            imageDataStream.close();
        }
        else {
            pictureWriter.write(imageBytes.length);
            pictureWriter.writeByte((byte)(-2));
            pictureWriter.writeByte((byte)(-2));
            pictureWriter.write(imageBytes);
        }
    }
    
    @Override
    final byte[] getImageBytes() throws Exception {
        // Decoding happens once: after the first call the bytes stay in imageData and the reader
        // is not used again.
        if (this.imageData == null && this.metafileReader != null) {
            this.imageData = this.metafileReader.readImageBytes();
        }
        return this.imageData;
    }
    
    @Override
    final int getPresetTexture() {
        return 255;
    }
    
    static final class MetafileReader
    {
        private BaseReader stream;
        private int dataOffset;
        
        MetafileReader(final BaseReader instream, final int startOffset) {
            this.stream = instream;
            this.dataOffset = startOffset;
        }
        
        final byte[] readImageBytes() throws Exception {
            this.stream.getBaseStream().setPosition(this.dataOffset);
            final int uncompressedSize = this.stream.readInt32();
            final ImageInfo info = ImageInfo.create(this.stream.readInt32(), this.stream.readInt32(), this.stream.readInt32(), this.stream.readInt32(), this.stream.readInt32(), this.stream.readInt32());
            final int compressedSize = this.stream.readInt32();
            // A zero or negative payload length yields null image bytes without reading further.
            if (compressedSize <= 0) {
                return null;
            }
            final int compressionMethod = this.stream.readByte() & 0xFF;
            // The second marker byte is read only to skip it; the first alone selects the method.
            this.stream.readByte();
            byte[] zippedBytes = this.stream.readBytes(compressedSize);
            byte[] imageData = null;
            switch (compressionMethod) {
                case 0: {
                    try {
                        // A payload that fails to decompress is replaced by an empty image rather
                        // than failing the read.
                        imageData = ObjectUtil.decompress(zippedBytes, uncompressedSize, 1);
                    }
                    catch (Exception ignored) {
                        imageData = ImageFormatUtil.getEmptyImage();
                    }
                    break;
                }
                case 254: {
                    imageData = zippedBytes;
                    break;
                }
                default: {
                    throw new IllegalStateException("Invalid metafile compression method.");
                }
            }
            // Bytes without their header get one built from the six values read above.
            return ImageFormatUtil.isMissingHeader(imageData) ? ImageFormatUtil.addHeader(imageData, info) : imageData;
        }
    }
}
