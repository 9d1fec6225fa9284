/*
 * Reads and writes a style element carrying a name, an optional display name and a list of
 * placeholder children. The reading constructor handles attributes first through readAttributes,
 * then children through readChildren. Both handlers share one elementNames table: attributes use
 * indexes 0 and 1 and children use index 2. Because of this, a child named like an attribute, or
 * an attribute named "placeholder", matches no case and is rejected with false. writeElement
 * mirrors this order, writing attributes before the placeholders.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Presentation style, linked to layout placeholders.
 */
public class PresentationStyle extends ElementBase {
    // Attributes and values.
    
    private String name;
    
    private String displayName;
    
    // Placeholder references.
    
    private List<PresentationObject> placeholders;
    
    /**
     * Lookup table for attribute and child element names.
     */
    private static final KeywordTable elementNames = new KeywordTable(
        "style:name", "style:display-name", "placeholder");
    
    /**
     * Constructs a new PresentationStyle instance.
     */
    public PresentationStyle(XmlReader reader) {
        // Placeholders are created before readChildren, whose handler appends to the list.
        initPlaceholders();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (elementNames.indexOf(name)) {
                    case 0: // "style:name"
                        // The handler's own parameter is called name, so PresentationStyle.this is
                        // needed to reach the field.
                        PresentationStyle.this.name = value;
                        return true;

                    case 1: // "style:display-name"
                        PresentationStyle.this.displayName = value;
                        return true;
                }

                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only "placeholder" gives index 2; "style:name" or "style:display-name" as a
                // child name gives 0 or 1, which this switch does not handle.
                switch (elementNames.indexOf(reader.getName())) {
                    case 2: // "placeholder"
                        PresentationObject presentationObject = new PresentationObject(reader);
                        placeholders.addItem(presentationObject);
                        return true;
                }

                return false;
            }
        });
    }

    /**
     * Creates a new empty instance of the object.
     */
    public PresentationStyle() {
        // Leaves name and displayName null but gives an empty placeholder list so writeElement can
        // iterate it.
        initPlaceholders();
    }

    private void initPlaceholders() {
        placeholders = new List<PresentationObject>();
    }

    /**
     * Writes an instance of the object in OOXML format.
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttributeString("style:name", name);
        // An unset display name is skipped, so no empty attribute appears in the output.
        if (displayName != null)
            writer.writeAttributeString("style:display-name", displayName);
        Iterator<PresentationObject> enumerator = placeholders.iterator();
        try {
            while (enumerator.hasNext())
                enumerator.next().writeElement("presentation", writer, "placeholder");
        } finally {
            // Disposal happens in finally, so it also runs when writing a placeholder throws.
            if (TypeHelper.isInstance(enumerator, IDisposable.class))
                ((IDisposable)enumerator).dispose();
        }

        writer.writeEndElement();
    }
    
    /**
     * Gets the name of the presentation style.
     */
    public final String getName() {
        return name;
    }
}
