/*
 * Holds one spacing entry of the line layout, plus two groups of int constants that classify
 * entries. Each instance keeps its height, running sum height, running offset, spacing type and
 * container type exactly as passed to the constructor. It has no setters, so an entry pushed onto
 * the manager's list never changes. The caller computes the running totals from the previous
 * entry; this class only stores them. The nested constant classes register a name for each value
 * with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout6;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class LineMetrics2
// One spacing entry of the line layout, with the running sum height and
// offset up to and including this entry.
{
    private boolean isBlockLevel;
    private int height;
    private int sumHeight;
    private int offset;
    private int lineType;
    private int containerType;

    public int getLineType()
    // The spacing type of the entry.
    {
        return lineType;
    }

    public int getContainerType()
    // The line type of the container the entry belongs to.
    {
        return containerType;
    }

    public int getHeight()
    // The height of this entry.
    {
        return height;
    }

    public boolean isBlockLevel()
    // True for inline spacing entries.
    {
        return isBlockLevel;
    }

    public int getOffset()
    // The running offset.
    {
        return offset;
    }

    public int getSumHeight()
    // The running sum of heights.
    {
        return sumHeight;
    }

    /**
     * The parameter order is height, sumHeight, offset, lineType, containerType. Both totals are
     * ints, so the compiler cannot catch a swap. For example, an entry of height 10 after one with
     * sum 30 and offset 5 is built as (10, 40, 15, ...).
     */
    public LineMetrics2(int height, int sumHeight, int offset, int lineType, int containerType, boolean isBlockLevel) {
        this.height = height;
        this.sumHeight = sumHeight;
        this.lineType = lineType;
        this.containerType = containerType;
        this.isBlockLevel = isBlockLevel;
        this.offset = offset;
    }

    @Override
    public String toString() {
        // The text leaves out offset and the flag, so two entries that differ only there print the
        // same.
        return StringHelper.format("h:{0},sumH:{1},lineType:{2},containerType:{3}", TypeConverter.convert(height), TypeConverter.convert(sumHeight), TypeConverter.convert(lineType), TypeConverter.convert(containerType));
    }

    /**
     * These are the container kinds passed as containerType; the manager's next-line search skips
     * entries of kind LIST_ITEM.
     */
    public static final class LineType extends EnumBase {

        public static final int LINE = 0;
        public static final int BLOCK = 1;
        public static final int BLOCK_CONTAINER = 2;
        public static final int INLINE_CONTAINER = 3;
        public static final int FLOAT = 4;
        public static final int LIST_ITEM = 5;

        static {
            // Names are registered with the same numbers as the constants above, so a new constant
            // needs a matching addValue here.
            EnumBase.register(new EnumBase.EnumDefinition(LineMetrics2.LineType.class, Integer.class)
            {
                {
                    addValue("Line", 0L);
                    addValue("Block", 1L);
                    addValue("BlockContainer", 2L);
                    addValue("InlineContainer", 3L);
                    addValue("Float", 4L);
                    addValue("ListItem", 5L);
                }
            });
        }

        private LineType() {
        }
    }

    /**
     * These are the kinds passed as lineType. For INLINE and FLOAT_LINE the manager keeps the
     * previous sum height unchanged, while every other kind adds its height to it.
     */
    public static final class SpacingType extends EnumBase {

        public static final int LINE = 0;
        public static final int MARGIN_TOP = 1;
        public static final int MARGIN_BOTTOM = 2;
        public static final int BORDER_TOP = 3;
        public static final int BORDER_BOTTOM = 4;
        public static final int PADDING_TOP = 5;
        public static final int PADDING_BOTTOM = 6;
        public static final int INLINE_OFFSET = 7;
        public static final int INLINE = 8;
        public static final int FLOAT_LINE = 9;
        public static final int HEIGHT_OFFSET = 10;

        static {
            EnumBase.register(new EnumBase.EnumDefinition(LineMetrics2.SpacingType.class, Integer.class)
            {
                {
                    addValue("Line", 0L);
                    addValue("MarginTop", 1L);
                    addValue("MarginBottom", 2L);
                    addValue("BorderTop", 3L);
                    addValue("BorderBottom", 4L);
                    addValue("PaddingTop", 5L);
                    addValue("PaddingBottom", 6L);
                    addValue("InlineOffset", 7L);
                    addValue("Inline", 8L);
                    addValue("FloatLine", 9L);
                    addValue("HeightOffset", 10L);
                }
            });
        }

        private SpacingType() {
        }
    }
}
