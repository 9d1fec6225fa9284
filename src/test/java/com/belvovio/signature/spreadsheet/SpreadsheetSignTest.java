/*
 * Signs a fresh two-sheet xlsx with each kind of signature in turn. Each test checks the
 * SignResult counts and reopens the output with a new Signature to search for what was added.
 * shapeTexts also reads the text shapes on the first sheet with POI directly. text() is the shared
 * builder of positioned text options that the other spreadsheet test classes call. Further tests
 * save to a path, overwrite an existing file, change the output format to .xls, PDF or an image,
 * and size text in millimetres on a one-row sheet.
 */
package com.belvovio.signature.spreadsheet;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.domain.enums.SpreadsheetSaveFileFormat;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.qrcodes.QRCodeTypes;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.DigitalSignature;
import com.belvovio.signature.domain.signatures.ImageSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.SpreadsheetMetadataSignature;
import com.belvovio.signature.domain.stamps.StampLine;
import com.belvovio.signature.options.saveoptions.ExportImageSaveOptions;
import com.belvovio.signature.options.saveoptions.SpreadsheetSaveOptions;
import com.belvovio.signature.options.search.BarcodeSearchOptions;
import com.belvovio.signature.options.search.DigitalSearchOptions;
import com.belvovio.signature.options.search.ImageSearchOptions;
import com.belvovio.signature.options.search.MetadataSearchOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.DigitalSignOptions;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.StampSignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFShape;
import org.apache.poi.xssf.usermodel.XSSFSimpleShape;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.jupiter.api.Assertions.*;

/** Signing a workbook with each kind of signature the spreadsheet handlers offer. */
class SpreadsheetSignTest {
    /**
     * JUnit gives each test its own temporary folder and deletes it afterwards.
     */
    @TempDir
    Path dir;

    /**
     * Each call builds new workbook bytes, so no test signs a workbook another test changed.
     */
    private static Signature workbook() throws Exception {
        return new Signature(new ByteArrayInputStream(SpreadsheetInputs.xlsx()));
    }

    /**
     * Reopens what sign wrote, as a new document.
     */
    private static Signature signed(ByteArrayOutputStream out) {
        return new Signature(new ByteArrayInputStream(out.toByteArray()));
    }

    /** The texts of the text shapes on the first worksheet of a saved workbook. */
    static List<String> shapeTexts(byte[] data) throws Exception {
        List<String> texts = new ArrayList<String>();
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(data))) {
            // getDrawingPatriarch returns null when the sheet has no drawing. The method then
            // returns an empty list, so a contains check fails cleanly instead of raising an
            // exception.
            XSSFDrawing drawing = book.getSheetAt(0).getDrawingPatriarch();
            if (drawing != null) {
                for (XSSFShape shape : drawing.getShapes()) {
                    // Only simple shapes carry text; pictures and other shapes are skipped.
                    if (shape instanceof XSSFSimpleShape) {
                        texts.add(((XSSFSimpleShape) shape).getText());
                    }
                }
            }
        }
        return texts;
    }

    /**
     * implementation is one of the TextSignatureImplementation constants. Every box is placed at
     * 50,50 with a size of 150 by 40.
     */
    static TextSignOptions text(String text, int implementation) {
        TextSignOptions options = new TextSignOptions(text);
        options.setSignatureImplementation(implementation);
        options.setLeft(50);
        options.setTop(50);
        options.setWidth(150);
        options.setHeight(40);
        return options;
    }

    @Test
    void textAsStampPutsATextBoxOnTheSheet() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SignResult result = workbook().sign(out, text("John Smith", TextSignatureImplementation.Stamp));
        assertEquals(1, result.getSucceeded().size());
        // The text must appear both in the raw POI drawing and in the library's own search.
        assertTrue(shapeTexts(out.toByteArray()).contains("John Smith"));
        assertEquals(1, signed(out).search(TextSignature.class, new TextSearchOptions()).size());
    }

    @Test
    void textAsImagePutsAPictureOnTheSheet() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SignResult result = workbook().sign(out, text("John Smith", TextSignatureImplementation.Image));
        assertEquals(1, result.getSucceeded().size());
        // Text rendered as a picture is found as an ImageSignature, not a TextSignature.
        assertEquals(1, signed(out).search(ImageSignature.class, new ImageSearchOptions()).size());
    }

    @Test
    void textAsWatermarkPutsATextEffectOnTheSheet() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SignResult result = workbook().sign(out, text("Confidential", TextSignatureImplementation.Watermark));
        assertEquals(1, result.getSucceeded().size());
        // The watermark is also stored as a text shape, so shapeTexts finds it.
        assertTrue(shapeTexts(out.toByteArray()).contains("Confidential"));
    }

    @Test
    void image() throws Exception {
        ImageSignOptions options = new ImageSignOptions(new ByteArrayInputStream(SpreadsheetInputs.png()));
        options.setLeft(100);
        options.setTop(100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(1, workbook().sign(out, options).getSucceeded().size());
        assertEquals(1, signed(out).search(ImageSignature.class, new ImageSearchOptions()).size());
    }

    @Test
    void digitalWithAPkcs12Certificate() throws Exception {
        DigitalSignOptions options = new DigitalSignOptions(new ByteArrayInputStream(SpreadsheetInputs.pkcs12()));
        options.setPassword(SpreadsheetInputs.CERTIFICATE_PASSWORD);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(1, workbook().sign(out, options).getSucceeded().size());
        List<DigitalSignature> found = signed(out).search(DigitalSignature.class, new DigitalSearchOptions());
        assertEquals(1, found.size());
        // The signature must validate after the output is reopened.
        assertTrue(found.get(0).isValid());
    }

    @Test
    void barcode() throws Exception {
        BarcodeSignOptions options = new BarcodeSignOptions("12345678", BarcodeTypes.Code128);
        options.setLeft(200);
        options.setTop(200);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(1, workbook().sign(out, options).getSucceeded().size());
        List<BarcodeSignature> found = signed(out).search(BarcodeSignature.class, new BarcodeSearchOptions());
        // get(0) relies on the single barcode just added.
        assertEquals("12345678", found.get(0).getText());
    }

    @Test
    void qrCode() throws Exception {
        QrCodeSignOptions options = new QrCodeSignOptions("Hello QR", QRCodeTypes.QR);
        options.setLeft(300);
        options.setWidth(100);
        options.setHeight(100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(1, workbook().sign(out, options).getSucceeded().size());
        List<QrCodeSignature> found = signed(out).search(QrCodeSignature.class, new QrCodeSearchOptions());
        assertEquals("Hello QR", found.get(0).getText());
    }

    @Test
    void metadata() throws Exception {
        MetadataSignOptions options = new MetadataSignOptions();
        options.add(new SpreadsheetMetadataSignature("Approver", "Mr. Holmes"));
        options.add(new SpreadsheetMetadataSignature("Amount", 123.45));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The two entries give two succeeded results, so metadata counts one per entry, not one
        // per option.
        assertEquals(2, workbook().sign(out, options).getSucceeded().size());
        List<MetadataSignature> found = signed(out).search(MetadataSignature.class, new MetadataSearchOptions());
        // Only the text entry is checked; the numeric one is not read back.
        assertTrue(found.stream().anyMatch(m -> "Approver".equals(m.getName()) && "Mr. Holmes".equals(m.getValue())));
    }

    @Test
    void stamp() throws Exception {
        StampSignOptions options = new StampSignOptions();
        options.setLeft(50);
        options.setTop(50);
        options.setWidth(200);
        options.setHeight(200);
        options.getOuterLines().add(new StampLine("Outer stamp line"));
        options.getInnerLines().add(new StampLine("Inner"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(1, workbook().sign(out, options).getSucceeded().size());
        // The stamp is drawn as a picture, so it is found through the image search.
        assertEquals(1, signed(out).search(ImageSignature.class, new ImageSearchOptions()).size());
    }

    @Test
    void severalOptionsInOneCallToAFile() throws Exception {
        List<SignOptions> options = new ArrayList<SignOptions>();
        options.add(text("Several", TextSignatureImplementation.Stamp));
        QrCodeSignOptions qr = new QrCodeSignOptions("Several QR", QRCodeTypes.QR);
        qr.setLeft(300);
        qr.setWidth(100);
        qr.setHeight(100);
        options.add(qr);
        BarcodeSignOptions barcode = new BarcodeSignOptions("87654321", BarcodeTypes.Code128);
        barcode.setTop(300);
        options.add(barcode);
        MetadataSignOptions metadata = new MetadataSignOptions();
        metadata.add(new SpreadsheetMetadataSignature("Several", "yes"));
        options.add(metadata);
        String path = dir.resolve("several.xlsx").toString();
        // Signing to a path writes the file, and new Signature(path) reads it back below.
        SignResult result = workbook().sign(path, options);
        // One each for the text, QR code, barcode and single metadata entry gives 4 succeeded and
        // none failed.
        assertEquals(4, result.getSucceeded().size());
        assertEquals(0, result.getFailed().size());
        Signature signature = new Signature(path);
        assertEquals(1, signature.search(TextSignature.class, new TextSearchOptions()).size());
        assertEquals(1, signature.search(QrCodeSignature.class, new QrCodeSearchOptions()).size());
        assertEquals(1, signature.search(BarcodeSignature.class, new BarcodeSearchOptions()).size());
    }

    @Test
    void textAndQrCodeAreFoundWhereTheyWereAsked() throws Exception {
        // A text box (stamp) and a picture (QR code), both asked at left 100, top 20.
        TextSignOptions text = text("John Smith", TextSignatureImplementation.Stamp);
        text.setLeft(100);
        text.setTop(20);
        // No QR type is given here.
        QrCodeSignOptions qrCode = new QrCodeSignOptions("Approved");
        qrCode.setLeft(100);
        qrCode.setTop(20);
        qrCode.setWidth(100);
        qrCode.setHeight(100);
        List<SignOptions> options = new ArrayList<SignOptions>();
        options.add(text);
        options.add(qrCode);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook().sign(out, options);
        TextSignature found = signed(out).search(TextSignature.class, new TextSearchOptions()).get(0);
        // Comparing both coordinates as one list shows left and top together on failure.
        assertEquals(List.of(100, 20), List.of(found.getLeft(), found.getTop()));
        QrCodeSignature qr = signed(out).search(QrCodeSignature.class, new QrCodeSearchOptions()).get(0);
        assertEquals(List.of(100, 20), List.of(qr.getLeft(), qr.getTop()));
    }

    @Test
    void overwritingAnExistingFile() throws Exception {
        String path = SpreadsheetInputs.file(dir, "existing.xlsx", SpreadsheetInputs.xlsx());
        SpreadsheetSaveOptions saveOptions = new SpreadsheetSaveOptions();
        // The file already exists, because SpreadsheetInputs.file wrote it just above, and sign
        // must replace it.
        saveOptions.setOverwriteExistingFiles(true);
        workbook().sign(path, text("Overwritten", TextSignatureImplementation.Stamp), saveOptions);
        assertTrue(shapeTexts(Files.readAllBytes(Paths.get(path))).contains("Overwritten"));
    }

    @Test
    void savingAsABinaryWorkbook() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook().sign(out, text("To xls", TextSignatureImplementation.Stamp), new SpreadsheetSaveOptions(SpreadsheetSaveFileFormat.Xls));
        // 0xD0 is the first byte of an OLE2 compound file, which is what .xls output is.
        assertEquals(0xD0, out.toByteArray()[0] & 0xFF, "an OLE2 compound file");
        assertEquals(1, signed(out).search(TextSignature.class, new TextSearchOptions()).size());
    }

    @Test
    void savingAsPdf() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook().sign(out, text("To pdf", TextSignatureImplementation.Stamp), new SpreadsheetSaveOptions(SpreadsheetSaveFileFormat.Pdf));
        // ISO-8859-1 maps each byte to one character, so the first four bytes read as "%PDF".
        assertEquals("%PDF", new String(out.toByteArray(), 0, 4, "ISO-8859-1"));
    }

    @Test
    void savingAsAnImage() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook().sign(out, text("To image", TextSignatureImplementation.Stamp), new ExportImageSaveOptions());
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertNotNull(image);
        // The whole output is a single image in portrait orientation.
        assertTrue(image.getHeight() > image.getWidth());
    }

    @Test
    void textSizedInMillimetresOnAOneRowSheetKeepsItsSize() throws Exception {
        ByteArrayOutputStream book = new ByteArrayOutputStream();
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            // The sheet holds a single row with one cell.
            workbook.createSheet("Sheet1").createRow(0).createCell(0).setCellValue("R0C0");
            workbook.write(book);
        }
        TextSignOptions options = text("John Smith", TextSignatureImplementation.Stamp);
        options.setSizeMeasureType(2); // millimetres
        SignResult result = new Signature(new ByteArrayInputStream(book.toByteArray())).sign(new ByteArrayOutputStream(), options);
        // The succeeded entry must report a positive width, so the box keeps a size even though
        // the sheet has only one row.
        assertTrue(result.getSucceeded().get(0).getWidth() > 0);
    }
}
