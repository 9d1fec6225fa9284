/*
 * Models an XFA font element as a set of named attributes created with defaults in the
 * constructor: a 10-point size, the Arial typeface, zero underline, overline and line-through
 * counts, zero scales and spacing, and default values for the enum-typed attributes. Typed getters
 * read back only size, underline, line-through, typeface, weight and posture, each looking the
 * attribute up by name and converting or casting the stored object. Allowed children are limited
 * to extras and fill elements.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.xfa.XfaEnums.AutoState;
import com.belvovio.signature.internal.c.a.pd.internal.xfa.XfaEnums.ExecMode;
import com.belvovio.signature.internal.c.a.pd.internal.xfa.XfaEnums.RefMode;
import com.belvovio.signature.internal.c.a.pd.internal.xfa.XfaEnums.SlideDirection;

public class FontStyle2 extends XfaElement {
    public FontStyle2() {
        PropertyFactory.createFloat(this, "baselineShift", 0.0f);
        PropertyFactory.createFloat(this, "fontHorizontalScale", 0f);
        PropertyFactory.createFloat(this, "fontVerticalScale", 0f);
        // Enum defaults are stored wrapped as objects, which is why the weight and posture getters
        // cast the stored value directly instead of converting it.
        PropertyFactory.createObject(this, "kerningMode", TypeConverter.wrap(RefMode.defaultValue));
        PropertyFactory.createFloat(this, "letterSpacing", 0f);
        PropertyFactory.createInt(this, "lineThrough", 0);
        PropertyFactory.createObject(this, "lineThroughPeriod", TypeConverter.wrap(ExecMode.defaultValue));
        PropertyFactory.createInt(this, "overline", 0);
        PropertyFactory.createObject(this, "overlinePeriod", TypeConverter.wrap(ExecMode.defaultValue));
        PropertyFactory.createObject(this, "posture", TypeConverter.wrap(AutoState.defaultValue));
        PropertyFactory.createFloat(this, "size", 10f);
        PropertyFactory.createString(this, "typeface", "Arial");
        PropertyFactory.createInt(this, "underline", 0);
        PropertyFactory.createObject(this, "underlinePeriod", TypeConverter.wrap(ExecMode.defaultValue));
        PropertyFactory.createObject(this, "weight", TypeConverter.wrap(SlideDirection.defaultValue));
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    @Override
    public TemplateElement createCopy() {
        return new FontStyle2();
    }

    public static String tagName() {
        return "font";
    }

    float getSize() {
        // TypeConverter turns whatever object is stored under "size" into a float, so a value set
        // from parsed text still reads back as a number.
        return TypeConverter.convertTo(findAttribute("size").getValue(), float.class);
    }

    int getUnderline() {
        return TypeConverter.convertTo(findAttribute("underline").getValue(), int.class);
    }

    int getLineThrough() {
        return TypeConverter.convertTo(findAttribute("lineThrough").getValue(), int.class);
    }

    String getTypeface() {
        return (String) findAttribute("typeface").getValue();
    }

    SlideDirection getWeight() {
        // Direct cast: storing anything other than a SlideDirection under "weight" makes this
        // throw ClassCastException.
        return (SlideDirection) findAttribute("weight").getValue();
    }

    AutoState getPosture() {
        return (AutoState) findAttribute("posture").getValue();
    }

    @Override
    public String getTagName() {
        return tagName();
    }

    @Override
    public String[] getAllowedChildren() {
        return new String[]{ExtrasStyle.tagName(), FillElement.tagName()};
    }
}
