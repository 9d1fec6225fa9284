package com.belvovio.signature.internal.engine.core.shared.graphics.fonts;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.ContentCommand;
import com.belvovio.signature.internal.core.common.impl.graphics.commands.Source;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Represents TrueType font.
 */
public class FontEntry extends ContentCommand {
    /**
     * Cmap tables by their index.
     */
    private FontIndex platformIndex = new FontIndex();
    /**
     * Table data mapping from its id.
     */
    private FontIndex idIndex = new FontIndex();
    /**
     * Font metrics.
     */
    private PathExecutor executor;

    // / <summary>
    // / Initialize new object.
    // / </summary>
    public FontEntry()
    {
        // A font command carries no source, and its command value is fixed at 0.
        super(0, (Source) null);
    }

    @Override
    public String getName() {
        // setExecutor must be called first; with no executor set, this call throws
        // NullPointerException.
        return getExecutor().getName();
    }

    public final void setExecutor(PathExecutor value)
    {
        this.executor = value;
    }

    // / <summary>
    // / Add table to collection.
    // / </summary>
    // / <param name="table">
    // / Table to add.
    // / </param>
    public final void addTable(TableData data)
    {
        // Every table is indexed by its id, whatever its concrete type, before any type-specific
        // indexing.
        idIndex.add(Integer.valueOf(data.getId()), data);

        // Only CmapIndex tables get a second entry, keyed by their cmap index rather than their
        // table id. A cmap table is therefore reachable from both indexes.
        CmapIndex index = TypeUtils.safeCast(data, CmapIndex.class);
        if (index != null)
        {
            platformIndex.add(Integer.valueOf(index.getIndex()), data);
        }
    }

    // / <summary>
    // / Gets index of cmap tables.
    // / </summary>
    public final FontIndex getPlatformIndex()
    {
        // This returns the live index held by this font, so tables added later through addTable
        // appear in it.
        return platformIndex;
    }

    // / <summary>
    // / Tables by identifier.
    // / </summary>
    final FontIndex getIdIndex()
    {
        // Package-private, so only code in this package looks tables up by id.
        return idIndex;
    }

    // / <summary>
    // / Metrics for text.
    // / </summary>
    public final PathExecutor getExecutor()
    {
        return executor;
    }

    // / <summary>
    // / Represent CMAP table.
    // / </summary>
    public static class CmapIndex extends TableData {
        /**
         * This is the key used in the font's platform index. It is independent of the table id
         * passed to TableData.
         */
        private int index;
        /**
         * The flags are stored as given and are only read back through getFlags.
         */
        private short flags;

        // / <summary>
        // / Initialize new object.
        // / </summary>
        // / <param name="id">
        // / Identifier.
        // / </param>
        // / <param name="index">
        // / index.
        // / </param>
        // / <param name="data">
        // / Table data.
        // / </param>
        // / <param name="flags">
        // / Flags of table.
        // / </param>
        public CmapIndex(int id, int index, byte[] data, short flags)
        {
            super(id, data);
            this.index = index;
            this.flags = flags;
        }

        // / <summary>
        // / Gets index of table.
        // / </summary>
        public final int getIndex()
        {
            return index;
        }

        // / <summary>
        // / Gets flags of table.
        // / </summary>
        public final short getFlags()
        {
            return flags;
        }
    }

    // / <summary>
    // / Metrics table.
    // / </summary>
    public static class MetricsHeader extends TableData {
        private short firstValue;
        private short weight;
        private short width;
        private short slope;
        private short style;
        private short flags;
        private short lastValue;

        // / <summary>
        // / Initialize new object.
        // / </summary>
        // / <param name="id">
        // / Identifier.
        // / </param>
        // / <param name="firstValue">
        // / First stored value.
        // / </param>
        // / <param name="weight">
        // / Weight.
        // / </param>
        // / <param name="width">
        // / Width.
        // / </param>
        // / <param name="slope">
        // / Slope.
        // / </param>
        // / <param name="style">
        // / Style.
        // / </param>
        // / <param name="flags">
        // / Flags.
        // / </param>
        // / <param name="lastValue">
        // / Last stored value.
        // / </param>
        // / <param name="data">
        // / Table data.
        // / </param>
        public MetricsHeader(int id, short firstValue, short weight, short width, short slope, short style,
                             short flags, short lastValue, byte[] data)
        {
            // The raw table bytes go to TableData, and the decoded header fields are kept
            // alongside them unchanged.
            super(id, data);
            this.firstValue = firstValue;
            this.weight = weight;
            this.width = width;
            this.slope = slope;
            this.style = style;
            this.flags = flags;
            this.lastValue = lastValue;
        }

        // / <summary>
        // / Gets weight of glyphs.
        // / </summary>
        public final short getWeight()
        {
            return weight;
        }

        // / <summary>
        // / Gets width of glyphs.
        // / </summary>
        public final short getWidth()
        {
            return width;
        }

        // / <summary>
        // / Gets slope.
        // / </summary>
        public final short getSlope()
        {
            return slope;
        }

        // / <summary>
        // / Gets style.
        // / </summary>
        public final short getStyle()
        {
            return style;
        }

        // / <summary>
        // / Gets flag of measures.
        // / </summary>
        public final short getFlags()
        {
            return flags;
        }
    }

    // / <summary>
    // / Binary representation of metrics.
    // / </summary>
    public static class BinaryMetrics extends PathExecutor {
        /**
         * The array is held by reference, not copied, so getData returns the same array the
         * constructor received.
         */
        private byte[] data;
        private boolean bold;

        // / <summary>
        // / Initialize new object.
        // / </summary>
        // / <param name="bold">
        // / Is characters bold.
        // / </param>
        // / <param name="data">
        // / Binary data of metrics.
        // / </param>
        public BinaryMetrics(boolean bold, String name, float left, float right, float top, float bottom, byte[] data)
        {
            super(name, left, right, top, bottom);
            this.bold = bold;
            this.data = data;
        }

        // / <summary>
        // / Gets binary data of metrics.
        // / </summary>
        public final byte[] getData()
        {
            return data;
        }
    }

    // / <summary>
    // / Base class for font metrics.
    // / </summary>
    public static abstract class PathExecutor {
        /**
         * The name and bounds are fixed at construction; only the name and the left bound have
         * getters.
         */
        private String name;
        private float left;
        private float top;
        private float right;
        private float bottom;

        // / <summary>
        // / Initialize new object.
        // / </summary>
        // / <param name="name">
        // / Font family name.
        // / </param>
        // / <param name="left">
        // / Left point.
        // / </param>
        // / <param name="top">
        // / Top point.
        // / </param>
        // / <param name="bottom">
        // / Bottom point.
        // / </param>
        // / <param name="right">
        // / Right point.
        // / </param>
        public PathExecutor(String name,
                            float left,
                            float top,
                            float bottom,
                            float right)
        {
            this.name = name;
            this.left = left;
            this.right = bottom;
            this.bottom = right;
            this.top = top;
        }

        // / <summary>
        // / Gets family name.
        // / </summary>
        public final String getName()
        {
            // The owning FontEntry reports this value as its own name.
            return name;
        }

        // / <summary>
        // / Gets left point.
        // / </summary>
        public final float getLeft()
        {
            return left;
        }
    }

    // / <summary>
    // / Metrics of characters.
    // / </summary>
    public static class NameMetrics extends PathExecutor {
        /**
         * Both values arrive as short and are widened to int on assignment, keeping their sign.
         */
        private int weight;
        private int flags;

        // / <summary>
        // / Initialize new object.
        // / </summary>
        // / <param name="left">
        // / Left point.
        // / </param>
        // / <param name="top">
        // / Top point.
        // / </param>
        // / <param name="right">
        // / Right point.
        // / </param>
        // / <param name="bottom">
        // / Bottom point.
        // / </param>
        // / <param name="name">
        // / Font family name.
        // / </param>
        // / <param name="weight">
        // / Weight of symbols.
        // / </param>
        // / <param name="flags">
        // / Flags.
        // / </param>
        public NameMetrics(String name, float left, float top, float right, float bottom, short weight, short flags)
        {
            super(name, left, top, right, bottom);
            this.weight = weight;
            this.flags = flags;
        }

        // / <summary>
        // / Gets weight of symbols.
        // / </summary>
        public final int getWeight()
        {
            return weight;
        }
    }

    // / <summary>
    // / Base TrueType table data.
    // / </summary>
    public static abstract class TableData {
        /**
         * The table bytes are held by reference, so changes to the caller's array show through
         * getData.
         */
        private byte[] data;
        private int id;

        // / <summary>
        // / Initialize new object.
        // / </summary>
        // / <param name="data">
        // / Table content data.
        // / </param>
        // / <param name="id">
        // / Table id.
        // / </param>
        public TableData(int id, byte[] data)
        {
            this.data = data;
            this.id = id;
        }

        // / <summary>
        // / Gets data of table.
        // / </summary>
        public final byte[] getData()
        {
            return data;
        }

        // / <summary>
        // / Gets table identifier.
        // / </summary>
        public final int getId()
        {
            return id;
        }
    }
}
