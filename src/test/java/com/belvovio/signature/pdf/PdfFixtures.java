/*
 * Builds every PDF test input in memory: a two-page PDF drawn with PDFBox, variants of it with a
 * form field or with encryption, a small PNG, and a PKCS#12 key store with a fresh self-signed
 * certificate. The two PDF variants load the plain document's bytes and change them, and save
 * turns any open PDDocument into bytes. open wraps bytes in a Signature. checkSignatures reads
 * signed output back and checks each CMS signature with BouncyCastle, so tests can confirm digital
 * signatures by a second route.
 */
package com.belvovio.signature.pdf;

import com.belvovio.signature.Signature;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.digitalsignature.PDSignature;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Inputs the PDF tests make with PDFBox and BouncyCastle: documents, a picture, a PKCS#12 store. */
final class PdfFixtures {
    /**
     * Tests pass this password to DigitalSignOptions; it must match the password that
     * certificate() uses for both the key entry and the store.
     */
    static final String CERTIFICATE_PASSWORD = "1234567";
    /**
     * User password of encryptedDocument; PdfPasswordTest opens with it, with a wrong one, or with
     * none.
     */
    static final String DOCUMENT_PASSWORD = "secret";

    /**
     * A private constructor, so the class holds only static helpers and is never instantiated.
     */
    private PdfFixtures() {
    }

    /**
     * A document of two pages (the evaluation mode processes at most two): an A4 page and a
     * Letter page, each with the line "Page n".
     */
    static byte[] document() throws Exception {
        // Try-with-resources closes the document after save has copied it into a byte array.
        try (PDDocument document = new PDDocument()) {
            // Two different sizes let tests tell the pages apart by width and height, in the
            // document info as well as in preview images.
            PDRectangle[] sizes = {PDRectangle.A4, PDRectangle.LETTER};
            for (int i = 0; i < sizes.length; i++) {
                PDPage page = new PDPage(sizes[i]);
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    // A standard-14 font, so PDFBox needs no font file to draw the text.
                    content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 14);
                    // The offset is in points from the lower-left corner: 72 points (one inch) in
                    // and 700 up.
                    content.newLineAtOffset(72, 700);
                    content.showText("Page " + (i + 1));
                    content.endText();
                }
            }
            // Saved inside the try block, while the document is still open.
            return save(document);
        }
    }

    /** The two-page document with a text form field "Name" on page 1. */
    static byte[] documentWithTextField() throws Exception {
        // Starts from the plain document's bytes, so both pages keep their sizes and text.
        try (PDDocument document = Loader.loadPDF(document())) {
            PDAcroForm form = new PDAcroForm(document);
            // An empty resource dictionary is set as the form's default resources before the form
            // is attached to the catalog.
            form.setDefaultResources(new PDResources());
            document.getDocumentCatalog().setAcroForm(form);
            PDTextField field = new PDTextField(form);
            field.setPartialName("Name");
            form.getFields().add(field);
            // A new PDTextField comes with one widget. It is given a 200 by 20 point rectangle at
            // (72, 500) on page 1 and is also added to that page's annotation list, because
            // setPage does not add it there.
            PDAnnotationWidget widget = field.getWidgets().get(0);
            widget.setRectangle(new PDRectangle(72, 500, 200, 20));
            widget.setPage(document.getPage(0));
            document.getPage(0).getAnnotations().add(widget);
            return save(document);
        }
    }

    /** The two-page document encrypted with the user password DOCUMENT_PASSWORD. */
    static byte[] encryptedDocument() throws Exception {
        try (PDDocument document = Loader.loadPDF(document())) {
            // The owner password is a fixed string that no test uses. Tests open only with the
            // user password, and AccessPermission is passed as newly constructed.
            StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", DOCUMENT_PASSWORD, new AccessPermission());
            // The key length in bits for PDFBox's standard security handler.
            policy.setEncryptionKeyLength(128);
            document.protect(policy);
            return save(document);
        }
    }

    /**
     * Writes the whole document into memory and returns the bytes; the caller still owns and
     * closes the document.
     */
    private static byte[] save(PDDocument document) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        document.save(out);
        return out.toByteArray();
    }

    /**
     * Opens from a stream, so the path constructor is used only in tests that write a file
     * themselves.
     */
    static Signature open(byte[] document) {
        return new Signature(new ByteArrayInputStream(document));
    }

    /** A small PNG picture. */
    static byte[] picture() throws Exception {
        // 80 by 40 pixels, the same size PdfSearchTest gives its image options: an orange
        // background with a blue circle, so the picture isn't one flat colour.
        BufferedImage image = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 80, 40);
        g.setColor(Color.BLUE);
        g.fillOval(20, 5, 30, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A PKCS#12 file with a self-signed RSA certificate and its key, protected by CERTIFICATE_PASSWORD. */
    static byte[] certificate() throws Exception {
        // Generates a new 2048-bit RSA key pair on every call, so each key store holds a different
        // key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=PDF Test Signer, O=Tests");
        // Valid from one day before now (86,400,000 ms) until 365 days after, so the certificate
        // is already valid when the tests sign.
        Date from = new Date(System.currentTimeMillis() - 86_400_000L);
        Date to = new Date(System.currentTimeMillis() + 365L * 86_400_000L);
        // Issuer and subject are the same name, which makes the certificate self-signed. The
        // serial number is taken from System.nanoTime.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(System.nanoTime()), from, to, name, keys.getPublic());
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        KeyStore store = KeyStore.getInstance("PKCS12");
        // Loading with a null stream creates an empty store that the key entry can then go into.
        store.load(null, null);
        // The entry's alias is fixed, and the key password is the same as the store password.
        store.setKeyEntry("signer", keys.getPrivate(), CERTIFICATE_PASSWORD.toCharArray(), new Certificate[]{certificate});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, CERTIFICATE_PASSWORD.toCharArray());
        return out.toByteArray();
    }

    /**
     * Checks each digital signature of a PDF with PDFBox and BouncyCastle, independently of the
     * library: the signed bytes of its byte range against its CMS signature (for adbe.pkcs7.sha1,
     * the SHA-1 digest it encapsulates).
     *
     * @return one result per signature, in document order
     */
    static List<Boolean> checkSignatures(byte[] pdf) throws Exception {
        // The list gets one entry per signature dictionary, so an unsigned PDF gives an empty
        // list.
        List<Boolean> results = new ArrayList<Boolean>();
        try (PDDocument document = Loader.loadPDF(pdf)) {
            for (PDSignature signature : document.getSignatureDictionaries()) {
                // Both reads use the raw file bytes: getContents takes out the CMS blob, and
                // getSignedContent joins the two byte-range pieces around it.
                byte[] contents = signature.getContents(pdf);
                byte[] signedBytes = signature.getSignedContent(pdf);
                // With adbe.pkcs7.sha1 the CMS object carries the SHA-1 of the signed bytes as its
                // own content. Other subfilters are detached, so the signed bytes are given as
                // external content.
                boolean encapsulated = "adbe.pkcs7.sha1".equals(signature.getSubFilter());
                CMSSignedData cms = encapsulated ? new CMSSignedData(contents)
                        : new CMSSignedData(new CMSProcessableByteArray(signedBytes), contents);
                // Detached signatures skip the digest comparison and depend only on signer.verify.
                boolean valid = !encapsulated || Arrays.equals((byte[]) cms.getSignedContent().getContent(),
                        MessageDigest.getInstance("SHA-1").digest(signedBytes));
                // Only the first signer of each CMS structure is checked, and its certificate must
                // be embedded and found by signer identifier; if it is missing, next() throws and
                // the test errors instead of recording false.
                SignerInformation signer = cms.getSignerInfos().getSigners().iterator().next();
                @SuppressWarnings("unchecked")
                X509CertificateHolder holder = (X509CertificateHolder) cms.getCertificates().getMatches(signer.getSID()).iterator().next();
                try {
                    // The &= keeps a failed digest comparison false even when the CMS signature
                    // itself verifies.
                    valid &= signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(holder));
                } catch (Exception e) {
                    // Any verification error counts as invalid, so the list holds false and the
                    // exception does not escape.
                    valid = false;
                }
                results.add(valid);
            }
        }
        return results;
    }
}
