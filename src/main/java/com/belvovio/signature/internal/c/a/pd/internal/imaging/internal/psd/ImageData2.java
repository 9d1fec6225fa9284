/*
 * Captures what is needed to decode a PSD image data section later instead of at load time. load
 * optionally reads a 2-byte compression code and builds a ColorMode from the header's color mode,
 * that code and the bit depth. It also copies the header, builds a color converter from the
 * palette and records the stream position where the pixel data begins. createImage hands all of
 * this, plus the stream, to ImageCodecRegistry to build a decoder. write emits only the
 * compression code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.ColorConverters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.ColorMode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.ImageCodecRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.compression.ImageExtendedBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.errors.ImageException;
import com.belvovio.signature.internal.c.a.pd.internal.core.ColorPalette;
import com.belvovio.signature.internal.c.a.pd.internal.core.LoadOptions;
import com.belvovio.signature.internal.c.a.pd.internal.core.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.enums.CompressionMethod;
import com.belvovio.signature.internal.c.a.pd.internal.lang.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing.Rectangle;

public class ImageData2 {
    /**
     * Stays 0 when load is told to skip reading the code.
     */
    private short compression;
    private PsdHeader header;
    private ColorMode rasterSettings;
    private long dataOffset;
    private ColorConverter colorSpace;
    private Stream stream;

    public short getCompression() {
        return compression;
    }

    public void setCompression(short compression) {
        this.compression = compression;
    }

    /**
     * With skipCompression true, no bytes are consumed and compression 0 is used to build
     * rasterSettings.
     */
    public static ImageData2 load(Stream stream, PsdHeader header, ColorPalette palette, boolean skipCompression) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        if (header == null) {
            throw new ArgumentNullException("psdHeader");
        }
        ImageData2 imageData = new ImageData2();
        if (!skipCompression) {
            byte[] buffer = new byte[2];
            if (stream.read(buffer) != buffer.length) {
                throw new ImageException("Image Data section is corrupt. The compression method cannot be determined.");
            }
            short compressionType = ByteConverter.toInt16(buffer, 0);
            // Only values defined by CompressionMethod pass; e.g. a code of 5 throws.
            if (!EnumBase.isDefined(TypeHelper.typeOf(CompressionMethod.class), compressionType)) {
                throw new ImageException("Image Data section is corrupt. The specified compression method is not valid. The valid values are: Raw image data = 0; RLE = 1; ZIP without prediction = 2; ZIP with prediction = 3.");
            }
            imageData.compression = compressionType;
        }
        imageData.rasterSettings = new ColorMode(header.getColorMode(), imageData.compression, header.getBitDepth());
        // Keeps a private copy, so later edits to the caller's header do not change how this data
        // is decoded.
        imageData.header = header.copy();
        imageData.colorSpace = ColorConverters.create(palette);
        // Taken after the compression code, if any, has been consumed; this is the offset the
        // decoder is given.
        imageData.dataOffset = stream.getPosition();
        imageData.stream = stream;
        return imageData;
    }

    public ImageExtendedBlock createImage(Rectangle first, Rectangle second, LoadOptions options) {
        ImageExtendedBlock image = null;
        // Returns null when no stream is held, e.g. after setStream(null).
        if (stream != null) {
            image = ImageCodecRegistry.createDecoder(rasterSettings, stream, dataOffset, header, colorSpace, first, second, options);
        }
        return image;
    }

    public void write(Stream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        // Codes 2 and 3 are accepted by load but refused here.
        if (compression != 0 && compression != 1) {
            throw new NotImplementedException("Only RAW and RLE data storage are supported.");
        }
        // Writes just the 2-byte code; no pixel data is written by this method.
        stream.write(ByteConverter.getBytes(compression));
    }

    /**
     * createImage pairs the new stream with the dataOffset recorded at load, so the replacement
     * must place the pixel data at that same position.
     */
    public final void setStream(Stream stream) {
        this.stream = stream;
    }
}
