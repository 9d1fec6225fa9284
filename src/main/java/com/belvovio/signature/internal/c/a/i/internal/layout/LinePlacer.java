package com.belvovio.signature.internal.c.a.i.internal.layout;

import com.belvovio.signature.internal.core.shared.lib.internal.breaks.LineBreak;
import com.belvovio.signature.internal.core.shared.lib.internal.elements.Element2;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.ElementGroup;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.TextBlock;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.core.shared.lib.internal.splitting.DefaultSplitter;
import com.belvovio.signature.internal.c.a.i.internal.splitting.EdgeSplitter;
import com.belvovio.signature.internal.c.a.i.internal.splitting.FrameSplitter;
import com.belvovio.signature.internal.c.a.i.internal.splitting.LengthSplitter;
import com.belvovio.signature.internal.c.a.i.internal.splitting.SegmentSplitter;
import com.belvovio.signature.internal.core.shared.lib.system.IDisposable;
import com.belvovio.signature.internal.core.shared.lib.system.collections.Generic.List;

import java.util.Iterator;

/// <summary>
/// This class puts items in the current line, taking care of splitting items on line edges.
/// </summary>
public class LinePlacer {

    private TableBuilder context;

    /// Access to context for subclasses
    protected TableBuilder getContext() {
        return context;
    }

    public void setContext(TableBuilder value) {
        context = value;
    }

    /// Tries to place a the next item in a queue, splitting if it doesn't fit.
    public boolean tryPlace(ElementGroup current, QueueItem elem) {

        // Line breaks are never placed: the current line ends here.
        if (TypeHelper.isType(elem, LineBreak.class ))
            return false;

        Element2 elem2 = (Element2)elem;
        if (current.getUsedHeight() < current.getSize().getHeight()) {

            float free = current.getSize().getHeight() - current.getUsedHeight();

            if (free > elem2.getSize().getHeight()) {
                // item can be safely put in current line.
                elem2.offsetY(current.getCurrentTop());
                current.addChild(elem2);
                return true;
            } else {
                return trySplit( elem2, free);
            }
        } else {
            return false;
        }
    }

    protected boolean trySplit(Element2 elem, float free) {
        // Remaining height is too small for item.
        Element2[] parts = createSplitter(elem).split(free, elem);

        if (parts.length > 1) {
            enqueueParts(parts);
            return true;
        } else {
            return false;
        }
    }

    /// When an element is splitted, we need to update queue items so that
    /// when the next line is built, treatment will continue from the 2nd part.
    protected void enqueueParts(Element2[] parts) {
        // We need to update queue items, so that treatment continues from part 2.
        // This is achieved by regenerating 'Queue' items list while updating the 1st item.
        List<QueueItem> items = new List<QueueItem>();
        items.addItem(context.getQueue().dequeue()); // remove the 1st item containing elem.
        items.addItem(parts[0]);                     // add the 2 new parts...
        items.addItem(parts[1]);

        while (!context.getQueue().isEmpty()) {      // ...followed by the rest.
            items.addItem(context.getQueue().dequeue());
        }

        // Enqueue all:
        Iterator<QueueItem> iterator = items.iterator();
        try {
            while (iterator.hasNext()) {
                QueueItem item = iterator.next();
                context.getQueue().enqueue(item);
            }
        } finally {
            if (TypeHelper.isType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

    }

    /// Returns a new fabric splitter according to element's type.
    public EdgeSplitter createSplitter(Element2 elem) {
        if (TypeHelper.isType(elem, TextBlock.class )) return new LengthSplitter( this );
        if (TypeHelper.isType(elem, SpacedPanel.class )) return new SegmentSplitter( this );
        if (TypeHelper.isType(elem, ColumnPanel.class )) return new FrameSplitter( this );

        return new DefaultSplitter( this );
    }
}
