/*
 * Holds a track-changes flag and an ordered list of changed-region children. The reader
 * constructor parses the flag with LongFormatter.toBoolean and appends each region in document
 * order. writeContent writes the flag, then the regions.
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

public class TrackedChanges extends XmlElementBase {
    private boolean trackChanges;
    private List<TextChangeNode> regions;
    /**
     * Index 0 is the attribute name and index 1 the child name, so each handler matches only its
     * own index.
     */
    private static final KeywordTable KEYS = new KeywordTable("text:track-changes", "changed-region");

    public TrackedChanges(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String attrName, String attrValue) {
                switch (KEYS.indexOf(attrName)) {
                    case 0: {
                        trackChanges = LongFormatter.toBoolean(attrValue);
                        return true;                    }
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                switch (KEYS.indexOf(reader.getLocalName())) {
                    case 1: {
                        TextChangeNode changeNode = new TextChangeNode(reader);
                        regions.addItem(changeNode);
                        return true;                    }
                }
                return false;
            }
        });
    }

    public TrackedChanges() {
        initFields();
    }

    private void initFields() {
        // Defaults the flag to true; writeContent compares against this default.
        this.trackChanges = true;
        this.regions = new List<TextChangeNode>();
    }

    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String) null);
        {
            // The attribute is written only when the flag is false, so it always comes out as
            // "false"; a read value of true is not written back.
            if (!trackChanges) {
                writer.writeAttribute("text:track-changes", trackChanges ? "true" : "false");
            }
            {
                Iterator<TextChangeNode> iterator = regions.iterator();
                try {
                    while (iterator.hasNext()) {
                        TextChangeNode item = iterator.next();
                        // Each region is written with the text prefix as changed-region, in list
                        // order.
                        item.writeAttributes("text", writer, "changed-region");
                    }
                }
                finally {
                    // The iterator is disposed in finally when it supports IDisposable, even if
                    // writing a region throws.
                    if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                        ((IDisposable) iterator).dispose();
                    }
                }
            }
        }
        writer.writeEndElement();
    }
}
