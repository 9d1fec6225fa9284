package com.belvovio.signature.internal.crypto.internal.algorithms;

import com.belvovio.signature.internal.arrayutil.ArrayCopy;
import com.belvovio.signature.internal.arrayutil.BinaryConverter;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.TypeConverter;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.SystemException3;

/**
 * Abstract base DSA implementation
 */
public abstract class DsaAlgorithm extends EncodingMode {
    /**
     * Constructor
     */
    protected DsaAlgorithm() {
    }

    /**
     * Instantiates by class name; the result must be a DsaAlgorithm or the cast fails.
     */
    public static DsaAlgorithm createDefault() {
        return create(ScanUtils.class.getName());
    }

    public static DsaAlgorithm create(String name) {
        return (DsaAlgorithm) ObjectFactory.createInstance(name);
    }

    /**
     * Computes the signature for the specified hash value by encrypting it with this instance of the DSA algorithm object.
     * @param hash hash value
     * @return signature for the specified hash value
     */
    public abstract byte[] sign(byte[] hash);

    /**
     * Exports the DSA algorithm parameters
     * @param includePrivate  includePrivate true to include private parameters; otherwise, false
     * @return DsaKeyData structure with DSA algorithm parameters
     */
    public abstract DsaKeyData exportParameters(boolean includePrivate);

    /**
     * Clears private key
     * @param rsaParams rsaParams to clear
     */
    void clearPrivateKey(DsaKeyData rsaParams) {
        // Zeroes the private key bytes in place; the other parameters are left as they are.
        if (rsaParams.privateKey != null) {
            DotNetArray.clear(rsaParams.privateKey, 0, rsaParams.privateKey.length);
        }
    }

    /**
     * Parse DSA xml string
     * @param xmlPublicKey xmlPublicKey
     */
    @Override
    public void fromXmlString(String xmlPublicKey) {
        if (xmlPublicKey == null) {
            throw new ArgumentNullException2("xmlString");
        }

        DsaKeyData dsaParams = new DsaKeyData();
        try {
            dsaParams.prime = readXmlValue(xmlPublicKey, "P");
            dsaParams.subprime = readXmlValue(xmlPublicKey, "Q");
            dsaParams.generator = readXmlValue(xmlPublicKey, "G");
            dsaParams.cofactor = readXmlValue(xmlPublicKey, "J");
            dsaParams.publicKey = readXmlValue(xmlPublicKey, "Y");
            // X is read as well, so a string carrying the private key imports it too.
            dsaParams.privateKey = readXmlValue(xmlPublicKey, "X");

            dsaParams.seed = readXmlValue(xmlPublicKey, "Seed");
            byte[] buf = readXmlValue(xmlPublicKey, "PgenCounter");
            if (buf != null) {
                // The counter is copied into a 4-byte buffer before it is converted to an int. A
                // shorter value fills the first bytes and the rest stay zero.
                byte[] tempBytes = new byte[4];
                ArrayCopy.copy(buf, 0, tempBytes, 0, buf.length);
                dsaParams.pgenCounter = BinaryConverter.toInt32(tempBytes, 0);
            }

            importParameters(dsaParams.copy());
        } catch (SystemException3 ex) {
            // The private key bytes are cleared on failure and again in finally, so they are
            // cleared on every path.
            clearPrivateKey(dsaParams.copy());
            throw ex;
        } finally {
            clearPrivateKey(dsaParams.copy());
        }
    }

    /**
     * Imports the specified DSA algorithm parameters.
     * @param parameters parameters to import
     */
    public abstract void importParameters(DsaKeyData parameters);

    /**
     * Creates and returns an XML string containing the key of the current DSA object.
     * @param includePrivate flag, used to determine whether to include private key information in the XML string
     * @return xml string
     */
    @Override
    public String toXmlString(boolean includePrivate) {

        StringBuilder sb = new StringBuilder();
        DsaKeyData dsaParams = exportParameters(includePrivate).copy();
        try {
            // Elements are written in the order P, Q, G, Y, J, Seed, PgenCounter, X; J, Seed and X
            // appear only when present.
            sb.append("<DSAKeyValue>");

            sb.append("<P>");
            sb.append(TypeConverter.toBase64String(dsaParams.prime));
            sb.append("</P>");
            sb.append("<Q>");
            sb.append(TypeConverter.toBase64String(dsaParams.subprime));
            sb.append("</Q>");
            sb.append("<G>");
            sb.append(TypeConverter.toBase64String(dsaParams.generator));
            sb.append("</G>");
            sb.append("<Y>");
            sb.append(TypeConverter.toBase64String(dsaParams.publicKey));
            sb.append("</Y>");

            if (dsaParams.cofactor != null) {
                sb.append("<J>");
                sb.append(TypeConverter.toBase64String(dsaParams.cofactor));
                sb.append("</J>");
            }

            // PgenCounter is written only together with Seed.
            if (dsaParams.seed != null) {
                sb.append("<Seed>");
                sb.append(TypeConverter.toBase64String(dsaParams.seed));
                sb.append("</Seed>");
                sb.append("<PgenCounter>");
                if (dsaParams.pgenCounter != 0) {
                    byte[] temp = BinaryConverter.getBytesInt32(dsaParams.pgenCounter);
                    // Trailing zero bytes are dropped. The counter is nonzero here, so at least
                    // one byte remains and the loop stops.
                    int dx = temp.length;
                    while (temp[dx - 1] == 0) {
                        --dx;
                    }
                    sb.append(TypeConverter.toBase64String(temp, 0, dx));
                } else {
                    // A zero counter is written as a single zero byte in Base64.
                    sb.append("AA==");
                }

                sb.append("</PgenCounter>");
            }

            if (dsaParams.privateKey != null) {
                sb.append("<X>");
                sb.append(TypeConverter.toBase64String(dsaParams.privateKey));
                sb.append("</X>");
            } else {
                // Asking for the private part when none is held fails with the element name.
                if (includePrivate) {
                    throw new ArgumentException2("X");
                }
            }

            sb.append("</DSAKeyValue>");
        } catch (RuntimeException ex) {
            // On failure the private key bytes are cleared before rethrowing; the success path
            // returns them in the XML.
            clearPrivateKey(dsaParams.copy());
            throw ex;
        }
        return sb.toString();
    }

    /**
     * Verifies the specified signature data by comparing it to the signature
     * computed for the specified hash value
     * @param rgbHash hash value
     * @param rgbSignature signature data to be verified.
     * @return true if the signature is valid; otherwise, false.
     */
    public abstract boolean verifySignature(byte[] rgbHash, byte[] rgbSignature);
}
