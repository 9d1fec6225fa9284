package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Integer constants for PDF versions, registered with EnumBase so they can be looked up by name.
 */
public final class PdfVersion extends EnumBase {
    /// <summary>
    /// Specifies that the PDF document conforms to Adobe PDF 1.0
    /// standard.
    /// </summary>
    public static final int V1_0 = 0;
    /// <summary>
    /// Specifies that the PDF document conforms to Adobe PDF 1.1
    /// standard.
    /// </summary>
    public static final int V1_1 = 1;
    /// <summary>
    /// Specifies that the PDF document conforms to Adobe PDF 1.2
    /// standard.
    /// </summary>
    public static final int V1_2 = 2;
    /// <summary>
    /// Specifies that the PDF document conforms to Adobe PDF 1.3
    /// standard.
    /// </summary>
    public static final int V1_3 = 3;
    /// <summary>
    /// Specifies that the PDF document conforms to Adobe PDF 1.4
    /// standard.
    /// </summary>
    public static final int V1_4 = 4;
    /// <summary>
    /// Specifies that the PDF document conforms to Adobe PDF 1.5
    /// standard.
    /// </summary>
    public static final int V1_5 = 5;
    /// <summary>
    /// Specifies that the PDF document conforms to Adobe PDF 1.6
    /// standard.
    /// </summary>
    public static final int V1_6 = 6;
    /// <summary>
    /// Specifies that the PDF document conforms to Adobe PDF 1.7
    /// standard.
    /// </summary>
    public static final int V1_7 = 7;
    /// <summary>
    /// Specifies that the PDF document conforms to Adobe PDF 2.0
    /// standard.
    /// </summary>
    public static final int V2_0 = 8;


    static {
        // Registration happens once, when the class is initialized. Each name is the version in
        // lower case with underscores, and the names must stay unique.
        register(new EnumDefinition(PdfVersion.class, Integer.class) {
            {
                addValue("v_1_0", V1_0);
                addValue("v_1_1", V1_1);
                addValue("v_1_2", V1_2);
                addValue("v_1_3", V1_3);
                addValue("v_1_4", V1_4);
                addValue("v_1_5", V1_5);
                addValue("v_1_6", V1_6);
                addValue("v_1_7", V1_7);
                addValue("v_2_0", V2_0);
            }
        });
    }

    /**
     * Not instantiable; the class only holds constants.
     */
    private PdfVersion() {
    }
}
