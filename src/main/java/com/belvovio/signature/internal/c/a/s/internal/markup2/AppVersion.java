/*
 * Models an element whose five attributes describe an application version: appName, lastEdited,
 * lowestEdited and rupBuild are kept as raw strings, and codeName is kept as a ClassType. Both
 * constructors create a private codeName and copy the shared default into it. The reader
 * constructor then lets an attribute handler overwrite fields by name before it calls readXml.
 * writeElement emits each string attribute only when it is non-null, and codeName only when it
 * differs from the default, so an untouched instance writes a bare element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.ClassType;
import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class AppVersion extends ElementBase {
    private String appName;
    private String lastEdited;
    private String lowestEdited;
    private String rupBuild;

    /**
     * Never null after construction, because each constructor allocates it before initDefaults
     * copies the default into it.
     */
    private ClassType codeName;

    /**
     * Shared by all instances; initDefaults copies its value into each instance's own object
     * instead of storing this reference.
     */
    public static final ClassType DEFAULT_CODE_NAME = ClassType.DEFAULT.copy();

    /**
     * The handler's case numbers are positions in this table, so reordering or inserting names
     * changes which field each attribute fills.
     */
    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable(
                    "appName",
                    "lastEdited",
                    "lowestEdited",
                    "rupBuild",
                    "codeName"
            );

    public AppVersion(XmlReader reader) {
        codeName = new ClassType();

        initDefaults();

        readAttributes(
                reader,
                new AttributeHandler() {
                    @Override
                    public boolean handleAttribute(String name, String value) {
                        // Returns true for the five known names and false for any other name.
                        switch (ATTRIBUTE_NAMES.indexOf(name)) {
                            case 0:
                                appName = value;
                                return true;
                            case 1:
                                lastEdited = value;
                                return true;
                            case 2:
                                lowestEdited = value;
                                return true;
                            case 3:
                                rupBuild = value;
                                return true;
                            case 4:
                                // Replaces the defaulted object with one built from the attribute
                                // text, so the copied default is discarded.
                                codeName = new ClassType(value);
                                return true;
                            default:
                                return false;
                        }
                    }
                }
        );

        readXml(reader);
    }

    public AppVersion() {
        codeName = new ClassType();

        initDefaults();
    }

    private void initDefaults() {
        DEFAULT_CODE_NAME.copyTo(codeName);
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        if (appName != null)
            writer.writeAttributeString("appName", appName);
        if (lastEdited != null)
            writer.writeAttributeString("lastEdited", lastEdited);
        if (lowestEdited != null)
            writer.writeAttributeString("lowestEdited", lowestEdited);
        if (rupBuild != null)
            writer.writeAttributeString("rupBuild", rupBuild);
        // the code name is written in braces, and only when it differs from the default
        if (ClassType.notEquals(codeName, DEFAULT_CODE_NAME))
            writer.writeAttributeString("codeName", StringHelper.concat(new String[]{"{", StringHelper.toText(LongFormatter.format(codeName.copy())), "}"}));

        writer.writeEndElement();
    }
}
