/*
 * A link annotation holding a rectangle and an optional action, written as an /Annot dictionary
 * with /Subtype /Link. When written through writeWithDestinations, the action's targets are
 * resolved first: a page action is resolved against the index-keyed table and a go-to action
 * against the name-keyed table. After that it serializes exactly as writeTo does.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.c.a.pd.internal.actions2.Action;
import com.belvovio.signature.internal.c.a.pd.internal.actions2.DestinationAction;
import com.belvovio.signature.internal.c.a.pd.internal.actions2.GoToAction2;
import com.belvovio.signature.internal.c.a.pd.internal.actions2.PageAction;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class LinkAnnotation2 extends PdfObject implements DestinationAware {
    private final Rectangle2 rect = Rectangle2.EMPTY.copy();
    private final Action action;

    public LinkAnnotation2(PdfContext context, Rectangle2 rectangle, Action action) {
        super(context);
        rectangle.union(rect);
        this.action = action;
    }

    @Override
    public void writeTo(PdfWriter output) {
        output.beginObject(this);
        output.beginDictionary();
        output.writeNameValue("/Type", "/Annot");
        output.writeNameValue("/Subtype", "/Link");
        if (context.isTagged())
        {
            // 28 is PRINT | NO_ZOOM | NO_ROTATE (4 + 8 + 16) from AnnotationFlags2.
            output.writeEntry("/F", 28);
        }
        output.writeRectangleEntry("/Rect", rect.copy());
        // A zero-width solid border is requested only when fonts are not embedded; otherwise no
        // /BS entry is written.
        if (!context.getSettings().isEmbedFonts())
            output.writeNameValue("/BS", "<</Type/Border/S/S/W 0>>");
        if (action != null) {
            // The action writes its own entries into this annotation's dictionary, so it has to be
            // called between beginDictionary and endDictionary.
            action.writeTo(output);
        }
        output.endDictionary();
        output.endObject();
    }

    @Override
    public void writeWithDestinations(PdfWriter output, IDictionary2<String, Destination2> namedDestinations, IDictionary2<String, Destination2> indexedDestinations) {
        if (action != null) {
            {
                // castTo gives null for a different action type, which the null check skips. The
                // two checks are independent, so an action matching both types gets both tables.
                DestinationAction pageAction = TypeConverter.castTo(action, PageAction.class);
                if (pageAction != null) {
                    pageAction.applyDestinations(indexedDestinations);
                }
            }
            ;
            {
                DestinationAction goToAction = TypeConverter.castTo(action, GoToAction2.class);
                if (goToAction != null) {
                    goToAction.applyDestinations(namedDestinations);
                }
            }
            ;
        }
        // The annotation is written even when there is no action.
        writeTo(output);
    }

    public Rectangle2 getRect() {
        return rect;
    }

    public Action getAction() {
        return action;
    }
}
