/*
 * Models a diagram's data: a point list, connection list, background, whole-diagram effects and an
 * extension list. The reader constructor assigns each child when it finds a matching element, and
 * the no-argument constructor pre-creates only the point list, which has no add method. The add
 * methods create the other optional children at most once each. writeTo always writes in the
 * diagram namespace, declares any of six related namespaces not yet bound, then writes the
 * children in a fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class DiagramDataModel extends ElementBase
{
    private DiagramPointList ptLst;
    private ConnectionList cxnLst;
    private FillEffectProperties bg;
    private ShapeEffects whole;
    private ExtensionList4 extList;

    /**
     * Table positions 0 to 4 are the switch cases below, so the order here must match them.
     */
    private final static com.belvovio.signature.internal.util2.KeywordTable CHILD_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("ptLst", "cxnLst", "bg", "whole", "extLst");

    public DiagramDataModel(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
    {
        readChildren(reader, new ElementBase.ChildHandler()
        {
            @Override
            public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader xmlReader)
            {
                // A repeated child element replaces the object read before it, since each case
                // only assigns its field.
                switch (CHILD_NAMES.indexOf(reader.getName()))
                {
                    case 0:
                        ptLst = new DiagramPointList(reader);
                        break;

                    case 1:
                        cxnLst = new ConnectionList(reader);
                        break;

                    case 2:
                        bg = new FillEffectProperties(reader);
                        break;

                    case 3:
                        whole = new ShapeEffects(reader);
                        break;

                    case 4:
                        extList = new ExtensionList4(reader);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public DiagramDataModel()
    {

        // Created up front because writeTo calls ptLst.writeTo without a null check, unlike every
        // other child.
        ptLst = new DiagramPointList();
    }

    @Override
    public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String localName)
    {
        // The prefix argument is ignored here: the element is always written as "dgm" bound to the
        // diagram namespace URI, while localName still comes from the caller.
        writer.writeStartElement("dgm", localName, "http://schemas.openxmlformats.org/drawingml/2006/diagram");

        // lookupPrefix returns null when the URI has no prefix in scope, so each namespace is
        // declared only if an enclosing element has not already bound it; with "a" bound by an
        // ancestor, only the other five missing ones are added.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null)
            writer.writeNamespace("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeNamespace("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/math") == null)
            writer.writeNamespace("xmlns", "m", null, "http://schemas.openxmlformats.org/officeDocument/2006/math");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/wordprocessingml/2006/main") == null)
            writer.writeNamespace("xmlns", "w", null, "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing") == null)
            writer.writeNamespace("xmlns", "wp", null, "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/drawing/2010/main") == null)
            writer.writeNamespace("xmlns", "a14", null, "http://schemas.microsoft.com/office/drawing/2010/main");

        // Children follow the order ptLst, cxnLst, bg, whole, extLst, and null optional children
        // are skipped.
        ptLst.writeTo("dgm", writer, "ptLst");
        if (cxnLst != null)
            cxnLst.writeTo("dgm", writer, "cxnLst");
        if (bg != null)
            bg.writeTo("dgm", writer, "bg");
        if (whole != null)
            whole.writeTo("dgm", writer, "whole");
        if (extList != null)
            extList.writeTo("dgm", writer, "extLst");

        writer.writeEndElement();
    }

    public final ConnectionList addCxnLst()
    {
        if (cxnLst != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <cxnLst> element can be added.");

        cxnLst = new ConnectionList();
        return cxnLst;
    }

    public final FillEffectProperties addBg()
    {
        if (bg != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <bg> element can be added.");

        bg = new FillEffectProperties();
        return bg;
    }

    public final ShapeEffects addWhole()
    {
        if (whole != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <whole> element can be added.");

        whole = new ShapeEffects();
        return whole;
    }

    /**
     * Returned as CopyableElement to match getExtList; setExtList casts back to ExtensionList4 and
     * throws ClassCastException for any other element type.
     */
    public final CopyableElement addExtList()
    {
        if (extList != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <extLst> element can be added.");

        extList = new ExtensionList4();
        return extList;
    }

    public final void setExtList(CopyableElement extList)
    {
        this.extList = (ExtensionList4)extList;
    }

    public final DiagramPointList getPtLst()
    {
        return ptLst; 
    }

    public final ConnectionList getCxnLst()
    {
        return cxnLst;
    }

    public final FillEffectProperties getBg()
    {
        return bg; 
    }

    public final ShapeEffects getWhole()
    {
        return whole; 
    }

    public final CopyableElement getExtList()
    {
        return extList;
    }
}
