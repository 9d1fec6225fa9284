/*
 * Describes a TrueType font as a header entry plus table entries kept in two maps. Every added
 * entry is keyed by its id, and IndexedTableEntry instances are also keyed by their index. The
 * base name comes from the header label, so setHeader must run before getBaseName or
 * getBaseNameRef. Nested types hold head metrics, indexed entries, and bounded entries that carry
 * a label and a box.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

/**
 * TrueType font.
 */
public class TrueTypeFont extends FontDefinition
{
    /**
     * Holds only IndexedTableEntry instances, keyed by getIndex.
     */
    private Dictionary2<Integer, TableEntry> glyphsByIndex;

    /**
     * Holds every added entry, keyed by getId.
     */
    private Dictionary2<Integer, TableEntry> glyphsByCode;

    /**
     * Null until setHeader is called, and getBaseName dereferences it.
     */
    private BoundedEntry header;

    /**
     * Initializes a new instance of the {@link TrueTypeFont} class.
     */
    public TrueTypeFont()
    {
        super(FontFormat.TTF, null);
        glyphsByIndex = new Dictionary2<Integer, TableEntry>();
        glyphsByCode = new Dictionary2<Integer, TableEntry>();
    }

    /**
     * Gets the base name.
     *
     * @return the base name
     */
    @Override
    public String getBaseName()
    {
        // Throws NullPointerException when no header has been set.
        return getHeader().getLabel();
    }

    /**
     * Gets the base name ref.
     *
     * @return the base name ref
     */
    @Override
    public FontEncoding getBaseNameRef()
    {
        // Builds a new FontEncoding on each call from the current header label.
        return new FontEncoding(getBaseName());
    }

    public void setHeader(BoundedEntry value)
    {
        header = value;
    }

    /**
     * Adds the entry.
     *
     * @param entry The entry.
     */
    public void addEntry(TableEntry entry)
    {
        // set_Item is used rather than an add, so a repeated id, or a repeated index below,
        // replaces the earlier entry.
        glyphsByCode.set_Item(entry.getId(), entry);
        if (entry instanceof IndexedTableEntry)
        {
            glyphsByIndex.set_Item(((IndexedTableEntry) entry).getIndex(), entry);
        }
    }

    /**
     * Returns the live map, so changes made by callers affect the font.
     */
    Dictionary2<Integer, TableEntry> getIndexMap()
    {
        return glyphsByIndex;
    }

    Dictionary2<Integer, TableEntry> getCodeMap()
    {
        return glyphsByCode;
    }

    BoundedEntry getHeader()
    {
        return header;
    }

    /**
     * Keeps metrics from a table as signed 16-bit fields, next to the raw bytes that go to
     * TableEntry.
     */
    public static class HeadTable extends TableEntry
    {
        private short unitsPerEm;
        private short xMin;
        private short yMin;
        private short xMax;
        private short yMax;
        private short macStyle;
        private short lowestRecPpem;

        public HeadTable(
                int id, short unitsPerEm, short xMin, short yMin, short xMax,
                short yMax, short macStyle, short lowestRecPpem, byte[] data)
        {
            super(id, data);
            this.unitsPerEm = unitsPerEm;
            this.xMin = xMin;
            this.yMin = yMin;
            this.xMax = xMax;
            this.yMax = yMax;
            this.macStyle = macStyle;
            this.lowestRecPpem = lowestRecPpem;
        }

        public short getUnitsPerEm()
        {
            return unitsPerEm;
        }

        public void setUnitsPerEm(short value)
        {
            unitsPerEm = value;
        }

        public short getXMin()
        {
            return xMin;
        }

        public void setXMin(short value)
        {
            xMin = value;
        }

        public short getYMin()
        {
            return yMin;
        }

        public void setYMin(short value)
        {
            yMin = value;
        }

        public short getXMax()
        {
            return xMax;
        }

        public void setXMax(short value)
        {
            xMax = value;
        }

        public short getYMax()
        {
            return yMax;
        }

        public void setYMax(short value)
        {
            yMax = value;
        }

        public short getMacStyle()
        {
            return macStyle;
        }

        public void setMacStyle(short value)
        {
            macStyle = value;
        }

        public short getLowestRecPpem()
        {
            return lowestRecPpem;
        }

        public void setLowestRecPpem(short value)
        {
            lowestRecPpem = value;
        }
    }

    /**
     * A table entry that also carries an index, which addEntry uses as a second key, and a format
     * code.
     */
    public static class IndexedTableEntry extends TableEntry
    {
        private int index;
        private short format;

        public IndexedTableEntry(int id, int index, byte[] data, short format)
        {
            super(id, data);
            this.index = index;
            this.format = format;
        }

        public int getIndex()
        {
            return index;
        }

        /**
         * Changing the index after addEntry does not move the entry within the index map.
         */
        public void setIndex(int index2)
        {
            index = index2;
        }

        public short getFormat()
        {
            return format;
        }

        public void setFormat(short value)
        {
            format = value;
        }
    }

    /**
     * Base for entries that pair an integer id, used by addEntry as the map key, with a byte array
     * that is stored as given.
     */
    public abstract static class TableEntry
    {
        private byte[] data;
        private int id;

        public TableEntry(int id, byte[] data)
        {
            this.data = data;
            this.id = id;
        }

        public byte[] getData()
        {
            return data;
        }

        public void setData(byte[] value)
        {
            data = value;
        }

        public int getId()
        {
            return id;
        }

        public void setId(int value)
        {
            id = value;
        }
    }

    public static class MetricsEntry extends BoundedEntry
    {
        private int glyphIndex;
        private int classId;

        public MetricsEntry(String label, float xMin, float yMin, float xMax, float yMax, short glyphIndex, short unicode)
        {
            super(label, xMin, yMin, xMax, yMax);
            this.glyphIndex = glyphIndex;
            // The unicode argument is stored as classId. Shorts widen with their sign, so -1 stays
            // -1 rather than becoming 65535.
            this.classId = unicode;
        }

        public int getGlyphIndex()
        {
            return glyphIndex;
        }

        public void setGlyphIndex(int value)
        {
            glyphIndex = value;
        }

        public int getClassId()
        {
            return classId;
        }

        public void setClassId(int value)
        {
            classId = value;
        }
    }

    /**
     * A bounded entry that also carries a visibility flag and a bitmap byte array, stored as
     * given.
     */
    public static class BitmapEntry extends BoundedEntry
    {
        private byte[] bitmap;
        private boolean visible;

        public BitmapEntry(boolean visible, String label, float xMin, float yMin, float xMax, float yMax, byte[] bitmap2)
        {
            super(label, xMin, yMin, xMax, yMax);
            this.visible = visible;
            this.bitmap = bitmap2;
        }

        byte[] getBitmap()
        {
            return bitmap;
        }

        void setBitmap(byte[] value)
        {
            bitmap = value;
        }

        public boolean isVisible()
        {
            return visible;
        }

        public void setVisible(boolean value)
        {
            visible = value;
        }
    }

    /**
     * Base for entries with a label and a float box. The header's label is what getBaseName
     * returns.
     */
    public static abstract class BoundedEntry
    {
        private String label;
        private float left;
        private float top;
        private float right;
        private float bottom;

        public BoundedEntry(String label, float xMin, float yMin, float xMax, float yMax)
        {
            this.label = label;
            this.left = xMin;
            this.right = xMax;
            // yMax is stored as bottom and yMin as top, so getTop returns the smaller of the two y
            // values passed in.
            this.bottom = yMax;
            this.top = yMin;
        }

        public String getLabel()
        {
            return label;
        }

        public void setLabel(String value)
        {
            label = value;
        }

        public float getLeft()
        {
            return left;
        }

        public void setLeft(float value)
        {
            left = value;
        }

        public float getTop()
        {
            return top;
        }

        public void setTop(float topParam)
        {
            top = topParam;
        }

        public float getRight()
        {
            return right;
        }

        public void setRight(float value)
        {
            right = value;
        }

        public float getBottom()
        {
            return bottom;
        }

        public void setBottom(float value)
        {
            bottom = value;
        }
    }
}
