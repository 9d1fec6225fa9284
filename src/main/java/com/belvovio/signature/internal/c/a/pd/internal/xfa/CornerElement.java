/*
 * Declares an XFA corner element. Its defaults are a square join, visible presence, zero radius,
 * solid stroke, 0.5 thickness and inversion off. It exposes typed getters for join and radius and
 * allows color and extras children.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class CornerElement extends XfaElement {
    public CornerElement() {
        PropertyFactory.createBoolean(this, "inverted", false);
        PropertyFactory.createObject(this, "join", TypeConverter.box(FormValueMapper.FormatKind.Square));
        PropertyFactory.createObject(this, "presence", TypeConverter.box(FormValueMapper.FileFormat2.Visible));
        PropertyFactory.createFloat(this, "radius", 0.0f);
        PropertyFactory.createObject(this, "stroke", TypeConverter.box(FormValueMapper.RotationKind.Solid));
        PropertyFactory.createFloat(this, "thickness", 0.5f);
        PropertyFactory.createString(this, "use", StringHelper.Empty);
        PropertyFactory.createString(this, "usehref", StringHelper.Empty);
    }

    public FormValueMapper.FormatKind getJoin() {
        // Casts the stored value directly, so the join property must hold a FormatKind, otherwise
        // a ClassCastException follows.
        return (FormValueMapper.FormatKind) (this.findAttribute("join").getValue());
    }

    public float getRadius() {
        // Radius goes through TypeConverter to a primitive float and is 0 unless set.
        return TypeConverter.convert(this.findAttribute("radius").getValue(), float.class);
    }

    @Override
    public TemplateElement createCopy() {
        return new CornerElement();
    }

    static String defaultName() {
        return "corner";
    }

    @Override
    public String getTagName() {
        return defaultName();
    }

    @Override
    public String[] getChildNames() {
        return new String[] { ColorValue.defaultName(), ExtrasStyle.tagName() };
    }
}
