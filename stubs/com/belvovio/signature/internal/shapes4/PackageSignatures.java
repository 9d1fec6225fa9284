// Helper of the spreadsheet engine stand-in (not an engine class): the XML digital signatures of an
// Office Open XML package — read and verified, made, and removed — with Apache POI's
// org.apache.poi.poifs.crypt.dsig (xmlsec and BouncyCastle bcpkix on the class path).
package com.belvovio.signature.internal.shapes4;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.openxml4j.opc.PackageRelationshipTypes;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.poifs.crypt.dsig.SignatureConfig;
import org.apache.poi.poifs.crypt.dsig.SignatureInfo;
import org.apache.poi.poifs.crypt.dsig.SignaturePart;
import org.apache.poi.poifs.crypt.dsig.facets.KeyInfoSignatureFacet;
import org.apache.poi.poifs.crypt.dsig.facets.OOXMLSignatureFacet;
import org.apache.poi.poifs.crypt.dsig.facets.SignatureFacet;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

final class PackageSignatures {
    private static final String DIGSIG_NS = "http://schemas.microsoft.com/office/2006/digsig";
    private static final String MDSSI_NS = "http://schemas.openxmlformats.org/package/2006/digital-signature";
    private static final String XADES_NS = "http://uri.etsi.org/01903/v1.3.2#";

    private PackageSignatures() {
    }

    /** The signatures of the package, each verified. */
    static List<DigitalSignature> read(byte[] packageData) {
        List<DigitalSignature> result = new ArrayList<DigitalSignature>();
        try (OPCPackage pkg = OPCPackage.open(new ByteArrayInputStream(packageData))) {
            SignatureInfo info = new SignatureInfo();
            info.setSignatureConfig(new SignatureConfig());
            info.setOpcPackage(pkg);
            for (SignaturePart part : info.getSignatureParts()) {
                boolean valid;
                try {
                    valid = part.validate();
                } catch (RuntimeException ex) {
                    valid = false;
                }
                String comments = null;
                Date time = null;
                int xades = 0;
                try {
                    Node document = part.getSignatureDocument().getDomNode();
                    Element root = document instanceof org.w3c.dom.Document
                            ? ((org.w3c.dom.Document) document).getDocumentElement() : (Element) document;
                    comments = text(root, DIGSIG_NS, "SignatureComments");
                    time = parseTime(firstChildText(root, MDSSI_NS, "SignatureTime", "Value"));
                    if (time == null) {
                        time = parseTime(text(root, XADES_NS, "SigningTime"));
                    }
                    xades = root.getElementsByTagNameNS(XADES_NS, "QualifyingProperties").getLength() > 0 ? 1 : 0;
                } catch (Exception ignored) {
                    // an unreadable signature part stays without comments and time
                }
                result.add(new DigitalSignature(part.getSigner(), comments,
                        time == null ? null : new DateTime(time), valid, xades));
            }
        } catch (Exception ex) {
            throw new CellsException("The digital signatures of the workbook cannot be read: " + ex.getMessage(), ex);
        }
        return result;
    }

    /** Signs the package with the signature's key, comments and sign time. */
    static byte[] sign(byte[] packageData, DigitalSignature signature) {
        SignatureConfig config = new SignatureConfig();
        config.setKey(signature.getKey());
        config.setSigningCertificateChain(signature.getChain());
        config.setExecutionTime(signature.getSignTime().toDate());
        config.setAllowMultipleSignatures(true);
        if (signature.getComments() != null) {
            config.setSignatureDescription(signature.getComments());
        }
        if (signature.getXAdESType() == 0) {
            config.setSignatureFacets(new ArrayList<SignatureFacet>(Arrays.asList(
                    new OOXMLSignatureFacet(), new KeyInfoSignatureFacet())));
        }
        try (OPCPackage pkg = OPCPackage.open(new ByteArrayInputStream(packageData))) {
            SignatureInfo info = new SignatureInfo();
            info.setSignatureConfig(config);
            info.setOpcPackage(pkg);
            info.confirmSignature();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            pkg.save(out);
            signature.setValid(true);
            return out.toByteArray();
        } catch (Exception ex) {
            throw new CellsException("The workbook cannot be signed: " + ex.getMessage(), ex);
        }
    }

    /** The package without its digital signatures (origin part, signature parts, relationship). */
    static byte[] strip(byte[] packageData) {
        try (OPCPackage pkg = OPCPackage.open(new ByteArrayInputStream(packageData))) {
            boolean changed = false;
            for (PackageRelationship origin : new ArrayList<PackageRelationship>(
                    toList(pkg.getRelationshipsByType(PackageRelationshipTypes.DIGITAL_SIGNATURE_ORIGIN)))) {
                PackagePart originPart = pkg.getPart(origin);
                if (originPart != null) {
                    for (PackageRelationship signature : toList(originPart.getRelationshipsByType(PackageRelationshipTypes.DIGITAL_SIGNATURE))) {
                        PackagePart signaturePart = originPart.getRelatedPart(signature);
                        if (signaturePart != null) {
                            for (PackageRelationship certificate : toList(signaturePart.getRelationshipsByType(
                                    PackageRelationshipTypes.DIGITAL_SIGNATURE_CERTIFICATE))) {
                                pkg.removePart(PackagingURIHelper.createPartName(
                                        PackagingURIHelper.resolvePartUri(signaturePart.getPartName().getURI(), certificate.getTargetURI())));
                            }
                            pkg.removePart(signaturePart);
                        }
                    }
                    pkg.removePart(originPart);
                }
                pkg.removeRelationship(origin.getId());
                changed = true;
            }
            if (!changed) {
                return packageData;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            pkg.save(out);
            return out.toByteArray();
        } catch (Exception ex) {
            throw new CellsException("The digital signatures of the workbook cannot be removed: " + ex.getMessage(), ex);
        }
    }

    private static List<PackageRelationship> toList(Iterable<PackageRelationship> relationships) {
        List<PackageRelationship> result = new ArrayList<PackageRelationship>();
        for (PackageRelationship relationship : relationships) {
            result.add(relationship);
        }
        return result;
    }

    private static String text(Element root, String namespace, String name) {
        NodeList nodes = root.getElementsByTagNameNS(namespace, name);
        return nodes.getLength() == 0 ? null : textOf(nodes.item(0));
    }

    /** The text of a node (the XMLBeans DOM has no getTextContent). */
    private static String textOf(Node node) {
        StringBuilder text = new StringBuilder();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(child.getNodeValue());
            } else if (child.getNodeType() == Node.ELEMENT_NODE) {
                text.append(textOf(child));
            }
        }
        return text.toString();
    }

    private static String firstChildText(Element root, String namespace, String name, String child) {
        NodeList nodes = root.getElementsByTagNameNS(namespace, name);
        if (nodes.getLength() == 0) {
            return null;
        }
        NodeList values = ((Element) nodes.item(0)).getElementsByTagNameNS(namespace, child);
        return values.getLength() == 0 ? null : textOf(values.item(0));
    }

    private static Date parseTime(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return Date.from(OffsetDateTime.parse(value.trim()).toInstant());
        } catch (DateTimeParseException ex) {
            return null;
        }
    }
}
