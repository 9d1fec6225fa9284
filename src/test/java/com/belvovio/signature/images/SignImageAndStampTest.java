/*
 * Signs every sample format with an image and with a stamp across all pages. The shared helper
 * assertDrawnOnEveryPage then requires the same page count, one succeeded result per page, and a
 * visible change on each page. Two further tests sign the same PNG twice, differing only in
 * rotation angle or in transparency. They require the two outputs to differ, showing that the
 * setting takes effect.
 */
package com.belvovio.signature.images;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.domain.stamps.StampLine;
import com.belvovio.signature.images.ImageFiles.Format;
import com.belvovio.signature.options.sign.ImageSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.StampSignOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Image and stamp signatures are drawn on every page. */
class SignImageAndStampTest {
    @TempDir
    Path dir;

    @ParameterizedTest
    @EnumSource(Format.class)
    void signsWithAnImage(Format format) throws Exception {
        ImageSignOptions options = new ImageSignOptions(ImageFiles.logo(dir).toString());
        options.setLeft(200);
        options.setTop(150);
        options.setAllPages(true);
        assertDrawnOnEveryPage(format, options);
    }

    @ParameterizedTest
    @EnumSource(Format.class)
    void signsWithAStamp(Format format) throws Exception {
        StampSignOptions options = new StampSignOptions(150, 100, 200, 200);
        StampLine line = new StampLine();
        line.setText("APPROVED");
        // One outer line with text, so the stamp has something to draw on each page.
        options.getOuterLines().add(line);
        options.setAllPages(true);
        assertDrawnOnEveryPage(format, options);
    }

    private void assertDrawnOnEveryPage(Format format, SignOptions options) throws Exception {
        Path input = ImageFiles.create(dir, format);
        Path output = dir.resolve("signed." + format.extension);
        SignResult result = new Signature(input.toString()).sign(output.toString(), options);

        List<BufferedImage> before = ImageFiles.pages(input);
        List<BufferedImage> after = ImageFiles.pages(output);
        assertEquals(before.size(), after.size());
        // With all pages set, one succeeded signature per page is expected: one for a PNG, two for
        // the two-page TIFF.
        assertEquals(before.size(), result.getSucceeded().size());
        for (int i = 0; i < before.size(); i++) {
            assertTrue(ImageFiles.differs(before.get(i), after.get(i)), "page " + (i + 1) + " is signed");
        }
    }

    @Test
    void aNegativeRotationTurnsTheImage() throws Exception {
        Path input = ImageFiles.create(dir, Format.PNG);
        BufferedImage[] signed = new BufferedImage[2];
        // 0 is the unrotated reference run; -90 checks that a negative angle is accepted and
        // changes the drawing rather than being ignored.
        int[] angles = {0, -90};
        for (int i = 0; i < 2; i++) {
            ImageSignOptions options = new ImageSignOptions(ImageFiles.logo(dir).toString());
            options.setLeft(200);
            options.setTop(150);
            options.setRotationAngle(angles[i]);
            // Each run writes its own output file, so the first result is not overwritten before
            // it is compared.
            Path output = dir.resolve("rotated" + i + ".png");
            new Signature(input.toString()).sign(output.toString(), options);
            signed[i] = ImageFiles.pages(output).get(0);
        }
        assertTrue(ImageFiles.differs(signed[0], signed[1]));
    }

    @Test
    void aTransparencyFadesTheImage() throws Exception {
        Path input = ImageFiles.create(dir, Format.PNG);
        BufferedImage[] signed = new BufferedImage[2];
        // 0 is the reference run; 0.5 must change the drawn pixels, or the two outputs would be
        // identical.
        double[] transparencies = {0, 0.5};
        for (int i = 0; i < 2; i++) {
            ImageSignOptions options = new ImageSignOptions(ImageFiles.logo(dir).toString());
            options.setLeft(200);
            options.setTop(150);
            options.setTransparency(transparencies[i]);
            Path output = dir.resolve("faded" + i + ".png");
            new Signature(input.toString()).sign(output.toString(), options);
            signed[i] = ImageFiles.pages(output).get(0);
        }
        assertTrue(ImageFiles.differs(signed[0], signed[1]));
    }
}
