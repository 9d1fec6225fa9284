package com.belvovio.signature.internal.drawing.geometry2;

import com.belvovio.signature.internal.thirdparty.imaging.core.internal.stroke.StrokeAdjuster;
import com.belvovio.signature.internal.drawing4.RenderContext2;

import java.awt.RenderingHints;

public class RenderingKeys {

    /**
     * RenderingHints.Key allows each id only once per subclass and throws IllegalArgumentException
     * on a repeat. So DPI_X and DPI_Y need distinct ids, and each key class may be constructed
     * only here.
     */
    public static final RenderingHints.Key DPI_X = new DpiKey(1, "dpiX");
    public static final RenderingHints.Key DPI_Y = new DpiKey(2, "dpiY");
    /**
     * GraphicsKey and PathAdjusterKey both use id 1, which is allowed because ids are unique per
     * subclass.
     */
    public static final RenderingHints.Key GRAPHICS = new GraphicsKey();
    public static final RenderingHints.Key PATH_ADJUSTER = new PathAdjusterKey();

    public static class DpiKey extends RenderingHints.Key {
        /**
         * These must equal the ids passed for DPI_X and DPI_Y above.
         */
        static final int X_KEY_ID = 1;
        static final int Y_KEY_ID = 2;
        private final String name;

        private DpiKey(int keyId, String name) {
            super(keyId);
            this.name = name;
        }

        public String getName() {
            return this.name;
        }


        /**
         * Returns {@code true} if {@code value} is a {@code Number}.
         *
         * @param value to validate
         * @return {@code true} if {@code value} is compatible with this key;
         * {@code false} otherwise
         */
        @Override
        public boolean isCompatibleValue(Object value) {
            // RenderingHints rejects values for which this returns false, so null and non-numbers
            // cannot be stored under the DPI keys.
            if (value instanceof Number) {
                return true;
            }

            return false;
        }

        /**
         * Returns a description of this {@code Key}.
         *
         * @return a description of this {@code Key}.
         */
        @Override
        public String toString() {
            // This is the name given at construction, dpiX or dpiY.
            return this.name;
        }
    }

    public static class GraphicsKey extends RenderingHints.Key {
        private GraphicsKey() {
            super(1);
        }


        /** Returns {@code true} if {@code value} is a {@code RenderContext2}.
         *
         * @param value to validate
         * @return {@code true} if {@code value} is a {@code RenderContext2};
         * {@code false} otherwise */
        @Override
        public boolean isCompatibleValue(Object value) {
            if (value instanceof RenderContext2) {
                return true;
            }

            return false;
        }

        /**
         * Returns a description of this {@code Key}.
         *
         * @return a description of this {@code Key}.
         */
        @Override
        public String toString() {
            return "Graphics";
        }
    }

    /**
     * The key for the path adjustment strategy.
     * The values are {@code StrokeAdjuster} instances.
     */
    private static class PathAdjusterKey extends RenderingHints.Key {
        private PathAdjusterKey() {
            super(1);
        }


        /**
         * Returns {@code true} if {@code value} is a valid value
         * of this {@code PathAdjusterKey}.
         *
         * @param value to validate
         * @return {@code true} if {@code value} is a {@code StrokeAdjuster};
         * {@code false} otherwise
         */
        @Override
        public boolean isCompatibleValue(Object value) {
            if (value instanceof StrokeAdjuster) {
                return true;
            }

            return false;
        }

        /**
         * Returns a description of this {@code Key}.
         *
         * @return a description of this {@code Key}.
         */
        @Override
        public String toString() {
            return "PathAdjuster";
        }
    }
}
