/*
 * Declares the validate template element: its three test properties default to the FORMAT, NULL
 * and SCRIPT values of FormValueMapper.BreakType, and package-level getters return them.
 * getTypeKey is static so other elements can find a validate child by tag without an instance, as
 * TextEditField does before applying validation to its form text field and as SubformField does in
 * its child list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class ValidationRules extends XfaElement {
    public ValidationRules()
    {
        PropertyFactory.createObject(this, "formatTest", TypeConverter.toObject(FormValueMapper.BreakType.FORMAT));
        PropertyFactory.createObject(this, "nullTest", TypeConverter.toObject(FormValueMapper.BreakType.NULL));
        PropertyFactory.createObject(this, "scriptTest", TypeConverter.toObject(FormValueMapper.BreakType.SCRIPT));
        PropertyFactory.createString(this, "use", StringHelper.Empty);
        PropertyFactory.createString(this, "usehref", StringHelper.Empty);
    }

    FormValueMapper.BreakType getScriptTest() {
        return (FormValueMapper.BreakType) getProperty("scriptTest").getValue();
    }

    FormValueMapper.BreakType getNullTest() {
        return (FormValueMapper.BreakType) getProperty("nullTest").getValue();
    }

    FormValueMapper.BreakType getFormatTest() {
        return (FormValueMapper.BreakType) getProperty("formatTest").getValue();
    }

    @Override
    public TemplateElement createCopy() {
        return new ValidationRules();
    }

    public static String getTypeKey() {
        return "validate";
    }

    @Override
    public String getTagName() {
        return getTypeKey();
    }

    /**
     * A validate element may hold extras, message, picture and script children.
     */
    @Override
    public String[] getChildNames() {
        return new String[] {
                ExtrasStyle.tagName(),
                MessageElement.tagName(),
                PictureElement.elementName(),
                ScriptElement.elementName()
        };
    }
}
