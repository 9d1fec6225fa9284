package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.content.ZOrdered;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ICollection;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lk;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l6u;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;

import java.util.Comparator;

/// <summary>
/// Represents the collection of the objects within the annotation.
/// </summary>
public class NodeCollection2 implements ICollection {
    /**
     * Insertion order is the node order until sortByZOrder rearranges it.
     */
    private List<ApsNode> nodes = new List<ApsNode>();

    public lk<ApsNode> iterator() {
        return nodes.iterator();
    }

    public CellIterator getIterator() {
        return iterator();
    }

    /// <summary>
    /// Removes the first occurrence of a specific object from the <see cref="ICollection`1" /> .
    /// </summary>
    /// <param name="item"></param>
    /// <returns></returns>
    public boolean removeNode(ApsNode item) {
        return nodes.removeItem(item);
    }

    /// <summary>
    /// Gets the number of elements contained in the <see cref="ICollection`1" />.
    /// </summary>
    public int size() {
        return nodes.size();
    }

    /// <summary>
    /// Gets a value indicating whether the <see cref="ICollection`1" /> 
    /// is read-only.
    /// </summary>
    public boolean isReadOnly() {
        return false;
    }

    /// <summary>
    /// Adds an item to the <see cref="ICollection`1" />.
    /// </summary>
    /// <param name="item"></param>
    public void addNode(ApsNode item) {
        nodes.addItem(item);
    }

    /// <summary>
    /// Removes all items from the <see cref="ICollection`1" />.
    /// </summary>
    public void clear() {
        nodes.clear();
    }

    /// <summary>
    /// Determines whether the <see cref="ICollection`1" /> 
    /// contains a specific value.
    /// </summary>
    /// <param name="item"></param>
    /// <returns></returns>
    public boolean containsNode(ApsNode item) {
        return nodes.containsItem(item);
    }

    /// <summary>
    /// Copies the elements of the <see cref="ICollection`1" /> to an
    /// <see cref="Array" />, starting at a particular
    /// <see cref="Array" /> index.
    /// </summary>
    /// <param name="array"></param>
    /// <param name="arrayIndex"></param>
    public void copyTo(ApsNode[] array, int arrayIndex) {
        nodes.copyToTArray(array, arrayIndex);
    }

    /// <summary>
    /// Gets the <see cref="ApsNode"/> with the specified index.
    /// </summary>
    /// <param name="i"></param>
    /// <returns></returns>
    public ApsNode getNode(int i) {
        return nodes.get_Item(i);
    }

    /// <summary>
    /// Sets the <see cref="ApsNode"/> with the specified index.
    /// </summary>
    /// <param name="i"></param>
    /// <param name="value"></param>
    public void setNode(int i, ApsNode value) {
        nodes.set_Item(i, value);
    }

    public ApsNode[] toArray() {
        ApsNode[] temp = new ApsNode[nodes.size()];
        // The returned array is a new one sized to the current count, so later changes to the
        // collection do not resize it.
        copyTo(temp, 0);
        return temp;
    }

    /// <summary>
    /// Sorts nodes by their Z-Order property.
    /// </summary>
    public void sortByZOrder() {
        // Only ZOrdered nodes move, and they are written back into the slots ZOrdered nodes held
        // before. Other nodes keep their positions. For example, [A z=2, B plain, C z=1] becomes
        // [C, B, A].
        List<IndexedEntry> temp = new List<IndexedEntry>();
        List<Integer> indices = new List<Integer>();

        // copy only items that support Z-Order sorting
        for (int i = 0; i < nodes.size(); i++) {
            // Nodes for which the conversion gives null do not take part in the sort.
            ZOrdered node = TypeConverter.convert(nodes.get_Item(i), ZOrdered.class);
            if (node != null) {
                indices.addItem(i);
                temp.addItem(new IndexedEntry(node, i));
            }
        }

        // Two zero Z-Order entries always keep their original order. Two entries with equal
        // non-zero Z-Order compare as 0, so their order is left to the sort.
        temp.sort(new ZOrderComparator());

        for (int i = 0; i < temp.size(); i++) {
            IndexedEntry entry = temp.get_Item(i);
            // The slot indices were recorded in ascending order, so the i-th sorted entry fills
            // the i-th original ZOrdered slot.
            setNode(indices.get_Item(i), (ApsNode)entry.node);
        }
    }

    public boolean removeItem(Object item) {
        // The untyped overloads cast their argument, so an object that is not an ApsNode throws
        // ClassCastException.
        return removeNode((ApsNode) item);
    }

    public void copyToTArray(Object[] n, int i) {
        copyTo((ApsNode[]) n, i);
    }

    public boolean containsItem(Object item) {
        return containsNode((ApsNode) item);
    }

    public void addItem(Object item) {
        addNode((ApsNode) item);
    }

    private static class IndexedEntry {
        /**
         * This is the same object as the ApsNode it came from, and it is cast back when written
         * into the list.
         */
        public ZOrdered node;
        public int index;

        public IndexedEntry(ZOrdered node, int index) {
            this.node = node;
            this.index = index;
        }
    }

    private static class ZOrderComparator implements Comparator {

        /// <summary>
        /// Compares two entries by Z-Order; entries that both have zero Z-Order
        /// are ordered by their initial index.
        /// </summary>
        /// <param name="x"></param>
        /// <param name="y"></param>
        /// <returns></returns>
        public int compareEntries(IndexedEntry x, IndexedEntry y) {
            // two items with zero Z-Order keep their initial order
            if (x.node.getZOrder() == 0 && y.node.getZOrder() == 0) {
                return l6u.lI(x.index, y.index);
            } else {
                // A zero compared with a non-zero value is ordered by value, so negative Z-Orders
                // sort before zero entries and positive ones after.
                return x.node.getZOrder() == y.node.getZOrder()
                        ? 0
                        : l6u.lI(x.node.getZOrder(), y.node.getZOrder());
            }
        }

        public int compare(Object o1, Object o2) {
            return compareEntries((IndexedEntry)o1, (IndexedEntry)o2);
        }
    }
}
