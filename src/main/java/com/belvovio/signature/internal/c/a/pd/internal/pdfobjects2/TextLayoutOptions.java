/*
 * Stores one int layout value on top of PdfBlock, and names the values it may take in the nested
 * LayoutMode class, which registers them with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase;

public final class TextLayoutOptions extends PdfBlock {
    private int layout;

    public TextLayoutOptions(BlockHeader blockHeader) {
        super(blockHeader);
    }

    public int getLayout() {
        return this.layout;
    }

    /**
     * Any int is accepted; nothing checks it against the LayoutMode constants.
     */
    public void setLayout(int value) {
        this.layout = value;
    }

    public static final class LayoutMode extends EnumBase {
        /**
         * Left-to-right layout.
         */
        public static final int LTR = 0;

        /**
         * Right-to-left layout.
         */
        public static final int RTL = 1;

        /**
         * Layout that preserves the bitmap orientation.
         */
        public static final int BITMAP_ORIENTATION_PRESERVED = 8;

        static {
            // The three fields are compile-time constants, so reading them does not initialize
            // LayoutMode, and this registration runs only when that class is initialized some
            // other way.
            EnumBase.register(new LayoutModeRegistration());
        }

        private LayoutMode() {
        }

        private final static class LayoutModeRegistration
                extends EnumBase.ConstantBinding {
            /**
             * Initialize ConstantBinding.
             */
            LayoutModeRegistration() {
                super(LayoutMode.class, Integer.class);

                addConstant("LAYOUT_LTR", LTR);
                addConstant("LAYOUT_RTL", RTL);
                addConstant("LAYOUT_BITMAPORIENTATIONPRESERVED", BITMAP_ORIENTATION_PRESERVED);


            }
        }
    }
}
