/*
 * Reads and writes slide-show settings. These are four attributes (a speaker-notes flag, a browser
 * version code, a title and a relationship id), one choice among all slides, a slide range or a
 * custom show, and an optional extension list. One keyword table serves both passes: attributes
 * use indices 0 to 3 and child elements use 4 to 7. init sets the defaults before parsing, and
 * write leaves out showSpeakerNotes, pubBrowser and title while they still hold them.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShowProperties extends ElementBase {
    private boolean showSpeakerNotes;
    private int publishBrowser;
    private String title;
    private String relationshipId;
    private NamedValue slideSelection;
    private ExtensionListNode extensionList;
    /**
     * Default browser version code; it is also the value for which write omits the attribute.
     */
    public static final int SHOW_VERSION = SchemaVersionTable.parseVersion("v3v4");
    /**
     * Element names share this table with the attributes, so a child named title or an attribute
     * named sldAll falls to the other handler's default and is not handled.
     */
    private static final KeywordTable attributeNames = new KeywordTable("showSpeakerNotes", "pubBrowser", "title", "r:id", "sldAll", "sldRg", "custShow", "extLst");

    public ShowProperties() {
        init();
    }

    public ShowProperties(XmlReader reader) {
        init();
        parseAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ShowProperties.attributeNames.indexOf(name)) {
                    case 0:
                        ShowProperties.this.showSpeakerNotes = LongFormatter.parseBoolean(value);
                        return true;
                    case 1:
                        // The attribute text is converted through SchemaVersionTable and kept as
                        // an integer code, which formatVersion turns back into text on write.
                        ShowProperties.this.publishBrowser = SchemaVersionTable.parseVersion(value);
                        return true;
                    case 2:
                        ShowProperties.this.title = value;
                        return true;
                    case 3:
                        ShowProperties.this.relationshipId = value;
                        return true;
                }
                return false;
            }
        });
        parseChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                switch (ShowProperties.attributeNames.indexOf(reader.getLocalName())) {
                    case 4:
                        // The three choice elements share one field, so a later one replaces an
                        // earlier one and only the last is written; its stored name is the same
                        // literal as the table entry that write looks up.
                        ShowProperties.this.slideSelection = new NamedValue("sldAll", new NoOpElement(reader));
                        break;

                    case 5:
                        ShowProperties.this.slideSelection = new NamedValue("sldRg", new StartEndRange(reader));
                        break;

                    case 6:
                        ShowProperties.this.slideSelection = new NamedValue("custShow", new IdValueElement(reader));
                        break;

                    case 7:
                        ShowProperties.this.extensionList = new ExtensionListNode(reader);
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    private void init() {
        this.showSpeakerNotes = true;
        this.publishBrowser = SHOW_VERSION;
        this.title = "";
    }

    @Override
    public void write(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // The attribute is written only when the flag is false, so the value written is always 0.
        if (!this.showSpeakerNotes)
            writer.writeAttribute("showSpeakerNotes", this.showSpeakerNotes ? "1" : "0");
        if (this.publishBrowser != SHOW_VERSION)
            writer.writeAttribute("pubBrowser", SchemaVersionTable.formatVersion(this.publishBrowser));
        if (!"".equals(this.title))
            writer.writeAttribute("title", this.title);
        // The r prefix is declared here when it is not already in scope, because r:id below is
        // always written.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeQualifiedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        writer.writeAttribute("r:id", this.relationshipId);
        if (this.slideSelection != null) {
            // The stored name selects the concrete type to cast the value to; children are always
            // written with the p prefix, whatever prefix the caller passes.
            switch (attributeNames.indexOf(this.slideSelection.getName())) {
                case 4:
                    ((NoOpElement) this.slideSelection.getValue()).write("p", writer, this.slideSelection.getName());
                    break;
                case 5:
                    ((StartEndRange) this.slideSelection.getValue()).write("p", writer, this.slideSelection.getName());
                    break;
                case 6:
                    ((IdValueElement) this.slideSelection.getValue()).write("p", writer, this.slideSelection.getName());
                    break;
                default:
                    break;
            }
        }
        if (this.extensionList != null)
            this.extensionList.write("p", writer, "extLst");
        writer.writeEndElement();
    }

}
