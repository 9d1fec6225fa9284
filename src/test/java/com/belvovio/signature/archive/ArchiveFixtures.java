package com.belvovio.signature.archive;

import com.belvovio.signature.Signature;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** Inputs the archive tests make: a one-page PDF, a one-slide deck, a one-line .docx, and zip and tar archives of them. */
final class ArchiveFixtures {
    private ArchiveFixtures() {
    }

    /** A PDF of one blank page, written by PDFBox. */
    static byte[] pdf() throws Exception {
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    /** A white PNG picture, large enough for the QR code, written by ImageIO. */
    static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 300, 200);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A deck of one slide with a text box, written by Apache POI. */
    static byte[] deck() throws Exception {
        try (XMLSlideShow show = new XMLSlideShow()) {
            XSLFTextBox box = show.createSlide().createTextBox();
            box.setAnchor(new Rectangle(50, 50, 300, 50));
            box.setText("Slide 1");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            show.write(out);
            return out.toByteArray();
        }
    }

    /** A word-processing document of one line, written by Apache POI. */
    static byte[] docx() throws Exception {
        try (XWPFDocument document = new XWPFDocument()) {
            document.createParagraph().createRun().setText("Page 1");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.write(out);
            return out.toByteArray();
        }
    }

    /**
     * The documents most tests put in an archive: a PDF, a picture and a deck (two in folders). The
     * jobs use QR-code signatures, which every document family signs, searches and verifies.
     */
    static Map<String, byte[]> documents() throws Exception {
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        entries.put("contract.pdf", pdf());
        entries.put("images/photo.png", png());
        entries.put("slides/deck.pptx", deck());
        return entries;
    }

    /** The given count of decks, named deck1.pptx, deck2.pptx, ... */
    static Map<String, byte[]> decks(int count) throws Exception {
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        byte[] deck = deck();
        for (int i = 1; i <= count; i++) {
            entries.put("deck" + i + ".pptx", deck);
        }
        return entries;
    }

    static byte[] zip(Map<String, byte[]> entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(entry.getKey()));
                zip.write(entry.getValue());
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    static byte[] tar(Map<String, byte[]> entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(out)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                TarArchiveEntry tarEntry = new TarArchiveEntry(entry.getKey());
                tarEntry.setSize(entry.getValue().length);
                tar.putArchiveEntry(tarEntry);
                tar.write(entry.getValue());
                tar.closeArchiveEntry();
            }
        }
        return out.toByteArray();
    }

    /** The entries of a zip archive, by name, in archive order. */
    static Map<String, byte[]> unzip(byte[] archive) throws Exception {
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(archive))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                entries.put(entry.getName(), zip.readAllBytes());
            }
        }
        return entries;
    }

    /** The entries of a tar archive, by name, in archive order. */
    static Map<String, byte[]> untar(byte[] archive) throws Exception {
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        try (TarArchiveInputStream tar = new TarArchiveInputStream(new ByteArrayInputStream(archive))) {
            TarArchiveEntry entry;
            while ((entry = tar.getNextEntry()) != null) {
                entries.put(entry.getName(), tar.readAllBytes());
            }
        }
        return entries;
    }

    /** The QR code the tests sign each document with. */
    static QrCodeSignOptions qrCode() {
        QrCodeSignOptions options = new QrCodeSignOptions("Approved");
        options.setLeft(50);
        options.setTop(50);
        options.setWidth(120);
        options.setHeight(120);
        return options;
    }

    static QrCodeVerifyOptions qrCodeVerify() {
        QrCodeVerifyOptions options = new QrCodeVerifyOptions();
        options.setText("Approved");
        return options;
    }

    static Signature open(byte[] document) {
        return new Signature(new ByteArrayInputStream(document));
    }
}
