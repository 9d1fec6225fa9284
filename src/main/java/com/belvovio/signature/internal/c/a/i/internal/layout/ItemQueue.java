package com.belvovio.signature.internal.c.a.i.internal.layout;

import com.belvovio.signature.internal.core.shared.lib.internal.breaks.LineStart;
import com.belvovio.signature.internal.collections6.Queue2;
import com.belvovio.signature.internal.core.port.imaging.internal.elements.ElementGroup;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ItemQueue {

    /// Items to be processed
    /// Note that when items are split , the parts are requeued so that each part
    /// is queued independently.
    protected Queue2 items = new Queue2();

    /// Parent item
    protected TableBuilder builder;


    /// Indicates if the queue is empty
    public boolean isEmpty() {
        return items.size()==0;
    }

    /// Initializes a new instance of <see cref="ItemQueue"/> class.
    public ItemQueue(TableBuilder builder) {
        this.builder = builder;
    }

    /// Puts the next item in queue
    public void enqueue(QueueItem elem) {
        items.enqueue(elem);
    }

    /// Dequeues the first item in queue
    public QueueItem dequeue() {
        return (QueueItem)items.dequeue();
    }

    /// Returns the next line, after dequeing all items until next break.
    public ElementGroup nextLine() {
        ElementGroup group = builder.cloneCurrentLine();
        LinePlacer placer = builder.getPlacer();

        while (items.size()> 0 && placer.tryPlace(group, (QueueItem)items.peek())) {
            dequeue(); // remove only if the placer treated it.
        }

        // Treat line-ending item.
        if ( items.size()> 0 && TypeHelper.isType(items.peek(), LineStart.class ))
        {
            dequeue();
        }

        return (group.getCount() > 0 ? group : null);
    }
}
