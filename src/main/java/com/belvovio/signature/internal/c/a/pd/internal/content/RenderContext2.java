/*
 * Acts as the visitor that document elements call back into. Each render method hands the element
 * to one of the renderer objects created in the constructor and passes itself, so those renderers
 * can reach the shared page, content stream, line width and line-break character. The text, link
 * and numbering renderers receive config flags equal to 0 as their pdf argument.
 * renderDrawingCommands drains a section paragraph by paragraph, groups neighbours with identical
 * geometry into one frame, and may report progress after each paragraph.
 */
package com.belvovio.signature.internal.c.a.pd.internal.content;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.DocumentContext;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ContentVisitor;
import com.belvovio.signature.internal.foundation.rendering.ProgressEvent;
import com.belvovio.signature.internal.c.a.pd.internal.text2.BookmarkManager;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.text2.HyperlinkRun;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Numbering;
import com.belvovio.signature.internal.c.a.pd.internal.text2.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Paragraph2;
import com.belvovio.signature.internal.c.a.pd.internal.text2.PdfImageBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Section;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextFrame;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextPosition;

/**
 * Converts document elements to the low-level export format
 */
public class RenderContext2 implements ContentVisitor {
    /**
     * Shared with all renderers through getPage; it supplies the config, content stream, page
     * table and writers.
     */
    private BookmarkManager page;
    private DocumentContext contentStream;
    private final String defaultFontName = "Times New Roman";
    // line markers
    private float lineWidth = 0;
    /**
     * A carriage return by default; LineRenderer appends it after each visible line.
     */
    private char lineBreak = '\r';

    /**
     * All renderer objects are created once per context and reused for every element it visits.
     */
    private final TextBlockWriter textRun;
    private final TextRunWriter textState;

    public final PdfImageBuilder graphicsState;
    // paragraph drawing
    private final ParagraphRenderer pathRenderer;
    // numbering drawing
    private final NumberingRenderer imageRenderer;
    // frame drawing
    private final FrameRenderer textStateRenderer;
    // line drawing
    private final LineRenderer lineRenderer;
    // link drawing
    private final LinkRenderer linkRenderer;

    String getDefaultFontName() { return defaultFontName; }

    /**
     * The available width that LineRenderer uses as its justification target; it stays 0 until
     * set.
     */
    public float getLineWidth() { return lineWidth; }

    public void setLineWidth(float value) { lineWidth = value; }

    public RenderContext2(BookmarkManager page,
                          DocumentContext contentStream) {
        this.textRun = new TextBlockWriter();
        this.textState = new TextRunWriter();
        this.graphicsState = new PdfImageBuilder();
        pathRenderer = new ParagraphRenderer();
        imageRenderer = new NumberingRenderer();
        textStateRenderer = new FrameRenderer();
        lineRenderer = new LineRenderer();
        linkRenderer = new LinkRenderer();
        this.page = page;
        this.contentStream = contentStream;
    }

    public BookmarkManager getPage() { return this.page; }

    public DocumentContext getContentStream() { return this.contentStream; }

    /**
     * Line end marker of the current document
     */
    public char getLineBreak() { return lineBreak; }

    public void setLineBreak(char value) { lineBreak = value; }

    /**
     * Converts a text run to export format
     */
    public void renderTextRun(Font2 run) {
        // The pdf argument is true when the config flags equal 0; links and numbering use the same
        // rule.
        textState.writeTextRun(run, this,
                page.getConfig().getFlags() == 0);
    }

    /**
     * Converts a hyperlink to export format
     */
    public void renderLink(HyperlinkRun element) {
        linkRenderer.renderHyperlink(element, this,
                page.getConfig().getFlags() == 0);
    }

    /**
     * Converts an object list to low-level export format
     */
    public void renderShape(ObjectList element) {
        textRun.renderObjects(element, this);
    }

    /**
     * Converts a graphics element to low-level export format
     */
    public void renderGraphic(TextPosition element) {
        graphicsState.appendObject(element,
                page.getConfig().getProperties().getFlags(), this);
    }

    /**
     * Converts a paragraph to low-level export format
     */
    public void renderPath(Paragraph2 element) {
        pathRenderer.renderParagraph(element,
                page.getConfig().getProperties().getFlags(), this);
    }

    /**
     * Converts a paragraph line to low-level export format
     */
    public void renderLineElement(TextBlock element) {
        lineRenderer.renderLine(element, this);
    }

    /**
     * Converts numbering to low-level export format
     */
    public void renderText(Numbering element) {
        imageRenderer.renderNumbering(element, this,
                textState, page.getConfig().getFlags() == 0);
    }

    /**
     * Writes the paragraphs of a section, grouping paragraphs that share a frame
     */
    public void renderDrawingCommands(Section commands) {
        // Paragraphs are removed from the section as they are processed, so the section is empty
        // when this method returns.
        while (commands.getItems().size() > 0) {
            boolean last = commands.getItems().size() == 1;

            Paragraph2 currentParagraph = (Paragraph2) commands.getItems().removeFirst();

            // Only peeks at the next paragraph, which stays in the section for the next pass of
            // the loop.
            Paragraph2 nextParagraph = last ? null : (Paragraph2) commands.getItems().peekFirst();

            boolean isFrame = true; // next paragraph shares the frame
            boolean isClosed = false; // frame ends after this paragraph
            if (nextParagraph != null) {
                // The next paragraph joins the current frame only when its left, top, width,
                // height, line spacing and indent all match. For the last paragraph, isFrame stays
                // true and isClosed stays false.
                isFrame = nextParagraph.getLeft() == currentParagraph.getLeft() &&
                        nextParagraph.getTop() == currentParagraph.getTop() &&
                        nextParagraph.getWidth() == currentParagraph.getWidth() &&
                        nextParagraph.getHeight() == currentParagraph.getHeight() &&
                        nextParagraph.getLineSpacing() == currentParagraph.getLineSpacing() &&
                        nextParagraph.getIndent() == currentParagraph.getIndent();
                isClosed = !isFrame;
            }

            currentParagraph.accept(this);
            // The paragraph start is skipped only for the last paragraph, and only when the config
            // properties flags equal 1.
            if (!last || page.getConfig().getProperties().getFlags() != 1)
                ParagraphRenderer.processParagraphStart(this);

            // Order of steps by case. A paragraph followed by one in the same frame gets start,
            // then line. A paragraph followed by a different frame gets start, then
            // renderParagraph, then line. The last paragraph gets start (subject to the flag
            // above) and then renderParagraph.
            if (isFrame && !last) {
                ParagraphRenderer.processLine(this);
            }

            if (isClosed || last) {
                ParagraphRenderer.renderParagraph(currentParagraph, this);
            }

            if (!last && !isFrame) {
                ParagraphRenderer.processLine(this);
            }

            // Disposed once its output is complete; the section no longer holds it.
            currentParagraph.dispose();

            // A progress event is raised for each paragraph when a listener is set and the config
            // flags are not 1.
            if (page.getConfig().getFrame() != null && page.getConfig().getFlags() != 1)
                page.getConfig().getFrame().onProgress(new ProgressEvent(
                        1, 0, 1));
        }
    }

    /**
     * Converts a text frame to low-level export format
     */
    public void renderTextState(TextFrame element) {
        textStateRenderer.renderFrame(element, this);
    }
}
