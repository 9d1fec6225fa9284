/*
 * Gathers header info from the tags of a TiffOptions2 object. It keeps only tags whose id is
 * 34377, asks TagFilter for the path resources of each kept tag, and concatenates them in tag
 * order into one list.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.graphics.pathresources;

import com.belvovio.signature.internal.tiff.TiffTag;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.thirdparty.imaging.core.graphics.errors.ArgumentNullException2;
import com.belvovio.signature.internal.imaging.codec.utils.TagFilter;
import com.belvovio.signature.internal.tiff3.TiffOptions2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Collection2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class RecordListReader {
    private final TiffOptions2 options;

    /**
     * A null options object is refused here, so readRecords never meets one.
     */
    public RecordListReader(TiffOptions2 options) {
        if (options == null) {
            throw new ArgumentNullException2("options");
        }
        this.options = options;
    }

    public final ItemList2<HeaderInfo> readRecords() {
        ItemList2<HeaderInfo> result = new ItemList2<HeaderInfo>();
        // The raw iterator is kept so the finally block can dispose it even when a cast or
        // extraction throws.
        Iterator iterator = this.openRecordIterator().getIterator();
        try {
            while (iterator.hasNext()) {
                TiffTag entry = (TiffTag) iterator.next();
                result.addRange(TagFilter.collectPathResources(entry));
            }
        } finally {
            // Only iterators that implement Disposable are disposed; others are simply dropped.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

        return result;
    }

    private Collection2<TiffTag> openRecordIterator() {
        // The tags are read and filtered afresh on each call, so readRecords reflects the options
        // as they are when it runs.
        return TagFilter.filterTagsById(SystemArray.fromArray(this.options.getTags()), 34377);
    }
}
