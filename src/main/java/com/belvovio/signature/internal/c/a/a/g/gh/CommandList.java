package com.belvovio.signature.internal.c.a.a.g.gh;

import com.belvovio.signature.internal.core.common.impl.graphics.geometry.MovableSegment;
import com.belvovio.signature.internal.imaging.codec.collections.AbstractList;

/**
 Contains the commands of a path.
 */
public class CommandList extends AbstractList {

    /**
     Adds a segment to the command list.
     
     @param item The item.
     */
    public final void add(MovableSegment item) {
        getInnerList().addItem(item);
    }

    public final MovableSegment getCommand(int index) {
        // Items are cast back to MovableSegment. add is the typed entry point here, so the inner
        // list must hold nothing else.
        return (MovableSegment) getInnerList().get_Item(index);
    }

    @Override
    public Object get_Item(int index) {
        return getCommand(index);
    }
}
