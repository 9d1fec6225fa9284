/*
 * Record holding a version, four margins, header and footer heights, a gutter, a paper code and a
 * ByteBuffers layout. Every short and int field is written directly by its setter with no range or
 * consistency checks, so negative margins or heights are kept exactly as given.
 */
package com.belvovio.signature.internal.c.a.a.g.records6;

public class PageLayout extends MetaObject2 {

    private int version;
    private short marginLeft;
    private short marginTop;
    private short marginRight;
    private short marginBottom;
    private short headerHeight;
    private short footerHeight;
    private short gutter;
    private short paperCode;
    private ByteBuffers layout;

    /**
     * The layout buffer is created here, so getLayout returns an object until setLayout replaces
     * it, possibly with null.
     */
    public PageLayout() {
        super();
        layout = new ByteBuffers();
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int value) {
        this.version = value;
    }

    public short getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(short value) {
        this.marginLeft = value;
    }

    public short getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(short value) {
        this.marginTop = value;
    }

    public short getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(short value) {
        this.marginRight = value;
    }

    public short getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(short value) {
        this.marginBottom = value;
    }

    public short getHeaderHeight() {
        return headerHeight;
    }

    public void setHeaderHeight(short value) {
        this.headerHeight = value;
    }

    public short getFooterHeight() {
        return footerHeight;
    }

    public void setFooterHeight(short value) {
        this.footerHeight = value;
    }

    public short getGutter() {
        return gutter;
    }

    public void setGutter(short value) {
        this.gutter = value;
    }

    public short getPaperCode() {
        return paperCode;
    }

    public void setPaperCode(short value) {
        this.paperCode = value;
    }

    /**
     * Returns the stored ByteBuffers instance itself, so changes made through it affect this
     * record.
     */
    public ByteBuffers getLayout() {
        return layout;
    }

    public void setLayout(ByteBuffers value) {
        this.layout = value;
    }
}
