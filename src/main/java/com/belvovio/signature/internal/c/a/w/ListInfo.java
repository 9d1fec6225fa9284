/*
 * Holds one list item's numbering data: a style, the number strings for each level, the numbering
 * text, a level, and links to the previous and next TextLine. The comparison methods decide
 * whether two items share a list or one nests under the other. They compare styles by reference
 * and numbers level by level.
 */
package com.belvovio.signature.internal.c.a.w;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ListInfo {
    ListInfo(NumberingOptions style, String[] numbers, String text) {
        if (style == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: numberingStyle");
        }
        if (numbers == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: numbers");
        }
        if (text == null) {
            throw new NullPointerException("Value cannot be null.\r\nParameter name: numberingText");
        }
        this.numberingStyle = style;
        this.numbers = numbers;
        numberingText = text;
    }

    final int getLevel() {
        return level;
    }

    final void setLevel(int value) {
        level = value;
    }

    final TextLine getNextItem() {
        return nextItem;
    }

    final void setNextItem(TextLine value) {
        nextItem = value;
    }

    final TextLine getPrevItem() {
        return prevItem;
    }

    final void setPrevItem(TextLine value) {
        prevItem = value;
    }

    final NumberingOptions getNumberingStyle() {
        return numberingStyle;
    }

    final String getText() {
        return numberingText;
    }

    /**
     * Single-level styles always report 0; otherwise this is the index of the last number, so
     * {"1","2","3"} gives 2.
     */
    final int getListLevelNumber() {
        return numberingStyle.isSingleLevel() ? 0 : numbers.length - 1;
    }

    /**
     * True when this item sits one level below other: same multi-level style object, exactly one
     * more number, all of other's numbers equal to this item's leading numbers, and a last number
     * the style accepts. Example: {"1","2"} continues {"1"}.
     */
    final boolean isContinuationOf(ListInfo other) {
        if (!numberingStyle.isMultiLevel() || numberingStyle != other.numberingStyle || !numberingStyle.matchesNumbering(getLastNumber()) || numbers.length - 1 != other.numbers.length) {
            return false;
        }
        for (int i = 0; i < numbers.length - 1; ++i) {
            if (!StringUtil.areEqual(numbers[i], other.numbers[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only this side's last number goes through formatNumber before it is compared with other's
     * raw last number, so swapping the two arguments can change the result.
     */
    final boolean isEquivalentTo(ListInfo other) {
        if (numberingStyle != other.numberingStyle) {
            return false;
        }
        if (numberingStyle.isSingleLevel()) {
            return true;
        }
        if (numbers.length != other.numbers.length) {
            return false;
        }
        for (int i = 0; i < numbers.length - 1; ++i) {
            if (!StringUtil.areEqual(numbers[i], other.numbers[i])) {
                return false;
            }
        }
        String number = numberingStyle.formatNumber(getLastNumber());
        return StringUtil.areEqual(number, other.getLastNumber());
    }

    /**
     * Simple means a single-level style, or exactly one number that the style accepts.
     */
    final boolean isSimpleNumbering() {
        return numberingStyle.isSingleLevel() || numbers.length == 1 && numberingStyle.matchesNumbering(numbers[0]);
    }

    /**
     * Needs a non-empty numbers array; an empty one throws ArrayIndexOutOfBoundsException.
     */
    private String getLastNumber() {
        return numbers[numbers.length - 1];
    }

    private NumberingOptions numberingStyle;
    private int level;
    private TextLine nextItem;
    private TextLine prevItem;
    private String[] numbers;
    private String numberingText;
}
