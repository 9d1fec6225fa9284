package com.belvovio.signature.internal.c.a.pd.internal.html2;

import com.belvovio.signature.internal.c.a.pd.internal.css6.CssPropertyIds;
import com.belvovio.signature.internal.c.a.pd.internal.css6.FontFaceWriter;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.DefaultOptions;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.ResourcePaths;
import com.belvovio.signature.internal.c.a.pd.internal.dtd.ResourceSaver;
import com.belvovio.signature.internal.c.a.pd.internal.font4.TrueTypeFont;
import com.belvovio.signature.internal.c.a.pd.internal.fonts.FontRegistry;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.ProgressEvent;
import com.belvovio.signature.internal.foundation.rendering.RenderListener;
import com.belvovio.signature.internal.c.a.pd.internal.html.attributes.DefaultHtmlTextWriter;
import com.belvovio.signature.internal.c.a.pd.internal.html.attributes.HtmlBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.html.attributes.HtmlFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.html.attributes.HtmlTextWriter;
import com.belvovio.signature.internal.c.a.pd.internal.html.attributes.ImageNameGenerator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.PathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.pageexport.TextPainter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.validation.Arguments;

/**
 * The renderer for graphical engine that creates html output.
 */

public class HtmlRenderer implements TextPainter, Disposable {


    /**
     * Identifier of XHTML DTD.
     */
    public static final String XHTML_DTD_URL = "http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd";

    /**
     * Declaration of XHTML public DTD identifier.
     */
    public static final String XHTML_PUBLIC_ID = "-//W3C//DTD XHTML 1.0 Transitional//EN";

    /**
     * Identifier of XHTML namespace
     */
    public static final String XHTML_NAMESPACE = "http://www.w3.org/1999/xhtml";

    /**
     * Counts pages started by moveTo, from 1. It serves as the page number in progress events and
     * in writeSplitStylesheets.
     */
    private int elementCount = 0;
    /**
     * Text fragments manager.
     */
    private HtmlTextWriter layoutEngine;
    private ImageNameGenerator textWriter;
    /**
     * HTML markup.
     */
    private HtmlBuilder htmlWriter;
    private String language;
    private ResourceSaver resourceHandler;
    private String baseUri;
    private ResourcePaths resourceLocator;
    private String styleSheetName;
    private MemoryStream2 styleBuffer;
    private MemoryStream2 contentBuffer;
    private final RenderListener listener;
    /**
     * True until the first moveTo writes the document header.
     */
    private boolean headerPending;

    public HtmlRenderer(String imgDirectory, String language, ResourceSaver callback) {
        this(imgDirectory, language, callback, new DefaultOptions(), null);
    }

    /**
     * Create HTML renderer.
     *
     * @param imageDirectory  output location.
     * @param language        language of document.
     * @param callback        handler that saves resources and resolves their paths.
     * @param documentOptions document options.
     */
    public HtmlRenderer(String imageDirectory, String language, ResourceSaver callback, DocumentOptions documentOptions) {
        this(imageDirectory, language, callback, documentOptions, null);
    }

    public HtmlRenderer(String imgDirectory, String language, ResourceSaver callback, RenderListener listener) {
        this(imgDirectory, language, callback, new DefaultOptions(), listener);
    }

    /**
     * callback is checked for null. documentOptions must also be non-null, since its fonts are
     * read.
     */
    public HtmlRenderer(String imageDirectory, String language, ResourceSaver callback, DocumentOptions documentOptions, RenderListener listener) {
        Arguments.checkNotNull(callback, "callback");
        baseUri = PathHelper.getFileName(imageDirectory);
        this.language = language;
        textWriter = new ImageNameGenerator();
        resourceHandler = callback;
        this.listener = listener;
        resourceLocator = callback.getPaths();
        styleSheetName = callback.getOutputFolder();
        styleBuffer = new MemoryStream2();
        // Must exist before the layout engine, which receives it. Font faces are written into
        // styleBuffer.
        fontWriter = new FontFaceWriter(styleBuffer, documentOptions.getFonts());
        contentBuffer = new MemoryStream2();
        // With no output folder, the stylesheet URL is resolved from "style.css", the same
        // fallback name writeStyleSheet saves under.
        String styleUrl = (styleSheetName != null ? styleSheetName : resourceLocator.resolveImageUrl("style.css"));
        layoutEngine = new DefaultHtmlTextWriter(contentBuffer, fontWriter, resourceLocator, styleUrl);
        htmlWriter = new HtmlBuilder(layoutEngine);
        headerPending = true;
    }

    /**
     * Create HTML renderer.
     *
     * @param imageDirectory output location.
     * @param callback       handler that saves resources and resolves their paths.
     */
    public HtmlRenderer(String imageDirectory, ResourceSaver callback) {
        this(imageDirectory, StringHelper.EMPTY, callback);
    }

    /**
     * Begin a new page; the document header is written before the first page.
     *
     * @param x page width in points.
     * @param y not used.
     */
    public void moveTo(float x, float y) {
        elementCount++;
        recordProgress(elementCount, 0);
        // The doctype, root element and head are written once, before the first page block.
        if (headerPending) {
            htmlWriter.writeRule("html", XHTML_PUBLIC_ID, XHTML_DTD_URL, null);
            htmlWriter.writeTextElement(XHTML_NAMESPACE, false).setBorder();
            htmlWriter.openTag(24).addProperty(39, "content-type").addProperty(40, StringHelper.format("text/html;charset={0}",
                    new Object[]{htmlWriter.createFragment().getEncodingName()})).endElement();
            htmlWriter.writeSizedText(language).endElement().setAlt();
            headerPending = false;
        }


        // The page block stays open until finish closes it.
        htmlWriter.setReadonly().beginParagraph().addCssProperty(CssPropertyIds.POSITION,
                "relative").addCssProperty(CssPropertyIds.MAX_WIDTH, HtmlFormatter.toPoints(x)).
                addCssProperty(CssPropertyIds.WIDTH, "100%").finishElement();
    }

    /**
     * Close the current page.
     */
    public void finish() {
        htmlWriter.endElement();
        // State 1 reports the page as 100% done.
        recordProgress(elementCount, 1);
    }


    /**
     * Begin inserted text.
     */
    public void beginLine() {
    }

    /**
     * Open a line block with the given margins.
     *
     * @param x     top margin in points.
     * @param width maximal width in points.
     * @param y     line height in points, used when positive.
     */
    public void drawLine(float x, float width, float y) {
        // Opens a line block that endLine closes.
        htmlWriter.setCellPadding().beginParagraph().
            addCssProperty(CssPropertyIds.MARGIN_TOP, HtmlFormatter.toPoints(x)).
            addCssProperty(CssPropertyIds.MARGIN_BOTTOM, "0").
            addCssProperty(CssPropertyIds.TEXT_ALIGN, "justify").
            addCssProperty(CssPropertyIds.MAX_WIDTH, HtmlFormatter.toPoints(width));
        // A zero or negative height leaves line-height unset.
        if (y > 0)
            htmlWriter.addCssProperty(CssPropertyIds.LINE_HEIGHT, HtmlFormatter.toPoints(y));
        htmlWriter.finishElement();
    }

    /**
     * Finish the row.
     */
    public void endLine() {
        htmlWriter.endElement();
    }

    /**
     * Set width of inserted text.
     *
     * @param x width of line.
     */
    public void setWidth(float x) {
    }

    private FontFaceWriter fontWriter;

    private void embedFont(TrueTypeFont font) {
        // Installed fonts are never embedded.
        if (FontRegistry.isInstalled(font.getFamilyName())) {
            return;
        }
        String fontFamilyName = PathHelper.getFileName(font.getFileName());
        // Each family and file-name pair is embedded at most once per renderer.
        if (!fontWriter.containsFontFace(font.getFamilyName(), fontFamilyName)) {
            Stream fontFile = font.getEncoding().getStream();
            // The prefix joins the stream hash and byte length. For example, hash H of a 3400-byte
            // file gives "H_3400", and the extension is appended to form the resource key.
            String prefix = StringHelper.format("{0}_{1}",
                    new Object[]{HtmlPageRenderer.computeStreamHash(fontFile), TypeConverter.convertToString(Long.valueOf(fontFile.getLength()))});
            String[] backRef = new String[]{fontFamilyName};
            // checkAccess may replace the file name through backRef. Only when it returns false is
            // the font saved and registered under the key. The font face then uses the name
            // saveStream returned.
            boolean flag = !resourceHandler.checkAccess(StringHelper.format("{0}_{1}", new Object[]{prefix, PathHelper.getExtension(backRef[0])}), backRef);
            fontFamilyName = backRef[0];
            if (flag) {
                fontFamilyName = resourceHandler.saveStream(font.getEncoding().getStream(), fontFamilyName);
                resourceHandler.registerFile(StringHelper.format("{0}_{1}", new Object[]{prefix, PathHelper.getExtension(fontFamilyName)}), fontFamilyName);
            }
            fontWriter.addFontFace(font.getFamilyName(), fontFamilyName);
        }
    }

    /**
     * Draw text.
     *
     * @param font the font spec used to render the text.
     * @param baseLine baseline of text.
     * @param size size of text in points.
     * @param style style of text: bold, italic etc.
     * @param color text color.
     * @param width left margin in points.
     * @param text text element.
     */
    public void drawText(TrueTypeFont font, String baseLine, float size, int style, DrColor color, float width, String text) {
        embedFont(font);
        htmlWriter.setCols();
        htmlWriter.beginParagraph().
                addCssProperty(CssPropertyIds.FONT_SIZE, HtmlFormatter.toPoints(size)).
                addCssProperty(CssPropertyIds.FONT_FAMILY, StringHelper.concat(new String[]{"\"", font.getFamilyName(), "\""})).
                addCssProperty(CssPropertyIds.COLOR, HtmlFormatter.toCssColor(color.toNativeColor().toArgb())).
                addCssProperty(CssPropertyIds.MARGIN_LEFT, HtmlFormatter.toPoints(width));
        // Bit 1 means bold and bit 2 italic, so style 3 adds both.
        if ((style & 1) == 1) {
            htmlWriter.addCssProperty(CssPropertyIds.FONT_WEIGHT, "bold");
        }
        if ((style & 2) == 2) {
            htmlWriter.addCssProperty(CssPropertyIds.FONT_STYLE, "italic");
        }
        // Each text run is closed at once and never left open.
        htmlWriter.finishElement().appendText(text).endElement();
    }

    /**
     * Draw text wrapped in a link.
     *
     * @param font the font spec used to render the text.
     * @param baseLine baseline of text.
     * @param size size of text in points.
     * @param style style of text: bold, italic etc.
     * @param color text color.
     * @param text text element.
     * @param href link target.
     */
    public void drawSpacedText(TrueTypeFont font, String baseLine, float size, int style, DrColor color, String text, String href) {
        // The link encloses one text run, drawn with a left margin of 0.
        htmlWriter.startLink(href);
        drawText(font, baseLine, size, style, color, 0, text);
        htmlWriter.endElement();
    }

    /**
     * Draw image on page.
     *
     * @param x            offset by X-axis coordinate.
     * @param y            offset from top boundary of a page.
     * @param imageNode    image element.
     * @param resourceName image resource name.
     */
    public void drawAnnotation(float x, float y, ImageNode imageNode, String resourceName) {
        int imageType = 0;
        int[] backRef = new int[]{imageType};
        // getImageFileName may set the image type through backRef; that type is passed to
        // saveBytes.
        String imageFileName = this.textWriter.getImageFileName(imageNode.getImageData(), imageType, backRef);
        imageType = backRef[0];
        String imageUrl = this.resourceHandler.saveBytes(imageNode.getImageData(), imageType, imageFileName);
        htmlWriter.writePositionedBox(imageUrl, imageNode.getBounds().getSize(), x, y).endElement();
    }

    /**
     * Finish render of page and release resources.
     */

    private void finishLayout() {
        // layoutEngine is nulled at the end, so a second call does nothing and writeOutput can
        // repeat.
        if (this.layoutEngine != null) {
            // Closes the two remaining open elements before the content is flushed.
            this.htmlWriter.endElement().
                    endElement();
            this.layoutEngine.beginBlock();
            // Rewinds to the start so the whole buffered content is saved.
            this.contentBuffer.seek(0L, 0);
            this.resourceHandler.saveStreamRelative(this.contentBuffer, this.baseUri);
            this.layoutEngine.endBlock();
            this.layoutEngine.dispose();
            this.layoutEngine = null;
        }
    }

    private void writeStyleSheet() {
        // fontWriter is nulled at the end, so the stylesheet is written only once.
        if (this.fontWriter != null) {
            this.fontWriter.beginBlock();
            this.styleBuffer.seek(0L, 0);
            // One file when there are no positions, or one position at or past the end of the
            // buffer. Positions [120] with length 120 give one file; [120] with length 300, or two
            // or more positions, split.
            if ((this.fontWriter.getPositions().size() <= 1) && ((this.fontWriter.getPositions().size() != 1) || (((Integer) this.fontWriter.getPositions().get(0)).intValue() >= this.styleBuffer.getLength())))
                this.resourceHandler.writeStream(this.styleBuffer, this.styleSheetName != null ? this.styleSheetName : "style.css");
            else {
                HtmlPageRenderer.writeSplitStylesheets(this.styleSheetName != null ? this.styleSheetName : "style.css", elementCount, this.fontWriter, this.styleBuffer, this.resourceHandler);
            }
            this.fontWriter.endBlock();
            this.fontWriter.dispose();
            this.fontWriter = null;
        }
    }

    public void writeOutput() {
        finishLayout();
        writeStyleSheet();
    }

    protected void disposeResources(boolean disposing) {
        // Only explicit disposal writes the output.
        if (disposing)
            writeOutput();
    }

    /**
     * Writes the output, so a writeOutput call made beforehand is repeated only as a no-op.
     */
    public void dispose() {
        disposeResources(true);
        DisposeHelper.suppressFinalize(this);
    }

    /**
     * Send progress to current listener.
     *
     * @param currentPage page number, started with 1.
     * @param state       description of  current event.
     */
    private void recordProgress(int currentPage, int state) {
        if (listener == null) return;
        // State 0 (page started) reports 50%, any other state 100%.
        int percent = (state == 0) ? 50 : 100;
        listener.onProgress(new ProgressEvent(currentPage, percent, state));
    }
}
