/*
 * Plugs a ReaderLzwDecoder into AbstractStripReader. Each time the base seeks to a new strip,
 * initDecoder builds and resets a decoder over the strip buffer with the stored predictor, and
 * decodeStrip forwards each buffer fill and byte limit to that decoder.
 */
package com.belvovio.signature.internal.codec.ccitt;

import com.belvovio.signature.internal.c.a.a.g.bitstream.CompressedBitReader;
import com.belvovio.signature.internal.c.a.a.g.compression.ReaderLzwDecoder;
import com.belvovio.signature.internal.options.TiffIfd;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorScheme;
import com.belvovio.signature.internal.c.a.a.g.imaging.SettingsRecord;

/**
 * Decodes compressed strips with a decoder that takes a predictor setting.
 */
public class DecompressingStripReader extends AbstractStripReader {
    /**
     * Read in initDecoder, so setPredictor takes effect only for strips initialised after it is
     * called.
     */
    private int predictor;
    /**
     * Replaced for every strip by initDecoder.
     */
    private ReaderLzwDecoder decoder;

    public DecompressingStripReader(TiffIfd ifd, int bitsPerSample, int samplesPerPixel, ColorScheme options) {
        super(ifd, bitsPerSample, samplesPerPixel, options);
    }

    public void setPredictor(int predictor) {
        this.predictor = predictor;
    }

    @Override
    protected void initDecoder(CompressedBitReader stripBuffer) {
        this.decoder = new ReaderLzwDecoder(stripBuffer, this.predictor);
        this.decoder.reset();
    }

    @Override
    protected SettingsRecord decodeStrip(byte[] stripBuffer, int stripByteLimit)
    {
        return this.decoder.decode(stripBuffer, stripByteLimit);
    }
}
