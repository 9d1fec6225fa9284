/*
 * Template element for the occur tag, with integer initial, max and min attributes that each
 * default to 1, plus use and usehref strings that default to empty. The max and min accessors read
 * and write through the attribute table, so a value set here is what any later lookup of that
 * attribute sees. The occurFlag is kept only in a field, outside the attribute table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class OccurNode extends XfaElement {
    private boolean occurFlag;

    public OccurNode() {
        AttributeFactory.createInt(this, "initial", 1);
        AttributeFactory.createInt(this, "max", 1);
        AttributeFactory.createInt(this, "min", 1);
        AttributeFactory.createString(this, "use", StringHelper.EMPTY);
        AttributeFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    @Override
    public TemplateElement createCopy() {
        // Returns a fresh node with constructor defaults only; neither this node's attribute
        // values nor its occurFlag are carried over.
        return new OccurNode();
    }

    static String getOccurName() {
        return "occur";
    }

    public int getMax() {
        return TypeConverter.convert(getAttribute("max").getValue(), Integer.TYPE).intValue();
    }

    public void setMax(int value) {
        getAttribute("max").setValue(TypeConverter.toValue(Integer.valueOf(value)));
    }

    public int getMin() {
        return TypeConverter.convert(getAttribute("min").getValue(), Integer.TYPE).intValue();
    }

    public void setMin(int value) {
        getAttribute("min").setValue(TypeConverter.toValue(Integer.valueOf(value)));
    }

    @Override
    public String getTagName() {
        return getOccurName();
    }

    boolean isOccurFlag() {
        return occurFlag;
    }

    void setOccurFlag(boolean value) {
        occurFlag = value;
    }

    @Override
    public String[] getChildNames() {
        return new String[] { ExtrasStyle.tagName() };
    }
}
