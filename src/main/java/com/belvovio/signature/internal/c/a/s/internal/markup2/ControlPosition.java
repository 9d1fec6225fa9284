/*
 * Holds the math pos and ctrlPr children of one element. It reads them by local name from an
 * XmlReader and writes whichever are present under the "m" prefix, pos before ctrlPr. Both
 * children start null. setPosition swaps in any value, while addControlProperties builds the
 * properties only once.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ControlPosition extends XmlElementBase
{
    // Children
    private MathIntegerValue position;
    private CtrlProps controlProperties;

    public ControlPosition()
    {
    }

    /**
     * Load ControlPosition element
     */
    public ControlPosition(XmlReader currentNode)
    {
        // Matches the local name of currentNode against CHILD_NAMES. pos and ctrlPr are the only
        // two names accepted; anything else returns false and leaves both fields unchanged.
        readChildren(currentNode, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader node)
            {
                switch (CHILD_NAMES.indexOf(currentNode.getLocalName()))
                {
                    case 0:
                    {
                        position = new MathIntegerValue(currentNode);
                        return true;
                    }
                    case 1:
                    {
                        controlProperties = new CtrlProps(currentNode);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Write ControlPosition element
     */
    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String localName)
    {
        // When both children are null, nothing goes between the start and end tags, which leaves
        // an empty element.
        xmlWriter.writeStartElement(namespace, localName, null);
        {
            if (position != null)
            {
                position.writeElement("m", xmlWriter, "pos");
            }
            if (controlProperties != null)
            {
                controlProperties.writeElement("m", xmlWriter, "ctrlPr");
            }
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Replaces the position outright, without the once-only check that addControlProperties
     * applies. Passing null drops pos from the output.
     */
    public final void setPosition(MathIntegerValue value)
    {
        position = value;
    }

    /**
     * Throws if properties already exist, including ones read from input. Each instance therefore
     * hands out a fresh CtrlProps at most once.
     */
    public final CtrlProps addControlProperties()
    {
        if (controlProperties != null)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <ctrlPr> element can be added.");
        controlProperties = new CtrlProps();
        return controlProperties;
    }

    public final MathIntegerValue getPosition()
    {
        return position;
    }

    public final CtrlProps getControlProperties()
    {
        return controlProperties;
    }

    // Element type names.
    private static final KeywordTable CHILD_NAMES = new KeywordTable(
            "pos",
            "ctrlPr");
}
