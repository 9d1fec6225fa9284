/*
 * Models one custom file property: the attributes fmtid, pid, name and linkTarget, plus a single
 * typed value held in a NamedValue whose name is a vt type such as i4 or lpwstr. The reader
 * constructor takes the attributes and rejects unknown ones. It then scans the child elements,
 * keeping the last of six supported value types and skipping the others. setValue picks the type
 * from the value's Java class, and writeContent turns the type name back into a vt-prefixed child.
 * One keyword table serves both attribute names and type names, so its indices link all three
 * paths.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import java.util.Date;

/**
 * Custom file property.
 */
public final class CustomProperty extends ElementBase {

    private String fmtId;
    private int pid;
    private String name;
    private String linkTarget;
    /**
     * Null until a supported child is read or setValue is called; its name is then one of i4, r4,
     * r8, lpwstr, filetime or bool.
     */
    private NamedValue value;

    CustomProperty() {

    }

    @Override
    public void writeContent(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);

        writer.writeAttributeString("fmtid", fmtId);
        writer.writeAttributeString("pid", LongFormatter.format(pid));
        if (this.name != null) {
            writer.writeAttributeString("name", this.name);
        }
        if (linkTarget != null) {
            writer.writeAttributeString("linkTarget", linkTarget);
        }
        if (value != null) {
            // The type name is looked up in the same table the reader uses, so the case numbers
            // match: 12 is i4, 20 is r4, 21 is r8, 24 is lpwstr, 27 is filetime and 28 is bool. A
            // NamedValue with any other name writes no child element.
            switch (attributeNames.indexOf(value.getName())) {
                case 12:
                    // Each numeric case converts the stored object to the target primitive before
                    // formatting; for example, an i4 holding Integer 42 is written as a vt:i4
                    // element with text 42.
                    writer.writeElementString(StringHelper.concat(new String[]{"vt:", "i4"}),
                            LongFormatter.format(TypeHelper.convert(value.getValue(), Integer.TYPE).intValue()));
                    break;
                case 20:
                    writer.writeElementString(StringHelper.concat(new String[]{"vt:", "r4"}),
                            LongFormatter.format(TypeHelper.convert(value.getValue(), Float.TYPE).floatValue()));
                    break;
                case 21:
                    writer.writeElementString(StringHelper.concat(new String[]{"vt:", "r8"}),
                            LongFormatter.format(TypeHelper.convert(value.getValue(), Double.TYPE).doubleValue()));
                    break;
                case 24:
                    writer.writeElementString(StringHelper.concat(new String[]{"vt:", "lpwstr"}),
                            (String) value.getValue());
                    break;
                // The stored object is converted to DateTime2, and its toFileTime() result is
                // formatted with the given pattern.
                case 27:
                    writer.writeElementString(StringHelper.concat(new String[]{"vt:", "filetime"}),
                            LongFormatter.format(TypeHelper.convert(value.getValue(), DateTime2.class)
                                    .toFileTime(), "yyyy-MM-ddTHH:mm:ssZ"));
                    break;
                case 28:
                    writer.writeElementString(StringHelper.concat(new String[]{"vt:", "bool"}),
                            LongFormatter.format(TypeHelper.convert(value.getValue(), Boolean.TYPE).booleanValue()));
                    break;
            }
        }
        writer.writeEndElement();
    }

    /**
     * Indices 0 to 3 are the property's own attributes, and indices 4 to 37 are vt child element
     * names. Reordering the entries would shift every case number in this class.
     */
    private static final KeywordTable attributeNames = new KeywordTable("fmtid",
            "pid", "name", "linkTarget", "vector", "array", "blob", "oblob",
            "empty", "null", "i1", "i2", "i4", "i8", "int", "ui1", "ui2",
            "ui4", "ui8", "uint", "r4", "r8", "decimal", "lpstr", "lpwstr",
            "bstr", "date", "filetime", "bool", "cy", "error", "stream",
            "ostream", "storage", "ostorage", "vstream", "clsid", "cf");

    CustomProperty(final XmlReader reader) {
        // The element's namespace is read before moving onto the attributes, because it decides
        // later whether an attribute is matched by its local name or its full name.
        final String msNamespace = reader.getNamespaceUri();

        while (reader.moveToNextAttribute()) {
            // An attribute named exactly xmlns must not reach the switch, because the switch's
            // default case throws.
            if ("xmlns".equals(reader.getName())) {
                // ignore
            } else {
                // When the namespace looked up for the attribute's name equals the element's
                // namespace, the local name is matched; otherwise the full name is matched, so a
                // foreign-prefixed attribute keeps its prefix.
                switch (attributeNames.indexOf(StringHelper.equals(reader.lookupNamespace(reader.getName()),
                        msNamespace) ? reader.getLocalName() : reader.getFullName())) {
                    case 0:
                        fmtId = reader.getValue();
                        break;
                    case 1:
                        pid = LongFormatter.parse(reader.getValue());
                        break;
                    case 2:
                        name = reader.getValue();
                        break;
                    case 3:
                        linkTarget = reader.getValue();
                        break;
                    // Any attribute outside indices 0 to 3 throws, including table entries such as
                    // vector, and this aborts the whole read.
                    default:
                        throw new Exception(StringHelper.concat(new String[]{"Unknown attribute \"",
                                reader.getFullName(), "\""}));
                }
            }
        }

        // Returns the reader from the last attribute to the element node, so that readChildren
        // starts from the element.
        reader.moveToElement();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader r) {
                // The switch works on the captured outer reader, not on the r parameter.
                // Unsupported vt kinds are skipped whole and return false. The six supported kinds
                // consume their content, overwrite value and return true, so when several appear
                // the last one wins.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 4:
                        reader.skip();
                        break;
                    case 5:
                        reader.skip();
                        break;
                    case 6:
                        reader.skip();
                        break;
                    case 7:
                        reader.skip();
                        break;
                    case 8:
                        reader.skip();
                        break;
                    case 9:
                        reader.skip();
                        break;
                    case 10:
                        reader.skip();
                        break;
                    case 11:
                        reader.skip();
                        break;
                    case 12:
                        // read() steps from the start tag onto the text node, whose value is then
                        // parsed; r4, r8, filetime and bool follow the same pattern.
                        reader.read();
                        value = new NamedValue("i4", Int32Helper.parse(reader.getValue()));
                        return true;
                    case 13:
                        reader.skip();
                        break;
                    case 14:
                        reader.skip();
                        break;
                    case 15:
                        reader.skip();
                        break;
                    case 16:
                        reader.skip();
                        break;
                    case 17:
                        reader.skip();
                        break;
                    case 18:
                        reader.skip();
                        break;
                    case 19:
                        reader.skip();
                        break;
                    case 20:
                        reader.read();
                        value = new NamedValue("r4", LongFormatter.parseFloat(reader.getValue()));
                        return true;
                    case 21:
                        reader.read();
                        value = new NamedValue("r8", LongFormatter.parseDouble(reader.getValue()));
                        return true;
                    case 22:
                        reader.skip();
                        break;
                    case 23:
                        reader.skip();
                        break;
                    case 24:
                        // Starts with the element's text. For a non-empty element, each further
                        // read appends that node's value until an end element is reached, so
                        // values read as abc and def are stored as abcdef.
                        String strValue = reader.readElementValue();
                        if (!reader.isEmptyElement()) {
                            // collect text up to the end element (node type 15)
                            while (reader.getNodeType() != 15) {
                                reader.read();
                                strValue = StringHelper.concat(strValue,
                                        reader.readElementValue());
                            }
                        }

                        value = new NamedValue("lpwstr", strValue);
                        return true;
                    case 25:
                        reader.skip();
                        break;
                    case 26:
                        reader.skip();
                        break;
                    case 27:
                        reader.read();
                        // The text is parsed with an exact pattern under the invariant culture and
                        // then passed through toFileTime(), so what is stored is that result, not
                        // a DateTime2.
                        value = new NamedValue("filetime",
                                DateTime2.parseExact(reader.getValue(),
                                        CultureInfo2.getInvariantCulture(),
                                        16).toFileTime());
                        return true;
                    case 28:
                        reader.read();
                        value = new NamedValue("bool", LongFormatter.parseBoolean(reader.getValue()));
                        return true;
                    case 29:
                        reader.skip();
                        break;
                    case 30:
                        reader.skip();
                        break;
                    case 31:
                        reader.skip();
                        break;
                    case 32:
                        reader.skip();
                        break;
                    case 33:
                        reader.skip();
                        break;
                    case 34:
                        reader.skip();
                        break;
                    case 35:
                        reader.skip();
                        break;
                    case 36:
                        reader.skip();
                        break;
                    case 37:
                        reader.skip();
                        break;
                }

                // Also reached for names missing from the table and for names matching entries 0
                // to 3; this handler leaves those children unconsumed.
                return false;
            }
        });
    }

    /**
     * Sets value in NamedValue wrapper.
     *
     * @param value the property value
     * @return NamedValue
     */
    public final NamedValue setValue(Object value) {
        // A property takes its value only once: a second call throws, as does a call after the XML
        // constructor has read a supported child.
        if (this.value != null) {
            throw new Exception("PropertyValue already is initialized.");
        }

        // The checks run in order from DateTime2 down to Double. Anything else, such as a Long 5
        // or a String, falls through to lpwstr via toString(); the Long 5 becomes the text 5.
        if (TypeHelper.isInstance(value, DateTime2.class)) {
            this.value = new NamedValue("filetime", value);
        } else if (TypeHelper.isInstance(value, Date.class)) {
            // A java.util.Date is converted to DateTime2 first, so both date types are stored
            // under filetime as DateTime2 objects.
            this.value = new NamedValue("filetime", DateTime2.fromDate((Date) value));
        } else if (TypeHelper.isInstance(value, Boolean.class)) {
            this.value = new NamedValue("bool", value);
        } else if (TypeHelper.isInstance(value, Integer.class)) {
            this.value = new NamedValue("i4", value);
        } else if (TypeHelper.isInstance(value, Float.class)) {
            this.value = new NamedValue("r4", value);
        } else if (TypeHelper.isInstance(value, Double.class)) {
            this.value = new NamedValue("r8", value);
        } else {
            this.value = new NamedValue("lpwstr", value.toString());
        }

        return this.value;
    }

    public final void setFmtId(String fmtId) {
        this.fmtId = fmtId;
    }

    public final void setPid(int pid) {
        this.pid = pid;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final NamedValue getValue() {
        return value;
    }

}
