/*
 * Holds a TrueType font as separate tables plus one font-info element. addTable files every table
 * in one dictionary by its key and, for char-map tables, also in a second dictionary by encoding
 * id, which TrueTypeFontMapping reads to build glyph sets. The PostScript name comes from the
 * font-info element's name, so setFontInfo must be called before either name getter. The nested
 * classes carry the raw bytes of each table or element along with a few metrics.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.thirdparty.ported.engine.system.collections.Generic.Dictionary;

public class TrueTypeFontTables
        extends FontDefinition {
    /**
     * Holds CharMapTable entries only, keyed by encoding id.
     */
    private Dictionary<Integer, FontTable> glyphTables;
    /**
     * Holds every added table of any type, keyed by the table's own key.
     */
    private Dictionary<Integer, FontTable> charMapTables;
    private FontElement fontInfo;

    public TrueTypeFontTables() {
        // Casting null to FontSource2 selects the base constructor overload that takes a source.
        super(FontFormat.TTF, (FontSource2) null);
        glyphTables = new Dictionary<Integer, FontTable>();
        charMapTables = new Dictionary<Integer, FontTable>();
    }

    @Override
    public String getPostScriptName() {
        // Throws NullPointerException if setFontInfo has not been called.
        return getFontInfo().getName();
    }

    @Override
    public MultiLanguageString getPostScriptNameObj() {
        return new MultiLanguageString(getPostScriptName());
    }

    
    public void setFontInfo(FontElement value) {
        fontInfo = value;
    }

    /**
     * A char-map table goes into both dictionaries, so the same object can be reached by its key
     * and by its encoding id.
     */
    public void addTable(FontTable tbl) {

        charMapTables.set_Item(tbl.getKey(), tbl);
        if (tbl instanceof CharMapTable) {
            glyphTables.set_Item(((CharMapTable) tbl).getEncodingId(), tbl);
        }

    }

    /**
     * TrueTypeFontMapping keeps this same dictionary object, so later additions are visible to it.
     */
    Dictionary<Integer, FontTable> getGlyphTables() {
        return glyphTables;
    }

    Dictionary<Integer, FontTable> getCharMapTables() {

        return charMapTables;
    }

    FontElement getFontInfo() {
        return fontInfo;
    }

    /**
     * Seven signed 16-bit metrics plus the key and bytes; no metric is derived from another.
     */
    public static class MetricsTable
            extends FontTable {
        private short width;

        public short getWidth() {
            return width;
        }

        public void setWidth(short value) {
            width = value;
        }

        private short height;

        public short getHeight() {
            return height;
        }

        public void setHeight(short value) {
            height = value;
        }

        private short left;

        public short getLeft() {
            return left;
        }

        public void setLeft(short value) {
            left = value;
        }

        private short top;

        public short getTop() {
            return top;
        }

        public void setTop(short value) {
            top = value;
        }

        private short right;

        public short getRight() {
            return right;
        }

        public void setRight(short value) {
            right = value;
        }

        private short bottom;

        public short getBottom() {
            return bottom;
        }

        public void setBottom(short value) {
            bottom = value;
        }

        private short advance;

        public short getAdvance() {
            return advance;
        }

        public void setAdvance(short value) {
            advance = value;
        }

        /**
         * Arguments come in the order width, height, left, top, right, bottom, advance, then the
         * bytes; the key and bytes go to FontTable.
         */
        public MetricsTable(int key, short width, short height, short left, short top,
                            short right, short bottom, short advance, byte[] data) {
            super(key, data);
            this.width = width;
            this.height = height;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            this.advance = advance;
        }
    }

    /**
     * Base for every table: the key that addTable uses, plus the table's raw bytes, both
     * changeable through setters.
     */
    abstract static class FontTable {
        private byte[] data;

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] value) {
            data = value;
        }

        private int key;

        public int getKey() {
            return key;
        }

        public void setKey(int value) {
            key = value;
        }

        public FontTable(int key, byte[] data) {
            this.data = data;
            this.key = key;
        }
    }

    /**
     * A font-info element that adds two numbers to the name and bounds.
     */
    public static class NumberedFontElement extends FontElement {
        private int number;

        public int getNumber() {
            return number;
        }

        public void setNumber(int value) {
            number = value;
        }

        private int subNumber;

        public int getSubNumber() {
            return subNumber;
        }

        public void setSubNumber(int value) {
            subNumber = value;
        }

        /**
         * The short arguments widen into the int fields, so values built here fall between -32768
         * and 32767, although the setters accept any int.
         */
        public NumberedFontElement(String name, float left, float top, float right,
                                   float bottom, short number, short subNumber) {
            super(name, left, top, right, bottom);
            this.number = number;
            this.subNumber = subNumber;
        }

    }

    /**
     * A font-info element carrying raw bytes; TrueTypeFontMapping wraps these bytes as its default
     * glyph set.
     */
    public static class BinaryFontElement extends FontElement {
        private byte[] data;

        byte[] getData() {
            return data;
        }

        void setData(byte[] value) {
            data = value;
        }

        private boolean flag;

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean value) {
            flag = value;
        }

        public BinaryFontElement(boolean flag, String name, float left, float top, float right,
                                 float bottom, byte[] data) {
            super(name, left, top, right, bottom);
            this.flag = flag;
            this.data = data;
        }
    }

    /**
     * A name plus four float bounds, shared by all font-info elements.
     */
    abstract static class FontElement {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String value) {
            name = value;
        }

        private float left;

        public float getLeft() {
            return left;
        }

        public void setLeft(float value) {
            left = value;
        }

        private float top;

        public float getTop() {
            return top;
        }

        public void setTop(float value) {
            top = value;
        }

        private float right;

        public float getRight() {
            return right;
        }

        public void setRight(float value) {
            right = value;
        }

        public float getBottom() {
            return bottom;
        }

        public void setBottom(float value) {
            bottom = value;
        }

        private float bottom;

        public FontElement(String name, float left, float top, float right, float bottom) {
            this.name = name;
            this.left = left;
            this.right = right;
            this.bottom = bottom;
            this.top = top;
        }
    }

    /**
     * A table whose encoding id becomes its key in the glyphTables dictionary when it is added.
     */
    public static class CharMapTable extends FontTable {
        private int encodingId;

        public int getEncodingId() {
            return encodingId;
        }

        public void setEncodingId(int value) {
            encodingId = value;
        }

        private short languageId;

        public short getLanguageId() {
            return languageId;
        }

        public void setLanguageId(short value) {
            languageId = value;
        }

        public CharMapTable(int key, int encodingId, byte[] data, short languageId) {
            super(key, data);
            this.encodingId = encodingId;
            this.languageId = languageId;
        }

    }
}
