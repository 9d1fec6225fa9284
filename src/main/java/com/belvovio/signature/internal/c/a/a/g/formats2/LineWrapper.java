/*
 * Breaks a list of layer placements into lines that fit a given width. groupRuns first cuts the
 * placements into segments: a segment ends at a whitespace placement whose layer is blank, or
 * where the layer index changes between neighbours. layoutLines then packs those segments greedily
 * into lines, and a segment too wide for any line is split into pieces. The LayerIndexMap is
 * queried at positions shifted by startIndex, while segment and list positions stay local.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import java.util.Iterator;
import java.util.List;

public class LineWrapper {
    private ItemList2<LayerPlacement> items;
    private LayerIndexMap source;
    /**
     * Added to each local index before it is passed to source, so the placements can be a slice
     * that starts part way into the indexed sequence.
     */
    private int startIndex;

    public LineWrapper(List<LayerPlacement> placements, LayerIndexMap source) {
        this(ItemList2.fromList(placements), source, 0);
    }

    public LineWrapper(ItemList2<LayerPlacement> placements, LayerIndexMap source, int startIndex) {
        this.items = placements;
        this.source = source;
        this.startIndex = startIndex;
    }

    public final ItemList2<ItemList2<LayerPlacement>> wrapLines(Size2 size, int leading) {
        // A width of zero or less disables wrapping: every placement goes into a single line.
        if (size.getWidth() <= 0) {
            ItemList2<ItemList2<LayerPlacement>> result = new ItemList2<ItemList2<LayerPlacement>>();
            ItemList2<LayerPlacement> _currentLine = new ItemList2<LayerPlacement>();
            _currentLine.addAll(items);
            result.addItem(_currentLine);
            return result;
        }
        return layoutLines(groupRuns(items), size.copy(), leading);
    }

    private ItemList2<TextLine> groupRuns(ItemList2<LayerPlacement> entries) {
        ItemList2<LayerPlacement> candidates = new ItemList2<LayerPlacement>();
        candidates.addAll(entries);
        ItemList2<TextLine> segments = new ItemList2<TextLine>();
        int start = 0;
        // start can run ahead of i after trailing whitespace has been absorbed into a segment, so
        // those indices are skipped.
        for (int i = 0; i < candidates.size(); i++) {
            if (i < start) {
                continue;
            }
            int absolute = startIndex + i;
            // Example: with start 0, i 4 and whitespace at 5 and 6, suffixLen is 2, the range is
            // getRange(0, 4 - 0 + 2 + 1 = 7) covering 0..6, and start becomes 7.
            if (WhitespaceUtil.isWhitespace(candidates.get_Item(i)) && isBlankAt(absolute)) {
                // Collect the following whitespace into the same segment.
                int suffixLen = countBlanks(candidates, i + 1);
                ItemList2<LayerPlacement> subset = candidates.getRange(start, i - start + suffixLen + 1);
                segments.addItem(new TextLine(subset, start, true));
                start = i + 1 + suffixLen;
            } else if (!(isBlankAt(absolute) && isBlankAt(absolute + 1)) && isBreakAt(absolute)) {
                ItemList2<LayerPlacement> subset = candidates.getRange(start, i - start + 1);
                segments.addItem(new TextLine(subset, start, false));
                start = i + 1;
            }
        }
        // Any leftover tail becomes the last segment, flagged by whether the final absolute
        // position is blank.
        if (candidates.size() - start > 0) {
            int len = candidates.size() - start;
            ItemList2<LayerPlacement> subset = candidates.getRange(start, len);
            segments.addItem(new TextLine(subset, start, isBlankAt(startIndex + candidates.size() - 1)));
        }
        return segments;
    }

    private ItemList2<ItemList2<LayerPlacement>> layoutLines(ItemList2<TextLine> lines, Size2 size, int leading) {
        ItemList2<ItemList2<LayerPlacement>> newLine = new ItemList2<ItemList2<LayerPlacement>>();

        // Only the first line starts with leading reserved. Once a line is closed, width is reset
        // to 0, so later lines do not include it.
        float width = leading;
        ItemList2<TextLine> lineSegment = new ItemList2<TextLine>();

        Iterator iterator = lines.itemIterator();
        try {
            while (iterator.hasNext()) {
                TextLine line = (TextLine) iterator.next();
                // Example: line width 100, leading 10 and segments 40, 50, 30. 10 + 40 = 50 fits,
                // 50 + 50 = 100 fits, and 100 + 30 overflows, so the line holding 40 and 50 is
                // closed and 30 starts the next line.
                if (width + line.getWidth() <= size.getWidth()) {
                    // add segment to line
                    width += line.getWidth();
                    lineSegment.addItem(line);
                } else {
                    // close current line if it has content
                    if (lineSegment.size() > 0) {
                        newLine.addItem(TextLine.mergeItems(lineSegment));
                        lineSegment.clear();
                        width = 0;
                        // start new line with this segment
                        width += line.getWidth();
                        lineSegment.addItem(line);

                        // If the segment alone still overflows, it is split below. The clear after
                        // the split removes it from lineSegment, so it is emitted only as pieces.
                        if (width <= size.getWidth()) {
                            continue;
                        }
                    }

                    // Segment wider than a single line: split it into pieces that fit.
                    Iterator pieces = TextLine.splitToFit(line, size).itemIterator();
                    try {
                        while (pieces.hasNext()) {
                            TextLine textLine = (TextLine) pieces.next();
                            ItemList2<TextLine> temp = new ItemList2<TextLine>();
                            temp.addItem(textLine);
                            newLine.addItem(TextLine.mergeItems(temp));
                        }
                    } finally {
                        // Iterators that implement Disposable are disposed even if the loop
                        // throws.
                        if (TypeUtils.isInstance(pieces, Disposable.class)) {
                            ((Disposable) pieces).dispose();
                        }
                    }
                    lineSegment.clear();
                    width = 0;
                }
            }
        } finally {
            if (TypeUtils.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // The segments still pending form the final line.
        if (lineSegment.size() > 0) {
            newLine.addItem(TextLine.mergeItems(lineSegment));
            lineSegment.clear();
        }
        return newLine;
    }

    /**
     * Counts consecutive whitespace placements from start. It returns the rest of the list when
     * all of it is whitespace, and 0 when start equals the size.
     */
    private int countBlanks(ItemList2<LayerPlacement> entries, int start) {
        for (int i = start; i < entries.size(); i++) {
            if (!WhitespaceUtil.isWhitespace(entries.get_Item(i))) {
                return i - start;
            }
        }
        return entries.size() - start;
    }

    /**
     * A position with no layer counts as blank, as does a layer without content.
     */
    private boolean isBlankAt(int index) {
        if (source.getLayer(index) == null) {
            return true;
        }
        return !source.getLayer(index).hasContent();
    }

    /**
     * A break exists where the layer index differs between this position and the next.
     */
    private boolean isBreakAt(int index) {
        return source.getLayerIndex(index) != source.getLayerIndex(index + 1);
    }
}
