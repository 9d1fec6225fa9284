/*
 * Collects a PDF's cross-reference sections keyed by byte offset and merges them into one combined
 * table and trailer. Parsing first calls startUpdate for each section, then addResource and
 * setTrailer, which act on the section most recently started. rebuildChain then follows the Prev
 * links back from a given xref offset and merges those sections, oldest first, into currentUpdate.
 * If that offset is not a known section, it merges every section in ascending offset order
 * instead. It runs once per instance.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfdocument;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.objects.ReferenceKey;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class IncrementalUpdates {

    /**
     * Section most recently created by startUpdate; addResource, setTrailer and getResourceMap all
     * act on it.
     */
    private CrossReferenceTable trailer;
    /**
     * Merged result of rebuildChain; null until that runs, and once set it blocks any later
     * rebuild.
     */
    private CrossReferenceTable currentUpdate;
    private final Dictionary<Long, CrossReferenceTable> updatesByOffset;

    /**
     * Returns the merged trailer, so it is null until rebuildChain has run.
     */
    public final DictionaryObject getTrailer() {
        if (currentUpdate != null)
            return currentUpdate.getTrailer();

        return null;
    }

    /**
     * Offsets of the latest started section only, not the merged table; before any startUpdate a
     * fresh empty dictionary is returned and anything added to it is not kept.
     */
    public final Dictionary<ReferenceKey, Long> getResourceMap() {
        if (trailer != null)
            return trailer.getOffsets();

        return new Dictionary<ReferenceKey, Long>();
    }

    public IncrementalUpdates()
    {
        updatesByOffset = new Dictionary<Long, CrossReferenceTable>();
    }

    public final void rebuildChain(long xrefPosition)
    {
        if (currentUpdate != null)
            return;

        currentUpdate = new CrossReferenceTable();
        currentUpdate.setTrailer(new DictionaryObject());

        CrossReferenceTable entryXref = null;
        if (updatesByOffset.containsKey(xrefPosition))
            entryXref = updatesByOffset.get_Item(xrefPosition);

        List<Long> updateChain = new List<Long>();
        if (entryXref == null)
        {
            updateChain.addRange(updatesByOffset.getKeys());
            // Fallback when the entry offset is not a registered section: every section, ordered
            // by ascending offset.
            updateChain.sort();
        }
        else
        {
            updateChain = collectChain(xrefPosition, entryXref);
        }

        Iterator<Long> iterator = updateChain.iterator();
        try
        {
            while (iterator.hasNext())
            {
                long position = TypeHelper.unbox(iterator.next(), long.class).longValue();
                if (updatesByOffset.containsKey(position))
                {
                    CrossReferenceTable update = updatesByOffset.get_Item(position);
                    // Each section's trailer is merged into the combined trailer before its
                    // offsets are merged, and sections are applied in chain order, oldest first.
                    if (update.getTrailer() != null)
                        currentUpdate.getTrailer().mergeFrom(update.getTrailer());

                    currentUpdate.mergeFrom(update);
                }
            }
        }
        finally
        {
            if (TypeHelper.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
    }

    private List<Long> collectChain(long xrefPosition, CrossReferenceTable entryXref)
    {
        CrossReferenceTable nextUpdate = entryXref;
        List<Long> updateChain = new List<Long>();
        updateChain.addItem(xrefPosition);

        while (nextUpdate.getTrailer() != null)
        {
            long xrefPrev = -1;
            PdfObject xYObj = nextUpdate.getTrailer().get(PdfName.PREV);
            if (xYObj != null && TypeHelper.isInstance(xYObj, NumberObject.class))
                xrefPrev = TypeHelper.cast(xYObj, NumberObject.class).getInt();

            if (xrefPrev != -1)
            {
                if (updatesByOffset.containsKey(xrefPrev))
                {
                    nextUpdate = updatesByOffset.get_Item(xrefPrev);
                    updateChain.addItem(xrefPrev);
                    // With sections at 100, 500 and 900 and a chain 900 to 500 to 100, the size
                    // reaches 3 after adding 100 and the walk stops, so a Prev pointing back into
                    // the chain cannot loop forever.
                    if (updateChain.size() >= updatesByOffset.size())
                        // Guards against a cyclic chain of updates.
                        break;

                    continue;
                }
            }

            // Reached when Prev is missing or names an offset with no registered section.
            break;
        }

        // Reversed so the oldest section comes first, e.g. [900, 500, 100] becomes [100, 500,
        // 900].
        updateChain.reverse();

        return updateChain;
    }

    public final void setTrailer(DictionaryObject value)
    {
        // Ignored before the first startUpdate.
        if (trailer != null)
            trailer.setTrailer(value);
    }

    public final void startUpdate(long position)
    {
        trailer = new CrossReferenceTable();
        // The new section becomes the target of later addResource and setTrailer calls.
        updatesByOffset.addItem(position, trailer);
    }

    public final void addResource(ReferenceKey key, long pos)
    {
        if (trailer != null)
            trailer.getOffsets().addItem(key, pos);
    }
}
