/*
 * Base for signature verifiers. Subclasses take a hash name and a key, then check a hash against a
 * signature.
 */
package com.belvovio.signature.internal.c.a.s.internal.asn1;

import com.belvovio.signature.internal.compat.ms.System.ObjectUtils;

public abstract class SignatureDeformatter {
    protected SignatureDeformatter() {
    }

    public abstract void setHashAlgorithm(String tmpStr);

    public abstract void setKey(AsymmetricKey key);

    public abstract boolean verifySignature(byte[] hash, byte[] rgbSignature);

    @Override
    public String toString() {
        String str = ObjectUtils.getType(this).getFullName();
        // Keeps the text after the last dot of the type name and adds the fixed namespace prefix.
        str = str.substring(str.lastIndexOf('.') + 1);
        return "System.Security.Cryptography." + str;
    }
}
