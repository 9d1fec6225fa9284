package com.belvovio.signature.internal.vendor.graphics.imaging.internal.wmf;

import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.vendor.graphics.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.StringFormat2;

/// <summary>
/// Represents WMF PenStyle record
/// </summary>
public final class PenStyleRecord extends ShortRecordBase {
    public PenStyleRecord() {
    }

	/// <summary>
	/// Initializes a new instance of the PenStyleRecord class.
	/// </summary>
	/// <param name="value">The pen style value.</param>
    public PenStyleRecord(short value) {
        this.value = value;

    }

    /**
     * A null format leaves value at 0. Alignment 0 gives 0, 1 gives 6 and 2 gives 2; line
     * alignment 1 adds 6, then 8 is added for line alignment 1 or 2. For example, alignment 2
     * with line alignment 2 gives 10, and 0 with 0 gives 0.
     */
    public PenStyleRecord(StringFormat2 format) {
        if (format == null) {
            return;
        }

        switch (format.getAlignment()) {
            case 0:
                this.value |= 0;
                break;
            case 1:
                this.value |= 2 + 4;
                break;
            case 2:
                this.value |= 2;
                break;
        }

        switch (format.getLineAlignment()) {
            case 0:
                this.value |= 0;
                return;
            case 1:
                this.value |= 2 + 4;
            case 2:
                break;
            default:
                // An unknown line alignment returns before the final flag, so only bits from the
                // first switch remain.
                return;
        }

        // Flag 8, reached only for line alignment 1 or 2.
        this.value |= 1 << 3;
    }

    @Override
    public int getType() {
        return 302;
    }

    /// <summary>
    /// Renders object onto contexts
    /// </summary>
    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int dpi) throws EmfException2 {
        canvas.setPenStyle(value);
        super.render(canvas, meta, dpi);
    }
}
