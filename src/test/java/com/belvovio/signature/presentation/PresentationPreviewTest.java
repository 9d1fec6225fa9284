/*
 * Renders slide previews of the two-slide fixture deck through the PreviewOptions callbacks. The
 * create callback hands out one stream per page number and the release callback gets it back, so
 * the tests record both to see which pages were drawn and in what order. They also check the image
 * size, and after a red watermark is signed in, the colour of what was drawn. Each test opens its
 * own Signature on freshly made bytes.
 */
package com.belvovio.signature.presentation;

import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.options.CreatePageStream;
import com.belvovio.signature.options.ReleasePageStream;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import org.junit.jupiter.api.Test;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.jupiter.api.Assertions.*;

/** A preview image for each requested slide, through the PreviewOptions callbacks. */
class PresentationPreviewTest {
    @Test
    void anImagePerRequestedPage() throws Exception {
        // A TreeMap keeps page numbers sorted, so the key-set check below tests which pages were
        // created, not the order they were created in.
        final Map<Integer, ByteArrayOutputStream> created = new TreeMap<Integer, ByteArrayOutputStream>();
        // A plain list keeps the order of the release calls, so the check on it also requires page
        // 1 to be released before page 2.
        final List<Integer> released = new ArrayList<Integer>();
        PreviewOptions options = new PreviewOptions(new CreatePageStream() {
            @Override
            public OutputStream invoke(int pageNumber) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                created.put(pageNumber, stream);
                return stream;
            }
        }, new ReleasePageStream() {
            @Override
            public void invoke(int pageNumber, OutputStream pageStream) {
                // The stream handed back on release must be the very object made for that page,
                // not a copy.
                assertSame(created.get(pageNumber), pageStream);
                released.add(pageNumber);
            }
        });
        // Only the width is set; the expected height follows the slide's shape: a 720 x 540 slide
        // scaled to 360 wide gives 540 * 360 / 720 = 270.
        options.setWidth(360);
        PresentationFixtures.open(PresentationFixtures.deck()).generatePreview(options);
        assertEquals(List.of(1, 2), new ArrayList<Integer>(created.keySet()));
        assertEquals(List.of(1, 2), released);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(created.get(1).toByteArray()));
        assertNotNull(image);
        assertEquals(360, image.getWidth());
        assertEquals(270, image.getHeight());
    }

    @Test
    void onlyTheGivenPages() throws Exception {
        final List<Integer> released = new ArrayList<Integer>();
        PreviewOptions options = new PreviewOptions(new CreatePageStream() {
            @Override
            public OutputStream invoke(int pageNumber) {
                return new ByteArrayOutputStream();
            }
        }, new ReleasePageStream() {
            @Override
            public void invoke(int pageNumber, OutputStream pageStream) {
                released.add(pageNumber);
            }
        });
        // Asks for slide 2 alone, so the release list must end up holding just 2.
        options.setPageNumbers(new int[]{2});
        PresentationFixtures.open(PresentationFixtures.deck()).generatePreview(options);
        assertEquals(List.of(2), released);
    }

    @Test
    void aRedWatermarkIsDrawnRed() throws Exception {
        TextSignOptions sign = new TextSignOptions("WATERMARK");
        sign.setSignatureImplementation(TextSignatureImplementation.Watermark);
        sign.setForeColor(Color.RED);
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        PresentationFixtures.open(PresentationFixtures.deck()).sign(signed, sign);
        final ByteArrayOutputStream page = new ByteArrayOutputStream();
        // Only a create callback is given here; slide 1 is written into page, and any other slide
        // goes into a throwaway stream.
        PreviewOptions options = new PreviewOptions(new CreatePageStream() {
            @Override
            public OutputStream invoke(int pageNumber) {
                return pageNumber == 1 ? page : new ByteArrayOutputStream();
            }
        });
        PresentationFixtures.open(signed.toByteArray()).generatePreview(options);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(page.toByteArray()));
        // The text is drawn half transparent on white: red gives a pink, not the default light grey.
        boolean reddish = false;
        // Scans the pixels row by row, and the !reddish test in both loop conditions stops the
        // scan at the first pixel with red above 200 and green and blue below 160.
        for (int y = 0; y < image.getHeight() && !reddish; y++) {
            for (int x = 0; x < image.getWidth() && !reddish; x++) {
                Color c = new Color(image.getRGB(x, y));
                reddish = c.getRed() > 200 && c.getGreen() < 160 && c.getBlue() < 160;
            }
        }
        assertTrue(reddish);
    }
}
