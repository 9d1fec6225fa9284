/*
 * Writes a PDF named action: a dictionary under the /A key whose /N entry names a viewer
 * operation. Static factories supply the fixed names that Action.parse uses.
 */
package com.belvovio.signature.internal.core.base.runtime.internal.actions;

import com.belvovio.signature.internal.c.a.i.internal.pdfwriter.PdfWriter2;
import com.belvovio.signature.internal.array.StringFormatter;

class NamedAction extends Action {
    private final String name;

    public NamedAction(String name) {
        this.name = name;
    }

    @Override
    public void write(PdfWriter2 writer) {
        // The key is written before the dictionary opens, so the dictionary becomes that key's
        // value.
        writer.writeKey("/A");
        writer.beginDictionary();
        writer.writeEntry("/Type", "/Action");
        writer.writeEntry("/S", "/Named");
        // The stored name gets its leading slash here, so createNextPage writes the entry /N
        // /NextPage.
        writer.writeEntry("/N", StringFormatter.concat(new String[]{"/", name}));
        writer.endDictionary();
    }

    public static NamedAction createNextPage() {
        return new NamedAction("NextPage");
    }

    public static NamedAction createPrevPage() {
        return new NamedAction("PrevPage");
    }

    public static NamedAction createFirstPage() {
        return new NamedAction("FirstPage");
    }

    public static NamedAction createLastPage() {
        return new NamedAction("LastPage");
    }

    public static NamedAction createGoBack() {
        return new NamedAction("GoBack");
    }
}
