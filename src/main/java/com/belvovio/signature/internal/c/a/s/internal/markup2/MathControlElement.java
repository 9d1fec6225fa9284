/*
 * Holds and writes a math control element with two optional children, an alnScr value and a ctrlPr
 * property block. Reading matches each child by name and keeps the last one of each kind. Writing
 * emits alnScr before ctrlPr whatever the input order and skips any child that is null.
 * addControlProperties creates the ctrlPr block once and throws on a second call, while
 * setAlignmentScreen simply replaces its child.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.port.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.port.runtime.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Math control element.
 */
public class MathControlElement extends ElementBase
{

    private MathValElement2 alignmentScreen;

    private CtrlProps controlProperties;
    
    private static final KeywordTable attributes = new KeywordTable(
	        "alnScr",
			"ctrlPr"

	);

    public MathControlElement(XmlReader reader)
    {
        readChildren(reader, reader1 ->
        {
        	// Children are matched on the reader's full name; any name outside the table returns
        	// false so it is not consumed here.
        	int idx = attributes.indexOf(reader.getName());
        	switch (idx) {
				case 0:
		            alignmentScreen = new MathValElement2(reader);
					break;
				case 1:
		            controlProperties = new CtrlProps(reader);
					break;
				default:
					return false;
			}
            return true;
        });
    }

    public MathControlElement()
    {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName)
    {
        writer.writeStartElement(prefix, elementName, null);

        if (alignmentScreen != null)
            alignmentScreen.writeElement("m", writer, "alnScr");

        if (controlProperties != null)
            controlProperties.writeElement("m", writer, "ctrlPr");

        writer.writeEndElement();
    }

    public final void setAlignmentScreen( MathValElement2 value)
    {
        alignmentScreen = value;
    }

    public final CtrlProps addControlProperties()
    {
        if (controlProperties != null)
            throw new Exception("Only one <ctrlPr> element can be added.");

        controlProperties = new CtrlProps();
        return controlProperties;
    }

    public final MathValElement2 getAlignmentScreen()
    {
        return alignmentScreen;
    }

    public final CtrlProps getControlProperties()
    {
        return controlProperties;
    }
}
