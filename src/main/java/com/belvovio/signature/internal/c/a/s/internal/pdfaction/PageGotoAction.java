/*
 * A goto action that finds its destination by page number, looked up in the same names table that
 * the named goto actions use.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfaction;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.pdfwriter.XyzDestination;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;

public class PageGotoAction extends GotoAction {
    private final int pageIndex;// int32

    public PageGotoAction(int pageIndex) {
        this.pageIndex = pageIndex;
    } /* constructor*/

    @Override
    public void resolve(IGenericDictionary<String, XyzDestination> names) {
        // The index is formatted with the invariant culture, so 12 becomes the key "12". When the
        // key is absent, destination stays unchanged and GotoAction.write emits no /Dest.
        String key = Int32Helper.format(this.pageIndex, CultureInfo2.getInvariantCulture());
        if (names.containsKey(key)) {
            this.destination = names.get_Item(key);
        }

    } /* method Resolve*/
}
