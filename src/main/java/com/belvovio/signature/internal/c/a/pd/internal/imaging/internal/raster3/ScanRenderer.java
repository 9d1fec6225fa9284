/*
 * Reads rows of TIFF strip data through an ImageSizeBlock that is built in initDecoder with the
 * progressive flag given to the constructor. readRow uses that decoder, so initDecoder must run
 * first. The decode options decide whether data recovery mode is passed on for each row.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.codecs.ImageSizeBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.decoderstate.TiffStripState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ReadResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

public class ScanRenderer extends TiffStripFrame {
    private final boolean progressive;
    /**
     * Null until initDecoder runs.
     */
    private ImageSizeBlock decoder2;
    private final DecodeOptions settings;

    public ScanRenderer(TiffOptions2 options, int width, int height, DecodeOptions settings, boolean progressive) {
        super(options, width, height, settings);

        this.progressive = progressive;
        this.settings = settings;
    }

    @Override
    public void initDecoder(TiffStripState source) {
        this.decoder2 = new ImageSizeBlock(source, progressive);
    }

    @Override
    public ReadResult readRow(BitReader reader, int row) {
        // Recovery mode is on only when settings exist and report a data recovery mode of 0; null
        // settings leave it off.
        boolean recoveryMode = false;
        if (this.settings != null) {
            recoveryMode = settings.getDataRecoveryMode() == 0;
        }

        return decoder2.readRow(reader, 0, row, recoveryMode);
    }
}
