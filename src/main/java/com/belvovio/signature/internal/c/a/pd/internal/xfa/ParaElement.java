/*
 * Describes the para template element, which carries paragraph formatting. The constructor
 * registers each attribute under a fixed name with a default (left and top alignment, zero sizes,
 * empty strings), and each getter reads the current value back by that same name through
 * findAttribute. Numeric getters go through TypeConverter.unbox to return a primitive float or
 * int. The only allowed child is the hyphenation element.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import java.util.Objects;

public class ParaElement extends XfaElement
{
    /**
     * The attribute names here must match the strings used in the getters, so renaming an
     * attribute means renaming it in its getter too.
     */
    public ParaElement()
    {
        PropertyFactory.createObject(this, "hAlign", TypeConverter.box(FormValueMapper.Alignment.LEFT));
        PropertyFactory.createObject(this, "vAlign", TypeConverter.box(FormValueMapper.VerticalAlign.TOP));
        PropertyFactory.createFloat(this, "lineHeight", 0.0f);
        PropertyFactory.createFloat(this, "marginLeft", 0.0f);
        PropertyFactory.createFloat(this, "marginRight", 0.0f);
        PropertyFactory.createInt(this, "orphans", 0);
        PropertyFactory.createFloat(this, "radixOffset", 0.0f);
        // preserve is registered as an int but read back as a string by getPreserve.
        PropertyFactory.createInt(this, "preserve", 0);
        PropertyFactory.createFloat(this, "spaceAbove", 0.0f);
        PropertyFactory.createFloat(this, "spaceBelow", 0.0f);
        PropertyFactory.createString(this, "tabDefault", StringHelper.EMPTY);
        PropertyFactory.createString(this, "tabStops", StringHelper.EMPTY);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
        PropertyFactory.createFloat(this, "textIndent", 0.0f);

    }

    @Override
    public TemplateElement createCopy()
    {
        return new ParaElement();
    }

    public static String tagName()
    {
        return "para";
    }

    FormValueMapper.Alignment getHAlign()
    {
        // Casts the stored value back to the enum; hAlign starts as LEFT, boxed through
        // TypeConverter.
        return (FormValueMapper.Alignment)findAttribute("hAlign").getValue();
    }

    FormValueMapper.VerticalAlign getVAlign()
    {
        return (FormValueMapper.VerticalAlign)findAttribute("vAlign").getValue();
    }

    float getLineHeight()
    {
        return TypeConverter.unbox(findAttribute("lineHeight").getValue(), float.class).floatValue();
    }

    float getMarginLeft()
    {
        return TypeConverter.unbox(findAttribute("marginLeft").getValue(), float.class).floatValue();
    }

    float getMarginRight()
    {
        return TypeConverter.unbox(findAttribute("marginRight").getValue(), float.class).floatValue();
    }

    int getOrphans()
    {
        return TypeConverter.unbox(findAttribute("orphans").getValue(), int.class).intValue();
    }

    String getPreserve()
    {
        // Objects.toString turns the stored value into text, so an integer 0 becomes "0", and it
        // returns null rather than "null" when the value is null.
        return Objects.toString(findAttribute("preserve").getValue(), null);
    }

    float getRadixOffset()
    {
        return TypeConverter.unbox(findAttribute("radixOffset").getValue(), float.class).floatValue();
    }

    float getSpaceAbove()
    {
        return TypeConverter.unbox(findAttribute("spaceAbove").getValue(), float.class).floatValue();
    }

    float getSpaceBelow()
    {
        return TypeConverter.unbox(findAttribute("spaceBelow").getValue(), float.class).floatValue();
    }

    String getTabDefault()
    {
        // A direct cast: the stored value must be a String, or this throws ClassCastException.
        return (String)findAttribute("tabDefault").getValue();
    }

    String getTabStops()
    {
        return (String)findAttribute("tabStops").getValue();
    }

    float getTextIndent()
    {
        return TypeConverter.unbox(findAttribute("textIndent").getValue(), float.class).floatValue();
    }

    @Override
    public String getTagName()
    {
        return tagName();
    }

    @Override
    public String[] getChildNames()
    {
        return new String[] {
               HyphenationStyle.tagName()
        };
    }
}
