package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * This element specifies a font used within the document.
 */
public class FontFace3 extends ElementBase {

    private String typeface;
    private String panose;
    /**
     * Stored as bytes; writeTo formats them back with LongFormatter.
     */
    private byte pitchFamily;
    private byte charset;

    /**
     * Creates an instance of this class and initializes it from Xml reader.
     *
     * @param reader Xml reader to read element attributes and child elements.
     */
    public FontFace3(final XmlReader reader) {
        // Defaults come first, so attributes absent from the element keep pitchFamily 0 and
        // charset 1.
        resetFields();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(String name, String value) {
                switch (attributeNames.lookup(name)) {
                    case 0:
                        typeface = value;
                        return true;
                    case 1:
                        panose = value;
                        return true;
                    case 2:
                        pitchFamily = LongFormatter.toByte(value);
                        return true;
                    case 3:
                        charset = LongFormatter.toByte(value);
                        return true;
                }
                return false;
            }

        });

        // Child elements are not modelled; any content is skipped.
        skipChildren(reader);
    }

    /**
     * Creates an instance of this class.
     */
    public FontFace3() {
        resetFields();
    }

    /**
     * These defaults match the omission checks in writeTo: a value equal to its default is not
     * written back.
     */
    private void resetFields() {
        pitchFamily = 0;
        charset = 1;
    }

    /**
     * Write attributes and elements to XML writer object.
     *
     * @param prefix    Namespace prefix.
     * @param writer    XML writer where to write tags.
     * @param localName Tag name without namespace prefix.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Typeface is written even when it was never set.
        writer.writeAttribute("typeface", typeface);
        if (panose != null)
            writer.writeAttribute("panose", panose);
        // Example: pitchFamily="0" on input is read as 0 and dropped on output, the same as if the
        // attribute were absent.
        if (pitchFamily != 0)
            writer.writeAttribute("pitchFamily", LongFormatter.toString(pitchFamily));
        // Charset 1 is the default, so charset="1" disappears after a round trip while charset="0"
        // is kept.
        if (charset != 1)
            writer.writeAttribute("charset", LongFormatter.toString(charset));
        writer.writeEndElement();
    }

    /**
     * Indices 0 to 3 are the case labels in the constructor; keep the order in step.
     */
    private static final KeywordTable attributeNames = new KeywordTable(new String[]{
            "typeface",
            "panose",
            "pitchFamily",
            "charset",});

    /*
     * Typeface
     */

    /**
     * Gets font typeface.
     */
    public final String getTypeface() {
        return typeface;
    }

    /**
     * Sets font typeface.
     */
    public final void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    /*
     * Panose
     */

    /**
     * Gets font panose.
     */
    public final String getPanose() {
        return panose;
    }

    /**
     * Sets font panose.
     */
    public final void setPanose(String panose) {
        this.panose = panose;
    }

    /*
     * Pitch family
     */

    /**
     * Gets font pitch family.
     */
    public final byte getPitchFamily() {
        return pitchFamily;
    }

    /**
     * Sets font pitch family.
     */
    public final void setPitchFamily(byte pitchFamily) {
        this.pitchFamily = pitchFamily;
    }

    /*
     * Charset
     */

    /**
     * Gets the character set of a font
     */
    public final byte getCharset() {
        return charset;
    }

    /**
     * Sets the character set of a font
     */
    public final void setCharset(byte charset) {
        this.charset = charset;
    }
}
