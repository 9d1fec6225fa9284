/*
 * Reads one animation element from an XmlReader into strings for by, from and to, coded bytes for
 * calcmode and valueType, a float for p14:bounceEnd, and the cBhvr and tavLst children, then
 * writes the same element back out through writeTo. The byte sentinel -1 and NaN mark attributes
 * that were never set, so writeTo emits only values that were parsed or assigned. The reader
 * constructor fills fields through attribute and child handlers. The no-argument constructor
 * builds an empty element with a fresh behavior, for code that fills it through the setters and
 * addTavList.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.thirdparty.office.slides.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.SingleUtils;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Xml.XmlReader;

public class AnimateElement3 extends ElementBase {
    private String by;
    private String from;
    private String to;
    private byte calcMode;
    private byte valueType;
    private float bounceEnd;
    private AnimateBehavior behavior;
    private ParagraphTabs tavList;
    /**
     * One table serves both handlers: indices 0 to 5 are matched against attribute names and 6 to
     * 7 against child element names, so the order of the names here must match the case numbers
     * below.
     */
    private static final KeywordTable attributeNames = new KeywordTable("by", "from", "to", "calcmode", "valueType", "p14:bounceEnd", "cBhvr", "tavLst");

    /**
     * reset() runs before the handlers so that any attribute missing from the input keeps its "not
     * set" sentinel.
     */
    public AnimateElement3(XmlReader reader) {
        reset();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String attributeName, String value) {
                switch ((attributeNames.indexOf(attributeName))) {
                    case 0:
                        by = value;
                        return true;

                    case 1:
                        from = value;
                        return true;

                    case 2:
                        to = value;
                        return true;

                    case 3:
                        calcMode = FormulaTypeMapper.parseFormulaType(value);
                        return true;

                    case 4:
                        valueType = ValueType.parse(value);
                        return true;

                    // Both forms are stored in percent: "50%" parses the text before the sign to
                    // 50.0, and "50000" parses as a long and divides by 1000 to give 50.0.
                    case 5:
                        // either a percentage or a value in thousandths
                        bounceEnd = (value.charAt(value.length() - 1) == '%') ? (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter.parseLong(value) / 1000.f ;
                        return true;

                }
                return false;
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader current) {
                // The child is looked up by its qualified name. Only cBhvr and tavLst are
                // consumed; any other child makes the handler return false.
                switch ((attributeNames.indexOf(reader.getName()))) {
                    case 6:
                        // If cBhvr appears more than once, each occurrence replaces the previous
                        // one, so the last one is kept.
                        behavior = new AnimateBehavior(reader);

                        break;

                    case 7:
                        tavList = new ParagraphTabs(reader);

                        break;

                    default:
                        return false;
                }
                return true;
            }
        });
    }

    /**
     * The behavior is created here because writeTo writes cBhvr unconditionally and needs it to be
     * non-null.
     */
    public AnimateElement3()
    {
        this.reset();
        behavior = new AnimateBehavior();
    }

    /**
     * -1 and NaN are the "absent" markers that writeTo tests for before writing calcmode,
     * valueType and p14:bounceEnd.
     */
    private void reset() {
        this.calcMode = (byte)-1;
        this.valueType = (byte)-1;
        this.bounceEnd = Float.NaN;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);

        if (this.by != null)
            writer.writeAttribute("by", this.by);

        if (this.from != null)
            writer.writeAttribute("from", this.from);

        if (this.to != null)
            writer.writeAttribute("to", this.to);

        if (this.calcMode != -1)
            writer.writeAttribute("calcmode", FormulaTypeMapper.formatFormulaType(this.calcMode));

        if (this.valueType != -1)
            writer.writeAttribute("valueType", ValueType.format(this.valueType));

        // NaN is tested with isNaN because NaN never compares equal to itself.
        if (!SingleUtils.isNaN(this.bounceEnd))
            if (writer.strictMode)
                writer.writeAttribute("p14:bounceEnd", StringHelper.concatAll(new String[] { LongFormatter.formatNumber(this.bounceEnd), "%" }));
            else {
                // The other mode writes thousandths: 50.0 * 1000 = 50000, which is rounded half to
                // even and passed through TypeHelper.roundTo(…, 14) before it is formatted as
                // "50000".
                writer.writeAttribute("p14:bounceEnd", LongFormatter.formatNumber(TypeHelper.roundTo(Double.valueOf(MathUtil.roundToEven(this.bounceEnd * 1000)), 14)));
            }

        // behavior must be non-null here. An element read from XML gets one only if the input held
        // a cBhvr child.
        this.behavior.writeElement("p", writer, "cBhvr");

        if (this.tavList != null)
            tavList.writeContent("p", writer, "tavLst");

        writer.writeEndElement();
    }

    /**
     * At most one tavLst is allowed. A second call throws instead of replacing the list that
     * already exists.
     */
    public final ParagraphTabs addTavList() {
        if (tavList != null)
            throw new Exception("Only one <tavLst> element can be added.");

        tavList = new ParagraphTabs();
        return tavList;
    }


    public final String getBy() {
        return by;
    }

    public final void setBy(String value) {
        by = value;
    }

    public final String getFrom() {
        return from;
    }

    public final void setFrom(String value) {
        from = value;
    }

    public final String getTo() {
        return to;
    }

    public final void setTo(String value) {
        to = value;
    }

    public final byte getCalcMode() {
        return calcMode;
    }

    /**
     * -1 means "not set" and keeps calcmode out of the output.
     */
    public final void setCalcMode(byte value) {
        calcMode = value;
    }

    public final byte getValueType() {
        return valueType;
    }

    /**
     * -1 means "not set" and keeps valueType out of the output.
     */
    public final void setValueType(byte value) {
        valueType = value;
    }




    public final AnimateBehavior getBehavior() {
        return this.behavior;
    }

    public final ParagraphTabs getTavList() {
        return this.tavList;
    }
}
