/*
 * Holds web publishing settings: six boolean flags, an image size, an encoding name, a color
 * choice and an optional extension list. setDefaults runs in both constructors, and the reading
 * constructor then overrides these from attributes and an "extLst" child. writeTo writes an
 * attribute only when its value differs from the one setDefaults gives it. A default-constructed
 * instance therefore writes an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class WebSettings extends XmlElementBase {
    // Fields
    private boolean showAnimation;
    private boolean resizeGraphics;
    private boolean allowPng;
    private boolean relyOnVml;
    private boolean organizeInFolders;
    private boolean useLongFilenames;
    /**
     * Holds the code returned by ScreenResolution.parse and is written back through
     * ScreenResolution.format.
     */
    private int imgSz;
    private String encoding;
    private int clr;
    private ExtensionListNode extLst;
    /**
     * Default value of "imgSz" attribute.
     */
    public final static int DEFAULT_IMG_SZ = ScreenResolution.parse("800x600");
    /**
     * Default value of "clr" attribute.
     */
    public final static int DEFAULT_CLR = ColorName.parse("whiteTextOnBlack");

    /**
     * Indexes 0 to 8 are attribute names, and index 9 names the only recognized child.
     */
    private final static KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "showAnimation",
            "resizeGraphics",
            "allowPng",
            "relyOnVml",
            "organizeInFolders",
            "useLongFilenames",
            "imgSz",
            "encoding",
            "clr",
            "extLst");

    public WebSettings(final XmlReader reader) {
        setDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String attrName, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(attrName)) {
                    case 0:
                        showAnimation = LongFormatter.parseBoolean(value);
                        return true;
                    case 1:
                        resizeGraphics = LongFormatter.parseBoolean(value);
                        return true;
                    case 2:
                        allowPng = LongFormatter.parseBoolean(value);
                        return true;
                    case 3:
                        relyOnVml = LongFormatter.parseBoolean(value);
                        return true;
                    case 4:
                        organizeInFolders = LongFormatter.parseBoolean(value);
                        return true;
                    case 5:
                        useLongFilenames = LongFormatter.parseBoolean(value);
                        return true;
                    case 6:
                        imgSz = ScreenResolution.parse(value);
                        return true;
                    case 7:
                        encoding = value;
                        return true;
                    case 8:
                        clr = ColorName.parse(value);
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                // The child is matched by local name, so any prefix on "extLst" is accepted; a
                // repeated child replaces the earlier one.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 9:
                        extLst = new ExtensionListNode(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public WebSettings() {
        setDefaults();
    }

    private void setDefaults() {
        showAnimation = false;
        resizeGraphics = true;
        allowPng = false;
        relyOnVml = false;
        organizeInFolders = true;
        useLongFilenames = true;
        imgSz = DEFAULT_IMG_SZ;
        // An empty string stands for no encoding, and writeTo skips it, so encoding="" in the
        // input is not written back.
        encoding = "";
        clr = DEFAULT_CLR;
    }

    @Override
    public void writeTo(String ns, XmlWriter writer, String name) {
        writer.writeStartElement(ns, name, null);
        // Booleans are written as "1" or "0", and only the non-default state reaches each write.
        // That state is true for showAnimation, allowPng and relyOnVml, and false for the other
        // three.
        if (showAnimation) writer.writeAttribute("showAnimation", showAnimation ? "1" : "0");
        if (!resizeGraphics) writer.writeAttribute("resizeGraphics", resizeGraphics ? "1" : "0");
        if (allowPng) writer.writeAttribute("allowPng", allowPng ? "1" : "0");
        if (relyOnVml) writer.writeAttribute("relyOnVml", relyOnVml ? "1" : "0");
        if (!organizeInFolders) writer.writeAttribute("organizeInFolders", organizeInFolders ? "1" : "0");
        if (!useLongFilenames) writer.writeAttribute("useLongFilenames", useLongFilenames ? "1" : "0");
        // Example: a size parsed from "800x600" equals DEFAULT_IMG_SZ and is omitted; any other
        // parsed size is written through ScreenResolution.format.
        if (imgSz != DEFAULT_IMG_SZ) writer.writeAttribute("imgSz", ScreenResolution.format(imgSz));
        if (!"".equals(encoding)) writer.writeAttribute("encoding", encoding);
        if (clr != DEFAULT_CLR) writer.writeAttribute("clr", ColorName.format(clr));
        // The extension list is written last, with the "p" prefix.
        if (extLst != null) extLst.writeTo("p", writer, "extLst");
        writer.writeEndElement();
    }
}
