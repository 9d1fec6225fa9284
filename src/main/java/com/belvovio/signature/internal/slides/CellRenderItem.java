/*
 * Render item for one table cell: the table goes to FillTarget and the cell is kept as element.
 */
package com.belvovio.signature.internal.slides;

class CellRenderItem extends FillTarget
{
    /**
     *  @param cell Cell element.
     *  @param table TableShape object.
     */
    CellRenderItem(Cell cell, TableShape table)
    {
        super( table);

       element= cell;
    }

    @Override
    void attachToSlide()
    {
        // Activates any text-frame effect and detaches, then adds the timeline to the owner's
        // sequences only once, guarded by addedToSequence.
        if (textFrameEffect != null)
        {
            textFrameEffect.activate();
        }

        detachFromSlide();

        if (!addedToSequence)
        {
            owner.getSlideTimeline().getSequences().addItem(getTimeline2());

            addedToSequence = true;
        }
    }

    final Cell findMainEffect()
    {
        return (Cell) element;
    }
}
