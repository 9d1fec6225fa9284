// Stand-in for the word-processing engine's DigitalSignatureUtil (internal.layout5): XML digital signatures of OOXML packages with Apache POI (poifs.crypt.dsig, on xmlsec and BouncyCastle).
package com.belvovio.signature.internal.layout5;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackagePartName;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.openxml4j.opc.PackageRelationshipTypes;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.poifs.crypt.dsig.SignatureConfig;
import org.apache.poi.poifs.crypt.dsig.SignatureInfo;
import org.apache.poi.poifs.crypt.dsig.SignaturePart;
import org.w3c.dom.Element;

import javax.xml.datatype.DatatypeFactory;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Signs OOXML documents (XML-DSig with XAdES, as Office writes them), reads their signatures and
 * removes them. An encrypted document is decrypted with SignOptions' password, signed and
 * encrypted again with the same password.
 */
public final class DigitalSignatureUtil {
    private static final String SIGNATURE_LINE_NS = WordXml.O;

    private DigitalSignatureUtil() {
    }

    /**
     * Adds a signature made with the holder's key and certificate chain to the document read from
     * srcStream and writes the signed document to dstStream. Signatures already there are kept.
     * With a signature line id the signature signs that line (and the picture of the handwritten
     * signature, when given, is what the line shows once signed).
     */
    public static void sign(InputStream srcStream, OutputStream dstStream, CertificateHolder certHolder, SignOptions signOptions) throws Exception {
        if (certHolder == null || certHolder.getPrivateKey() == null) {
            throw new IllegalArgumentException("The certificate holder has no private key to sign with.");
        }
        SignOptions options = signOptions != null ? signOptions : new SignOptions();
        byte[] data = Document.readAll(srcStream);
        boolean encrypted = DocumentCrypto.isEncryptedPackage(data);
        byte[] packageBytes = encrypted ? DocumentCrypto.decrypt(data, options.getDecryptionPassword()) : data;
        if (!DocumentCrypto.isZip(packageBytes)) {
            throw new com.belvovio.signature.internal.c.a.ms.System.NotSupportedException("Only Office Open XML documents can be signed.");
        }
        byte[] signed;
        OPCPackage pkg = OPCPackage.open(new ByteArrayInputStream(packageBytes));
        try {
            SignatureConfig config = new SignatureConfig();
            config.setKey(certHolder.getPrivateKey());
            config.setSigningCertificateChain(new ArrayList<X509Certificate>(certHolder.getCertificateChain()));
            config.setExecutionTime(options.getSignTime() != null ? options.getSignTime() : new Date());
            config.setSignatureDescription(options.getComments() != null ? options.getComments() : "");
            config.setAllowMultipleSignatures(true);
            if (options.getSignatureLineId() != null) {
                bindSignatureLine(pkg, config, options.getSignatureLineId(), options.getSignatureLineImage());
            }
            SignatureInfo info = new SignatureInfo();
            info.setSignatureConfig(config);
            info.setOpcPackage(pkg);
            info.confirmSignature();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            pkg.save(out);
            signed = out.toByteArray();
        } finally {
            pkg.revert();
        }
        if (encrypted) {
            signed = DocumentCrypto.encrypt(signed, options.getDecryptionPassword());
        }
        dstStream.write(signed);
        dstStream.flush();
    }

    public static void sign(String srcFileName, String dstFileName, CertificateHolder certHolder, SignOptions signOptions) throws Exception {
        try (InputStream in = new FileInputStream(srcFileName); OutputStream out = new FileOutputStream(dstFileName)) {
            sign(in, out, certHolder, signOptions);
        }
    }

    /** The signatures of an (unencrypted) OOXML document. */
    public static DigitalSignatureCollection loadSignatures(InputStream stream) throws Exception {
        return read(Document.readAll(stream));
    }

    /** Writes the document without its digital signatures. */
    public static void removeAllSignatures(InputStream srcStream, OutputStream dstStream) throws Exception {
        OPCPackage pkg = OPCPackage.open(new ByteArrayInputStream(Document.readAll(srcStream)));
        try {
            List<PackageRelationship> origins = new ArrayList<PackageRelationship>();
            for (PackageRelationship rel : pkg.getRelationshipsByType(PackageRelationshipTypes.DIGITAL_SIGNATURE_ORIGIN)) {
                origins.add(rel);
            }
            for (PackageRelationship rel : origins) {
                PackagePartName originName = PackagingURIHelper.createPartName(rel.getTargetURI());
                PackagePart origin = pkg.getPart(originName);
                if (origin != null) {
                    List<PackagePartName> signatures = new ArrayList<PackagePartName>();
                    for (PackageRelationship sig : origin.getRelationshipsByType(PackageRelationshipTypes.DIGITAL_SIGNATURE)) {
                        signatures.add(PackagingURIHelper.createPartName(PackagingURIHelper.resolvePartUri(originName.getURI(), sig.getTargetURI())));
                    }
                    for (PackagePartName name : signatures) {
                        pkg.removePart(name);
                    }
                    pkg.removePart(originName);
                }
                pkg.removeRelationship(rel.getId());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            pkg.save(out);
            dstStream.write(out.toByteArray());
            dstStream.flush();
        } finally {
            pkg.revert();
        }
    }

    /**
     * Binds the signature to a signature line: its setup id, and with a picture of the handwritten
     * signature the pictures POI draws of the signed line (valid and invalid).
     */
    private static void bindSignatureLine(OPCPackage pkg, SignatureConfig config, UUID lineId, byte[] image) throws Exception {
        ClassID setupId = new ClassID("{" + lineId.toString().toUpperCase(Locale.ROOT) + "}");
        config.setSignatureImageSetupId(setupId);
        if (image == null || image.length == 0) {
            return;
        }
        SignatureLineImage line = new SignatureLineImage();
        line.setSetupId(setupId);
        Element found = findSignatureLine(pkg, lineId);
        if (found != null) {
            line.setSuggestedSigner(emptyToNull(WordXml.attr(found, SIGNATURE_LINE_NS, "suggestedsigner")));
            line.setSuggestedSigner2(emptyToNull(WordXml.attr(found, SIGNATURE_LINE_NS, "suggestedsigner2")));
            line.setSuggestedSignerEmail(emptyToNull(WordXml.attr(found, SIGNATURE_LINE_NS, "suggestedsigneremail")));
        }
        line.setPlainSignature(image);
        line.updateSignatureConfig(config);
    }

    private static Element findSignatureLine(OPCPackage pkg, UUID lineId) {
        try {
            for (PackageRelationship rel : pkg.getRelationshipsByType(PackageRelationshipTypes.CORE_DOCUMENT)) {
                PackagePart main = pkg.getPart(PackagingURIHelper.createPartName(rel.getTargetURI()));
                if (main == null) {
                    continue;
                }
                org.w3c.dom.Document xml;
                try (InputStream in = main.getInputStream()) {
                    xml = WordXml.parseDocument(in);
                }
                for (Element line : WordXml.descendants(xml.getDocumentElement(), WordXml.O, "signatureline")) {
                    if (lineId.equals(Document.parseId(line.getAttribute("id")))) {
                        return line;
                    }
                }
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }

    private static String emptyToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    /** The signatures of a package, each validated; an unreadable package has none. */
    static DigitalSignatureCollection read(byte[] packageBytes) {
        List<DigitalSignature> list = new ArrayList<DigitalSignature>();
        if (packageBytes == null || !DocumentCrypto.isZip(packageBytes)) {
            return new DigitalSignatureCollection(list);
        }
        OPCPackage pkg = null;
        try {
            pkg = OPCPackage.open(new ByteArrayInputStream(packageBytes));
            SignatureInfo info = new SignatureInfo();
            info.setSignatureConfig(new SignatureConfig());
            info.setOpcPackage(pkg);
            for (SignaturePart part : info.getSignatureParts()) {
                boolean valid;
                try {
                    valid = part.validate();
                } catch (Exception ex) {
                    valid = false;
                }
                String comments = "";
                Date time = null;
                try (InputStream in = part.getPackagePart().getInputStream()) {
                    Element root = WordXml.parseDocument(in).getDocumentElement();
                    Element c = byLocalName(root, "SignatureComments");
                    if (c != null) {
                        comments = WordXml.text(c);
                    }
                    Element signatureTime = byLocalName(root, "SignatureTime");
                    Element value = signatureTime == null ? null : byLocalName(signatureTime, "Value");
                    if (value == null) {
                        value = byLocalName(root, "SigningTime");
                    }
                    if (value != null) {
                        time = parseTime(WordXml.text(value));
                    }
                } catch (Exception ex) {
                    // comments and time stay unknown
                }
                X509Certificate signer = null;
                List<X509Certificate> chain = new ArrayList<X509Certificate>();
                try {
                    signer = part.getSigner();
                    chain.addAll(part.getCertChain());
                } catch (Exception ex) {
                    // no certificate in the signature
                }
                list.add(new DigitalSignature(valid, time != null ? time : new Date(0), comments,
                        signer == null ? null : new CertificateHolder(signer, null, chain)));
            }
        } catch (Exception ex) {
            // a package that cannot be read has no signatures the stand-in can show
        } finally {
            if (pkg != null) {
                pkg.revert();
            }
        }
        return new DigitalSignatureCollection(list);
    }

    private static Element byLocalName(Element e, String local) {
        for (Element c : WordXml.children(e)) {
            if (local.equals(c.getLocalName())) {
                return c;
            }
            Element d = byLocalName(c, local);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    private static Date parseTime(String text) {
        try {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(text.trim()).toGregorianCalendar().getTime();
        } catch (Exception ex) {
            return null;
        }
    }
}
