/*
 * Models a slide element with six optional attributes and up to six child parts (cSld, clrMapOvr,
 * transition, timing, hf, extLst), read from an XmlReader and written back out. setDefaults runs
 * in both constructors and fixes the values writeElement compares against, so an attribute is
 * written only when it differs from its default. Child parts come from the reader, from the add
 * methods, which permit one of each, or from setExtLst. On output the element always uses the p
 * prefix and the presentationml namespace, and it declares the other namespaces its content may
 * use.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SlideElement extends ElementBase {
    /**
     * Default layout type; writeElement omits the type attribute while type equals this value.
     */
    public static final byte CUSTOM_TYPE = LayoutTypeNames.fromName("cust");
    private boolean showMasterSp;
    private boolean showMasterPhAnim;
    private String matchingName;
    private byte type;
    private boolean preserve;
    private boolean userDrawn;
    private CommonSlideData cSld;
    private ColorMappingOverride clrMapOvr;
    private TransitionHolder transition;
    private TimingNodeContainer timing;
    private HeaderFooter2 hf;
    private ColorList2 extLst;
    /**
     * Indices 0 to 5 name attributes and 6 to 11 name children, so both handlers switch over the
     * same table.
     */
    private static final KeywordTable KEYWORDS = new KeywordTable("showMasterSp", "showMasterPhAnim", "matchingName", "type", "preserve", "userDrawn", "cSld", "clrMapOvr", "transition", "timing", "hf", "extLst");

    public SlideElement(XmlReader xmlReader) {
        setDefaults();
        readAttributes(xmlReader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String text) {
                switch (SlideElement.KEYWORDS.indexOf(name)) {
                    case 0:
                        SlideElement.this.showMasterSp = LongFormatter.toBoolean(text);
                        return true;
                    case 1:
                        SlideElement.this.showMasterPhAnim = LongFormatter.toBoolean(text);
                        return true;
                    case 2:
                        SlideElement.this.matchingName = text;
                        return true;
                    case 3:
                        // The name is turned into a byte code by LayoutTypeNames and written back
                        // through LayoutTypeNames.toName.
                        SlideElement.this.type = LayoutTypeNames.fromName(text);
                        return true;
                    case 4:
                        SlideElement.this.preserve = LongFormatter.toBoolean(text);
                        return true;
                    case 5:
                        SlideElement.this.userDrawn = LongFormatter.toBoolean(text);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Each known child builds its part from the reader; a repeated child replaces the
                // earlier one, and a name from the attribute range falls to default.
                switch (SlideElement.KEYWORDS.indexOf(xmlReader.getLocalName())) {
                    case 6:
                        SlideElement.this.cSld = new CommonSlideData(xmlReader);
                        break;
                    case 7:
                        SlideElement.this.clrMapOvr = new ColorMappingOverride(xmlReader);
                        break;
                    case 8:
                        SlideElement.this.transition = new TransitionHolder(xmlReader);
                        break;
                    case 9:
                        SlideElement.this.timing = new TimingNodeContainer(xmlReader);
                        break;
                    case 10:
                        SlideElement.this.hf = new HeaderFooter2(xmlReader);
                        break;
                    case 11:
                        SlideElement.this.extLst = new ColorList2(xmlReader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public SlideElement() {
        setDefaults();
        // Only cSld is created here, because writeElement writes it without a null check; the
        // other parts stay null until added.
        this.cSld = new CommonSlideData();
    }

    /**
     * These defaults define what counts as unset on output: true for the two show flags, an empty
     * matchingName, the custom type, and false for preserve and userDrawn.
     */
    private void setDefaults() {
        this.showMasterSp = true;
        this.showMasterPhAnim = true;
        this.matchingName = "";
        this.type = CUSTOM_TYPE;
        this.preserve = false;
        this.userDrawn = false;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        // The prefix argument is ignored; the element is always p in the presentationml namespace.
        writer.writeStartElement("p", localName, "http://schemas.openxmlformats.org/presentationml/2006/main");
        // Each declaration below is added only if the writer has no prefix for that namespace yet,
        // so nested writes can use a, r, mc and the rest without redeclaring them.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null) {
            writer.writeAttributeString("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
            writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/math") == null) {
            writer.writeAttributeString("xmlns", "m", null, "http://schemas.openxmlformats.org/officeDocument/2006/math");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/wordprocessingml/2006/main") == null) {
            writer.writeAttributeString("xmlns", "w", null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing") == null) {
            writer.writeAttributeString("xmlns", "wp", null, "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");
        }
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/drawing/2010/main") == null) {
            writer.writeAttributeString("xmlns", "a14", null, "http://schemas.microsoft.com/office/drawing/2010/main");
        }
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/markup-compatibility/2006") == null) {
            writer.writeAttributeString("xmlns", "mc", null, "http://schemas.openxmlformats.org/markup-compatibility/2006");
        }
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/powerpoint/2010/main") == null) {
            writer.writeAttributeString("xmlns", "p14", null, "http://schemas.microsoft.com/office/powerpoint/2010/main");
        }
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/powerpoint/2012/main") == null) {
            writer.writeAttributeString("xmlns", "p15", null, "http://schemas.microsoft.com/office/powerpoint/2012/main");
        }
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/powerpoint/2015/09/main") == null) {
            writer.writeAttributeString("xmlns", "p159", null, "http://schemas.microsoft.com/office/powerpoint/2015/09/main");
        }
        if (!this.showMasterSp) {
            // Only reached when the flag is false, so the attribute is written as 0; the same
            // holds for showMasterPhAnim below.
            writer.writeAttribute("showMasterSp", this.showMasterSp ? "1" : "0");
        }
        if (!this.showMasterPhAnim) {
            writer.writeAttribute("showMasterPhAnim", this.showMasterPhAnim ? "1" : "0");
        }
        if (!"".equals(this.matchingName)) {
            writer.writeAttribute("matchingName", this.matchingName);
        }
        if (this.type != CUSTOM_TYPE) {
            writer.writeAttribute("type", LayoutTypeNames.toName(this.type));
        }
        if (this.preserve) {
            // Written only as 1, since false is the default and is skipped; userDrawn below
            // follows the same rule.
            writer.writeAttribute("preserve", this.preserve ? "1" : "0");
        }
        if (this.userDrawn) {
            writer.writeAttribute("userDrawn", this.userDrawn ? "1" : "0");
        }
        // cSld must be non-null here, and a parsed element has one only if the input held a cSld
        // child. Children follow this fixed order regardless of input order.
        this.cSld.writeElement("p", writer, "cSld");
        if (this.clrMapOvr != null) {
            this.clrMapOvr.writeElement("p", writer, "clrMapOvr");
        }
        if (this.transition != null) {
            this.transition.writeElement("p", writer, "transition");
        }
        if (this.timing != null) {
            this.timing.writeElement("p", writer, "timing");
        }
        if (this.hf != null) {
            this.hf.writeElement("p", writer, "hf");
        }
        if (this.extLst != null) {
            this.extLst.writeElement("p", writer, "extLst");
        }
        writer.writeEndElement();
    }

    /**
     * Each add method throws if its part already exists, whether read or added earlier; otherwise
     * it stores and returns a new empty part to fill in.
     */
    public final ColorMappingOverride addClrMapOvr() {
        if (this.clrMapOvr != null) {
            throw new Exception("Only one <clrMapOvr> element can be added.");
        }
        this.clrMapOvr = new ColorMappingOverride();
        return this.clrMapOvr;
    }

    public final TransitionHolder addTransition() {
        if (this.transition != null) {
            throw new Exception("Only one <transition> element can be added.");
        }
        this.transition = new TransitionHolder();
        return this.transition;
    }

    public final TimingNodeContainer addTiming() {
        if (this.timing != null) {
            throw new Exception("Only one <timing> element can be added.");
        }
        this.timing = new TimingNodeContainer();
        return this.timing;
    }

    public final HeaderFooter2 addHf() {
        if (this.hf != null) {
            throw new Exception("Only one <hf> element can be added.");
        }
        this.hf = new HeaderFooter2();
        return this.hf;
    }

    /**
     * The argument must be a ColorList2 or the cast throws ClassCastException; null clears extLst
     * so it is not written.
     */
    public final void setExtLst(CopyableElement copyableElement) {
        this.extLst = (ColorList2) copyableElement;
    }

    public final boolean isShowMasterSp() {
        return this.showMasterSp;
    }

    /**
     * Setting true makes writeElement omit showMasterSp, since true is the default.
     */
    public final void setShowMasterSp(boolean showMasterSp) {
        this.showMasterSp = showMasterSp;
    }

    public final boolean isShowMasterPhAnim() {
        return this.showMasterPhAnim;
    }

    public final void setShowMasterPhAnim(boolean showMasterPhAnim) {
        this.showMasterPhAnim = showMasterPhAnim;
    }

    public final String getMatchingName() {
        return this.matchingName;
    }

    /**
     * An empty string leaves matchingName out of the output.
     */
    public final void setMatchingName(String matchingName) {
        this.matchingName = matchingName;
    }

    public final byte getType() {
        return this.type;
    }

    /**
     * Takes a LayoutTypeNames code; setting CUSTOM_TYPE removes the type attribute from the
     * output.
     */
    public final void setType(byte type) {
        this.type = type;
    }

    public final boolean isPreserve() {
        return this.preserve;
    }

    public final void setPreserve(boolean preserve) {
        this.preserve = preserve;
    }

    public final boolean isUserDrawn() {
        return this.userDrawn;
    }

    public final void setUserDrawn(boolean userDrawn) {
        this.userDrawn = userDrawn;
    }

    /**
     * Returns the stored part, so edits through it appear in the next write; it is null for a
     * parsed slide without cSld.
     */
    public final CommonSlideData getCSld() {
        return this.cSld;
    }

    public final ColorMappingOverride getClrMapOvr() {
        return this.clrMapOvr;
    }

    public final TransitionHolder getTransition() {
        return this.transition;
    }

    public final TimingNodeContainer getTiming() {
        return this.timing;
    }

    public final HeaderFooter2 getHf() {
        return this.hf;
    }

    /**
     * Returns the stored ColorList2 typed as CopyableElement, or null when no extLst was read or
     * set.
     */
    public final CopyableElement getExtLst() {
        return this.extLst;
    }
}
