/*
 * Models a chart axis element made of three parts: an index value, an optional choice between a
 * "delete" on/off value and a "txPr" text body, and an optional extension list. The reading
 * constructor dispatches each child element by its position in ELEMENT_NAMES. writeTo emits the
 * parts back in a fixed order (idx, then the chosen branch, then extLst), all under the "c"
 * prefix. createDeleteOrContent lets code that builds an axis by hand pick the choice branch
 * exactly once.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartAxis extends ElementBase {

    private LongValue idx;
    /**
     * Holds only one of the two branches; its name decides the cast in writeTo. When reading, if
     * both "delete" and "txPr" appear, the later one replaces the earlier.
     */
    private NamedValue deleteOrContent;
    private ExtensionList3 extensionList;

    /**
     * Positions 0 to 3 are the case labels used by the reader, by writeTo and by
     * createDeleteOrContent, so reordering these names changes all three switches.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable(
        "idx",
        "delete",
        "txPr",
        "extLst");

    /**
     * Initializes a new instance of the <see cref="T:ChartAxis" /> class
     * from the specified <see cref="T:XmlReader"/>.
     * 
     * @param reader The XML reader.
     */
    public ChartAxis(final XmlReader reader) {
        // Read children
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (ELEMENT_NAMES.indexOf(reader.getName())) {
                    case 0:
                        ChartAxis.this.idx = new LongValue(reader);
                        break;
                    case 1:
                        ChartAxis.this.deleteOrContent = new NamedValue("delete", new OnOffValue(reader));
                        break;
                    case 2:
                        ChartAxis.this.deleteOrContent = new NamedValue("txPr", new TextBody(reader));
                        break;
                    case 3:
                        ChartAxis.this.extensionList = new ExtensionList3(reader);
                        break;
                    default:
                        // Tells readChildren that this element did not consume the child.
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Initializes a new instance of the <see cref="T:ChartAxis"/> class.
     */
    public ChartAxis() {
        // writeTo dereferences idx without a null check, so the no-argument constructor always
        // supplies one.
        this.idx = new LongValue();
    }

    /**
     * Writes the <see cref="T:ChartAxis"/> to a stream using 
     * the specified namespace and local name.
     *
     * @param namespace  The namespace of the element.
     * @param writer     The <see cref="T:XmlWriter"/> to which to write.
     * @param localName  The local name of the element.
     */
    @Override
    public void writeTo(String namespace, XmlWriter writer, String localName) {
        // Write start element.
        writer.writeStartElement(namespace, localName, null);

        // Write children.
        this.idx.writeTo("c", writer, "idx");

        if (this.deleteOrContent != null) {
            // The stored name is looked up again to pick the cast; for example, "txPr" gives 2 and
            // is written as a TextBody. Any other name writes nothing.
            switch (ELEMENT_NAMES.indexOf(this.deleteOrContent.getName())) {
                case 1:
                    ((OnOffValue)this.deleteOrContent.getValue()).writeTo("c", writer, this.deleteOrContent.getName());
                    break;
                case 2:
                    ((TextBody)this.deleteOrContent.getValue()).writeTo("c", writer, this.deleteOrContent.getName());
                    break;
                default:
                    break;
            }
        }

        if (this.extensionList != null) {
            this.extensionList.writeTo("c", writer, "extLst");
        }

        // Write end element.
        writer.writeEndElement();
    }

    public final void setExtensionList(ExtensionBase value) {
        // The cast throws ClassCastException when the value is not an ExtensionList3.
        this.extensionList = (ExtensionList3)value;
    }

    public final NamedValue createDeleteOrContent(String elementName) {
        // The branch can be chosen only once; a second call throws even when it asks for the same
        // name.
        if (this.deleteOrContent != null) {
            throw new Exception("DeleteOrContent already is initialized.");
        }

        // Only "delete" (1) and "txPr" (2) are accepted; "idx" (0), "extLst" (3) or an unknown
        // name (-1 or similar) reach the default and throw.
        switch (ELEMENT_NAMES.indexOf(elementName)) {
            case 1:
                this.deleteOrContent = new NamedValue("delete", new OnOffValue());
                break;
            case 2:
                this.deleteOrContent = new NamedValue("txPr", new TextBody());
                break;
            default:
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", elementName}));
        }

        // Returns the new pair so the caller can fill in its value.
        return this.deleteOrContent;
    }

    public final LongValue getIdx() {
        return this.idx;
    }

    public final NamedValue getDeleteOrContent() {
        return this.deleteOrContent;
    }

    public final ExtensionBase getExtensionList() {
        return this.extensionList;
    }
}
