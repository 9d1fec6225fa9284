/*
 * Holds one color as four signed bytes plus the packed int they were taken from, and nothing can
 * change it once it is built. A color is made all zero, from a packed int, or as a copy of
 * another. copy and Clone return a new instance, while assignFrom and CloneTo always throw, so a
 * color is never overwritten in place. Equality and hashing use all five fields. The nested
 * TransparencyMode class only names two byte constants and registers them with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.DisposableBase;

public class ArgbColor extends DisposableBase {

    private final byte alpha;
    private final byte red;
    private final byte green;
    private final byte blue;
    /**
     * The int given to the int constructor, kept unchanged beside the bytes split from it; zero
     * for the no-argument constructor.
     */
    private final int argb;

    public ArgbColor() {
        alpha = 0;
        red = 0;
        green = 0;
        blue = 0;
        argb = 0;
    }

    private ArgbColor(ArgbColor innerArgbColor) {
        alpha = innerArgbColor.alpha;
        red = innerArgbColor.red;
        green = innerArgbColor.green;
        blue = innerArgbColor.blue;
        argb = innerArgbColor.argb;
    }

    /**
     * Splits the int from its low byte upward: for 0x11223344, alpha is 0x44, red 0x33, green 0x22
     * and blue 0x11. The blue step masks with a long, so the top byte comes out as 0 to 255 even
     * when the int is negative, and then it is cast to byte.
     */
    public ArgbColor(int argb) {
        this.alpha = (byte) ((argb) & 0xFF);
        this.red = (byte) ((argb & 0xFF00) >> 8);
        this.green = (byte) ((argb & 0xFF0000) >> 16);
        this.blue = (byte) (((argb & 0xFF000000L) >> 24) & 0xFF);
        this.argb = argb;
    }

    public byte getAlpha() {
        return this.alpha;
    }

    public byte getRed() {
        return this.red;
    }

    public byte getGreen() {
        return this.green;
    }

    public byte getBlue() {
        return this.blue;
    }

    public int getArgb() {
        return this.argb;
    }

    /**
     * Always throws NotImplementedException, so CloneTo, which calls this, always fails too.
     */
    public void assignFrom(ArgbColor another) {
        throw new NotImplementedException("MUST NOT be cloned into another!");
    }

    public ArgbColor copy() {
        return new ArgbColor(this);
    }

    private boolean valuesEqual(ArgbColor another) {
        return another.alpha == this.alpha
                && another.red == this.red
                && another.green == this.green
                && another.blue == this.blue
                && another.argb == this.argb;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ArgbColor)) return false;
        ArgbColor another = (ArgbColor) obj;
        return valuesEqual(another);
    }

    @Override
    public int hashCode() {
        // Shifts the signed bytes into one int and XORs that with argb. For 0x11223344 the shifted
        // value is 0x44332211 and the hash is 0x55111155. A red or green byte of 0x80 or above
        // sign-extends over the higher bits before the OR.
        return ((this.alpha << 24) | (this.red << 16) | (this.green << 8) | (this.blue & 0xFF)) ^ this.argb;
    }

    /**
     * a must not be null, or the call throws NullPointerException; a null b gives false.
     */
    public static boolean equal(ArgbColor a, ArgbColor b) {
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object another) {
        assignFrom((ArgbColor) another);
    }

    /**
     * AlphaChannel's transparency mode representation.
     */
    public static final class TransparencyMode extends EnumBase {
        /**
         * The AC_SRC_ALPHA is not supported
         */
        public static final byte NOT_TRANSPARENCY = 0x00;
        /**
         * The AC_SRC_ALPHA is supported.
         */
        public static final byte SRC_ALPHA = 0x01;

        static {
            // The two fields are compile-time constants, so reading them does not initialize this
            // class, and this registration runs only when the class is initialized some other way.
            EnumBase.register(new TransparencyModeRegistration());
        }

        private TransparencyMode() {
        }

        private static final class TransparencyModeRegistration
                extends EnumBase.ConstantBinding {

            /**
             * Initialize ConstantBinding.
             */
            TransparencyModeRegistration() {
                super(TransparencyMode.class, Byte.class);

                // AlphaChannel's transparency modes constants.
                addConstant("NotTransparency", NOT_TRANSPARENCY);
                addConstant("AC_SRC_ALPHA", SRC_ALPHA);
            }
        }
    }
}
