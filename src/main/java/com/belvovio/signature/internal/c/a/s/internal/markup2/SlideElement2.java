/*
 * Models a presentation slide element: three show flags as attributes and up to five single child
 * elements, with the common slide data always written. The reading constructor fills flags and
 * children from an XmlReader; the no-argument constructor creates empty common slide data and
 * leaves the optional children null for the add methods, each usable once. writeElement always
 * writes a p element in the presentationml namespace, declares each of ten namespaces not yet in
 * scope, writes a flag only when it is false, then writes the children in a fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SlideElement2 extends ElementBase {
    private boolean showMasterSp;
    private boolean showMasterPhAnim;
    private boolean show;
    private CommonSlideData commonSlideData;
    private ColorMappingOverride colorMapOverride;
    private TransitionHolder transition;
    private TimingNodeContainer timing;
    private ColorList2 extension;

    /**
     * Indices 0 to 2 are attribute names and 3 to 7 child local names; both handlers switch on
     * these numbers.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("showMasterSp", "showMasterPhAnim", "show", "cSld", "clrMapOvr", "transition", "timing", "extLst");

    public SlideElement2(XmlReader reader) {
        // All three flags default to true before attributes are read, so a missing attribute means
        // shown.
        initialize();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ELEMENT_NAMES.indexOf(name)) {
                    case 0:
                        SlideElement2.this.showMasterSp = LongFormatter.parseBoolean(value);
                        return true;
                    case 1:
                        SlideElement2.this.showMasterPhAnim = LongFormatter.parseBoolean(value);
                        return true;
                    case 2:
                        SlideElement2.this.show = LongFormatter.parseBoolean(value);
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Each child kind is kept in one field, so a repeated child replaces the earlier
                // one.
                switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
                    case 3:
                        SlideElement2.this.commonSlideData = new CommonSlideData(reader);
                        break;
                    case 4:
                        SlideElement2.this.colorMapOverride = new ColorMappingOverride(reader);
                        break;
                    case 5:
                        SlideElement2.this.transition = new TransitionHolder(reader);
                        break;
                    case 6:
                        SlideElement2.this.timing = new TimingNodeContainer(reader);
                        break;
                    case 7:
                        // The extLst child is parsed as ColorList2 and kept in extension.
                        SlideElement2.this.extension = new ColorList2(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public SlideElement2() {
        initialize();
        // writeElement uses commonSlideData without a null check, so a slide built here always has
        // one to write.
        commonSlideData = new CommonSlideData();
    }

    private void initialize() {
        showMasterSp = true;
        showMasterPhAnim = true;
        show = true;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String qName) {
        // The prefix argument is not used; the element is always written as p in the
        // presentationml namespace.
        writer.writeStartElement("p", qName, "http://schemas.openxmlformats.org/presentationml/2006/main");

        // declare each namespace only when it is not already in scope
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
        // Since true is the default, a flag is written only when false and then always as 0; the
        // true branch of each conditional is never taken here.
        if (!showMasterSp) {
            writer.writeAttribute("showMasterSp", showMasterSp ? "1" : "0");
        }
        if (!showMasterPhAnim) {
            writer.writeAttribute("showMasterPhAnim", showMasterPhAnim ? "1" : "0");
        }
        if (!show) {
            writer.writeAttribute("show", show ? "1" : "0");
        }
        // Children are written in the order cSld, clrMapOvr, transition, timing, extLst, whatever
        // order they were read in.
        commonSlideData.writeContent("p", writer, "cSld");
        if (colorMapOverride != null) {
            colorMapOverride.writeContents("p", writer, "clrMapOvr");
        }
        if (transition != null) {
            transition.writeTo("p", writer, "transition");
        }
        if (timing != null) {
            timing.writeElement("p", writer, "timing");
        }
        if (extension != null) {
            extension.writeElement("p", writer, "extLst");
        }
        writer.writeEndElement();
    }

    public final ColorMappingOverride addColorMapOverride() {
        // Each add method throws if its child already exists, whether read or added before, and
        // otherwise creates an empty one, stores it and returns it for the caller to fill.
        if (colorMapOverride != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <clrMapOvr> element can be added.");
        }
        colorMapOverride = new ColorMappingOverride();
        return colorMapOverride;
    }

    public final TransitionHolder addTransition() {
        if (transition != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <transition> element can be added.");
        }
        transition = new TransitionHolder();
        return transition;
    }

    public final TimingNodeContainer addTiming() {
        if (timing != null) {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <timing> element can be added.");
        }
        timing = new TimingNodeContainer();
        return timing;
    }

   public final void setExtension(CopyableElement value){
        // The cast throws ClassCastException for any CopyableElement that is not a ColorList2;
        // null is stored as is and then skips the extLst write.
        extension  = (ColorList2)value;
    }


    /**
     * True unless the attribute was read as false or the setter cleared it.
     */
    public final boolean isShowMasterSp() {
    return showMasterSp;
    }

    public final void setShowMasterSp(boolean value) {
        showMasterSp = value;
    }

    public final boolean isShowMasterPhAnim() {
    return showMasterPhAnim;
    }

    public final void setShowMasterPhAnim(boolean value) {
        showMasterPhAnim = value;
    }

    public final boolean isShow() {
    return show;
    }

    public final void setShow(boolean value) {
        show = value;
    }

    /**
     * Returns the stored object itself, so callers edit the slide's common data in place.
     */
    public final CommonSlideData getCommonSlideData() {
        return commonSlideData;
    }

    public final ColorMappingOverride getColorMapOverride() {
        return colorMapOverride;
    }

    public final TransitionHolder getTransition() {
        return transition;
    }

    public final TimingNodeContainer getTiming() {
        return timing;
    }

    public final CopyableElement getExtension() {
        return extension;
}

}
