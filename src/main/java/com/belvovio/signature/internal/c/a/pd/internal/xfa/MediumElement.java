/*
 * Defines the template's "medium" element, which describes a page stock. The short and long edge
 * lengths default to 0, orientation defaults to PORTRAIT, and imagingBBox, stock, use and usehref
 * default to empty strings. The float getters convert stored values through TypeConverter, while
 * the orientation getter casts the stored value directly.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class MediumElement extends TemplateElement {


    public MediumElement() {
        PropertyFactory.createString(this, "imagingBBox", StringHelper.EMPTY);
        PropertyFactory.createFloat(this, "long", 0f);
        PropertyFactory.createObject(this, "orientation", TypeConverter.toValue(FormValueMapper.ToggleState.PORTRAIT));
        PropertyFactory.createFloat(this, "short", 0f);
        PropertyFactory.createString(this, "stock", StringHelper.EMPTY);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);

    }

    static String tagName() {
        return "medium";
    }

    @Override
    public String getTagName() {
        return tagName();
    }

    public float getShort() {
        return TypeConverter.convertTo(findAttribute("short").getValue(), float.class);
    }

    public float getLong() {
        return TypeConverter.convertTo(findAttribute("long").getValue(), float.class);
    }

    public FormValueMapper.ToggleState getOrientation() {
        // The cast requires the stored value to be a ToggleState; any other stored type throws
        // ClassCastException.
        return (FormValueMapper.ToggleState) findAttribute("orientation").getValue();
    }

    @Override
    public TemplateElement createCopy() {
        // Returns a fresh element with constructor defaults; current attribute values are not
        // copied.
        return new MediumElement();
    }

}
