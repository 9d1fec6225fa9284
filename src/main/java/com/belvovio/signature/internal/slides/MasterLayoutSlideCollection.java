package com.belvovio.signature.internal.slides;

/**
 * Collection of the layout slides that belong to a master slide.
 */
public final class MasterLayoutSlideCollection extends LayoutSlideCollection implements IMasterLayoutSlideCollection {
    MasterLayoutSlideCollection(MasterSlide master) {
        super(master);
    }

    /**
     * Adds a new clone of the layout slide to the presentation, bound to this master slide.
     *
     * @param sourceLayoutSlide layout slide to clone.
     * @return the new layout slide.
     */
    @Override
    public final ILayoutSlide addClone(ILayoutSlide sourceLayoutSlide) {
        // The clone is made by the presentation-wide layout collection and bound to this master.
        return getPresentation().getLayoutSlides().addClone(sourceLayoutSlide, (IMasterSlide) masterSlide);
    }

    /**
     * Inserts a clone of the layout slide at the specified index.
     *
     * @param index             index of the slide to insert.
     * @param sourceLayoutSlide layout slide to insert
     * @return the new layout slide.
     */
    @Override
    public final ILayoutSlide insertClone(int index, ILayoutSlide sourceLayoutSlide) {
        // The clone is added first because reorder finds the slide by indexOf. With 3 layouts the
        // size becomes 4 after adding, so index may be 0..3, and 3 leaves the clone at the end.
        ILayoutSlide slide = addClone(sourceLayoutSlide);
        reorder(index, slide);
        return slide;
    }

    /**
     * Adds new layout to this presentation.
     *
     * @param layout predefined layout
     * @param name   layout name
     * @return the new layout slide.
     */
    @Override
    public final ILayoutSlide add(byte layout, String name) {
        return getPresentation().getLayoutSlides().add((IMasterSlide) this.masterSlide, layout, name);
    }

    /**
     * Inserts new layout to this presentation at the specified index.
     *
     * @param index  Index of the layout slide within the collection.
     * @param layout Predefined layout
     * @param name   Layout name
     * @return the new layout slide.
     */
    @Override
    public final ILayoutSlide insert(int index, byte layout, String name) {
        // Same add-then-move order as insertClone, with the same index range.
        ILayoutSlide slide = add(layout, name);
        reorder(index, slide);
        return slide;
    }

    /**
     * Removes layout from this presentation.
     *
     * @param index  Index of the layout slide within the collection.
     */
    @Override
    public final void removeAt(int index) {
        layoutList.get_Item(index).remove();
    }

    /**
     * Moves the layout slide to a new position ('newPosition') within the collection.
     *
     * @param newPosition New position of the slide (0-based index).
     * @param slide       The layout slide to move.
     */
    @Override
    public final void reorder(int newPosition, ILayoutSlide slide) {
        // The index must lie within the current size, and the slide must come from this
        // presentation and this master. Otherwise PptxEditException is thrown.
        if (newPosition < 0 || newPosition >= size())
            throw new PptxEditException("Index must lay within [0..Count-1] range.");

        if (slide.getPresentation() != getPresentation())
            throw new PptxEditException("Trying to move layout from other presentation.");

        if (slide.getMasterSlide() != (IMasterSlide) this.masterSlide)
            throw new PptxEditException("Trying to move layout from other collection.");

        int index = layoutList.indexOf(slide);
        // A slide already at the target position leaves the list untouched.
        if (newPosition == index)
            return;

        // Items are shifted under the list's sync root. Moving from 4 to 1 copies items 3, 2 and 1
        // up one place to 4, 3 and 2, then writes the slide at 1.
        synchronized (layoutList.getSyncRoot()) {
            if (newPosition < index) {
                for (int i = index; i > newPosition; i--)
                    layoutList.set_Item(i, layoutList.get_Item(i - 1));
            } else {
                // When moving toward the end, the items after the slide shift down one place
                // instead.
                for (int i = index; i < newPosition; i++)
                    layoutList.set_Item(i, layoutList.get_Item(i + 1));
            }
            layoutList.set_Item(newPosition, slide);
        }
    }

    @Override
    void addLayoutSlide(ILayoutSlide layoutSlide) {
        super.addLayoutSlide(layoutSlide);
    }
}
