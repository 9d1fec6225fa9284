/*
 * Reads a stream of page, font, text and img markup with a token reader, turns it into page
 * objects holding glyph runs and image nodes, then hands those pages to a page renderer and saves
 * the renderer's resources to the output file. Parsing finishes completely before any rendering
 * starts. ConversionContext holds all parsing state: the open page, the active font and color, and
 * the pending text. Its start and end callbacks choose a handler by the tag's position in
 * ELEMENT_TYPES. Font and image files named by src attributes are resolved under the output file's
 * folder and cached by their src string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pageexport;

import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Match2;
import com.belvovio.signature.internal.c.a.pd.internal.regex.Regex2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.font4.FontTableSource;
import com.belvovio.signature.internal.c.a.pd.internal.font4.CmapWriter;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TextFormatSettings;
import com.belvovio.signature.internal.c.a.pd.internal.xps.PackageSettings;
import com.belvovio.signature.internal.c.a.pd.internal.xps.PageRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.TokenReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.FileStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Renders page/font/text/img markup read from a stream into a document file.
 */
public class HtmlConverter {

    /**
     * The switches in startElement and endElement depend on these positions: 0 is page, 1 is font,
     * 2 is text and 3 is img, so the order here fixes the dispatch.
     */
    private static final ElementTagIndex ELEMENT_TYPES = new ElementTagIndex("page", "font", "text", "img");

    public void convert(Stream inputStream, String outputFileName) {
        // The base folder for src attributes is the output file's directory, so relative font and
        // image paths resolve next to the output file, not next to the input.
        ConversionContext context = new ConversionContext(PathHelper.getDirectoryName(outputFileName));

        // After this call every closed page element has become an entry in context.getPages();
        // nothing has been drawn yet.
        parse(inputStream, context);

        TextFormatSettings format = new TextFormatSettings();
        format.setCaption("Example Author");
        format.setBody("Example Author");
        format.setSubtitle("test");
        format.setFooter("test");
        // The format settings are stamped with the current time converted to UTC.
        format.applySecondaryStyle(DateHelper.getNow().toUniversalTime());
        PackageSettings page = new PackageSettings();

        PageRenderer renderer = new PageRenderer(format, page);
        // Pages reach the renderer in the order their closing page tags were read.
        for (Page2 writer : context.getPages()) {
            renderer.addPage(writer);
        }
        // Output is finished before the resources are saved, so the saved resources include every
        // added page.
        renderer.finishOutput();

        FileStream2 fileStream = new FileStream2(outputFileName, 2);
        try {
            // The stream is disposed in the finally block, so the file handle is released even
            // when save throws.
            renderer.getResources().save(fileStream);
        } finally {
            if (fileStream != null) {
                fileStream.dispose();
            }
        }
    }

    /**
     * Drives ConversionContext from the token stream. Element tokens go through parseElement, text
     * tokens set the pending text, and end-element tokens close page, font or text. The reader is
     * closed on exit unless its read state already shows it closed.
     */
    private static void parse(Stream stream, ConversionContext conversionContext) {
        TokenReader reader = new TokenReader(stream);
        try {
            conversionContext.onDocumentStart();
            while (reader.read()) {
                switch (reader.getNodeType()) {
                    // element
                    case 1:
                        parseElement(conversionContext, reader);
                        break;

                    // text
                    case 3:
                        // Each text node replaces the pending text rather than adding to it. When
                        // several text nodes come before a closing text tag, only the last one is
                        // appended by endText.
                        conversionContext.setText(reader.getValue());
                        if (reader.getNodeType() == 1) {
                            parseElement(conversionContext, reader);
                        }
                        if (reader.getNodeType() == 15) {
                            conversionContext.endElement(reader.getPrefix(), reader.getLocalName(), reader.getName());
                        }
                        break;

                    // end element
                    case 15:
                        conversionContext.endElement(reader.getPrefix(), reader.getLocalName(), reader.getName());
                        break;

                    default:
                        break;
                }
            }
            conversionContext.onDocumentEnd();
        } finally {
            // 4: reader already closed
            if (reader.getReadState() != 4) {
                reader.close();
            }
        }
    }

    /**
     * Attributes are gathered before startElement because moving through them shifts the reader.
     * moveToElement returns it to the element so that the names passed on are the element's own.
     * Only each attribute's local name is kept, so any attribute prefix is dropped.
     */
    private static void parseElement(ConversionContext conversionContext, TokenReader reader) {
        List list = new LinkedList();
        while (reader.moveToNextAttribute()) {
            list.add(new Attribute2(reader.getLocalName(), reader.getValue()));
        }
        reader.moveToElement();
        conversionContext.startElement(reader.getPrefix(), reader.getLocalName(), reader.getName(), list);

        // A self-closing tag yields no separate end token, so it is closed here. For example,
        // <text x="1"/> runs beginText and then endText straight away, and appends whatever text
        // is pending.
        if (reader.isEmptyElement()) {
            conversionContext.endElement(reader.getPrefix(), reader.getLocalName(), reader.getName());
        }
    }

    /**
     * State machine fed by parse. A page must be open before text or img elements, because their
     * handlers add to currentPage. A text element takes the font and color that are current when
     * it starts.
     */
    private static class ConversionContext {

        private List<Page2> pages = new LinkedList<Page2>();
        private String basePath;
        /**
         * Keyed by the raw src string, so two spellings of the same path load the file twice.
         */
        private Map<String, byte[]> imageCache = new HashMap<String, byte[]>();
        /**
         * Keyed by src alone. A later font element with the same src but a different face reuses
         * the font loaded first.
         */
        private Map<String, TrueTypeFont> fontCache = new HashMap<String, TrueTypeFont>();
        private Page2 currentPage = null;
        private String text = "";
        private DrColor textColor = DrColor.BLACK;
        /**
         * Stays null until a font element is read, so a text element outside any font gets a null
         * style.
         */
        private TextStyle font = null;
        private GlyphRun textRun = null;

        public ConversionContext(String basePath) {
            this.basePath = basePath;
        }

        public List<Page2> getPages() {
            return pages;
        }

        /**
         * Resolves src against the canonical base folder, using "." when the base path is empty,
         * and returns the canonical target. A separator is appended to the base before the prefix
         * test, so a base of /out does not accept /out2/a.ttf. Absolute src values are rejected,
         * and so are paths that leave the base; for example, ../x.ttf from /out resolves to /x.ttf
         * and throws. IOException is rethrown as IllegalArgumentException.
         */
        private String resolveSource(String src) {
            String baseDir = (basePath == null || basePath.length() == 0) ? "." : basePath;
            String target;
            try {
                String base = new File(baseDir).getCanonicalPath();
                target = new File(base, src).getCanonicalPath();
                String prefix = base.endsWith(File.separator) ? base : base + File.separator;
                if (new File(src).isAbsolute() || !target.startsWith(prefix)) {
                    throw new IllegalArgumentException("Resource path is outside of the document folder: " + src);
                }
            } catch (IOException e) {
                throw new IllegalArgumentException("Resource path cannot be resolved: " + src, e);
            }
            return target;
        }

        /**
         * A missing width or height attribute leaves that dimension at 0.
         */
        private void beginPage(List<Attribute2> attrs) {
            float width = 0;
            float height = 0;
            for (Attribute2 attr : attrs) {
                if ("width".equals(attr.getName())) {
                    width = parseLength(attr.getValue());
                } else if ("height".equals(attr.getName())) {
                    height = parseLength(attr.getValue());
                }
            }
            currentPage = new Page2(width, height);
        }

        private void endPage() {
            // Pages are stored in the order their closing tags arrive, and currentPage is cleared
            // until the next page element opens.
            pages.add(currentPage);
            currentPage = null;
        }

        /**
         * Group 1 holds everything after the leading '#' characters. Six hex digits give an opaque
         * RGB color, eight give ARGB with alpha first, and any other length or a missing '#' gives
         * black. For example, #00FF00 parses to 0x00FF00 and yields green 255 with red and blue 0.
         * The & 0xff masks keep each channel within 0..255.
         */
        public DrColor parseColor(String s) {
            Match2 m = Regex2.match(s, "(?:#)+(.*)?$", 66);
            if (m.isSuccess()) {
                // 515: hexadecimal number style
                if (m.getGroups().get(1).getValue().length() == 6) {
                    Color3 color = Color3.fromArgb(IntParser.parse(m.getGroups().get(1).getValue(), 515)).resolve();
                    return new DrColor(color.getR() & 0xff, color.getG() & 0xff, color.getB() & 0xff);
                } else if (m.getGroups().get(1).getValue().length() == 8) {
                    Color3 color = Color3.fromArgb(IntParser.parse(m.getGroups().get(1).getValue(), 515)).resolve();
                    return new DrColor(color.getA() & 0xff, color.getR() & 0xff, color.getG() & 0xff, color.getB() & 0xff);
                }
            }
            return DrColor.BLACK;
        }

        private static float parseLength(String s) {
            // The invariant culture makes '.' the decimal separator whatever the machine's locale
            // is, so "12.5" always reads as twelve and a half.
            return FloatUtil.parse(s, CultureInfo2.getInvariantCulture());
        }

        /**
         * The color attribute writes textColor directly, so it stays in force until endFont. Bold
         * and italic count as set only when the trimmed value is "true" in any letter case.
         * Without src the face attribute has no effect and the system mapping for arial is used.
         * With src, the face name is passed to the font loader.
         */
        private void beginFont(List<Attribute2> attrs) {
            float fontSize = 0;
            String fontName = "";
            boolean bold = false;
            boolean italic = false;
            String src = "";
            for (Attribute2 attr : attrs) {
                if ("size".equals(attr.getName())) {
                    fontSize = parseLength(attr.getValue());
                } else if ("face".equals(attr.getName())) {
                    fontName = attr.getValue();
                } else if ("color".equals(attr.getName())) {
                    textColor = parseColor(attr.getValue());
                } else if ("bold".equals(attr.getName())) {
                    bold = "true".equals(StringHelper.toLower(StringHelper.trim(attr.getValue())));
                } else if ("italic".equals(attr.getName())) {
                    italic = "true".equals(StringHelper.toLower(StringHelper.trim(attr.getValue())));
                } else if ("src".equals(attr.getName())) {
                    src = attr.getValue();
                }
            }
            // Style bits: italic adds 2 and bold adds 1, so bold italic gives 3.
            int style = 0;
            if (italic) {
                style = style | 2;
            }
            if (bold) {
                style = style | 1;
            }
            font = SystemFontMapper.getInstance().getFont("arial", fontSize, style);
            if (src.length() > 0) {
                if (StringHelper.indexOf(src, "PDFKITNET-9188_tb_font3.ttf") != -1) {
                }
                TrueTypeFont ttf;
                if (fontCache.containsKey(src)) {
                    ttf = fontCache.get(src);
                } else {
                    FileStream2 fileStream = new FileStream2(resolveSource(src), 3);
                    try {
                        // The whole file is read into one array sized from the stream length
                        // before it is parsed as font tables.
                        byte[] data = new byte[(int) fileStream.getLength()];
                        fileStream.read(data, 0, data.length);
                        FontTableSource fontTableSource = new FontTableSource(data);
                        ttf = new CmapWriter().loadFont(fontTableSource, fontName);
                        fontCache.put(src, ttf);
                    } finally {
                        if (fileStream != null) {
                            fileStream.dispose();
                        }
                    }
                }
                // A font loaded from src replaces the arial fallback that was set just above.
                font = new TextStyle(fontSize, style, ttf);
            } else {
                font = SystemFontMapper.getInstance().getFont("arial", fontSize, style);
            }
        }

        /**
         * Fonts do not nest. Closing any font element drops back to no font and black, not to the
         * font of an enclosing element.
         */
        private void endFont() {
            font = null;
            textColor = DrColor.BLACK;
        }

        /**
         * Reads the position and size attributes, which default to 0. An img without src adds
         * nothing. Image bytes are stored unchanged and cached by src, and the node is added to
         * the open page straight away, since img has no end handler.
         */
        private void beginImage(List<Attribute2> attrs) {
            float x = 0;
            float y = 0;
            float width = 0;
            float height = 0;
            String src = "";
            for (Attribute2 attr : attrs) {
                if ("x".equals(attr.getName())) {
                    x = parseLength(attr.getValue());
                } else if ("y".equals(attr.getName())) {
                    y = parseLength(attr.getValue());
                } else if ("width".equals(attr.getName())) {
                    width = parseLength(attr.getValue());
                } else if ("height".equals(attr.getName())) {
                    height = parseLength(attr.getValue());
                } else if ("src".equals(attr.getName())) {
                    src = attr.getValue();
                }
            }

            if (src.length() > 0) {
                byte[] data;
                if (imageCache.containsKey(src)) {
                    data = imageCache.get(src);
                } else {
                    FileStream2 fileStream = new FileStream2(resolveSource(src), 3);
                    try {
                        data = new byte[(int) fileStream.getLength()];
                        fileStream.read(data, 0, data.length);
                        imageCache.put(src, data);
                    } finally {
                        if (fileStream != null) {
                            fileStream.dispose();
                        }
                    }
                }
                currentPage.add(new ImageNode(new FloatPoint(x, y), new SizeF2(width, height), data));
            }
        }

        /**
         * The run takes the font and color that are current at this moment and starts empty. Its
         * text is filled in by endText.
         */
        private void beginText(List<Attribute2> attrs) {
            float x = 0;
            float y = 0;
            float width = 0;
            float height = 0;
            for (Attribute2 attr : attrs) {
                if ("x".equals(attr.getName())) {
                    x = parseLength(attr.getValue());
                } else if ("y".equals(attr.getName())) {
                    y = parseLength(attr.getValue());
                } else if ("width".equals(attr.getName())) {
                    width = parseLength(attr.getValue());
                } else if ("height".equals(attr.getName())) {
                    height = parseLength(attr.getValue());
                }
            }

            // textColor is passed for both color arguments of the run.
            textRun = new GlyphRun(font, textColor, textColor, new FloatPoint(x, y), "", new SizeF2(width, height), 0.0f);
        }

        private void endText() {
            // Appends whatever text was last set, even text read before this element began. The
            // pending text is then cleared so the next text element starts empty.
            textRun.appendText(text, 0.0f);
            currentPage.add(textRun);
            textRun = null;
            text = "";
        }

        public void onDocumentStart() {
        }

        public void startElement(String prefix, String localName, String qName, List<Attribute2> attrs) {
            // Only the local name selects a handler. Prefix and qualified name are ignored, and
            // unknown tags do nothing.
            switch (ELEMENT_TYPES.indexOf(localName)) {
                case 0:
                    beginPage(attrs);
                    break;

                case 1:
                    beginFont(attrs);
                    break;

                case 2:
                    beginText(attrs);
                    break;

                case 3:
                    beginImage(attrs);
                    break;

                default:
                    break;
            }
        }

        public void endElement(String prefix, String localName, String qName) {
            // img has no case here; it is finished completely in beginImage.
            switch (ELEMENT_TYPES.indexOf(localName)) {
                case 0:
                    endPage();
                    break;

                case 1:
                    endFont();
                    break;

                case 2:
                    endText();
                    break;

                default:
                    break;
            }
        }

        /**
         * Because &amp; is decoded first, the input &amp;lt; becomes &lt; and then <, not the
         * literal text &lt;.
         */
        public void setText(String text) {
            // Only these three entities are decoded; others such as &quot; pass through unchanged.
            this.text = StringHelper.replace(StringHelper.replace(StringHelper.replace(text, "&amp;", "&"), "&lt;", "<"), "&gt;", ">");
        }

        public void onDocumentEnd() {
        }
    }

    /**
     * Name and value pair for one attribute, fixed at construction.
     */
    private static class Attribute2 {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public Attribute2(String name, String value) {
            {
                this.name = name;
                this.value = value;
            }
        }
    }

}
