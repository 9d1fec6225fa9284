/*
 * Holds an ordered collection of style definitions of ten kinds, each stored as a NamedValue
 * pairing the element name with an object of the class for that kind. The keyword table ties the
 * three paths together: reading a child picks the class by the child's name, createStyle picks it
 * by a type string, and write looks the stored name up again to cast the value back and choose the
 * prefix. Entries keep the order in which they were read or created, and write emits them in that
 * order. The names given to new NamedValue objects are the same strings as in the table, which is
 * what keeps the three switches in step.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * A collection of styles.
 */
public class StyleList extends ElementBase {
    /**
     * Never null after either constructor; shared as is with callers through getStyles.
     */
    private List<NamedValue> styles;
    /**
     * Index order here must match the case numbers in the reading switch, in write and in
     * createStyle; reordering the table without them would pair names with the wrong classes.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("style", "list-style", "number-style", "currency-style", "percentage-style", "date-style", "time-style", "boolean-style", "text-style", "page-layout");

    public StyleList(XmlReader xmlReader) {
        initStyles();
        readChildren(xmlReader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Each recognised child is appended, so repeated kinds such as several style
                // elements are all kept, in document order.
                switch (ELEMENT_NAMES.indexOf(xmlReader.getLocalName())) {
                    case 0:
                        {
                            OdfStyle odfStyle = new OdfStyle(xmlReader);
                            styles.addItem(new NamedValue("style", odfStyle));
                            break;
                        }
                    case 1:
                        {
                            ListStyleElement listStyleElement = new ListStyleElement(xmlReader);
                            styles.addItem(new NamedValue("list-style", listStyleElement));
                            break;
                        }
                    case 2:
                        {
                            NumberStyle3 numberStyle3 = new NumberStyle3(xmlReader);
                            styles.addItem(new NamedValue("number-style", numberStyle3));
                            break;
                        }
                    case 3:
                        {
                            NumberStyle8 numberStyle8 = new NumberStyle8(xmlReader);
                            styles.addItem(new NamedValue("currency-style", numberStyle8));
                            break;
                        }
                    case 4:
                        {
                            NumberStyle9 numberStyle9 = new NumberStyle9(xmlReader);
                            styles.addItem(new NamedValue("percentage-style", numberStyle9));
                            break;
                        }
                    case 5:
                        {
                            NumberStyle4 numberStyle4 = new NumberStyle4(xmlReader);
                            styles.addItem(new NamedValue("date-style", numberStyle4));
                            break;
                        }
                    case 6:
                        {
                            NumberStyleElement6 numberStyleElement6 = new NumberStyleElement6(xmlReader);
                            styles.addItem(new NamedValue("time-style", numberStyleElement6));
                            break;
                        }
                    case 7:
                        {
                            NumberFormatStyle2 numberFormatStyle2 = new NumberFormatStyle2(xmlReader);
                            styles.addItem(new NamedValue("boolean-style", numberFormatStyle2));
                            break;
                        }
                    case 8:
                        {
                            NumberStyle numberStyle = new NumberStyle(xmlReader);
                            styles.addItem(new NamedValue("text-style", numberStyle));
                            break;
                        }
                    case 9:
                        {
                            StyleElement styleElement = new StyleElement(xmlReader);
                            styles.addItem(new NamedValue("page-layout", styleElement));
                            break;
                        }
                    default:
                        // Unknown child names are not stored; they are left to the base class's
                        // reading code.
                        return false;
                }
                return true;
            }
        });
    }

    public StyleList() {
        initStyles();
    }

    /// <summary>
    /// Init styles collection.
    /// </summary>
    private void initStyles() {
        styles = new List<NamedValue>();
    }

    /// <summary>
    /// Write content to xml writer.
    /// </summary>
    /// <param name="prefix">Prefix of the element</param>
    /// <param name="xmlWriter">Xml writer</param>
    /// <param name="localName">Local name of the element</param>
    @Override
    public void write(String prefix, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(prefix, localName, null);
        // The iterator is disposed in the finally block, whether or not writing a style throws.
        Iterator<NamedValue> iterator = styles.iterator();
        try {
            while (iterator.hasNext()) {
                NamedValue style = iterator.next();
                // Prefixes follow the kind: "style" for style and page-layout, "text" for
                // list-style and "number" for the seven data style kinds; the local name is the
                // stored name itself.
                switch (ELEMENT_NAMES.indexOf(style.getName())) {
                    case 0:
                        ((OdfStyle) style.getValue()).write("style", xmlWriter, style.getName());
                        break;
                    case 1:
                        ((ListStyleElement) style.getValue()).write("text", xmlWriter, style.getName());
                        break;
                    case 2:
                        ((NumberStyle3) style.getValue()).write("number", xmlWriter, style.getName());
                        break;
                    case 3:
                        ((NumberStyle8) style.getValue()).write("number", xmlWriter, style.getName());
                        break;
                    case 4:
                        ((NumberStyle9) style.getValue()).write("number", xmlWriter, style.getName());
                        break;
                    case 5:
                        ((NumberStyle4) style.getValue()).write("number", xmlWriter, style.getName());
                        break;
                    case 6:
                        ((NumberStyleElement6) style.getValue()).write("number", xmlWriter, style.getName());
                        break;
                    case 7:
                        ((NumberFormatStyle2) style.getValue()).write("number", xmlWriter, style.getName());
                        break;
                    case 8:
                        ((NumberStyle) style.getValue()).write("number", xmlWriter, style.getName());
                        break;
                    case 9:
                        ((StyleElement) style.getValue()).write("style", xmlWriter, style.getName());
                        break;
                }
            }
        } finally {
            // The dispose call runs only when the iterator implements IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        xmlWriter.writeEndElement();
    }

    /// <summary>
    /// Creates the style.
    /// </summary>
    /// <param name="type">Type</param>
    /// <returns>Namedvalue.</returns>
    public final NamedValue createStyle(String type) {
        NamedValue style;
        // Each call adds a new empty style, so calling twice with the same type yields two
        // entries.
        switch (ELEMENT_NAMES.indexOf(type)) {
            case 0:
                style = new NamedValue("style", new OdfStyle());
                break;
            case 1:
                style = new NamedValue("list-style", new ListStyleElement());
                break;
            case 2:
                style = new NamedValue("number-style", new NumberStyle3());
                break;
            case 3:
                style = new NamedValue("currency-style", new NumberStyle8());
                break;
            case 4:
                style = new NamedValue("percentage-style", new NumberStyle9());
                break;
            case 5:
                style = new NamedValue("date-style", new NumberStyle4());
                break;
            case 6:
                style = new NamedValue("time-style", new NumberStyleElement6());
                break;
            case 7:
                style = new NamedValue("boolean-style", new NumberFormatStyle2());
                break;
            case 8:
                style = new NamedValue("text-style", new NumberStyle());
                break;
            case 9:
                style = new NamedValue("page-layout", new StyleElement());
                break;
            default:
                // An unknown type throws before anything is added to the list.
                throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", type}));
        }
        // The style is appended to the list before being returned, so the caller fills the object
        // already in place.
        styles.addItem(style);
        return style;
    }

    /// <summary>
    /// Gets the styles.
    /// </summary>
    /// <value>Styles</value>
    public final List<NamedValue> getStyles() {
        // The list itself is returned, so entries added through it are written too; an entry whose
        // name is not in the table matches no case in write and is left out of the output.
        return styles;
    }
}
