/*
 * Keeps a stack of the page objects currently entered. For those that belong to optional content,
 * it mirrors them on a VisibilityStack and wraps their output in marked content. enterPage and
 * exitPage must be called in nested pairs with the same context. exitPage closes as many
 * marked-content sections as enterPage opened for the same object: one for the first group's name,
 * and one more when the document has an Order label for that group's number.
 */
package com.belvovio.signature.internal.c.a.pd.internal.optionalcontent;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Strings;
import com.belvovio.signature.internal.c.a.pd.internal.processing.ProcessingContext;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Tracks nested content items and the optional content groups they belong to.
 */
public class PageContentTracker {

    private Stack<PageObject> pages;
    private VisibilityStack visibilityStack;

    public PageContentTracker(OptionalContentProperties ocProperties) {
        this.visibilityStack = new VisibilityStack(ocProperties);
        this.pages = new Stack<PageObject>();
    }

    public VisibilityStack getVisibilityStack() {
        return this.visibilityStack;
    }

    public void enterPage(PageObject page, ProcessingContext aps) {
        this.pages.push(page);

        ContentMembership mc;
        // Objects that are not a ContentMembership are still pushed on pages, so exitPage pops
        // them in step, but they add no visibility level.
        if ((mc = TypeConverter.tryCast(page, ContentMembership.class)) != null) {
            this.visibilityStack.push(mc);

            if ((aps.getContentWriter().isMarkedContentEnabled()) && (mc.getGroups() != null) && (mc.getGroups().length > 0)) {
                // Only the first group of the membership is written out as marked content. The
                // others still count for visibility through the stack.
                OptionalContentGroup ocg = mc.getGroups()[0];

                if ((ocg != null) && (!Strings.isNullOrEmpty(ocg.getName()))) {
                    aps.getContentWriter().beginMarkedContent(ocg.getName());

                    // Also open marked content named by the group's order label, if there is one
                    String[] out_values = new String[1];
                    if (aps.getOwner().getDocument().getOptionalContentProperties().getOrderLabels().tryGetValue(ocg.getNumber(), out_values)) {
                        aps.getContentWriter().beginMarkedContent(out_values[0]);
                    }
                }
            }
        }
    }

    public void exitPage(ProcessingContext aps) {
        // Calling exitPage with nothing entered does nothing.
        if (this.pages.size() > 0) {
            ContentMembership mc;
            if ((mc = TypeConverter.tryCast(this.pages.pop(), ContentMembership.class)) != null) {
                this.visibilityStack.pop();

                if ((aps.getContentWriter().isMarkedContentEnabled()) && (mc.getGroups() != null) && (mc.getGroups().length > 0)) {
                    OptionalContentGroup ocg = mc.getGroups()[0];

                    if ((ocg != null) && (!Strings.isNullOrEmpty(ocg.getName()))) {
                        aps.getContentWriter().endMarkedContent();

                        if (aps.getOwner().getDocument().getOptionalContentProperties().getOrderLabels().containsKey(ocg.getNumber())) {
                            // Close the marked content opened for the order label
                            aps.getContentWriter().endMarkedContent();
                        }
                    }
                }
            }
        }
    }


}
