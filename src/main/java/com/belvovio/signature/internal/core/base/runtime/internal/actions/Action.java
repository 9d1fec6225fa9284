/*
 * Turns a text style's link settings into a PDF action object, and each concrete action then
 * writes itself through the shared PDF writer.
 */
package com.belvovio.signature.internal.core.base.runtime.internal.actions;

import com.belvovio.signature.internal.c.a.i.internal.pdfwriter.PdfWriter2;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextStyle;

public abstract class Action {
    public abstract void write(PdfWriter2 writer);

    public static Action parse(TextStyle style) {
        // link type 0 points at a target; any other type maps to a predefined viewer action
        if (style.getLinkType() == 0) {
            if (!style.isExternal()) {
                // A target that is not external is wrapped in PathExecutor, and an external one
                // becomes a URI action.
                return new PathExecutor(style.getTarget());
            }
            return new UriAction(style.getTarget());
        }
        switch (style.getActionType()) {
            case 0:
                return new UriAction(style.getTarget());
            case 1:
                return NamedAction.createNextPage();
            case 2:
                return NamedAction.createPrevPage();
            case 3:
                return NamedAction.createFirstPage();
            case 4:
            case 6:
                return NamedAction.createLastPage();
            case 5:
                return NamedAction.createGoBack();
            case 7:
                // The page index is passed on plus one, so index 0 gives page 1.
                return new GoToPageAction(style.getPageIndex() + 1);
            default:
                // Unknown action types yield null, so callers of parse must allow for there being
                // no action.
                return null;
        }
    }

    public static Action createNamed(String path) {
        // Builds the same kind of action that parse builds for a non-external link, but from a
        // bare path.
        return new PathExecutor(path);
    }
}
