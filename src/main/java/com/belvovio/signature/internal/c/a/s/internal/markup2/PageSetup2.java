/*
 * Holds page setup options parsed from XML attributes and writes them back as a compact element.
 * Both constructors start from resetDefaults. The reading constructor then overwrites only the
 * attributes that are present, matched by their position in attributeNames. writeXml emits an
 * attribute only when its value differs from that same default, so a round trip drops any
 * attribute that was spelled out at its default value. The relationship id is the one value with
 * no default, and when it is set the writer also declares the r prefix if the relationships
 * namespace has none.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PageSetup2 extends XmlElementBase {
    /**
     Initialize page setup from xml reader
     @param reader Xml reader
     */
    public PageSetup2(final XmlReader reader) {
        // initial values
        resetDefaults();

        // define attribute handler
        readElement(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                String attributeName = name;
                // Indices follow the table order, from 0 for paperSize to 16 for r:id. An
                // attribute outside the table returns false and leaves every field untouched.
                switch (attributeNames.indexOf(attributeName)) {
                    // paper size
                    case 0:
                        // Numeric attributes go through XmlElementBase.parseLong, and the
                        // resulting long is compared on its low 32 bits when written.
                        paperSize = XmlElementBase.parseLong(value);
                        break;
                    // scaling
                    case 1:
                        scale = XmlElementBase.parseLong(value);
                        break;

                    // first page number
                    case 2:
                        firstPageNumber = XmlElementBase.parseLong(value);
                        break;

                    // fit page to width
                    case 3:
                        fitToWidth = XmlElementBase.parseLong(value);
                        break;

                    // fit page to height
                    case 4:
                        fitToHeight = XmlElementBase.parseLong(value);
                        break;

                    // page order
                    case 5:
                        // Enumerated attributes are stored as their converters' int codes, the
                        // same codes that the default constants hold.
                        pageOrder = PageOrderConverter.parseOrder(value);
                        break;

                    // orientation
                    case 6:
                        orientation = OrientationValues.parseOrientation(value);
                        break;

                    // Use printer defaults
                    case 7:
                        // Boolean attributes are read with LongFormatter.parseBoolean, while
                        // writeXml emits them as 1 or 0.
                        usePrinterDefaults = LongFormatter.parseBoolean(value);
                        break;

                    // black and white printing
                    case 8:
                        blackAndWhite = LongFormatter.parseBoolean(value);
                        break;

                    // Draft quality printing
                    case 9:
                        draft = LongFormatter.parseBoolean(value);
                        break;

                    // Cell comments
                    case 10:
                        cellComments = DisplayModeConverter.parseMode(value);
                        break;

                    // Use first page number
                    case 11:
                        useFirstPageNumber = LongFormatter.parseBoolean(value);
                        break;

                    // Displayed errors
                    case 12:
                        // Parsed with DisplayBlanksAs, the same converter used for defaultErrors
                        // and for writing.
                        errors = DisplayBlanksAs.parse(value);
                        break;

                    // Horizontal DPI
                    case 13:
                        horizontalDpi = XmlElementBase.parseLong(value);
                        break;

                    // Vertical DPI
                    case 14:
                        verticalDpi = XmlElementBase.parseLong(value);
                        break;

                    // Copies
                    case 15:
                        copies = XmlElementBase.parseLong(value);
                        break;

                    // Relationship id
                    case 16:
                        // Kept as the raw string and written back as r:id.
                        relationshipId = value;
                        break;

                    default:
                        return false;
                }
                return true;
            }
        });

        // read xml node value
        readContent(reader);
    }

    /**
     Initialize default options
     */
    public PageSetup2() {
        // Leaves relationshipId null, so a new instance writes neither r:id nor a namespace
        // declaration.
        resetDefaults();
    }

    // PRIVATE METHODS //////////////////////////////////////

    // assign default values
    private void resetDefaults() {
        // Each value set here is the value that writeXml treats as the default and omits. If one
        // is changed without changing the matching check in writeXml, that attribute is written
        // for every instance, or a real value is dropped.
        paperSize = 1;
        scale = 100;
        firstPageNumber = 1;
        fitToWidth = 1;
        fitToHeight = 1;
        // The enumerated defaults come from static constants computed when the class initializes,
        // so they are ready before any constructor runs.
        pageOrder = defaultPageOrder;
        orientation = defaultOrientation;
        // usePrinterDefaults is the only boolean that defaults to true, so writeXml can only write
        // it as 0. blackAndWhite, draft and useFirstPageNumber can only be written as 1.
        usePrinterDefaults = true;
        blackAndWhite = false;
        draft = false;
        cellComments = defaultCellComments;
        useFirstPageNumber = false;
        errors = defaultErrors;
        // Both DPI values default to 600. For example, horizontalDpi 300 produces
        // horizontalDpi="300", while 600 produces no attribute.
        horizontalDpi = 600;
        verticalDpi = 600;
        copies = 1;
    }

    // PROPERTIES ////////////////////////////////////

    private long paperSize;

    /**
     * Compared after masking to 32 bits. Scale 100 is omitted, and so is 0x100000064, because its
     * low 32 bits also equal 100.
     */
    private long scale;

    private long firstPageNumber;

    private long fitToWidth;

    private long fitToHeight;

    private int pageOrder;

    private int orientation;

    private boolean usePrinterDefaults;

    private boolean blackAndWhite;

    private boolean draft;

    private int cellComments;

    private boolean useFirstPageNumber;

    private int errors;

    private long horizontalDpi;

    private long verticalDpi;

    private long copies;

    /**
     * Has no default. A null value means neither an r:id attribute nor a namespace declaration is
     * written.
     */
    private String relationshipId;

    // DEFAULTS  ////////////////////////////////////

    public static final int defaultPageOrder = PageOrderConverter.parseOrder("downThenOver");

    /**
     * Resolved by the converter from the name default rather than from a literal, so it equals
     * whatever code parseOrientation assigns to that name.
     */
    public static final int defaultOrientation = OrientationValues.parseOrientation("default");

    public static final int defaultCellComments = DisplayModeConverter.parseMode("none");

    public static final int defaultErrors = DisplayBlanksAs.parse("displayed");

    // INTERNAL  SERIALIZATION  /////////////////////////////

    // attribute names map
    private static final KeywordTable attributeNames = new KeywordTable(
            "paperSize",
            "scale",
            "firstPageNumber",
            "fitToWidth",
            "fitToHeight",
            "pageOrder",
            "orientation",
            "usePrinterDefaults",
            "blackAndWhite",
            "draft",
            "cellComments",
            "useFirstPageNumber",
            "errors",
            "horizontalDpi",
            "verticalDpi",
            "copies",
            "r:id");

    /**
     Writes page setup to XML document
     @param prefix Document prefix
     @param writer XML writer
     @param name Target element name
     */
    @Override
    public void writeXml(String prefix, XmlWriter writer, String name) {
        // write start element
        writer.writeStartElement(prefix, name, null);

        // paper size
        if ((paperSize & 0xFFFFFFFFL) != 1)
            writer.writeAttributeString("paperSize", LongFormatter.format(paperSize));

        // scale
        if ((scale & 0xFFFFFFFFL) != 100)
            writer.writeAttributeString("scale", LongFormatter.format(scale));

        // first page number
        if ((firstPageNumber & 0xFFFFFFFFL) != 1)
            writer.writeAttributeString("firstPageNumber", LongFormatter.format(firstPageNumber));
        // fit to width
        if ((fitToWidth & 0xFFFFFFFFL) != 1)
            writer.writeAttributeString("fitToWidth", LongFormatter.format(fitToWidth));

        // fit to height
        if ((fitToHeight & 0xFFFFFFFFL) != 1)
            writer.writeAttributeString("fitToHeight", LongFormatter.format(fitToHeight));

        // page order
        if (pageOrder != defaultPageOrder)
            writer.writeAttributeString("pageOrder", PageOrderConverter.formatOrder(pageOrder));

        // orientation
        if (orientation != defaultOrientation)
            writer.writeAttributeString("orientation", OrientationValues.formatOrientation(orientation));

        // use printer defaults
        if (!usePrinterDefaults)
            writer.writeAttributeString("usePrinterDefaults", usePrinterDefaults ? "1" : "0");

        // black and white printing
        if (blackAndWhite)
            writer.writeAttributeString("blackAndWhite", blackAndWhite ? "1" : "0");

        // draft printing
        if (draft)
            writer.writeAttributeString("draft", draft ? "1" : "0");

        // cell comments
        if (cellComments != defaultCellComments)
            writer.writeAttributeString("cellComments", DisplayModeConverter.formatMode(cellComments));

        // use first page number
        if (useFirstPageNumber)
            writer.writeAttributeString("useFirstPageNumber", useFirstPageNumber ? "1" : "0");

        // errors
        if (errors != defaultErrors)
            writer.writeAttributeString("errors", DisplayBlanksAs.format(errors));

        // horizontal DPI
        if ((horizontalDpi & 0xFFFFFFFFL) != 600)
            writer.writeAttributeString("horizontalDpi", LongFormatter.format(horizontalDpi));

        // vertical DPI
        if ((verticalDpi & 0xFFFFFFFFL) != 600)
            writer.writeAttributeString("verticalDpi", LongFormatter.format(verticalDpi));

        // copies
        if ((copies & 0xFFFFFFFFL) != 1)
            writer.writeAttributeString("copies", LongFormatter.format(copies));

        // relationship id
        if (relationshipId != null) {
            // look up prefix
            if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
                writer.writeAttributeWithNamespace("xmlns", "r", null,
                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

            // The attribute name always uses the literal prefix r. The check above only adds an
            // xmlns:r declaration when lookupPrefix finds no prefix for the relationships
            // namespace.
            writer.writeAttributeString("r:id", relationshipId);
        }

        // write end element
        writer.writeEndElement();
    }
}
