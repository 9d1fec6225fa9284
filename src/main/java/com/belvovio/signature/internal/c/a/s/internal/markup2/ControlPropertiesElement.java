package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * <p>Element holding a <c>chr</c> value and optional <c>ctrlPr</c> control properties.</p>
 */
public class ControlPropertiesElement extends ElementBase
{

    /**
     * The <c>chr</c> element.
     */
    private CharValue chrProps;
    /**
     * The <c>ctrlPr</c> element.
     */
    private RunPropertiesHolder ctrlPr;

    /**
     * <p>Initializes a new instance of the {@link ControlPropertiesElement} class</p> during parsing from XML
     * content.
     * 
     * @param reader XmlReader to read element from.
     */
    @SuppressWarnings("deprecation")
    public ControlPropertiesElement(XmlReader reader)
    {
        // Children are matched by position in ATTRS, so case 0 is chr and case 1 is ctrlPr.
        // Reordering ATTRS changes which field is filled.
        this.readChildren(reader, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader childReader)
            {
                switch (ATTRS.indexOf(reader.getName()))
                {
                    case 0: 
                        // A repeated chr child replaces the earlier one.
                        chrProps = new CharValue(reader);
                        break;
                    case 1: 
                        ctrlPr = new RunPropertiesHolder(reader);
                        break;
                    // Any other child name is reported as not handled by returning false.
                    default:
                        return false;
                }
                return true;
            }

        });
    }

    /**
     * <p>Initializes a new instance of the {@link ControlPropertiesElement} class.</p>
     */
    public ControlPropertiesElement()
    {
    }

    /**
     * <p>Saves element to the specified <see cref="Markup.Writing.Xml .XmlWriter">XmlWriter</see>.</p>
     */
    @Override
    @SuppressWarnings("deprecation")
    public void writeTo(String prefix, XmlWriter writer, String name)
    {
        // Output order is always chr then ctrlPr, whatever order they were read in. Absent parts
        // are skipped.
        writer.writeStartElement(prefix, name, null);
        if (chrProps != null)
            chrProps.writeTo("m", writer, "chr");
        if (ctrlPr != null)
            ctrlPr.writeTo("m", writer, "ctrlPr");
        writer.writeEndElement();
    }

    /**
     * <p>Sets the value of the <see cref="CharValue">chrProps</see> element.</p>
     */
    public final void setChrProps(CharValue value)
    {
        chrProps = value;
    }

    /**
     * <p>Adds the <see cref="RunPropertiesHolder">ctrlPr</see> element.</p>
     */
    @SuppressWarnings("deprecation")
    public final RunPropertiesHolder addCtrlPr()
    {
        // Only one ctrlPr may exist, and a second call throws. setChrProps, by contrast, replaces
        // freely.
        if (ctrlPr != null)
            throw new Exception("Only one <ctrlPr> element can be added.");
        ctrlPr = new RunPropertiesHolder();
        return ctrlPr;
    }

    /**
     * <p>Gets <c>chrProps</c> element of the {@link ControlPropertiesElement} class.</p>
     */
    public final CharValue getChrProps()
    {
        return chrProps;
    }

    /**
     * <p>Gets <c>ctrlPr</c> element of the {@link ControlPropertiesElement} class.</p>
     */
    public final RunPropertiesHolder getCtrlPr()
    {
        return ctrlPr;
    }

    private static final KeywordTable ATTRS = new KeywordTable("chr", "ctrlPr");
}
