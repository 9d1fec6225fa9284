/*
 * Checks an RSA signature over a byte array against a public key embedded in the class.
 * verifySignature chooses one of two key XML strings according to ProductInfo.isQaEndpoints and
 * loads it through importRsaKey into a new RsaCryptoProvider. It then verifies the signature using
 * SHA-1. Nothing is cached, so each call parses the key XML again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.engine.metered.billing.helpers.security;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.rest.ProductInfo;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.SHA1CryptoServiceProvider;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.RsaKeyParameters;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Security.Cryptography.RsaCryptoProvider;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

import java.util.Iterator;

//Used to verify raw data by given Base-64 encoded RSA signature.
public class SignHelper {
    /**
     * Positions here must match the case numbers in importRsaKey's switch: 0 is Modulus, 1 is
     * Exponent, and so on up to 7 for D.
     */
    private final static ElementTagIndex rsaKeyNames = new ElementTagIndex("Modulus", "Exponent", "P", "Q", "DP", "DQ", "InverseQ", "D");

    /// <summary>
//    /// Verifies given signature by raw data.
//    /// </summary>
//    /// <param name="signature">Base-64 encoded signature</param>
//    /// <param name="data">Data to be verified.</param>
//    /// <returns>true - data was signed by given <paramref name="signature"/>, otherwise false</returns>
    public static boolean verifySignature(String signature, byte[] data) {
        String rsaXml = "<RSAKeyValue>" +
                "<Modulus>xQmY0P3pLvkjv/7NJ/tO6RdJDWZNCNI7bysPslb3FewPckWzWFcGzIuOYSlvquFx1r2zqZWewYf0muB01IpbqrvjadZFFA+M4smwScEwYFMBbD/So/buMW4iRi8/Xd8F5krjTR5J7vmjz2CiuS/zOqbor0Q6JDsq/zc465R2iaE=</Modulus>" +
                "<Exponent>AQAB</Exponent>" +
                "</RSAKeyValue>";

        // In QA endpoint mode the key is replaced, so signatures are checked only against the key
        // for the endpoint set in use.
        if (ProductInfo.isQaEndpoints()) {
            rsaXml = "<RSAKeyValue>" +
                    "<Modulus>1PS30EVRS/hmHucrBReAA+OM1ZuUK40fi2KvY1emLCg6JS+G2ktc+tk35+pyTLwPVNo/yPsQWF1MxtdWYDJ/iH2T4X3MuNaqawU6L0Xj3z2RbbhOEoi2JIGnGhn2hvesOu7NVvo8kYet9E27I2VR9tJZSx7a2vKU6cWGgcvIzRE=</Modulus>" +
                    "<Exponent>AQAB</Exponent>" +
                    "</RSAKeyValue>";
        }

        RsaCryptoProvider rsa = new RsaCryptoProvider(1024);
        importRsaKey(rsa, rsaXml);
        // The signature text is converted to bytes with ValueConverter, while the data is passed
        // on as given.
        byte[] signatureBytes = ValueConverter.toBytes(signature);
        // verifyHash receives the raw data together with the SHA-1 provider, and its boolean
        // becomes this method's result.
        return rsa.verifyHash(data, new SHA1CryptoServiceProvider(), signatureBytes);
    }

    //    /// <summary>
//    /// Imports parameters into <see cref="RsaCryptoProvider" /> object.
//    /// </summary>
//    /// <param name="rsa">Instance of <see cref="RsaCryptoProvider" />.</param>
//    /// <param name="xmlString">The XML string with key.</param>
    private static void importRsaKey(RsaCryptoProvider rsa, String xmlString) {
        // Only fields named in the XML are assigned. Both embedded keys carry only Modulus and
        // Exponent, so only those two are set.
        RsaKeyParameters rsaKeyInfo = new RsaKeyParameters();
        XmlReader reader = new XmlReader();
        reader.load(xmlString);
        // A root element other than RSAKeyValue throws CssException before any key is imported.
        if (StringHelper.equals(reader.getRoot().getName(), "RSAKeyValue")) {
            Iterator iterator = reader.getRoot().getChildNodes().iterator();
            try {
                while (iterator.hasNext()) {
                    XmlNode node = (XmlNode) iterator.next();
                    // Child names not in rsaKeyNames take the default branch and are ignored. A
                    // repeated name overwrites the value set earlier.
                    switch (rsaKeyNames.indexOf(node.getName())) {
                        case 0:
                            // Each value goes through ValueConverter.toBytes, the same conversion
                            // used for the signature text.
                            rsaKeyInfo.modulus = ValueConverter.toBytes(node.getValue());
                            break;
                        case 1:
                            rsaKeyInfo.exponent = ValueConverter.toBytes(node.getValue());
                            break;
                        case 2:
                            rsaKeyInfo.p = ValueConverter.toBytes(node.getValue());
                            break;
                        case 3:
                            rsaKeyInfo.q = ValueConverter.toBytes(node.getValue());
                            break;
                        case 4:
                            rsaKeyInfo.dp = ValueConverter.toBytes(node.getValue());
                            break;
                        case 5:
                            rsaKeyInfo.dq = ValueConverter.toBytes(node.getValue());
                            break;
                        case 6:
                            rsaKeyInfo.inverseQ = ValueConverter.toBytes(node.getValue());
                            break;
                        case 7:
                            rsaKeyInfo.d = ValueConverter.toBytes(node.getValue());
                            break;
                        default:
                            break;
                    }
                }
            } finally {
                // Disposes the iterator when it supports that, even if converting a value throws.
                if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        } else {
            throw new CssException("Invalid XML RSA key.");
        }

        // The key is imported once, after all child elements have been read.
        rsa.importKey(rsaKeyInfo.toParameters());
    }
}
