/*
 * Treats a list of layer placements as one line and splits it into narrower lines that fit a
 * width. The constructor computes height, width and level count once from the layers, so these
 * values do not follow later changes to the list. splitToFit trims trailing whitespace, adds up
 * rounded widths and cuts at the first item that overflows, then recurses on the rest. mergeItems
 * flattens a list of lines back into a single list of placements.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.drawing.text.Size2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public class TextLine {
    private int startIndex;
    /**
     * Kept by reference, not copied.
     */
    private ItemList2<LayerPlacement> layers;
    private float height;
    private int levelCount;
    private int width;
    /**
     * When false, splitToFit returns the line unchanged.
     */
    private boolean allowSplitting;

    public TextLine(ItemList2<LayerPlacement> layers, int startIndex, boolean allowSplitting) {
        this.layers = layers;
        this.startIndex = startIndex;
        this.allowSplitting = allowSplitting;
        // The three derived values are computed once here and are not recomputed.
        height = computeHeight();
        width = computeWidth();
        levelCount = computeLevelCount();
    }

    @Override
    public String toString() {
        // Joins layer names with no separator. An empty line gives an empty string.
        String resultString = StringUtils.EMPTY;
        for (int layerIndex = 0; layerIndex < layers.size(); layerIndex++) {
            LayerPlacement currentLayer = layers.get_Item(layerIndex);
            resultString = StringUtils.concat(resultString, currentLayer.getName());
        }
        return resultString;
    }

    public final float getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    /**
     * Layers are appended in the order the lines are iterated. The result is a new list, but it
     * holds the same LayerPlacement objects.
     */
    public static ItemList2<LayerPlacement> mergeItems(ItemList2<TextLine> textLines) {
        ItemList2<LayerPlacement> mergedLayerList = new ItemList2<LayerPlacement>();
        Iterator iterator = textLines.getEnumerator();
        try {
            while (iterator.hasNext()) {
                mergedLayerList.addRange(((TextLine) iterator.next()).layers);
            }
        } finally {
            // The enumerator may hold resources that must be released.
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return mergedLayerList;
    }

    /**
     * Worked example: trimmed widths 40, 30, 50 with a fit width of 80. Index 0 gives 40 and index
     * 1 gives 70, both within the width. Index 2 gives 120, which is over 80, so the first line is
     * [40, 30] and [50] is split again. A single item comes back as one line, so the result is two
     * lines.
     */
    public static ItemList2<TextLine> splitToFit(TextLine textLine, Size2 fitSize) {
        ItemList2<LayerPlacement> wrappedItems = WhitespaceUtil.trimTrailing(textLine.layers);
        ItemList2<TextLine> resultedLines = new ItemList2<TextLine>();
        // Trimming has already run, but this test counts the untrimmed layers.
        if (textLine.layers.size() <= 1 || !textLine.allowSplitting) {
            resultedLines.addItem(textLine);
            return resultedLines;
        }
        int accumulatedWidth = 0;
        for (int itemIndex = 0; itemIndex < wrappedItems.size(); itemIndex++) {
            int nextStartIndex = textLine.startIndex + itemIndex;
            LayerPlacement currentLayer = wrappedItems.get_Item(itemIndex);
            accumulatedWidth += currentLayer.getRoundedWidth();
            // Index 0 never causes a cut, so every produced line holds at least one item, even one
            // wider than the fit width. This keeps lines from being empty and stops the recursion
            // from looping.
            if (accumulatedWidth <= fitSize.getWidth() || itemIndex == 0)
                continue;

            // The first piece gets start index 0, while the remainder gets the original start plus
            // itemIndex.
            TextLine firstTextLine = new TextLine(wrappedItems.subList(0, itemIndex), 0, true);
            // Removes the items that went into the first piece, so the remainder starts at the
            // item that overflowed.
            wrappedItems.removeRange(0, itemIndex);
            TextLine secondTextLine = new TextLine(wrappedItems, nextStartIndex, true);
            ItemList2<TextLine> partialLines = splitToFit(secondTextLine, fitSize);

            resultedLines.addItem(firstTextLine);
            resultedLines.addRange(partialLines);
            return resultedLines;
        }
        // If the total never exceeds the width, the original line is returned with its untrimmed
        // layers.
        resultedLines.addItem(textLine);
        return resultedLines;
    }

    private int computeLevelCount() {
        double offsetsSum = 0;
        Iterator iterator = layers.getEnumerator();
        try {
            while (iterator.hasNext()) {
                offsetsSum += ((LayerPlacement) iterator.next()).getOffset();
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // The sum of the offsets is truncated by TypeUtils.toInt and then 1 is added, so a line
        // with no layers gives 1.
        return TypeUtils.toInt(offsetsSum) + 1;
    }

    private float computeHeight() {
        float sum = 0.0f;
        Iterator iterator = layers.getEnumerator();
        try {
            while (iterator.hasNext()) {
                sum += ((LayerPlacement) iterator.next()).getRoundedWidth();
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return sum;
    }

    /**
     * Scans from the end and skips trailing whitespace. Once a visible item is found, every
     * earlier item counts, whitespace included. For example, [a 10, space 5, b 10, space 5] gives
     * 25.
     */
    private int computeWidth() {
        int accumulatedWidth = 0;
        boolean foundVisibleChar = false;
        for (int itemIndex = layers.size() - 1; itemIndex >= 0; itemIndex--) {
            LayerPlacement currentLayer = layers.get_Item(itemIndex);
            if (!WhitespaceUtil.isWhitespace(currentLayer) || foundVisibleChar) {
                accumulatedWidth += currentLayer.getRoundedWidth();
                foundVisibleChar = true;
            }
        }
        return accumulatedWidth;
    }
}
