/*
 * Signs every sample format with a text, a barcode and a QR code in one call written to an
 * in-memory stream. It then checks the succeeded count, the page count of the output bytes, and
 * that both codes are found once per page. Another test signs over a file that already holds three
 * bytes, with overwriting allowed. The last test signs PNG and JPEG with image save options that
 * pick another output format, then BMP, and checks the format of the written bytes.
 */
package com.belvovio.signature.images;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.domain.signatures.BarcodeSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.images.ImageFiles.Format;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.options.saveoptions.imagessaveoptions.ImageSaveOptions;
import com.belvovio.signature.options.search.BarcodeSearchOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.sign.BarcodeSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Several options in one call, signing to a stream, and the save options (overwrite, output format). */
class SignToStreamAndSaveOptionsTest {
    @TempDir
    Path dir;

    @ParameterizedTest
    @EnumSource(Format.class)
    void severalOptionsInOneCallToAStream(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        TextSignOptions text = new TextSignOptions("John Smith");
        text.setLeft(20);
        text.setTop(200);
        text.setAllPages(true);
        BarcodeSignOptions barcode = new BarcodeSignOptions("1234567");
        barcode.setLeft(200);
        barcode.setTop(20);
        barcode.setWidth(220);
        barcode.setHeight(90);
        barcode.setAllPages(true);
        QrCodeSignOptions qrCode = new QrCodeSignOptions("John Smith");
        qrCode.setLeft(300);
        qrCode.setTop(150);
        qrCode.setWidth(150);
        qrCode.setHeight(150);
        qrCode.setAllPages(true);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The cast on the first element makes Arrays.asList produce a List of SignOptions rather
        // than one of some other inferred common type.
        SignResult result = new Signature(input.toString()).sign(output, Arrays.asList((SignOptions) text, barcode, qrCode));

        int pages = ImageFiles.pages(input).size();
        // Three options, each signed on all pages: a one-page PNG gives 3 succeeded signatures,
        // and the two-page TIFF gives 6.
        assertEquals(3 * pages, result.getSucceeded().size());
        assertEquals(pages, ImageFiles.pages(output.toByteArray()).size());
        BarcodeSearchOptions barcodes = new BarcodeSearchOptions();
        barcodes.setAllPages(true);
        QrCodeSearchOptions qrCodes = new QrCodeSearchOptions();
        qrCodes.setAllPages(true);
        // The signed bytes are reopened from a stream, so the searches read the output just
        // written, not the input file.
        Signature signed = new Signature(new ByteArrayInputStream(output.toByteArray()));
        // One barcode and one QR code per page are expected, because each was signed on all pages.
        assertEquals(pages, signed.search(BarcodeSignature.class, barcodes).size());
        assertEquals(pages, signed.search(QrCodeSignature.class, qrCodes).size());
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void overwritesAnExistingFile(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        Path output = dir.resolve("existing." + format.extension);
        // Three bytes that are not an image, so the page check below can pass only if the signed
        // output replaced them.
        Files.write(output, new byte[] {1, 2, 3});
        SaveOptions saveOptions = new SaveOptions();
        saveOptions.setOverwriteExistingFiles(true);
        new Signature(input.toString()).sign(output.toString(), new TextSignOptions("John Smith"), saveOptions);
        assertEquals(ImageFiles.pages(input).size(), ImageFiles.pages(output).size());
    }

    /** PNG and JPEG are saved in the format the image save options name (1 BMP, 3 JPEG, 4 PNG). */
    @ParameterizedTest
    @EnumSource(value = Format.class, names = {"PNG", "JPEG"})
    void savesInTheRequestedFormat(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        ImageSaveOptions saveOptions = new ImageSaveOptions();
        // Each format is converted to the other: a PNG input asks for code 3 and must come out as
        // jpeg, and a JPEG input asks for code 4 and must come out as png.
        saveOptions.setFileFormat(format == Format.PNG ? 3 : 4);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        new Signature(input.toString()).sign(output, new TextSignOptions("John Smith"), saveOptions);
        assertEquals(format == Format.PNG ? "jpeg" : "png", ImageFiles.formatOf(output.toByteArray()));

        // The same options object is reused with only the format changed. A fresh output stream
        // keeps the first result out of this check.
        saveOptions.setFileFormat(1);
        output = new ByteArrayOutputStream();
        new Signature(input.toString()).sign(output, new TextSignOptions("John Smith"), saveOptions);
        assertEquals("bmp", ImageFiles.formatOf(output.toByteArray()));
        // A single-page input saved as BMP must still decode as exactly one page.
        assertEquals(1, ImageFiles.pages(output.toByteArray()).size());
    }
}
