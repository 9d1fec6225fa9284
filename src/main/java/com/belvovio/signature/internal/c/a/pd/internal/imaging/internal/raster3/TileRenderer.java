/*
 * Reads rows of TIFF strip data through a TileWorker that is created and started in initDecoder at
 * the level set beforehand. readRow delegates to that worker, so it needs initDecoder to have run
 * first.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.TileWorker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoderstate.TiffStripState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ReadResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

public class TileRenderer extends TiffStripFrame {
    /**
     * Only read in initDecoder, so setLevel must come before initDecoder to affect the worker; it
     * defaults to 0.
     */
    private int level;
    private TileWorker worker;

    public TileRenderer(TiffOptions2 options, int width, int height, DecodeOptions settings) {
        super(options, width, height, settings);
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int value) {
        this.level = value;
    }

    @Override
    public void initDecoder(TiffStripState source) {
        // The worker is started right away, before any readRow call reaches it.
        this.worker = new TileWorker(source, level);
        worker.start();
    }

    @Override
    public ReadResult readRow(BitReader reader, int row) {
        return worker.readRow(reader, row);
    }
}
