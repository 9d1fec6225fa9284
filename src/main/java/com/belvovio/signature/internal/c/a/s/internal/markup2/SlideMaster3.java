/*
 * Models a PresentationML slide master: a preserve flag plus common slide data, a color map, and
 * optional layout list, transition, timing, header/footer, text styles and extensions. The reading
 * constructor takes the preserve attribute, then each known child by local name, and each child
 * replaces any earlier one of the same kind. writeXml opens a p-prefixed element, declares any
 * missing namespace prefixes, then writes the children in a fixed order. Common slide data and
 * color map are written unconditionally, so they must be non-null. The no-argument constructor
 * ensures this, while the reading constructor depends on cSld and clrMap children being present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlConvert;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Represents a slide master element.
 */
public class SlideMaster3 extends ElementBase {
    /**
     * Value of the preserve attribute; false by default and written only when true.
     */
    private boolean preserve;
    /**
     * Common slide data, written as cSld without a null check, so it must be set before writeXml.
     */
    private CommonSlideData commonSlideData;
    /**
     * Color mapping, written as the clrMap element.
     */
    private ColorScheme colorMap;
    /**
     * Optional sldLayoutIdLst child, created at most once through addSlideLayoutIdList.
     */
    private SlideLayoutIdList slideLayoutIdList;
    /**
     * Optional transition child, written only when not null.
     */
    private TransitionHolder transition;
    /**
     * Optional timing child, written only when not null.
     */
    private TimingNodeContainer timing;
    /**
     * Optional hf child, created at most once through addHeaderFooter.
     */
    private HeaderFooter2 headerFooter;
    /**
     * Optional txStyles child, created at most once through addTextStyles.
     */
    private SlideMasterTextStyles textStyles;
    /**
     * The extLst child, read and cast as ColorList2 and written under the p prefix.
     */
    private ColorList2 extensionList;
    /**
     * Index 0 is the preserve attribute and 1 to 8 are child local names in the order writeXml
     * emits them. Both switches use these positions as case labels.
     */
    private static final KeywordTable ELEMENT_KEYS =
            new KeywordTable("preserve", "cSld", "clrMap", "sldLayoutIdLst",
                    "transition", "timing", "hf", "txStyles", "extLst"
            );

    public SlideMaster3(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (ELEMENT_KEYS.indexOf(name)) {
                    case 0:
                        preserve = XmlConvert.parseBoolean(value);
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Matched by local name, so any prefix is accepted; unknown children return false.
                switch (ELEMENT_KEYS.indexOf(reader.getLocalName())) {
                    case 1:
                        commonSlideData = new CommonSlideData(reader);
                        break;
                    case 2:
                        colorMap = new ColorScheme(reader);
                        break;
                    case 3:
                        slideLayoutIdList = new SlideLayoutIdList(reader);
                        break;
                    case 4:
                        transition = new TransitionHolder(reader);
                        break;
                    case 5:
                        timing = new TimingNodeContainer(reader);
                        break;
                    case 6:
                        headerFooter = new HeaderFooter2(reader);
                        break;
                    case 7:
                        textStyles = new SlideMasterTextStyles(reader);
                        break;
                    case 8:
                        extensionList = new ColorList2(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * Creates the two children that writeXml writes without checks, so a new master can be written
     * straight away.
     */
    public SlideMaster3() {
        initFields();
        commonSlideData = new CommonSlideData();
        colorMap = new ColorScheme();
    }

    private void initFields() {
        preserve = false;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String name) {
        // The prefix argument is not used; the element is always written with prefix "p" and the
        // PresentationML namespace.
        writer.writeStartElement("p", name, "http://schemas.openxmlformats.org/presentationml/2006/main");
        // Each prefix is declared here only when its namespace has no prefix in scope yet. Nested
        // children can then use a, r, m, w, wp, a14, mc, p14, p15 and p159 without declaring them
        // again, and a master written inside a larger document does not repeat declarations. These
        // writes must come right after the start element and before any child.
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

        // Only a true flag is written, always as "1"; false is the default and is omitted.
        if (preserve) {
            writer.writeAttribute("preserve", preserve ? "1" : "0");
        }

        // Children are written in a fixed sequence (cSld, clrMap, sldLayoutIdLst, transition,
        // timing, hf, txStyles, extLst), whatever order they were read in.
        commonSlideData.writeXml("p", writer, "cSld");
        colorMap.writeXml("p", writer, "clrMap");
        if (slideLayoutIdList != null) {
            slideLayoutIdList.writeXml("p", writer, "sldLayoutIdLst");
        }

        if (transition != null) {
            transition.writeXml("p", writer, "transition");
        }

        if (timing != null) {
            timing.writeXml("p", writer, "timing");
        }

        if (headerFooter != null) {
            headerFooter.writeXml("p", writer, "hf");
        }

        if (textStyles != null) {
            textStyles.writeXml("p", writer, "txStyles");
        }

        if (extensionList != null) {
            extensionList.writeXml("p", writer, "extLst");
        }

        writer.writeEndElement();

    }

    /**
     * Creates and returns an empty layout id list, and throws if one already exists, including one
     * read from XML. The other add methods follow the same rule for their own child.
     */
    public final SlideLayoutIdList addSlideLayoutIdList() {
        if (slideLayoutIdList != null)
            throw new Exception("Only one <sldLayoutIdLst> element can be added.");
        slideLayoutIdList = new SlideLayoutIdList();
        return slideLayoutIdList;
    }

    public final TransitionHolder addTransition() {
        if (transition != null)
            throw new Exception("Only one <transition> element can be added.");
        transition = new TransitionHolder();
        return transition;
    }

    public final TimingNodeContainer addTiming() {
        if (timing != null)
            throw new Exception("Only one <timing> element can be added.");
        timing = new TimingNodeContainer();
        return timing;
    }

    public final HeaderFooter2 addHeaderFooter() {
        if (headerFooter != null)
            throw new Exception("Only one <hf> element can be added.");
        headerFooter = new HeaderFooter2();
        return headerFooter;
    }

    public final SlideMasterTextStyles addTextStyles() {
        if (textStyles != null)
            throw new Exception("Only one <txStyles> element can be added.");
        textStyles = new SlideMasterTextStyles();
        return textStyles;
    }

    /**
     * Casts to ColorList2, so any other ExtensionBase type throws ClassCastException; null removes
     * extLst from the output.
     */
    public final void setExtensionList(ExtensionBase extension) {
        extensionList = (ColorList2) extension;
    }

    public final boolean isPreserve() {
        return preserve;
    }

    public final void setPreserve(boolean value) {
        preserve = value;
    }

    public final CommonSlideData getCommonSlideData() {
        return commonSlideData;
    }

    public final ColorScheme getColorMap() {
        return colorMap;
    }

    public final SlideLayoutIdList getSlideLayoutIdList() {
        return slideLayoutIdList;
    }

    public final TransitionHolder getTransition() {
        return transition;
    }

    public final TimingNodeContainer getTiming() {
        return timing;
    }

    public final HeaderFooter2 getHeaderFooter() {
        return headerFooter;
    }

    public final SlideMasterTextStyles getTextStyles() {
        return textStyles;
    }

    public final ExtensionBase getExtensionList() {
        return extensionList;
    }

}
