package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.TokenReader;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.PdfFactory;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ValueFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class XmlReader {

    private final TokenReader reader;

    public XmlReader(Stream stream)

    {
        // Reading always starts at the beginning, wherever the caller left the stream.
        stream.setPosition(0);
        this.reader = PdfFactory.createObjectReader(stream);
        this.reader.prepare();
    }

    public XmlReader(String text, IDictionary2<Object, Object> nameTable)

{
        this.reader = PdfFactory.createDocument(text, nameTable);
        this.reader.prepare();
    }

    /**
     * Case-sensitive: only "1", "true" and "t" are true, so "True" reads as false.
     */
    private static boolean isTrueValue(String value)

    {
        return "1".equals(value)

            || "true".equals(value)

            || "t".equals(value);
    }

    /**
     * Move to the next element before the end tag of the specified name.
     *
     * @return TRUE if an element was found, FALSE if the end tag of
     *         <b>elementName</b> or the end of input was reached
     */
    public boolean findElement(String elementName)

{
        return this.findElementWithFlags(elementName, XmlNodeType.NONE);
    }

    public boolean findElementWithFlags(String elementName, int flags)
    {
        reader.rewind();
        // At end of input with the current value equal to elementName, it returns false without
        // moving.
        if (this.isEof() && StringHelper.equals(this.getValue(), elementName))
        {
            return false;
        }
        // Text and whitespace nodes stop the search only when their flag is set. For example,
        // TEXT_AND_SIGNIFICANT (3) stops on text and significant whitespace but not on plain
        // whitespace. Any start element stops it. End tags of other names are passed over.
        while (reader.moveNext())
        {
            switch (reader.nodeType())
            {
                case 3: // text
                    if ((flags & XmlNodeType.TEXT) != 0)
                    {
                        return true;
                    }
                    continue;
                case 13: // whitespace
                    if ((flags & XmlNodeType.WHITESPACE) != 0)
                    {
                        return true;
                    }
                    continue;
                case 14: // significant whitespace
                    if ((flags & XmlNodeType.SIGNIFICANT_WHITESPACE) != 0)
                    {
                        return true;
                    }
                    continue;
                case 1: // element
                    return true;
                case 15: // end element
                    if (this.isEndElement(elementName))
                    {
                        return false;
                    }
                    continue;
                default:
                    continue;
            }
        }
        return false;
    }

    /**
     * Moves XmlReader to the 'element end' whose name matches the current
     * start element, skipping nested elements. Does nothing at end of input.
     */
    public void skipToEndOfElement()
    {
        // Nested start elements are skipped whole, so a nested element with the same name does not
        // end the loop early.
        reader.rewind();
        if (this.isEof())
        {
            return;
        }
        final String finishingElement = this.getValue();
        while (!this.isEndElement(finishingElement))
        {
            if (!reader.moveNext())
            {
                return;
            }
            while (reader.nodeType() == 1)
            {
                reader.skipNode();
            }
        }
    }

    public boolean isEndElement(String finishingElement)

    {
        return reader.nodeType() == 15
            && StringHelper.equals(this.getValue(), finishingElement);
    }

    /**
     * Return value of the named attribute of the node at current position,
     * or <b>defVal</b> if there is no such attribute.
     */
    public String getAttribute(String attrName, String defVal)

{
        // Attributes are scanned from the current node, and the first match wins. rewind runs
        // afterwards whether or not a match was found.
        String val = defVal;
        while (reader.moveNextAttribute())
        {
            if (StringHelper.equals(this.getValue(), attrName))
            {
                val = reader.textValue();
                break;
            }
        }
        reader.rewind();
        return val;
    }

    /**
     * Same as GetAttribute, with string value interpreted as bool.
     */
    public boolean getBooleanAttribute(String attrName, boolean defVal)

{
        // A missing attribute gives defVal, but a present value that is not recognised gives
        // false.
        String val = this.getAttribute(attrName, null);
        return val == null ? defVal : isTrueValue(val);
    }

    /**
     * Same as GetAttribute, with string value interpreted as int.
     */
    public int getIntAttribute(String attrName, int defVal)

{
        String val = this.getAttribute(attrName, null);
        return val != null ? ValueFormatter.parseIntValue(val) : defVal;
    }

    /**
     * Same as GetAttribute, with string value interpreted as double.
     */
    public double getDoubleAttribute(String attrName, double defVal)

{
        String val = this.getAttribute(attrName, null);
        return val != null ? ValueFormatter.parseDoubleOrZero(val) : defVal;
    }

    /**
     * Same as GetAttribute, with string value interpreted as guid.
     */
    public Guid2 getUriAttribute(String attrName, Guid2 defVal)

    {
        String val = this.getAttribute(attrName, null);
        return val != null ? new Guid2(val) : defVal;
    }

    /**
     * Return TRUE if current node is empty element.
     */
    public boolean isEmptyElement()
    {
        return reader.rewind();
    }

    /**
     * Assuming that current node is an element (otherwise, undefined
     * behavior), check if it has any attributes.
     *
     * @return TRUE if has at least one attribute not just a namespace
     *         declaration.
     */
    public boolean hasNextAttribute()
    {
        // Skips only attributes whose local name is exactly "xmlns". The reader is left on the
        // attribute where the scan stopped.
        while (reader.moveNextAttribute())
        {
            if (!"xmlns".equals(reader.localName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Read text element as string.
     */
    public String readString()

    {
        return reader.readElementText();
    }

    /**
     * Read text element as int.
     */
    public int readInt()

    {
        return ValueFormatter.parseIntValue(this.readString());
    }

    /**
     * Read text element as bool.
     */
    public boolean readBool()

{
        return isTrueValue(this.readString());
    }

    public String getName()
    {
        return reader.localName();
    }

    public String getValue()
    {
        return reader.currentText();
    }

    private boolean isEof()
    {
        return reader.isEof();
    }

    public String readTextValue()

{
        return reader.textValue();
    }

    public String readContentString()

    {
        // Text and whitespace nodes after the run are consumed, so the next read starts past them.
        String content = reader.readRun();
        // skip trailing whitespace (13) and text (3) nodes
        while (reader.nodeType() == 13
            || reader.nodeType() == 3)
        {
            reader.moveNext();
        }
        return content;
    }

    public int readIntValue()

{
        return ValueFormatter.parseIntValue(this.readTextValue());
    }

    public double readDoubleValue()

{
        return ValueFormatter.parseDoubleOrZero(this.readTextValue());
    }

    public boolean readBoolValue()

{
        return isTrueValue(this.readTextValue());
    }

    public int readUnsignedInt()

{
        // The value is parsed as a long and keeps only its low 32 bits. For example, "4294967295"
        // gives -1, which has the same bits as the unsigned value.
        return (int)(ValueFormatter.parseLong(reader.textValue()) & 0xFFFFFFFFL);
    }

    public String getNamespaceUri()
    {
        return reader.namespaceUri();
    }
}
