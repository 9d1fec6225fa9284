/*
 * Models the page-number-citation-last element. It takes property binding, the ref-id check and
 * child validation from PageRefBase, and adds only its own start and end events, local name and
 * name id.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;

public class PageNumberCitationLast extends PageRefBase {
    public PageNumberCitationLast(FoContext foContext) {
        super(foContext);
    }

    @Override
    public void startOfNode() {
        super.startOfNode();
        getEventHandler().startPageNumberCitationLast(this);
    }

    @Override
    public void endOfNode() {
        // The base class ends the node before the end event is reported.
        super.endOfNode();
        getEventHandler().endPageNumberCitationLast(this);
    }

    @Override
    public String getLocalName() {
        return "page-number-citation-last";
    }

    @Override
    public int getNameId() {
        return 52;
    }
}
