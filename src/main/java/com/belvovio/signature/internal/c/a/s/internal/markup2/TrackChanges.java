/*
 * Models a tracked-changes container: a flag saying whether tracking is on, and a list of change
 * records of four element kinds. Reading keeps the records in document order. Each record is
 * wrapped with its element name, so mixed kinds share one list. Writing walks the list and uses
 * each stored name to pick the class to cast to and the element name to write.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class TrackChanges extends ElementBase {
    private boolean enabled;
    /**
     * Each entry pairs an element name at positions 1 to 4 of the keyword table with an object of
     * the matching class. For example, "deletion" is paired with a DeletionChange.
     */
    private List<NamedValue> changes;
    /**
     * Position 0 is the only attribute. Positions 1 to 4 are the change element names used by both
     * the read switch and the write switch.
     */
    private static final KeywordTable changeTypeKeys = new KeywordTable("table:track-changes", "cell-content-change", "insertion", "deletion", "movement");

    public TrackChanges(final XmlReader xmlReader) {
        initFields();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String attributeValue) {
                switch (changeTypeKeys.indexOf(attributeName)) {
                    case 0:
                        // LongFormatter.toBoolean turns the attribute text into the flag.
                        enabled = LongFormatter.toBoolean(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Records of different kinds are appended in the order they are read, so an
                // insertion read before a deletion stays first in the list.
                switch (changeTypeKeys.indexOf(xmlReader.getLocalName())) {
                    case 1:
                        TableChangeTracking cellChange = new TableChangeTracking(xmlReader);
                        changes.addItem(new NamedValue("cell-content-change", cellChange));
                        break;
                    case 2:
                        TableChange insertion = new TableChange(xmlReader);
                        changes.addItem(new NamedValue("insertion", insertion));
                        break;
                    case 3:
                        DeletionChange deletion = new DeletionChange(xmlReader);
                        changes.addItem(new NamedValue("deletion", deletion));
                        break;
                    case 4:
                        TrackedTableChange2 movement = new TrackedTableChange2(xmlReader);
                        changes.addItem(new NamedValue("movement", movement));
                        break;
                    // Unknown child names return false and add nothing to the list.
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public TrackChanges() {
        initFields();
    }

    /**
     * Both constructors call this, so the list is never null. A new instance starts with tracking
     * off and no changes.
     */
    private void initFields() {
        enabled = false;
        changes = new List<>();
    }

    @Override
    public void writeXml(String namespace, XmlWriter writer, String elementName) {
        writer.writeStartElement(namespace, elementName, null);
        if (enabled) {
            writer.writeAttribute("table:track-changes", enabled ? "true" : "false");
        }
        Iterator<NamedValue> it = changes.iterator();
        try {
            while (it.hasNext()) {
                NamedValue change = it.next();
                // Entries whose name is not at positions 1 to 4 fall through the switch and are
                // silently left out. A value that does not match its name fails at the cast.
                switch (changeTypeKeys.indexOf(change.getName())) {
                    case 1:
                        ((TableChangeTracking) change.getValue()).writeXml("table", writer, change.getName());
                        break;
                    case 2:
                        ((TableChange) change.getValue()).writeXml("table", writer, change.getName());
                        break;
                    case 3:
                        ((DeletionChange) change.getValue()).writeXml("table", writer, change.getName());
                        break;
                    case 4:
                        ((TrackedTableChange2) change.getValue()).writeXml("table", writer, change.getName());
                        break;
                }
            }
        } finally {
            // The iterator is disposed only if it implements IDisposable, and this runs even when
            // writing a change throws.
            if (TypeHelper.isInstanceOf(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        writer.writeEndElement();
    }
}
