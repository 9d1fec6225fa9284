/*
 * Models a diagram definition element. It has uniqueId and minVer attributes, repeated title, desc
 * and styleLbl children kept in lists, and optional catLst and extLst children. The reading
 * constructor fills the fields through attribute and child handlers. writeXml emits them in a
 * fixed order: attributes, titles, descriptions, catLst, style labels, then extLst. Attributes
 * still equal to their defaults from initFields are left out, so a parse-then-write round trip
 * drops them.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class DiagramDefinition2 extends ElementBase {
    
    public DiagramDefinition2(XmlReader reader) {
        initFields();
        // DEFINITION_KEYS indexes 0 and 1 are attribute names; indexes 2 to 6 are child element
        // names, matched below by local name.
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (DEFINITION_KEYS.indexOf(name)) {
                    case 0:
                        uniqueId = value;
                        return true;
                    case 1:
                        minVer = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                switch (DEFINITION_KEYS.indexOf(reader.getLocalName())) {
                    // title, desc and styleLbl may repeat, so each occurrence is appended to its
                    // list. catLst and extLst are single fields, so a later one replaces an
                    // earlier one.
                    case 2: {
                        LanguageValue item = new LanguageValue(reader);
                        titles.addItem(item);
                        break;
                    }
                    case 3: {
                        Language2 item2 = new Language2(reader);
                        descriptions.addItem(item2);
                        break;
                    }
                    case 4:
                        categoryList = new DiagramCategories(reader);
                        break;
                    case 5: {
                        ColorSchemeElement item3 = new ColorSchemeElement(reader);
                        styleLabels.addItem(item3);
                        break;
                    }
                    case 6:
                        extensionList = new ExtensionList4(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public DiagramDefinition2() {
        initFields();
    }

    /**
     * These defaults are also the values writeXml treats as absent, so changing them changes what
     * gets written. An empty uniqueId is omitted, and so is a minVer equal to the diagram
     * namespace URI.
     */
    private void initFields() {
        uniqueId = "";
        minVer = "http://schemas.openxmlformats.org/drawingml/2006/diagram";
        titles = new List<LanguageValue>();
        descriptions = new List<Language2>();
        styleLabels = new List<ColorSchemeElement>();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        // The element always gets the dgm prefix in the diagram namespace; the prefix argument is
        // not used here.
        writer.writeStartElement("dgm", localName, "http://schemas.openxmlformats.org/drawingml/2006/diagram");
        // Declares the a prefix for the DrawingML main namespace only when the writer has no
        // prefix bound to it yet, so nested children can use it without repeating the declaration.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null) {
            writer.writeNamespaceAttribute("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        if (!"".equals(uniqueId)) {
            writer.writeAttribute("uniqueId", uniqueId);
        }
        if (!"http://schemas.openxmlformats.org/drawingml/2006/diagram".equals(minVer)) {
            writer.writeAttribute("minVer", minVer);
        }
        // Each list is walked with an explicit iterator so the finally block can dispose it when
        // it implements IDisposable, even if a child's writeXml throws.
        Iterator<LanguageValue> titleIterator = titles.iterator();
        try {
            while (titleIterator.hasNext()) {
                LanguageValue title = titleIterator.next();
                title.writeXml("dgm", writer, "title");
            }
        } finally {
            if (TypeHelper.isInstance(titleIterator, IDisposable.class)) {
                ((IDisposable) titleIterator).dispose();
            }
        }
        Iterator<Language2> descriptionIterator = descriptions.iterator();
        try {
            while (descriptionIterator.hasNext()) {
                Language2 description = descriptionIterator.next();
                description.writeXml("dgm", writer, "desc");
            }
        } finally {
            if (TypeHelper.isInstance(descriptionIterator, IDisposable.class)) {
                ((IDisposable) descriptionIterator).dispose();
            }
        }
        if (categoryList != null) {
            categoryList.writeXml("dgm", writer, "catLst");
        }
        Iterator<ColorSchemeElement> styleLabelIterator = styleLabels.iterator();
        try {
            while (styleLabelIterator.hasNext()) {
                ColorSchemeElement styleLabel = styleLabelIterator.next();
                styleLabel.writeXml("dgm", writer, "styleLbl");
            }
        } finally {
            if (TypeHelper.isInstance(styleLabelIterator, IDisposable.class)) {
                ((IDisposable) styleLabelIterator).dispose();
            }
        }
        if (extensionList != null) {
            extensionList.writeXml("dgm", writer, "extLst");
        }
        writer.writeEndElement();
    }

    private String uniqueId;
    private String minVer;
    private List<LanguageValue> titles;
    private List<Language2> descriptions;
    private DiagramCategories categoryList;
    private List<ColorSchemeElement> styleLabels;
    private ExtensionList4 extensionList;
    /**
     * The switch cases in the constructor use these positions, so inserting a name shifts every
     * index after it.
     */
    private static final KeywordTable DEFINITION_KEYS = new KeywordTable("uniqueId", "minVer", "title", "desc", "catLst", "styleLbl", "extLst");

    public final String getUniqueId() {
        return uniqueId;
    }

    public final DiagramCategories getCategoryList() {
        return categoryList;
    }

    public final ColorSchemeElement[] getStyleLabels() {
        return styleLabels.toArray(new ColorSchemeElement[0]);
    }
}
