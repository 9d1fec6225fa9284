package com.belvovio.signature.internal.c.a.pd.internal.tex2;

/**
 * Pairs a set of layout parameters with an optional TeX format.
 */
public class OutputFormat {

    /**
     * The first three entries carry no format. FOURTH and FIFTH use plain TeX, and ObjectTeX, the
     * only public entry, uses the object TeX plain format.
     */
    static final OutputFormat FIRST = new OutputFormat(new LayoutParams(), null);
    static final OutputFormat SECOND = new OutputFormat(new ETeXPrimitives(), null);
    static final OutputFormat THIRD = new OutputFormat(new PageLayoutAttributes(), null);
    static final OutputFormat FOURTH = new OutputFormat(new LayoutParams(), TexFormat.plainTex());
    static final OutputFormat FIFTH = new OutputFormat(new ETeXPrimitives(), TexFormat.plainTex());
    public static final OutputFormat ObjectTeX =
            new OutputFormat(new PageLayoutAttributes(), TexFormat.objectTexPlain());


    private LayoutParams encoding;
    private TexFormat options;

    private OutputFormat(LayoutParams encoder, TexFormat val) {
        encoding = encoder;
        options = val;
    }

    LayoutParams getEncoding() {
        return encoding;
    }

    TexFormat getOptions() {
        return options;
    }
}
