package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Caption element.
 */
public class CaptionElement2 extends XfaElement {
    public CaptionElement2() {
        PropertyFactory.createObject(this, "placement", TypeConverter.box(FormValueMapper.RefType.defaultValue));
        PropertyFactory.createObject(this, "presence", TypeConverter.box(FormValueMapper.FileFormat2.defaultValue));
        // getReserve returns -1 until setReserve or the parsed attribute changes it.
        PropertyFactory.createFloat(this, "reserve", -1);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    /** {@inheritDoc} */
    @Override
    public TemplateElement copy() {
        return new CaptionElement2();
    }

    public static String getElementName() {
        return "caption";
    }

    /**
     * Returns the position where the caption appears in relation to the container region.
     *
     * @return The placement value of the caption.
     */
    public FormValueMapper.RefType getPlacement() {
        // Direct cast: the constructor creates "placement" holding a RefType.
        return (FormValueMapper.RefType) this.findAttribute("placement").getValue();
    }

    /**
     * Returns reserved size for the caption.
     *
     * @return A value that sets the size for the caption element.
     */
    public float getReserve() {
        return TypeConverter.unbox(this.findAttribute("reserve").getValue(), float.class);
    }

    public void setReserve(float value) {
        this.findAttribute("reserve").setValue(TypeConverter.box(value));
    }

    /** {@inheritDoc} */
    @Override
    public String getTagName() {
        return getElementName();
    }

    @Override
    public String[] getChildNames() {
        // Child tags this element accepts: extras, font, margin, para and value.
        return new String[]{ExtrasStyle.tagName(), FontStyle2.tagName(), MarginElement.tagName(), ParaElement.tagName(), ValueNode.valueTag()};
    }
}
