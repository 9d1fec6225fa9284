/*
 * Models the "keep" layout element: the constructor registers "intact", "next" and "previous"
 * attributes defaulting to the SignKind DEFAULT constant plus empty "use" and "usehref" strings,
 * and typed getters read two of them back. Only children with ExtrasStyle's tag name are allowed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class KeepElement extends XfaElement {

    public KeepElement() {
        PropertyFactory.createObject(this, "intact", TypeConverter.box(FormValueMapper.SignKind.DEFAULT));
        PropertyFactory.createObject(this, "next", TypeConverter.box(FormValueMapper.SignKind.DEFAULT));
        PropertyFactory.createObject(this, "previous", TypeConverter.box(FormValueMapper.SignKind.DEFAULT));
        PropertyFactory.createString(this, "use", StringHelper.Empty);
        PropertyFactory.createString(this, "usehref", StringHelper.Empty);
    }

    public FormValueMapper.SignKind getIntact() {
        // The cast relies on the attribute holding a SignKind, as the constructor's default does;
        // any other stored type would throw ClassCastException here.
        return (FormValueMapper.SignKind) findAttribute("intact").getValue();
    }

    public FormValueMapper.SignKind getNext() {
        return (FormValueMapper.SignKind) findAttribute("next").getValue();
    }

    @Override
    public TemplateElement createCopy() {
        return new KeepElement();
    }

    public static String tagName() {
        return "keep";
    }

    @Override
    public String getTagName() {
        return tagName();
    }

    @Override
    public String[] getAllowedChildren() {
        return new String[]{ExtrasStyle.tagName()};
    }
}
