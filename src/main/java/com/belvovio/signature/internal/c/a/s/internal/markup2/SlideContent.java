/*
 * Reads and writes a PresentationML slide element with two boolean flags and up to three children:
 * common slide data, a colour-mapping override and an extension list. The no-argument constructor
 * starts with both flags true and an empty common slide data. writeTo always emits the element as
 * p:<localName>, declares the namespace prefixes it may need, and then writes the flags and
 * children in a fixed order. addClrMapOvr and the setters build the same tree by hand.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SlideContent extends ElementBase
{
    /**
     * Both flags default to true in resetDefaults, and writeTo skips them while true, so only a
     * false value appears in the output.
     */
    private boolean showMasterSp;
    private boolean showMasterPhAnim;
    private CommonSlideData cSld;
    private ColorMappingOverride clrMapOvr;
    private ColorList2 extLst;

    public SlideContent(XmlReader reader)
    {
        // Defaults are set before attributes are read, so an attribute present in the input
        // overrides them and an absent one keeps true.
        resetDefaults();
        this.readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                    {
                        showMasterSp = LongFormatter.parseBool(value);
                        return true;
                    }
                    case 1:
                    {
                        showMasterPhAnim = LongFormatter.parseBool(value);
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });
        this.readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(XmlReader child)
            {
                // Child local names are looked up in the same table as the attributes, which is
                // why the child cases start at 2: cSld is index 2, clrMapOvr 3 and extLst 4.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 2:
                    {
                        cSld = new CommonSlideData(reader);
                        break;
                    }
                    case 3:
                    {
                        clrMapOvr = new ColorMappingOverride(reader);
                        break;
                    }
                    case 4:
                    {
                        extLst = new ColorList2(reader);
                        break;
                    }
                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public SlideContent()
    {
        resetDefaults();
        // writeTo writes cSld without a null check, so the default instance starts with an empty
        // one.
        cSld = new CommonSlideData();
    }

    private void resetDefaults()
    {
        showMasterSp = true;
        showMasterPhAnim = true;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName)
    {
        // The prefix argument is not used; the element is always written with the p prefix in the
        // PresentationML namespace.
        writer.writeStartElement("p", localName, "http://schemas.openxmlformats.org/presentationml/2006/main");
        // Each namespace is declared only when the writer has no prefix bound for it yet, so a
        // slide written inside a scope that already declares them does not repeat the
        // declarations.
        if (writer.getPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null)
        {
            writer.writeAttributeString("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        if (writer.getPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
        {
            writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        if (writer.getPrefix("http://schemas.openxmlformats.org/officeDocument/2006/math") == null)
        {
            writer.writeAttributeString("xmlns", "m", null, "http://schemas.openxmlformats.org/officeDocument/2006/math");
        }
        if (writer.getPrefix("http://schemas.openxmlformats.org/wordprocessingml/2006/main") == null)
        {
            writer.writeAttributeString("xmlns", "w", null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
        }
        if (writer.getPrefix("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing") == null)
        {
            writer.writeAttributeString("xmlns", "wp", null, "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");
        }
        if (writer.getPrefix("http://schemas.microsoft.com/office/drawing/2010/main") == null)
        {
            writer.writeAttributeString("xmlns", "a14", null, "http://schemas.microsoft.com/office/drawing/2010/main");
        }
        if (writer.getPrefix("http://schemas.openxmlformats.org/markup-compatibility/2006") == null)
        {
            writer.writeAttributeString("xmlns", "mc", null, "http://schemas.openxmlformats.org/markup-compatibility/2006");
        }
        if (writer.getPrefix("http://schemas.microsoft.com/office/powerpoint/2010/main") == null)
        {
            writer.writeAttributeString("xmlns", "p14", null, "http://schemas.microsoft.com/office/powerpoint/2010/main");
        }
        // Written only when false, which gives showMasterSp="0"; true is the default and is left
        // implicit.
        if (!showMasterSp) writer.writeAttribute("showMasterSp", showMasterSp ? "1" : "0");
        if (!showMasterPhAnim) writer.writeAttribute("showMasterPhAnim", showMasterPhAnim ? "1" : "0");
        // Children are written as cSld, clrMapOvr, extLst, whatever order they were read in.
        cSld.writeTo("p", writer, "cSld");
        if (clrMapOvr != null) clrMapOvr.writeTo("p", writer, "clrMapOvr");
        if (extLst != null) extLst.writeTo("p", writer, "extLst");
        writer.writeEndElement();
    }

    /**
     * Creates the colour-mapping override on demand; a second call, or a call after one was read
     * from XML, throws instead of replacing it.
     */
    public final ColorMappingOverride addClrMapOvr()
    {
        if (clrMapOvr != null)
        {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <clrMapOvr> element can be added.");
        }

        clrMapOvr = new ColorMappingOverride();
        return clrMapOvr;
    }

    /**
     * The value must be a ColorList2 or null; any other ExtensionBase subtype makes the cast throw
     * ClassCastException.
     */
    public final void setExtLst(ExtensionBase value)
    {
        extLst = (ColorList2)value;
    }

    public final boolean isShowMasterSp()
    {
        return showMasterSp;
    }

    public final void setShowMasterSp(boolean value)
    {
        showMasterSp = value;
    }

    public final boolean isShowMasterPhAnim()
    {
        return showMasterPhAnim;
    }

    public final void setShowMasterPhAnim(boolean value)
    {
        showMasterPhAnim = value;
    }

    public final CommonSlideData getCSld()
    {
        return cSld;
    }

    public final ColorMappingOverride getClrMapOvr()
    {
        return clrMapOvr;
    }

    public final ExtensionBase getExtLst()
    {
        return extLst;
    }

    /**
     * Shared by the attribute and child lookups: the first two names are attributes and the last
     * three are child elements, each matched to a case label by its position.
     */
    private static final KeywordTable attributeNames = new KeywordTable("showMasterSp", "showMasterPhAnim", "cSld", "clrMapOvr", "extLst");
}
