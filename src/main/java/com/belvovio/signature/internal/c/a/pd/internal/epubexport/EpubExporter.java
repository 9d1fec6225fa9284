/*
 * Builds an EPUB3 archive from rendered pages. An EpubBook supplies the mimetype, container and
 * root entries, and a private ResourceSaver receives each file the HTML renderer emits, stores it
 * under EPUB/ and records it in one shared OpfPackage. Rendering drives that handler, so when
 * export resumes, the manifest and spine already hold the pages, images, fonts and styles. Export
 * then adds an NCX table and an EPUB3 nav document that both point at out.xhtml, fills in the
 * package metadata, saves the package and writes the whole book to the caller's stream.
 */
package com.belvovio.signature.internal.c.a.pd.internal.epubexport;

import com.belvovio.signature.internal.c.a.pd.internal.epub.ArchiveFile;
import com.belvovio.signature.internal.c.a.pd.internal.epub.EpubBook;
import com.belvovio.signature.internal.c.a.pd.internal.epub.OpfPackage;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.html2.DocumentOptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocumentOptions;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.HtmlRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.ResourcePaths;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.ResourceSaver;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.StreamReader2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Guid2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.List;

/**
 * EPUB3 exporter. Based on HtmlRenderer with resource saver and OPF saver
 * classes.
 */
public class EpubExporter {
    /**
     * Exports page to EPUB
     * 
     * @param pages
     *            Pages.
     * @param options
     *            Export options.
     * @param stream
     *            Output stream.
     */
    public static void export(List<Page2> pages, ExportOptions options, Stream stream) {
        EpubBook book = new EpubBook();
        book.createMimetype();
        book.createContainer();

        // One handler, and so one OpfPackage, collects the manifest for the whole export. The NCX
        // and nav items added below go into the same package.
        EpubResourceHandler handler = new EpubResourceHandler(book.getRoot());

        DocumentOptions docOptions = new HtmlDocumentOptions();
        // FLOW and FIXED use the same renderPages call and differ only in the visible flag on the
        // document options, while PDF_FLOW calls renderList without options. A mode outside 0 to 2
        // matches no case, so nothing is rendered and the book holds only the navigation files.
        switch (options.getMode()) {
        case ExportOptions.FlowMode.FLOW:
            docOptions.setVisible(false);
            HtmlRenderer.renderPages("out.htm", docOptions, pages, handler);
            break;
        case ExportOptions.FlowMode.PDF_FLOW:
            HtmlRenderer.renderList("out.htm", pages, handler);
            break;
        case ExportOptions.FlowMode.FIXED:
            docOptions.setVisible(true);
            HtmlRenderer.renderPages("out.htm", docOptions, pages, handler);
            break;
        }

        // This one random id becomes both the NCX dtb:uid and the package urn:uuid identifier, so
        // both navigation layers name the same book.
        String id = Guid2.newGuid().toString();

        // EPUB backward compatibility NCX
        writeEntry(StringHelper.format("<?xml version='1.0' encoding='utf-8'?>\n" +
                "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">\n" +
                "<head>\n" +
                "<meta content=\"urn:uuid:{0}\" name=\"dtb:uid\"/>\n" +
                "<meta content=\"-1\" name=\"dtb:totalPageCount\"/>\n" +
                "<meta content=\"-1\" name=\"dtb:maxPageNumber\"/>\n" +
                "</head>\n" +
                "<docTitle>\n" +
                "<text>Generated</text>\n" +
                "</docTitle>\n" +
                "<docAuthor>\n" +
                "<text>ExampleCo</text>\n" +
                "</docAuthor>\n" +
                "<navMap>\n" +
                "<navPoint playOrder=\"1\" id=\"nav1\">\n" +
                "<navLabel>\n" +
                "<text>Page</text>\n" +
                "</navLabel>\n" +
                "<content src=\"out.xhtml\"/>\n" +
                "</navPoint>\n" +
                "</navMap>\n" +
                "</ncx>", new Object[] {id}),
                book.getRoot().resolve("EPUB\\toc.ncx"));

        // The href is relative to the package document in EPUB, so toc.ncx resolves to the
        // EPUB/toc.ncx entry written just above.
        OpfPackage.ManifestItem ncx = new OpfPackage.ManifestItem();
        ncx.setId("ncx");
        ncx.setHref("toc.ncx");
        ncx.setMediaType("application/x-dtbncx+xml");
        handler.getOpf().getManifest().add(ncx);

        // EPUB3 NAV - TOC
        writeEntry("<?xml version=\"1.0\"?>\n" +
                "<html xmlns=\"http://www.w3.org/1999/xhtml\" xmlns:epub=\"http://www.idpf.org/2007/ops\"><head><title>Generated</title></head>" +
                "<body>\n" +
                "<nav id=\"toc\" epub:type=\"toc\"><h1>Table of Contents</h1><ol>\n" +
                "<li id=\"nav1\"><a href=\"out.xhtml\">Page</a></li>" +
                "</ol></nav>\n" +
                "</body></html>",
                book.getRoot().resolve("EPUB\\toc.xhtml"));

        // The nav property marks this item as the EPUB3 navigation document. Like the NCX, it
        // links only to out.xhtml, which is the name saveStreamRelative gives the rendered
        // out.htm.
        OpfPackage.ManifestItem toc = new OpfPackage.ManifestItem();
        toc.setId("toc");
        toc.setHref("toc.xhtml");
        toc.setMediaType("application/xhtml+xml");
        toc.setProperties("nav");
        handler.getOpf().getManifest().add(toc);

        // The identifier is set twice. The urn:uuid call comes last and carries the id shared with
        // the NCX.
        handler.getOpf().getMetadata().setIdentifier("ExampleCo");
        handler.getOpf().getMetadata().setCreator(options.getAuthor());
        handler.getOpf().getMetadata().setDate(DateHelper.getNow().toString("yyyy-MM-ddThh:mm:ssZ"));
        handler.getOpf().getMetadata().setIdentifier(StringHelper.format("urn:uuid:{0}", new Object[] {id}));
        handler.getOpf().getMetadata().setLanguage("en");

        // Saving comes after every manifest, spine and guide entry has been added, including the
        // two navigation items, and before writeTo serializes the book.
        handler.getOpf().save();

        book.writeTo(stream);
    }

    /**
     * Replaces any stream the entry already holds with a new in-memory stream and writes the text
     * into it. The flush pushes buffered output into that stream before the book is written.
     */
    private static void writeEntry(String text, ArchiveFile entry) {
        entry.setStream(new MemoryStream2());
        BinaryWriter writer = new BinaryWriter(entry.getStream());
        writer.write(text);
        writer.flush();
    }

    /**
     * Handles resource saving and fixes CSS file name.
     */
    private static class EpubResourceHandler implements ResourceSaver {
        /**
         * Every file goes below this folder, next to content.opf, so manifest hrefs are relative
         * to it: EPUB/images/a.png is listed as images/a.png.
         */
        private static final String ROOT_DIR = "EPUB";
        private static final String IMAGES_DIR = "images";
        private static final String CSS_DIR = "css";

        private final ArchiveFile archive;
        private final OpfPackage opf;
        /**
         * These counters give each manifest id its numeric suffix. Each is incremented before use,
         * so numbering starts at 1, and imageCount serves both images and fonts.
         */
        private int pageCount;
        private int imageCount;
        private int cssCount;

        public OpfPackage getOpf() {
            return opf;
        }

        public EpubResourceHandler(ArchiveFile root) {
            this.archive = root;
            this.opf = new OpfPackage(archive.resolve("EPUB\\content.opf"));
        }

        public ResourcePaths getPaths() {
            ResourcePaths resourcePaths = new ResourcePaths("d:\\EPUB\\out.htm");
            resourcePaths.setResourceDirectory(ROOT_DIR);
            resourcePaths.setImageDirectory(IMAGES_DIR);
            resourcePaths.setCssDirectory(CSS_DIR);
            return resourcePaths;
        }

        /**
         * Stores the bytes at EPUB/images/<fileName> and adds an img_N manifest item. The type
         * code picks the media type: 0 JPEG, 1 PNG, 2 BMP, 3 GIF, 4 TIFF, and 5 or 6 SVG; any
         * other code leaves the media type unset. On a first call with a.png, the entry is
         * EPUB/images/a.png, the id is img_1 and the return is images/a.png.
         */
        public String saveBytes(byte[] bytes, int type, String fileName) {
            String filePath = StringHelper.format("{0}/{1}/{2}", new Object[] {
                    ROOT_DIR, IMAGES_DIR, fileName});
            ArchiveFile file = archive.resolve(filePath);
            file.setStream(new MemoryStream2(bytes));

            OpfPackage.ManifestItem manifest = new OpfPackage.ManifestItem();
            manifest.setId(StringHelper.format("img_{0}", new Object[] {
                    TypeConverter.convertToString(++imageCount)}));
            manifest.setHref(StringHelper.format("{0}/{1}", new Object[] {
                    IMAGES_DIR, fileName}));
            switch (type) {
            case 0:
                manifest.setMediaType("image/jpeg");
                break;
            case 1:
                manifest.setMediaType("image/png");
                break;
            case 2:
                manifest.setMediaType("image/bmp");
                break;
            case 3:
                manifest.setMediaType("image/gif");
                break;
            case 4:
                manifest.setMediaType("image/tiff");
                break;
            case 5:
                manifest.setMediaType("image/svg+xml");
                break;
            case 6:
                manifest.setMediaType("image/svg+xml");
                break;
            }
            opf.getManifest().add(manifest);

            return manifest.getHref();
        }

        /**
         * Keeps only the file name from the saveBytes result, so images/a.png becomes a.png.
         */
        public String saveBytesRelative(byte[] bytes, int type, String fileName) {
            return PathHelper.getFileName(saveBytes(bytes, type, fileName));
        }

        public boolean checkAccess(String s, String[] strings) {
            return false;
        }

        @Override
        public void registerFile(String fileName, String content) {
        }

        /**
         * Attaches the given stream itself, not a copy, at EPUB/fonts/<fileName>. The id draws on
         * imageCount, so after two images the first font is fnt_3. The returned ../fonts/ path is
         * relative to a file one folder below EPUB, such as a stylesheet in EPUB/css.
         */
        public String saveStream(Stream stream, String fileName) {
            String filePath = StringHelper.format("{0}/fonts/{1}", new Object[]
                    {ROOT_DIR, fileName});
            ArchiveFile file = archive.resolve(filePath);
            file.setStream(stream);

            OpfPackage.ManifestItem manifest = new OpfPackage.ManifestItem();
            manifest.setId(StringHelper.format("fnt_{0}", new Object[] {
                    TypeConverter.convertToString(++imageCount)}));
            manifest.setHref(StringHelper.format("fonts/{0}", new Object[] {fileName}));
            // Only an extension equal to .woff gets the WOFF type; every other extension, .otf
            // included, is labelled TrueType.
            if (".woff".equals(PathHelper.getExtension(fileName))){
                manifest.setMediaType("application/x-font-woff");
            } else {
                manifest.setMediaType("application/x-font-ttf");
            }
            opf.getManifest().add(manifest);

            return StringHelper.format("../fonts/{0}", new Object[] {fileName});
        }

        /**
         * Copies the source into a new in-memory stream before attaching it at
         * EPUB/css/<fileName>, so the entry no longer depends on the source stream. The href keeps
         * only the file-name part, under css/.
         */
        public void writeStream(Stream stream, String fileName) {
            String filePath = StringHelper.format("{0}/{1}/{2}",
                    new Object[] {ROOT_DIR, CSS_DIR, fileName});
            ArchiveFile file = archive.resolve(filePath);
            MemoryStream2 memoryStream = new MemoryStream2();
            BitTest.copy(stream, memoryStream);
            file.setStream(memoryStream);

            OpfPackage.ManifestItem manifest = new OpfPackage.ManifestItem();
            manifest.setId(StringHelper.format("css_{0}",
                    new Object[] {TypeConverter.convertToString(++cssCount)}));
            manifest.setHref(StringHelper.concat(new String[] { CSS_DIR, "/",
                    PathHelper.getFileName(fileName)}));
            manifest.setMediaType("text/css");
            opf.getManifest().add(manifest);
        }

        /**
         * Normalize file name. Only style name is replaced.
         * 
         * @param id
         *            CSS id.
         * @param pageIndex
         *            Page number.
         * @return File name.
         */
        public String getStyleFileName(int id, int pageIndex) {
            // For id 3 on page 1 this gives style3_p1.css.
            return StringHelper.format("style{0}_p{1}.css", new Object[] {
                    TypeConverter.convertToString(id), TypeConverter.convertToString(pageIndex)});
        }

        /**
         * Stores a rendered page as XHTML by swapping the extension, so out.htm becomes
         * EPUB/out.xhtml, the name the NCX and nav documents link to.
         */
        public String saveStreamRelative(Stream stream, String fileName) {
            fileName = StringHelper.concat(new String[] { PathHelper.getFileNameWithoutExtension(fileName),
                    ".xhtml"});
            String filePath = StringHelper.format("{0}/{1}",
                    new Object[] {ROOT_DIR, fileName});
            ArchiveFile file = archive.resolve(filePath);

            // Rewinds so the reader gets the whole page even if the renderer left the position at
            // the end.
            stream.setPosition(0);
            // &nbsp; is not a predefined XML entity, so the numeric form keeps the page parseable
            // as XHTML.
            String content = StringHelper.replace(new StreamReader2(stream).readToEnd(), "&nbsp;", "&#160;");
            // When the html tag has no xmlns attribute, the tag is replaced by one that carries
            // the XHTML namespace.
            if (!Regex2.match(content, "<\\s*html.*xmlns\\s*=", 66).isSuccess()) {
                content = Regex2.replace(content,
                        "<\\s*html.*>", "<html xmlns=\"http://www.w3.org/1999/xhtml\">");
            }
            // Any DOCTYPE, including one with a bracketed internal subset, becomes the short HTML5
            // form.
            String htmlStr = Regex2.replace(content, "<!DOCTYPE[^>\\[]*(\\[[^]]*\\])?>",
                    "<!DOCTYPE html>");
            file.setStream(new MemoryStream2(EncodingHelper.getEncoding().getBytes(
                    htmlStr != null ? htmlStr : "")));

            // Each page goes into the manifest, is appended to the spine and gets a text guide
            // entry, so the reading order follows the order in which pages are saved: page_1,
            // page_2 and so on.
            OpfPackage.ManifestItem manifest = new OpfPackage.ManifestItem();
            manifest.setId(StringHelper.format("page_{0}",
                    new Object[] {TypeConverter.convertToString(++pageCount)}));
            manifest.setHref(fileName);
            manifest.setMediaType("application/xhtml+xml");
            opf.getManifest().add(manifest);
            opf.getSpine().add(manifest.getId());

            OpfPackage.Guide guide = new OpfPackage.Guide();
            guide.setType("text");
            guide.setTitle(manifest.getId());
            guide.setHref(manifest.getHref());
            opf.getGuides().add(guide);

            // The returned path includes the EPUB folder, unlike the manifest href.
            return filePath;
        }

        public String getOutputFolder() {
            return null;
        }
    }
}
