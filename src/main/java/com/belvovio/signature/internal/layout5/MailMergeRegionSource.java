/*
 * Wraps a merge data source so that a table with matching mail merge regions in the document is
 * read once and then replayed. On the first moveNext it drains the wrapped source, and for each
 * row a RowCursor captures the values, child tables and nested region sources that a RegionScanner
 * found in the region's fields. reset only rewinds the row index, so nested regions can be merged
 * again for every parent row without re-reading the data. A nested source takes its scanner from
 * its parent's scanner, which caches one scanner per nested region name.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.words.ref.Ref;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.util.ArrayList;
import java.util.Collection;

final class MailMergeRegionSource implements MergeDataSource {
    private MergeDataSource dataSource;
    private MailMerge mailMerge;
    private Iterable<NodeRange3> regions;
    private MailMergeRegionSource parentSource;

    private RegionScanner scanner;

    /**
     * Filled by loadRows on the first moveNext and never reloaded; reset keeps it, so later passes
     * replay the same cursors.
     */
    private ArrayList<RowCursor> rows;
    private RowCursor currentRow;
    /**
     * Index of the next row to hand out; moveNext post-increments it, so after returning row k it
     * holds k+1.
     */
    private int rowIndex;

    /**
     * Identity sentinels compared with ==: missingValue marks a value the data source did not
     * have, which getValue reports as false unlike a stored null, and nestedMarker marks a field
     * name that was added twice.
     */
    private static Object missingValue = new Object();
    private static Object nestedMarker = new Object();

    static final class RowCursor {
        /**
         * Snapshots the owner's current data row, so it must run right after dataSource.moveNext
         * returned true; the three arrays it fills are index-aligned with the scanner's name maps.
         */
        RowCursor(MailMergeRegionSource mergeRegionSource) throws Exception {
            this.owner = mergeRegionSource;

            loadValues();
            loadChildSources();
            loadFieldSources();
        }

        private void loadValues() throws Exception {
            Collection<String> names;
            // A null name collection means the scanner found no such names, so the array stays
            // null.
            if ((names = owner.scanner.getValueNames()) == null) {
                return;
            }

            values = new Object[names.size()];

            int i = 0;
            for (String name : names) {
                Object value;

                Ref<Object> valueRef = new Ref<Object>(null);
                // The false result of getValue, not a null value, decides the sentinel, so a real
                // null field value is kept as null.
                boolean missing = !owner.dataSource.getValue(name, valueRef);
                value = valueRef.get();
                if (missing) {
                    value = missingValue;
                }

                values[i++] = value;
            }
        }

        private void loadChildSources() throws Exception {
            Collection<String> names;
            if ((names = owner.scanner.getChildNames()) == null) {
                return;
            }

            // Initialize child sources in this row.

            childSources = new MergeDataSource[names.size()];

            int i = 0;
            for (String name : names) {
                MergeDataSource source;
                // A source fetched with true is wrapped in CachedRowSource so it reports itself as
                // nested and advances at most once; a name with no source keeps a null slot.
                if ((source = owner.dataSource.getChildSource(name, true)) != null) {
                    source = new RowCursor.CachedRowSource(source);
                }

                childSources[i++] = source;
            }
        }

        private void loadFieldSources() throws Exception {
            Collection<String> names;
            if ((names = owner.scanner.getFieldNames()) == null) {
                return;
            }

            Collection<String> nestedFieldNames = null;
            fieldSources = new MergeDataSource[names.size()];

            int i = 0;
            for (String name : names) {
                MergeDataSource source;
                // Only a source that is not nested and whose field position i the scanner marks as
                // nested becomes a region source; it gets no regions of its own and this owner as
                // parent, so it takes its scanner from the owner's scanner. Every other source is
                // stored as it is.
                if ((source = owner.dataSource.getChildSource(name, false)) != null && !source.isNested() &&
                        owner.scanner.isNestedField(i)) {
                    source = new MailMergeRegionSource(source, owner.mailMerge, null, owner);

                    if (nestedFieldNames == null) {
                        nestedFieldNames = new ArrayList<String>();
                    }

                    nestedFieldNames.add(name);
                }

                fieldSources[i++] = source;
            }

            if (nestedFieldNames != null) {
                // Building the nested scanners here caches them in the scanner's field map, so the
                // nested sources created above and the cursors of later rows reuse them.
                for (String name : nestedFieldNames) {
                    owner.scanner.getNestedScanner(name);
                }
            }
        }

        private MailMergeRegionSource owner;

        private Object[] values;
        private MergeDataSource[] childSources;
        private MergeDataSource[] fieldSources;

        final Object lookupValue(String name) {
            int index;
            // Relies on the scanner's key order matching the array order filled in loadValues; the
            // same holds for the two lookups below.
            index = owner.scanner.indexOfValue(name);

            return values[index];
        }

        final MergeDataSource lookupChildSource(String name) {
            // Return the data source of a child table with a matching name.
            int index;
            index = owner.scanner.indexOfChild(name);
            return childSources[index];
        }

        final MergeDataSource lookupFieldSource(String name) {
            // Return the data source collected for a field with a matching name.
            int index;
            index = owner.scanner.indexOfField(name);
            return fieldSources[index];
        }

        /**
         * Presents a child table source as nested so that wrap and getChildSource leave it
         * unwrapped; every call other than moveNext, reset and isNested goes straight to the
         * wrapped source.
         */
        static final class CachedRowSource implements MergeDataSource {
            CachedRowSource(MergeDataSource source) {
                this.source = source;
            }

            private MergeDataSource source;
            private boolean advanced;
            private boolean hasMore;

            @Override
            public final String getTableName() throws Exception {
                return source.getTableName();
            }

            @Override
            public final boolean isExhausted() throws Exception {
                return source.isExhausted();
            }

            @Override
            public final boolean isNested() {
                return true;
            }

            @Override
            public final int getFieldCount() throws Exception {
                return source.getFieldCount();
            }

            @Override
            public final void reset() {
            }

            @Override
            public final boolean moveNext() throws Exception {
                // The wrapped source is advanced only on the first call; every later call returns
                // that first result, so this view stays on one row.
                if (!advanced) {
                    hasMore = source.moveNext();
                    advanced = true;
                }

                return hasMore;
            }

            @Override
            public final int getFieldIndex(String name) throws Exception {
                return source.getFieldIndex(name);
            }

            @Override
            public final boolean getValueAt(int index, Ref<Object> value) throws Exception {
                return source.getValueAt(index, value);
            }

            @Override
            public final boolean getValue(String name, Ref<Object> value) throws Exception {
                return source.getValue(name, value);
            }

            @Override
            public final MergeDataSource getChildSource(String name, boolean ownName) throws Exception {
                return source.getChildSource(name, ownName);
            }
        }
    }

    /**
     * Walks one or more content ranges through the inherited field visitor and sorts merge field
     * names into value names, child table names and nested region names; a scanner built with null
     * regions leaves all three maps null.
     */
    private static class RegionScanner extends FieldVisitor {
        // Collects the name of values, child tables and nested mail merge regions of a mail merge region.
        RegionScanner(MailMerge mailMerge, Iterable<NodeRange3> regions, String name)
                throws Exception {
            this.mailMerge = mailMerge;

            scanRegions(regions, name);
        }

        private MailMerge mailMerge;
        private MailMergeRegionBuilder scanState;

        private AttributeMap<Object> valueNames;
        private AttributeMap<Object> childNames;
        private AttributeMap<Object> fieldNames;

        private void scanRegions(Iterable<NodeRange3> regions, String name)
                throws Exception {
            if (regions == null) {
                return;
            }

            for (NodeRange3 range : regions) {
                // One builder is shared by all ranges, so getNestedScanner later sees the regions
                // found in every range.
                if (scanState == null) {
                    scanState = new MailMergeRegionBuilder();
                }

                // Walk through the content range and collect the structure of the mail merge region.
                walkRange(range);

                scanState.finish();

                // Leftover visitor nodes or a region still open after finish mean a region start
                // without its end, and scanning stops with an exception naming the parent region.
                if (hasPendingNodes() || scanState.hasOpenRegion()) {
                    throw new IllegalStateException(
                            StringUtil.format("A child mail merge region of '{0}' region is badly formed.", name));
                }
            }
        }

        @Override
        protected final void onFieldComplete()
                throws Exception {
            // Merge fields (type 59).
            if (getFieldType() == 59) {
                boolean wasOpen;
                // The open state before processing tells whether this very field is the one that
                // opened a region.
                wasOpen = scanState.hasOpenRegion();

                if (scanState.processField(getField(), false)) {
                    // A field that opens a region is added as a nested field name.
                    if (!wasOpen && scanState.hasOpenRegion() && !getField().isEmptyField()) {
                        addNestedField(((FieldMergeField) getField()).getFieldNameNoPrefix());
                    }
                } else {
                    // Fields that do not start or end a region are recorded only while no nested
                    // region is open; fields inside a nested region are left for that region's own
                    // scanner.
                    if (!scanState.hasOpenRegion() && !getField().isEmptyField()) {
                        addMergeField(((FieldMergeField) getField()).getFieldNameNoPrefix());
                    }
                }

                return;
            }

            // Other fields that expose a merge field name outside of nested regions.
            MergeFieldSource source;
            // Any other field type counts only outside nested regions and only when
            // FieldMergeField.asMergeField yields a source for it.
            if (!scanState.hasOpenRegion() && !getField().isEmptyField() &&
                    (source = FieldMergeField.asMergeField(getField())) != null) {
                addMergeField(source.getMergeFieldName());
            }
        }

        private void addMergeField(String name) {
            if (valueNames == null) {
                valueNames = new AttributeMap<Object>(false);
            }

            String normalized;
            // Value names are stored in normalized form, and that form is what RowCursor later
            // passes to the data source.
            normalized = mailMerge.normalizeName(name);

            valueNames.put(normalized, null);

            // If the name has a parent part, store the parent name
            // in a separate collection for child sources.

            int lastSep;
            // When the name has a parent part, that part is also recorded as a child table name so
            // RowCursor fetches a child source for it.
            if ((lastSep = MergeUtil.lastIndexOfSeparator(normalized, -1)) != -1) {
                String parentName;
                parentName = MergeUtil.getParentName(normalized, lastSep);

                if (childNames == null) {
                    childNames = new AttributeMap<Object>(false);
                }

                childNames.put(parentName, null);
            }
        }

        private void addNestedField(String name) {
            // A name that is seen more than once is marked as nested.

            int index;
            // The first add of a name stores null and a second add replaces it with nestedMarker;
            // for example, a region name opened in two places ends up marked, and isNestedField
            // then returns true for its index.
            if (fieldNames == null) {
                fieldNames = new AttributeMap<Object>(false);
                index = -1;
            } else {
                index = fieldNames.indexOf(name);
            }

            if (index == -1) {
                fieldNames.put(name, null);
            } else {
                fieldNames.setAt(index, nestedMarker);
            }
        }

        final Collection<String> getValueNames() {
            return keysOf(valueNames);
        }

        final int indexOfValue(String name) {
            return valueNames.indexOf(name);
        }

        final Collection<String> getChildNames() {
            return keysOf(childNames);
        }

        final int indexOfChild(String name) {
            return childNames.indexOf(name);
        }

        final Collection<String> getFieldNames() {
            return keysOf(fieldNames);
        }

        final int indexOfField(String name) {
            return fieldNames.indexOf(name);
        }

        private static Collection<String> keysOf(AttributeMap<Object> map) {
            if (map != null) {
                return map.keys();
            }

            return null;
        }

        /**
         * Takes a position, not a name; RowCursor passes the position of the name in the same key
         * order.
         */
        final boolean isNestedField(int index) {
            // True when the field is marked as nested or already has a nested scanner.

            Object value;
            // A value still null means the name was added only once, so it counts as not nested.
            if ((value = fieldNames.valueAt(index)) == nestedMarker || value instanceof RegionScanner) {
                return true;
            }

            return false;
        }

        final RegionScanner getNestedScanner(String name)
                throws Exception {
            int index;
            index = fieldNames.indexOf(name);

            // Cache the nested scanner so that the region is scanned only once.

            Object value;
            RegionScanner cached;
            // tryCast yields null for a null value or nestedMarker, so only a scanner that was
            // already built is reused.
            if ((cached = ObjectUtil.tryCast(value = fieldNames.valueAt(index), RegionScanner.class)) != null) {
                return cached;
            }

            Iterable<NodeRange3> regions;
            // Every region with this name is collected, since stopOnFirst is false; with no shared
            // builder the new scanner gets null regions and finds no names.
            regions = (scanState != null ? findRegions(scanState.getRegions(), name, false) : null);

            RegionScanner scanner;
            scanner = new RegionScanner(mailMerge, regions, name);

            // Storing the scanner in the slot keeps isNestedField true for this name from now on.
            fieldNames.setAt(index, scanner);
            return scanner;
        }
    }

    static MergeDataSource wrap(MergeDataSource x, MailMerge merge, TypedItemList w1d)
            throws Exception {
        // A null source or one already nested is returned unchanged, so wrapping twice has no
        // effect.
        if (x == null || x.isNested()) {
            return x;
        }

        // Return the original source if there are no matching mail merge regions.

        Iterable<NodeRange3> regions;
        // With stopOnFirst true a single matching region yields null, so the source is wrapped
        // only when at least two regions share its table name.
        if ((regions = findRegions(w1d, x.getTableName(), true)) == null) {
            return x;
        }

        return new MailMergeRegionSource(x, merge, regions, null);
    }

    // Collects the ranges of the mail merge regions with the given name.
    private static Iterable<NodeRange3> findRegions(TypedItemList items,
                                                    String name, boolean stopOnFirst) {
        // Each active candidate whose name equals the given one yields a range from the end of its
        // start marker to the start of its end marker. With stopOnFirst true the first match waits
        // in first and is added only when a second match creates the list: matches A and B give
        // [A, B], a lone A gives null. With stopOnFirst false every match is listed, and no match
        // returns null.
        NodeRange3 first = null;
        ArrayList<NodeRange3> regions = null;
        for (IndexSource rule : items) {
            IndexSource candidate;
            candidate = rule;
            if (!candidate.isActive() || !StringUtil2.isEqual(candidate.getName(), name)) {
                continue;
            }

            if (candidate.getStartMarker() != null) {
                candidate.getEndMarker();
            }

            // The region is the range between the start and end markers.

            NodeRange3 region;
            region = new NodeRange3(candidate.getStartMarker().getEnd(), false,
                    candidate.getEndMarker().getStart(), false);

            if (stopOnFirst && first == null) {
                first = region;
                continue;
            }

            if (regions == null) {
                regions = new ArrayList<NodeRange3>();

                if (first != null) {
                    ListUtil.add(regions, first);
                }
            }

            ListUtil.add(regions, region);
        }

        return regions;
    }

    private MailMergeRegionSource(MergeDataSource dataSource, MailMerge mailMerge,
                                  Iterable<NodeRange3> regions, MailMergeRegionSource parentSource) {
        // parentSource is null for a top-level wrapper made by wrap and set for nested ones made
        // in RowCursor, where regions is null instead.
        this.dataSource = dataSource;
        this.mailMerge = mailMerge;
        this.regions = regions;
        this.parentSource = parentSource;
    }

    @Override
    public final String getTableName()
            throws Exception {
        return dataSource.getTableName();
    }

    @Override
    public final boolean isExhausted() {
        return false;
    }

    @Override
    public final boolean isNested() {
        return true;
    }

    @Override
    public final int getFieldCount() {
        // Field count, field index and positional access are not offered; values are read by name
        // through getValue.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void reset() {
        // The cached rows stay, so the next moveNext replays from the first of them.
        currentRow = null;
        rowIndex = 0;
    }

    @Override
    public final boolean moveNext()
            throws Exception {
        // The first call reads the whole wrapped source; with three rows the calls return true
        // three times, then false once rowIndex reaches 3.
        loadRows();

        // If we got one more row to return, set it as the current row.
        if (rowIndex == rows.size()) {
            return false;
        }

        currentRow = rows.get(rowIndex++);
        return true;
    }

    @Override
    public final int getFieldIndex(String s) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean getValueAt(int i, Ref<Object> dest) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean getValue(String name, Ref<Object> dest) {
        Object value;
        // Needs a current row, so moveNext must have returned true before this is called.
        value = currentRow.lookupValue(name);
        // missingValue turns into false with a null result, while any stored value, null included,
        // turns into true.
        if (value != missingValue) {
            dest.set(value);
            return true;
        }

        dest.set(null);
        return false;
    }

    @Override
    public final MergeDataSource getChildSource(String fieldName, boolean absolute)
            throws Exception {
        // true reads the child table sources, false reads the sources collected for region fields.
        if (absolute) {
            return currentRow.lookupChildSource(fieldName);
        }

        MergeDataSource source;
        // Nested field sources are rewound before being handed out, so each parent row merges a
        // nested region starting from its first row.
        if ((source = currentRow.lookupFieldSource(fieldName)) != null && source.isNested()) {
            source.reset();
        }

        return source;
    }

    private void loadRows()
            throws Exception {
        if (rows != null) {
            return;
        }

        // The list exists before the loop, so an empty wrapped source gives an empty list and
        // moveNext returns false at once.
        rows = new ArrayList<RowCursor>();
        while (dataSource.moveNext()) {
            // The scanner is built on the first row, and only if a row exists, because RowCursor
            // reads its name lists.
            ensureScanner();
            ListUtil.add(rows, new RowCursor(this));
        }
    }

    private void ensureScanner()
            throws Exception {
        if (scanner != null) {
            return;
        }

        // A nested source reuses the scanner cached under its table name in the parent's scanner,
        // while a top-level one scans its own regions.
        scanner = (parentSource != null
                ? parentSource.scanner.getNestedScanner(dataSource.getTableName())
                : new RegionScanner(mailMerge, regions, dataSource.getTableName()));
    }
}
