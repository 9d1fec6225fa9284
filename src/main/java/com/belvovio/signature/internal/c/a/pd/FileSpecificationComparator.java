/*
 * Orders file specifications by a list of sort keys, each with its own direction flag. When both
 * specifications carry a non-empty collection item, each key is looked up as a typed field in
 * those items; otherwise each key is read from the file parameters as a size, a creation date or a
 * date. Keys are tried in order and the first nonzero comparison decides, so later keys only break
 * ties. The raw Comparator entry point casts both arguments, so it accepts only FileSpecification
 * objects.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Comparator;

class FileSpecificationComparator implements Comparator {
    /**
     * Parallel arrays: getNames()[i] is a key and getFlags()[i] is true for ascending order or
     * false to reverse that key.
     */
    private final ElementAttributes sortKeys;

    public FileSpecificationComparator(ElementAttributes sortKeys) {
        this.sortKeys = sortKeys;
    }

    public final int compareSpecifications(FileSpecification left, FileSpecification right) {
        // A null on either side counts as equal rather than throwing.
        if (left == null || right == null) return 0;
        // If only one side has collection items, both sides fall back to the parameter comparison.
        if (!left.getCollectionItem().isEmpty() && !right.getCollectionItem().isEmpty()) {
            return compareCollectionItems(left, right);
        }
        return compareParams(left, right);
    }

    private int compareCollectionItems(FileSpecification left, FileSpecification right) {
        for (int i = 0; i < sortKeys.getNames().length; i++) {
            final String name = sortKeys.getNames()[i];
            int r = 0;
            // A key missing from either item is skipped rather than used to order the items.
            if (left.getCollectionItem().hasName(name) && right.getCollectionItem().hasName(name)) {
                r = compareItems(left.getCollectionItem(),
                        right.getCollectionItem(), name, sortKeys.getFlags()[i]);
            }
            if (r != 0) return r;
        }
        return 0;
    }

    /**
     * Tries double, int, text and date-time in that order and uses the first type that both items
     * hold for the key. The one-element r array carries the result out of each helper. If no type
     * matches, r[0] stays 0 and the items tie.
     */
    private int compareItems(CollectionItem left, CollectionItem right, String name, boolean order) {
        int r[] = new int[]{0};
        if (compareDoubles(left, right, name, r)) return order ? r[0] : (-r[0]);
        if (compareInts(left, right, name, r)) return order ? r[0] : (-r[0]);
        if (compareTexts(left, right, name, r)) return order ? r[0] : (-r[0]);
        if (compareDateTimes(left, right, name, r)) return order ? r[0] : (-r[0]);

        return order ? r[0] : (-r[0]);
    }

    private boolean compareDateTimes(CollectionItem left, CollectionItem right, String name, int r[]) {
        CollectionItem.Value rv = null, lv = null;
        // The single-element arrays act as out-parameters for the tryGet calls; each helper resets
        // r[0] first so that a failed attempt leaves no stale result.
        r[0] = 0;
        CollectionItem.Value holder[] = new CollectionItem.Value[]{lv};
        if (left.tryGetDateTimeValue(name, holder)) {
            lv = holder[0];
            holder = new CollectionItem.Value[]{rv};
            if (right.tryGetDateTimeValue(name, holder)) {
                rv = holder[0];
                r[0] = ((DateHelper) lv.getData()).compareTo(((DateHelper) rv.getData()).getValue());
                return true;
            }
        }
        return false;
    }

    private boolean compareInts(CollectionItem left, CollectionItem right, String name, int r[]) {
        CollectionItem.Value rv = null, lv = null;
        r[0] = 0;
        CollectionItem.Value holder[] = new CollectionItem.Value[]{lv};
        if (left.tryGetIntValue(name, holder)) {
            lv = holder[0];
            holder = new CollectionItem.Value[]{rv};
            if (right.tryGetIntValue(name, holder)) {
                rv = holder[0];
                r[0] = IntParser.compare(((Integer)lv.getData()), ((Integer)rv.getData()));
                return true;
            }
        }
        return false;
    }

    private boolean compareDoubles(CollectionItem left, CollectionItem right, String name, int r[]) {
        CollectionItem.Value rv = null, lv = null;
        r[0] = 0;
        CollectionItem.Value holder[] = new CollectionItem.Value[]{lv};
        if (left.tryGetDoubleValue(name, holder)) {
            lv = holder[0];
            holder = new CollectionItem.Value[]{rv};
            if (right.tryGetDoubleValue(name, holder)) {
                rv = holder[0];
                r[0] = DoubleParser.compare((Double)lv.getData(), (Double)rv.getData());
                return true;
            }
        }
        return false;
    }

    private boolean compareTexts(CollectionItem left, CollectionItem right, String name, int r[]) {
        CollectionItem.Value lv = null, rv = null;
        r[0] = 0;
        CollectionItem.Value holder[] = new CollectionItem.Value[]{lv};
        if (left.tryGetTextValue(name, holder)) {
            lv = holder[0];
            holder = new CollectionItem.Value[]{rv};
            if (right.tryGetTextValue(name, holder)) {
                rv = holder[0];
                // Ordinal comparison by character code, so case is not folded and "B" sorts before
                // "a".
                r[0] = StringHelper.compareOrdinal((String) lv.getData(), (String) rv.getData());
                return true;
            }
        }
        return false;
    }

    private int compareParams(FileSpecification left, FileSpecification right) {
        for (int i = 0; i < sortKeys.getNames().length; i++) {
            final String name = sortKeys.getNames()[i];
            int r = 0;
            // Only the exact spellings size and Size select the size.
            if (StringHelper.isEqual(name, "size") || StringHelper.isEqual(name, "Size")) {
                r = IntParser.compare(left.getParams().getSize(), right.getParams().getSize());
            } else {
                // A key selects the creation date only when it contains creat or Creat and also
                // date or Date, as CreationDate does; any other key, even one containing neither,
                // compares the plain date.
                if (!(name.contains("creat") || name.contains("Creat")) ||
                        !(name.contains("date") || name.contains("Date"))) {
                    r = left.getParams().getDateValue().compareTo(right.getParams().getDateValue().getValue());
                } else {
                    r = left.getParams().getCreationDateValue().compareTo(right.getParams().getCreationDateValue().getValue());
                }
            }
            if (r != 0) {
                // Example: with flags[i] false, the negative result for sizes 10 and 20 becomes
                // positive, so larger sizes sort first.
                return sortKeys.getFlags()[i] ? r : (-r);
            }
        }
        return 0;
    }

    @Override
    public int compare(Object x, Object y) {
        return compareSpecifications((FileSpecification) x, (FileSpecification) y);
    }
}
