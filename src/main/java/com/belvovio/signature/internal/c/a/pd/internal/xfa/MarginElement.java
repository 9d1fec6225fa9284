/*
 * Defines the template's "margin" element, allowed under ExtrasStyle's tag. It has four insets
 * that start at 0, plus use and usehref. Each getter looks up its attribute by name and converts
 * the stored value to float.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class MarginElement extends XfaElement {

    public static String tagName() {
        return "margin";
    }

    public MarginElement() {
        PropertyFactory.createFloat(this, "bottomInset", 0);
        PropertyFactory.createFloat(this, "leftInset", 0);
        PropertyFactory.createFloat(this, "rightInset", 0);
        PropertyFactory.createFloat(this, "topInset", 0);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    @Override
    public TemplateElement createCopy() {
        return new MarginElement();
    }


    @Override
    public String getTagName() {
        return tagName();
    }

    @Override
    public String[] getParentNames() {
        return new String[]{ExtrasStyle.tagName()};
    }

    public float getBottomInset() {
        // The lookup relies on the constructor having created the attribute under exactly this
        // name. Renaming one side breaks the other.
        return TypeConverter.convertTo(findAttribute("bottomInset").getValue(), float.class);
    }

    public float getLeftInset() {
        return TypeConverter.convertTo(findAttribute("leftInset").getValue(), float.class);
    }

    public float getRightInset() {
        return TypeConverter.convertTo(findAttribute("rightInset").getValue(), float.class);
    }

    public float getTopInset() {
        return TypeConverter.convertTo(findAttribute("topInset").getValue(), float.class);
    }
}
