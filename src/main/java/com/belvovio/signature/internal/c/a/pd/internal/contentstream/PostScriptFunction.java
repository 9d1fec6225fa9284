package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2.PdfWriter;

/**
 * PDF function type 4.
 * <p>
 * Type 4 functions use a postscript function to
 * define a general function with one or more inputs and outputs.
 */
public class PostScriptFunction extends FunctionBase {
    /**
     * Default body used until setCode is called. It is stored without braces.
     */
    private String code = " abs exch abs 2 copy lt { exch } if pop 2 mul 0 0 ";

    public PostScriptFunction(PdfContext resources, int inputCount, int outputCount, float[] domain, float[] range) {
        super(resources, inputCount, outputCount, domain, range);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        code = value;
    }

    @Override
    protected int getFunctionType() {
        return 4;
    }

    /**
     * Writes the PostScript code and the function object.
     */
    @Override
    public void writeObject(PdfWriter writer) {
        // Braces are added here, so code passed to setCode must be bare operators without
        // enclosing braces.
        writeCode(StringHelper.concat(new String[]{"{ ", code, " }"}));

        super.writeObject(writer);
    }
}
