/*
 * Verifies DSA signatures by passing the hash and signature to a DsaPrivateKey. The key comes from
 * the key constructor or from setKey and must be set before verifySignature runs. The hash name is
 * checked but not kept, so it does not affect verification.
 */
package com.belvovio.signature.internal.c.a.s.internal.asn1;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.CryptographicUnexpectedOperationException;
import com.belvovio.signature.internal.compat.internal.util.Messages;

public class DsaSignatureDeformatter extends SignatureDeformatter {
    private DsaPrivateKey key;

    public DsaSignatureDeformatter() {
    }

    public DsaSignatureDeformatter(AsymmetricKey key) {
        this.setKey(key);
    }

    @Override
    public void setHashAlgorithm(String strName) {
        if (strName == null) {
            throw new ArgumentNullException("strName");
        } else {
            try {
                // Sha1.create is called only as a check; its result is dropped, and a
                // ClassCastException from it is reported as a
                // CryptographicUnexpectedOperationException.
                Sha1.create(strName);
            } catch (ClassCastException e) {
                throw new CryptographicUnexpectedOperationException(Messages.get("DSA requires SHA1"));
            }
        }
    }

    @Override
    public void setKey(AsymmetricKey key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        } else {
            // The cast throws ClassCastException for any key that is not a DsaPrivateKey.
            this.key = (DsaPrivateKey) key;
        }
    }

    @Override
    public boolean verifySignature(byte[] rgbHash, byte[] rgbSignature) {
        // The key can be null only after the no-argument constructor, because setKey rejects null.
        if (key == null) {
            throw new CryptographicUnexpectedOperationException(Messages.get("missing key"));
        } else {
            return key.verifySignature(rgbHash, rgbSignature);
        }
    }
}
