/*
 * Wraps a TaggedContext and exposes its structure tree root so tagged markup can be presaved and
 * saved. save first renumbers marked content IDs through the context, then runs the root's ld
 * step, then sets a Tabs entry of S on every page dictionary, adding a page if the document has
 * none. createTaggedElement builds a dictionary holding MCID and Pg, wraps it in an indirect
 * reference through the trailer, and returns a tagged element bound to that page.
 */
package com.belvovio.signature.internal.c.a.pd.taggedpdf;

import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.l0if;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.l1if;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.l1p;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.l1t;
import com.belvovio.signature.internal.c.a.pd.internal.l5n.lh;
import com.belvovio.signature.internal.c.a.pd.internal.l82p.lb;
import com.belvovio.signature.internal.c.a.pd.internal.l87f.ld;
import com.belvovio.signature.internal.c.a.pd.internal.l88if.lu;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5f;

import java.util.Iterator;

/**
 * Provides creating and saving Tagged PDF markup
 */
public class TaggedContent implements ITaggedContent {
    private TaggedContext context;

    public final ld getStructTreeRootElement() {
        return context.getStructTreeRootElement();
    }

    /**
     * TaggedContext calls this to create the continuation element for a marked-content run that
     * carries on onto the next page.
     */
    static lu createTaggedElement(TaggedContext context, int mcid, Page page) {
        lh dictionary = new l1if(context.getTrailer());
        dictionary.lI("MCID", new l1p(mcid));
        dictionary.lI("Pg", lb.lI(page.EnginePage, l0if.class));
        l0if reference
                = com.belvovio.signature.internal.c.a.pd.internal.l6t.lf.lI(context.getTrailer(), context.getTrailer().l5k().lb(), 0, dictionary);
        lu taggedElement = new lu(context, reference);
        taggedElement.lI(page);
        return taggedElement;
    }

    /**
     * Presaves tagged content changes
     */
    public final void preSave() {
        getStructTreeRootElement().lb();
    }

    /**
     * Saves tagged content changes
     */
    public final void save() {
        // Renumbering runs first, so the root's ld step sees the updated MCIDs and page links.
        context.updateMarkedContentIds();

        getStructTreeRootElement().ld();

        // Add tabs=S value to all Pages dictionaries
        if (context.getDocument().getPages().size() == 0) {
            context.getDocument().getPages().add();
        }

        {
            Iterator pagei = context.getDocument().getPages().iterator();
            try {
                while (pagei.hasNext()) {
                    Page page = (Page) pagei.next();

                    lh pageDictionary = lb.lI(page.EnginePage, l0if.class).l5l();

                    pageDictionary.lI("Tabs", new l1t("S"));
                }
            } finally {
                // The iterator is disposed only when it implements l5f; other iterators are left
                // as they are.
                if (lb.lf(pagei, l5f.class)) ((l5f) pagei).dispose();
            }
        }
    }
}
