// Stand-in for the word-processing engine's Document (internal.layout5), on Apache POI: XWPF for Office Open XML, POI's encryption for passwords, HWPF (scratchpad) to read binary Word files.
package com.belvovio.signature.internal.layout5;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.common.usermodel.PictureType;
import org.apache.poi.hpsf.CustomProperties;
import org.apache.poi.hpsf.DocumentSummaryInformation;
import org.apache.poi.hpsf.SummaryInformation;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.openxml4j.opc.PackageRelationship;
import org.apache.poi.openxml4j.opc.PackagingURIHelper;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFFooter;
import org.apache.poi.xwpf.usermodel.XWPFHeader;
import org.apache.poi.xwpf.usermodel.XWPFHeaderFooter;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.w3c.dom.Element;

import javax.imageio.ImageIO;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * A word-processing document. Office Open XML documents (DOCX, DOCM, DOTX, DOTM, also encrypted
 * with a password) are opened with Apache POI's XWPF and keep everything they hold; binary Word
 * files (DOC, DOT, also encrypted), RTF and plain text are read as their paragraphs' text into a
 * new document (pictures, tables and formatting are not carried over). The node tree, pages
 * (from explicit breaks, see LayoutCollector), properties, watermark and signatures are read from
 * the XML POI keeps, and what is changed is what POI writes on save.
 */
public class Document extends CompositeNode {
    static final String[] MAIN_CONTENT_TYPES = {
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml",
            "application/vnd.ms-word.document.macroEnabled.main+xml",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml",
            "application/vnd.ms-word.template.macroEnabledTemplate.main+xml"};

    private XWPFDocument xwpf;
    /** The (decrypted) package as loaded, for its digital signatures; null for a new or converted document. */
    private byte[] loadedPackage;
    private DigitalSignatureCollection signatures;
    private final Map<String, UUID> ids = new HashMap<String, UUID>();
    private int lastDrawingId = -1;
    private long zOrder = 251659264L;

    /** A new blank document with one empty paragraph. */
    public Document() {
        super(null, null, null);
        xwpf = new XWPFDocument();
        xwpf.createParagraph();
        attach();
    }

    public Document(InputStream stream) throws Exception {
        this(stream, null);
    }

    /** Opens a document; an encrypted one needs LoadOptions' password (IncorrectPasswordException otherwise). */
    public Document(InputStream stream, LoadOptions loadOptions) throws Exception {
        super(null, null, null);
        load(readAll(stream), loadOptions);
    }

    public Document(String fileName) throws Exception {
        this(fileName, null);
    }

    public Document(String fileName, LoadOptions loadOptions) throws Exception {
        super(null, null, null);
        try (InputStream in = new FileInputStream(fileName)) {
            load(readAll(in), loadOptions);
        }
    }

    private void attach() {
        this.element = (Element) xwpf.getDocument().getBody().getDomNode();
        this.part = xwpf;
    }

    @Override
    public Document getDocument() {
        return this;
    }

    @Override
    public int getNodeType() {
        return DOCUMENT;
    }

    // ----- loading

    private void load(byte[] data, LoadOptions options) throws Exception {
        String password = options != null ? options.getPassword() : null;
        if (data.length == 0) {
            throw new com.belvovio.signature.internal.c.a.ms.System.ArgumentException("The document is empty.");
        }
        if (DocumentCrypto.isEncryptedPackage(data)) {
            data = DocumentCrypto.decrypt(data, password);
        }
        if (DocumentCrypto.isZip(data)) {
            xwpf = new XWPFDocument(new ByteArrayInputStream(data));
            loadedPackage = data;
            attach();
            return;
        }
        int format = FileFormatUtil.detectFileFormat(new ByteArrayInputStream(data)).getLoadFormat();
        xwpf = new XWPFDocument();
        attach();
        switch (format) {
            case FileFormatUtil.DOC:
            case FileFormatUtil.DOT:
                loadBinary(data, password);
                break;
            case FileFormatUtil.RTF: {
                DefaultStyledDocument styled = new DefaultStyledDocument();
                // RTFEditorKit drops \page: it comes in as a form feed, which addText turns into a page break
                String rtf = new String(data, StandardCharsets.ISO_8859_1).replaceAll("(?<!\\\\)\\\\page(?![a-zA-Z]) ?", "\\\\'0c");
                new RTFEditorKit().read(new ByteArrayInputStream(rtf.getBytes(StandardCharsets.ISO_8859_1)), styled, 0);
                addText(styled.getText(0, styled.getLength()));
                break;
            }
            case FileFormatUtil.TEXT:
                addText(decodeText(data));
                break;
            default:
                throw new com.belvovio.signature.internal.c.a.ms.System.NotSupportedException("This word-processing format cannot be opened.");
        }
        if (xwpf.getParagraphs().isEmpty()) {
            xwpf.createParagraph();
        }
    }

    /** A binary Word file: its paragraphs' text (fields show their results), summary and custom properties. */
    private void loadBinary(byte[] data, String password) throws Exception {
        HWPFDocument doc;
        try {
            doc = new HWPFDocument(new ByteArrayInputStream(data));
        } catch (EncryptedDocumentException ex) {
            if (password == null || password.isEmpty()) {
                throw new IncorrectPasswordException("The document is encrypted and no password was given.", ex);
            }
            Biff8EncryptionKey.setCurrentUserPassword(password);
            try {
                doc = new HWPFDocument(new ByteArrayInputStream(data));
            } catch (EncryptedDocumentException wrong) {
                throw new IncorrectPasswordException("The password is incorrect.", wrong);
            } finally {
                Biff8EncryptionKey.setCurrentUserPassword(null);
            }
        }
        try (WordExtractor extractor = new WordExtractor(doc)) {
            StringBuilder text = new StringBuilder();
            for (String p : extractor.getParagraphText()) {
                String t = WordExtractor.stripFields(p).replace("\r\n", "").replace("\r", "").replace("\n", "").replace('\u0007', '\t');
                text.append(t).append('\n');
            }
            addText(text.toString());
        }
        SummaryInformation si = doc.getSummaryInformation();
        if (si != null) {
            xwpf.getProperties().getCoreProperties().setTitle(si.getTitle());
            xwpf.getProperties().getCoreProperties().setSubjectProperty(si.getSubject());
            xwpf.getProperties().getCoreProperties().setCreator(si.getAuthor());
            xwpf.getProperties().getCoreProperties().setKeywords(si.getKeywords());
            xwpf.getProperties().getCoreProperties().setDescription(si.getComments());
        }
        DocumentSummaryInformation dsi = doc.getDocumentSummaryInformation();
        CustomProperties custom = dsi != null ? dsi.getCustomProperties() : null;
        if (custom != null) {
            for (Map.Entry<String, Object> e : custom.entrySet()) {
                Object v = e.getValue();
                if (v instanceof Boolean || v instanceof Number || v instanceof Date || v instanceof String) {
                    getCustomDocumentProperties().put(e.getKey(), v);
                } else if (v != null) {
                    getCustomDocumentProperties().put(e.getKey(), v.toString());
                }
            }
        }
    }

    /** Appends text as paragraphs: \n ends a paragraph, \f is a page break, \u000b a line break, \t a tab. */
    private void addText(String text) {
        String[] paragraphs = text.replace("\r\n", "\n").replace('\r', '\n').split("\n", -1);
        int count = paragraphs.length;
        if (count > 1 && paragraphs[count - 1].isEmpty()) {
            count--;
        }
        for (int i = 0; i < count; i++) {
            XWPFParagraph p = xwpf.createParagraph();
            String[] pages = paragraphs[i].split("\f", -1);
            for (int k = 0; k < pages.length; k++) {
                if (k > 0) {
                    p.createRun().addBreak(org.apache.poi.xwpf.usermodel.BreakType.PAGE);
                }
                if (!pages[k].isEmpty()) {
                    XWPFRun run = p.createRun();
                    Run.writeText((Element) run.getCTR().getDomNode(), pages[k]);
                }
            }
        }
    }

    private static String decodeText(byte[] data) {
        if (data.length >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
            return new String(data, 2, data.length - 2, StandardCharsets.UTF_16LE);
        }
        if (data.length >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
            return new String(data, 2, data.length - 2, StandardCharsets.UTF_16BE);
        }
        if (data.length >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) {
            return new String(data, 3, data.length - 3, StandardCharsets.UTF_8);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ----- what the nodes share

    XWPFDocument xwpf() {
        return xwpf;
    }

    Element bodyElement() {
        return element;
    }

    /**
     * The root of a story part: the body for the document, w:hdr / w:ftr for a header or footer
     * (a fragment for one POI made in this session).
     */
    org.w3c.dom.Node storyRoot(POIXMLDocumentPart storyPart) {
        if (storyPart instanceof XWPFHeaderFooter) {
            return ((XWPFHeaderFooter) storyPart)._getHdrFtr().getDomNode();
        }
        return storyPart == xwpf ? element : null;
    }

    boolean isInBody(Element e) {
        for (org.w3c.dom.Node n = e; n != null; n = n.getParentNode()) {
            if (n == element) {
                return true;
            }
        }
        return false;
    }

    /** Called when the XML changes (pages are read again when asked for). */
    void changed() {
    }

    int nextDrawingId() {
        if (lastDrawingId < 0) {
            lastDrawingId = 0;
            for (org.w3c.dom.Node root : storyRoots()) {
                for (Element docPr : WordXml.descendants(root, WordXml.WP, "docPr")) {
                    lastDrawingId = (int) Math.max(lastDrawingId, WordXml.parseLong(docPr.getAttribute("id"), 0));
                }
            }
        }
        return ++lastDrawingId;
    }

    long nextZOrder() {
        return ++zOrder;
    }

    /** The document's headers (POI's header list misses those made in this session; its relations do not). */
    List<XWPFHeader> headers() {
        List<XWPFHeader> list = new java.util.ArrayList<XWPFHeader>();
        for (POIXMLDocumentPart p : xwpf.getRelations()) {
            if (p instanceof XWPFHeader && !list.contains(p)) {
                list.add((XWPFHeader) p);
            }
        }
        return list;
    }

    List<XWPFFooter> footers() {
        List<XWPFFooter> list = new java.util.ArrayList<XWPFFooter>();
        for (POIXMLDocumentPart p : xwpf.getRelations()) {
            if (p instanceof XWPFFooter && !list.contains(p)) {
                list.add((XWPFFooter) p);
            }
        }
        return list;
    }

    private java.util.List<org.w3c.dom.Node> storyRoots() {
        java.util.List<org.w3c.dom.Node> roots = new java.util.ArrayList<org.w3c.dom.Node>();
        roots.add(element);
        for (XWPFHeader h : headers()) {
            roots.add(h._getHdrFtr().getDomNode());
        }
        for (XWPFFooter f : footers()) {
            roots.add(f._getHdrFtr().getDomNode());
        }
        return roots;
    }

    /** The same id text always gives the same UUID instance (signature line ids are compared by reference). */
    UUID internId(String id) {
        UUID parsed = parseId(id);
        if (parsed == null) {
            return null;
        }
        String key = parsed.toString();
        UUID known = ids.get(key);
        if (known == null) {
            ids.put(key, parsed);
            known = parsed;
        }
        return known;
    }

    static UUID parseId(String id) {
        if (id == null) {
            return null;
        }
        String s = id.trim();
        if (s.startsWith("{") && s.endsWith("}")) {
            s = s.substring(1, s.length() - 1);
        }
        try {
            return UUID.fromString(s);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    PackagePart picturePart(POIXMLDocumentPart storyPart, String relId) {
        POIXMLDocumentPart p = storyPart == null ? null : storyPart.getRelationById(relId);
        if (p != null) {
            return p.getPackagePart();
        }
        try {
            PackagePart source = (storyPart != null ? storyPart : xwpf).getPackagePart();
            PackageRelationship rel = source.getRelationship(relId);
            if (rel == null || rel.getTargetMode() == org.apache.poi.openxml4j.opc.TargetMode.EXTERNAL) {
                return null;
            }
            return source.getPackage().getPart(PackagingURIHelper.createPartName(
                    PackagingURIHelper.resolvePartUri(source.getPartName().getURI(), rel.getTargetURI())));
        } catch (Exception ex) {
            return null;
        }
    }

    byte[] pictureBytes(POIXMLDocumentPart storyPart, String relId) {
        POIXMLDocumentPart p = storyPart == null ? null : storyPart.getRelationById(relId);
        if (p instanceof XWPFPictureData) {
            return ((XWPFPictureData) p).getData();
        }
        PackagePart target = picturePart(storyPart, relId);
        if (target == null) {
            return null;
        }
        try (InputStream in = target.getInputStream()) {
            return readAll(in);
        } catch (IOException ex) {
            return null;
        }
    }

    /** Stores a picture for a story part; returns its relationship id. */
    String addPicture(POIXMLDocumentPart storyPart, byte[] bytes) {
        PictureType type = pictureType(bytes);
        try {
            if (storyPart instanceof XWPFHeaderFooter) {
                return ((XWPFHeaderFooter) storyPart).addPictureData(bytes, type);
            }
            return xwpf.addPictureData(bytes, type);
        } catch (Exception ex) {
            throw new IllegalArgumentException("The picture cannot be stored: " + ex.getMessage(), ex);
        }
    }

    static PictureType pictureType(byte[] b) {
        switch (ImageData.imageType(b)) {
            case 5: return PictureType.JPEG;
            case 6: return PictureType.PNG;
            case 7: return PictureType.BMP;
            case 2: return PictureType.EMF;
            case 3: return PictureType.WMF;
            default:
                break;
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return PictureType.GIF;
        }
        if (b.length > 3 && ((b[0] == 'I' && b[1] == 'I') || (b[0] == 'M' && b[1] == 'M'))) {
            return PictureType.TIFF;
        }
        throw new IllegalArgumentException("The picture format is not known.");
    }

    /** The natural size of a picture in points (pixels at 96 dpi); 100 x 100 when it cannot be decoded. */
    static double[] naturalSize(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) {
                return new double[]{image.getWidth() * 0.75, image.getHeight() * 0.75};
            }
        } catch (IOException ex) {
            // fall through
        }
        return new double[]{100, 100};
    }

    // ----- nodes

    @Override
    Element contentElement(boolean create) {
        return element;
    }

    /** Deep collections hold the body's nodes, then those of the headers and the footers. */
    @Override
    void collectChildren(int nodeType, boolean deep, List<Node> out) {
        walk(this, xwpf, element, nodeType, deep, out);
        if (deep) {
            for (XWPFHeader h : headers()) {
                walk(this, h, h._getHdrFtr().getDomNode(), nodeType, true, out);
            }
            for (XWPFFooter f : footers()) {
                walk(this, f, f._getHdrFtr().getDomNode(), nodeType, true, out);
            }
        }
    }

    /** The first paragraph of the body (one is added when there is none). */
    Paragraph firstBodyParagraph() {
        for (Element c : WordXml.children(element)) {
            if (WordXml.is(c, WordXml.W, "p")) {
                return new Paragraph(this, c, xwpf);
            }
        }
        Element p = WordXml.create(element, WordXml.W, "w:p");
        element.insertBefore(p, WordXml.child(element, WordXml.W, "sectPr"));
        return new Paragraph(this, p, xwpf);
    }

    // ----- pages, properties, watermark, signatures

    /** The number of pages as the explicit page and section breaks give them (see LayoutCollector). */
    public int getPageCount() {
        return PageLayout.of(this).getPageCount();
    }

    /** The size of a page (0-based index), from its section. */
    public PageInfo getPageInfo(int pageIndex) {
        PageLayout layout = PageLayout.of(this);
        int i = Math.max(0, Math.min(pageIndex, layout.getPageCount() - 1));
        PageLayout.Section s = layout.pages.get(i).section;
        return new PageInfo(s.width, s.height, s.landscape);
    }

    public Watermark getWatermark() {
        return new Watermark(this);
    }

    public BuiltInDocumentProperties getBuiltInDocumentProperties() {
        return new BuiltInDocumentProperties(this);
    }

    public CustomDocumentProperties getCustomDocumentProperties() {
        return new CustomDocumentProperties(this);
    }

    /** The digital signatures the document had when it was opened (validated then). */
    public DigitalSignatureCollection getDigitalSignatures() {
        if (signatures == null) {
            signatures = DigitalSignatureUtil.read(loadedPackage);
        }
        return signatures;
    }

    // ----- saving

    public void save(OutputStream stream, int saveFormat) throws Exception {
        save(stream, SaveOptions.createSaveOptions(saveFormat));
    }

    /**
     * Saves the document. Written: 20-23 DOCX, DOCM, DOTX, DOTM (Apache POI; encrypted when
     * OoxmlSaveOptions has a password), 30 RTF, 50 HTML and 70 text (text and character formatting
     * only), 40 PDF (Apache PDFBox), 41 XPS, 47 PostScript and 100-102, 104, 105 TIFF, PNG, BMP,
     * JPEG, GIF (pictures of the pages). Other formats raise NotSupportedException.
     */
    public void save(OutputStream stream, SaveOptions saveOptions) throws Exception {
        SaveOptions options = saveOptions != null ? saveOptions : new OoxmlSaveOptions(20);
        int format = options.getSaveFormat();
        if (format >= 20 && format <= 23) {
            byte[] bytes = packageBytes(format);
            String password = options instanceof OoxmlSaveOptions ? ((OoxmlSaveOptions) options).getPassword() : null;
            if (password != null && !password.isEmpty()) {
                bytes = DocumentCrypto.encrypt(bytes, password);
            }
            stream.write(bytes);
            stream.flush();
            return;
        }
        PageLayout layout = PageLayout.of(this);
        PageSet pageSet = options instanceof FixedPageSaveOptions ? ((FixedPageSaveOptions) options).getPageSet() : null;
        List<Integer> pages = FixedPageWriter.selected(pageSet, layout.getPageCount());
        switch (format) {
            case 30:
                TextFormatWriter.writeRtf(layout, stream);
                return;
            case 40:
                FixedPageWriter.writePdf(layout, pages, stream);
                return;
            case 41:
                FixedPageWriter.writeXps(layout, pages, stream);
                return;
            case 47:
                FixedPageWriter.writePostScript(layout, pages, stream);
                return;
            case 50:
                TextFormatWriter.writeHtml(layout, xwpf.getProperties().getCoreProperties().getTitle(), stream);
                return;
            case 70:
                TextFormatWriter.writeText(layout, stream, StandardCharsets.UTF_8);
                return;
            case 100:
            case 101:
            case 102:
            case 104:
            case 105:
                FixedPageWriter.writeImage(layout, pages, options instanceof ImageSaveOptions ? (ImageSaveOptions) options : new ImageSaveOptions(format), stream);
                return;
            default:
                throw new com.belvovio.signature.internal.c.a.ms.System.NotSupportedException(
                        String.format(Locale.ROOT, "Saving in format %d is not supported.", format));
        }
    }

    /**
     * The package written by POI, with the main part's content type of the format (set on a copy
     * of the written package: the live package keeps the type it was loaded with).
     */
    private byte[] packageBytes(int format) throws Exception {
        String target = MAIN_CONTENT_TYPES[format - 20];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        xwpf.write(out);
        byte[] bytes = out.toByteArray();
        String current = xwpf.getPackagePart().getContentType();
        if (current.equals(target)) {
            return bytes;
        }
        OPCPackage copy = OPCPackage.open(new ByteArrayInputStream(bytes));
        try {
            copy.replaceContentType(current, target);
            ByteArrayOutputStream converted = new ByteArrayOutputStream();
            copy.save(converted);
            return converted.toByteArray();
        } finally {
            copy.revert();
        }
    }
}
