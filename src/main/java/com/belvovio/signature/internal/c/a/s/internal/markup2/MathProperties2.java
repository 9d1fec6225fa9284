package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents a math element with operator emulation, break and alignment properties.
 */

public class MathProperties2 extends XmlElementBase
{
    /**
     * The operator emulation property of the MathProperties element.
     */
    private MathValElement2 opEmu;
    /**
     * The NoBreak property of the MathProperties element.
     */
    private MathValElement2 noBreak;
    /**
     * The different font property of the MathProperties element.
     */
    private MathValElement2 diff;
    /**
     *  The break property of the MathProperties element.
     */
    private MathAlignment brk;
    /**
     * The alignment property of the MathProperties element.
     */
    private MathValElement2 aln;
    /**
     * The control properties of the MathProperties element.
     */
    private RunPropertiesHolder ctrlPr;
    
    /**
     * The position of each name is the case label in the constructor's switch.
     */
    private final static KeywordTable attributeNames = new KeywordTable(
        "opEmu",
        "noBreak",
        "diff",
        "brk",
        "aln",
        "ctrlPr");

    /**
     * Initializes a new instance of the <see cref="MathProperties2"/> class from a <see cref="XmlReader"/>.
     *
     * @param reader The <see cref="XmlReader"/>to read.
     */
    public MathProperties2(final XmlReader reader)
    {
        this.readElements(reader, new ChildHandler() {
            @Override
            public boolean handleElement(final XmlReader current)
            {
                // A repeated child replaces the earlier one, so each property is held at most
                // once.
                switch (attributeNames.indexOf(reader.getLocalName()))
                {
                    case 0: // <opEmu>
                        opEmu = new MathValElement2(reader);
                        break;
                    case 1: // <noBreak>
                        noBreak = new MathValElement2(reader);
                        break;
                    case 2: // <diff>
                        diff = new MathValElement2(reader);
                        break;
                    case 3: // <brk>
                        brk = new MathAlignment(reader);
                        break;
                    case 4: // <aln>
                        aln = new MathValElement2(reader);
                        break;
                    case 5: // <ctrlPr>
                        ctrlPr = new RunPropertiesHolder(reader);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });
    }

    /**
     * Initializes a new instance of the <see cref="MathProperties2"/> class.
     */
    public MathProperties2()
    {
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String mathPr)
    {
        // Children are written in a fixed order (opEmu, noBreak, diff, brk, aln, ctrlPr) under
        // prefix "m", whatever their order in the input. Null properties are omitted, so a
        // default-constructed instance writes an empty element.
        writer.writeStartElement(prefix, mathPr, null);

        if (this.opEmu != null)
            this.opEmu.writeElement("m", writer, "opEmu");

        if (this.noBreak != null)
            this.noBreak.writeElement("m", writer, "noBreak");

        if (this.diff != null)
            this.diff.writeElement("m", writer, "diff");

        // brk is a MathAlignment and is written through writeXml, unlike the MathValElement2
        // properties.
        if (this.brk != null)
            this.brk.writeXml("m", writer, "brk");

        if (this.aln != null)
            this.aln.writeElement("m", writer, "aln");

        if (this.ctrlPr != null)
            this.ctrlPr.writeElement("m", writer, "ctrlPr");

        writer.writeEndElement();
    }

    /**
     * Sets the operator emulation property of the MathProperties element.
     *
     */
    public final void setOpEmu(MathValElement2 opEmu)
    {
        this.opEmu = opEmu;
    }

    /**
     * Sets the NoBreak property of the MathProperties element.
     *
     */
    public final void setNoBreak(MathValElement2 value)
    {
        this.noBreak = value;
    }

    /**
     * Sets the different font property of the MathProperties element.
     *
     */
    public final void setDiff(MathValElement2 diff)
    {
        this.diff = diff;
    }

    /**
     * Sets the break property of the MathProperties element.
     *
     */
    public final void setBrk(MathAlignment brk)
    {
        this.brk = brk;
    }

    /**
     * Sets the alignment property of the MathProperties element.
     *
     */
    public final void setAln(MathValElement2 aln)
    {
        this.aln = aln;
    }

    /**
     * Creates the control properties of the MathProperties element.
     *
     */
    public final RunPropertiesHolder createCtrlPr()
    {
        // createCtrlPr throws if ctrlPr already exists, whether it was read from XML or created
        // earlier. The setters for the other properties replace silently instead.
        if (this.ctrlPr != null)
            throw new com.belvovio.signature.internal.compat.dotnet.runtime.exceptions.Exception("Only one <ctrlPr> element can be added.");

        this.ctrlPr = new RunPropertiesHolder();
        return this.ctrlPr;
    }

    /**
     * Gets the operator emulation property of the MathProperties element.
     *
     */
    public final MathValElement2 getOpEmu()
    {
        return this.opEmu;
    }

    /**
     * Gets the NoBreak property of the MathProperties element.
     *
     */
    public final MathValElement2 getNoBreak()
    {
        return this.noBreak;
    }

    /**
     * Gets the different font property of the MathProperties element.
     *
     */
    public final MathValElement2 getDiff()
    {
        return diff;
    }

    /**
     * Gets the break property of the MathProperties element.
     *
     */
    public final MathAlignment getBrk()
    {
        return brk;
    }

    /**
     * Gets the alignment property of the MathProperties element.
     *
     */
    public final MathValElement2 getAln()
    {
        return this.aln;
    }

    /**
     * Gets the control properties of the MathProperties element.
     *
     */
    public final RunPropertiesHolder getCtrlPr()
    {
        return this.ctrlPr;
    }
}
