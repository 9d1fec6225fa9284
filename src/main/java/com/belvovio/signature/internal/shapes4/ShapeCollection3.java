/*
 * Keeps a chart's shape entries in one list and works out the order they are laid out in.
 * sortedEntries splits the entries by kind and by whether their linked text is secondary. It may
 * reverse runs within those lists, then merges and sorts the kind 1 lists with EntryComparer and
 * appends the kind 2 lists unsorted. Lookups, counts and commitAll walk the list in stored order.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.Collections;

class ShapeCollection3 extends CollectionBase implements IDrawingList {
    private ChartModel sheet;

    ShapeCollection3(ChartModel sheet) {
        this.sheet = sheet;
    }

    /**
     * An index at or past the count gives null rather than an error; get follows the same rule.
     */
    public ShapeFormat3 getEntry(int index) {
        ShapeFormat3 result;
        if (index < this.getCount()) {
            result = (ShapeFormat3) this.InnerList.get(index);
        } else {
            result = null;
        }

        return result;
    }

    @Override
    public FormatBase createEntry(int index) {
        // The index only goes to the new entry's constructor; the entry is always appended at the
        // end of the list.
        ShapeFormat3 entry = new ShapeFormat3(this.sheet, this.sheet.getParent(), index);
        com.belvovio.signature.internal.system.collections.ListUtil.add(this.InnerList, entry);
        return entry;
    }

    void addEntry(ShapeFormat3 entry) {
        com.belvovio.signature.internal.system.collections.ListUtil.add(this.InnerList, entry);
    }

    int countHidden() {
        int count = 0;

        for (ShapeFormat3 shape : this.InnerList) {
            if (!shape.isVisible()) {
                ++count;
            }
        }

        return count;
    }

    ShapeFormat3 findById(int id) {
        for (ShapeFormat3 entry : this.InnerList) {
            if (entry.getId() == id) {
                return entry;
            }
        }

        return null;
    }

    ArrayList<ShapeFormat3> sortedEntries(boolean groupValues, boolean reverseValues, boolean reverseCategories) {
        ArrayList valueShapes = this.collectByKind(1, false);
        ArrayList  categoryShapes = this.collectByKind(1, true);
        ArrayList valueLabels = this.collectByKind(2, false);
        ArrayList categoryLabels = this.collectByKind(2, true);

        boolean swapped = this.sheet.getValueAxis().isReversed();
        boolean sorted = this.sheet.getCategoryAxis().isReversed();

        int ordering = 1;

        ArrayList chartOptions = this.sheet.getSeriesCollection().getItems();

        // When the first series is secondary, the secondary lists come first in the result;
        // otherwise the others do.
        if (chartOptions.size() > 0 && ((ChartOptions) chartOptions.get(0)).isSecondary()) {
            ordering = 0;
        }

        boolean reversedValues = this.containsRotated(valueShapes);
        boolean reversedCategories = this.containsRotated(categoryShapes);
        // Without reverseValues, runs are reversed only when groupValues is set and some entry has
        // rotated text. With reverseValues, every run is reversed unless an entry is rotated or
        // the value axis is already reversed. The kind 2 list is reversed in the same cases, and
        // categories follow the same rule with the category axis.
        if (!reverseValues) {
            if (reversedValues && groupValues) {
                valueShapes = this.groupRuns(valueShapes, true);
                Collections.reverse(valueLabels);
            }
        } else if (!reversedValues && !swapped) {
            valueShapes = this.groupRuns(valueShapes, false);
            Collections.reverse(valueLabels);
        }

        if (!reverseCategories) {
            if (reversedCategories && groupValues) {
                categoryShapes = this.groupRuns(categoryShapes, true);
                Collections.reverse(categoryLabels);
            }
        } else if (!reversedCategories && !sorted) {
            categoryShapes = this.groupRuns(categoryShapes, false);
            Collections.reverse(categoryLabels);
        }

        ArrayList<ShapeFormat3> results = new ArrayList<ShapeFormat3>();
        if (ordering != 0) {
            com.belvovio.signature.internal.system.collections.ListUtil.addRange(results, valueShapes);
            com.belvovio.signature.internal.system.collections.ListUtil.addRange(results, categoryShapes);
            // Only the kind 1 entries are sorted, since the kind 2 lists are added after the sort
            // and keep their order.
            this.insertionSort(results);
            com.belvovio.signature.internal.system.collections.ListUtil.addRange(results, valueLabels);
            com.belvovio.signature.internal.system.collections.ListUtil.addRange(results, categoryLabels);
        } else {
            com.belvovio.signature.internal.system.collections.ListUtil.addRange(results, categoryShapes);
            com.belvovio.signature.internal.system.collections.ListUtil.addRange(results, valueShapes);
            this.insertionSort(results);
            com.belvovio.signature.internal.system.collections.ListUtil.addRange(results, categoryLabels);
            com.belvovio.signature.internal.system.collections.ListUtil.addRange(results, valueLabels);
        }

        return results;
    }

    /**
     * An insertion sort: the part before idx stays sorted. When the entry at idx compares below
     * the one before it, insertAt moves it back into that part. Entries that compare equal keep
     * their order.
     */
    private void insertionSort(ArrayList<ShapeFormat3> elements) {
        if (elements.size() < 2) {
            return;
        }

        for (int idx = 1; idx < elements.size(); ++idx) {
            ShapeFormat3 current = elements.get(idx - 1);
            ShapeFormat3 next = elements.get(idx);
            if ((new EntryComparer()).compare(current, next) > 0) {
                insertAt(next, elements, idx - 1);
            }
        }
    }

    // Moves the item found at index + 1 back to its place among the entries before it.
    private void insertAt(ShapeFormat3 item, ArrayList<ShapeFormat3> collection, int index) {
        // The item is already known to be smaller than the single earlier entry, so it goes to the
        // front.
        if (index == 0) {
            collection.remove(index + 1);
            collection.add(0, item);
            return;
        }

        for (int i = index; i >= 0; --i) {
            ShapeFormat3 itemAt = collection.get(i);
            int comparison = (new EntryComparer()).compare(itemAt, item);
            // On an equal or smaller key the item goes just after that entry.
            if (comparison <= 0) {
                // The item is removed first because it sits at index + 1, at or after the
                // insertion point. With keys 1, 3, 5, 2 and index 2, the scan passes 5 and 3,
                // stops at 1, and the list becomes 1, 2, 3, 5.
                collection.remove(index + 1);
                collection.add(i + 1, item);
                return;
            }
        }

        // No earlier entry was smaller or equal, so the item becomes the first.
        collection.remove(index + 1);
        collection.add(0, item);
    }

    // Splits the entries into runs sharing a group and reverses each run as needed.
    private ArrayList<ShapeFormat3> groupRuns(ArrayList<ShapeFormat3> elements, boolean sort) {
        // A run lasts while the group id matches that of the run's first entry, so a group that
        // appears again later starts a new run. For groups A, A, B with sort false the result is
        // a2, a1, b1. With sort true, a run is reversed only when it holds rotated text.
        ArrayList<ArrayList> nodes = new ArrayList<ArrayList>();
        if (elements.size() > 0) {
            ChartOptions current = elements.get(0).getLinkedText();
            ArrayList<ShapeFormat3> node1 = new ArrayList<ShapeFormat3>();
            com.belvovio.signature.internal.system.collections.ListUtil.add(node1, elements.get(0));
            com.belvovio.signature.internal.system.collections.ListUtil.add(nodes, (Object) node1);

            for (int i = 1; i < elements.size(); ++i) {
                ShapeFormat3 element = elements.get(i);
                if (element.getLinkedText().getGroupId() == current.getGroupId()) {
                    com.belvovio.signature.internal.system.collections.ListUtil.add(nodes.get(nodes.size() - 1), elements.get(i));
                } else {
                    current = element.getLinkedText();
                    ArrayList<ShapeFormat3> node = new ArrayList<ShapeFormat3>();
                    com.belvovio.signature.internal.system.collections.ListUtil.add(node, elements.get(i));
                    com.belvovio.signature.internal.system.collections.ListUtil.add(nodes, (Object) node);
                }
            }

            ArrayList<ShapeFormat3> results = new ArrayList<ShapeFormat3>();

            for (int i = 0; i < nodes.size(); ++i) {
                ArrayList target = nodes.get(i);
                boolean value = this.containsRotated(target);
                if (!sort || value) {
                    Collections.reverse(target);
                }

                com.belvovio.signature.internal.system.collections.ListUtil.addRange(results, target);
            }

            return results;
        } else {
            // An empty input is returned as the same list object.
            return elements;
        }
    }

    /**
     * Entries keep collection order, and linked text is read only for entries of the requested
     * kind.
     */
    private ArrayList<ShapeFormat3> collectByKind(int kind, boolean isLinkedText) {
        ArrayList<ShapeFormat3> result = new ArrayList<ShapeFormat3>();

        for (int index = 0; index < this.getCount(); ++index) {
            ShapeFormat3 current = this.getEntry(index);
            if (current.getKind() == kind && current.getLinkedText().isSecondary() == isLinkedText) {
                com.belvovio.signature.internal.system.collections.ListUtil.add(result, current);
            }
        }

        return result;
    }

    private boolean containsRotated(ArrayList<ShapeFormat3> elements) {
        for (int index = 0; index < elements.size(); ++index) {
            ShapeFormat3 current = elements.get(index);
            if (current.getLinkedText().isRotated() || current.getLinkedText().isRotatedVertically()) {
                return true;
            }
        }

        return false;
    }

    public void insertEntry(int index, ShapeFormat3 entry) {
        this.InnerList.add(index, entry);
    }

    /**
     * True at the first kind 2 entry, or at a kind 1 entry whose linked text has a special layout.
     * A null list gives false.
     */
    boolean hasSpecialEntries() {
        if (this.InnerList == null) {
            return false;
        }

        for (ShapeFormat3 shape : this.InnerList) {
            if (shape.getKind() == 2) {
                return true;
            }

            if (shape.getKind() == 1 && shape.getLinkedText().hasSpecialLayout()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Changes are applied in list order. An exception from one entry ends the loop, so the entries
     * after it are left unapplied.
     */
    void commitAll() throws Exception {
        for (ShapeFormat3 shape : this.InnerList) {
            shape.applyChanges();
        }

    }

    @Override
    public Object get(int index) {
        return this.getEntry(index);
    }
}
