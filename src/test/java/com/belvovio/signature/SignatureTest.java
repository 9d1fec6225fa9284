/*
 * Checks Signature behaviour that holds across document families, in three nested groups: rejected
 * inputs, rendered signature previews, and the limits applied when no licence is accepted. deck
 * builds real presentation bytes with Apache POI, so jobs run end to end. open wraps such bytes in
 * a fresh stream. assertError compares a library exception's message with the text that
 * ActionMessages formats for a key and its arguments.
 */
package com.belvovio.signature;

import com.belvovio.signature.domain.enums.SignatureType;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.licensing.License;
import com.belvovio.signature.messages.ActionMessages;
import com.belvovio.signature.options.CreatePageStream;
import com.belvovio.signature.options.PreviewSignatureOptions;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

/** What Signature does whatever the document family: bad inputs, signature previews, evaluation mode. */
class SignatureTest {

    /** A presentation of the given count of slides (the presentation family runs end to end). */
    private static byte[] deck(int slides) throws Exception {
        // try-with-resources closes the slide show after its bytes are written.
        try (XMLSlideShow show = new XMLSlideShow()) {
            for (int i = 1; i <= slides; i++) {
                // The slides read "Slide 1", "Slide 2" and so on; the evaluation test verifies
                // against the first of these texts.
                show.createSlide().createTextBox().setText("Slide " + i);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            show.write(out);
            return out.toByteArray();
        }
    }

    private static Signature open(byte[] document) {
        // Every call gets a new stream, so a job that reads one to its end leaves no used stream
        // for the next call.
        return new Signature(new ByteArrayInputStream(document));
    }

    /** The library error raised by the action, with the text of the message key. */
    private static void assertError(String key, Executable action, Object... args) {
        BelvoVioSignatureException e = assertThrows(BelvoVioSignatureException.class, action);
        // Comparing the whole formatted text checks both the key and its arguments, so the 2
        // passed for the page-count rule is part of what is expected.
        assertEquals(ActionMessages.format(key, args), e.getMessage());
    }

    @Nested
    class Inputs {
        @Test
        void anEmptyFileIsRefusedAsNullSized(@TempDir Path dir) throws Exception {
            // A zero-byte file; reading its information and signing it are both expected to fail
            // with the same key.
            Path empty = Files.write(dir.resolve("empty.pptx"), new byte[0]);
            assertError("BELVOVIO.SIGNATURE.EXCEPTIONS.NULLSIZEDFILE", () -> new Signature(empty.toString()).getDocumentInfo());
            // The sign output goes to memory and is never read, because the call must fail.
            assertError("BELVOVIO.SIGNATURE.EXCEPTIONS.NULLSIZEDFILE",
                    () -> new Signature(empty.toString()).sign(new ByteArrayOutputStream(), new TextSignOptions("x")));
        }

        @Test
        void aNullPathIsRefusedByName() {
            // The expected message is the parameter name; the cast picks the path constructor over
            // the stream one.
            assertEquals("filePath", assertThrows(NullPointerException.class, () -> new Signature((String) null)).getMessage());
        }

        @Test
        void aNullStreamIsRefusedByName() {
            assertEquals("document", assertThrows(NullPointerException.class, () -> new Signature((InputStream) null)).getMessage());
        }

        @Test
        void randomBytesAreAnUnsupportedFileType() {
            byte[] noise = new byte[4096];
            // Seed 7 makes the noise the same on every run, so a failure can be reproduced.
            new Random(7).nextBytes(noise);
            assertError("BELVOVIO.SIGNATURE.HANDLER.UNSUPPORRTEDFILETYPE", () -> open(noise).getDocumentInfo());
        }
    }

    /** Signature.generateSignaturePreview writes the signature's image into the preview options' stream. */
    @Nested
    class SignaturePreview {
        private BufferedImage preview(SignOptions signOptions) throws Exception {
            PreviewSignatureOptions options = new PreviewSignatureOptions(signOptions, new ByteArrayOutputStream());
            // The preview is written into the stream held by the options, not returned.
            Signature.generateSignaturePreview(options);
            // The cast relies on getStream giving back the ByteArrayOutputStream passed in above.
            // ImageIO.read decodes whatever image format was written.
            return ImageIO.read(new ByteArrayInputStream(((ByteArrayOutputStream) options.getStream()).toByteArray()));
        }

        @Test
        void ofATextSignature() throws Exception {
            TextSignOptions options = new TextSignOptions("John Smith");
            // The width and height set here are expected as the pixel size of the preview.
            options.setWidth(200);
            options.setHeight(50);
            BufferedImage image = preview(options);
            assertEquals(200, image.getWidth());
            assertEquals(50, image.getHeight());
        }

        @Test
        void ofAnImageSignature() throws Exception {
            BufferedImage picture = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = picture.createGraphics();
            g.setColor(Color.ORANGE);
            // Filled with one colour, so any pixel of the preview can be compared, here the centre
            // (40, 20).
            g.fillRect(0, 0, 80, 40);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", png);
            BufferedImage image = preview(new ImageSignOptions(new ByteArrayInputStream(png.toByteArray())));
            assertEquals(80, image.getWidth());
            // The preview is expected at the source width, with the centre pixel keeping the exact
            // orange.
            assertEquals(Color.ORANGE.getRGB(), image.getRGB(40, 20));
        }

        @Test
        void ofAQrCodeSignature() throws Exception {
            BufferedImage image = preview(new QrCodeSignOptions("Hello QR"));
            // ZXing reads the preview back, so the test checks that the code decodes and carries
            // the text, not only that an image was produced.
            String read = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)))).getText();
            assertEquals("Hello QR", read);
        }
    }

    /** No licence is valid here, so every job keeps to the trial rules. */
    @Nested
    class EvaluationMode {
        @Test
        void aRefusedLicenceLeavesEveryJobUnderThePageLimit(@TempDir Path dir) throws Exception {
            // A licence with empty data; setLicense is expected to throw, and the jobs below run
            // unlicensed.
            Path licence = Files.writeString(dir.resolve("any.lic"), "<License><Data/></License>");
            assertThrows(RuntimeException.class, () -> new License().setLicense(licence.toString()));
            byte[] three = deck(3);
            // Each page gets its own memory stream; none is read, because generatePreview is
            // expected to fail.
            final PreviewOptions previewOptions = new PreviewOptions(new CreatePageStream() {
                @Override
                public OutputStream invoke(int pageNumber) {
                    return new ByteArrayOutputStream();
                }
            });
            String key = "BELVOVIO.SIGNATURE.TRIALRULE.MAXPAGESCOUNT";
            // The three-slide deck is expected to raise the page-count rule with argument 2 for
            // reading information, verifying, searching and previewing alike.
            assertError(key, () -> open(three).getDocumentInfo(), 2);
            assertError(key, () -> open(three).verify(new TextVerifyOptions("Slide 1")), 2);
            assertError(key, () -> open(three).search(SignatureType.Text), 2);
            assertError(key, () -> open(three).generatePreview(previewOptions), 2);
        }

        @Test
        void onlyTheFirstPagesCanBeSigned() throws Exception {
            TextSignOptions options = new TextSignOptions("Page three");
            // Page 3 of a deck that has only two slides.
            options.setPageNumber(3);
            byte[] two = deck(2);
            // With two slides the expected key is the page-number rule, with no arguments, rather
            // than the page-count rule raised for three.
            assertError("BELVOVIO.SIGNATURE.TRIALRULE.MAXPAGENUMBER", () -> open(two).sign(new ByteArrayOutputStream(), options));
        }
    }
}
