/*
 * Keeps an ordered list of master-page, handout-master and layer-set children, filled while
 * reading XML or through addElement. Each child is wrapped in a NamedValue whose name records its
 * type. writeElement walks the list in order and uses the stored name to choose the cast, the
 * write method and the namespace prefix, so mixed kinds keep their original interleaving.
 * ELEMENT_NAMES drives all three switches, so its index order must stay aligned with them.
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

public class MasterPageList extends ElementBase {
    private List<NamedValue> elements;
    private final static KeywordTable ELEMENT_NAMES = new KeywordTable("master-page", "handout-master", "layer-set");

    public MasterPageList(XmlReader reader) {
        // Must come before readChildren, since the handler appends to elements for each recognized
        // child.
        initElements();
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // Each recognized child is parsed by its own class and appended in document order.
                // An unrecognized name returns false and is not stored.
                switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                    case 0:
                        MasterPage2 masterPage = new MasterPage2(reader);
                        elements.addItem(new NamedValue("master-page", masterPage));
                        break;
                    case 1:
                        PresentationPageProperties handoutMaster = new PresentationPageProperties(reader);
                        elements.addItem(new NamedValue("handout-master", handoutMaster));
                        break;
                    case 2:
                        LayerList layerSet = new LayerList(reader);
                        elements.addItem(new NamedValue("layer-set", layerSet));
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public MasterPageList() {
        initElements();
    }

    private void initElements() {
        this.elements = new List<NamedValue>();
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        Iterator<NamedValue> iterator = elements.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue namedValue = iterator.next();
                // master-page and handout-master are written with the style prefix and layer-set
                // with draw. An entry whose name fits none of the three indices writes nothing.
                switch (ELEMENT_NAMES.indexOf(namedValue.getName())) {
                    case 0:
                        ((MasterPage2) namedValue.getValue()).write("style", writer, namedValue.getName());
                        break;
                    case 1:
                        ((PresentationPageProperties) namedValue.getValue()).writeElement("style", writer, namedValue.getName());
                        break;
                    case 2:
                        ((LayerList) namedValue.getValue()).writeXml("draw", writer, namedValue.getName());
                        break;
                }
            }
        } finally {
            // The finally block disposes the iterator when it implements IDisposable, even if a
            // child write throws.
            if (TypeUtils.isInstance(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }

    public final NamedValue addElement(String elementName) {
        NamedValue namedValue;
        // For example, addElement("handout-master") stores a new PresentationPageProperties and
        // returns the same NamedValue, so the caller can fill it through getValue. An unknown name
        // throws "Wrong element: " followed by the name and leaves the list unchanged.
        switch (ELEMENT_NAMES.indexOf(elementName)) {
            case 0:
                namedValue = new NamedValue("master-page", new MasterPage2());
                break;
            case 1:
                namedValue = new NamedValue("handout-master", new PresentationPageProperties());
                break;
            case 2:
                namedValue = new NamedValue("layer-set", new LayerList());
                break;
            default:
                throw new Exception(Strings.concat(new String[]{"Wrong element: ", elementName}));
        }

        elements.addItem(namedValue);
        return namedValue;
    }

    public final List<NamedValue> getElements() {
        return elements;
    }

}
