/*
 * Holds the names of a deformatter, digest, formatter and key algorithm. Each create method builds
 * the named object through AlgorithmFactory.create and casts it to the expected base type. The
 * deformatter and formatter methods also require a key name, which serves only as a presence
 * check, and then pass the given key to setKey.
 */
package com.belvovio.signature.internal.c.a.s.internal.asn1;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.compat.ms.System.ObjectUtils;

public class SignatureAlgorithms {
    private String deformatterName;
    private String digestName;
    private String formatterName;
    private String keyName;

    public String getDeformatterName() {
        return deformatterName;
    }

    public void setDeformatterName(String value) {
        deformatterName = value;
    }

    public String getDigestName() {
        return digestName;
    }

    public void setDigestName(String value) {
        digestName = value;
    }

    public String getFormatterName() {
        return formatterName;
    }

    public void setFormatterName(String value) {
        formatterName = value;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String value) {
        keyName = value;
    }

    public SignatureDeformatter createDeformatter(AsymmetricKey key) {
        if (deformatterName == null) {
            throw new ArgumentNullException("DeformatterAlgorithm");
        } else {
            // The factory object is created before the key name check, so a missing key name is
            // reported only after creation. A class of the wrong type fails the cast with
            // ClassCastException.
            SignatureDeformatter deformatter = (SignatureDeformatter) AlgorithmFactory.create(deformatterName);
            if (keyName == null) {
                throw new NullReferenceException("KeyAlgorithm");
            } else {
                // The key is not checked here, so DsaSignatureDeformatter.setKey, for example,
                // throws ArgumentNullException for a null key.
                deformatter.setKey(key);
                return deformatter;
            }
        }
    }

    public HashBase createDigest() {
        if (digestName == null) {
            throw new ArgumentNullException("DigestAlgorithm");
        } else {
            return (HashBase) AlgorithmFactory.create(digestName);
        }
    }

    public ExtensionBase createFormatter(AsymmetricKey key) {
        if (formatterName == null) {
            throw new ArgumentNullException("FormatterAlgorithm");
        } else {
            // The same order as createDeformatter: the factory runs first, then the key name
            // check, then setKey.
            ExtensionBase formatter = (ExtensionBase) AlgorithmFactory.create(formatterName);
            if (keyName == null) {
                throw new NullReferenceException("KeyAlgorithm");
            } else {
                formatter.setKey(key);
                return formatter;
            }
        }
    }

    @Override
    public String toString() {
        String name = ObjectUtils.getType(this).getFullName();
        // lastIndexOf returns -1 when there is no dot, so the full name is kept. For
        // a.b.SignatureAlgorithms the result is SignatureAlgorithms.
        name = name.substring(name.lastIndexOf('.') + 1);
        return "System.Security.Cryptography." + name;
    }
}
