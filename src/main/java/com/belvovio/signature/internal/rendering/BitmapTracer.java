/*
 * Turns a one-bit bitmap into vector rectangles. traceBitmap scans each row, groups consecutive
 * set pixels into a Span, and hands each finished run to emitRectangles, which appends a rectangle
 * path to the canvas's glyph segments. One Span is reused for the whole scan and reset to the
 * EMPTY sentinel after every run, so no run crosses a row. Coordinates are offset by the image's
 * left and top, then multiplied by scale.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.core.common.impl.graphics.fontsubset.raster.BitmapImage;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.LineSegment2;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.MoveSegment;
import com.belvovio.signature.internal.core.common.impl.graphics.geometry.PointSegment;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class BitmapTracer {
    private GlyphLayout canvas;
    private double scale;

    public BitmapTracer(GlyphLayout canvas, double scale) {
        this.canvas = canvas;
        this.scale = scale;
    }

    public final void traceBitmap(BitmapImage image) {
        Span span = Span.EMPTY.copy();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Rows are not padded to whole bytes, so the bit index runs on from one row into
                // the next: with width 10, pixel (3, 1) is bit 13, in the second byte.
                int bitIndex = y * image.getWidth() + x;
                int i = TypeUtils.castToInt(bitIndex / 8.0);
                // Pixels are packed eight per byte, most significant bit first
                boolean pixel = ((image.getData()[i] & 0xFF & 1 << 7 - (bitIndex - i * 8)) != 0) ? true : false;
                if(pixel) {
                    if(span.isEmpty()) {
                        // startX and endX both begin at x, so endX is inclusive and grows by one
                        // for each further set pixel.
                        span = new Span(x, y);
                    }
                    else {
                        span.endX++;
                    }
                }
                else {
                    if(!span.isEmpty()) {
                        emitRectangles(image, span.copy());
                        Span.EMPTY.CloneTo(span);
                    }
                }
            }
            // Close a span that reaches the end of the row
            if(!span.isEmpty()) {
                // Without this reset, the next row's first set pixel would extend this span and
                // keep the old row's y.
                emitRectangles(image, span.copy());
                Span.EMPTY.CloneTo(span);
            }
        }
    }
    private void emitRectangles(
            BitmapImage image,
            Span span) {
        double x1 = (span.startX + image.getLeft()) * scale;
        double x2 = (span.endX + image.getLeft()) * scale;
        // Reduces to (top - row) * scale, so row 0 lies highest: top 10 and row 3 give y 7, and
        // the rectangle spans 7 to 8 at scale 1.
        double y = (image.getHeight() - span.y -
                (image.getHeight() - image.getTop())) * scale;
        this.canvas.getGlyphs().getSegments().addSegment(new MoveSegment(x1, y));
        this.canvas.getGlyphs().getSegments().addSegment(new LineSegment2(x1, y + 1 * scale));
        // The right edge adds one pixel width because endX is inclusive: columns 2 to 4 with left
        // 0 and scale 1 run from x 2 to 5.
        this.canvas.getGlyphs().getSegments().addSegment(new LineSegment2(x2  + 1 * scale, y + 1 * scale));
        this.canvas.getGlyphs().getSegments().addSegment(new LineSegment2(x2 + 1 * scale, y));
        this.canvas.getGlyphs().getSegments().addSegment(new PointSegment(x1, y));
    }

    private static class Span extends TypedBase implements Cloneable {

        public Span() {

        }

        public Span(int x, int y) {
            this.startX = x;
            this.endX = this.startX;
            this.y = y;
        }

        public final boolean isEmpty() {
            // endX is not compared, so a span is empty whenever startX and y are both -1.
            return this.startX == EMPTY.startX && this.y == EMPTY.y;
        }

        public int startX;
        public int endX;
        public int y;

        public static Span EMPTY = new Span(-1, -1);

        public void copyTo(Span target) {
            target.startX = this.startX;
            target.endX = this.endX;
            target.y = this.y;
        }

        public Span copy() {
            Span span = new Span();
            this.copyTo(span);
            return span;
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(Object span) {
            this.copyTo((Span) span);
        }

        private boolean sameAs(Span s) {
            return s.startX == this.startX && s.endX == this.endX && s.y == this.y;
        }

        @Override
        public Object clone() {
            return this.copy();
        }

        @Override
        public boolean equals(Object other) {
            if(this == other) return true;
            if(!(other instanceof Span)) return false;
            return this.sameAs((Span)other);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }
}
