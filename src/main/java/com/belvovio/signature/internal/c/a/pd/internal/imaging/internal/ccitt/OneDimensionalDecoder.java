/*
 * Decodes Group 3 strips coded in one dimension only. Before each row it reads a line sync through
 * readLineSync, and then decodes runs with the inherited decodeCodedRows. A failed sync goes to
 * error and, if that returns, the loop tries the same row again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.ccitt;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.effects4.LineSyncResult;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.ColorSpaceBlock;
import com.belvovio.signature.internal.shaded.vendor.pd.internal.imaging.internal.codec.TiffStripState;

class OneDimensionalDecoder extends CodedStripDecoder {
    public OneDimensionalDecoder(int columns, TiffStripState stream, ColorSpaceBlock destination, DecodeOptions options, Rectangle2 cropArea) {
        super(columns, stream, destination, options, cropArea.Clone());
    }

    @Override
    protected void decodeRows() {
        while (this.getDestination().hasMoreRows()) {
            if (this.getDestination().isRowComplete()) {
                getDestination().nextRow();
                // The result of beginRow is not used here, since 1D rows need no reference line.
                this.beginRow();
            }

            if (this.getDestination().isRowStart()) {
                // The sync is read only at a row start; a row picked up partway through goes
                // straight on to run decoding.
                LineSyncResult rh = this.readLineSync(this.stream);

                if (!rh.success) // no valid sync code
                {
                    this.error(rh.message);
                    continue;
                }
            }

            this.decodeCodedRows();
        }
    }
}
