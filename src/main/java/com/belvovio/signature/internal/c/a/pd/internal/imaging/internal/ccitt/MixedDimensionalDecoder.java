/*
 * Decodes Group 3 strips whose rows may be coded in one or two dimensions. At each row start it
 * reads a line sync and then one mode bit. A 1D row goes through the inherited run decoding, and a
 * 2D row goes to a TwoDimensionalDecoder given the previous row's changes. The mode and reference
 * stay in fields, so a row left unfinished goes on in the same mode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ccitt;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.effects4.LineSyncResult;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.ColorSpaceBlock;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.ReadResult;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.TiffStripState;

class MixedDimensionalDecoder extends CodedStripDecoder {
    private final TwoDimensionalDecoder twoDimDecoder;
    /**
     * Kept across loop passes, so only the row start decides the mode; later passes for the same
     * row reuse it.
     */
    private boolean oneDimensional;
    /**
     * Change list of the row just finished. It is null after a beginRow that returns true, and a
     * 2D row given null fails in the inner decoder's missing-changes error.
     */
    private int[] refChanges;

    public MixedDimensionalDecoder(int columns, TiffStripState stream, ColorSpaceBlock destination, DecodeOptions options
            , Rectangle2 cropArea) {
        super(columns, stream, destination, options, cropArea.Clone());
        this.twoDimDecoder = new TwoDimensionalDecoder(destination, columns, stream, options);
    }

    @Override
    public void setDestination(ColorSpaceBlock value) {
        super.setDestination(value);
        this.twoDimDecoder.setDestination(value);
    }

    @Override
    protected final void decodeRows() {
        while (this.getDestination().hasMoreRows()) {
            if (this.getDestination().isRowComplete()) {
                this.refChanges = this.getDestination().getChanges();
                this.getDestination().nextRow();

                if (this.beginRow()) {
                    this.refChanges = null;
                }
            }

            if (this.getDestination().isRowStart()) {
                // If error returns instead of throwing, the loop restarts; it checks the
                // destination again and, at a row start, reads another sync.
                LineSyncResult rh = this.readLineSync(this.stream);
                if (!rh.success) // no valid sync code
                {
                    this.error(rh.message);
                    continue;
                }

                // one bit tells whether the next row is 1D or 2D coded
                ReadResult modeBit = this.stream.peekBits(1, true).Clone();
                if (modeBit.status != 0) {
                    this.error(modeBit.message);
                    continue;
                }

                // A mode bit of 1 selects 1D coding and 0 selects 2D coding against refChanges.
                this.oneDimensional = modeBit.value != 0;

                this.stream.consumeBits(1);

                if (!this.oneDimensional) {
                    // Setting the changes also resets the inner decoder's positions to the start
                    // of the row.
                    this.twoDimDecoder.setChanges(this.refChanges);
                }
            }

            if (this.oneDimensional) {
                this.decodeCodedRows();
            } else {
                this.twoDimDecoder.decodeRow();
            }
        }
    }
}
