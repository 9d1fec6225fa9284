package com.belvovio.signature.internal.c.a.s.internal.pdfaction;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XyzDestination;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/// Goto action which points to a destination via its name.
public class NamedGotoAction extends GotoAction {
    private final String name;// String

    /// Initializes a new NamedGotoAction instance.
    /// Name of destination.
    public NamedGotoAction(String name) {
        this.name = name;
    } /* constructor*/

    @Override
    public void resolve(IGenericDictionary<String, XyzDestination> names) {
        // The exact name wins. Only if it is absent is the name retried with a leading '#', e.g.
        // "intro" then "#intro". If neither exists, destination is left as it was.
        if (names.containsKey(this.name)) {
            destination = names.get_Item(this.name);
        } else if (names.containsKey(StringHelper.concat(new Object[]{'#', this.name}))) {
            destination = names.get_Item(StringHelper.concat(new Object[]{'#', this.name}));
        }

    } /* method Resolve*/
}
