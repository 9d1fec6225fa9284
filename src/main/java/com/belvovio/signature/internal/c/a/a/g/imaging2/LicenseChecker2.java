/*
 * Checks a license name against a list of blocked serial numbers read from an encrypted, signed
 * XML resource. check first calls loadSerialNumbers. That method builds the resource path from the
 * products' shared first segment, decrypts the resource into memory and verifies the Signature
 * element against Data. It then collects every SN value into a static cache. check returns any
 * nonzero load code unchanged, 1 when the name is listed and 0 otherwise.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.LicenseLoader;
import com.belvovio.signature.internal.imaging.codec.MethodMarker;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.render.StreamCipher;
import com.belvovio.signature.internal.imaging.core.drawing.engine.exceptions.InvalidOperationException2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class LicenseChecker2 implements ContentChecker {
    /**
     * Stays null until a load passes the signature check; once it is set, later loads return 0 at
     * once without reading the resource again.
     */
    private static ArrayList<String> serialNumbers = null;
    /**
     * Key handed to StreamCipher.decrypt when reading the resource.
     */
    static byte[] resourceKey = Identifiers.identifierBytes[0];

    @Override
    public int check(LicenseProvider.LicenseData licenseData) {
        int result = loadSerialNumbers(licenseData.products);
        if (result != 0) {
            return result;
        }

        // The comparison uses String.equals, so it is exact and case-sensitive; a null licenseName
        // throws NullPointerException once the list is non-empty.
        String currentSerialNumber = licenseData.licenseName;
        for (String serialNumber : serialNumbers) {
            if (currentSerialNumber.equals(serialNumber)) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Synchronized on the class, so only one thread runs the load at a time and the others then
     * see the cached list.
     */
    private static synchronized int loadSerialNumbers(String[] productList) {
        if (serialNumbers != null) {
            return 0;
        }

        if (productList == null) {
            throw new InvalidOperationException2("Product list is not ready");
        }

        // Throws InvalidOperationException2 before any reading when the products have mixed or
        // empty first segments.
        String licensePath = buildResourceName(productList);
        InputStream raw = LicenseLoader.class.getResourceAsStream(licensePath);
        if (raw == null) {
            // raw is a resource
            throw new InvalidOperationException2("Cannot find black listed licenses resource. Please report this error to Acme.");
        }

        // The whole resource is decrypted into memory so the parser reads plain bytes.
        InputStream decrypted = bufferStream(raw);
        if (decrypted == null) {
            throw new InvalidOperationException2("Cannot find black listed licenses resource. Please report this error to Acme.");
        }

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // External entities and DTDs are never resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(decrypted);

            Element root = doc.getDocumentElement();
            Element data = XmlLicense.findElement(root, "Data");

            Element signature = XmlLicense.findElement(root, "Signature");
            if (!XmlLicense.verifySignature(data, signature, productList)) {
                // The cache stays null here, so the next call retries the whole load.
                return 5;
            }

            serialNumbers = new ArrayList<String>();
            NodeList nodeList = data.getElementsByTagName("SN");
            int numSerialNumbers = nodeList.getLength();
            for (int idx = 0; idx < numSerialNumbers; idx++) {
                Node serialNumberContainer = nodeList.item(idx);
                // Takes the text of each SN element; an empty element makes getFirstChild return
                // null, and the resulting exception is caught below and becomes 1.
                String serialNumber = serialNumberContainer.getFirstChild().getNodeValue();
                serialNumbers.add(serialNumber);
            }

            return 0;
        } catch (Exception ex) {
            // Any parse, signature or read error yields 1, the same value check returns for a
            // listed serial.
            return 1;
        } finally {
            try {
                decrypted.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String buildResourceName(String[] productList) {
        // The lookup starts with a slash, so the resource is resolved from the classpath root
        // inside MethodMarker's package directory.
        String licensePath = "/" + MethodMarker.class.getPackage().getName().replace('.', '/') + "/";

        String corporateEntity = null;
        for (String product : productList) {
            String currentEntity = TextUtil.firstSegment(product);
            // Every product must share one first segment; while the running value is empty, any
            // segment is accepted, and any later mismatch throws.
            if (StringUtils.isNullOrEmpty(corporateEntity) || StringUtils.areEqual(currentEntity, corporateEntity)) {
                corporateEntity = currentEntity;
            } else {
                throw new InvalidOperationException2("Unexpected corporate entity");
            }
        }

        // An empty product list, or segments that all stay empty, leaves no entity and throws.
        if (corporateEntity == null || corporateEntity.isEmpty()) {
            throw new InvalidOperationException2("Unexpected corporate entity");
        }

        String reversedSegment = TextUtil.reverseHalves(corporateEntity);
        // Example: package path p.q and segment E give "/p/q/" + reverseHalves(E) + ".dat".
        String resourceName = StringUtils.concat(new String[]{licensePath, reversedSegment, ".dat"});
        return resourceName;
    }

    private static InputStream bufferStream(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            StreamCipher.decrypt(is, bos, resourceKey);
        } catch (Exception ignored) {
            // Any decryption failure becomes null, which loadSerialNumbers reports as a missing
            // resource.
            return null;
        }

        return new ByteArrayInputStream(bos.toByteArray());
    }
}
