/*
 * Builds one attachment record from an XML element: read creates an empty instance, takes the text
 * of any FileLoc child element, then copies the recognised attributes into the fields. Creation
 * date, modification date and size are each held in a one-element array whose slot 0 stays null
 * until a value parses, so "not given" and "unparsable" both show as null. The getters hand out
 * those arrays themselves, and the setters write into slot 0 rather than replacing the array.
 * Where a name repeats, the last match wins, because each loop keeps overwriting.
 */
package com.belvovio.signature.internal.c.a.pd.internal.attachment;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

/**
 * Represents a single attachment.
 */
class Attachment {

    private String fileLoc;
    private String id;
    private String name;
    private String format;
    /**
     * Slot 0 stays null unless a CreationDate attribute parses; the array object itself is never
     * replaced.
     */
    private DateHelper[] creationDate = new DateHelper[1];
    private DateHelper[] modDate = new DateHelper[1];
    /**
     * Slot 0 stays null unless a Size attribute parses; for example, Size="1024" stores 1024.0.
     */
    private Double[] size = new Double[1];
    /**
     * Stays false when there is no Visible attribute or its value fails to parse.
     */
    private boolean visible;
    private String usage;

    /**
     * The file location of the attachment.
     */
    final String getFileLoc() {
        return fileLoc;
    }

    /**
     * The file location of the attachment.
     */
    final void setFileLoc(String value) {
        fileLoc = value;
    }

    /**
     * The attachment identifier.
     */
    final String getId() {
        return id;
    }

    /**
     * The attachment identifier.
     */
    final void setId(String value) {
        id = value;
    }

    /**
     * The attachment name.
     */
    final String getName() {
        return name;
    }

    /**
     * The attachment name.
     */
    final void setName(String value) {
        name = value;
    }

    /**
     * The format of attachment.
     */
    final String getFormat() {
        return format;
    }

    /**
     * The format of attachment.
     */
    final void setFormat(String value) {
        format = value;
    }

    /**
     * The creation date. Nullable.
     */
    final DateHelper[] getCreationDate() {
        return creationDate;
    }

    /**
     * The creation date. Nullable.
     */
    final void setCreationDate(DateHelper[] value) {
        // Only value[0] is copied into the existing holder, so an array returned earlier by
        // getCreationDate sees the new date. A null or empty value throws.
        creationDate[0] = value[0];
    }

    /**
     * The modification date. Nullable.
     */
    final DateHelper[] getModDate() {
        return modDate;
    }

    /**
     * The modification date. Nullable.
     */
    final void setModDate(DateHelper[] value) {
        // Same rule as setCreationDate: only slot 0 is copied into the existing holder array.
        modDate[0] = value[0];
    }

    /**
     * The attachment size. Nullable.
     */
    final Double[] getSize() {
        return size;
    }

    /**
     * The attachment size. Nullable.
     */
    final void setSize(Double[] value) {
        // Only slot 0 is copied, so a holder taken earlier from getSize reflects the new size.
        size[0] = value[0];
    }

    /**
     * The attachment visibility.
     */
    final boolean isVisible() {
        return visible;
    }

    /**
     * The attachment visibility.
     */
    final void setVisible(boolean value) {
        visible = value;
    }

    /**
     * The attachment usage. Nullable.
     */
    final String getUsage() {
        return usage;
    }

    /**
     * The attachment usage. Nullable.
     */
    final void setUsage(String value) {
        usage = value;
    }

    /**
     * Reads attachment document metadata from xml document.
     *
     * @param documentBuilder - the attachment node.
     * @return Attachment object instance.
     */
    static Attachment read(XmlNode documentBuilder) {
        // The two passes set disjoint fields: FileLoc comes from child elements and everything
        // else from attributes, so their order does not change the result.
        Attachment attachment = new Attachment();
        readFileLoc(documentBuilder, attachment);
        readProperties(documentBuilder, attachment);
        return attachment;
    }

    private static void readFileLoc(XmlNode documentBuilder, Attachment attachment) {
        Iterator iterator = documentBuilder.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode node = (XmlNode) iterator.next();
                // Every matching child is visited, so with two FileLoc children the second one's
                // inner text is kept.
                if (StringHelper.equals(node.getName(), "FileLoc", (short) 5)) {
                    attachment.setFileLoc(node.getInnerText());
                }
            }
        } finally {
            // Disposal sits in finally, so the iterator is released even if a cast or setter in
            // the loop throws.
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    private static void readProperties(XmlNode documentBuilder, Attachment attachment) {
        Iterator iterator = documentBuilder.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 attribute = (XmlAttribute2) iterator.next();
                // Attribute names outside this chain are skipped silently, and each attribute is
                // compared against the names in order until one matches.
                if (StringHelper.equals(attribute.getName(), "ID", (short) 5)) {
                    attachment.setId(attribute.getValue());
                } else if (StringHelper.equals(attribute.getName(), "Name", (short) 5)) {
                    attachment.setName(attribute.getValue());
                } else if (StringHelper.equals(attribute.getName(), "Format", (short) 5)) {
                    attachment.setFormat(attribute.getValue());
                } else if (StringHelper.equals(attribute.getName(), "CreationDate", (short) 5)) {
                    DateHelper dt = new DateHelper();
                    DateHelper[] tempRef_dt = new DateHelper[]
                            {dt};
                    // tryParse reports success as its return value and hands its result back
                    // through the one-element array. The date is stored only when b is true, so a
                    // bad value leaves slot 0 null.
                    boolean b = DateHelper.tryParse(attribute.getValue(), tempRef_dt);
                    tempRef_dt[0].copyTo(dt);
                    if (b) {
                        attachment.setCreationDate(new DateHelper[]{dt});
                    }
                } else if (StringHelper.equals(attribute.getName(), "ModDate", (short) 5)) {
                    DateHelper dt = new DateHelper();
                    DateHelper[] tempRef_dt2 = new DateHelper[]
                            {dt};
                    // Same parse-then-store pattern as CreationDate; an unparsable ModDate leaves
                    // the earlier value in place.
                    boolean b = DateHelper.tryParse(attribute.getValue(), tempRef_dt2);
                    tempRef_dt2[0].copyTo(dt);
                    if (b) {
                        attachment.setModDate(new DateHelper[]{dt});
                    }
                } else if (StringHelper.equals(attribute.getName(), "Size", (short) 5)) {
                    double s = 0.0;
                    double[] tempRef_s = new double[]
                            {s};
                    // Parsing uses the invariant culture, so the accepted number format does not
                    // follow the machine's locale. If parsing fails, for example with Size="abc",
                    // size[0] keeps its previous value.
                    boolean b = DoubleParser.tryParse(attribute.getValue(), 32, CultureInfo2.getInvariantCulture(), tempRef_s);
                    s = tempRef_s[0];
                    if (b) {
                        attachment.setSize(new Double[]{s});
                    }
                } else if (StringHelper.equals(attribute.getName(), "Visible", (short) 5)) {
                    boolean b = false;
                    boolean[] tempRef_b = new boolean[]
                            {b};
                    // b1 carries success and b the parsed flag, so visibility changes only for a
                    // value Boolean.tryParse accepts.
                    boolean b1 = Boolean.tryParse(attribute.getValue(), tempRef_b);
                    b = tempRef_b[0];
                    if (b1) {
                        attachment.setVisible(b);
                    }
                } else if (StringHelper.equals(attribute.getName(), "Usage", (short) 5)) {
                    // The usage string is stored as given, with no parsing or validation.
                    attachment.setUsage(attribute.getValue());
                }
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
