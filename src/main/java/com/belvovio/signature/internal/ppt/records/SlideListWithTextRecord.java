/*
 * Container whose first child is a CurrentUserAtom, added by the public constructor or by
 * setSlideId, which removes all other children first.
 */
package com.belvovio.signature.internal.ppt.records;

public class SlideListWithTextRecord extends ContainerRecord4
{
    public final CurrentUserAtom getFirstSlideId()
    {
        // The cast fails with a ClassCastException when the first child is another record type.
        return (CurrentUserAtom)(getChildren()).get_Item(0);
    }

    public SlideListWithTextRecord(CurrentUserAtom slideId)
    {
        getChildren().addItem(slideId);
    }

    SlideListWithTextRecord()
    {
    }

    public final void setSlideId(CurrentUserAtom value)
    {
        getChildren().clear();
        getChildren().addItem(value);
    }

    @Override
    protected int[] getChildOrder()
    {
        return childTypes;
    }

    private static final int[] childTypes =
    {
        4086, Integer.MAX_VALUE
    };
}
