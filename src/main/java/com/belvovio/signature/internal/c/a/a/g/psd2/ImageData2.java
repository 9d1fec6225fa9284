/*
 * Holds the image data section of a PSD without decoding it. read records the compression method,
 * a codec key, a copy of the header, a compact palette and the stream position where pixel data
 * starts. render later hands these and the same stream object to CodecRegistry.decode, so decoding
 * happens only then, from the saved offset. write emits only the two-byte compression value.
 */
package com.belvovio.signature.internal.c.a.a.g.psd2;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.color.ColorSpaceHandle;
import com.belvovio.signature.internal.imaging.engine.core.common.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.imaging.engine.core.system.EnumBase;
import com.belvovio.signature.internal.imaging.engine.core.toolkit.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.engine.core.toolkit.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.c.a.a.g.formats2.CodecKey;
import com.belvovio.signature.internal.c.a.a.g.formats2.CodecRegistry;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorPalette2;
import com.belvovio.signature.internal.c.a.a.g.formats2.CompressionType2;
import com.belvovio.signature.internal.imaging.engine.core.toolkit.formats2.RasterImage2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LoadContext;
import com.belvovio.signature.internal.imaging.engine.core.toolkit.imaging2.PixelSource;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Represents the image data section of a PSD file.
 */
public class ImageData2 {
    /**
     * Defaults to 1 (RLE). read keeps this value when lengthData is true and no compression field
     * is read.
     */
    private short compression = 1;
    private PsdHeader header;
    /**
     * Built once in read from color mode, compression and bit depth. A later setCompression
     * changes what write emits but not the codec that render uses.
     */
    private CodecKey codecKey;
    private long dataOffset;
    private PixelSource pixelSource;
    private StreamSlice stream;

    public short getCompression() {
        return compression;
    }

    public void setCompression(short value) {
        compression = value;
    }

    public static ImageData2 read(StreamSlice streamSlice, PsdHeader psdHeader, Palette palette, boolean lengthData) {
        if (streamSlice == null) {
            throw new ArgumentNullException2("stream");
        }

        if (psdHeader == null) {
            throw new ArgumentNullException2("psdHeader");
        }

        ImageData2 imageData = new ImageData2();
        // When lengthData is true, no compression field is consumed and dataOffset is simply the
        // current position.
        if (!lengthData) {
            byte[] buffer = new byte[2];
            if (streamSlice.read(buffer) != buffer.length) {
                throw new InvalidStructureException("Image Data section is corrupt. The compression method cannot be determined.");
            }

            short compressionType = ByteConverter.readShort(buffer, 0);
            // Rejects any value not defined in CompressionType2 before it can reach the codec
            // lookup.
            if (!EnumBase.isDefined(TypeUtils.toRuntimeType(CompressionType2.class), compressionType)) {
                throw new InvalidStructureException(
                        "Image Data section is corrupt. The specified compression method is not valid. The valid " +
                                "values are: Raw image data = 0; RLE = 1; ZIP without prediction = 2; ZIP " +
                                "with prediction = 3.");
            }

            imageData.compression = compressionType;
        }

        imageData.codecKey = new CodecKey(psdHeader.getColorMode(), imageData.compression, psdHeader.getBitDepth());
        // Stores a copy, so later edits to the caller's header don't change how render decodes.
        imageData.header = psdHeader.copy();
        imageData.pixelSource = ColorPalette2.createCompact(palette);
        // Pixel data is not read here; render decodes from this saved position later.
        imageData.dataOffset = streamSlice.getPosition();
        imageData.stream = streamSlice;
        return imageData;
    }

    /**
     * Renders the image.
     *
     * @param sourceSpace source color space used for color conversion purposes.
     * @param targetSpace target color space used for color conversion purposes.
     * @param context     The codec context which is intended to control or handle loading routine.
     * @return the decoded image, or null when no source stream is set.
     */
    public RasterImage2 render(ColorSpaceHandle sourceSpace, ColorSpaceHandle targetSpace, LoadContext context) {
        RasterImage2 result = null;
        // With no stream, as for an instance made by the constructor rather than by read, nothing
        // is decoded and null is returned.
        if (this.stream != null) {
            result = CodecRegistry.decode(this.codecKey, this.stream, this.dataOffset, this.header, this.pixelSource, sourceSpace, targetSpace, context);
        }

        return result;
    }

    public void write(StreamSlice streamSlice) {
        if (streamSlice == null) {
            throw new ArgumentNullException2("stream");
        }

        // only raw (0) and RLE (1) compression can be written
        if (this.compression != 0 && this.compression != 1) {
            throw new NotSupportedException2("Only RAW and RLE data storage are supported.");
        }

        streamSlice.write(ByteConverter.shortToBytes(this.compression));
    }
}
