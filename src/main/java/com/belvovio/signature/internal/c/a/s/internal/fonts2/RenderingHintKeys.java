/*
 * Defines shared RenderingHints keys that carry a GraphicsContext, a BaseRenderer and two numeric
 * DPI values through a RenderingHints map. Each key's isCompatibleValue decides which values
 * RenderingHints accepts for it, so a value of the wrong type is rejected when it is put.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts2;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.strokecontrol.BaseRenderer;

import java.awt.RenderingHints;

public class RenderingHintKeys {
    public static final RenderingHints.Key graphicsKey = new GraphicsKey();
    public static final RenderingHints.Key pathAdjusterKey = new PathAdjusterKey();

    public final static RenderingHints.Key dpiXKey = new DpiKey(1, "dpiX");
    public final static RenderingHints.Key dpiYKey = new DpiKey(2, "dpiY");

    public static class GraphicsKey extends RenderingHints.Key {
        private GraphicsKey() {
            super(1);
        }

        @Override
        public boolean isCompatibleValue(Object val) {
            return val instanceof GraphicsContext;
        }

        @Override
        public String toString() {
            return "Graphics";
        }
    }

    public static class DpiKey extends RenderingHints.Key {
        private final String name;

        /**
         * RenderingHints.Key allows one instance per integer within each subclass, so dpiX and
         * dpiY use 1 and 2, and a further DpiKey needs another number. GraphicsKey and
         * PathAdjusterKey can both use 1 because they are different subclasses.
         */
        private DpiKey(int i, String str) {
            super(i);
            this.name = str;
        }

        @Override
        public boolean isCompatibleValue(Object val) {
            return val instanceof Number;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private static class PathAdjusterKey extends RenderingHints.Key {
        private PathAdjusterKey() {
            super(1);
        }

        @Override
        public boolean isCompatibleValue(Object val) {
            return val instanceof BaseRenderer;
        }

        @Override
        public String toString() {
            return "PathAdjuster";
        }
    }
}
