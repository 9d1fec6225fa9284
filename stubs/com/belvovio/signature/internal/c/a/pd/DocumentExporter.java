// Part of the PDF engine stand-in (no engine class of this name): writes a Document in the non-PDF SaveFormats it supports (DOCX and PPTX with Apache POI, EPUB and XPS as zip packages), each page as an image rendered by PDFBox.
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.exceptions.PdfException;


import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.util.Units;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
import org.apache.poi.xslf.usermodel.XSLFPictureShape;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Saves a document as DOCX, PPTX, EPUB or XPS: every page is rendered (at 150 dpi) and placed at
 * its size on a page, slide or fixed page of the target format. Other formats raise PdfException.
 */
final class DocumentExporter {
    private static final float DPI = 150f;

    private DocumentExporter() {
    }

    static void export(Document document, SaveFormat format, OutputStream output) throws IOException {
        switch (format) {
            case DocX:
                docx(document, output);
                break;
            case Pptx:
                pptx(document, output);
                break;
            case Epub:
                epub(document, output);
                break;
            case Xps:
                xps(document, output);
                break;
            default:
                throw new PdfException("Saving a PDF document as " + format + " is not supported.");
        }
    }

    /** A rendered page: PNG bytes, size in points and in pixels. */
    private static final class PageImage {
        byte[] png;
        float widthPoints;
        float heightPoints;
        int widthPixels;
        int heightPixels;
    }

    private static List<PageImage> render(Document document) throws IOException {
        List<PageImage> pages = new ArrayList<PageImage>();
        PDFRenderer renderer = new PDFRenderer(document.getPdDocument());
        int count = document.getPdDocument().getNumberOfPages();
        for (int i = 0; i < count; i++) {
            PageInfo info = document.getPages().get_Item(i + 1).getPageInfo();
            BufferedImage image = renderer.renderImageWithDPI(i, DPI, org.apache.pdfbox.rendering.ImageType.RGB);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            PageImage page = new PageImage();
            page.png = png.toByteArray();
            page.widthPoints = (float) info.getWidth();
            page.heightPoints = (float) info.getHeight();
            page.widthPixels = image.getWidth();
            page.heightPixels = image.getHeight();
            pages.add(page);
        }
        return pages;
    }

    private static void docx(Document document, OutputStream output) throws IOException {
        List<PageImage> pages = render(document);
        try (XWPFDocument docx = new XWPFDocument()) {
            if (!pages.isEmpty()) {
                CTSectPr section = docx.getDocument().getBody().addNewSectPr();
                CTPageSz size = section.addNewPgSz();
                // twentieths of a point, with room so the picture never spills onto a new page
                size.setW(BigInteger.valueOf((long) Math.ceil(pages.get(0).widthPoints * 20) + 40));
                size.setH(BigInteger.valueOf((long) Math.ceil(pages.get(0).heightPoints * 20) + 40));
                CTPageMar margins = section.addNewPgMar();
                margins.setTop(BigInteger.ZERO);
                margins.setBottom(BigInteger.ZERO);
                margins.setLeft(BigInteger.ZERO);
                margins.setRight(BigInteger.ZERO);
            }
            for (int i = 0; i < pages.size(); i++) {
                PageImage page = pages.get(i);
                XWPFParagraph paragraph = docx.createParagraph();
                paragraph.setSpacingAfter(0);
                paragraph.setSpacingBefore(0);
                XWPFRun run = paragraph.createRun();
                try {
                    run.addPicture(new ByteArrayInputStream(page.png), org.apache.poi.common.usermodel.PictureType.PNG,
                            "page" + (i + 1) + ".png", Units.toEMU(page.widthPoints), Units.toEMU(page.heightPoints));
                } catch (org.apache.poi.openxml4j.exceptions.InvalidFormatException e) {
                    throw new IOException(e.getMessage(), e);
                }
                if (i < pages.size() - 1) {
                    run.addBreak(BreakType.PAGE);
                }
            }
            docx.write(output);
        }
    }

    private static void pptx(Document document, OutputStream output) throws IOException {
        List<PageImage> pages = render(document);
        try (XMLSlideShow pptx = new XMLSlideShow()) {
            if (!pages.isEmpty()) {
                pptx.setPageSize(new Dimension(Math.round(pages.get(0).widthPoints), Math.round(pages.get(0).heightPoints)));
            }
            for (PageImage page : pages) {
                XSLFPictureData picture = pptx.addPicture(page.png, PictureData.PictureType.PNG);
                XSLFPictureShape shape = pptx.createSlide().createPicture(picture);
                shape.setAnchor(new Rectangle2D.Double(0, 0, page.widthPoints, page.heightPoints));
            }
            pptx.write(output);
        }
    }

    private static void epub(Document document, OutputStream output) throws IOException {
        List<PageImage> pages = render(document);
        String id = "urn:uuid:" + UUID.randomUUID();
        ZipOutputStream zip = new ZipOutputStream(output);
        byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
        ZipEntry first = new ZipEntry("mimetype");
        first.setMethod(ZipEntry.STORED);
        first.setSize(mimetype.length);
        CRC32 crc = new CRC32();
        crc.update(mimetype);
        first.setCrc(crc.getValue());
        zip.putNextEntry(first);
        zip.write(mimetype);
        zip.closeEntry();
        put(zip, "META-INF/container.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
        StringBuilder manifest = new StringBuilder();
        StringBuilder spine = new StringBuilder();
        StringBuilder nav = new StringBuilder();
        for (int i = 1; i <= pages.size(); i++) {
            PageImage page = pages.get(i - 1);
            put(zip, "OEBPS/images/page" + i + ".png", page.png);
            put(zip, "OEBPS/page" + i + ".xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                    + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>Page " + i + "</title>"
                    + "<meta name=\"viewport\" content=\"width=" + page.widthPixels + ", height=" + page.heightPixels + "\"/></head>"
                    + "<body style=\"margin:0\"><img src=\"images/page" + i + ".png\" alt=\"Page " + i
                    + "\" style=\"width:100%\"/></body></html>");
            manifest.append("<item id=\"p").append(i).append("\" href=\"page").append(i)
                    .append(".xhtml\" media-type=\"application/xhtml+xml\"/>")
                    .append("<item id=\"i").append(i).append("\" href=\"images/page").append(i)
                    .append(".png\" media-type=\"image/png\"/>");
            spine.append("<itemref idref=\"p").append(i).append("\"/>");
            nav.append("<li><a href=\"page").append(i).append(".xhtml\">Page ").append(i).append("</a></li>");
        }
        put(zip, "OEBPS/nav.xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\"><head><title>Contents</title></head>"
                + "<body><nav epub:type=\"toc\"><ol>" + nav + "</ol></nav></body></html>");
        String modified = java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).withNano(0).format(java.time.format.DateTimeFormatter.ISO_INSTANT);
        put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\" unique-identifier=\"uid\">"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"uid\">" + id + "</dc:identifier>"
                + "<dc:title>Document</dc:title><dc:language>en</dc:language>"
                + "<meta property=\"dcterms:modified\">" + modified + "</meta>"
                + "<meta property=\"rendition:layout\">pre-paginated</meta></metadata>"
                + "<manifest><item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>"
                + manifest + "</manifest><spine>" + spine + "</spine></package>");
        zip.finish();
    }

    private static void xps(Document document, OutputStream output) throws IOException {
        List<PageImage> pages = render(document);
        ZipOutputStream zip = new ZipOutputStream(output);
        put(zip, "[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                + "<Default Extension=\"fdseq\" ContentType=\"application/vnd.ms-package.xps-fixeddocumentsequence+xml\"/>"
                + "<Default Extension=\"fdoc\" ContentType=\"application/vnd.ms-package.xps-fixeddocument+xml\"/>"
                + "<Default Extension=\"fpage\" ContentType=\"application/vnd.ms-package.xps-fixedpage+xml\"/>"
                + "<Default Extension=\"png\" ContentType=\"image/png\"/></Types>");
        put(zip, "_rels/.rels", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"R0\" Type=\"http://schemas.microsoft.com/xps/2005/06/fixedrepresentation\" Target=\"/FixedDocSeq.fdseq\"/>"
                + "</Relationships>");
        put(zip, "FixedDocSeq.fdseq", "<FixedDocumentSequence xmlns=\"http://schemas.microsoft.com/xps/2005/06\">"
                + "<DocumentReference Source=\"/Documents/1/FixedDoc.fdoc\"/></FixedDocumentSequence>");
        StringBuilder fixedDocument = new StringBuilder("<FixedDocument xmlns=\"http://schemas.microsoft.com/xps/2005/06\">");
        for (int i = 1; i <= pages.size(); i++) {
            PageImage page = pages.get(i - 1);
            // XPS units are 1/96 inch
            String w = String.format(Locale.ROOT, "%.2f", page.widthPoints * 96f / 72f);
            String h = String.format(Locale.ROOT, "%.2f", page.heightPoints * 96f / 72f);
            String image = "/Documents/1/Resources/Images/" + i + ".png";
            put(zip, image.substring(1), page.png);
            put(zip, "Documents/1/Pages/" + i + ".fpage", "<FixedPage xmlns=\"http://schemas.microsoft.com/xps/2005/06\" Width=\"" + w
                    + "\" Height=\"" + h + "\" xml:lang=\"und\"><Path Data=\"M 0,0 L " + w + ",0 " + w + "," + h + " 0," + h + " Z\">"
                    + "<Path.Fill><ImageBrush ImageSource=\"" + image + "\" Viewbox=\"0,0," + page.widthPixels * 96 / DPI + ","
                    + page.heightPixels * 96 / DPI + "\" ViewboxUnits=\"Absolute\" Viewport=\"0,0," + w + "," + h
                    + "\" ViewportUnits=\"Absolute\"/></Path.Fill></Path></FixedPage>");
            put(zip, "Documents/1/Pages/_rels/" + i + ".fpage.rels", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                    + "<Relationship Id=\"R1\" Type=\"http://schemas.microsoft.com/xps/2005/06/required-resource\" Target=\"" + image + "\"/>"
                    + "</Relationships>");
            fixedDocument.append("<PageContent Source=\"/Documents/1/Pages/").append(i).append(".fpage\"/>");
        }
        fixedDocument.append("</FixedDocument>");
        put(zip, "Documents/1/FixedDoc.fdoc", fixedDocument.toString());
        zip.finish();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        put(zip, name, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }
}
