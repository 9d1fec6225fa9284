/*
 * Holds up to six optional math property children, each in its own field, and reads or writes
 * them. Parsing registers a child handler that maps each local name through childNames to the
 * field it fills; a repeated child overwrites the earlier one. Writing emits only the fields that
 * are set, in the fixed order baseJc, maxDist, objDist, rSpRule, rSp, ctrlPr, whatever order they
 * were read or set in. ctrlPr has no setter and is created through addCtrlPr, while the other five
 * take setters.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MathProperties extends ElementBase {
    private BaseJustification baseJc;
    private MathValElement2 maxDist;
    private MathValElement2 objDist;
    private MathValue5 rSpRule;
    private MathValueElement2 rSp;
    private CtrlProps ctrlPr;

    private static final KeywordTable childNames =
            new KeywordTable("baseJc",
                    "maxDist",
                    "objDist",
                    "rSpRule",
                    "rSp",
                    "ctrlPr");

    public MathProperties(XmlReader reader) {
        addHandler(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // For example, objDist gives index 2 and is parsed as MathValElement2, the same
                // type as maxDist. Names outside the six return false.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 0:
                        baseJc = new BaseJustification(reader);
                        break;
                    case 1:
                        maxDist = new MathValElement2(reader);
                        break;
                    case 2:
                        objDist = new MathValElement2(reader);
                        break;
                    case 3:
                        rSpRule = new MathValue5(reader);
                        break;
                    case 4:
                        rSp = new MathValueElement2(reader);
                        break;
                    case 5:
                        ctrlPr = new CtrlProps(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public MathProperties() {
    }


    @Override
    public void writeElement(String writerPrefix, XmlWriter writer, String elemName) {
        // writerPrefix applies only to this element; every child below is written with the m
        // prefix.
        writer.writeStartElement(writerPrefix, elemName, null);
        if (baseJc != null) baseJc.writeElement("m", writer, "baseJc");
        if (maxDist != null) maxDist.writeElement("m", writer, "maxDist");
        if (objDist != null) objDist.writeElement("m", writer, "objDist");
        // MathValue5 is written through writeTo, unlike the other children, which use
        // writeElement.
        if (rSpRule != null) rSpRule.writeTo("m", writer, "rSpRule");
        if (rSp != null) rSp.writeElement("m", writer, "rSp");
        if (ctrlPr != null) ctrlPr.writeElement("m", writer, "ctrlPr");
        writer.writeEndElement();
    }

    /**
     * Passing null to any setter drops that child from the output, since writeElement skips null
     * fields.
     */
    public final void setBaseJc(BaseJustification value) {
        baseJc = value;
    }

    public final void setMaxDist(MathValElement2 value) {
        maxDist = value;
    }

    public final void setObjDist(MathValElement2 value) {
        objDist = value;
    }

    public final void setRSpRule(MathValue5 value) {
        rSpRule = value;
    }

    public final void setRSp(MathValueElement2 value) {
        rSp = value;
    }

    public final CtrlProps addCtrlPr() {
        // Throws whenever ctrlPr is already present, including when the parser set it, so a second
        // call never discards existing content.
        if (ctrlPr != null) {
            throw new Exception("Only one <ctrlPr> element can be added.");
        }
        ctrlPr = new CtrlProps();
        return ctrlPr;
    }

    public final BaseJustification getBaseJc() {
        return baseJc;
    }

    public final MathValElement2 getMaxDist() {
        return maxDist;
    }

    public final MathValElement2 getObjDist() {
        return objDist;
    }

    public final MathValue5 getRSpRule() {
        return rSpRule;
    }

    public final MathValueElement2 getRSp() {
        return rSp;
    }

    public final CtrlProps getCtrlPr() {
        return ctrlPr;
    }
}
