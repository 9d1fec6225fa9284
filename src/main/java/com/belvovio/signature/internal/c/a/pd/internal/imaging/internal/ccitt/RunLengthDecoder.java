/*
 * Decodes run-length strips with the same white and black run codes, but without line syncs or
 * mode bits. Each row starts on a byte boundary in the stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ccitt;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.ColorSpaceBlock;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.TiffStripState;

class RunLengthDecoder extends CodedStripDecoder {
    public RunLengthDecoder(int columns, TiffStripState stream, ColorSpaceBlock destination, DecodeOptions options
            , Rectangle2 cropArea) {
        super(columns, stream, destination, options, cropArea.Clone());
    }

    @Override
    protected void decodeRows() {
        while (this.getDestination().hasMoreRows()) {
            if (this.getDestination().isRowComplete()) {
                getDestination().nextRow();
                this.beginRow();
                // Skips the padding bits that close the last row, so the next row's first code is
                // read from a whole byte.
                this.stream.alignToByte();
            }

            this.decodeCodedRows();
        }
    }
}
