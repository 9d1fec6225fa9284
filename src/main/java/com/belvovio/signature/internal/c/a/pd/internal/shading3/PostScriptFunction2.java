/*
 * Holds a PDF type 4 (PostScript calculator) function whose body is a script string. The default
 * script stays until setScript replaces it, and accept wraps the current script in braces as the
 * body before the base class writes the object.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects.PdfWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class PostScriptFunction2 extends FunctionBase {
    private String script = " abs exch abs 2 copy lt { exch } if pop 2 mul 0 0 ";

    public PostScriptFunction2(PdfDocument document, int inputCount, int outputCount, float[] domain, float[] range) {
        super(document, inputCount, outputCount, domain, range);
    }

    public String getScript() {
        return script;
    }

    public void setScript(String value) {
        script = value;
    }

    @Override
    public void accept(PdfWriter writer) {
        // The body is set on each accept, so a script changed after construction is still the one
        // written.
        setBody(StringHelper.concat("{ ", script, " }"));

        super.accept(writer);
    }

    @Override
    protected int getFunctionType() {
        return 4;
    }
}
