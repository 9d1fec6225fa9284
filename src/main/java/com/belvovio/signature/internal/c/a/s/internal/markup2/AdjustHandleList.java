/*
 * Holds an ordered mix of ahXY and ahPolar entries, read from XML or added by name, and writes
 * them back with the a prefix. Each entry is a NamedValue whose name records which of the two
 * types its value is. One list can therefore keep the original interleaving, and writeElement uses
 * the name to pick the cast and write method. HANDLE_NAMES is shared by reading, writing and
 * addHandle, so its index order ties the three switches together.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.util.TypeUtils;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Strings;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class AdjustHandleList extends ElementBase {
    private List<NamedValue> handles;
    private final static KeywordTable HANDLE_NAMES = new KeywordTable("ahXY", "ahPolar");

    public AdjustHandleList(XmlReader reader) {
        // Must run before readChildren, because the handler appends to handles as each child is
        // parsed.
        initHandles();

        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Index 0 (ahXY) becomes an AxisScaling2 and index 1 (ahPolar) a GuideElement, and
                // each is appended in document order.
                switch (HANDLE_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        AxisScaling2 axisScaling = new AxisScaling2(reader);
                        handles.addItem(new NamedValue("ahXY", axisScaling));
                        break;
                    case 1:
                        GuideElement guide = new GuideElement(reader);
                        handles.addItem(new NamedValue("ahPolar", guide));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public AdjustHandleList() {
        initHandles();
    }

    private void initHandles() {
        this.handles = new List<NamedValue>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        Iterator<NamedValue> iterator = handles.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue namedValue = iterator.next();
                // The stored name picks the cast, and an entry whose name matches neither index is
                // skipped without output.
                switch (HANDLE_NAMES.indexOf(namedValue.getName())) {
                    case 0:
                        ((AxisScaling2) namedValue.getValue()).writeContent("a", writer, namedValue.getName());
                        break;
                    case 1:
                        ((GuideElement) namedValue.getValue()).writeContents("a", writer, namedValue.getName());
                        break;
                }
            }
        } finally {
            // Runs even if a child write throws, so an iterator that needs disposal is still
            // released.
            if (TypeUtils.isInstance(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }

    public final NamedValue addHandle(String elementName) {
        NamedValue namedValue;
        // For example, addHandle("ahPolar") appends a fresh GuideElement entry and returns it,
        // while any other name throws before the list changes.
        switch (HANDLE_NAMES.indexOf(elementName)) {
            case 0:
                namedValue = new NamedValue("ahXY", new AxisScaling2());
                break;
            case 1:
                namedValue = new NamedValue("ahPolar", new GuideElement());
                break;
            default:
                throw new Exception(Strings.concat(new String[]{"Wrong element: ", elementName}));
        }

        handles.addItem(namedValue);
        return namedValue;
    }

    public final List<NamedValue> getHandles() {
        return handles;
    }
}
