/*
 * Reads and writes a defined-name element. The constructor takes its string, boolean and numeric
 * attributes from an XmlReader, then the element's text content, and writeElement writes them
 * back. Numeric attributes use 0xFFFFFFFF as an "unset" marker and booleans default to false.
 * writeElement leaves out any attribute still holding its default, so attributes absent on input
 * are not added on output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

/// <summary>
/// &lt;definedName&gt; element.
/// </summary>
public class DefinedName extends ElementBase {
    private String name;
    private String comment;
    private String customMenu;
    private String description;
    private String help;
    private String statusBar;
    /**
     * Unsigned 32-bit value held in a long; 0xFFFFFFFF means not set.
     */
    private long localSheetId;
    private boolean hidden;
    private boolean function;
    private boolean vbProcedure;
    private boolean xlm;
    /**
     * Uses the same 0xFFFFFFFF sentinel convention as localSheetId.
     */
    private long functionGroupId;
    private String shortcutKey;
    private boolean publishToServer;
    private boolean workbookParameter;
    /**
     * Element text content, read after the attributes; it stays null for an empty element.
     */
    private String text;

    private static final KeywordTable attributeNames = new KeywordTable(
            "name",
            "comment",
            "customMenu",
            "description",
            "help",
            "statusBar",
            "localSheetId",
            "hidden",
            "function",
            "vbProcedure",
            "xlm",
            "functionGroupId",
            "shortcutKey",
            "publishToServer",
            "workbookParameter"
    );

    public DefinedName(XmlReader reader) {
        initDefaults();

        // Case numbers are positions in attributeNames. Unmatched names return false to
        // parseAttributes.
        parseAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attrName, String value) {
                switch (attributeNames.indexOf(attrName)) {
                    case 0: // name
                    {
                        name = value;
                        return true;
                    }
                    case 1: // comment
                    {
                        comment = value;
                        return true;
                    }
                    case 2: // customMenu
                    {
                        customMenu = value;
                        return true;
                    }
                    case 3: // description
                    {
                        description = value;
                        return true;
                    }
                    case 4: // help
                    {
                        help = value;
                        return true;
                    }
                    case 5: // statusBar
                    {
                        statusBar = value;
                        return true;
                    }
                    case 6: // localSheetId
                    {
                        // The value is parsed into the long field. For example, localSheetId="2"
                        // gives 2, which differs from the sentinel and is therefore written back.
                        localSheetId = parseLong(value);
                        return true;
                    }
                    case 7: // hidden
                    {
                        // Boolean attributes are parsed through LongFormatter.parseBoolean.
                        hidden = com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 8: // function
                    {
                        function = com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 9: // vbProcedure
                    {
                        vbProcedure = com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 10: // xlm
                    {
                        xlm = com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 11: // functionGroupId
                    {
                        functionGroupId = parseLong(value);
                        return true;
                    }
                    case 12: // shortcutKey
                    {
                        shortcutKey = value;
                        return true;
                    }
                    case 13: // publishToServer
                    {
                        publishToServer = com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    }
                    case 14: // workbookParameter
                    {
                        workbookParameter = com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter.parseBoolean(value);
                        return true;
                    }

                    default:
                        return false;
                }
            }

        });

        // A self-closing element has no text node, so reading stops here and text stays null.
        if (reader.isEmptyElement()) {
            return;
        }

        // Advances the reader by one node and keeps that node's value as the element text.
        reader.read();
        this.text = reader.getValue();
    }

    public DefinedName() {
        initDefaults();
    }

    private void initDefaults() {
        // 0xFFFFFFFF is the "absent" marker that writeElement checks before writing localSheetId
        // and functionGroupId.
        this.localSheetId = 0xFFFFFFFFL;
        this.hidden = false;
        this.function = false;
        this.vbProcedure = false;
        this.xlm = false;
        this.functionGroupId = 0xFFFFFFFFL;
        this.publishToServer = false;
        this.workbookParameter = false;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        // name is always written; the other string attributes are written only when non-null.
        writer.writeAttribute("name", this.name);
        if (this.comment != null) {
            writer.writeAttribute("comment", this.comment);
        }

        if (this.customMenu != null) {
            writer.writeAttribute("customMenu", this.customMenu);
        }

        if (this.description != null) {
            writer.writeAttribute("description", this.description);
        }

        if (this.help != null) {
            writer.writeAttribute("help", this.help);
        }

        if (this.statusBar != null) {
            writer.writeAttribute("statusBar", this.statusBar);
        }

        // Only the low 32 bits are compared with the sentinel, so the attribute is left out when
        // those bits are all ones. The default 0xFFFFFFFF is skipped, while a value such as 5 is
        // written.
        if ((this.localSheetId & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("localSheetId", com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter.format(this.localSheetId));
        }

        // Booleans are written only when true, so the conditional inside always yields "1".
        if (this.hidden) {
            writer.writeAttribute("hidden", (this.hidden ? "1" : "0"));
        }

        if (this.function) {
            writer.writeAttribute("function", (this.function ? "1" : "0"));
        }

        if (this.vbProcedure) {
            writer.writeAttribute("vbProcedure", (this.vbProcedure ? "1" : "0"));
        }

        if (this.xlm) {
            writer.writeAttribute("xlm", (this.xlm ? "1" : "0"));
        }

        // Uses the same low-32-bit sentinel test as localSheetId.
        if ((this.functionGroupId & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            writer.writeAttribute("functionGroupId", com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter.format(this.functionGroupId));
        }

        if (this.shortcutKey != null) {
            writer.writeAttribute("shortcutKey", this.shortcutKey);
        }
        if (this.publishToServer) {
            writer.writeAttribute("publishToServer", (this.publishToServer ? "1" : "0"));
        }

        if (this.workbookParameter) {
            writer.writeAttribute("workbookParameter", (this.workbookParameter ? "1" : "0"));
        }

        // The text is written after all attributes and before the end tag.
        writer.writeText(this.text);
        writer.writeEndElement();
    }

    /// <summary>
    /// Gets the 'name' attribute value.
    /// </summary>
    public final String getName() {
        return this.name;
    }

    /// <summary>
    /// Gets the text content of this element.
    /// </summary>
    public final String getText() {
        return this.text;
    }
}
