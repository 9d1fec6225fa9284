/*
 * A state record with one int layout mode, plus a nested holder of the named mode constants that
 * registers them with the shared Enum registry.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emf.records;

public final class EmfSetLayout extends EmfStateRecordType {
    private int layoutMode;

    public EmfSetLayout(EmfRecord record) {
        super(record);
    }

    public final int getLayoutMode() {
        return this.layoutMode;
    }

    public final void setLayoutMode(int value) {
        this.layoutMode = value;
    }

    /**
     * The int fields and the pairs added in LayoutModeValues repeat the same names and values, so
     * a new mode must be added in both places.
     */
    public static final class LayoutModeEnum extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum {
        public static final int LAYOUT_LTR = 0; //0x00000000
        public static final int LAYOUT_RTL = 0x00000001;
        public static final int LAYOUT_BITMAPORIENTATIONPRESERVED = 0x00000008;

        private LayoutModeEnum() {
        }

        static {
            // Reading the constants does not run this block, since compile-time constants are
            // inlined; registration happens only when the class is initialized some other way.
            com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.register(new LayoutModeValues());
        }

        private static final class LayoutModeValues
                extends com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum.SimpleEnum {
            LayoutModeValues() {
                super(LayoutModeEnum.class, Integer.class);

                addConstant("LAYOUT_LTR", 0L);
                addConstant("LAYOUT_RTL", 1L);
                addConstant("LAYOUT_BITMAPORIENTATIONPRESERVED", 8L);
            }
        }
    }
}
