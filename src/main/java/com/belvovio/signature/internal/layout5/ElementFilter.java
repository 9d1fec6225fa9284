/*
 * Copies a visited element tree into a new ItemList, optionally dropping elements by a brush
 * comparison. beginRoot must run first: it creates the output and records whether every start and
 * end element matches. startElement then either makes a copy of the element or sets currentElement
 * to null. visitText and addItem fill that copy with contours and points, and endElement adds it
 * to the output. endRoot appends the context point last.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BevelElement;
import com.belvovio.signature.internal.document.layout.internal.BevelPoint;
import com.belvovio.signature.internal.document.layout.internal.Brush2;
import com.belvovio.signature.internal.document.layout.internal.Contour;
import com.belvovio.signature.internal.document.layout.internal.ItemList;
import com.belvovio.signature.internal.document.layout.internal.Visitor;

final class ElementFilter extends Visitor {
    private ItemList output;
    private boolean startsValid;
    private boolean endsValid;
    private Brush2 matcher;
    private BevelPoint context;
    private int mode;
    private boolean strict;
    private BevelElement currentElement;

    /**
     * The selector is normalized once here, so each later comparison in matches uses its
     * normalized form.
     */
    ElementFilter(boolean filter, Brush2 selector, BevelPoint point, int validationMode) {
        strict = filter;
        matcher = selector;
        matcher.normalize();
        context = point;
        mode = validationMode;
    }

    @Override
    public final void beginRoot(ItemList document) throws Exception {
        output = new ItemList();
        startsValid = true;
        endsValid = true;

        // Each loop stops at the first mismatch, so a flag stays true only if every element
        // matches; an empty array leaves it true.
        for (int i = 0; i < document.getStartElements().length && startsValid; i++) {
            startsValid = matches(document.getStartElements()[i]);
        }
        for (int i = 0; i < document.getEndElements().length && endsValid; i++) {
            endsValid = matches(document.getEndElements()[i]);
        }
    }

    @Override
    public final void endRoot() throws Exception {
        // Runs after all elements, so the context point is the final entry in the output.
        output.addPoint(context);
    }

    @Override
    public final void startElement(BevelElement container) throws Exception {
        // When strict is false, every element is copied; when it is true, only elements that
        // isAccepted approves are copied.
        if (!strict || isAccepted(container)) {
            // The copy carries the brush, type, style, options and tag, but none of the source's
            // contours; visitText and addItem rebuild those.
            currentElement =
                    new BevelElement(container.getBrush(),
                                                container.getType(),
                                                container.getStyle(),
                                                container.getOptions(),
                                                container.getTag());
        } else {
            currentElement = null;
        }
    }

    @Override
    public final void endElement(BevelElement document) throws Exception {
        if (currentElement == null) {
            return;
        }
        output.addElement(currentElement);
    }

    @Override
    public final void visitText(Contour text) throws Exception {
        // Each text node opens a new empty contour on the copy, and addItem then fills it.
        if (currentElement != null)
            currentElement.addContour(new Contour());
    }

    @Override
    public final void addItem(BevelPoint point) throws Exception {
        // Points go into the last item of the copy, so a visitText must come before any addItem
        // for the same element.
        if (currentElement == null) {
            return;
        }
        ((Contour) currentElement.getItem(currentElement.getCount() - 1)).addPoint(point);
    }

    private boolean isAccepted(BevelElement container) {
        // An element with no items, or whose first item is empty, is always rejected.
        if (container.getCount() == 0 || container.getItem(0).getCount() == 0) {
            return false;
        }

        // Type 5 elements are kept only if some start element failed to match, and type 6 only if
        // some end element failed. Other types are kept only when they do not match.
        switch (container.getType()) {
            case 5:
                return !startsValid;

            case 6:
                return !endsValid;

            default:
                return !matches(container);
        }
    }

    private boolean matches(BevelElement element) {
        // Mode 1 compares against the brush built from the context point to the element's first point
        if (mode == 1) {
            Brush2 other = new Brush2(context, element.getItem(0).getPoint(0));
            other.normalize();
            return other.isEquivalentTo(element.getBrush());
        }

        // In every mode other than 1, the element's brush is compared with the normalized
        // selector.
        return element.getBrush().isEquivalentTo(matcher);
    }

    final ItemList getOutput() {
        return output;
    }
}
