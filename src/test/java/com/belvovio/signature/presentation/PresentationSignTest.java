/*
 * Signs a fresh copy of the two-slide fixture deck in each test, with one kind of sign options or
 * a list of them. Each test checks the SignResult and the saved output, read back through the
 * fixture's shapeTexts helper or directly with Apache POI's XMLSlideShow. The sign helper leaves
 * its output in the static out field, so a test reads out right after its own sign call, before
 * another call replaces it. Other tests write to a file with save options, to PDF and to a picture
 * of the slides.
 */
package com.belvovio.signature.presentation;

import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.enums.PresentationSaveFileFormat;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.DigitalSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metadata.PresentationMetadataSignature;
import com.belvovio.signature.domain.stamps.StampLine;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;
import com.belvovio.signature.options.saveoptions.PresentationSaveOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.StampSignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Signing a presentation with each kind of sign options its handlers offer. */
class PresentationSignTest {
    /**
     * Output of the most recent sign call, shared by all tests; it holds meaningful bytes only
     * between one sign call and the next.
     */
    private static ByteArrayOutputStream out;

    /**
     * Opens a new copy of the deck and signs it into a new out stream, returning the result and
     * leaving the signed bytes in out.
     */
    private static SignResult sign(SignOptions options) throws Exception {
        out = new ByteArrayOutputStream();
        return PresentationFixtures.open(PresentationFixtures.deck()).sign(out, options);
    }

    /**
     * Builds text options with the chosen implementation in a fixed box at (100, 100), 200 wide
     * and 50 high; the shape test expects left 100 and width 200 back in the result.
     */
    private static TextSignOptions text(String text, int implementation) {
        TextSignOptions options = new TextSignOptions(text);
        options.setSignatureImplementation(implementation);
        options.setLeft(100);
        options.setTop(100);
        options.setWidth(200);
        options.setHeight(50);
        return options;
    }

    @Test
    void textAsShape() throws Exception {
        SignResult result = sign(text("John Smith", TextSignatureImplementation.Stamp));
        assertEquals(1, result.getSucceeded().size());
        TextSignature signature = (TextSignature) result.getSucceeded().get(0);
        assertEquals(100, signature.getLeft());
        assertEquals(200, signature.getWidth());
        // shapeTexts is indexed by slide, so get(0) holds the first slide's entries, which must
        // include the signed text.
        assertTrue(PresentationFixtures.shapeTexts(out.toByteArray()).get(0).contains("John Smith"));
    }

    @Test
    void textAsShapeWithoutABorder() throws Exception {
        TextSignOptions options = text("John Smith", TextSignatureImplementation.Stamp);
        // With the border set to null, signing must still succeed and still put the text in a
        // shape.
        options.setBorder(null);
        assertEquals(1, sign(options).getSucceeded().size());
        assertTrue(PresentationFixtures.shapeTexts(out.toByteArray()).get(0).contains("John Smith"));
    }

    @Test
    void textAsImage() throws Exception {
        SignResult result = sign(text("John Smith", TextSignatureImplementation.Image));
        assertEquals(1, result.getSucceeded().size());
        // Drawn as an image, the text is not kept as text; the first slide is expected to hold an
        // entry naming the picture shape class instead.
        assertTrue(PresentationFixtures.shapeTexts(out.toByteArray()).get(0).contains("XSLFPictureShape"));
    }

    @Test
    void textAsWatermark() throws Exception {
        SignResult result = sign(text("Draft", TextSignatureImplementation.Watermark));
        assertEquals(1, result.getSucceeded().size());
        // The watermark goes under the other shapes of the slide.
        assertEquals("Draft", PresentationFixtures.shapeTexts(out.toByteArray()).get(0).get(0));
    }

    @Test
    void textAsWatermarkTakesTheFontSize() throws Exception {
        TextSignOptions options = text("Draft", TextSignatureImplementation.Watermark);
        options.getFont().setSize(30);
        sign(options);
        // Reads the saved deck with POI, takes the first shape of slide 1, which the watermark is
        // expected to be, then the first run of its first paragraph.
        try (XMLSlideShow show = new XMLSlideShow(new ByteArrayInputStream(out.toByteArray()))) {
            XSLFTextShape watermark = (XSLFTextShape) show.getSlides().get(0).getShapes().get(0);
            // The size of 30 set on the options must come through as 30.0 points on that run.
            assertEquals(30.0, watermark.getTextParagraphs().get(0).getTextRuns().get(0).getFontSize());
        }
    }

    @Test
    void image() throws Exception {
        ImageSignOptions options = new ImageSignOptions(new ByteArrayInputStream(PresentationFixtures.picture()));
        options.setLeft(300);
        options.setTop(300);
        // With all pages on, one image goes to each of the two slides, hence two successes; slide
        // 2 (index 1) is the one checked for the picture.
        options.setAllPages(true);
        SignResult result = sign(options);
        assertEquals(2, result.getSucceeded().size());
        assertInstanceOf(ImageSignature.class, result.getSucceeded().get(0));
        assertTrue(PresentationFixtures.shapeTexts(out.toByteArray()).get(1).contains("XSLFPictureShape"));
    }

    @Test
    void digital(@TempDir Path dir) throws Exception {
        DigitalSignOptions options = new DigitalSignOptions(PresentationFixtures.certificate(dir).toString());
        options.setPassword(PresentationFixtures.CERTIFICATE_PASSWORD);
        SignResult result = sign(options);
        assertEquals(1, result.getSucceeded().size());
        assertInstanceOf(DigitalSignature.class, result.getSucceeded().get(0));
        try (XMLSlideShow show = new XMLSlideShow(new ByteArrayInputStream(out.toByteArray()))) {
            // A package part whose name starts with /_xmlsignatures/ shows that an OOXML digital
            // signature was written into the deck's package.
            assertFalse(show.getPackage().getPartsByName(java.util.regex.Pattern.compile("/_xmlsignatures/.*")).isEmpty());
        }
    }

    @Test
    void barcode() throws Exception {
        BarcodeSignOptions options = new BarcodeSignOptions("12345678", BarcodeTypes.Code128);
        options.setLeft(100);
        options.setTop(300);
        options.setWidth(200);
        options.setHeight(60);
        SignResult result = sign(options);
        assertEquals(1, result.getSucceeded().size());
        assertEquals("12345678", ((BarcodeSignature) result.getSucceeded().get(0)).getText());
    }

    @Test
    void qrCode() throws Exception {
        // The QR type is given explicitly here, while the other tests use the one-argument
        // constructor.
        QrCodeSignOptions options = new QrCodeSignOptions("Hello QR", QRCodeTypes.QR);
        options.setLeft(400);
        options.setTop(100);
        options.setWidth(120);
        options.setHeight(120);
        SignResult result = sign(options);
        assertEquals(1, result.getSucceeded().size());
        assertEquals("Hello QR", ((QrCodeSignature) result.getSucceeded().get(0)).getText());
    }

    @Test
    void stamp() throws Exception {
        StampSignOptions options = new StampSignOptions(100, 100, 200, 200);
        options.getOuterLines().add(new StampLine("Approved"));
        SignResult result = sign(options);
        assertEquals(1, result.getSucceeded().size());
        // The width reported for the stamp must match the size it was built with, and the stamp is
        // expected to land on slide 1 as a picture.
        assertEquals(200, result.getSucceeded().get(0).getWidth());
        assertTrue(PresentationFixtures.shapeTexts(out.toByteArray()).get(0).contains("XSLFPictureShape"));
    }

    @Test
    void metadata() throws Exception {
        MetadataSignOptions options = new MetadataSignOptions();
        options.add(new PresentationMetadataSignature("Approver", "Mr. Holmes"));
        // A number value sits beside a text value; each entry counts on its own, so two successes
        // are expected, though only the text one is read back.
        options.add(new PresentationMetadataSignature("Revision", 7));
        SignResult result = sign(options);
        assertEquals(2, result.getSucceeded().size());
        try (XMLSlideShow show = new XMLSlideShow(new ByteArrayInputStream(out.toByteArray()))) {
            // The text entry is read back as a custom document property holding a wide string
            // (LPWSTR).
            assertEquals("Mr. Holmes", show.getProperties().getCustomProperties().getProperty("Approver").getLpwstr());
        }
    }

    @Test
    void severalInOneCall() throws Exception {
        List<SignOptions> list = new ArrayList<SignOptions>();
        list.add(text("Several", TextSignatureImplementation.Stamp));
        // The QR code and barcode keep their default placement and size; the check is only that
        // none of the three options fails.
        list.add(new QrCodeSignOptions("QR of several"));
        list.add(new BarcodeSignOptions("987654", BarcodeTypes.Code128));
        out = new ByteArrayOutputStream();
        SignResult result = PresentationFixtures.open(PresentationFixtures.deck()).sign(out, list);
        assertEquals(3, result.getSucceeded().size());
        assertEquals(0, result.getFailed().size());
    }

    @Test
    void toAFileWithSaveOptions(@TempDir Path dir) throws Exception {
        // The target file first holds a few unrelated bytes, and overwriting is switched on, so
        // signing must replace it rather than refuse.
        Path file = Files.write(dir.resolve("signed.pptx"), "old".getBytes(StandardCharsets.US_ASCII));
        PresentationSaveOptions saveOptions = new PresentationSaveOptions();
        saveOptions.setOverwriteExistingFiles(true);
        SignResult result = PresentationFixtures.open(PresentationFixtures.deck()).sign(file.toString(), new TextSignOptions("To a file"), saveOptions);
        assertEquals(1, result.getSucceeded().size());
        // Reading the file back as a deck whose slide 1 holds the signed text shows that the old
        // bytes were replaced.
        assertTrue(PresentationFixtures.shapeTexts(Files.readAllBytes(file)).get(0).contains("To a file"));
    }

    @Test
    void toAnotherFormat() throws Exception {
        out = new ByteArrayOutputStream();
        PresentationFixtures.open(PresentationFixtures.deck()).sign(out, new TextSignOptions("As PDF"),
                new PresentationSaveOptions(PresentationSaveFileFormat.Pdf));
        // A PDF file begins with the five ASCII bytes %PDF-, which is enough to tell the format
        // switch took effect.
        assertEquals("%PDF-", new String(out.toByteArray(), 0, 5, StandardCharsets.US_ASCII));
    }

    @Test
    void asAnImageOfTheSlides() throws Exception {
        out = new ByteArrayOutputStream();
        ExportImageSaveOptions saveOptions = new ExportImageSaveOptions();
        // With all pages exported and two columns, both slides fit in one row: 2 * 720 = 1440 wide
        // and one slide, 540, high.
        saveOptions.setExportAllPages(true);
        saveOptions.setPageColumns(2);
        PresentationFixtures.open(PresentationFixtures.deck()).sign(out, new TextSignOptions("As an image"), saveOptions);
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        // Two slides of 720 x 540 side by side.
        assertEquals(1440, image.getWidth());
        assertEquals(540, image.getHeight());
    }
}
