/*
 * Refers to one entry of an image resource by index, using a box that supplies its size. write
 * emits an objRefImage name and the box's "(height+depth)xwidth". copy gives the reference a new
 * box with the same size.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

/**
 * XObjectReference wraps an XObject image resource.
 */
class XObjectReference extends TexCommand
{
    private final BoxNode container;
    private final ImageResource resource;
    private final int index;

    XObjectReference(HBox container, ImageResource res, int index)
    {
        super(12, null);
        this.container = container;
        this.resource = res;
        this.index = index;
    }

    @Override MathNode getContainer()
    {
        return container;
    }

    String getResourceName()
    {
        return resource.getName();
    }

    ImageResource getResource()
    {
        return resource;
    }

    int getIndex()
    {
        return index;
    }

    @Override void write(ContentWriter writer)
    {
        writer.writeName("objRefImage");
        // The size is read from the container when writing, so later changes to its width, height
        // or depth show up in the output.
        writer
                .writeString("(").writeInt(container.height)
                .writeChar('+').writeInt(container.depth).writeString(")x")
                .writeInt(container.width);
    }

    @Override MathNode copy()
    {
        // The new container copies the size but not the identity, so size changes to one box do
        // not reach the other.
        HBox container = new HBox();
        container.width = this.container.width;
        container.height = this.container.height;
        container.depth = this.container.depth;
        // The original container's tail node itself is added to the new container, not the
        // reference being returned, so that child is shared with the original.
        container.ensureChildren().add(this.container.getTail());
        return new XObjectReference(container, resource, index);
    }
}
