/*
 * Builds every input the spreadsheet tests use, all in memory. write fills a given POI workbook
 * with two sheets of 10 by 5 text cells and serialises it; xlsx and xls only choose the workbook
 * class. encryptedXlsx wraps fresh xlsx bytes in an encrypted POIFS container. png draws a solid
 * image, and pkcs12 makes a new RSA key with a self-signed certificate. Every call builds new
 * bytes, and pkcs12 creates a new key each time, so tests share no fixture state.
 */
package com.belvovio.signature.spreadsheet;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.crypt.EncryptionInfo;
import org.apache.poi.poifs.crypt.EncryptionMode;
import org.apache.poi.poifs.crypt.Encryptor;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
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

import javax.imageio.ImageIO;

/** The inputs of the spreadsheet tests, made with Apache POI, javax.imageio and BouncyCastle. */
final class SpreadsheetInputs {
    /**
     * One password protects both the key entry and the whole PKCS#12 store. Tests pass it through
     * DigitalSignOptions.setPassword.
     */
    static final String CERTIFICATE_PASSWORD = "1234";

    /**
     * A private constructor, so the class is used only through its static methods.
     */
    private SpreadsheetInputs() {
    }

    /** A workbook of two sheets of ten rows and five columns of text (within the trial limit of two pages). */
    static byte[] xlsx() throws Exception {
        return write(new XSSFWorkbook());
    }

    /** The same workbook in the binary (.xls) format. */
    static byte[] xls() throws Exception {
        return write(new HSSFWorkbook());
    }

    private static byte[] write(Workbook workbook) throws Exception {
        // try-with-resources closes the workbook it was given, so callers must pass a new one.
        // Both xlsx and xls do.
        try (Workbook wb = workbook) {
            for (int s = 0; s < 2; s++) {
                // Sheets are named Sheet1 and Sheet2. The two sheets are why the tests see two
                // pages.
                Sheet sheet = wb.createSheet("Sheet" + (s + 1));
                for (int r = 0; r < 10; r++) {
                    Row row = sheet.createRow(r);
                    for (int c = 0; c < 5; c++) {
                        // Each cell holds its coordinates, e.g. row 3, column 4 gives "R3C4".
                        row.createCell(c).setCellValue("R" + r + "C" + c);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The workbook is written to memory inside the try block, before closing releases it.
            wb.write(out);
            return out.toByteArray();
        }
    }

    /** The workbook encrypted with the password (agile encryption, as Office writes it). */
    static byte[] encryptedXlsx(String password) throws Exception {
        try (POIFSFileSystem fs = new POIFSFileSystem()) {
            // confirmPassword sets the key before getDataStream, so the stream encrypts with that
            // password.
            Encryptor encryptor = new EncryptionInfo(EncryptionMode.agile).getEncryptor();
            encryptor.confirmPassword(password);
            // The inner try closes the encrypting stream before writeFilesystem runs, so the
            // encrypted package is complete when the container is saved.
            try (OutputStream os = encryptor.getDataStream(fs)) {
                os.write(xlsx());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The result is an OLE2 container, which is why the password test expects its first
            // byte to be 0xD0.
            fs.writeFilesystem(out);
            return out.toByteArray();
        }
    }

    /** A small blue PNG image. */
    static byte[] png() throws Exception {
        // The image is 80 by 40 pixels, filled edge to edge with one colour.
        BufferedImage image = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, 80, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A PKCS#12 store (password CERTIFICATE_PASSWORD) with an RSA key and its self-signed certificate. */
    static byte[] pkcs12() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Spreadsheet Test Signer, O=Test");
        // now serves as the serial number and anchors the validity window. It runs from 86400000
        // ms (one day) before creation to 365 days after, so the certificate is already valid when
        // created.
        long now = System.currentTimeMillis();
        // Issuer and subject are the same name, and the certificate is signed with its own private
        // key, so it is self-signed.
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 86400000L),
                        new Date(now + 365L * 86400000L), name, pair.getPublic())
                        .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore store = KeyStore.getInstance("PKCS12");
        // load(null, null) initialises an empty store, which must happen before setKeyEntry.
        store.load(null, null);
        // The key is stored under the alias "signer" with a chain of just its own certificate.
        store.setKeyEntry("signer", pair.getPrivate(), CERTIFICATE_PASSWORD.toCharArray(), new Certificate[]{certificate});
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, CERTIFICATE_PASSWORD.toCharArray());
        return out.toByteArray();
    }

    /** Writes the bytes to a file of the folder and gives its path. */
    static String file(Path dir, String name, byte[] data) throws Exception {
        // Files.write creates or replaces the file. The path comes back as a String for the
        // Signature(String) constructor.
        return Files.write(dir.resolve(name), data).toString();
    }
}
