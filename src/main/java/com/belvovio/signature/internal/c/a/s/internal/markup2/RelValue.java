package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * <p/>
 * <p/>
 * RelValue class declaration for elements with a single {@code val} attribute
 */
public class RelValue extends XmlElementBase {
    /**
     * value of relative element
     */
    private int value;
    /* Default Value of the relative element */
    public static final int relValue = ExactRelativeConverter.parseMode("rel");
    /* map of attribute names of the relative element */

    private static final KeywordTable attributeNames = new KeywordTable("val");

    /**
     * initializes the object with reader
     *
     * @param reader the input reader
     */
    public RelValue(XmlReader reader) {
        initDefaults();
        read(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        // RelValue.this is required because the handler parameter "value" shadows
                        // the field.
                        RelValue.this.value = ExactRelativeConverter.parseMode(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        read(reader);
    }

    /* initialize the defaults */
    public RelValue() {
        initDefaults();
    }

    private void initDefaults() {
        // The default mode is "rel".
        value = relValue;
    }

    /**
     * Write relative element information to given XMLWriter
     *
     * @param prefix    XML namespace prefix
     * @param xmlWriter the input object
     * @param RelVal    Name of the RelVal that is called from caller
     */
    @Override
    public void writeTo(String prefix, XmlWriter xmlWriter, String RelVal) {
        xmlWriter.writeStart(prefix, RelVal, null);
        // The val attribute is written only for a mode other than "rel". A missing val and "rel"
        // therefore read back as the same value.
        if (value != relValue) {
            xmlWriter.writeAttribute("val", ExactRelativeConverter.formatMode(value));
        }
        xmlWriter.writeEnd();

    }

    /**
     * Gets the value of the relative element
     *
     * @return Integer type
     */
    public final int getValue() {
        return value;
    }
}
