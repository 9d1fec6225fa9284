/*
 * Reads an element with an optional text:name attribute whose content mixes character data and
 * event-listeners child elements, keeping both in one ordered list, and writes them back in that
 * order. Text runs are stored as NamedValue entries tagged _TEXT with a String value, and
 * listeners are stored under their element name with an EventListeners object.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TextNode extends ElementBase {
    private String text;
    private List<NamedValue> children;

    public TextNode(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (TextNode.childKeys.indexOf(key)) {
                    case 0:{ TextNode.this.text = value; return true;}
                    default:return false;
                }
                
            }
        });
        // An empty element ends reading right after the attributes.
        if (reader.isEmptyElement()) return;
        String startName = reader.getLocalName();
        boolean skipRead = false;
        // When reader.skip() has passed an unknown element, skipRead stops the loop from calling
        // read() again, so the node it landed on is still examined. A type 15 node with the start
        // name ends the loop.
        while ((skipRead && !reader.isEof()) || reader.read()) {
            if ((reader.getNodeType() == 15) && StringHelper.areEqual(reader.getLocalName(), startName)) break;
            skipRead = false;
            switch (reader.getNodeType()) {
                case 1: {
                    // Only position 1 of childKeys is matched as an element; every other element,
                    // one named _TEXT included, is skipped.
                    switch (childKeys.indexOf(reader.getLocalName())) {
                        case 1: EventListeners eventListeners = new EventListeners(reader); { children.addItem(new NamedValue("event-listeners", eventListeners)); break; }
                        default: reader.skip(); skipRead = true; break;
                    }
                    break;
                }
                case 3:
                case 13:
                // Each character node becomes its own entry, so the content
                // a<office:event-listeners/>b yields _TEXT a, the listeners, then _TEXT b.
                case 14: String content = reader.getValue(); children.addItem(new NamedValue("_TEXT", content)); break;
            }
        }
    }
	public TextNode()
	{
		initDefaults();
	}
	private void initDefaults()
	{
		this.children = new List<NamedValue>();
	}
    private static final KeywordTable childKeys = new KeywordTable("text:name", "event-listeners", "_TEXT");

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        if (this.text != null) writer.writeAttributeString("text:name", this.text);
        Iterator iterator = this.children.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue namedValue = (NamedValue) iterator.next();
                // The tag chooses the output: listeners go out with the office prefix and text
                // through writeString, while entries with any other tag write nothing.
                switch (childKeys.indexOf(namedValue.getName())) {
                    case 1:((EventListeners) namedValue.getValue()).writeTo("office", writer, namedValue.getName()); break;
                    case 2:writer.writeString((String) namedValue.getValue()); break;
                }
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }
}
