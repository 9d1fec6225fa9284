/*
 * Gives a float-backed Dimension2D. The nested Size2 keeps width and height as public float
 * fields. Both setters store into those floats, and the getters widen them back to double, so
 * every size passes through float precision.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import java.awt.geom.Dimension2D;
import java.io.Serializable;

public abstract class AbstractDimension extends Dimension2D {

    public static class Size2 extends AbstractDimension implements Serializable {
        public float width;
        public float height;

        /**
         * The name differs from the serialVersionUID that Serializable looks up.
         */
        private static final long VERSION_ID = 0L;

        public Size2() {}

        public Size2(float width, float height) {
            this.setSize(width, height);
        }

        public void setSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public void setSize(double w, double h) {
            // The narrowing casts round to the nearest float. For example, 0.1 is read back from
            // getWidth as 0.10000000149011612.
            this.width = (float) w;
            this.height = (float) h;
        }

        @Override
        public double getWidth() {
            return this.width;
        }

        @Override
        public double getHeight() {
            return this.height;
        }
    }
}
