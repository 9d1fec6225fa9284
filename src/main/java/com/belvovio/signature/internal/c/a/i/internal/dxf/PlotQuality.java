/*
 * Lists six consecutive short plot quality codes from Draft 0 to Custom 5 and registers their
 * names as a simple enumeration once the class is initialized.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.vendor.cad.core.system.Enum;

/**
 * The plot quality.
 */
public final class PlotQuality extends com.belvovio.signature.internal.vendor.cad.core.system.Enum {
    public static final short Draft = 0;
    public static final short Preview = 1;
    public static final short Normal = 2;
    public static final short Presentation = 3;
    public static final short Maximum = 4;
    /**
     * Custom is last, at 5, so any code above 5 or below 0 has no registered name.
     */
    public static final short Custom = 5;

    /**
     * Enum constructor
     */
    private PlotQuality() {
    }

    static {
        Enum.register(new PlotQualityValues());
    }

    private static final class PlotQualityValues extends Enum.SimpleEnum {
        public PlotQualityValues() {
            // The value type Short.class matches the short constants above.
            super(PlotQuality.class, Short.class);
            addConstant("Draft", PlotQuality.Draft);
            addConstant("Preview", PlotQuality.Preview);
            addConstant("Normal", PlotQuality.Normal);
            addConstant("Presentation", PlotQuality.Presentation);
            addConstant("Maximum", PlotQuality.Maximum);
            addConstant("Custom", PlotQuality.Custom);
        }
    }
}
