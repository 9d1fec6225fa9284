/*
 * Holds an ordered list of McProperties children for one alternate-content element, filled from an
 * XmlReader or by callers through addAlternateChoice. Reading turns each child whose local name
 * matches the single key "mc" into an McProperties. Writing emits the start tag, has each stored
 * choice write itself as "m:mc", then closes the tag. Both constructors run initialize first, so
 * the list exists before any child is added.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class AlternateContentBlock extends ElementBase {
    public AlternateContentBlock(final XmlReader xmlReader) {
        initialize();
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Only the "mc" key at index 0 is consumed; any other child name makes the handler
                // return false, and nothing is stored for it.
                switch (KEYS.indexOf(xmlReader.getLocalName())) {
                    case 0:
                        McProperties properties = new McProperties(xmlReader);
                        alternates.addItem(properties);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public AlternateContentBlock() {
        initialize();
    }

    private void initialize() {
        alternates = new List<McProperties>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        Iterator<McProperties> iterator = alternates.iterator();
        try {
            while (iterator.hasNext()) {
                McProperties properties = iterator.next();
                // Every choice is written with prefix "m" and name "mc", whatever prefix it
                // carried when read, since reading matched only the local name.
                properties.writeElement("m", xmlWriter, "mc");
            }
        } finally {
            // Runs in finally so the iterator is disposed even when writing a choice throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Appends a new empty choice and returns it, so the caller fills it in place.
     */
    public final McProperties addAlternateChoice() {
        McProperties mcProperties = new McProperties();
        alternates.addItem(mcProperties);
        return mcProperties;
    }

    public final McProperties[] getAlternateChoices() {
        return alternates.toArray(new McProperties[0]);
    }

    private List<McProperties> alternates;

    private static final KeywordTable KEYS = new KeywordTable("mc");
}
