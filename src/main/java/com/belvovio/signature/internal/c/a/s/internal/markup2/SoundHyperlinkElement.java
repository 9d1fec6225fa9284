/*
 * Reads, holds and writes a hyperlink element with a relationship id, text and flag attributes, an
 * optional snd child and an extension list. The reader constructor sets defaults, copies
 * attributes, then builds children. The no-argument constructor, the setters and createSound let
 * callers build one in code instead. writeTo declares the DrawingML and relationships namespaces
 * only when needed, writes each attribute only when it differs from its default, and then writes
 * the children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SoundHyperlinkElement
        extends ElementBase {
    private String relId;
    private String invalidUrl;
    private String action;
    private String targetFrame;
    private String tooltip;
    private boolean history;
    private boolean highlightClick;
    private boolean endSound;
    private EmbeddedPictureRef sound;
    private ExtensionList4 extLst;
    /**
     * Indexes 0 to 7 are attributes and 8 and 9 are child names; the two switches depend on this
     * order.
     */
    private static final KeywordTable attributeNames =
            new KeywordTable("r:id", "invalidUrl", "action", "tgtFrame", "tooltip", "history", "highlightClick", "endSnd", "snd", "extLst");

    public SoundHyperlinkElement(XmlReader reader) {
        // Defaults come first, so attributes absent from the input keep them.
        initDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String key, String val) {
                switch (attributeNames.indexOf(key)) {
                    case 0:
                        // relId has no default and stays null unless r:id is present.
                        relId = val;
                        return true;
                    case 1:
                        invalidUrl = val;
                        return true;
                    case 2:
                        action = val;
                        return true;
                    case 3:
                        targetFrame = val;
                        return true;
                    case 4:
                        tooltip = val;
                        return true;
                    case 5:
                        history = LongFormatter.parseBoolean(val);
                        return true;
                    case 6:
                        highlightClick = LongFormatter.parseBoolean(val);
                        return true;
                    case 7:
                        endSound = LongFormatter.parseBoolean(val);
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // A repeated snd or extLst child replaces the earlier one here, whereas
                // createSound refuses to add a second sound.
                switch (attributeNames.indexOf(reader.getName())) {
                    case 8:
                        sound = new EmbeddedPictureRef(reader);
                        break;
                    case 9:
                        extLst = new ExtensionList4(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public SoundHyperlinkElement() {
        initDefaults();
    }

    private void initDefaults() {
        // Empty strings stand for absent: writeTo leaves out any of these four attributes whose
        // value is "".
        this.invalidUrl = "";
        this.action = "";
        this.targetFrame = "";
        this.tooltip = "";
        // history defaults to true and is written, as "0", only when it is false.
        this.history = true;
        this.highlightClick = false;
        this.endSound = false;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        // Declare the DrawingML namespace unless it is already bound to "a"
        if (!("a".equals(writer.lookupNamespace(
                "http://schemas.openxmlformats.org/drawingml/2006/main"))))
            writer.writeStartElement(prefix, localName, "http://schemas.openxmlformats.org/drawingml/2006/main");
        else {
            writer.writeStartElement(prefix, localName, null);
        }
        if (this.relId != null) {
            // Adds the xmlns:r declaration before r:id only when lookupNamespace finds no prefix
            // for the relationships namespace, and only when relId is set.
            if (writer.lookupNamespace(
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
                writer.writeAttributeNs("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
            writer.writeAttribute("r:id", this.relId);
        }
        if (!("".equals(this.invalidUrl))) {
            writer.writeAttribute("invalidUrl", this.invalidUrl);
        }
        if (!("".equals(this.action))) {
            writer.writeAttribute("action", this.action);
        }
        if (!("".equals(this.targetFrame))) {
            writer.writeAttribute("tgtFrame", this.targetFrame);
        }
        if (!("".equals(this.tooltip))) {
            writer.writeAttribute("tooltip", this.tooltip);
        }
        if (!(this.history)) {
            // Flags are written as "1" or "0", and only when they differ from their defaults:
            // history when false, highlightClick and endSound when true.
            writer.writeAttribute("history", this.history ? "1" : "0");
        }
        if (this.highlightClick) {
            writer.writeAttribute("highlightClick", this.highlightClick ? "1" : "0");
        }
        if (this.endSound) {
            writer.writeAttribute("endSnd", this.endSound ? "1" : "0");
        }
        if (this.sound != null) {
            // Children come after all attributes, snd before extLst, both with the fixed prefix a.
            this.sound.writeTo("a", writer, "snd");
        }
        if (this.extLst != null) {
            this.extLst.writeTo("a", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * Creates an empty sound child for the caller to fill; throws if one already exists, whether
     * it was read from input or made by an earlier call.
     */
    public final EmbeddedPictureRef createSound() {
        if (this.sound != null) {
            throw new Exception("Only one <snd> element can be added.");
        }
        this.sound = new EmbeddedPictureRef();
        return this.sound;
    }

    /**
     * The cast throws ClassCastException for a CopyableElement that is not an ExtensionList4; null
     * passes and clears the list, so writeTo skips it.
     */
    public final void setExtLst(CopyableElement value) {
        this.extLst = ((ExtensionList4) value);
    }

    public final String getRelId() {
        return this.relId;
    }

    /**
     * A non-null value also makes writeTo declare the relationships namespace when it is not yet
     * in scope.
     */
    public final void setRelId(String value) {
        this.relId = value;
    }

    public final String getInvalidUrl() {
        return this.invalidUrl;
    }

    /**
     * Setting "" makes writeTo leave invalidUrl out.
     */
    public final void setInvalidUrl(String value) {
        this.invalidUrl = value;
    }

    public final String getAction() {
        return this.action;
    }

    public final void setAction(String value) {
        this.action = value;
    }

    public final String getTargetFrame() {
        return this.targetFrame;
    }

    public final void setTargetFrame(String value) {
        this.targetFrame = value;
    }

    public final String getTooltip() {
        return this.tooltip;
    }

    public final void setTooltip(String value) {
        this.tooltip = value;
    }

    public final boolean getHistory() {
        return this.history;
    }

    /**
     * Setting false makes writeTo write history as "0".
     */
    public final void setHistory(boolean value) {
        this.history = value;
    }

    public final boolean getHighlightClick() {
        return this.highlightClick;
    }

    public final void setHighlightClick(boolean value) {
        this.highlightClick = value;
    }

    public final boolean getEndSound() {
        return this.endSound;
    }

    /**
     * Setting true makes writeTo write endSnd as "1".
     */
    public final void setEndSound(boolean value) {
        this.endSound = value;
    }

    public final EmbeddedPictureRef getSound() {
        return this.sound;
    }

    /**
     * Returned as CopyableElement, the same type setExtLst accepts.
     */
    public final CopyableElement getExtLst() {
        return this.extLst;
    }
}
