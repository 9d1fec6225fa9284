package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Represents a color scheme.
 */
public class ColorScheme extends XmlElementBase {
    /**
     * Each slot holds the byte index from ThemeColorIndex2.indexFromName, not the name itself;
     * writeTo turns it back into a name with nameFromIndex.
     */
    private byte bg1;
    private byte tx1;
    private byte bg2;
    private byte tx2;
    private byte accent1;
    private byte accent2;
    private byte accent3;
    private byte accent4;
    private byte accent5;
    private byte accent6;
    private byte hlink;
    private byte folHlink;
    private ExtensionList4 extLst;

    /**
     * Initializes a new instance of the {@link ColorScheme} class.
     *
     * @param reader The XML reader.
     */
    public ColorScheme(final XmlReader reader) {
        // There is no defaults step here, so every color slot stays at index 0 until its attribute
        // is read. writeTo still emits all twelve.
        this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
            /**
             * Does delegate job.
             *
             * @param key   The key.
             * @param value The value.
             * @return a value indicating whether the key was recognized.
             */
            @Override
            public boolean handle(String key, String value) {
                // Cases 0 to 11 are the positions of the color names in colorKeys. Position 12
                // (extLst) is handled only as a child element, so an attribute named extLst is
                // reported as unrecognized.
                switch (ColorScheme.colorKeys.indexOf(key)) {
                    case 0: {
                        ColorScheme.this.bg1 = ThemeColorIndex2.indexFromName(value);
                        return true;
                    }

                    case 1: {
                        ColorScheme.this.tx1 = ThemeColorIndex2.indexFromName(value);
                        return true;
                    }

                    case 2: {
                        ColorScheme.this.bg2 = ThemeColorIndex2.indexFromName(value);
                        return true;
                    }

                    case 3: {
                        ColorScheme.this.tx2 = ThemeColorIndex2.indexFromName(value);
                        return true;
                    }

                    case 4: {
                        ColorScheme.this.accent1 = ThemeColorIndex2.indexFromName(value);
                        return true;
                    }

                    case 5: {
                        ColorScheme.this.accent2 = ThemeColorIndex2.indexFromName(value);
                        return true;
                    }

                    case 6: {
                        ColorScheme.this.accent3 = ThemeColorIndex2.indexFromName(value);
                        return true;
                    }

                    case 7: {
                        ColorScheme.this.accent4 = ThemeColorIndex2.indexFromName(value);
                        return true;
                    }

                    case 8: {
                        ColorScheme.this.accent5 = ThemeColorIndex2.indexFromName(value);
                        return true;
                    }

                    case 9: {
                        ColorScheme.this.accent6 = ThemeColorIndex2.indexFromName(value);
                        return true;
                    }

                    case 10: {
                        ColorScheme.this.hlink = ThemeColorIndex2.indexFromName(value);
                        return true;
                    }

                    case 11: {
                        ColorScheme.this.folHlink = ThemeColorIndex2.indexFromName(value);
                        return true;
                    }

                    default: {
                        return false;
                    }

                }
            }

        });
        this.readChildren(reader, new XmlElementBase.ChildHandler() {

            /**
             * Does delegate job.
             *
             * @param reader2 The reader.
             * @return a value indicating whether the key was recognized.
             */
            @Override
            public boolean handle(XmlReader reader2) {
                // Only index 12 is accepted as a child. A child element named like a color slot
                // finds index 0 to 11 and is reported as unrecognized.
                switch (ColorScheme.colorKeys.indexOf(reader.getLocalName())) {
                    case 12: {
                        // A later extLst child replaces an earlier one.
                        ColorScheme.this.extLst = new ExtensionList4(reader);
                        return true;
                    }

                    default: {
                        return false;
                    }

                }
            }
        });
    }

    /**
     * Initializes a new instance of the {@link ColorScheme} class
     * from scratch.
     */
    public ColorScheme() {
    }

    /**
     * The flag is ignored and nothing is initialized. All color slots are index 0 and extLst is
     * null.
     */
    protected ColorScheme(boolean dummy) {
    }

    /**
     * Writes XML content of the current element to the specified {@link XmlWriter}
     * using specified prefix and element name.
     *
     * @param defaultPrefix The namespace prefix to use if current instance
     *               does not contains corresponding prefix.
     * @param writer The XML writer.
     * @param elemName The element name.
     */
    @Override
    public void writeTo(String defaultPrefix, XmlWriter writer, String elemName) {
        // All twelve color attributes are always written, in this fixed order, whether or not they
        // were present when read.
        writer.writeStartElement(defaultPrefix, elemName, null);
        writer.writeAttribute("bg1", ThemeColorIndex2.nameFromIndex(this.bg1));
        writer.writeAttribute("tx1", ThemeColorIndex2.nameFromIndex(this.tx1));
        writer.writeAttribute("bg2", ThemeColorIndex2.nameFromIndex(this.bg2));
        writer.writeAttribute("tx2", ThemeColorIndex2.nameFromIndex(this.tx2));
        writer.writeAttribute("accent1", ThemeColorIndex2.nameFromIndex(this.accent1));
        writer.writeAttribute("accent2", ThemeColorIndex2.nameFromIndex(this.accent2));
        writer.writeAttribute("accent3", ThemeColorIndex2.nameFromIndex(this.accent3));
        writer.writeAttribute("accent4", ThemeColorIndex2.nameFromIndex(this.accent4));
        writer.writeAttribute("accent5", ThemeColorIndex2.nameFromIndex(this.accent5));
        writer.writeAttribute("accent6", ThemeColorIndex2.nameFromIndex(this.accent6));
        writer.writeAttribute("hlink", ThemeColorIndex2.nameFromIndex(this.hlink));
        writer.writeAttribute("folHlink", ThemeColorIndex2.nameFromIndex(this.folHlink));
        if (this.extLst != null) {
            // The extension list is written after every attribute and is skipped when null. It
            // always uses the "a" prefix.
            this.extLst.writeTo("a", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Sets the extension list.
     *
     * @param list The extension list.
     */
    public final void setExtLst(final CopyableElement list) {
        // Any CopyableElement that is not an ExtensionList4 throws ClassCastException here. Null
        // is accepted and clears the list so that writeTo omits it.
        this.extLst = (ExtensionList4) list;
    }

    /**
     * Gets the bg1 color.
     * @return The bg1 color.
     */
    public final byte getBg1() {
        // Returns the stored theme color index; ThemeColorIndex2.nameFromIndex gives its name.
        return this.bg1;
    }

    /**
     * Sets the bg1 color.
     * @param value The bg1 color.
     */
    public final void setBg1(final byte value) {
        // No range check is made; the value reaches ThemeColorIndex2.nameFromIndex unchanged when
        // the scheme is written.
        this.bg1 = value;
    }

    /**
     * Gets the tx1 color.
     * @return The tx1 color.
     */
    public final byte getTx1() {
        return this.tx1;
    }

    /**
     * Sets the tx1 color.
     * @param value The tx1 color.
     */
    public final void setTx1(final byte value) {
        this.tx1 = value;
    }

    /**
     * Gets the bg2 color.
     * @return The bg2 color.
     */
    public final byte getBg2() {
        return this.bg2;
    }

    /**
     * Sets the bg2 color.
     * @param value The bg2 color.
     */
    public final void setBg2(final byte value) {
        this.bg2 = value;
    }

    /**
     * Gets the tx2 color.
     * @return The tx2 color.
     */
    public final byte getTx2() {
        return this.tx2;
    }

    /**
     * Sets the tx2 color.
     * @param value The tx2 color.
     */
    public final void setTx2(final byte value) {
        this.tx2 = value;
    }

    /**
     * Gets the accent1 color.
     * @return The accent1 color.
     */
    public final byte getAccent1() {
        return this.accent1;
    }

    /**
     * Sets the accent1 color.
     * @param value The accent1 color.
     */
    public final void setAccent1(final byte value) {
        this.accent1 = value;
    }

    /**
     * Gets the accent2 color.
     * @return The accent2 color.
     */
    public final byte getAccent2() {
        return this.accent2;
    }

    /**
     * Sets the accent2 color.
     * @param value The accent2 color.
     */
    public final void setAccent2(final byte value) {
        this.accent2 = value;
    }

    /**
     * Gets the accent3 color.
     * @return The accent3 color.
     */
    public final byte getAccent3() {
        return this.accent3;
    }

    /**
     * Sets the accent3 color.
     * @param value The accent3 color.
     */
    public final void setAccent3(final byte value) {
        this.accent3 = value;
    }

    /**
     * Gets the accent4 color.
     * @return The accent4 color.
     */
    public final byte getAccent4() {
        return this.accent4;
    }

    /**
     * Sets the accent4 color.
     * @param value The accent4 color.
     */
    public final void setAccent4(final byte value) {
        this.accent4 = value;
    }

    /**
     * Gets the accent5 color.
     * @return The accent5 color.
     */
    public final byte getAccent5() {
        return this.accent5;
    }

    /**
     * Sets the accent5 color.
     * @param value The accent5 color.
     */
    public final void setAccent5(final byte value) {
        this.accent5 = value;
    }

    /**
     * Gets the accent6 color.
     * @return The accent6 color.
     */
    public final byte getAccent6() {
        return this.accent6;
    }

    /**
     * Sets the accent6 color.
     * @param value The accent6 color.
     */
    public final void setAccent6(final byte value) {
        this.accent6 = value;
    }

    /**
     * Gets the hlink color.
     * @return The hlink color.
     */
    public final byte getHlink() {
        return this.hlink;
    }

    /**
     * Sets the hlink color.
     * @param value The hlink color.
     */
    public final void setHlink(final byte value) {
        this.hlink = value;
    }

    /**
     * Gets the folHlink color.
     * @return The folHlink color.
     */
    public final byte getFolHlink() {
        return this.folHlink;
    }

    /**
     * Sets the folHlink color.
     * @param value The folHlink color.
     */
    public final void setFolHlink(final byte value) {
        this.folHlink = value;
    }

    /**
     * Gets the extension list.
     * @return The extension list.
     */
    public final CopyableElement getExtLst() {
        // Returns the stored list itself, typed as CopyableElement; it is null when none was read
        // or set.
        return this.extLst;
    }

    /**
     * The color list.
     */
    private static final KeywordTable colorKeys = new KeywordTable("bg1", "tx1", "bg2", "tx2", "accent1", "accent2", "accent3", "accent4", "accent5", "accent6", "hlink", "folHlink", "extLst");


}
