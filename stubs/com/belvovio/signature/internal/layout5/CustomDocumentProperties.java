// Stand-in for the word-processing engine's CustomDocumentProperties (internal.layout5): the custom properties part of the package (docProps/custom.xml), through Apache POI (POIXMLProperties).
package com.belvovio.signature.internal.layout5;

import org.apache.poi.ooxml.POIXMLProperties;
import org.openxmlformats.schemas.officeDocument.x2006.customProperties.CTProperties;
import org.openxmlformats.schemas.officeDocument.x2006.customProperties.CTProperty;
import org.w3c.dom.Element;

import javax.xml.datatype.DatatypeFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Custom properties. Values are stored as the OOXML variant types: text (vt:lpwstr), boolean
 * (vt:bool), integer (vt:i4), double (vt:r8), date (vt:filetime, UTC) and bytes (vt:blob).
 * Adding a name that exists replaces its value.
 */
public class CustomDocumentProperties extends DocumentPropertyCollection {
    static final String VT = "http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes";

    private final Document document;

    CustomDocumentProperties(Document document) {
        this.document = document;
    }

    private CTProperties properties() {
        return document.xwpf().getProperties().getCustomProperties().getUnderlyingProperties();
    }

    @Override
    List<DocumentProperty> list() {
        List<DocumentProperty> list = new ArrayList<DocumentProperty>();
        for (CTProperty p : properties().getPropertyList()) {
            list.add(wrap(p));
        }
        return list;
    }

    private static DocumentProperty wrap(CTProperty p) {
        final Element element = (Element) p.getDomNode();
        return new DocumentProperty(p.getName(), typeOf(element), new DocumentProperty.Access() {
            public Object get() {
                return read(element);
            }

            public void set(Object value) {
                write(element, value);
            }
        });
    }

    public DocumentProperty add(String name, String value) {
        return put(name, value);
    }

    public DocumentProperty add(String name, int value) {
        return put(name, value);
    }

    public DocumentProperty add(String name, double value) {
        return put(name, value);
    }

    public DocumentProperty add(String name, boolean value) {
        return put(name, value);
    }

    public DocumentProperty add(String name, Date value) {
        return put(name, value);
    }

    public DocumentProperty add(String name, byte[] value) {
        return put(name, value);
    }

    DocumentProperty put(String name, Object value) {
        CTProperties props = properties();
        for (CTProperty p : props.getPropertyList()) {
            if (p.getName().equalsIgnoreCase(name)) {
                write((Element) p.getDomNode(), value);
                return wrap(p);
            }
        }
        int pid = 1;
        for (CTProperty p : props.getPropertyList()) {
            pid = Math.max(pid, p.getPid());
        }
        CTProperty p = props.addNewProperty();
        p.setFmtid(POIXMLProperties.CustomProperties.FORMAT_ID);
        p.setPid(pid + 1);
        p.setName(name);
        write((Element) p.getDomNode(), value);
        return wrap(p);
    }

    /** Removes the property with this name, if there is one. */
    public void remove(String name) {
        CTProperties props = properties();
        for (int i = props.sizeOfPropertyArray() - 1; i >= 0; i--) {
            if (props.getPropertyArray(i).getName().equalsIgnoreCase(name)) {
                props.removeProperty(i);
            }
        }
    }

    public void clear() {
        CTProperties props = properties();
        for (int i = props.sizeOfPropertyArray() - 1; i >= 0; i--) {
            props.removeProperty(i);
        }
    }

    private static Element valueElement(Element property) {
        List<Element> c = WordXml.children(property);
        return c.isEmpty() ? null : c.get(0);
    }

    static int typeOf(Element property) {
        Element v = valueElement(property);
        if (v == null) {
            return 8;
        }
        switch (v.getLocalName()) {
            case "bool":
                return 0;
            case "filetime":
            case "date":
                return 1;
            case "r4":
            case "r8":
            case "decimal":
                return 2;
            case "i1":
            case "i2":
            case "i4":
            case "i8":
            case "int":
            case "ui1":
            case "ui2":
            case "ui4":
            case "ui8":
            case "uint":
                return 3;
            case "lpwstr":
            case "lpstr":
            case "bstr":
                return 4;
            case "vector":
                return 5;
            case "array":
                return 6;
            case "blob":
            case "oblob":
                return 7;
            default:
                return 8;
        }
    }

    static Object read(Element property) {
        Element v = valueElement(property);
        if (v == null) {
            return null;
        }
        String text = WordXml.text(v).trim();
        try {
            switch (typeOf(property)) {
                case 0:
                    return text.equals("1") || text.equalsIgnoreCase("true");
                case 1:
                    return DatatypeFactory.newInstance().newXMLGregorianCalendar(text).toGregorianCalendar().getTime();
                case 2:
                    return Double.parseDouble(text);
                case 3: {
                    long l = Long.parseLong(text);
                    return l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE ? (Object) (int) l : (Object) l;
                }
                case 5: {
                    List<String> items = new ArrayList<String>();
                    for (Element item : WordXml.children(v)) {
                        items.add(WordXml.text(item));
                    }
                    return items.toArray(new String[0]);
                }
                case 7:
                    return Base64.getMimeDecoder().decode(text);
                default:
                    return WordXml.text(v);
            }
        } catch (Exception ex) {
            return WordXml.text(v);
        }
    }

    static void write(Element property, Object value) {
        for (Element c : WordXml.children(property)) {
            property.removeChild(c);
        }
        String kind;
        String text;
        if (value instanceof Boolean) {
            kind = "vt:bool";
            text = (Boolean) value ? "true" : "false";
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            kind = "vt:i4";
            text = value.toString();
        } else if (value instanceof Long) {
            kind = "vt:i8";
            text = value.toString();
        } else if (value instanceof Number) {
            kind = "vt:r8";
            text = String.valueOf(((Number) value).doubleValue());
        } else if (value instanceof Date) {
            kind = "vt:filetime";
            text = formatDate((Date) value);
        } else if (value instanceof byte[]) {
            kind = "vt:blob";
            text = Base64.getEncoder().encodeToString((byte[]) value);
        } else {
            kind = "vt:lpwstr";
            text = value == null ? "" : value.toString();
        }
        Element v = property.getOwnerDocument().createElementNS(VT, kind);
        WordXml.setText(v, text);
        property.appendChild(v);
    }

    static String formatDate(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }
}
