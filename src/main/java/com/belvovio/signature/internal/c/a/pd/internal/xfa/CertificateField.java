/*
 * Declares the certificates template element. Its constructor registers five attributes with
 * defaults, createCopy returns a new default instance, and getRequiredKeys lists the five child
 * tags the element expects.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class CertificateField extends XfaElement {
    public CertificateField() {
        // credentialServerPolicy defaults to the DOCUMENT scope value, boxed by TypeConverter
        // before storage; the other four attributes default to the empty string.
        PropertyFactory.createObject(this, "credentialServerPolicy", TypeConverter.box(FormValueMapper.ScopeKind.DOCUMENT));
        PropertyFactory.createString(this, "url", StringHelper.EMPTY);
        PropertyFactory.createString(this, "urlPolicy", StringHelper.EMPTY);
        PropertyFactory.createString(this, "use", StringHelper.EMPTY);
        PropertyFactory.createString(this, "usehref", StringHelper.EMPTY);
    }

    @Override
    public TemplateElement createCopy() {
        // No attribute values are carried over; the result holds only the defaults set by the
        // constructor.
        return new CertificateField();
    }

    static String getCertificatesName() {
        return "certificates";
    }

    @Override
    public String getTagName() {
        return getCertificatesName();
    }

    @Override
    public String[] getRequiredKeys() {
        return new String[]{
                CredentialsElement.tagName(),
                DigestElement.tagName(),
                OidsElement.tagName(),
                IssuersElement.tagName(),
                SigningElement.tagName()
        };
    }
}
