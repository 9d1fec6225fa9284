package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

/**
 * Represents a protected range within a sheet.
 */
public class ProtectedRange extends ElementBase {
    /**
     * Name of the range.
     */
    private String name;
    /**
     * Whether the range is locked.
     */
    private boolean locked;
    /**
     * Whether the range is hidden.
     */
    private boolean hidden;
    /**
     * The count attribute (4294967295 when not set).
     */
    private long count;
    /**
     * The user attribute.
     */
    private String user;
    /**
     * The comment attribute.
     */
    private String comment;
    /**
     * A list of input cells.
     */
    private List<RevisionCell> inputCells;
    /**
     * The attribute switch uses positions 0–5 and the child switch uses 6 for inputCells, so
     * reordering the table breaks both.
     */
    private static final KeywordTable attributeNames;

    /**
     * Reads the six attributes, then collects each inputCells child as a RevisionCell in document
     * order.
     */
    public ProtectedRange(XmlReader reader) {
        /*
        Initialize default values
        */
        this.initDefaults();

        /*
        Read all attributes:
        name, locked, hidden, count, user, comment
        */
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                switch (attributeNames.indexOf(attrName)) {
                    case 0:
                        name = attrValue;
                        return true;
                    case 1:
                        locked = LongFormatter.parseBoolean(attrValue);
                        return true;
                    case 2:
                        hidden = LongFormatter.parseBoolean(attrValue);
                        return true;
                    case 3:
                        // Held in a long so that the full unsigned 32-bit range fits, up to
                        // 4294967295.
                        count = ElementBase.parseLong(attrValue);
                        return true;
                    case 4:
                        user = attrValue;
                        return true;
                    case 5:
                        comment = attrValue;
                        return true;
                    default:
                        return false;
                }
            }
        });

        /*
        Read all child elements:
        */
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    /*
                    Element <inputCells> (Array):
                    */
                    case 6:
                        RevisionCell cell = new RevisionCell(reader);
                        // The list already exists because initDefaults runs before any child is
                        // read.
                        inputCells.addItem(cell);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Creates a new instance of the {@link ProtectedRange} class.
     */
    public ProtectedRange() {
        /*
        Initialize default values
        */
        this.initDefaults();
    }

    /**
     * locked and hidden default to false and are written only when true, as "1".
     */
    private void initDefaults() {
        this.locked = false;
        this.hidden = false;
        // 4294967295 (2^32 − 1) marks count as absent. writeTo compares only the low 32 bits, so
        // 8589934591 (0x1FFFFFFFF) is also left out.
        this.count = 4294967295L;
        this.inputCells = new List<>();
    }

    /**
     * Writes attributes and child elements to the XML writer.
     *
     * @param prefix XML namespace prefix.
     * @param writer XML writer.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        /*
        start of the XML-element
        */
        writer.writeStartElement(prefix, elementName, null);

        /*
        Write all attributes:
        name
        */
        writer.writeAttribute("name", this.name);

        /*
        locked
        */
        if (this.locked)
            writer.writeAttribute("locked", this.locked ? "1" : "0");

        /*
        hidden
        */
        if (this.hidden)
            writer.writeAttribute("hidden", this.hidden ? "1" : "0");

        /*
        count
        */
        if ((this.count & 4294967295L) != 4294967295L)
            writer.writeAttribute("count", LongFormatter.formatLong(this.count));

        /*
        user
        */
        if (this.user != null)
            writer.writeAttribute("user", this.user);

        /*
        comment
        */
        if (this.comment != null)
            writer.writeAttribute("comment", this.comment);

        /*
        Write all child elements:
        */

        /*
        Element <inputCells>:
        */
        Iterator<RevisionCell> iterator = this.inputCells.iterator();
        try {
            while (iterator.hasNext()) {
                RevisionCell inputCell = iterator.next();
                // Each cell becomes its own inputCells element with the "ssml" prefix. An empty
                // list writes no such elements.
                inputCell.writeTo("ssml", writer, "inputCells");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        /*
        end of the XML-element
        */
        writer.writeEndElement();
    }

    static {
        attributeNames =
                new KeywordTable(
                        "name",
                        "locked",
                        "hidden",
                        "count",
                        "user",
                        "comment",
                        "inputCells");
    }
}
