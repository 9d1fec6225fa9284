/*
 * Holds a renderCache.bounds element whose string value is parsed into eight coordinates. parse
 * lets the base parse the element first, then takes the attribute string from the context and
 * turns it into x1 through y4 with parseBounds. matchesValue compares the string to a reference,
 * and duplicate carries the string onto the copy made by the base.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CharUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class XslRenderCacheBounds extends AbstractXmlElement {

    private String value;
    private double x1;
    private double y1;
    private double x2;
    private double y2;
    private double x3;
    private double y3;
    private double x4;
    private double y4;

    public final String getValue() { return  value; }
       /**
        * A null argument is ignored and the earlier value kept. The constructor taking a template
        * assigns the field directly and so can store null.
        */
       public final void setValue(String value)
       {if(value==null) return; this.value = value;
    }

    public final double getX1() { return  x1; }
       public final void setX1(double value) {x1 = value; }
    public final double getY1() { return  y1; }
       public final void setY1(double value) {y1 = value; }
    public final double getX2() { return  x2; }
       public final void setX2(double value) {x2 = value; }
    public final double getY2() { return  y2; }
       public final void setY2(double value) {y2 = value; }
    public final double getX3() { return  x3; }
       public final void setX3(double value) {x3 = value; }
    public final double getY3() { return  y3; }
       public final void setY3(double value) {y3 = value; }
    public final double getX4() { return  x4; }
       public final void setX4(double value) {x4 = value; }
    public final double getY4() { return  y4; }
       public final void setY4(double value) {y4 = value; }

    public XslRenderCacheBounds() {
    }

    public XslRenderCacheBounds(TemplateElement template, String value) {
        setTemplate(template);
        this.value = value;
    }

    @Override
    public Object duplicate() {
        XslRenderCacheBounds result = (XslRenderCacheBounds) super.duplicate();
        result.setValue(getValue());
        return result;
    }

    @Override
    void parse(RenderContext2 context, XmlNode element) {
        super.parse(context, element);
        // The value has to be set before parseBounds, which reads it through getValue. A null or
        // empty value makes parseBounds return early, leaving the coordinates as they were.
        setValue(context.getAttribute(element));
        parseBounds();
    }

    @Override
    AbstractXmlElement createInstance() {
        return new XslRenderCacheBounds();
    }

    @Override
    public String getLocalName() {
        return cacheKey;
    }

    public final String getValueText() {
        return value;
    }

    public final boolean matchesValue(String ref) {
        // A null value never matches, whatever ref is.
        if (value == null)
            return false;
        return StringHelper.equals(value, ref);
    }

    // The value holds eight whitespace-separated numbers in thousandths.
    private void parseBounds() {
        if (StringHelper.isNullOrEmpty(getValue()))
            return;
        // Slots that no token reaches stay 0, so a value with fewer than eight numbers leaves the
        // later coordinates at 0.
        double[] args = new double[]{0, 0, 0, 0, 0, 0, 0, 0};
        int index = 0;
        TextBuilder2 word = new TextBuilder2();
        for (int idx = 0; idx < getValue().length(); idx++) {
            char ch = getValue().charAt(idx);
            if (!CharUtil.isWhitespace(ch)) {
                word.append(ch);
            } else {
                // Tokens past the eighth are still counted but are dropped.
                if (index < args.length) {
                    args[index] = IntParser.parse(word.toString()) / 1000.0;
                }
                index++;
                word = new TextBuilder2();
            }
        }
        // The last token has no whitespace after it, so it is stored here once the loop ends.
        if (index < args.length) {
            args[index] = IntParser.parse(word.toString()) / 1000.0;
        }
        // Example: "1500 250" gives x1 = 1.5 and y1 = 0.25, with x2 through y4 left at 0.
        setX1(args[0]);
        setY1(args[1]);
        setX2(args[2]);
        setY2(args[3]);
        setX3(args[4]);
        setY3(args[5]);
        setX4(args[6]);
        setY4(args[7]);
    }

    static final String cacheKey = "renderCache.bounds";
}
