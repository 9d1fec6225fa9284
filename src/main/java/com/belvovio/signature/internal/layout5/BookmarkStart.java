package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Represents the start of a bookmark in a document.
 */
public class BookmarkStart extends Node implements NamedItem3, DisplaceableNode {

    /**
     * Specifies the name of the bookmark.
     */
    private String name = "";

    /**
     * Bit layout: 0x8000 marks column data, bits 0 to 6 hold the first column, and bits 8 to 14
     * hold the last column plus one.
     */
    private int columns; //Stores bookmark columns settings

    private int displacement = 2;

    public BookmarkStart(DocumentBase doc, String name) {
        this(doc, name, 0);
    }

    BookmarkStart(DocumentBase doc) {
        super(doc);
    }

    BookmarkStart(DocumentBase doc, String name, int columns) {
        super(doc);
        ObjectUtil.checkArgument(name, "name");
        this.name = name;
        this.columns = columns;
    }

    @Override
    public int getNodeType() {
        // node type of a bookmark start
        return 9;
    }

    public Bookmark getBookmark() {
        // A new Bookmark wrapper is built on each call.
        return new Bookmark(this);
    }

    /**
     * for internal use
     */
    final int getColumns() {
        return columns;
    }

    /**
     * for internal use
     */
    final boolean isColumn() {
        return (getColumns() & 0x8000) == 0x8000;
    }

    /**
     * for internal use
     */
    final int getFirstColumn() {
        // Without the 0x8000 flag both column getters return -1.
        if (isColumn()) {
            return getColumns() & 0x007F;
        }
        return -1;
    }

    /**
     * for internal use
     *
     * @param value the first column
     */
    final void setFirstColumn(int value) {
        int columns;

        // Other bits are kept, the value is cut to 7 bits (0 to 127) and the flag is set. From 0,
        // value 3 gives 0x8003.
        columns = (this.columns & 0xFFFFFF80) | (value & 0x007F);
        columns |= 0x8000;
        this.columns = columns;
    }

    /**
     * for internal use
     */
    final int getLastColumn() {
        if (isColumn()) {
            // The last column is stored plus one. setLastColumn(4) stores 0x8500, and this returns
            // 5 - 1 = 4.
            return ((getColumns() & 0x7F00) >> 8) - 1;
        }
        return -1;
    }

    /**
     * for internal use
     *
     * @param value the last column
     */
    final void setLastColumn(int value) {
        int columns;
        // Addition binds before &, so value 127 stores 0 and reads back as -1. Setting only the
        // last column also sets the flag, so the first column then reads 0.
        columns = (this.columns & 0xFFFF80FF) | ((value + 1 & 0x007F) << 8);
        columns |= 0x8000;
        this.columns = columns;
    }

    /**
     * for internal use
     */
    final int getDisplacement() {
        return displacement;
    }

    /**
     * for internal use
     *
     * @param value the displacement
     */
    final void setDisplacement(int value) {
        displacement = value;
    }

    /**
     * for internal use
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public int getDisplacedByCustomXml() {
        return getDisplacement();
    }

    /**
     * for internal use
     *
     * @param value the displacement
     */
    @Override
    @ReservedForInternalUse
    @Deprecated
    public void setDisplacedByCustomXml(int value) {
        setDisplacement(value);
    }

    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception {
        return visitorActionToBool(visitor.visitBookmarkStart(this));
    }

    @Override
    public String getText() {
        return "";
    }

    final void assignName(String value) {
        ObjectUtil.checkArgument(value, "name");
        name = value;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String value) {
        assignName(value);
    }

}
