/*
 * Builds small real files of each family in memory with PDFBox, Apache POI, ImageIO and
 * ZipOutputStream, runs format detection on each and pins the processor kind number its code maps
 * to. The helper kindOf checks the code against an expected lower-case name when one is given, and
 * checks that detection leaves the stream at position zero so the file can still be read from its
 * start.
 */
package com.belvovio.signature.handlers;

import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.core.fileformat.domain.a;
import com.belvovio.signature.internal.core.fileformat.domain.b;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.jupiter.api.Assertions.*;

/** Each family's files reach the processor kind that ProcessorFactory creates for them. */
class FormatDetectionTest {

    private static int kindOf(byte[] bytes, String expectedName) {
        MemoryStream stream = new MemoryStream(bytes);
        // The second argument is passed as null; the returned integer is the detection code used
        // by the checks below.
        int code = StreamUtils.findIndexInStream(stream, null);
        assertEquals(0, stream.getPosition(), "the stream is rewound after detection");
        // A null expected name skips the name check, which the random-noise case relies on.
        if (expectedName != null) {
            assertEquals(expectedName, b.getName(code).toLowerCase());
        }
        return new a().ig(code);
    }

    @Test
    void eachFamilyReachesItsProcessorKind() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (PDDocument pdf = new PDDocument()) { pdf.addPage(new PDPage()); pdf.save(out); }
        byte[] pdfBytes = out.toByteArray();
        // The PDF bytes are kept because the ZIP case below packs them as an entry.
        assertEquals(2, kindOf(pdfBytes, "pdf"));

        out = new ByteArrayOutputStream();
        try (XWPFDocument doc = new XWPFDocument()) { doc.createParagraph().createRun().setText("text"); doc.write(out); }
        assertEquals(1, kindOf(out.toByteArray(), "docx"));

        out = new ByteArrayOutputStream();
        try (XMLSlideShow show = new XMLSlideShow()) { show.createSlide(); show.write(out); }
        assertEquals(3, kindOf(out.toByteArray(), "pptx"));

        out = new ByteArrayOutputStream();
        try (XSSFWorkbook book = new XSSFWorkbook()) { book.createSheet("s").createRow(0).createCell(0).setCellValue(1); book.write(out); }
        assertEquals(4, kindOf(out.toByteArray(), "xlsx"));

        out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        assertEquals(5, kindOf(out.toByteArray(), "png"));
        // An SVG given as plain UTF-8 text must reach the same kind, 5, as the PNG.
        assertEquals(5, kindOf("<svg xmlns=\"http://www.w3.org/2000/svg\">\n<rect width=\"8\" height=\"8\"/>\n</svg>\n"
                .getBytes(StandardCharsets.UTF_8), "svg"));

        out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("a.pdf")); zip.write(pdfBytes); zip.closeEntry();
        }
        // A ZIP holding a PDF is detected as zip itself rather than by its entry, giving kind 11.
        assertEquals(11, kindOf(out.toByteArray(), "zip"));
    }

    @Test
    void anUnknownFileReachesNoProcessor() {
        byte[] noise = new byte[4096];
        // A fixed seed makes the noise the same on every run, so the result is repeatable.
        new Random(7).nextBytes(noise);
        assertEquals(-1, kindOf(noise, null));
    }
}
