/*
 * Holds a possibly multi-area cell reference as an array of Range objects sharing one
 * WorksheetCollection, and passes most operations (merge, values, styles, borders) to each area in
 * turn. Queries combine the areas: row and column counts count distinct indices, values become a
 * list with one entry per area, and the reference text joins each area's text with commas.
 * Intersect and union build a new UnionRange from pairwise Range results. Union then regroups the
 * pieces by their cells object and merges their CellAreas. A null or zero-length areas array is
 * treated as an empty reference by most members.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.lang.FormulaCasting;
import com.belvovio.signature.internal.shapes4.runtime.lang.StringBuilderUtil;
import com.belvovio.signature.internal.shapes4.runtime.lang.collections.ListUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class UnionRange {
    /**
     * Set only through setName, which trims and truncates it; the copy constructor carries it
     * over.
     */
    private String name;

    /**
     * Each entry is one rectangular area; null and a zero-length array both mean no reference.
     * getRanges returns this array itself, so callers see the same entries.
     */
    Range[] areas;

    /**
     * Workbook-level collection used to register names, resolve style indices and parse reference
     * text for intersect and union.
     */
    final WorksheetCollection worksheets;

    UnionRange(WorksheetCollection worksheets) {
        this.worksheets = worksheets;
    }

    UnionRange(WorksheetCollection worksheets, Range[] areas) {
        this.worksheets = worksheets;
        this.areas = areas;
    }

    /**
     * Each area gets a fresh copy of its CellArea, so changing bounds on the copy leaves the
     * source untouched, but both still point at the same cells object.
     */
    UnionRange(UnionRange ur) {
        worksheets = ur.worksheets;
        name = ur.name;
        if (ur.areas != null) {
            areas = new Range[ur.areas.length];
            for (int i = 0; i < ur.areas.length; i++) {
                areas[i] = new Range(CellArea.copyOf(ur.areas[i].getCellArea()), ur.areas[i].cells);
            }
        }
    }

    public int getFirstRow() {
        if (areas == null || areas.length == 0) {
            // 引用区域为空
            return -1;
        }

        if (areas.length == 1) {
            return areas[0].getFirstRow();
        }

        // With several areas, the first area's row is returned as is; the other areas are not
        // consulted.
        int minRow = areas[0].getFirstRow();
        return minRow;
    }

    public int getFirstColumn() {
        if (areas == null || areas.length == 0) {
            // 引用区域为空
            return -1;
        }

        if (areas.length == 1) {
            return areas[0].getFirstColumn();
        }

        // As in getFirstRow, only the first area's column is used when there are several areas.
        int minColumn = areas[0].getFirstColumn();
        return minColumn;
    }

    public int getRowCount() {
        if (areas == null || areas.length == 0) {
            // 引用区域为空
            return 0;
        }

        if (areas.length == 1) {
            return areas[0].getRowCount();
        }

        // Distinct row indices across all areas are counted, so overlaps count once: areas on rows
        // 1-3 and 2-5 fill the map with 1..5 and give 5.
        HashMap rows = new HashMap();
        for (int i = 0; i < areas.length; i++) {
            CellArea ca = areas[i].getCellArea();
            for (int j = ca.StartRow; j <= ca.EndRow; j++) {
                rows.put(j, j);
            }
        }

        return rows.size();
    }

    public int getColumnCount() {
        if (areas == null || areas.length == 0) {
            // 引用区域为空
            return 0;
        }

        if (areas.length == 1) {
            return areas[0].getColumnCount();
        }

        // Same distinct counting as getRowCount, over column indices.
        HashMap columns = new HashMap();
        for (int i = 0; i < areas.length; i++) {
            CellArea ca = areas[i].getCellArea();
            for (int j = ca.StartColumn; j <= ca.EndColumn; j++) {
                columns.put(j, j);
            }
        }

        return columns.size();
    }

    public void merge() {
        if (areas == null || areas.length == 0) {
            // 引用区域为空
            return;
        }

        for (int i = 0; i < areas.length; i++) {
            areas[i].merge();
        }
    }

    public void unMerge() {
        if (areas == null || areas.length == 0) {
            // 引用区域为空
            return;
        }

        for (int i = 0; i < areas.length; i++) {
            areas[i].unMerge();
        }
    }

    public void putValue(String newValue, boolean force, boolean valueAsHyperlink) {
        if (areas == null || areas.length == 0) {
            // 引用区域为空
            return;
        }

        for (int i = 0; i < areas.length; i++) {
            areas[i].putValue(newValue, force, valueAsHyperlink);
        }
    }

    public Object getValue() {
        if (areas == null || areas.length == 0) {
            // 引用区域为空
            return null;
        }

        // One area returns its value unwrapped; several return an ArrayList holding one value per
        // area, in area order.
        if (areas.length == 1) {
            return areas[0].getValue();
        }

        ArrayList list = new ArrayList();
        for (int i = 0; i < areas.length; i++) {
            ListUtil.add(list, areas[i].getValue());
        }
        return list;
    }

    public void setValue(Object value) {
        if (areas == null || areas.length == 0) {
            // 引用区域为空
            return;
        }

        // A value that is not an ArrayList yields null here and is then written unchanged to every
        // area.
        ArrayList list = FormulaCasting.castOrNull(value, ArrayList.class);

        // With a single area, only the list's first element is used.
        if (areas.length == 1) {
            areas[0].setValue(list == null ? value : list.get(0));
            return;
        }

        // Element i goes to area i: with three areas and a two-element list, areas 0 and 1 are set
        // and area 2 keeps its value; surplus elements are ignored.
        if (list != null) {
            for (int i = 0; i < areas.length; i++) {
                if (i < list.size()) {
                    areas[i].setValue(list.get(i));
                }
            }
        } else {
            for (int i = 0; i < areas.length; i++) {
                areas[i].setValue(value);
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        // The stored name is trimmed and cut to its first 255 characters before it is registered.
        String trimedText = value.trim();
        if (trimedText.length() > 255) {
            trimedText = trimedText.substring(0, 255);
        }

        this.name = trimedText;
        // The name is added to the workbook names and bound to the current reference text, so
        // areas should be set first; with no areas that text is null.
        int index = worksheets.getNames().add(name);
        worksheets.getNames().get(index).setRefersTo(getRefersTo());
    }

    public String getRefersTo() {
        if (areas == null || areas.length == 0) {
            // 引用区域为空
            return null;
        }

        if (areas.length == 1) {
            return areas[0].getRefersTo();
        }

        // Each area's text loses its first character, and a single '=' is written at the front,
        // with commas between the areas.
        StringBuilder sb = new StringBuilder();
        sb.append("=");
        for (int i = 0; i < areas.length; i++) {
            sb.append(areas[i].getRefersTo().substring(1));
            if (i != areas.length - 1) {
                //不等于最后一个元素
                sb.append(",");
            }
        }

        return StringBuilderUtil.asString(sb);
    }

    public boolean hasRange() {
        if (!(areas == null || areas.length == 0)) {
            return true;
        }

        return false;
    }

    public Hyperlink[] getHyperlinks() {
        ArrayList list = new ArrayList();
        // Each area appends its own hyperlinks to the shared list, which is then copied into a
        // typed array.
        for (int i = 0; i < areas.length; i++) {
            areas[i].collectHyperlinks(list);
        }

        Hyperlink[] templateArray = new Hyperlink[list.size()];
        for (int i = 0; i < templateArray.length; i++) {
            templateArray[i] = (Hyperlink) list.get(i);
        }
        return templateArray;
    }

    public void setStyle(Style style) {
        // A null style passes -1 as the index to every area.
        int styleIndex = -1;
        if (style != null) {
            styleIndex = worksheets.getStyleIndex(style);
        }

        for (int i = 0; i < areas.length; i++) {
            areas[i].setStyleIndex(styleIndex);
        }
    }

    public void applyStyle(Style style, StyleFlag styleFlag) {
        for (int i = 0; i < areas.length; i++) {
            areas[i].applyStyle(style, styleFlag);
        }
    }

    public void copy(UnionRange source, PasteOptions options) throws Exception {
        // Copying happens only when this and source each hold exactly one area; otherwise the call
        // does nothing.
        if ((areas == null || areas.length != 1)
                || (source.areas == null || source.areas.length != 1)) {
            return;
            //表示多区域
        }

        areas[0].copy(source.areas[0], options);
        return;
    }

    public Iterator iterator() {
        // Only a single-area reference yields an iterator; empty or multi-area references return
        // null.
        if (areas == null || areas.length != 1) {
            //     表示多区域
            return null;
        }
        return areas[0].iterator();
    }

    public int getCellCount() {
        if (areas == null || areas.length == 0) {
            return 0;
        }

        // Each area contributes rows times columns, so a cell covered by two overlapping areas is
        // counted twice, unlike the distinct counts in getRowCount and getColumnCount.
        int count = 0;
        for (int i = 0; i < areas.length; i++) {
            Range r = areas[i];
            count += r.getRowCount() * r.getColumnCount();
        }

        return count;
    }

    public int getRangeCount() {
        return areas == null ? 0 : areas.length;
    }

    public Range[] getRanges() {
        return areas;
    }

    public void setOutlineBorders(int outlineColors, Color icolor) {
        if (areas == null) {
            return;
        }

        for (int i = 0; i < areas.length; i++) {
            areas[i].setOutlineBorders(outlineColors, icolor);
        }
    }

    public void setOutlineBorders(int[] borderTypes, Color[] colors) {
        if (areas == null) {
            return;
        }
        for (int i = 0; i < areas.length; i++) {
            areas[i].setOutlineBorders(borderTypes, colors);
        }
    }

    public UnionRange intersect(String refersTo) {
        int sheetIndex = -1;
        // The text is resolved relative to the sheet of the first area; with no areas -1 is
        // passed.
        if (areas != null && areas.length > 0) {
            sheetIndex = areas[0].cells.worksheet.getIndex();
        }
        UnionRange urefer = worksheets.createUnionRange(refersTo, sheetIndex);
        return intersect(urefer);
    }

    public UnionRange intersect(final UnionRange ur2) {
        return intersect(ur2.areas);
    }

    /**
     * An empty operand acts as no constraint: the other side's array is returned in a new wrapper
     * that shares it. Otherwise every given range is intersected with every area, and null is
     * returned when nothing overlaps.
     */
    public UnionRange intersect(final Range[] ranges) {
        if (ranges == null || ranges.length == 0) {
            return new UnionRange(worksheets, areas);
        }

        if (areas == null || areas.length == 0) {
            return new UnionRange(worksheets, ranges);
        }

        ArrayList list = new ArrayList();
        for (int i = 0; i < ranges.length; i++) {
            addIntersections(list, areas, ranges[i]);
        }

        if (list.size() == 0) {
            // no intersection, return null
            return null;
        }

        Range[] nInterRanges = new Range[list.size()];
        for (int i = 0; i < list.size(); i++) {
            nInterRanges[i] = (Range) list.get(i);
        }

        return new UnionRange(worksheets, nInterRanges);
    }

    /**
     * Only non-null pairwise intersections are kept; with an empty ranges array the range itself
     * is added unchanged.
     */
    private static void addIntersections(ArrayList list, Range[] ranges, Range range) {
        if (ranges.length == 0) {
            list.add(range);
            return;
        }

        for (int i = 0; i < ranges.length; i++) {
            Range tranges = ranges[i].intersect(range);
            if (tranges != null) {
                list.add(tranges);
            }
        }
    }

    public UnionRange union(String refersTo) {
        int sheetIndex = -1;
        // Resolved relative to the first area's sheet, as in intersect.
        if (areas != null && areas.length > 0) {
            sheetIndex = areas[0].cells.worksheet.getIndex();
        }
        UnionRange ur = worksheets.createUnionRange(refersTo, sheetIndex);
        return union(ur);
    }

    public UnionRange union(final UnionRange ur2) {
        return union(ur2.areas);
    }

    public UnionRange union(final Range[] ranges) {
        // As in intersect, both null and an empty array count as missing here.
        if (ranges == null || ranges.length == 0) {
            return new UnionRange(worksheets, areas);
        }

        if (areas == null || areas.length == 0) {
            return new UnionRange(worksheets, ranges);
        }

        // Pieces from each pairwise Range.union are gathered, then regrouped per cells object and
        // merged, so that adjacent or overlapping areas can collapse.
        ArrayList list = new ArrayList();
        for (int i = 0; i < ranges.length; i++) {
            addUnions(list, areas, ranges[i]);
        }

        ArrayList nList = mergeCellAreas(list);

        Range[] nUnionRanges = new Range[nList.size()];
        for (int i = 0; i < nList.size(); i++) {
            nUnionRanges[i] = (Range) nList.get(i);
        }

        return new UnionRange(worksheets, nUnionRanges);
    }

    /**
     * A piece is skipped when an earlier kept piece on the same cells object, compared by
     * reference, already contains its area; a piece that contains earlier ones is still added.
     */
    private void addUnions(ArrayList list, Range[] ranges, Range range) {
        for (int i = 0; i < ranges.length; i++) {
            ArrayList unions = ranges[i].union(range);
            for (int j = 0; j < unions.size(); j++) {
                Range union = (Range) unions.get(j);
                boolean add = true;

                for (int k = 0; k < list.size(); k++) {
                    Range unionInList = (Range) list.get(k);
                    if (unionInList.cells == union.cells) {
                        if (unionInList.getCellArea().contains(union.getCellArea())) {
                            add = false;
                            break;
                        }
                    }
                }
                if (add) {
                    list.add(union);
                }
            }
        }
    }

    private static ArrayList mergeCellAreas(ArrayList list) {
        // Zero or one element is returned as the same list; otherwise the input list is emptied as
        // it is consumed.
        if (list == null || list.size() <= 1) {
            return list;
        }

        ArrayList nProcessed = new ArrayList();
        Range ra = null;
        while (list.size() > 0) {
            ArrayList cas = new ArrayList();
            ra = (Range) list.get(0);
            ListUtil.add(cas, ra.getCellArea());
            list.remove(0);
            for (int i = 0; i < list.size(); i++) {
                Range ra1 = (Range) list.get(i);
                // Every later range with the same cells object joins this group; i is decremented
                // after removal so the element shifted into slot i is not skipped.
                if (ra1.cells == ra.cells) {
                    ListUtil.add(cas, ra1.cellArea);
                    list.remove(i);
                    i--;
                }
            }

            // The group's areas are merged in place in cas, and each resulting area becomes a new
            // Range on the group's cells.
            CellAreaUtil.merge(cas);
            //将合并后的区域重新转为Range
            for (int i = 0; i < cas.size(); i++) {
                CellArea ca = (CellArea) cas.get(i);
                nProcessed.add(new Range(ca, ra.cells));
            }
        }

        return nProcessed;
    }
}
