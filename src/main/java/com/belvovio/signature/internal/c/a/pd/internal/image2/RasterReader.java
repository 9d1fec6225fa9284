/*
 * Decodes an image XObject's sample stream pixel by pixel through a bit source. The create factory
 * picks a subclass by bit depth and component count. The constructor works out stride, the padded
 * row length in samples, then rewinds and possibly caches the stream before wrapping it in the
 * decoder. readRow and readChunk advance rowsRead within the current row. At the row end padRow
 * consumes padding so the next row starts aligned. skip, drainRows and reset also move the shared
 * decoder, so calls must keep that position consistent.
 */
package com.belvovio.signature.internal.c.a.pd.internal.image2;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.BitSource;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RasterReader implements RasterSource {

    private static final Logger logger = DebugLog.getLogger(RasterReader.class.getName());
    protected int width;
    protected int stride;
    protected int height;
    protected BitSource decoder;
    protected ColorConverter colorSpace;
    protected ImageXObject2 image;
    protected int bitsPerComponent;
    protected int componentCount;
    protected int rowsRead;
    protected int samplesPerRow;
    protected byte[] pixelBuffer;
    protected int[] rowBuffer;

    /**
     * For example, 8-bit gray goes to NarrowRasterReader, 16-bit data of any kind goes to
     * WideRasterReader, and 8-bit RGB stays here.
     */
    public static RasterSource create(ImageXObject2 image) {
        if ((image.getBitsPerComponent().getValue() <= 8) && (image.getColorSpace().getComponentCount() == 1)) {
            return new NarrowRasterReader(image);
        } else if (image.getBitsPerComponent().getValue() > 8) {
            return new WideRasterReader(image);
        } else {
            return new RasterReader(image);
        }
    }

    protected RasterReader(ImageXObject2 image) {
        super();
        this.image = image;
        this.width = image.getWidth().getValue();
        this.height = image.getHeight().getValue();
        this.colorSpace = image.getColorSpace();
        this.bitsPerComponent = image.getBitsPerComponent().getValue();
        this.componentCount = image.getNumberOfComponents();
        // Stride examples for width 5: at 4 bits it is 6. At 2 bits it is ceil(1.25) * 4 = 8. At 1
        // bit with 3 components, 15 bits round up to 2 bytes, giving 16. At 1 bit otherwise it is
        // 8. Any other depth uses the width itself.
        if (bitsPerComponent == 4) {
            stride = width + width % 2;
        } else if (bitsPerComponent == 2) {
            stride = (int) MathHelper.ceil(width / 4.0) * 4;
        } else if (bitsPerComponent == 1) {
            if (componentCount == 3) {
                stride = (width * 3 / 8 + (width * 3 % 8 != 0 ? 1 : 0)) * 8;
            } else {
                stride = (width + 7) & ~7;
            }
        } else {
            stride = width;
        }
        // A seekable stream is rewound so decoding begins at the first sample even if the stream
        // was read before.
        Stream stream = image.getStream().openStream();
        if (stream.canSeek()) {
            stream.seek(0L, 0);
        }
        stream = toMemoryStream(stream);
        decoder = PdfObjectFactory.createBitSource(bitsPerComponent, stream);
        // rowBuffer is scratch space for drainRows. pixelBuffer holds one unit, with two bytes
        // covering 16-bit samples.
        rowBuffer = new int[componentCount];
        pixelBuffer = new byte[2];
    }


    // Small seekable streams are read fully into memory.
    private static Stream toMemoryStream(Stream stream) {
        // Length is only asked of seekable streams. Non-seekable streams and those of 5,000,000
        // bytes or more are decoded straight from the source.
        boolean mustCache = stream.canSeek() && stream.getLength() < 5000000L;
        if (mustCache) {
            stream.seek(0L, 0);
            byte[] data = new byte[(int) stream.getLength()];
            stream.read(data, 0, TypeConverter.convertLength(stream.getLength(), 11));
            return new MemoryStream2(data, false);
        }
        return stream;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public ColorConverter getColorSpace() {
        return colorSpace;
    }

    @Override
    public void skip() {
        // Skipping a row moves componentCount * stride units, or stride units at 1 bit with 3
        // components, where stride already covers all components. It uses a bit skip when the
        // decoder supports one and otherwise reads one unit at a time.
        int units = (bitsPerComponent == 1 && componentCount == 3) ? stride : componentCount * stride;
        if (decoder.isSkippable()) {
            decoder.skipBits(units);
        } else {
            for (int i = 0; i < units; ++i) {
                decoder.readBytes(pixelBuffer);
            }
        }
    }

    @Override
    public void readRow(int[] row) {
        // Each component reads one unit, and only the low byte is kept.
        for (int i = 0; i < componentCount; i++) {
            decoder.readBytes(pixelBuffer);
            row[i] = (short) (pixelBuffer[0] & 0xFF);
        }
        rowsRead++;
        // After width pixels the padding is consumed and the counter wraps. For example, a 4-bit
        // image of width 5 with stride 6 reads one extra unit.
        if (rowsRead == width) {
            if (width < stride) {
                padRow();
            }
            rowsRead = 0;
        }
    }

    @Override
    public byte readChunk(int[] row, int[] chunk) {
        try {
            // chunk[0] gets the number of pixels this read covers, at most 8. For example, width
            // 20 with rowsRead 16 gives 4, then rowsRead reaches 20 and resets. No padRow call is
            // made here.
            decoder.readBits(pixelBuffer, row);
            chunk[0] = rowsRead + 8 < width ? 8 : width - rowsRead;
            rowsRead += chunk[0];
            if (rowsRead == width) {
                rowsRead = 0;
            }
        } catch (StreamException e) {
            // On failure row[0] becomes -1, chunk[0] becomes 0 and rowsRead stays put.
            // pixelBuffer[0] is still returned.
            logger.log(Level.INFO, "Exception occur", e);
            row[0] = -1;
            chunk[0] = 0;
        }
        return pixelBuffer[0];
    }

    protected void padRow() {
        // For 1-bit RGB, rows end on a byte boundary in bits. Width 5 gives 15 bits and one pad
        // unit, while width 8 gives 24 bits and none.
        if (bitsPerComponent == 1 && componentCount == 3) {
            int bits = width * 3;
            if (bits % 8 == 0) {
                return;
            }
            int pad = 8 - (bits % 8);
            for (int j = 0; j < pad; j++) {
                decoder.readBytes(pixelBuffer);
            }
        } else {
            // One unit is read per padding column, regardless of component count.
            for (int col = width; col < stride; ++col) {
                decoder.readBytes(pixelBuffer);
            }
        }
    }

    @Override
    public void drainRows() {
        // Finishes a partly read row until readRow wraps the counter. For example, width 10 with
        // rowsRead 7 takes 3 reads, and at 0 nothing is read.
        while (rowsRead != width && rowsRead != 0) {
            readRow(rowBuffer);
        }
    }

    @Override
    public void reset() {
        // Byte alignment happens only when the decoder can skip bits. Otherwise reset leaves the
        // position unchanged.
        if (decoder.isSkippable()) {
            decoder.alignToByte();
        }
    }

    @Override
    public boolean isComplete() {
        // With no decoder the reader reports not complete.
        return decoder != null ? decoder.isEnd() : false;
    }

    @Override
    public void dispose() {
        // Both the image stream and the decoder are disposed, so the reader is not usable
        // afterwards.
        image.getStream().dispose();
        decoder.dispose();
    }
}
