/*
 * Defines the "filter" element of the template: the constructor registers four string attributes,
 * all empty by default, and createCopy returns a fresh default instance rather than a copy of
 * current values. getChildNames lists the nine tag names a filter may contain, each read from that
 * child type's own static name method so a tag is spelled in one place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class FilterElement extends XfaElement
{
    public FilterElement()
    {
        PropertyFactory.createString(this, "addRevocationInfo", StringHelper.EMPTY);
        PropertyFactory.createString(this, "version", StringHelper.EMPTY);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    @Override
    public TemplateElement createCopy() {
        return new FilterElement();
    }

    static String defaultTagName()
    {
        return "filter";
    }

    @Override
    public String getTagName()
    {
        return this.defaultTagName();
    }

    @Override
    public String[] getChildNames() {
        return new String[] {
                AccessElement.defaultTagName(),
                CertificateField.getCertificatesName(),
                DefaultUiElement.defaultTagName(),
                EncryptionElement.defaultTagName(),
                FrameElement.defaultTagName(),
                MapElement.defaultTagName(),
                MessageTextElement.defaultTagName(),
                ReasonsElement.elementName(),
                TimeStampNode.tagName()
        };
    }
}
