/*
 * Describes an "edge" element of the form template: the constructor registers six attributes with
 * their defaults, including a thickness of 0.5, and the typed getters read three of them back by
 * name through findAttribute. getChildNames lists the two tag names an edge may contain.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class EdgeElement extends XfaElement
{
    public EdgeElement()
    {
        PropertyFactory.createObject(this, "cap", TypeConverter.box(FormValueMapper.SizeKind.DEFAULT));
        PropertyFactory.createObject(this, "presence", TypeConverter.box(FormValueMapper.FileFormat2.DEFAULT));
        PropertyFactory.createObject(this, "stroke", TypeConverter.box(FormValueMapper.RotationKind.DEFAULT));
        PropertyFactory.createFloat(this, "thickness", 0.5f);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    @Override
    public TemplateElement createCopy() {
        // Returns a fresh element with default attribute values, not a copy of this element's
        // current values.
        return new EdgeElement();
    }

    static String defaultTagName()
    {
        return "edge";
    }

    FormValueMapper.FileFormat2 getPresence()
    {
        Bindable bindable = this.findAttribute("presence");
        return (FormValueMapper.FileFormat2) bindable.getValue();
    }

    FormValueMapper.RotationKind getStroke()
    {
        Bindable bindable = this.findAttribute("stroke");
        return (FormValueMapper.RotationKind) bindable.getValue();
    }

    float getThickness()
    {
        // Thickness goes through TypeConverter rather than a direct cast; with defaults this
        // returns 0.5.
        return TypeConverter.convert(this.findAttribute("thickness").getValue(), float.class).floatValue();
    }

    @Override
    public String getTagName()
    {
        return this.defaultTagName();
    }

    @Override
    public String[] getChildNames() {
        return new String[] {
                ColorValue.getTagName6(),
                ExtrasStyle.tagName()
        };
    }
}
