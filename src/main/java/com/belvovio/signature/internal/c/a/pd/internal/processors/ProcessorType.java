/*
 * Integer codes for processor kinds, kept as plain int constants in a class that cannot be
 * instantiated. A static block registers a display name for each code with EnumBase when the class
 * is first initialized.
 */
package com.belvovio.signature.internal.c.a.pd.internal.processors;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class ProcessorType extends EnumBase {
    public static final int NONE = 0;
    public static final int CHAT_GPT = 1;
    public static final int XLS_CONVERTER = 2;
    public static final int FORM_EDITOR = 3;
    public static final int FORM_EXPORTER = 4;
    public static final int FORM_FLATTENER = 5;
    public static final int HTML = 6;
    public static final int IMAGE_EXTRACTOR = 7;
    public static final int JPEG = 8;
    public static final int MERGER = 9;
    public static final int OPTIMIZER = 10;
    public static final int PNG = 11;
    public static final int SPLITTER = 12;
    public static final int TABLE_GENERATOR = 13;
    public static final int TEXT_EXTRACTOR = 14;
    public static final int TOC_GENERATOR = 15;
    public static final int DOC_CONVERTER = 16;
    /**
     * Value 19 is declared as a constant but is not passed to addConstant below, and no constants
     * use 17 or 18.
     */
    public static final int Reserved = 19;

    static {
        // The definition binds ProcessorType to Integer values. Its instance initializer makes the
        // addConstant calls, pairing each PascalCase name with its int code widened to long, so
        // the registered names cover codes 0 through 16.
        EnumBase.register(new EnumBase.EnumDefinition(ProcessorType.class, Integer.class) {
            {
                addConstant("None", (long) NONE);
                addConstant("ChatGpt", (long) CHAT_GPT);
                addConstant("XlsConverter", (long) XLS_CONVERTER);
                addConstant("FormEditor", (long) FORM_EDITOR);
                addConstant("FormExporter", (long) FORM_EXPORTER);
                addConstant("FormFlattener", (long) FORM_FLATTENER);
                addConstant("Html", (long) HTML);
                addConstant("ImageExtractor", (long) IMAGE_EXTRACTOR);
                addConstant("Jpeg", (long) JPEG);
                addConstant("Merger", (long) MERGER);
                addConstant("Optimizer", (long) OPTIMIZER);
                addConstant("Png", (long) PNG);
                addConstant("Splitter", (long) SPLITTER);
                addConstant("TableGenerator", (long) TABLE_GENERATOR);
                addConstant("TextExtractor", (long) TEXT_EXTRACTOR);
                addConstant("TocGenerator", (long) TOC_GENERATOR);
                addConstant("DocConverter", (long) DOC_CONVERTER);
            }
        });
    }

    /**
     * Private so the class serves only as a holder of constants and is never instantiated.
     */
    private ProcessorType() {
    }
}
