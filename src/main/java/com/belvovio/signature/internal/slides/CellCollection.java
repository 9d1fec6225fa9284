/*
 * Keeps one memory stream for each absolute index in the half-open range from startIndex up to
 * endIndex, along with a list of stream items and the WorkbookOutput it was built with. Callers
 * reach a stream by its absolute index, and getCell shifts that index into the zero-based array.
 * dispose releases the streams first, then every listed item, then the owner.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.compression2.WorkbookOutput;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.internal.io4.MemoryStreamItem;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class CellCollection implements IDisposable {
    private final WorkbookOutput owner;
    private final MemoryStream2[] cells;
    private final List<MemoryStreamItem> items;
    private final int startIndex;
    private final int endIndex;

    public CellCollection(WorkbookOutput owner, int startIndex, int endIndex) {
        // An empty range (equal bounds) is rejected as well as a reversed one; for example, bounds
        // 5 and 8 give three cells for indices 5, 6 and 7.
        if (endIndex <= startIndex) {
            throw new ArgumentException();
        } else {
            this.owner = owner;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            int count = endIndex - startIndex;
            this.cells = new MemoryStream2[count];
            this.items = new List<>(count);
            // Every slot gets a fresh stream at construction, so getCell never returns null for an
            // index inside the range.
            this.initCells();
        }
    }

    private void initCells() {
        for (int i = 0; i < this.cells.length; ++i) {
            this.cells[i] = new MemoryStream2();
        }

    }

    public final WorkbookOutput getOwner() {
        return owner;
    }

    public final MemoryStream2 getCell(int index) {
        // Index 6 with startIndex 5 reads slot 1; an index outside the range overruns the array
        // and throws.
        return cells[index - startIndex];
    }

    public final List<MemoryStreamItem> getItems() {
        return items;
    }

    @Override
    public final void dispose() {
        MemoryStream2[] cells = this.cells;
        for (MemoryStream2 cell : cells) {
            cell.dispose();
        }

        // Items are disposed after the cells; the finally block disposes the iterator only when it
        // is itself IDisposable.
        Iterator<MemoryStreamItem> iterator = this.items.iterator();

        try {
            while(iterator.hasNext()) {
                MemoryStreamItem item = (MemoryStreamItem)iterator.next();
                item.dispose();
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }

        }

        // The owner is disposed last, so disposing this collection also disposes the
        // WorkbookOutput passed to the constructor.
        this.owner.dispose();
    }
}
