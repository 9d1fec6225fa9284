/*
 * Holds a mutable region made of a bounding box, a direction code from Direction2 and an integer
 * weight. The constructors write the supplied bounds into the region's own Rect2 instead of
 * keeping the caller's object.
 */
package com.belvovio.signature.internal.clustering;

import com.belvovio.signature.internal.core.imaging.engine.internal.arrayutil.Decoder;
import com.belvovio.signature.internal.drawing4.Rect2;

public class SegmentRegion {

    /**
     * Each instance starts with its own copy of EMPTY, which the constructors then overwrite, so
     * writing into it leaves the shared EMPTY untouched.
     */
    public Rect2 bounds = Rect2.EMPTY.copy();
    public int direction = SegmentRegion.Direction2.saHorizontal;
    public int weight = 1;

    public SegmentRegion() {
    }

    public SegmentRegion(Rect2 bounds, int direction, int weight) {
        bounds.copyTo(this.bounds);
        this.direction = direction;
        this.weight = weight;
    }

    public SegmentRegion(SegmentRegion src) {
        src.bounds.copyTo(this.bounds);
        this.direction = src.direction;
        this.weight = src.weight;
    }

    /**
     * Plain int codes matching the bins quantizeAngle picks. The private constructor blocks
     * instances, and the static block registers the same name-to-value pairs with Decoder.
     */
    public final static class Direction2 extends Decoder {
        public final static int saHorizontal = 0;
        public final static int saVertical = 1;
        public final static int saDiagonalPi4 = 2;
        public final static int saDiagonal3Pi4 = 3;

        private Direction2() {
        }

        static {
            Decoder.register(new Decoder.ValueEnumInfo(SegmentRegion.Direction2.class, Integer.class) {
                {
                    addValue("saHorizontal", (long) 0);
                    addValue("saVertical", (long) 1);
                    addValue("saDiagonalPi4", (long) 2);
                    addValue("saDiagonal3Pi4", (long) 3);
                }
            });
        }

    }
}
