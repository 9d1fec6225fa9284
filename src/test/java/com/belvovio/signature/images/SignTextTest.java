package com.belvovio.signature.images;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.images.ImageFiles.Format;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.EnumSource;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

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
        assertEquals(before.size(), result.getSucceeded().size());
        for (int i = 0; i < before.size(); i++) {
            assertTrue(ImageFiles.differs(before.get(i), after.get(i)), "page " + (i + 1) + " carries the text");
        }
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void refusesImplementationsTheImageHandlersDoNotOffer(Format format) throws Exception {
        Path input = ImageFiles.create(dir, format);
        for (int implementation : new int[] {3, 4, 5}) {
            TextSignOptions options = new TextSignOptions("John Smith");
            options.setSignatureImplementation(implementation);
            BelvoVioSignatureException error = assertThrows(BelvoVioSignatureException.class,
                    () -> new Signature(input.toString()).sign(dir.resolve("refused." + format.extension).toString(), options));
            assertTrue(error.getMessage().toLowerCase().contains("implementation"), error.getMessage());
        }
    }
}
