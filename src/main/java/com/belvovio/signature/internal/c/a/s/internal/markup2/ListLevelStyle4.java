/*
 * Reads and writes a list-level style element: eight attributes that describe numbering for one
 * list level, plus optional list-level and text property children. Both constructors set the
 * defaults first, and the reading constructor then overwrites them from attributes and children.
 * writeTo skips each optional attribute while it still holds its default, so defaults are not
 * added to the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * 'Global' element attributes and child nodes.
 */
public class ListLevelStyle4 extends ElementBase
{
    /**
     * Level gets no default, so it starts at 0 and writeTo always writes it.
     */
    private long level;
    private String styleName;
    private String numFormat;
    /**
     * Tri-state: -1 means unset, 1 means true, and any other value is written as false.
     */
    private byte letterSync;
    /**
     * This field is shadowed by the prefix parameter of writeTo, which therefore refers to it as
     * this.prefix.
     */
    private String prefix;
    private String suffix;
    private long displayLevels;
    private long startValue;
    private ListLevelProperties listLevelProperties;
    private TextProperties textProperties;

    /**
     * Indices 0-7 are attribute names with their prefixes; 8-9 are child names without prefixes,
     * matched against local names.
     */
    private static final KeywordTable attributeNames = new KeywordTable(
        "text:level",
        "text:style-name",
        "style:num-format",
        "style:num-letter-sync",
        "style:num-prefix",
        "style:num-suffix",
        "text:display-levels",
        "text:start-value",
        "list-level-properties",
        "text-properties"
    );

    /**
     * Creates an element and initializes it with XML reader.
     *
     * @param reader Reader
     */
    public ListLevelStyle4(final XmlReader reader)
    {
        initDefaults();

        // Read all global attributes.
        readAttributes(reader, new AttributeHandler()
        {
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (attributeNames.lookup(name))
                {
                    case 0: // text:level
                        level = parseLong(value);
                        return true;
                    case 1: // text:style-name
                        styleName = value;
                        return true;
                    case 2: // style:num-format
                        numFormat = value;
                        return true;
                    case 3: // style:num-letter-sync
                        letterSync = parseByte(value);
                        return true;
                    case 4: // style:num-prefix
                        prefix = value;
                        return true;
                    case 5: // style:num-suffix
                        suffix = value;
                        return true;
                    case 6: // text:display-levels
                        displayLevels = parseLong(value);
                        return true;
                    case 7: // text:start-value
                        startValue = parseLong(value);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Read child elements.
        readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handleChild(XmlReader childReader)
            {
                // Children are looked up by the local name of the outer reader; a repeated child
                // replaces the earlier one, so the last occurrence wins.
                switch (attributeNames.lookup(reader.getLocalName()))
                {
                    case 8: // list-level-properties
                        listLevelProperties = new ListLevelProperties(reader);
                        break;

                    case 9: // text-properties
                        textProperties = new TextProperties(reader);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Creates an element without initialization with XML reader.
     */
    public ListLevelStyle4()
    {
        initDefaults();
    }

    /**
     * Both constructors call this first, so reading starts from these values and any missing
     * attribute keeps its value.
     */
    private void initDefaults()
    {
        letterSync = -1;
        displayLevels = 1;
        startValue = 1;
    }

    /**
     * Writes the current element and its sub elements using specified XML writer and element and namespace names.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String local)
    {
        writer.writeStartElement(prefix, local, null);

        // Write all global attributes.
        writer.writeAttributeString("text:level", LongFormatter.format(level));
        // Null string attributes are omitted; any non-null value, even an empty one, is written.
        if (styleName != null)
            writer.writeAttributeString("text:style-name", styleName);
        if (numFormat != null)
            writer.writeAttributeString("style:num-format", numFormat);
        // Example: letterSync 1 writes true, 0 writes false, and -1 writes nothing.
        if (letterSync != -1)
            writer.writeAttributeString("style:num-letter-sync", letterSync == 1 ? "true" : "false");
        if (this.prefix != null)
            writer.writeAttributeString("style:num-prefix", this.prefix);
        if (suffix != null)
            writer.writeAttributeString("style:num-suffix", suffix);
        // Only the low 32 bits are compared with 1: a value of 3 is written as 3, while the
        // default of 1 is omitted.
        if ((displayLevels & 0xffffffffL) != 1L)
            writer.writeAttributeString("text:display-levels", LongFormatter.format(displayLevels));
        if ((startValue & 0xffffffffL) != 1L)
            writer.writeAttributeString("text:start-value", LongFormatter.format(startValue));

        // Write child elements.
        if (listLevelProperties != null)
            listLevelProperties.writeTo("style", writer, "list-level-properties");
        // Children use the style prefix and come after the attributes, with list-level properties
        // before text properties.
        if (textProperties != null)
            textProperties.writeTo("style", writer, "text-properties");

        writer.writeEndElement();
    }
}
