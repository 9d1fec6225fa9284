/*
 * Writes a PDF named action as an /A entry whose dictionary names a viewer operation. The static
 * factories build the five names used here, so callers choose one instead of passing free text.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfaction;

import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class NamedAction extends PdfAction {
    /// Action name.
    private final String name;// String

    /// Initializes a new NamedAction instance.
    /// Action name.
    public NamedAction(String name) {
        this.name = name;
    } /* constructor*/

    /**
     * Unlike the goto actions, which write /Dest only once a destination is resolved, this always
     * writes its /A entry.
     */
    @Override
    public void write(PdfWriter2 stream) {
        stream.writeString("/A");
        stream.beginDictionary();
        stream.writeOptionalEntry("/Type", "/Action");
        stream.writeOptionalEntry("/S", "/Named");
        // The stored name has no slash, and one is prefixed here, so nextPage() produces "/N
        // /NextPage".
        stream.writeOptionalEntry("/N", StringHelper.concat(new String[]{"/", this.name}));
        stream.endDictionary();
    } /* method Write*/

    public static NamedAction nextPage() {
        return new NamedAction("NextPage");
    }

    public static NamedAction prevPage() {
        return new NamedAction("PrevPage");
    }

    public static NamedAction firstPage() {
        return new NamedAction("FirstPage");
    }

    public static NamedAction lastPage() {
        return new NamedAction("LastPage");
    }

    public static NamedAction goBack() {
        return new NamedAction("GoBack");
    }
}
