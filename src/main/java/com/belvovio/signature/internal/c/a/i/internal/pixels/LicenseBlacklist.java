/*
 * Reports whether a license version is on a list of serial numbers loaded from an encrypted
 * classpath resource. isBlacklisted triggers the synchronized loadBlacklist, which builds the
 * resource path from the products' shared first segment and decrypts the resource in memory with
 * key. It then parses the XML, checks the Data element against its Signature, and collects every
 * SN text. Status values: 0 means loaded and not listed, 1 means listed, 5 means the data could
 * not be read or verified.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.License;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.i.internal.ToolMethod;
import com.belvovio.signature.internal.c.a.i.internal.crypto.LicenseCipher;
import com.belvovio.signature.internal.array.StringFormatter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class LicenseBlacklist implements LicenseChecker {
    /**
     * Null until a load verifies successfully. Once set it is never reloaded, so later calls
     * return 0 at once whatever products they pass.
     */
    private static ArrayList<String> blacklist = null;
    static byte[] key = ByteTables.table[0];

    private static synchronized int loadBlacklist(String[] products) {
        if (blacklist != null) return 0;
        // Problems up to the try block throw to the caller. Parse failures and a failed signature
        // check inside it return 5 instead.
        if (products == null) {
            throw new InvalidOperationException("Product list is not ready");
        }
        String resourcePath = buildResourcePath(products);
        InputStream firstStream = License.class.getResourceAsStream(resourcePath);
        if (firstStream == null) {
            throw new InvalidOperationException("Cannot find black listed licenses resource. Please report this error to Acme.");
        }
        InputStream wrappedStream = copyStream(firstStream);
        if (wrappedStream == null) {
            throw new InvalidOperationException("Cannot find black listed licenses resource. Please report this error to Acme.");
        }
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            // Entity references stay unexpanded. A parser that rejects either access attribute
            // throws IllegalArgumentException, which is ignored so parsing proceeds.
            docFactory.setExpandEntityReferences(false);
            try {
                docFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            } catch (IllegalArgumentException iae) {
            }
            try {
                docFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
            } catch (IllegalArgumentException iae) {
            }

            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document document = docBuilder.parse(wrappedStream);
            Element rootElement = document.getDocumentElement();
            if (rootElement == null) {
                throw new InvalidOperationException("Cannot find black listed licenses resource. Please report this error to Acme.");
            }
            Element dataElement = XmlLicenseLoader.findElement(rootElement, "Data");
            if (dataElement == null) {
                throw new InvalidOperationException("Cannot find black listed licenses resource. Please report this error to Acme.");
            }
            Element signatureElement = XmlLicenseLoader.findElement(rootElement, "Signature");
            // A missing or failing Signature returns 5 with the list still null, so the next call
            // tries the load again.
            if (signatureElement != null && XmlLicenseLoader.verifyProductSignature(dataElement, signatureElement, products)) {
                blacklist = new ArrayList<String>();
                NodeList nodes = dataElement.getElementsByTagName("SN");
                if (nodes == null) {
                    throw new InvalidOperationException("Cannot find black listed licenses resource. Please report this error to Acme.");
                }
                for (int i = 0, count = nodes.getLength(); i < count; i++) {
                    // Each SN element contributes the value of its first child node, its text.
                    blacklist.add(nodes.item(i).getFirstChild().getNodeValue());
                }
                return 0;
            }
            return 5;
        } catch (Exception ex) {
            return 5;
        } finally {
            try {
                wrappedStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The base path comes from the package holding ToolMethod, with dots turned into slashes, e.g.
     * package a.b gives "/a/b/". Every product must share the same first segment, and an empty
     * products array leaves corporation null and throws. The file name is that segment passed
     * through swapHalves, plus ".dat".
     */
    private static String buildResourcePath(String[] products) {
        Class<?> toolClass = ToolMethod.class;
        String namespace = toolClass.getPackage().getName();
        String basePath = "/" + namespace.replace('.', '/') + "/";
        String corporation = null;
        for (String product : products) {
            String prefix = ResourceUtils.getFirstSegment(product);
            if (!StringFormatter.isNullOrEmpty(corporation) && !StringFormatter.areEqual(prefix, corporation)) {
                throw new InvalidOperationException("Unexpected corporate entity");
            }
            corporation = prefix;
        }
        if (corporation == null || corporation.isEmpty()) {
            throw new InvalidOperationException("Unexpected corporate entity");
        }
        String transformed = ResourceUtils.swapHalves(corporation);
        return StringFormatter.concat(new String[]{basePath, transformed, ".dat"});
    }

    // Decrypts the resource into memory; returns null when decryption fails.
    private static InputStream copyStream(InputStream input) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            LicenseCipher.decrypt(input, output, key);
        } catch (Exception ex) {
            return null;
        }
        return new ByteArrayInputStream(output.toByteArray());
    }

    @Override
    public int isBlacklisted(LicenseInfo.VersionInfo versionInfo) {
        int status = loadBlacklist(versionInfo.aliases);
        if (status != 0)
            return status;
        return blacklist.contains(versionInfo.version)
                ? 1
                : 0;
    }
}
