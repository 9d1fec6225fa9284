/*
 * Checks text signatures on images in three ways. First, each image format is signed on all pages
 * with every implementation code the image handlers accept, and each page must change. Second, the
 * codes they do not accept must raise an error that names the implementation. Third, on a TIFF, a
 * text signature with a red border and a black image signature must each keep their own look on
 * every page. Page changes are found by comparing each output page with the same input page.
 */
package com.belvovio.signature.images;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.Border;
import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.images.ImageFiles.Format;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.EnumSource;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Text signatures on images: the image handlers draw the rendered text on every page for the
 * implementations they offer (Native 0, Stamp 1, Image 2, Watermark 6) and refuse the others
 * (Annotation 3, Sticker 4, FormField 5).
 */
class SignTextTest {
    @TempDir
    Path dir;

    @ParameterizedTest
    @CsvSource({"PNG,0", "PNG,1", "PNG,2", "PNG,6", "JPEG,0", "JPEG,1", "JPEG,2", "JPEG,6", "TIFF,0", "TIFF,1", "TIFF,2", "TIFF,6"})
    void drawsTheText(Format format, int implementation) throws Exception {
        Path input = ImageFiles.create(dir, format);
        Path output = dir.resolve("signed." + format.extension);
        TextSignOptions options = new TextSignOptions("John Smith");
        options.setSignatureImplementation(implementation);
        options.setLeft(150);
        options.setTop(150);
        options.setWidth(200);
        options.setHeight(60);
        options.setAllPages(true);
        SignResult result = new Signature(input.toString()).sign(output.toString(), options);

        List<BufferedImage> before = ImageFiles.pages(input);
        List<BufferedImage> after = ImageFiles.pages(output);
        assertEquals(before.size(), after.size());
        // Since all pages is set, one succeeded signature per page is expected: one for PNG and
        // JPEG, one per frame for the TIFF.
        assertEquals(before.size(), result.getSucceeded().size());
        for (int i = 0; i < before.size(); i++) {
            assertTrue(ImageFiles.differs(before.get(i), after.get(i)), "page " + (i + 1) + " carries the text");
        }
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void refusesImplementationsTheImageHandlersDoNotOffer(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        // The three refused codes are tried against the same input, with a fresh Signature and
        // fresh options for each code, so one refusal cannot affect the next.
        for (int implementation : new int[] {3, 4, 5}) {
            TextSignOptions options = new TextSignOptions("John Smith");
            options.setSignatureImplementation(implementation);
            BelvoVioSignatureException error = assertThrows(BelvoVioSignatureException.class,
                    () -> new Signature(input.toString()).sign(dir.resolve("refused." + format.extension).toString(), options));
            // Lower-casing makes the check independent of how the message capitalises the word.
            assertTrue(error.getMessage().toLowerCase().contains("implementation"), error.getMessage());
        }
    }

    @Test
    void eachOptionKeepsItsOwnBorderOnEveryPage() throws Exception {
        Path input = ImageFiles.create(dir, Format.TIFF);
        TextSignOptions text = new TextSignOptions("John Smith");
        text.setSignatureImplementation(2);
        text.setLeft(10);
        text.setTop(10);
        text.setWidth(200);
        text.setHeight(60);
        text.setAllPages(true);
        // A visible red border of weight 6 around the text box, whose corner is at 10,10.
        Border border = new Border();
        border.setVisible(true);
        border.setColor(Color.RED);
        border.setWeight(6);
        text.setBorder(border);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A new TYPE_INT_RGB image has all pixels zero, which is black, so the image signature
        // paints a black 100 by 50 block.
        ImageIO.write(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageSignOptions image = new ImageSignOptions(new ByteArrayInputStream(png.toByteArray()));
        image.setLeft(250);
        image.setTop(150);
        image.setWidth(100);
        image.setHeight(50);
        image.setAllPages(true);
        List<SignOptions> options = new ArrayList<SignOptions>();
        options.add(text);
        options.add(image);
        Path output = dir.resolve("bordered.tiff");
        new Signature(input.toString()).sign(output.toString(), options);
        for (BufferedImage page : ImageFiles.pages(output)) {
            // 11,11 lies one pixel inside the text box's corner at 10,10, within the border weight
            // of 6, so it must be the border colour.
            assertEquals(Color.RED.getRGB(), page.getRGB(11, 11), "the text keeps its border");
            // 251,151 lies one pixel inside the image's corner at 250,150. Black there shows that
            // the text's border was not drawn around the image as well.
            assertEquals(Color.BLACK.getRGB(), page.getRGB(251, 151), "the image has none");
        }
    }
}
