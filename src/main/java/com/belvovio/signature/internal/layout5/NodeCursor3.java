package com.belvovio.signature.internal.layout5;

/**
 * Base class for text node iteration within a content box.
 * Has a static factory create(LayoutBox) that selects behavior
 * based on the box's context type.
 */
abstract class NodeCursor3
{
	protected BoxNode source;
    protected LayoutElement current;

    protected NodeCursor3(BoxNode source)
    {
        this.source = source;
    }

    abstract boolean moveNext();

    final LayoutElement getCurrent()
    {
        // current is exposed only while positioned on the last child and not exhausted. Otherwise
        // this returns null.
        return (isLastChild() && !isExhausted()) ? current : null;
    }

    static NodeCursor3 create(LayoutBox box)
    {
        // A transparent border on the paragraph format's context selects ChildNodeIterator.
        // Otherwise ContainerNodeCursor is used. The casts throw if the context types differ.
        if (((BorderOwner)((ParagraphFormat)box.getContext()).getContext())
        	.getBorder().isTransparent())
            return new ChildNodeIterator(box);
        return new ContainerNodeCursor(box);
    }

    protected abstract boolean isLastChild();
    protected abstract boolean isExhausted();
}
