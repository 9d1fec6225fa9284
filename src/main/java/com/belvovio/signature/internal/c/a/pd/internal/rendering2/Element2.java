package com.belvovio.signature.internal.c.a.pd.internal.rendering2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;

/**
 * Represents the base Document2 elements.
 */
public abstract class Element2 extends DisposableObject2 {
    private Group2 parent;
    private Document2 document;
    /**
     * False by default; the Viewport constructor sets it to true.
     */
    private boolean flag;

    public final Group2 getParent() {
        return parent;
    }

    public final void setParent(Group2 value) {
        this.parent = value;
    }

    public final Document2 getDocument() {
        return this.document;
    }

    public final void setDocument(Document2 value) {
        document = value;
    }

    public final boolean isFlag() {
        return flag;
    }

    public final void setFlag(boolean value) {
        this.flag = value;
    }

    /**
     * Find page of specified two dimensional element.
     * 
     * @param element The element.
     * @return Page2 of specified two dimensional element.
     */
    public static Page2 findPage(Element2 element) {
        // Walks up the parent chain and returns the nearest Page2 ancestor, or null when the chain
        // ends without one. The element itself is not tested, so passing a Page2 never returns
        // that page. A null element throws NullPointerException.
        if (element.parent == null) {
            return null;
        }

        if (element.parent instanceof Page2) {
            return (Page2) element.parent;
        } else {
            return findPage(element.parent);
        }
    }

    /**
     * Method called when insert element.
     */
    public void onInsert() {
    }
}
