package com.belvovio.signature.internal.c.a.pd.internal.documentinfo;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * Bit flags: each value is a distinct power of two, so flags combine with OR. For example
 * LOAD_AND_SAVE | CONVERSION is 0x0003.
 */
public final class PdfCapabilities extends EnumBase {
    /// <summary>
    /// Able to load and save files.
    /// </summary>
    public static final int LOAD_AND_SAVE = 0x0001;

    /// <summary>
    /// Able to convert.
    /// </summary>
    public static final int CONVERSION = 0x0002;

    /// <summary>
    /// Format can be processed in a pipeline.
    /// </summary>
    public static final int PIPELINEABLE = 0x0004;

    /// <summary>
    /// Source format is PDF.
    /// </summary>
    public static final int SOURCE_FORMAT_IS_PDF = 0x0008;

    /// <summary>
    /// Destination format is PDF.
    /// </summary>
    public static final int DESTINATION_FORMAT_IS_PDF = 0x0010;


    static {
        // Any new flag needs an unused bit, or tests with AND will report false matches.
        register(new EnumRegistration(PdfCapabilities.class, Integer.class) {
            {
                addValue("LoadAndSave", LOAD_AND_SAVE);
                addValue("Conversion", CONVERSION);
                addValue("Pipelineable", PIPELINEABLE);
                addValue("SourceFormatIsPdf", SOURCE_FORMAT_IS_PDF);
                addValue("DestinationFormatIsPdf", DESTINATION_FORMAT_IS_PDF);
            }
        });
    }

    private PdfCapabilities() {
    }
}
