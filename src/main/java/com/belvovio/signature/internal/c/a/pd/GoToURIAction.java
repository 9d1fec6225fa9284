/*
 * Reads and writes a PDF URI action, a dictionary with S set to URI and the target address stored
 * as encoded text under URI.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfContext;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EncodedText;
import com.belvovio.signature.internal.c.a.pd.internal.cos.EngineDictionaryObject;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;

public final class GoToURIAction extends PdfAction {
    public String getURI() {
        // Reads the URI key through DoubleComparer.getString.
        return DoubleComparer.getString(getDictionary(), "URI");
    }

    public void setURI(String value) {
        // Overwrites URI with text encoded against this action's dictionary and leaves S alone.
        getDictionary().set("URI", new EncodedText(getDictionary(), value));
    }


    GoToURIAction(PdfDictionary2 dictionary) {
        setDictionary(dictionary);
    }

    public GoToURIAction() {
    }

    /**
     * Creates the dictionary in the shared PdfContext and sets both S and URI.
     */
    public GoToURIAction(String uri) {
        PdfContext context = PdfContext.getInstance();

        setDictionary(new EngineDictionaryObject(context));

        getDictionary().put("S", new PdfName("URI"));
        getDictionary().put("URI", new EncodedText(context, uri));
    }
}
