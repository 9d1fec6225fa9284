package com.belvovio.signature.internal.c.a.s.internal.pdfaction;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.PdfWriter2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XyzDestination;

/// Base class for all goto actions.
public abstract class GotoAction extends PdfAction {
    /// Destination for the action, set by resolve.
    protected XyzDestination destination;

    /**
     * Subclasses fill destination here. Call this before write, or write finds no destination.
     */
    public abstract void resolve(IGenericDictionary<String, XyzDestination> names);

    @Override
    public void write(PdfWriter2 stream) {
        // An unresolved destination writes nothing at all, not even the /Dest key.
        if (destination != null) {
            stream.writeString("/Dest");
            destination.writeDestination(stream);
        }
    } /* method Write*/
}
