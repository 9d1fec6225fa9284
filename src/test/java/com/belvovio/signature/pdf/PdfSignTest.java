/*
 * Signs fresh copies of the two-page fixture with one or several kinds of sign options and checks
 * each result in two ways. First through the SignResult the call returns, then by reading the
 * output back with PDFBox, with the library's own search, or with checkSignatures for digital
 * signatures. Most tests go through sign, which opens the fixture from a stream and writes into
 * the shared static out field. Tests that need another source, several options or save options
 * assign out themselves. Other test classes reuse text to get a text signature at a fixed place.
 */
package com.belvovio.signature.pdf;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.enums.ImagesSaveFileFormat;
import com.belvovio.signature.domain.enums.PdfSaveFileFormat;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.signatures.PdfDigitalSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.formfield.CheckboxFormFieldSignature;
import com.belvovio.signature.domain.signatures.formfield.FormFieldSignature;
import com.belvovio.signature.domain.signatures.formfield.TextFormFieldSignature;
import com.belvovio.signature.domain.signatures.metadata.PdfMetadataSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;
import com.belvovio.signature.options.saveoptions.PdfSaveOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.search.FormFieldSearchOptions;
import com.belvovio.signature.options.search.MetadataSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.FormFieldSignOptions;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** Signing a PDF with each kind of sign options its handlers offer. */
class PdfSignTest {
    /**
     * Static so that the helpers can fill it without returning two values; every test assigns it,
     * directly or through sign, before reading it.
     */
    private static ByteArrayOutputStream out;

    /**
     * Opens a new copy of the fixture on each call, so no test signs a document that is already
     * signed.
     */
    private static SignResult sign(SignOptions options) throws Exception {
        out = new ByteArrayOutputStream();
        return PdfFixtures.open(PdfFixtures.document()).sign(out, options);
    }

    /**
     * Package-private so that PdfEventsTest, PdfPasswordTest, PdfPreviewTest and PdfSearchTest
     * build their text signatures the same way. The implementation is one of the
     * TextSignatureImplementation int constants, and the rectangle at 100,100, 200 by 40, is what
     * position checks and searches compare with.
     */
    static TextSignOptions text(String text, int implementation) {
        TextSignOptions options = new TextSignOptions(text);
        options.setSignatureImplementation(implementation);
        options.setLeft(100);
        options.setTop(100);
        options.setWidth(200);
        options.setHeight(40);
        return options;
    }

    /**
     * Collects the subtype names of the annotations on page 1 only, in the order of the page's
     * annotation list.
     */
    private static List<String> annotationTypes(byte[] pdf) throws Exception {
        try (PDDocument document = Loader.loadPDF(pdf)) {
            List<String> types = new java.util.ArrayList<String>();
            for (PDAnnotation annotation : document.getPage(0).getAnnotations()) {
                types.add(annotation.getSubtype());
            }
            return types;
        }
    }

    @Test
    void textAsStamp() throws Exception {
        // The stamp must come back as a TextSignature with its own text and position.
        SignResult result = sign(text("John Smith", TextSignatureImplementation.Stamp));
        assertEquals(1, result.getSucceeded().size());
        TextSignature signature = (TextSignature) result.getSucceeded().get(0);
        assertEquals("John Smith", signature.getText());
        assertEquals(100, signature.getLeft());
        // Searching the written output shows that the stamp can be found again, not only that
        // SignResult reports it.
        assertEquals(1, PdfFixtures.open(out.toByteArray()).search(TextSignature.class, new TextSearchOptions("John Smith")).size());
    }

    @Test
    void textAsImage() throws Exception {
        SignResult result = sign(text("John Smith", TextSignatureImplementation.Image));
        assertEquals(1, result.getSucceeded().size());
        // With the image implementation, the succeeded signature is an ImageSignature and not a
        // TextSignature.
        assertInstanceOf(ImageSignature.class, result.getSucceeded().get(0));
    }

    @Test
    void textAsAnnotation() throws Exception {
        assertEquals(1, sign(text("John Smith", TextSignatureImplementation.Annotation)).getSucceeded().size());
        // Exactly one annotation, of subtype FreeText, so signing added nothing else to page 1.
        assertEquals(Arrays.asList("FreeText"), annotationTypes(out.toByteArray()));
    }

    @Test
    void textAsSticker() throws Exception {
        assertEquals(1, sign(text("John Smith", TextSignatureImplementation.Sticker)).getSucceeded().size());
        // Uses contains rather than equality, so page 1 may hold other annotations as long as one
        // of them has the Text subtype.
        assertTrue(annotationTypes(out.toByteArray()).contains("Text"));
    }

    @Test
    void textAsFormFieldFillsTheDocumentsTextField() throws Exception {
        out = new ByteArrayOutputStream();
        // Signs the variant with the Name field instead of going through sign, which is why out is
        // assigned just above.
        SignResult result = PdfFixtures.open(PdfFixtures.documentWithTextField())
                .sign(out, text("John Smith", TextSignatureImplementation.FormField));
        assertEquals(1, result.getSucceeded().size());
        try (PDDocument document = Loader.loadPDF(out.toByteArray())) {
            // The value is read directly from the Name field of the AcroForm with PDFBox.
            assertEquals("John Smith", document.getDocumentCatalog().getAcroForm().getField("Name").getValueAsString());
        }
    }

    @Test
    void textAsWatermark() throws Exception {
        // The expected 595 is the whole-point width of the A4 first page.
        SignResult result = sign(text("Draft", TextSignatureImplementation.Watermark));
        assertEquals(1, result.getSucceeded().size());
        // The watermark is a band across the page width.
        assertEquals(595, result.getSucceeded().get(0).getWidth());
    }

    @Test
    void image() throws Exception {
        ImageSignOptions options = new ImageSignOptions(new ByteArrayInputStream(PdfFixtures.picture()));
        options.setLeft(50);
        options.setTop(50);
        options.setWidth(120);
        options.setHeight(60);
        // The requested width of 120 must be the width reported on the succeeded signature.
        SignResult result = sign(options);
        assertEquals(1, result.getSucceeded().size());
        assertInstanceOf(ImageSignature.class, result.getSucceeded().get(0));
        assertEquals(120, result.getSucceeded().get(0).getWidth());
    }

    @Test
    void digitalWithPkcs12() throws Exception {
        DigitalSignOptions options = new DigitalSignOptions(new ByteArrayInputStream(PdfFixtures.certificate()));
        options.setPassword(PdfFixtures.CERTIFICATE_PASSWORD);
        options.setReason("Approved");
        // Visible places the signature field on a 150 by 50 rectangle at 50,400.
        options.setVisible(true);
        options.setLeft(50);
        options.setTop(400);
        options.setWidth(150);
        options.setHeight(50);
        SignResult result = sign(options);
        assertEquals(1, result.getSucceeded().size());
        // checkSignatures reads the output with PDFBox and BouncyCastle; a single true means there
        // is exactly one signature dictionary and that it verifies.
        assertEquals(Arrays.asList(true), PdfFixtures.checkSignatures(out.toByteArray()));
        try (PDDocument document = Loader.loadPDF(out.toByteArray())) {
            // The reason set on the options must appear in the PDF signature dictionary itself.
            assertEquals("Approved", document.getSignatureDictionaries().get(0).getReason());
        }
    }

    @Test
    void barcode() throws Exception {
        BarcodeSignOptions options = new BarcodeSignOptions("12345678", BarcodeTypes.Code128);
        options.setLeft(50);
        options.setTop(200);
        options.setWidth(200);
        options.setHeight(60);
        SignResult result = sign(options);
        assertEquals(1, result.getSucceeded().size());
        // The encoded text is read from the returned BarcodeSignature.
        assertEquals("12345678", ((BarcodeSignature) result.getSucceeded().get(0)).getText());
    }

    @Test
    void qrCode() throws Exception {
        QrCodeSignOptions options = new QrCodeSignOptions("Hello QR", QRCodeTypes.QR);
        options.setLeft(300);
        options.setTop(200);
        options.setWidth(100);
        options.setHeight(100);
        SignResult result = sign(options);
        assertEquals(1, result.getSucceeded().size());
        // The QR payload given to the options must come back on the returned QrCodeSignature.
        assertEquals("Hello QR", ((QrCodeSignature) result.getSucceeded().get(0)).getText());
    }

    @Test
    void metadata() throws Exception {
        MetadataSignOptions options = new MetadataSignOptions();
        options.getSignatures().add(new PdfMetadataSignature("Author", "Mr. Holmes"));
        assertEquals(1, sign(options).getSucceeded().size());
        MetadataSearchOptions search = new MetadataSearchOptions();
        search.setName("Author");
        // The entry is read back by name through a search of the output.
        List<PdfMetadataSignature> found = PdfFixtures.open(out.toByteArray()).search(PdfMetadataSignature.class, search);
        assertEquals(1, found.size());
        assertEquals("Mr. Holmes", found.get(0).getValue());
    }

    @Test
    void formFields() throws Exception {
        FormFieldSignOptions text = new FormFieldSignOptions(new TextFormFieldSignature("Comment", "Signed"));
        text.setLeft(50);
        text.setTop(600);
        text.setWidth(200);
        text.setHeight(20);
        // A checkbox set to true, placed 50 points below the text field so that the two don't
        // overlap.
        FormFieldSignOptions checkbox = new FormFieldSignOptions(new CheckboxFormFieldSignature("Agree", true));
        checkbox.setLeft(50);
        checkbox.setTop(650);
        checkbox.setWidth(20);
        checkbox.setHeight(20);
        out = new ByteArrayOutputStream();
        // Both options go in one call through the list overload, so out is assigned here instead
        // of through sign.
        SignResult result = PdfFixtures.open(PdfFixtures.document()).sign(out, Arrays.asList((SignOptions) text, checkbox));
        assertEquals(2, result.getSucceeded().size());
        List<FormFieldSignature> found = PdfFixtures.open(out.toByteArray()).search(FormFieldSignature.class, new FormFieldSearchOptions());
        assertEquals(2, found.size());
        FormFieldSignature comment = found.stream().filter(f -> "Comment".equals(f.getName())).findFirst().orElseThrow();
        assertEquals("Signed", comment.getValue());
        // Only the presence of the Agree field is checked; its value is not compared.
        assertTrue(found.stream().anyMatch(f -> "Agree".equals(f.getName())));
    }

    /**
     * Built fresh for each caller, so every test gets its own certificate and its own unread key
     * store stream.
     */
    private static List<SignOptions> severalOptions() throws Exception {
        TextSignOptions text = text("All in one", TextSignatureImplementation.Stamp);
        QrCodeSignOptions qr = new QrCodeSignOptions("All QR", QRCodeTypes.QR);
        qr.setLeft(300);
        qr.setTop(150);
        qr.setWidth(100);
        qr.setHeight(100);
        MetadataSignOptions metadata = new MetadataSignOptions();
        metadata.getSignatures().add(new PdfMetadataSignature("Author", "Tester"));
        DigitalSignOptions digital = new DigitalSignOptions(new ByteArrayInputStream(PdfFixtures.certificate()));
        digital.setPassword(PdfFixtures.CERTIFICATE_PASSWORD);
        return Arrays.asList(text, qr, metadata, digital);
    }

    @Test
    void severalOptionsInOneCallToAFile(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("signed.pdf");
        // Signs to a file path rather than a stream, and the four options must give four succeeded
        // signatures.
        SignResult result = PdfFixtures.open(PdfFixtures.document()).sign(file.toString(), severalOptions());
        assertEquals(4, result.getSucceeded().size());
        byte[] signed = Files.readAllBytes(file);
        // The digital signature is made last, so it covers the other signatures.
        assertEquals(Arrays.asList(true), PdfFixtures.checkSignatures(signed));
        Signature document = PdfFixtures.open(signed);
        assertEquals(1, document.search(TextSignature.class, new TextSearchOptions("All in one")).size());
        // Exactly one digital signature is found among all the signatures in the output.
        assertEquals(1, document.search(PdfDigitalSignature.class, new com.belvovio.signature.options.search.DigitalSearchOptions()).size());
    }

    @Test
    void severalOptionsInOneCallToAStream() throws Exception {
        out = new ByteArrayOutputStream();
        SignResult result = PdfFixtures.open(PdfFixtures.document()).sign(out, severalOptions());
        assertEquals(4, result.getSucceeded().size());
        assertEquals(Arrays.asList(true), PdfFixtures.checkSignatures(out.toByteArray()));
        // One search call with two options, expecting one text and one QR signature, so two in
        // all.
        List<BaseSignature> found = PdfFixtures.open(out.toByteArray()).search(Arrays.asList(
                (SearchOptions) new TextSearchOptions("All in one"), new com.belvovio.signature.options.search.QrCodeSearchOptions())).getSignatures();
        assertEquals(2, found.size());
    }

    @Test
    void saveOptionsOverwriteAnExistingFile(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("signed.pdf");
        // The first call creates signed.pdf in the empty temporary directory.
        PdfFixtures.open(PdfFixtures.document()).sign(file.toString(), text("First", TextSignatureImplementation.Stamp));
        // Without overwriting, a second output goes to a new name next to the first.
        PdfFixtures.open(PdfFixtures.document()).sign(file.toString(), text("Second", TextSignatureImplementation.Stamp));
        assertTrue(Files.exists(dir.resolve("signed(1).pdf")));
        // With setOverwriteExistingFiles(true) the third call writes to signed.pdf itself, so no
        // signed(2).pdf appears and the file now holds the stamp with the text Third.
        SaveOptions overwrite = new SaveOptions();
        overwrite.setOverwriteExistingFiles(true);
        PdfFixtures.open(PdfFixtures.document()).sign(file.toString(), text("Third", TextSignatureImplementation.Stamp), overwrite);
        assertFalse(Files.exists(dir.resolve("signed(2).pdf")));
        assertEquals(1, new Signature(file.toString()).search(TextSignature.class, new TextSearchOptions("Third")).size());
    }

    @Test
    void saveOptionsConvertToWordProcessing() throws Exception {
        out = new ByteArrayOutputStream();
        // PdfSaveOptions with DocX makes out hold a Word document, which is opened with Apache
        // POI.
        SignResult result = PdfFixtures.open(PdfFixtures.document()).sign(out, text("To DOCX", TextSignatureImplementation.Stamp),
                new PdfSaveOptions(PdfSaveFileFormat.DocX));
        assertEquals(1, result.getSucceeded().size());
        try (org.apache.poi.xwpf.usermodel.XWPFDocument docx = new org.apache.poi.xwpf.usermodel.XWPFDocument(new ByteArrayInputStream(out.toByteArray()))) {
            // The test expects exactly two pictures in the converted document.
            assertEquals(2, docx.getAllPictures().size());
        }
    }

    @Test
    void saveOptionsExportAsImage() throws Exception {
        ExportImageSaveOptions options = new ExportImageSaveOptions(ImagesSaveFileFormat.Png);
        // Exports all pages into one image, not page 1 alone.
        options.setExportAllPages(true);
        out = new ByteArrayOutputStream();
        SignResult result = PdfFixtures.open(PdfFixtures.document()).sign(out, text("To PNG", TextSignatureImplementation.Stamp), options);
        assertEquals(1, result.getSucceeded().size());
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        // At 96 dpi the A4 page of 842 points is 842 × 96 / 72 ≈ 1123 pixels high and the Letter
        // page of 792 points is 1056. Stacked, that is about 2179 pixels, above the 2000 limit,
        // while either page alone stays below it.
        assertNotNull(image);
        // Both pages, one under the other, at 96 dpi.
        assertTrue(image.getHeight() > 2 * 1000, "height " + image.getHeight());
    }

    @Test
    void textFormFieldKeepsItsNameAsTheFieldName() throws Exception {
        // A text form field named Comment, which the check looks up by that name in the AcroForm.
        FormFieldSignOptions text = new FormFieldSignOptions(new TextFormFieldSignature("Comment", "Signed"));
        text.setLeft(50);
        text.setTop(600);
        text.setWidth(200);
        text.setHeight(20);
        sign(text);
        try (PDDocument document = Loader.loadPDF(out.toByteArray())) {
            assertNotNull(document.getDocumentCatalog().getAcroForm().getField("Comment"));
        }
    }

    @Test
    void annotationTurnedByMinusNinetyDegreesGetsAQuarterTurn() throws Exception {
        TextSignOptions options = text("John Smith", TextSignatureImplementation.Annotation);
        // A rotation of -90 degrees is requested, and the test expects 90 in the Rotate entry of
        // the first annotation on page 1.
        options.setRotationAngle(-90);
        sign(options);
        try (PDDocument document = Loader.loadPDF(out.toByteArray())) {
            // getInt reads the Rotate key straight from the annotation's dictionary.
            assertEquals(90, document.getPage(0).getAnnotations().get(0).getCOSObject().getInt(org.apache.pdfbox.cos.COSName.ROTATE));
        }
    }

    @Test
    void watermarkInBoldItalicKeepsBothStyles() throws Exception {
        TextSignOptions options = text("Draft", TextSignatureImplementation.Watermark);
        com.belvovio.signature.domain.SignatureFont font = new com.belvovio.signature.domain.SignatureFont();
        // Arial bold italic is requested, and the check looks for the standard-14
        // Helvetica-BoldOblique among the fonts in the output.
        font.setFamilyName("Arial");
        font.setBold(true);
        font.setItalic(true);
        options.setFont(font);
        sign(options);
        List<String> fonts = new java.util.ArrayList<String>();
        try (PDDocument document = Loader.loadPDF(out.toByteArray())) {
            // Scans every font object in the file, not only page resources, so the font is found
            // wherever it is referenced from.
            for (org.apache.pdfbox.cos.COSObject object : document.getDocument().getObjectsByType(org.apache.pdfbox.cos.COSName.FONT)) {
                fonts.add(((org.apache.pdfbox.cos.COSDictionary) object.getObject()).getNameAsString(org.apache.pdfbox.cos.COSName.BASE_FONT));
            }
        }
        assertTrue(fonts.contains("Helvetica-BoldOblique"), fonts.toString());
    }

    @Test
    void saveFormatRefusedForTheSignatureType() throws Exception {
        ImageSignOptions options = new ImageSignOptions(new ByteArrayInputStream(PdfFixtures.picture()));
        // The image options with an Epub save format must make sign throw the library's signature
        // exception.
        assertThrows(BelvoVioSignatureException.class, () -> PdfFixtures.open(PdfFixtures.document())
                .sign(new ByteArrayOutputStream(), options, new PdfSaveOptions(PdfSaveFileFormat.Epub)));
    }
}
