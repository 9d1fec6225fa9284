/*
 * Reads and writes a slide show settings element: four boolean attributes plus a chosen show type,
 * a chosen slide selection, a pen color and an extension list. One keyword table serves both
 * attribute names (indices 0 to 3) and child element names (4 to 11). Defaults are set before
 * parsing, and writeTo emits an attribute only when it differs from its default, so a default
 * element round-trips with no attributes. The two choices are held as NamedValue pairs whose name
 * is both the table key and the tag written back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/// Slide show settings: the loop, narration, animation and timings flags, the show type,
/// the slide selection, the pen color and the extension list.
public class SlideShowProperties extends ElementBase {
    private boolean loop;
    private boolean showNarration;
    private boolean showAnimation;
    private boolean useTimings;
    /**
     * One of present, browse or kiosk; a later one in the source replaces an earlier one.
     */
    private NamedValue showType;
    /**
     * One of sldAll, sldRg or custShow, with the same last-wins rule.
     */
    private NamedValue slideSelection;
    private ColorChoice5 penColor;
    private ExtensionListNode extensionList;
    private final static KeywordTable attributeNames;

    static {
        // Indices here are hard-coded in three switch statements, so the order must not change
        // without updating them.
        attributeNames = new KeywordTable("loop", "showNarration", "showAnimation", "useTimings", "present", "browse",
                "kiosk", "sldAll", "sldRg", "custShow", "penClr", "extLst");
    }

    /**
     * Defaults go in first so attributes absent from the source keep them; the handlers then
     * overwrite only what is present.
     */
    public SlideShowProperties(XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                // Returns true for the four known names and false for any other, including names
                // that are child tags in this table, such as present.
                switch (SlideShowProperties.attributeNames.indexOf(name)) {
                    case 0: {
                        SlideShowProperties.this.loop = LongFormatter.toBoolean(value);
                        return true;
                    }
                    case 1: {
                        SlideShowProperties.this.showNarration = LongFormatter.toBoolean(value);
                        return true;
                    }
                    case 2: {
                        SlideShowProperties.this.showAnimation = LongFormatter.toBoolean(value);
                        return true;
                    }
                    case 3: {
                        SlideShowProperties.this.useTimings = LongFormatter.toBoolean(value);
                        return true;
                    }
                }
                return false;
            }
        });
        this.readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Matches the local name only, so the child's prefix is not checked.
                switch (SlideShowProperties.attributeNames.indexOf(reader.getLocalName())) {
                    case 4: {
                        // The stored name doubles as the output tag: writeTo looks it up to find
                        // index 4 again and writes p:present.
                        SlideShowProperties.this.showType = new NamedValue("present", new NoOpElement(reader));
                        return true;
                    }
                    case 5: {
                        SlideShowProperties.this.showType = new NamedValue("browse", new ShowScrollbar(reader));
                        return true;
                    }
                    case 6: {
                        SlideShowProperties.this.showType = new NamedValue("kiosk", new RestartTimeout(reader));
                        return true;
                    }
                    case 7: {
                        SlideShowProperties.this.slideSelection = new NamedValue("sldAll", new NoOpElement(reader));
                        return true;
                    }
                    case 8: {
                        SlideShowProperties.this.slideSelection = new NamedValue("sldRg", new StartEndRange(reader));
                        return true;
                    }
                    case 9: {
                        SlideShowProperties.this.slideSelection = new NamedValue("custShow", new IdValueElement(reader));
                        return true;
                    }
                    case 10: {
                        SlideShowProperties.this.penColor = new ColorChoice5(reader);
                        return true;
                    }
                    case 11: {
                        SlideShowProperties.this.extensionList = new ExtensionListNode(reader);
                        return true;
                    }
                }
                // Children not in indices 4 to 11, such as one named loop, return false.
                return false;
            }
        });
    }

    public SlideShowProperties() {
        this.initDefaults();
    }

    /**
     * Defaults are loop and showNarration off, showAnimation and useTimings on; writeTo treats
     * these values as the ones to omit.
     */
    private void initDefaults() {
        this.loop = false;
        this.showNarration = false;
        this.showAnimation = true;
        this.useTimings = true;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Written only when true, so the value is always 1; for example, setLoop(true) with the
        // other flags at their defaults gives just loop="1".
        if (this.loop) {
            writer.writeAttributeString("loop", this.loop ? "1" : "0");
        }
        if (this.showNarration) {
            writer.writeAttributeString("showNarration", this.showNarration ? "1" : "0");
        }
        // The opposite rule: written only when false, so the output is always 0.
        if (this.showAnimation == false) {
            writer.writeAttributeString("showAnimation", this.showAnimation ? "1" : "0");
        }
        if (this.useTimings == false) {
            writer.writeAttributeString("useTimings", this.useTimings ? "1" : "0");
        }
        // Written as p:name by the class chosen from the stored name; a name outside present,
        // browse and kiosk matches no case, and nothing is written.
        if (this.showType != null) {
            switch (attributeNames.indexOf(this.showType.getName())) {
                case 4: {
                    ((NoOpElement) this.showType.getValue()).writeTo("p", writer, this.showType.getName());
                    break;
                }
                case 5: {
                    ((ShowScrollbar) this.showType.getValue()).writeTo("p", writer, this.showType.getName());
                    break;
                }
                case 6: {
                    ((RestartTimeout) this.showType.getValue()).writeTo("p", writer, this.showType.getName());
                    break;
                }
            }
        }
        // Same scheme for slide selection, indices 7 to 9, with each class using its own write
        // method.
        if (this.slideSelection != null) {
            switch (attributeNames.indexOf(this.slideSelection.getName())) {
                case 7: {
                    ((NoOpElement) this.slideSelection.getValue()).writeTo("p", writer, this.slideSelection.getName());
                    break;
                }
                case 8: {
                    ((StartEndRange) this.slideSelection.getValue()).writeElement("p", writer, this.slideSelection.getName());
                    break;
                }
                case 9: {
                    ((IdValueElement) this.slideSelection.getValue()).writeXml("p", writer, this.slideSelection.getName());
                    break;
                }
            }
        }
        // Pen color and extension list always follow the two choices, in this fixed order,
        // whatever order they were read in.
        if (this.penColor != null) {
            this.penColor.writeElement("p", writer, "penClr");
        }
        if (this.extensionList != null) {
            this.extensionList.writeElement("p", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * Creates and returns an empty pen color; throws if one is already set, whether from parsing
     * or an earlier call.
     */
    public final ColorChoice5 addPenColor() {
        if (this.penColor != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <penClr> element can be added.");
        }
        this.penColor = new ColorChoice5();
        return this.penColor;
    }

    /**
     * Replaces without the one-only check; passing null means no penClr is written.
     */
    public final void setPenColor(ColorChoice5 value) {
        this.penColor = value;
    }

    public final boolean isLoop() {
        return this.loop;
    }

    public final void setLoop(boolean value) {
        this.loop = value;
    }

    public final boolean isShowNarration() {
        return this.showNarration;
    }

    public final void setShowNarration(boolean value) {
        this.showNarration = value;
    }

    public final boolean isShowAnimation() {
        return this.showAnimation;
    }

    public final void setShowAnimation(boolean value) {
        this.showAnimation = value;
    }

    public final boolean isUseTimings() {
        return this.useTimings;
    }

    public final void setUseTimings(boolean value) {
        this.useTimings = value;
    }

    public final NamedValue getShowType() {
        return this.showType;
    }

    /**
     * The name must be present, browse or kiosk, and the value must be of the matching class;
     * otherwise writeTo skips it or throws ClassCastException.
     */
    public final void setShowType(NamedValue value) {
        this.showType = value;
    }

    public final NamedValue getSlideSelection() {
        return this.slideSelection;
    }

    /**
     * Likewise, the name must be sldAll, sldRg or custShow, paired with the class writeTo casts
     * to.
     */
    public final void setSlideSelection(NamedValue value) {
        this.slideSelection = value;
    }

    public final ColorChoice5 getPenColor() {
        return this.penColor;
    }
}
