/*
 * A document container (type 1016) whose lookups scan its direct children by class and by header
 * instance. getChildOrder exposes a fixed type and instance table to the container.
 * findDrawingObject instead searches the storage root's document stream. getIndexedEntries caches
 * ExtensionRecord children by id the first time it finds any.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.common.api.slides.Collections.Generic.List;
import com.belvovio.signature.internal.common.api.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.common.api.slides.ms.System.IDisposable;

import java.util.Iterator;

public class RecordGroup extends DocumentContainer
{
    // Child ordering as pairs of record type and instance.
    private static final int[] recordTypes = new int[] {
        1007, 0x7FFFFFFF,
        2032, 6,
        4003, 0x7FFFFFFF,
        1059, 0x7FFFFFFF,
        1017, 0,
        4057, 0x7FFFFFFF,
        1059, 0x7FFFFFFF,
        1036, 0x7FFFFFFF,
        2032, 1,
        4026, 3,
        5000, 0x7FFFFFFF,
        1038, 0x7FFFFFFF,
        1039, 0x7FFFFFFF,
        1054, 0x7FFFFFFF,
        1053, 0x7FFFFFFF,
        1052, 0x7FFFFFFF,
        11021, 0x7FFFFFFF,
        11019, 0x7FFFFFFF,
        4026, 2
    };
    
    /**
     * Stays null until getIndexedEntries finds at least one ExtensionRecord.
     */
    private SortedList<Integer, ExtensionRecord> indexCache = null;
    
    public RecordGroup()
    {
        getHeader().setType(1016);
    }
    
    /**
     * The instance is compared as a short, so 65538 matches instance 2. Returns a copy of the
     * first match rather than the child itself, and null when nothing matches.
     */
    public final TextMasterStyleAtom findByType(int instance)
    {
        for (int i = 0; i < getChildren().size(); i++)
        {
            TextMasterStyleAtom atom = TypeHelper.tryCast(getChildren().get_Item(i), TextMasterStyleAtom.class);
            if ((atom != null) && (atom.getHeader().getInstance() == (short)instance))
            {
                return (TextMasterStyleAtom)atom.copy();
            }
        }
        return null;
    }
    
    /**
     * Returns null when there is no storage root, no document stream, or no child whose low 16
     * type bits are 4013 with header instance groupIndex. The first match wins, and the cast
     * expects that child to be an ItemListRecord2.
     */
    public final ItemListRecord2 findDrawingObject(int groupIndex)
    {
        ItemListRecord2 tag = null;
        PptStorageRoot root = getStorageRoot();
        if (root != null)
        {
            ChildrenRecord documents = root.getDocumentStream();
            if (documents != null)
            {
                Iterator iterator = documents.getChildren().iterator();
                try
                {
                    while (iterator.hasNext())
                    {
                        Record item = (Record)iterator.next();
                        if (((item.getType()  & 0xFFFF) == 4013) && (item.getHeader().getInstance() == groupIndex))
                        {
                            tag = (ItemListRecord2)item;
                            break;
                        }
                    }
                }
                finally
                {
                    // Runs on break and on exception alike, and disposes the iterator only when it
                    // implements IDisposable.
                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                    {
                        ((IDisposable)iterator).dispose();
                    }
                }
            }
        }
        return tag;
    }

    @Override
    protected int[] getChildOrder()
    {
        return recordTypes;
    }
    
    /**
     * Instance 2 is shared with setText, and an absent atom reads as the empty string.
     */
    public final String getText()
    {
        NamedStringAtom atom = findAtom((short)2);
        return (atom != null) ? atom.getName() : "";
    }
    public final void setText(String value)
    {
        setAtomText((short)2, value);
    }
    
    /**
     * Collects only ColorSchemeAtom children with instance 6, in child order, and returns an empty
     * array when there are none.
     */
    public final ColorSchemeAtom[] getBrushes()
    {
        List<ColorSchemeAtom> buffer = new List<ColorSchemeAtom>();
        for (int i = 0; i < getChildren().size(); i++)
        {
            ColorSchemeAtom atom = (ColorSchemeAtom)TypeHelper.tryCast(getChildren().get_Item(i), ColorSchemeAtom.class);
            if (atom != null && atom.getHeader().getInstance() == 6)
            {
                buffer.addItem(atom);
            }
        }
        return (ColorSchemeAtom[])buffer.toArray(new ColorSchemeAtom[0]);
    }
    
    /**
     * Collects every TextMasterStyleAtom child whatever its instance, as the children themselves,
     * unlike findByType, which returns a copy.
     */
    public final TextMasterStyleAtom[] getShapes()
    {
        List<TextMasterStyleAtom> buffer = new List<TextMasterStyleAtom>();
        for (int i = 0; i < getChildren().size(); i++)
        {
            TextMasterStyleAtom atom = (TextMasterStyleAtom)TypeHelper.tryCast(getChildren().get_Item(i), TextMasterStyleAtom.class);
            if (atom != null)
            {
                buffer.addItem(atom);
            }
        }
        return (TextMasterStyleAtom[])buffer.toArray(new TextMasterStyleAtom[0]);
    }
    
    /**
     * A null result from findChild passes through the cast unchanged.
     */
    public final Record1059 getPalette()
    {
        return (Record1059)findChild(1059);
    }
    
    /**
     * Built once, from the children present at the first call that finds an ExtensionRecord, and
     * later changes to the children are not reflected. With no ExtensionRecord children it returns
     * null and scans again on each call.
     */
    public final SortedList<Integer, ExtensionRecord> getIndexedEntries()
    {
        if (indexCache == null)
        {
            for (int i = 0; i < getChildren().size(); i++)
            {
                ExtensionRecord ext = (ExtensionRecord)TypeHelper.tryCast(getChildren().get_Item(i), ExtensionRecord.class);
                if (ext != null)
                {
                    if (indexCache == null)
                    {
                        indexCache = new SortedList<Integer, ExtensionRecord>();
                    }
                    indexCache.addItem(ext.getId(), ext);
                }
            }
        }
        return indexCache;
    }
}
