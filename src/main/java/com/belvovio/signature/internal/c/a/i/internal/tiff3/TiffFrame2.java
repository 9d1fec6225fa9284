/*
 * Frame source that decodes one TIFF frame stored in strips. The constructor checks the options
 * and the stream, keeps the frame size and decode options, and picks a TiffStripImage once from
 * the compression value in the options. readImage rewinds the stored stream, wraps it through
 * TiffDirectoryReader with the options' byte order, and passes it with the requested bounds to
 * that decoder, which writes into the ImageSink. The frame reports itself as not tiled, and
 * raw-data settings and region reads throw NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.i.internal.tiff3;

import static com.belvovio.signature.internal.array.StringFormatter.concat;
import static com.belvovio.signature.internal.c.a.i.system.Enum.getName;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.i.internal.codec2.ArithmeticStripDecoder;
import com.belvovio.signature.internal.c.a.i.internal.codec2.BitStripImage;
import com.belvovio.signature.internal.c.a.i.internal.decoders.BlockStripDecoder;
import com.belvovio.signature.internal.c.a.i.internal.codec2.CcittFaxDecoder;
import com.belvovio.signature.internal.c.a.i.internal.codec2.JpegStripDecoder;
import com.belvovio.signature.internal.c.a.i.internal.decoders.NewJpegStripDecoder;
import com.belvovio.signature.internal.c.a.i.internal.codec2.PackBitsImage;
import com.belvovio.signature.internal.c.a.i.internal.codec2.PredictorStripDecoder;
import com.belvovio.signature.internal.c.a.i.internal.tiff2.TiffCompression;
import com.belvovio.signature.internal.c.a.i.internal.frames.ColorSpace2;
import com.belvovio.signature.internal.c.a.i.internal.frames.FrameSourceApi;
import com.belvovio.signature.internal.c.a.i.internal.frames.ImageSink;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.RawDataSettings2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;
import com.belvovio.signature.internal.c.a.i.internal.options.TiffOptions2;
import com.belvovio.signature.internal.tiffio.BinaryStream;
import com.belvovio.signature.internal.tiffio.TiffDirectoryReader;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class TiffFrame2 implements FrameSourceApi
{

    @Override
    public boolean isTiled()
    {
        return false;
    }

    @Override
    public RawDataSettings2 getRawDataSettings()
    {
        throw new NotImplementedException();
    }



    private final int dataWidth;

    private final int dataHeight;

    private final TiffOptions2 dataOptions;

    private final Stream dataStream;

    /**
     * Passed to most decoders as they are built, but the decoders for compression 6 and 7 do not
     * receive it.
     */
    private final DecodeOptions byteOrder;

    /**
     * Chosen once in the constructor and reused by every readImage call.
     */
    private final TiffStripImage codec;



    /**
     * Only the options and the stream are checked for null; the width, height and byteOrder are
     * stored as given.
     */
    public TiffFrame2(TiffOptions2 dataOptions, int dataWidth, int dataHeight, Stream dataStream, DecodeOptions byteOrder)
    {
        if (dataOptions == null)
        {
            throw new ArgumentNullException("dataOptions");
        }

        if (dataStream == null)
        {
            throw new ArgumentNullException("dataStream");
        }

        this.dataOptions = dataOptions;
        this.dataStream = dataStream;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.byteOrder = byteOrder;
        // Must stay last, because createCodec reads the fields assigned above and would see a null
        // dataOptions if called earlier.
        this.codec = createCodec();
    }



    public TiffStripImage getCodec()
    {
        return this.codec;
    }

    @Override
    public void readImage(Rectangle2 bounds, ImageSink imageData)
    {
        // Seeks the stored stream back to 0 with seek(0L, 0) before every read, so repeated
        // readImage calls start from the same position wherever the previous decode left it.
        this.dataStream.seek(0L, 0);
        // This local BinaryStream shadows the field. It is built with the byte order from the
        // options, not from the byteOrder field.
        BinaryStream dataStream = TiffDirectoryReader.Read(this.dataStream, this.dataOptions.getByteOrder());
        this.getCodec().decode(dataStream, bounds.getBounds(), imageData);
    }

    @Override
    public void readRegion(Rectangle2 rects, RawDataSettings2 rawDataSettings, ColorSpace2 palette)
    {
        throw new NotImplementedException();
    }

    /**
     * Maps the compression value to a decoder, and values with no case fall through to the
     * exception after the switch.
     */
    private TiffStripImage createCodec()
    {
        switch (this.dataOptions.getCompression3())
        {
            case 1:
                return new BitStripImage(this.dataOptions, this.dataWidth, this.dataHeight, this.byteOrder);

            case 2:
            case 3:
            case 4:
                return new CcittFaxDecoder(this.dataOptions, this.dataWidth, this.dataHeight, this.byteOrder);

            case 5:
                // Compression 5, 8/32946 and 32773 are configured alike: block size from the
                // predictor, tile count from samples per pixel, strip rows from the first
                // bits-per-sample entry, and row bytes as width times samples per pixel. For a
                // frame 640 pixels wide with 3 samples per pixel, setRowBytes receives 1920.
                PredictorStripDecoder lzwDecoder = new PredictorStripDecoder(this.dataOptions, this.dataWidth, this.dataHeight, this.byteOrder);
                lzwDecoder.setBlockSize(this.dataOptions.getPredictor());
                ((BlockStripDecoder) lzwDecoder).setTileCount(TypeHelper.toInt(Integer.valueOf(this.dataOptions.getSamplesPerPixel()), 8));

                lzwDecoder.setStripRows(TypeHelper.toInt(Integer.valueOf(this.dataOptions.getBitsPerSample()[0]), 8));
                lzwDecoder.setRowBytes(this.dataWidth * TypeHelper.toInt(Integer.valueOf(this.dataOptions.getSamplesPerPixel()), 8));
                // Only this branch also sets the predictor, to a fixed 8.
                lzwDecoder.setPredictor(8);
                return lzwDecoder;

            case 6:
                return new JpegStripDecoder(this.dataOptions, this.dataWidth, this.dataHeight);

            case 7:
                return new NewJpegStripDecoder(this.dataOptions, this.dataWidth, this.dataHeight);

            case 8:
            case 32946:
                int reserved = 1;
                // The trailing true is passed to the constructor only for compression 8 and 32946.
                ArithmeticStripDecoder deflateCodec = new ArithmeticStripDecoder(this.dataOptions, this.dataWidth, this.dataHeight, this.byteOrder, true);
                deflateCodec.setBlockSize(this.dataOptions.getPredictor());
                ((BlockStripDecoder) deflateCodec).setTileCount(TypeHelper.toInt(Integer.valueOf(this.dataOptions.getSamplesPerPixel()), 8));

                deflateCodec.setStripRows(TypeHelper.toInt(Integer.valueOf(this.dataOptions.getBitsPerSample()[0]), 8));
                deflateCodec.setRowBytes(this.dataWidth * TypeHelper.toInt(Integer.valueOf(this.dataOptions.getSamplesPerPixel()), 8));
                return deflateCodec;

            case 32773:
                PackBitsImage packBits = new PackBitsImage(this.dataOptions, this.dataWidth, this.dataHeight, this.byteOrder);
                packBits.setBlockSize(this.dataOptions.getPredictor());
                ((BlockStripDecoder) packBits).setTileCount(TypeHelper.toInt(Integer.valueOf(this.dataOptions.getSamplesPerPixel()), 8));
                packBits.setStripRows(TypeHelper.toInt(Integer.valueOf(this.dataOptions.getBitsPerSample()[0]), 8));
                packBits.setRowBytes(this.dataWidth * TypeHelper.toInt(Integer.valueOf(this.dataOptions.getSamplesPerPixel()), 8));
                return packBits;
        }

        // Reached for any compression value not handled above, and the message names it through
        // TiffCompression.
        throw new ArgumentOutOfRangeException(concat(new String[]{"codec not supported - Codec #", getName(TiffCompression.class, this.dataOptions.getCompression3())}));
    }


    public TiffOptions2 getDataOptions()
    {
        return dataOptions;
    }
}
