/*
 * Page-number-citation element, type 51, that reports itself to the citation registry. Each
 * registry call comes after the matching PageRefBase start or end handling.
 */
package com.belvovio.signature.internal.c.a.s.internal.fo2;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoContext;

public class PageNumberCitation extends PageRefBase {
    public PageNumberCitation(FoContext context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        getCitationRegistry().beginCitation(this);
    }

    @Override
    public void onEnd() {
        super.onEnd();
        getCitationRegistry().endCitation(this);
    }

    @Override
    public String getName() {
        return "page-number-citation";
    }

    @Override
    public int getElementType() {
        return 51;
    }
}
