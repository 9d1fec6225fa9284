/*
 * Signs the fixture document once per test and checks the output, mostly by reopening it with
 * Apache POI: the body XML for text boxes, content controls and WordArt, the header XML for the
 * native watermark, the picture count for image-based signatures, custom properties for metadata,
 * and package signature verification for digital signing. Shared helpers build text options in one
 * fixed box, run a single-option sign that requires one success and no failure, and count
 * pictures. Later tests cover several options in one call, signing to a file, converting to PDF,
 * RTF or PNG through save options, and replacing or keeping an existing file.
 */
package com.belvovio.signature.words;

import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.enums.WordProcessingSaveFileFormat;
import com.belvovio.signature.domain.enums.ImagesSaveFileFormat;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.DigitalSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metadata.WordProcessingMetadataSignature;
import com.belvovio.signature.domain.stamps.StampLine;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;
import com.belvovio.signature.options.saveoptions.WordProcessingSaveOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.StampSignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.poifs.crypt.dsig.SignatureConfig;
import org.apache.poi.poifs.crypt.dsig.SignatureInfo;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

/** Signing a word-processing document with each kind of signature the family offers. */
class WordsSignTest {
    /**
     * Builds text options at left 100 and top 100, sized 200 by 40, with the given implementation;
     * the tests that pass a bare 1 use the same box.
     */
    private static TextSignOptions text(String value, int implementation) {
        TextSignOptions options = new TextSignOptions(value);
        options.setSignatureImplementation(implementation);
        options.setLeft(100);
        options.setTop(100);
        options.setWidth(200);
        options.setHeight(40);
        return options;
    }

    /**
     * Signs a fresh copy of the fixture into out and requires exactly one succeeded and zero
     * failed signatures, so callers must pass one option only; the result is returned so the
     * caller can check the type of the signature created.
     */
    private static SignResult sign(ByteArrayOutputStream out, SignOptions options) throws Exception {
        SignResult result = WordsFixtures.open(WordsFixtures.document()).sign(out, options);
        assertEquals(1, result.getSucceeded().size());
        assertEquals(0, result.getFailed().size());
        return result;
    }

    /**
     * Counts the pictures POI finds in the saved package; the picture-based tests below expect a
     * total of 1 after one signature.
     */
    private static int pictures(byte[] document) throws Exception {
        try (XWPFDocument d = new XWPFDocument(new ByteArrayInputStream(document))) {
            return d.getAllPictures().size();
        }
    }

    @Test
    void textAsAShape() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stamp implementation gives a TextSignature that reports page 1 and the requested
        // left of 100.
        TextSignature signature = (TextSignature) sign(out, text("John Smith", TextSignatureImplementation.Stamp)).getSucceeded().get(0);
        assertEquals(1, signature.getPageNumber());
        assertEquals(100, signature.getLeft());
        String xml = WordsFixtures.bodyXml(out.toByteArray());
        // txbxContent is the WordprocessingML element for text box content, so this shows the text
        // went into a shape; the whole XML is the failure message.
        assertTrue(xml.contains("txbxContent") && xml.contains("John Smith"), xml);
    }

    @Test
    void textAsAnImage() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With the image implementation the created signature is an ImageSignature, not a
        // TextSignature, and the text is rendered as one picture.
        assertTrue(sign(out, text("John Smith", TextSignatureImplementation.Image)).getSucceeded().get(0) instanceof ImageSignature);
        assertEquals(1, pictures(out.toByteArray()));
    }

    @Test
    void textAsAFormField() throws Exception {
        TextSignOptions options = text("John Smith", TextSignatureImplementation.FormField);
        // The title is stored with the content control, and the check below looks for it in the
        // body.
        options.setFormTextFieldTitle("Signer");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sign(out, options);
        String xml = WordsFixtures.bodyXml(out.toByteArray());
        // w:sdt is the WordprocessingML structured document tag, the content control that holds
        // the form field.
        assertTrue(xml.contains("w:sdt") && xml.contains("Signer") && xml.contains("John Smith"), xml);
    }

    @Test
    void textAsWordArt() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sign(out, text("John Smith", TextSignatureImplementation.Watermark));
        // A non-native watermark is WordArt in the body; the check expects the text as a string
        // attribute of that shape.
        assertTrue(WordsFixtures.bodyXml(out.toByteArray()).contains("string=\"John Smith\""));
    }

    @Test
    void textAsTheDocumentWatermark() throws Exception {
        TextSignOptions options = text("CONFIDENTIAL", TextSignatureImplementation.Watermark);
        // Native moves the watermark out of the body and into the document headers, which is where
        // the check below looks.
        options.setNative(true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sign(out, options);
        try (XWPFDocument d = new XWPFDocument(new ByteArrayInputStream(out.toByteArray()))) {
            // Joins the raw XML of every header, because the watermark may be in any one of them.
            String headers = d.getHeaderList().stream().map(h -> h._getHdrFtr().xmlText()).collect(Collectors.joining());
            assertTrue(headers.contains("CONFIDENTIAL"), headers);
        }
    }

    @Test
    void image() throws Exception {
        // Picture bytes from the fixture, placed at left 50 and top 50 with a size of 80 by 40.
        ImageSignOptions options = new ImageSignOptions(new ByteArrayInputStream(WordsFixtures.picture()));
        options.setLeft(50);
        options.setTop(50);
        options.setWidth(80);
        options.setHeight(40);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(sign(out, options).getSucceeded().get(0) instanceof ImageSignature);
        assertEquals(1, pictures(out.toByteArray()));
    }

    @Test
    void barcode() throws Exception {
        // Only the barcode's size is set, so its position is left to the defaults of the options.
        BarcodeSignOptions options = new BarcodeSignOptions("12345678", BarcodeTypes.Code128);
        options.setWidth(200);
        options.setHeight(60);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(sign(out, options).getSucceeded().get(0) instanceof BarcodeSignature);
        assertEquals(1, pictures(out.toByteArray()));
    }

    @Test
    void qrCode() throws Exception {
        QrCodeSignOptions options = new QrCodeSignOptions("Hello QR", QRCodeTypes.QR);
        options.setWidth(100);
        options.setHeight(100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(sign(out, options).getSucceeded().get(0) instanceof QrCodeSignature);
        assertEquals(1, pictures(out.toByteArray()));
    }

    @Test
    void stamp() throws Exception {
        StampSignOptions options = new StampSignOptions(100, 400, 150, 150);
        // One outer line and one inner line; the stamp ends up as a single picture, as the count
        // below expects.
        options.getOuterLines().add(new StampLine("Outer text"));
        options.getInnerLines().add(new StampLine("Inner"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sign(out, options);
        assertEquals(1, pictures(out.toByteArray()));
    }

    @Test
    void metadata() throws Exception {
        MetadataSignOptions options = new MetadataSignOptions();
        options.getSignatures().add(new WordProcessingMetadataSignature("Approver", "Mr. Smith"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Signs through the Signature directly instead of the sign helper, so no result counts are
        // checked; the property is read back from the custom properties part with POI.
        WordsFixtures.open(WordsFixtures.document()).sign(out, options);
        try (XWPFDocument d = new XWPFDocument(new ByteArrayInputStream(out.toByteArray()))) {
            // The value is stored as a wide-string custom property and read with getLpwstr.
            assertEquals("Mr. Smith", d.getProperties().getCustomProperties().getProperty("Approver").getLpwstr());
        }
    }

    @Test
    void digital(@TempDir Path dir) throws Exception {
        // The certificate file comes from the fixture in the temporary directory and is opened
        // with the fixture password.
        DigitalSignOptions options = new DigitalSignOptions(WordsFixtures.certificate(dir).toString());
        options.setPassword(WordsFixtures.CERTIFICATE_PASSWORD);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(sign(out, options).getSucceeded().get(0) instanceof DigitalSignature);
        // Apache POI finds the package signature and validates it.
        try (OPCPackage opc = OPCPackage.open(new ByteArrayInputStream(out.toByteArray()))) {
            // A default SignatureConfig is enough for verification, since POI reads the signature
            // parts from the package itself.
            SignatureInfo info = new SignatureInfo();
            info.setSignatureConfig(new SignatureConfig());
            info.setOpcPackage(opc);
            assertTrue(info.verifySignature());
        }
    }

    @Test
    void digitalWithTheSignaturesKeyStore(@TempDir Path dir) throws Exception {
        // Loads the same PKCS12 certificate into a KeyStore, so the options receive the store
        // through a DigitalSignature instead of a file path.
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(WordsFixtures.certificate(dir))) {
            store.load(in, WordsFixtures.CERTIFICATE_PASSWORD.toCharArray());
        }
        DigitalSignOptions options = new DigitalSignOptions();
        // The password is still set on the options, next to the store that was loaded with it.
        options.setPassword(WordsFixtures.CERTIFICATE_PASSWORD);
        options.setSignature(new DigitalSignature(store));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sign(out, options);
        try (OPCPackage opc = OPCPackage.open(new ByteArrayInputStream(out.toByteArray()))) {
            SignatureInfo info = new SignatureInfo();
            info.setSignatureConfig(new SignatureConfig());
            info.setOpcPackage(opc);
            assertTrue(info.verifySignature());
        }
    }

    @Test
    void severalOptionsInOneCall() throws Exception {
        // Three options placed at tops 100, 300 and 500; the output stream is discarded and only
        // the count of successes is checked.
        TextSignOptions text = text("John Smith", TextSignatureImplementation.Stamp);
        QrCodeSignOptions qr = new QrCodeSignOptions("Hello QR", QRCodeTypes.QR);
        qr.setTop(300);
        BarcodeSignOptions barcode = new BarcodeSignOptions("12345678", BarcodeTypes.Code128);
        barcode.setTop(500);
        List<SignOptions> list = Arrays.asList(text, qr, barcode);
        // The list overload applies every option in one sign call, so all three must succeed
        // together.
        SignResult result = WordsFixtures.open(WordsFixtures.document()).sign(new ByteArrayOutputStream(), list);
        assertEquals(3, result.getSucceeded().size());
    }

    @Test
    void toAFile(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("signed.docx");
        // The path overload writes the signed document to that file, and its body is then read
        // back from disk.
        SignResult result = WordsFixtures.open(WordsFixtures.document()).sign(file.toString(), text("John Smith", 1));
        assertEquals(1, result.getSucceeded().size());
        assertTrue(WordsFixtures.bodyXml(Files.readAllBytes(file)).contains("John Smith"));
    }

    @Test
    void toAnotherFormatWithSaveOptions() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Save options with the PDF format change the output format; the check reads the first 5
        // bytes as ASCII and expects the PDF header.
        WordsFixtures.open(WordsFixtures.document()).sign(out, text("John Smith", 1), new WordProcessingSaveOptions(WordProcessingSaveFileFormat.Pdf));
        assertEquals("%PDF-", new String(out.toByteArray(), 0, 5, "US-ASCII"));
    }

    @Test
    void toRtfWithWordProcessingSaveOptions() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Same text and box as the PDF case, saved as RTF through the word-processing save
        // options.
        WordsFixtures.open(WordsFixtures.document()).sign(out, text("John Smith", 1), new WordProcessingSaveOptions(WordProcessingSaveFileFormat.Rtf));
        // The text box's text is written as a paragraph of its page; text search, which looks at
        // shapes and content controls only, does not find it again as a text signature.
        assertTrue(new String(out.toByteArray(), "US-ASCII").contains("John Smith"));
        // Opening the RTF output again shows the library can read it back, not just that the text
        // is in the bytes.
        assertEquals(2, WordsFixtures.open(out.toByteArray()).getDocumentInfo().getPageCount());
    }

    @Test
    void toAnImageWithExportImageSaveOptions() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Exports the signed document as PNG; ImageIO.read returns null when it cannot decode the
        // bytes, so assertNotNull checks the format.
        WordsFixtures.open(WordsFixtures.document()).sign(out, text("John Smith", 1), new ExportImageSaveOptions(ImagesSaveFileFormat.Png));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertNotNull(image);
        // The first page, Letter size at 96 dpi.
        assertEquals(816, image.getWidth());
    }

    @Test
    void overwriteOrKeepAnExistingFile(@TempDir Path dir) throws Exception {
        // Three signings target the same path: the first creates the file, the second passes true
        // to the save options and the third passes false.
        Path file = dir.resolve("signed.docx");
        WordsFixtures.open(WordsFixtures.document()).sign(file.toString(), text("First", 1));
        WordsFixtures.open(WordsFixtures.document()).sign(file.toString(), text("Second", 1), new WordProcessingSaveOptions(true));
        try (Stream<Path> files = Files.list(dir)) {
            // With true the directory still holds a single file, and it now contains Second, so
            // the existing file was replaced.
            assertEquals(1, files.count());
        }
        assertTrue(WordsFixtures.bodyXml(Files.readAllBytes(file)).contains("Second"));
        // With false the existing file is kept: a second file appears in the directory, and the
        // original still contains Second rather than Third.
        WordsFixtures.open(WordsFixtures.document()).sign(file.toString(), text("Third", 1), new WordProcessingSaveOptions(false));
        try (Stream<Path> files = Files.list(dir)) {
            assertEquals(2, files.count());
        }
        assertTrue(WordsFixtures.bodyXml(Files.readAllBytes(file)).contains("Second"));
    }

    @Test
    void digitalWithoutACertificateKeepsTheDocument() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Options with no certificate; the test only requires that the output still holds the
        // fixture's Page 1 text, and no result counts are checked.
        WordsFixtures.open(WordsFixtures.document()).sign(out, new DigitalSignOptions());
        assertTrue(WordsFixtures.bodyXml(out.toByteArray()).contains("Page 1"));
    }
}
