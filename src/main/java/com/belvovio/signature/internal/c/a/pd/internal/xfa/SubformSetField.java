/*
 * Declares a subform-set template element with its relation, relevant, use and usehref properties
 * and the tags it may contain. Its children include both subforms and subform sets, so sets can
 * group subforms and nest inside each other; createCopy yields a fresh instance with default
 * properties only.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class SubformSetField extends XfaElement {
    public SubformSetField()
    {
        PropertyFactory.createObject(this, "relation", TypeConverter.toObject(FormValueMapper.LocaleKind.DEFAULT));
        PropertyFactory.createString(this, "relevant", StringHelper.Empty);
        PropertyFactory.createString(this, "use", StringHelper.Empty);
        PropertyFactory.createString(this, "usehref", StringHelper.Empty);
    }

    @Override
    public TemplateElement createCopy() {
        return new SubformSetField();
    }

    @Override
    public String getTagName() {
        return TYPE_NAME;
    }

    static final String TYPE_NAME = "subformSet";

    @Override
    public String[] getChildNames() {
        return new String[] {
                Bookend.getElementName5(),
                Break.getElementName7(),
                NameTemplate.tagName(),
                ExtrasStyle.tagName(),
                OccurNode.getOccurName(),
                DateElement.tagName(),
                BreakAfter.getElementName4(),
                BreakBefore.getElementName2(),
                SubformField.TYPE_NAME,
                TYPE_NAME
        };
    }
}
