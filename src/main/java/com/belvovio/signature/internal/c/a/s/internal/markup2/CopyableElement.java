package com.belvovio.signature.internal.c.a.s.internal.markup2;

/**
 * <p>Element that can create a copy of itself.</p>
 */
public abstract class CopyableElement extends ElementBase
{
    /**
     * <p>Gets array of {@link XmlContentWrapper} objects associated with this node.</p>
     */
    public abstract XmlContentWrapper[] getChildren();

    public abstract XmlContentWrapper getCopyTarget();

    protected abstract CopyableElement createInstance();

    /**
     * <p>Creates a new element object that is a copy of the current instance.</p>
     */
    public final CopyableElement copy()
    {
        // The new instance comes from the subclass and then receives the source's child documents.
        CopyableElement copiedElement = createInstance();
        copiedElement.copyFrom(this);
        return copiedElement;
    }

    /**
     * <p>Passes the document of each child of the source element to the copy target.</p>
     */
    private void copyFrom(CopyableElement sourceElement)
    {
        // Children are read from the source, while each document goes to the copy's own
        // getCopyTarget, in child order.
        for (XmlContentWrapper w : sourceElement.getChildren())
        {
            getCopyTarget().setDocument(w.getDocument());
        }
    }
}
