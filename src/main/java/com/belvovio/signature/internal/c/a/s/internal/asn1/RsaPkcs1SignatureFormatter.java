/*
 * Signs an already computed hash with an RsaPrivateKey through Pkcs1.sign. The key can be given
 * only to the constructor, because setKey is private, so after the no-argument constructor
 * createSignature always throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.asn1;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.CryptographicUnexpectedOperationException;
import com.belvovio.signature.internal.compat.internal.util.Messages;
import com.belvovio.signature.internal.compat.internal.util.Pkcs1;

public class RsaPkcs1SignatureFormatter extends SignatureFormatterBase {
    private RsaPrivateKey key;
    private ElementStack hashAlgorithm;

    public RsaPkcs1SignatureFormatter() {
    }

    public RsaPkcs1SignatureFormatter(AsymmetricKey key) {
        setKey(key);
    }

    public byte[] createSignature(byte[] rgbHash) {
        if (rgbHash == null) {
            throw new ArgumentNullException("rgbData");
        } else if (key == null) {
            String str = Messages.get("No RSA key specified");
            throw new CryptographicUnexpectedOperationException(str);
        } else {
            // The hash algorithm is created with ElementStack.create() on the first signing and
            // reused by later calls.
            if (hashAlgorithm == null) {
                hashAlgorithm = ElementStack.create();
            }
            return Pkcs1.sign(key, hashAlgorithm, rgbHash);
        }
    }

    private void setKey(AsymmetricKey key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        } else {
            // The cast fails with ClassCastException for a key that is not an RsaPrivateKey.
            this.key = (RsaPrivateKey) key;
        }
    }
}
