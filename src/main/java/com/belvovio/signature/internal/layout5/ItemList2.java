/*
 * Keeps an ordered list of BinaryRecord items read from a stream and writes them back out in the
 * same order.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

final class ItemList2 implements Iterable<BinaryRecord>
{
    private ArrayList<BinaryRecord> items;
    
    ItemList2() {
        this.items = new ArrayList<BinaryRecord>();
    }
    
    final void readItems(final BaseReader baseReader, final int n, final IWarningCallback warner) throws Exception {
        // Reads until n bytes past the starting position or the stream end, whichever comes first.
        // Records that MergeUtil.readRecord returns as null are skipped.
        final long n2 = baseReader.getStream().getPosition() + n;
        final long min = Math.min(n2, baseReader.getStream().getLength());
        while (baseReader.getStream().getPosition() < min) {
            final BinaryRecord record;
            if ((record = MergeUtil.readRecord(baseReader, warner)) != null) {
                ListUtil.add(this.items, record);
            }
        }
    }
    
    /**
     * Calls readRecord on each item with the writer and returns how far the output position moved;
     * a move from 100 to 164 gives 64. The long difference is cast to int.
     */
    final int applyTo(final RecordWriter recordWriter) throws Exception {
        final long position = recordWriter.getOutput().getPosition();
        final Iterator<BinaryRecord> iterator = this.items.iterator();
        while (iterator.hasNext()) {
            iterator.next().readRecord(recordWriter);
        }
        return (int)(recordWriter.getOutput().getPosition() - position);
    }
    
    @Override
    public final Iterator<BinaryRecord> iterator() {
        return this.items.iterator();
    }
    
    final void addItem(final BinaryRecord binaryRecord) {
        ListUtil.add(this.items, binaryRecord);
    }
    
    /**
     * ArrayList.remove removes only the first equal item, and an absent item is ignored.
     */
    final void removeItem(final BinaryRecord binaryRecord) {
        this.items.remove(binaryRecord);
    }
    
    final BinaryRecord getItem(final int index) {
        return this.items.get(index);
    }
    
    final int getCount() {
        return this.items.size();
    }
}
