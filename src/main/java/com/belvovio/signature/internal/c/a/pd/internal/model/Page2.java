/*
 * One page's elements in insertion order, with a second list that holds just the headings so
 * Document2 can reach them without scanning every element. addElement keeps the two lists in step
 * and sets a flag when a heading arrives with a level below 1. After construction that flag is
 * only ever set to true, and Document2.assignHeadingLevels reads it to decide whether to estimate
 * levels.
 */
package com.belvovio.signature.internal.c.a.pd.internal.model;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class Page2 {
    private GenericList<Element> elements = new GenericList();
    /**
     * This is a subset of elements: the same Heading2 objects in the same order.
     */
    private GenericList<Heading2> headings;
    private boolean hasUnlevelledHeading;

    public final GenericList<Element> getElements() {
        return this.elements;
    }

    public final GenericList<Heading2> getHeadings() {
        return this.headings;
    }

    private void setHeadings(GenericList<Heading2> value) {
        this.headings = value;
    }

    /**
     * Package-private so that Document2 can read it.
     */
    final boolean isUnlevelled() {
        return this.hasUnlevelledHeading;
    }

    private void setUnlevelled(boolean value) {
        this.hasUnlevelledHeading = value;
    }

    public Page2() {
        this.setHeadings(new GenericList());
        this.setUnlevelled(false);
    }

    public final void addElement(Element element) {
        this.getElements().addItem(element);
        if (TypeConverter.isInstance(element, Heading2.class)) {
            this.getHeadings().addItem((Heading2) element);
            // The level is read at add time, so changing a heading's level later does not update
            // the flag.
            if (((Heading2) element).getLevel() < 1) {
                this.setUnlevelled(true);
            }
        }
    }
}
