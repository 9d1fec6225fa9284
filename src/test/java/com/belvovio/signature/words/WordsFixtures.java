package com.belvovio.signature.words;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.options.sign.SignOptions;

import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;

/** Inputs the word-processing tests make: documents written by Apache POI, a picture, a PKCS#12 store. */
final class WordsFixtures {
    static final String CERTIFICATE_PASSWORD = "1234567";

    private WordsFixtures() {
    }

    /** A document of the given count of pages (explicit page breaks), each with a line "Page n". */
    static byte[] document(int pages) throws Exception {
        try (XWPFDocument document = new XWPFDocument()) {
            for (int i = 1; i <= pages; i++) {
                XWPFParagraph paragraph = document.createParagraph();
                paragraph.createRun().setText("Page " + i);
                if (i < pages) {
                    paragraph.createRun().addBreak(BreakType.PAGE);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.write(out);
            return out.toByteArray();
        }
    }

    /** A document of two pages: the evaluation mode processes at most two pages. */
    static byte[] document() throws Exception {
        return document(2);
    }

    /** The document encrypted with a password (Office agile encryption, made with Apache POI). */
    static byte[] encrypted(byte[] document, String password) throws Exception {
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
            encryptor.confirmPassword(password);
            try (OPCPackage opc = OPCPackage.open(new ByteArrayInputStream(document));
                 OutputStream os = encryptor.getDataStream(fs)) {
                opc.save(os);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            fs.writeFilesystem(out);
            return out.toByteArray();
        }
    }

    static Signature open(byte[] document) {
        return new Signature(new ByteArrayInputStream(document));
    }

    /** Signs the document with the options and gives back the signed document. */
    static byte[] sign(byte[] document, SignOptions... options) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SignResult result = open(document).sign(out, java.util.Arrays.asList(options));
        if (result.getFailed().size() > 0 || result.getSucceeded().size() == 0) {
            throw new AssertionError("signing failed: " + result.getFailed().size() + " failed");
        }
        return out.toByteArray();
    }

    /** A small PNG picture. */
    static byte[] picture() throws Exception {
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

    /**
     * A PKCS#12 file with a self-signed RSA certificate and its key, under a named alias as keytool
     * and openssl make it.
     */
    static Path certificate(Path dir) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Words Test Signer, O=Tests");
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 86_400_000L),
                new Date(now + 365L * 86_400_000L), name, pair.getPublic());
        X509Certificate certificate = new JcaX509CertificateConverter()
                .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("signer", pair.getPrivate(), CERTIFICATE_PASSWORD.toCharArray(), new Certificate[]{certificate});
        Path file = dir.resolve("signer.pfx");
        try (OutputStream out = Files.newOutputStream(file)) {
            store.store(out, CERTIFICATE_PASSWORD.toCharArray());
        }
        return file;
    }

    /** The XML of the document's body as Apache POI reads it (text boxes and content controls included). */
    static String bodyXml(byte[] document) throws Exception {
        try (XWPFDocument d = new XWPFDocument(new ByteArrayInputStream(document))) {
            return d.getDocument().xmlText();
        }
    }

    static <T> T first(List<T> list) {
        if (list.isEmpty()) {
            throw new AssertionError("nothing found");
        }
        return list.get(0);
    }
}
