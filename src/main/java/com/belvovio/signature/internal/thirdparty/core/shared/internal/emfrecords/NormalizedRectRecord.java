/*
 * A record of type 30 that reads a rectangle through RectangleRecord and derives normalizedBounds
 * with non-negative width and height. On playback it passes that rectangle, with mode 1, to
 * RecordStream.combineClipRect. Normalization happens only in readBytes, so the record must be
 * read before it is handled.
 */
package com.belvovio.signature.internal.thirdparty.core.shared.internal.emfrecords;

import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.thirdparty.core.shared.internal.errors.FormatException2;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

import java.awt.Rectangle;
import java.io.IOException;

public final class NormalizedRectRecord extends com.belvovio.signature.internal.binary.records2.RectangleRecord {
    /**
     * Holds either a new copy, when a side was negative, or the very same object as bounds. After
     * readBytes it is not null.
     */
    Rectangle normalizedBounds;

    @Override
    public void readBytes(byte[] buffer, int offset, int recordSize) throws FormatException2, IOException {
        super.readBytes(buffer, offset, recordSize);

        // A negative width or height is turned into a positive extent from the opposite corner.
        if (this.bounds.width < 0) {
            // A copy is made so that bounds keeps the values as read.
            this.normalizedBounds = new Rectangle(this.bounds);

            // Moves x to the opposite edge, so x=10 with width=-4 becomes x=6 with width=4.
            this.normalizedBounds.x += this.normalizedBounds.width;
            this.normalizedBounds.width = -this.normalizedBounds.width;
        }

        if (this.bounds.height < 0) {
            if (this.normalizedBounds == null) {
                // If the width was already fixed, the same copy is reused so both corrections
                // apply.
                this.normalizedBounds = new Rectangle(this.bounds);
            }
            this.normalizedBounds.y += this.normalizedBounds.height;
            this.normalizedBounds.height = -this.normalizedBounds.height;
        }

        if (this.normalizedBounds == null) {
            // When no side was negative, this shares the bounds object instead of copying it.
            this.normalizedBounds = this.bounds;
        }
    }

    @Override
    public int getRecordType() {
        return 30;
    }

    @Override
    protected void handle(RecordStream rec, Metafile mf, int ix) throws FormatException2 {
        rec.combineClipRect(this.normalizedBounds, 1);
    }
}
