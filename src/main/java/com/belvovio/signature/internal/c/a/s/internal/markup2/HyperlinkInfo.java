/*
 * Represents a hyperlink element: a link type, show and actuate codes, a target and a delay. Both
 * constructors create the delay object and reset every coded field to its default. The reading
 * constructor then overwrites fields from matching attributes and skips the content. writeElement
 * writes only the attributes that differ from those defaults, so a freshly built object produces a
 * bare element. The delay is a FileTime owned by this object; it is filled by copying into it and
 * is never reassigned after construction.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Hyperlink Information
 */
public class HyperlinkInfo extends ElementBase {
    /**
     * Simple Type Type
     */
    private int linkType;

    /**
     * Show Traversal Code
     */
    private int showMode;

    /**
     * Link Actuate Code
     */
    private int actuateMode;

    /**
     * URL
     */
    private String href;

    /**
     * Delay
     */
    private FileTime delay;
    /**
     * The default link type is the code parsed from "simple"; writeElement compares against it to
     * decide whether xlink:type must be written.
     */
    public static final int DEFAULT_LINK_TYPE = SimpleFieldType.parseSimpleFieldType("simple");
    /**
     * A copy of FileTime.ZERO that serves two purposes: it is the value delay is reset to, and it
     * is the reference writeElement compares with before writing meta:delay.
     */
    public static final FileTime DEFAULT_DELAY = FileTime.ZERO.copy();
    private static final KeywordTable attributeNames = new KeywordTable("xlink:type", "xlink:show", "xlink:actuate",
            "xlink:href", "meta:delay");

    public HyperlinkInfo(XmlReader reader) {
        // delay must be allocated before resetFields runs, because resetFields copies the default
        // into the existing object rather than assigning a new one.
        delay = new FileTime();
        resetFields();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0: {
                        linkType = SimpleFieldType.parseSimpleFieldType(value);
                        return true;
                    }
                    case 1: {
                        showMode = LinkShowCodes.parse(value);
                        return true;
                    }
                    case 2: {
                        actuateMode = LinkActuateCodes.parse(value);
                        return true;
                    }
                    case 3: {
                        href = value;
                        return true;
                    }
                    case 4: {
                        // The parsed time is copied into the existing delay object instead of
                        // replacing it, so delay keeps the same instance it had from construction.
                        parseFileTime(value).copyTo(delay);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });

        skipContent(reader);
    }

    public HyperlinkInfo() {
        delay = new FileTime();
        resetFields();
    }

    private void resetFields() {
        linkType = DEFAULT_LINK_TYPE;
        // Show and actuate codes start at 0, the value writeElement treats as absent.
        showMode = 0;
        actuateMode = 0;
        DEFAULT_DELAY.copyTo(delay);
    }

    /**
     * Perform element serialization to the XmlWriter object.
     */
    @Override
    public void writeElement(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        if (linkType != DEFAULT_LINK_TYPE) {
            xmlWriter.writeAttribute("xlink:type", SimpleFieldType.formatSimpleFieldType(linkType));
        }

        if (showMode != 0) {
            xmlWriter.writeAttribute("xlink:show", LinkShowCodes.nameOf(showMode));
        }

        if (actuateMode != 0) {
            xmlWriter.writeAttribute("xlink:actuate", LinkActuateCodes.nameOf(actuateMode));
        }

        if (href != null) {
            xmlWriter.writeAttribute("xlink:href", href);
        }

        // A delay that still equals DEFAULT_DELAY is left out; any other value is copied and
        // formatted before it is written.
        if (FileTime.notEquals(delay, DEFAULT_DELAY)) {
            xmlWriter.writeAttribute("meta:delay", formatFileTime(delay.copy()));
        }

        xmlWriter.writeEndElement();
    }
}
