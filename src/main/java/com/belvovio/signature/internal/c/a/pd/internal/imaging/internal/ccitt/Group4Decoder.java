/*
 * Decodes Group 4 (two-dimensional only) strips by driving a TwoDimensionalDecoder row by row.
 * Each finished row's change list from the destination becomes the reference line for the next
 * row. The first row, and any row where beginRow returns true, is decoded against a blank line of
 * one full-width run followed by 0.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ccitt;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.ColorSpaceBlock;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.TiffStripState;

class Group4Decoder extends CcittStripDecoder {
    private final TwoDimensionalDecoder decoder;
    private final int columns;

    public Group4Decoder(int columns, TiffStripState stream, ColorSpaceBlock destination, DecodeOptions options
            , Rectangle2 cropArea) {
        super(stream, destination, options, cropArea.Clone());
        this.decoder = new TwoDimensionalDecoder(destination, columns, stream, options);

        // The start reference {columns, 0} stands for a line with no changes: one run over the
        // whole row, then an empty one.
        this.decoder.setChanges(new int[]{columns, 0});
        this.columns = columns;
    }

    @Override
    public void setDestination(ColorSpaceBlock value) {
        super.setDestination(value);
        this.decoder.setDestination(value);
        // The inner decoder writes to its own destination, so it is pointed at the new block and
        // given a blank reference again.
        this.decoder.setChanges(new int[]{columns, 0});
    }

    @Override
    protected void decodeRows() {
        while (this.getDestination().hasMoreRows()) {
            if (this.getDestination().isRowComplete()) {
                // The changes are taken before nextRow, while they still belong to the row just
                // finished.
                int[] changes = this.getDestination().getChanges();
                getDestination().nextRow();

                if (this.beginRow()) {
                    changes = new int[]{columns, 0};
                }

                this.decoder.setChanges(changes);
            }

            // The inner decoder keeps its position between calls, so a row cut short is carried on
            // by the next pass of the loop.
            this.decoder.decodeRow();
        }
    }
}
