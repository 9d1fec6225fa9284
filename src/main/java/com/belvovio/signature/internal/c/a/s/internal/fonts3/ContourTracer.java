/*
 * Turns a 1-bit bitmap into rectangles in a shape's point cache. traceBitmap scans each row left
 * to right and grows a Run over consecutive set pixels. It hands each finished run to
 * emitRectangle, which scales it and appends a closed five-point rectangle to the target's cache.
 * A run ends at an unset pixel or at the end of its row, so no rectangle spans two rows.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class ContourTracer {
    private ShapeObject target;
    private double scale;

    public ContourTracer(ShapeObject target, double scale) {
        this.target = target;
        this.scale = scale;
    }

    public final void traceBitmap(GlyphSource.Bitmap bitmap) {
        // The working run starts empty. Later resets go through EMPTY.copyTo, which reuses this
        // same object, so emitRectangle is always given a copy of it.
        Run run = Run.EMPTY.copy();
        for (int y = 0; y < bitmap.getHeight(); ++y) {
            for (int x = 0; x < bitmap.getWidth(); ++x) {
                // Pixels are packed row after row with no padding at row ends, most significant
                // bit first. For width 10, x 3 and y 1, bit 13 lies in byte 1 and is tested with
                // the mask 1 << (7 - 5) = 4.
                int setBit = y * bitmap.getWidth() + x;
                int setByte = TypeHelper.castToInt(setBit / 8.0, 14);
                boolean alpha = (TypeHelper.castToInt(bitmap.getData()[setByte], 6) & (1 << (7 - (setBit - setByte * 8)))) != 0;
                if (alpha) {
                    if (run.isEmpty()) {
                        run = new Run(x, y);
                    } else {
                        // A new run starts with end equal to start, and each further set pixel in
                        // the same row moves end on by one.
                        run.end++;
                    }
                } else if (!run.isEmpty()) {
                    emitRectangle(bitmap, run.copy());
                    Run.EMPTY.copyTo(run);
                }
            }
            // Flushing at the end of the row keeps a run from wrapping into the next row.
            if (!run.isEmpty()) {
                emitRectangle(bitmap, run.copy());
                Run.EMPTY.copyTo(run);
            }
        }
    }

    /**
     * The right edge adds one pixel so the last set pixel is covered: a run from 3 to 5 spans x 3
     * to 6 before scaling. The vertical term reduces to (originY - row) * scale, so originY 8, row
     * 2 and scale 0.5 give a band from y 3 to 3.5, which rises as row falls. The fifth point
     * repeats the first to close the outline.
     */
    private void emitRectangle(GlyphSource.Bitmap bitmap, Run run) {
        double x1 = (run.start + bitmap.getOriginX()) * scale;
        double x2 = (run.end + bitmap.getOriginX()) * scale;
        double y1 = (bitmap.getHeight() - run.row - (bitmap.getHeight() - bitmap.getOriginY())) * scale;
        double y2 = (y1 + (1 * scale));
        target.getCache().getPoints().add(new PointD2(x1, y1));
        target.getCache().getPoints().add(new Vector2(x1, y2));
        target.getCache().getPoints().add(new Vector2(x2 + (1 * scale), y2));
        target.getCache().getPoints().add(new Vector2(x2 + (1 * scale), y1));
        target.getCache().getPoints().add(new MutablePointF(x1, y1));
    }

    /**
     * A horizontal span on one row, from start to end inclusive. EMPTY marks "no run" with start
     * and row both -1, and isEmpty checks only those two fields, so end plays no part in it.
     */
    private static class Run extends CloneableBase {
        public static final Run EMPTY = new Run(-1, -1);

        public int start;
        public int end;
        public int row;

        public Run() {
        }

        public Run(int start, int row) {
            this.start = start;
            end = this.start;
            this.row = row;
        }

        public final boolean isEmpty() {
            return start == EMPTY.start && row == EMPTY.row;
        }

        public void copyTo(Run obj) {
            obj.start = start;
            obj.end = end;
            obj.row = row;
        }

        public Run copy() {
            Run obj = new Run();
            copyTo(obj);
            return obj;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean equalsRun(Run other) {
            return other.start == start && other.end == end && other.row == row;
        }

        @Override
        public boolean equals(Object obj) {
            if (ObjectUtils.referenceEquals(null, obj)) return false;
            if (ObjectUtils.referenceEquals(this, obj)) return true;
            if (!(obj instanceof Run)) return false;
            return equalsRun((Run) obj);
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object dst) {
            copyTo((Run) dst);
        }
    }
}
