/*
 * Decodes the pixels of one TIFF frame from a shared stream, choosing a decoder from the
 * Compression value in its options. The constructor builds a template codec that is given the
 * frame and any later option updates. Each apply call builds a fresh codec with the same settings,
 * gives it the frame, and runs DataApplier.applyData with the fresh codec and the template. It
 * then reads the requested area through a reader that uses the options' byte order. Reads of one
 * stream are serialized on a lock object obtained from CodecPool for that stream.
 */
package com.belvovio.signature.internal.c.a.b.internal.tiff6;

import com.belvovio.signature.internal.imaging.core.lib.internal.binary.DataReader;
import com.belvovio.signature.internal.imaging.core.lib.internal.binary.IfdFactory;
import com.belvovio.signature.internal.drawing.callbacks.IntSegmentWriter;
import com.belvovio.signature.internal.drawing.callbacks.ReadableTarget;
import com.belvovio.signature.internal.drawing.callbacks.ResultSink;
import com.belvovio.signature.internal.imaging.core.lib.internal.constants.CodecType;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.tiffdata.DataApplier;
import com.belvovio.signature.internal.codec.fax.CcittFaxDecoder;
import com.belvovio.signature.internal.codec.fax.LegacyFaxDecoder;
import com.belvovio.signature.internal.codec.fax.PaletteCodec;
import com.belvovio.signature.internal.codec.fax.StripImageReader;
import com.belvovio.signature.internal.codec.fax.TiffDeflateImage;
import com.belvovio.signature.internal.codec.fax.TiffJpegImage;
import com.belvovio.signature.internal.codec.fax.TiffPackBitsImage;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.c.a.b.internal.io.AsyncStream;
import com.belvovio.signature.internal.raster2.CodecPool;
import com.belvovio.signature.internal.raster2.ContextState;
import com.belvovio.signature.internal.raster2.FillSettings;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.imaging.core.lib.internal.tiff7.TiffOptions;

public class TiffFrameWriter implements ReadableTarget
{
	private final int width;
	private final int height;
    /**
     * Options that select the decoder and the byte order. They are replaced through
     * updateDataOptions, which also pushes them into the template codec.
     */
    private TiffOptions dataOptions;
    private final AsyncStream dataStream;
    /**
     * Kept so each apply call can build its codec with the same settings as the template.
     */
    private final FillSettings codecOptions;
    /**
     * Template codec built once in the constructor. It receives frame and option updates, and
     * apply passes it to DataApplier instead of decoding through it directly.
     */
    private final TiffImageBase codec;
    private TiffFrame2 frame;

    /**
     * Initializes a new instance of the TiffFrameWriter class.
     *
     * @param dataOptions   The data options.
     * @param width         Width of the raster data.
     * @param height        Height of the raster data.
     * @param dataStream   The internal stream.
     * @param codecOptions The static codec options.
     */
    public TiffFrameWriter(TiffOptions dataOptions, int width, int height, AsyncStream dataStream, FillSettings codecOptions)
    {
        // Only dataOptions and dataStream are checked; codecOptions is stored and passed on as
        // given.
        if (dataOptions == null)
        {
            throw new ArgumentNullException2("dataOptions");
        }

        if (dataStream == null)
        {
            throw new ArgumentNullException2("dataStream");
        }

        this.storeDataOptions(dataOptions);

        this.dataStream = dataStream;

        this.width = width;
        this.height = height;

        this.codecOptions = codecOptions;
        // Options, size and codecOptions are all stored before this call, because createCodec
        // switches on the stored compression and passes the stored width, height and options to
        // the codec.
        this.codec = this.createCodec(codecOptions);
    }

    /**
     * Gets the data options.
     */
    public final TiffOptions getDataOptions()
    {
        return this.dataOptions;
    }

    /* internal */ final void updateDataOptions(TiffOptions dataOptions)
    {
        // Codecs built later by apply read the stored options too, so the template and fresh
        // codecs stay on the same options.
        this.storeDataOptions(dataOptions);

        this.codec.setOptions(this.dataOptions);
    }

    public final boolean isLocking()
    {
        return false;
    }

    public final ContextState getContextState()
    {
        throw new NotImplementedException2();
    }

    /**
     * Gets or sets the active frame.
     */
    public final TiffFrame2 getFrame()
    {
        return this.frame;
    }

    public final void setFrame(TiffFrame2 value)
    {
        // Only a different frame is forwarded to the codec; setting the same reference again does
        // nothing.
        if (this.frame != value)
        {
            this.frame = value;
            this.codec.setFrame(value);
        }
    }

    /**
     * Gets the codec.
     */
    public final TiffImageBase getCodec()
    {
        return this.codec;
    }

    public final void apply(Rect2 area, IntSegmentWriter imgColors)
    {
        // The whole read, from the seek to the decode, holds the lock that CodecPool returns for
        // this stream, so concurrent reads of one stream cannot interleave their positions.
        synchronized (CodecPool.getSyncRoot(this.dataStream))
        {
            this.dataStream.seek(0L, 0);
            OffsetStream localStream = new OffsetStream(this.dataStream);
            try
            {
                // The reader uses the byte order from the current options, so an update through
                // updateDataOptions applies to the next read.
                final DataReader reader = IfdFactory.createReader(localStream, this.dataOptions.getByteOrder());
                // Load to a non-cached instance.
                TiffImageBase codec = this.createCodec(this.codecOptions);
                // The fresh codec gets the frame before DataApplier runs and before any data is
                // read.
                codec.setFrame(this.frame);
                DataApplier.<TiffImageBase, TiffImageBase>applyData(codec, this.getCodec(), null, null);
                // Decode all data.
                codec.readImageData(reader, area.copy(), imgColors);
            }
            finally
            {
                if (localStream != null)
                {
                    // The wrapper never closes the shared stream on dispose, after a failure or a
                    // successful read alike.
                    localStream.dispose();
                }
            }
        }
    }

    public final void applyPaletted(Rect2 area, ContextState storage, ResultSink imgColors)
    {
        throw new NotImplementedException2();
    }

    /**
     * Used for creating the decoder during read.
     * 
     * @return The created codec.
     */
    private TiffImageBase createCodec(FillSettings codecOptions)
    {
    	TiffImageBase codec;

        // Same Compression grouping as TiffCodecFactory, except that 6 and 7 get separate JPEG
        // readers here.
        switch (this.dataOptions.getCompression())
        {
            case 1:
                codec = new PaletteCodec(this.dataOptions, this.width, this.height, this.codecOptions);
                break;
            case 2:
            case 3:
            case 4:
                codec = new CcittFaxDecoder(this.dataOptions, this.width, this.height, this.codecOptions);
                break;
            case 5:
                LegacyFaxDecoder lzwCodec = new LegacyFaxDecoder(this.dataOptions, this.width, this.height, this.codecOptions);
                lzwCodec.setPredictor((int)this.dataOptions.getPredictor());
                lzwCodec.setSamplesPerPixel((int)this.dataOptions.getSamplesPerPixel() & 0xFFFF);
                lzwCodec.setBitsPerSample((int)this.dataOptions.getBitsPerSample()[0] & 0xFFFF);
                // Samples per row is the width times samples per pixel: a width of 100 with 3
                // samples per pixel gives 300. The & 0xFFFF mask keeps the low 16 bits of each
                // option value.
                lzwCodec.setSamplesPerRow(this.width * ((int)this.dataOptions.getSamplesPerPixel() & 0xFFFF));
                lzwCodec.setKFactor(8);
                codec = lzwCodec;
                break;
            case 6:
                codec = new TiffJpegImage(this.dataOptions, this.width, this.height, codecOptions);
                break;
            case 7:
                codec = new StripImageReader(this.dataOptions, this.width, this.height, codecOptions);
                break;
            case 8:
            case 32946:
                final int SH_BPP_MULT = 1;
                TiffDeflateImage deflateCodec = new TiffDeflateImage(this.dataOptions, this.width, this.height, this.codecOptions, true);
                deflateCodec.setPredictor((int)this.dataOptions.getPredictor());
                deflateCodec.setSamplesPerPixel((int)this.dataOptions.getSamplesPerPixel() & 0xFFFF);
                deflateCodec.setBitsPerSample((int)this.dataOptions.getBitsPerSample()[0] & 0xFFFF);
                deflateCodec.setSamplesPerRow(this.width * ((int)this.dataOptions.getSamplesPerPixel() & 0xFFFF));
                codec = deflateCodec;
                break;
            case 32773:
                TiffPackBitsImage packBitsCodec = new TiffPackBitsImage(this.dataOptions, this.width, this.height, this.codecOptions);
                packBitsCodec.setPredictor((int)this.dataOptions.getPredictor());
                packBitsCodec.setSamplesPerPixel((int)this.dataOptions.getSamplesPerPixel() & 0xFFFF);
                packBitsCodec.setBitsPerSample((int)this.dataOptions.getBitsPerSample()[0] & 0xFFFF);
                packBitsCodec.setSamplesPerRow(this.width * ((int)this.dataOptions.getSamplesPerPixel() & 0xFFFF));
                codec = packBitsCodec;
                break;
            // Any compression not listed fails here, both in the constructor and in apply.
            default:
                throw new ArgumentOutOfRangeException2(StringHelper.concat(new String[] {"codec not supported - Codec #",
                        EnumHelper.formatEnum(CodecType.class, this.dataOptions.getCompression())}));
        }
        return codec;
    }

    /**
     * The only place dataOptions is assigned; both the constructor and updateDataOptions go
     * through it.
     */
    private void storeDataOptions(TiffOptions dataOptions)
    {
        this.dataOptions = dataOptions;
    }
}
