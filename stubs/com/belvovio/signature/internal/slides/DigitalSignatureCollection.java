// Stand-in for the embedded presentation engine's digital signature collection (internal.slides): the XML
// digital signatures of the package, read, made and removed with Apache POI's
// org.apache.poi.poifs.crypt.dsig (SignatureInfo over xmlsec, with BouncyCastle on the class path).
package com.belvovio.signature.internal.slides;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagePartName;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.openxml4j.opc.PackageRelationshipTypes;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.poifs.crypt.dsig.SignatureConfig;
import org.apache.poi.poifs.crypt.dsig.SignatureInfo;
import org.apache.poi.poifs.crypt.dsig.SignaturePart;
import org.w3c.dom.Node;

import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The digital signatures of a presentation. Those the file holds are read (and verified) when
 * the collection is made; added ones are made each time the presentation is saved as Office Open
 * XML, after any change, so they cover what is saved.
 */
public class DigitalSignatureCollection implements IDigitalSignatureCollection {
    private final List<DigitalSignature> signatures = new ArrayList<DigitalSignature>();
    private final Set<String> removedParts = new HashSet<String>();

    DigitalSignatureCollection(OPCPackage pkg) {
        read(pkg);
    }

    private void read(OPCPackage pkg) {
        if (pkg.getRelationshipsByType(PackageRelationshipTypes.DIGITAL_SIGNATURE_ORIGIN).isEmpty()) {
            return;
        }
        SignatureConfig config = new SignatureConfig();
        // xmlsec's secure validation allows 30 references a manifest; a presentation signs one
        // part each, and its layouts alone are more than that.
        config.setSecureValidation(false);
        SignatureInfo info = new SignatureInfo();
        info.setSignatureConfig(config);
        info.setOpcPackage(pkg);
        for (SignaturePart part : info.getSignatureParts()) {
            boolean valid;
            try {
                valid = part.validate();
            } catch (RuntimeException e) {
                valid = false;
            }
            String comments = null;
            Date signTime = null;
            try {
                Node root = part.getSignatureDocument().getDomNode();
                comments = textOf(root, "SignatureComments");
                signTime = parseTime(valueOfSignatureTime(root));
            } catch (Exception e) {
                // The signature XML cannot be read: no comments and no time.
            }
            if (signTime == null) {
                // No time in the signature: the runtime's minimum date, as for unset dates.
                signTime = com.belvovio.signature.internal.c.a.ms.System.DateTime.toJava(com.belvovio.signature.internal.c.a.ms.System.DateTime.MinValue);
            }
            signatures.add(new DigitalSignature(part.getSigner(), part.getPackagePart().getPartName().getName(), comments, signTime, valid));
        }
    }

    /** The first element of the local name, depth first. */
    private static Node find(Node node, String localName) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            if (localName.equals(child.getLocalName())) {
                return child;
            }
            Node found = find(child, localName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the element (XmlBeans' DOM has no getTextContent). */
    private static String text(Node node) {
        StringBuilder text = new StringBuilder();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(child.getNodeValue());
            } else if (child.getNodeType() == Node.ELEMENT_NODE) {
                text.append(text(child));
            }
        }
        return text.toString();
    }

    private static String textOf(Node root, String localName) {
        Node node = find(root, localName);
        return node != null ? text(node) : null;
    }

    /** The mdssi:SignatureTime/mdssi:Value, else the XAdES SigningTime. */
    private static String valueOfSignatureTime(Node root) {
        Node time = find(root, "SignatureTime");
        if (time != null) {
            Node value = find(time, "Value");
            if (value != null) {
                return text(value);
            }
        }
        return textOf(root, "SigningTime");
    }

    private static Date parseTime(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Date.from(OffsetDateTime.parse(text.trim()).toInstant());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    @Override
    public void add(IDigitalSignature digitalSignature) {
        if (!(digitalSignature instanceof DigitalSignature)) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentException("The signature was not made by this engine.");
        }
        DigitalSignature signature = (DigitalSignature) digitalSignature;
        if (signature.getPrivateKey() == null) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentException("The signature has no private key to sign with.");
        }
        signatures.add(signature);
    }

    @Override
    public void remove(IDigitalSignature digitalSignature) {
        if (signatures.remove(digitalSignature)) {
            String partName = ((DigitalSignature) digitalSignature).getPartName();
            if (partName != null) {
                removedParts.add(partName);
            }
        }
    }

    @Override
    public void clear() {
        for (DigitalSignature signature : new ArrayList<DigitalSignature>(signatures)) {
            remove(signature);
        }
    }

    @Override
    public Iterator<IDigitalSignature> iterator() {
        return new ArrayList<IDigitalSignature>(signatures).iterator();
    }

    /** Whether saving has to touch the package's signatures. */
    boolean hasChanges() {
        if (!removedParts.isEmpty()) {
            return true;
        }
        for (DigitalSignature signature : signatures) {
            if (signature.getPrivateKey() != null) {
                return true;
            }
        }
        return false;
    }

    /** Takes the removed signatures out of the package and makes the added ones. */
    void applyTo(OPCPackage pkg) throws Exception {
        removeParts(pkg);
        for (DigitalSignature signature : signatures) {
            if (signature.getPrivateKey() == null) {
                continue;
            }
            Date now = new Date();
            SignatureConfig config = new SignatureConfig();
            config.setKey(signature.getPrivateKey());
            config.setSigningCertificateChain(signature.getCertificateChain());
            config.setExecutionTime(now);
            config.setSignatureDescription(signature.getComments());
            config.setAllowMultipleSignatures(true);
            SignatureInfo info = new SignatureInfo();
            info.setSignatureConfig(config);
            info.setOpcPackage(pkg);
            info.confirmSignature();
            signature.setSignTime(now);
            signature.setValid(true);
        }
    }

    private void removeParts(OPCPackage pkg) throws Exception {
        if (removedParts.isEmpty()) {
            return;
        }
        List<PackageRelationship> origins = new ArrayList<PackageRelationship>();
        for (PackageRelationship originRel : pkg.getRelationshipsByType(PackageRelationshipTypes.DIGITAL_SIGNATURE_ORIGIN)) {
            origins.add(originRel);
        }
        for (PackageRelationship originRel : origins) {
            PackagePart origin = pkg.getPart(originRel);
            if (origin == null) {
                continue;
            }
            List<PackageRelationship> rels = new ArrayList<PackageRelationship>();
            for (PackageRelationship rel : origin.getRelationshipsByType(PackageRelationshipTypes.DIGITAL_SIGNATURE)) {
                rels.add(rel);
            }
            for (PackageRelationship rel : rels) {
                PackagePartName target = PackagingURIHelper.createPartName(PackagingURIHelper.resolvePartUri(origin.getPartName().getURI(), rel.getTargetURI()));
                if (removedParts.contains(target.getName())) {
                    origin.removeRelationship(rel.getId());
                    pkg.removePart(target);
                }
            }
            if (origin.getRelationshipsByType(PackageRelationshipTypes.DIGITAL_SIGNATURE).isEmpty()) {
                pkg.removeRelationship(originRel.getId());
                pkg.removePart(origin);
            }
        }
    }
}
