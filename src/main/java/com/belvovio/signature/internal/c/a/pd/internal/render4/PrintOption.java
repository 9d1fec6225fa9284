/*
 * Defines option identifiers as int constants 0 to 17 and registers the same numbers under string
 * names in the EnumBase registry when the class loads. The private constructor means only the
 * constants and the registered names are used, never instances. Each constant has to match the
 * number that the static block registers for its name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.render4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Option identifiers.
 */
public final class PrintOption extends EnumBase {
    /**
     * Constants are numbered consecutively from 0 in declaration order.
     */
    public static final int AUTO_SIZE = 0;
    public static final int AUTO_SIZE_TO = 1;
    public static final int COORDINATE_TYPE = 2;
    public static final int DOCUMENT_INSTANCE = 3;
    public static final int PAPER_SIZE = 4;
    public static final int ROTATE_TO_PORTRAIT = 5;
    public static final int SET_DIMENSIONS = 6;
    public static final int SET_FORM_PRESENTATION_MODE = 7;
    public static final int SET_HORIZONTAL_ALIGNMENT = 8;
    public static final int SET_MARGINS = 9;
    public static final int SET_OC_PROPERTIES = 10;
    public static final int SET_ORIGIN = 11;
    public static final int SET_RENDERING_OPTIONS = 12;
    public static final int SET_RESOLUTION = 13;
    public static final int SET_SCALE_FACTOR = 14;
    public static final int SET_VERTICAL_ALIGNMENT = 15;
    public static final int XPS_PRINTING = 16;
    public static final int SET_BITMAP_TYPE = 17;

    /**
     * Private, so no instance is ever created.
     */
    private PrintOption() {
    }

    static {
        // The definition names Integer as the underlying type. Each addValue pairs a name with a
        // long equal to its constant; for example, SetMargins pairs with 9L, which equals
        // SET_MARGINS.
        EnumBase.register(new EnumBase.EnumDefinition(PrintOption.class, Integer.class) {
            {
                addValue("AutoSize", 0L);
                addValue("AutoSizeTo", 1L);
                addValue("CoordinateType", 2L);
                addValue("DocumentInstance", 3L);
                addValue("PaperSize", 4L);
                addValue("RotateToPortrait", 5L);
                addValue("SetDimensions", 6L);
                addValue("SetFormPresentationMode", 7L);
                addValue("SetHorizontalAlignment", 8L);
                addValue("SetMargins", 9L);
                addValue("SetOCProperties", 10L);
                addValue("SetOrigin", 11L);
                addValue("SetRenderingOptions", 12L);
                addValue("SetResolution", 13L);
                addValue("SetScaleFactor", 14L);
                addValue("SetVerticalAlignment", 15L);
                addValue("XpsPrinting", 16L);
                addValue("SetBitmapType", 17L);
            }
        });
    }
}
