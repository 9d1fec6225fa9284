/*
 * Holds a single float read from an XFA node and exposes it as text. applyAttributes fills the
 * value through the render context, formatValue prints it for a given culture, and isApplicable
 * tests whether a string names the same number. duplicate carries the value over to the copy made
 * by the base class.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

class FloatProperty extends TemplateElement implements TextValueHolder {
    private static final Logger logger = DebugLog.getLogger(FloatProperty.class.getName());
    /**
     * Starts at zero; a null set through setValue makes formatValue return null and isApplicable
     * return false.
     */
    private Float value = 0f;

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    @Override
    public Object duplicate() {
        FloatProperty result = (FloatProperty) super.duplicate();
        result.value = value;
        return result;
    }

    @Override
    void applyAttributes(RenderContext2 ctx, XmlNode srcNode) {
        // The float is read before the base class applies the node's remaining attributes.
        this.value = ctx.readFloat(srcNode);

        super.applyAttributes(ctx, srcNode);
    }

    @Override
    public TemplateElement createCopy() {
        return new FloatProperty();
    }

    public FloatProperty() {
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    static final String TAG_NAME = "float";

    @Override
    public String getTagName() {
        return TAG_NAME;
    }

    String getUse() {
        return (String) findAttribute("use").getValue();
    }

    void setUse(String value) {
        findAttribute("use").setValue(value);
    }

    String getUseHref() {
        return (String) findAttribute("usehref").getValue();
    }

    void setUseHref(String value) {
        findAttribute("usehref").setValue(value);
    }

    @Override
    public String formatValue(CultureInfo2 culture) {
        if (this.value == null) {
            return null;
        }
        return FloatUtil.format(this.value.floatValue(), culture);
    }

    @Override
    public boolean isApplicable(String value) {
        if (this.value == null) {
            return false;
        } else {
            try {
                // The input is parsed with the invariant culture whatever culture formatValue is
                // given, so "2.5" matches a stored 2.5 regardless of display culture.
                return FloatUtil.isEqual(FloatUtil.parse(value, CultureInfo2.invariant()), this.value.floatValue());
            } catch (RuntimeException e) {
                // Any parse or compare failure is logged at INFO level and treated as no match.
                logger.log(Level.INFO, "Exception occur", e);
                return false;
            }
        }
    }

}
