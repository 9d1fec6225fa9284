/*
 * Holds a full-screen flag and one media node child, built from an XmlReader or empty, and writes
 * them back. Both constructors clear the flag. The empty constructor also creates the media node,
 * while the reader constructor sets it only when a cMediaNode child appears. writeTo always writes
 * the media node under the "p" prefix, so it must be non-null by then.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShowMediaSettings extends ElementBase {

    private boolean fullScreen;
    private AudioMediaElement mediaNode;

    /**
     * Index 0 is the fullScrn attribute and index 1 the cMediaNode child name.
     */
    private static final KeywordTable KNOWN_KEYS =
            new KeywordTable("fullScrn", "cMediaNode");

    public ShowMediaSettings(XmlReader reader) {
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (KNOWN_KEYS.indexOf(key)) {
                    case 0:
                        fullScreen = LongFormatter.parseBoolean(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Matches the element name at the reader's position; a repeated cMediaNode
                // replaces the earlier one, and any other name returns false.
                switch (KNOWN_KEYS.indexOf(reader.getName())) {
                    case 1:
                        mediaNode = new AudioMediaElement(reader);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ShowMediaSettings() {
        initDefaults();
        mediaNode = new AudioMediaElement();
    }

    private void initDefaults() {
        fullScreen = false;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // fullScrn defaults to false and is written only when true, so its text is always "1".
        if (fullScreen)
            writer.writeAttribute("fullScrn", (fullScreen ? "1" : "0"));
        mediaNode.writeTo("p", writer, "cMediaNode");
        writer.writeEndElement();
    }

    public final boolean isFullScreen() {
        return fullScreen;
    }

    public final void setFullScreen(boolean value) {
        fullScreen = value;
    }

    /**
     * Returns the stored node itself, so changes made to it appear in the next writeTo.
     */
    public final AudioMediaElement getMediaNode() {
        return mediaNode;
    }

}
