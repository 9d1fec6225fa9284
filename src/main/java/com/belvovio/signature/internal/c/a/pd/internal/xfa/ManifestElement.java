/*
 * Defines the template's "manifest" element, allowed under the tags returned by
 * ExtrasStyle.tagName and RefElement.tagName. Its action attribute defaults to
 * CompressionKind.DEFAULT, alongside use and usehref. createCopy returns a new element with those
 * defaults, not a copy of current values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class ManifestElement extends XfaElement {


    public ManifestElement() {
        PropertyFactory.createObject(this, "action", TypeConverter.toValue(FormValueMapper.CompressionKind.DEFAULT));
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    static String tagName() {
        return "manifest";
    }

    @Override
    public TemplateElement createCopy() {
        return new ManifestElement();
    }

    @Override
    public String getTagName() {
        return tagName();
    }

    @Override
    public String[] getParentNames() {
        return new String[]{ExtrasStyle.tagName(), RefElement.tagName()};
    }
}
