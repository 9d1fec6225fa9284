/*
 * Keeps one text string with its font and size and a parallel array of glyph boxes, one per
 * character, each holding a flag and left, bottom and right coordinates. reset rebuilds the array
 * only when the inputs change. The lookups getGlyph, copyGlyphTo and areFlagged treat indexes past
 * the end as absent rather than throwing. Out-of-range reads return one shared default box held by
 * the nested class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text6;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontObject;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class TextRun {

    private String text;

    private FontObject font;

    private float fontSize;

    private GlyphBox[] glyphs;

    /**
     * The font is compared by reference and the size with Float.compare, so NaN matches NaN but
     * 0.0 and -0.0 differ. Example: calling reset("ab", f, 12) twice keeps the same array on the
     * second call, while then passing 12.5 replaces it with two fresh boxes and drops any values
     * stored in the old ones.
     */
    public void reset(String text, FontObject font, float fontSize) {
        if (this.text == null ||
                !ObjectHelper.areEqual(this.text, text) ||
                this.font != font ||
                Float.compare(this.fontSize, fontSize) != 0) {
            this.text = text;
            this.font = font;
            this.fontSize = fontSize;
            GlyphBox[] arrayGlyphs = new GlyphBox[text.length()];
            for (int index = 0; index < text.length(); index++) {
                arrayGlyphs[index] = new GlyphBox();
            }
            setGlyphs(arrayGlyphs);
        }
    }

    public synchronized GlyphBox[] getGlyphs() {
        return glyphs;
    }

    public synchronized void setGlyphs(GlyphBox[] value) {
        glyphs = value;
    }

    public GlyphBox getGlyph(int index) {
        // Only the upper bound is checked; with three glyphs, index 3 returns the shared default
        // box, so writing into a box obtained this way changes what every later out-of-range
        // lookup sees.
        if (index > glyphs.length - 1) {
            return GlyphBox.getDefault();
        }
        return glyphs[index];
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    // Copies the values of the given box into the glyph at the index.
    void copyGlyphTo(int index, GlyphBox dest) {
        // An index past the end is ignored silently, leaving the array unchanged.
        if (index > glyphs.length - 1) {
            return;
        }
        dest.copyTo(glyphs[index]);
    }

    // The end index is inclusive.
    boolean areFlagged(int startIndex, int length) {
        // Example: areFlagged(1, 3) tests glyphs 1, 2 and 3; if startIndex exceeds length the loop
        // never runs and the result is true, and reaching an index past the array returns false.
        for (int i = startIndex; i <= length; i++) {
            if (i > glyphs.length - 1) {
                return false;
            }
            if (!glyphs[i].isFlag()) {
                return false;
            }
        }
        return true;
    }

    final void allocateGlyphs() {
        if (text != null) {
            // Nothing happens while text is null; otherwise the field is replaced directly,
            // bypassing the synchronized setter.
            glyphs = (GlyphBox[]) ArrayHelper.toJavaArray(ArrayHelper.createInstance(TypeConverter.getType(GlyphBox.class), text.length()));
        }
    }

    public static class GlyphBox extends BaseObject {

        static GlyphBox defaultInstance = new GlyphBox();
        private boolean flag;
        private double left;
        private double bottom;
        private double right;

        public static GlyphBox getDefault() {
            // resetDefault clears the shared box and the next call here creates a new one, so
            // earlier callers may still hold a different instance.
            if (defaultInstance == null) {
                defaultInstance = new GlyphBox();
            }
            return defaultInstance;
        }

        public static void resetDefault() {
            defaultInstance = null;
        }

        public void copyTo(GlyphBox dst) {
            dst.setFlag(this.isFlag());
            dst.setLeft(this.getLeft());
            dst.setBottom(this.getBottom());
            dst.setRight(this.getRight());
        }

        public GlyphBox copy() {
            GlyphBox dst = new GlyphBox();
            this.copyTo(dst);
            return dst;
        }

        @Override
        public final Object clone() {
            return this.copy();
        }

        private boolean sameValues(GlyphBox obj) {
            // Each coordinate is compared with Double.compare, so NaN equals NaN and 0.0 differs
            // from -0.0.
            return obj.isFlag() == isFlag() &&
                    Double.compare(obj.getLeft(), getLeft()) == 0 &&
                    Double.compare(obj.getBottom(), getBottom()) == 0 &&
                    Double.compare(obj.getRight(), getRight()) == 0;
        }

        @Override
        public boolean equals(Object obj) {
            assert obj != null;
            if (ObjectHelper.areEqual(null, obj))
                return false;

            if (ObjectHelper.areEqual(this, obj))
                return true;

            if (obj instanceof GlyphBox) {
                return sameValues((GlyphBox) obj);
            }

            return false;
        }

        public static boolean areEqual(GlyphBox a, GlyphBox b) {
            return a.equals(b);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }

        public double getLeft() {
            return left;
        }

        public void setLeft(double left) {
            this.left = left;
        }

        public double getBottom() {
            return bottom;
        }

        public void setBottom(double bottom) {
            this.bottom = bottom;
        }

        public double getRight() {
            return right;
        }

        public void setRight(double right) {
            this.right = right;
        }

        @Override
        public Object Clone() {
            return this.copy();
        }

        @Override
        public void CloneTo(Object dst) {
            // The argument must be a GlyphBox, or the cast throws ClassCastException.
            this.copyTo((GlyphBox) dst);
        }
    }
}
