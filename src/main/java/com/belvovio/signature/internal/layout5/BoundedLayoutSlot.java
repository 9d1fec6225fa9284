/*
 * Places shapes into the inherited frame, keeping its item count under a cap, and opens a new
 * frame sized from the shape when it does not fit.
 */
package com.belvovio.signature.internal.layout5;

final class BoundedLayoutSlot extends ScaledRenderer
{
	private int maxItems;

	public BoundedLayoutSlot(long entryId, int sectionIndex, int index, float depth, int maxRenderedItems)
    {
        super(entryId, sectionIndex, index, depth);
        this.maxItems = maxRenderedItems;
    }

	@Override
	public final void place(ShapeOutline shape)
    {
        // With maxItems 3 and three items already present, the first item is removed before the
        // shape is inserted.
        if (getFrame().getLayout().getItems().size() >= maxItems)
            getFrame().removeFirst();

        if (getFrame().tryInsert(shape))
            return;

        float space = getFrame().measure(shape);
        setFrame(getFrame().createFrame(space));
        getFrame().tryInsert(shape);
    }
}
