package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.slides.IGenericCloneable;
import com.belvovio.signature.internal.slides.PptEditException;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

import java.util.Iterator;

/**
 * Represents a collection of tab stops.
 */
public final class TabStopCollection implements IGenericEnumerable<TabStopPosition>, IGenericCloneable, Cloneable {
    ///#region Fields

    // the actual collection of tabs.
    private SortedList<Short, TabStopPosition> tabStops = new SortedList<Short, TabStopPosition>();

    ///#endregion

    ///#region Constructors

    /**
     * Initializes an instance of the {@link TabStopCollection} class.
     */
    public TabStopCollection() {
    }

    /**
     * Initializes an instance of the {@link TabStopCollection} class.
     * Creates a new TabStopCollection using a Binary Reader.
     *
     * @param reader a BinaryReader containing the record information.
     */
    public TabStopCollection(BinaryReader reader) {
        readTabStops(reader);
    }

    ///#endregion

    ///#region Tab Position Methods

    /**
     * Adds a tab stop marker to the collection.
     *
     * @param tabStop the tab position to add.
     * @return an integer index value of the item.
     */
    public final int addTabStop(TabStopPosition tabStop) {
        if (tabStop.getOwner() != null) {
            throw new PptEditException("Can't add already used tab");
        }
        tabStop.setOwner(this);

        if (tabStops.containsKey(tabStop.getType())) {
            if (tabStops.get_Item(tabStop.getType()).getOffset() == 0) {
                tabStops.set_Item(tabStop.getType(), tabStop);
            }
        } else {
            tabStops.set_Item(tabStop.getType(), tabStop);
        }

        return tabStops.indexOfKey(tabStop.getType());
    }

    /**
     * Reads tab stops from a stream.
     *
     * @param reader the byte reader.
     */
    final void readTabStops(BinaryReader reader) {
        int tabCount = (int) reader.readUInt16();

        tabStops.clear();
        for (int i = 0; i < (tabCount & 0xffff); i++) {
            addTabStop(new TabStopPosition(reader));
        }
    }

    /**
     * Writes tab stops to a stream.
     *
     * @param writer the BinaryWriter.
     */
    final void writeTabStops(BinaryWriter writer) {
        writer.getBaseStream().getPosition();

        writer.write(tabStops.size() & 0xffff);

        Iterator iterator = tabStops.getValues().iterator();
        try {
            while (iterator.hasNext()) {
                ((TabStopPosition) iterator.next()).write(writer);
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    ///#endregion

    ///#region Properties

    /**
     * Gets the record byte size.
     */
    final int getRecordSize() {
        return (int) (2 + 4 * tabStops.size());
    }

    ///#endregion

    ///#region Methods

    /**
     * Compares two tab collections to determine if they have the same set of tabstops.
     *
     * @param other the tab collection.
     * @return if they have the same set of tabstops return true.
     */
    final boolean hasSameTabStops(TabStopCollection other) {
        if (tabStops.size() != other.tabStops.size()) {
            return false;
        }

        for (int i = 0; i < tabStops.size(); i++) {
            TabStopPosition tab = tabStops.getValues().get_Item(i);
            TabStopPosition otherTab = other.tabStops.getValues().get_Item(i);

            if (tab.getType() != otherTab.getType() || tab.getOffset() != otherTab.getOffset()) {
                return false;
            }
        }

        return true;
    }

    ///#endregion

    /**
     * Returns an enumerator that iterates through the collection.
     *
     * @return the IGenericEnumerator object.
     */
    @Override
    public final IGenericEnumerator<TabStopPosition> iterator() {
        return tabStops.getValues().iterator();
    }

    ///#region IGenericCloneable

    public final TabStopCollection copy() {
        return (TabStopCollection) cloneTabStops();
    }

    protected Object cloneTabStops() {
        try {
            TabStopCollection copy = (TabStopCollection) super.clone();
            SortedList<Short, TabStopPosition> newTabs = new SortedList<Short, TabStopPosition>();

            Iterator iterator = tabStops.iterator();
            while (iterator.hasNext()) {
                newTabs.addItem((KeyValuePair<Short, TabStopPosition>) iterator.next());
            }

            ((IGenericEnumerator) iterator).dispose();

            copy.tabStops = newTabs;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    ///#endregion

    @Override
    public Object cloneT() {
        return copy();
    }
}
