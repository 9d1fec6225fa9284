/*
 * Builds an in-memory document tree from a stream of rendering callbacks and then serializes it to
 * a caller-supplied stream. init creates the root Section. beginSection or startPageWithAttributes
 * opens a Paragraph2 page, and the other begin/end callbacks nest frames, groups, transforms,
 * layers and text runs under it through the current* fields and three stacks. endSection appends
 * the finished page to the root. buildModel then resets the cursors and visits the tree twice:
 * once to count and once to render through a BookmarkManager. The scale factor set while clamping
 * a page size multiplies every coordinate that arrives afterwards, and renderPages turns clip
 * regions into JPEG images added through drawImage.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.comparers.TextRowLayout;
import com.belvovio.signature.internal.c.a.pd.internal.collections6.FloatListBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.content.DocumentSettings;
import com.belvovio.signature.internal.c.a.pd.internal.content.RenderContext2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ContentElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CanvasResource;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.ProgressEvent;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.PropertyMap;
import com.belvovio.signature.internal.c.a.pd.internal.layout2.TextSplitter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pipeline.PipeTrace;
import com.belvovio.signature.internal.c.a.pd.internal.process.Stopwatch;
import com.belvovio.signature.internal.pdf.internal.statistics.BaseRenderListener;
import com.belvovio.signature.internal.c.a.pd.internal.text2.BookmarkManager;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Numbering;
import com.belvovio.signature.internal.c.a.pd.internal.text2.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Paragraph;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Paragraph2;
import com.belvovio.signature.internal.c.a.pd.internal.text2.ResourceFont;
import com.belvovio.signature.internal.c.a.pd.internal.text2.Section;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextFrame;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextLine;
import com.belvovio.signature.internal.c.a.pd.internal.text2.TextPosition;

import java.util.Map;
import java.util.Stack;

public class DocumentModelBuilder extends BaseRenderListener {
    
    
    /**
     * Page currently being filled: Left holds the clamped page width and Top the clamped page
     * height, while Width, Height and LineSpacing come from page attributes.
     */
    private Paragraph2 page;
    /**
     * ObjectList opened by beginGroup and closed by endTable; nested groups save the outer one on
     * groupStack.
     */
    private ObjectList currentBlock;
    
    /**
     * Paragraph opened by beginTransform and closed by endRow; a closed transform goes into
     * currentBlock and its parent comes back from transformStack.
     */
    private Paragraph currentTransform;
    /**
     * TextLine opened by beginLayer and closed by endCell; while it is set, multi-line text goes
     * into its entries and groups nest through groupStack.
     */
    private TextLine currentLayer;
    /**
     * TextFrame open between beginRectangle and endTextBox; while set, paragraphs and text runs go
     * into the frame instead of the page.
     */
    private TextFrame currentRectangle;
    /**
     * TextBlock from the latest beginParagraph or addRectangle; text lines are written into it or
     * into copies made from it, and endParagraph sets it to null.
     */
    private TextBlock currentRun;
    /**
     * Last run created; unlike currentRun it survives endParagraph, so a following beginGroup can
     * still adjust its ascent.
     */
    private TextBlock previousRun;
    /**
     * Transform most recently closed by endRow; beginGroup adds spacing to it, and it is cleared
     * when a paragraph or rectangle starts with no transform open.
     */
    private Paragraph lastTransform;
    /**
     * Root node made by init; addPage appends pages to it and writeModel visits it, so init must
     * run before any endSection.
     */
    private Section document;
    private DocumentSettings context;
    /**
     Gets the settings.
     */
    public DocumentSettings getContext() { return this.context; }
    /**
     * Reset by init and incremented once per rasterized clip region; drawImage stamps the current
     * value on each image, so the first region's image gets 1.
     */
    private int objectCounter = 0;
    /**
     * Set true when a top-level group is closed in endTable and false after every text line;
     * writeLegacyText trims the first copied run's height only when it is false.
     */
    private boolean atLineStart;
    
    /**
     * Threshold and deduction used by beginGroup: half the group value must exceed it before this
     * amount is subtracted.
     */
    private float spacing = 2.f;
    private Stream outputStream;
    /**
     Gets the stream.
     */
    protected Stream getStream() { return this.outputStream; }
    
    /**
     * Only stores its arguments; init must still be called to create the root Section before pages
     * are added.
     */
    public DocumentModelBuilder(DocumentSettings context, Stream outputStream){ 
        this.outputStream = outputStream;
        this.context = context;
    }
    
    /**
     Initializes this instance.
     */
    public void init() {
        this.document = new Section();
        this.objectCounter = 0;
    }
    
    /**
     * Clears every cursor field and releases the three nesting stacks; buildModel calls it first,
     * so the document tree is the only state carried into serialization.
     */
    private void clearState() {
        this.page = null;
        this.currentBlock = null;
        this.currentTransform = null;
        this.currentLayer = null;
        this.currentRectangle = null;
        this.currentRun = null;
        this.previousRun = null;
        this.lastTransform = null;
        
        this.groupStack.clear();
        this.groupStack = null;
        this.layerStack.clear();
        this.layerStack = null;
        this.transformStack.clear();
        this.transformStack = null;
    }
    
    /**
     * Puts the shared template on the context before the writer opens its page, so the writer sees
     * the template from its first call.
     */
    protected BookmarkManager createWriter(DocumentContext ctx) {
        ctx.setTemplate(DocumentTemplateHolder.getInstance().getTemplate());
        
        BookmarkManager writer = new BookmarkManager(this.context);
        writer.openPage(ctx);
        
        return writer;
    }
    
    /**
     * Order matters: state is cleared, the writer is made, the tree is written, and only then is
     * the stream handed to the context; the returned counter holds what the first visit in
     * writeModel collected.
     */
    public TextCounter buildModel() {
        this.clearState();
        DocumentContext dc = new DocumentContext();
        
        BookmarkManager writer = this.createWriter(dc);
        TextCounter counter = new TextCounter();
        this.writeModel(counter, writer, dc);
        
        dc.setOutput(this.outputStream);                                        // pass the stream to the context
        // An empty stream is left where it is; a stream that has data is rewound so the caller
        // reads from the start.
        if (this.outputStream.getLength() > 0) {
            this.outputStream.seek(0, 0);                                       // force reading from the beginning
        }
        return counter;
    }
    
    
    /**
     * The counter visits the tree before rendering, so applyPageInfo receives totals for the whole
     * document; the render pass is timed and traced, and the context is flushed before the writer
     * adds the page.
     */
    private void writeModel(TextCounter counter, BookmarkManager writer, DocumentContext ctx) {
        this.document.accept(counter);
        Stopwatch sw = new Stopwatch();
        sw.start();
        PipeTrace.trace("Started making DOC model...", this);
        RenderContext2 rc = new RenderContext2(writer, ctx);
        this.document.accept(rc);
        sw.stop();
        PipeTrace.trace(StringHelper.format("...took {0} sec.", new Object[]{DoubleParser.toSeconds(sw.getElapsed().getTicks())}), this);
        writer.applyPageInfo(counter);
        ctx.flush();
        writer.addPage(ctx);
    }
    
    
    /**
     * Document start and end need no work because init and buildModel manage the root.
     */
    @Override
    public void beginDocument() {}
    @Override
    public void endDocument() {}
    
    /**
     * The one-element arrays act as in/out parameters. When either side exceeds 1584, the longer
     * side becomes 1584, the other side keeps the aspect ratio, and scale becomes 1584 divided by
     * the old longer side. Example: 3168 x 1000 gives ratio 1000/3168, scale 0.5, result 1584 x
     * 500. A square 2000 x 2000 takes the else branch and becomes 1584 x 1584. Pages within the
     * limit leave both sizes and scale unchanged.
     */
    private void clampPageSize(float[] outWidth, float[] outHeight) {
        if (outHeight[0] > 1584 || outWidth[0] > 1584) {
            float ratio = 1.f;
            
            if (outWidth[0] > outHeight[0]) {
                ratio = outHeight[0] / outWidth[0];
                this.scale = 1584.f / outWidth[0];
                outWidth[0] = 1584.f;
                outHeight[0] = 1584.f * ratio;
            } else {
                ratio = outWidth[0] / outHeight[0];
                this.scale = 1584.f / outHeight[0];
                outHeight[0] = 1584.f;
                outWidth[0] = 1584.f * ratio;
            }
        }
    }
    
    /**
     * Opens a page with the clamped size and no further attributes; the page's Left and Top carry
     * width and height.
     */
    @Override
    public void beginSection(float pageWidth, float pageHeight) {
        float[] outWidth = new float[] {pageWidth};
        float[] outHeight = new float[] {pageHeight};
        this.clampPageSize(outWidth, outHeight);
        pageWidth = outWidth[0];
        pageHeight = outHeight[0];
        
        this.page = new Paragraph2();
        this.page.setLeft(pageWidth);
        this.page.setTop(pageHeight);
    }
    
    /**
     * Multiplier for every incoming coordinate; only clampPageSize changes it, so a page within
     * the limit keeps whatever value it had before.
     */
    private float scale = 1.f;
    @Override
    public void startPageWithAttributes(float pageWidth, float pageHeight, PropertyMap attr) {
        float[] outWidth = new float[] {pageWidth};
        float[] outHeight = new float[] {pageHeight};
        this.clampPageSize(outWidth, outHeight);
        pageWidth = outWidth[0];
        pageHeight = outHeight[0];
        
        this.page = new Paragraph2();
        this.page.setLeft(pageWidth);
        this.page.setTop(pageHeight);
        if(this.context.getProperties().getFlags() == 0){
            return;
        }
        this.page.setWidth((Float)attr.getProperty(2) * this.scale);
        this.page.setHeight((Float)attr.getProperty(3) * this.scale);
        // Height is capped after scaling: an attribute value of 12 at scale 1 is stored as 5.
        if (this.page.getHeight() > 5)
            this.page.setHeight(5);
        this.page.setLineSpacing((Float)attr.getProperty(4) * this.scale);
        this.page.setIndent(0);
    }
    
    @Override
    public void endSection() {
        // The layout pass runs only when the context's property collection has entries, and it
        // runs before the page is appended.
        if(this.getContext().getProperties().properties.getCount() != 0){
            this.normalizeLayout();
        }
        this.addPage(this.page);
        // A progress event is sent only when a frame exists and the context flags are not 1.
        if( this.context.getFrame() != null){
            if(this.context.getFlags() == 1){
                return;
            }
            this.context.getFrame().addEvent(new ProgressEvent(1, 0, 0));
        }
    }
    
    void addPage(Paragraph2 page) { this.document.getItems().add(page); }
    @Override
    public void addRectangle(float x, float y, float w, float h) {
        // lastTransform is dropped only when no transform is open, so a paragraph inside a
        // transform keeps the earlier value for the next beginGroup.
        if (this.lastTransform != null && this.currentTransform == null) {
            this.lastTransform = null;
        }
        
        TextBlock block = new TextBlock();
        block.setLeft(x * this.scale);
        block.setWidth(y * this.scale);
        block.setHeight(w * this.scale);
        block.setAscent(h * this.scale);
        this.currentRun = block;
        this.previousRun = this.currentRun;
    }
    @Override
    public void beginParagraph(PropertyMap attr) {
        this.containsLineBreak = true;
        if (this.lastTransform != null && this.currentTransform == null) {
            this.lastTransform = null;
        }
        TextBlock block = new TextBlock();
        if (attr.hasProperty(14)) {
            block.setDescent((Float)attr.getProperty(14) * this.scale);
        }
        
        if (attr.hasProperty(13)) {
            block.setSpacing((Float)attr.getProperty(13) * this.scale);
        }
        
        if (attr.hasProperty(26)) {
            block.scale = (Float)attr.getProperty(26) * this.scale;
        }
        
        if (attr.hasProperty(3)) {
            // The width is measured from the right page edge: page width 612, attribute 3 of 72
            // and scale 1 give (612 - 72 - 5.1) = 534.9.
            block.setWidth((this.page.getLeft() - (Float)attr.getProperty(3) - 5.1f) * this.scale);
        }
        if (attr.hasProperty(2)) {
            block.setLeft((Float)attr.getProperty(2) * this.scale);
        }
        if (attr.hasProperty(36)) {
            block.setTop((Float)attr.getProperty(36) * this.scale);
        }
        if (attr.hasProperty(4)) {
            block.setHeight((Float)attr.getProperty(4) * this.scale);
        }
        if (attr.hasProperty(5)) {
            block.setAscent((Float)attr.getProperty(5));
        }
        if (attr.hasProperty(14)) {
            GenericList<float[]> page = (GenericList<float[]>)attr.getProperty(14);
            for (float[] paris : page) {
                // Outside any layer and frame the point's x is its first value scaled and shifted
                // left by the page Width; inside either, the second value scaled is used. The
                // third value is passed on unscaled.
                float x = (this.currentLayer == null && this.currentRectangle == null) ? paris[0] * this.scale - this.page.getWidth() : paris[1] * this.scale;
                float x2 = paris[2];
                block.addPoint(x, x2);
            }
        }
        
        if (attr.hasProperty(11)) {
            int n = (Integer)attr.getProperty(11);
            block.setPosition(n);
        }
        
        // Inside a text box the run is attached to the frame right away; otherwise it is attached
        // later, when writeTextLine or its helpers place text.
        this.currentRun = block;
        if (this.currentRectangle != null) {
            this.currentRectangle.getItems().addItem(this.currentRun);
        }
        this.previousRun = this.currentRun;
    }
    
    @Override
    public void endParagraph() {
        // Only currentRun is cleared; previousRun still points at the block so a following group
        // can adjust it.
        this.currentRun = null;
    }
    
    @Override
    public void beginRectangle(Rectangle2 bounds) {
        Rectangle2 rc1 = new Rectangle2();
        rc1.setLeft(bounds.getLeft() * this.scale);
        rc1.setTop(bounds.getTop() * this.scale);
        rc1.setWidth(bounds.getWidth() * this.scale);
        rc1.setHeight(bounds.getHeight() * this.scale);
        this.currentRectangle = new TextFrame(rc1.toBounds());
    }
    
    @Override
    public void endTextBox() {
        // Closing with no open frame does nothing.
        if (this.currentRectangle == null) {
            return;
        }
        this.page.getChildren().add(this.currentRectangle);
        this.currentRectangle = null;
    }
    
    @Override
    public void beginGroup(PropertyMap attr) {
        if (attr.hasProperty(4)) {
            float v = (Float)attr.getProperty(4) * this.scale;
            if (this.lastTransform != null) {
                this.lastTransform.setSpacing(this.lastTransform.getSpacing() + v);
                if (v * 0.5 > this.spacing) {
                    this.lastTransform.setSpacing(this.lastTransform.getSpacing() - this.spacing);
                }
            } else if (this.previousRun != null) {
                this.previousRun.setAscent(v);
                if (v * 0.5 > this.spacing) {
                    this.previousRun.setAscent(this.previousRun.getAscent() - this.spacing);
                }
            }
        }
        ObjectList blockContainer = new ObjectList();
        if (this.currentLayer != null) {
            this.groupStack.push(this.currentBlock);
            blockContainer.setModified(true);
        }
        this.currentBlock = blockContainer;
    }
    
    @Override
    public void endTable() {
        if (this.groupStack.size() > 0 && this.currentLayer != null) {
            this.currentLayer.getEntries().add(this.currentBlock);
            this.currentBlock = this.groupStack.pop();
        } else {
            this.page.getChildren().add(this.currentBlock);
            this.currentBlock = null;
            this.atLineStart = true;
        }
    }
    
    @Override
    public void beginTransform(float offset, PropertyMap attr) {
        Paragraph translator = new Paragraph();
        if (this.transformStack != null) {
            this.transformStack.push(this.currentTransform);
        }
        translator.setSpacing(offset * this.scale);
        this.currentTransform = translator;
    }
    
    @Override
    public void endRow() {
        this.lastTransform = this.currentTransform;
        if (this.currentBlock != null) {
            this.currentBlock.getItems().addItem(this.currentTransform);
        }
        if (this.transformStack.size() > 0) {
            this.currentTransform = this.transformStack.pop();
        } else {
            this.currentTransform = null;
        }
    }
    
    @Override
    public void setRenderState(CanvasResource state) {
        this.renderState = state;
    }
    private CanvasResource renderState = null;
    
    @Override
    public void onNewLine() {
        this.renderState = null;
    }
    
    /**
     * Parents of nested groups and layers, pushed on begin and popped on end; a layer is pushed
     * only when one is already open.
     */
    private Stack<ObjectList> groupStack = new Stack<>();
    private Stack<TextLine> layerStack = new Stack<>();
    
    @Override
    public void beginLayer(float offset, PropertyMap attr, boolean newPage) {
        TextLine layer = new TextLine();
        if (this.currentLayer != null) {
            this.layerStack.push(this.currentLayer);
        }
        layer.setHeight(offset * this.scale);
        layer.setWrapped(newPage);
        this.currentLayer = layer;
    }
    
    @Override
    public void endCell() {
        if (this.currentTransform != null) {
            this.currentTransform.getLines().addItem(this.currentLayer);
        }
        if (this.layerStack.size() > 0) {
            this.currentLayer = this.layerStack.pop();
        } else {
            this.currentLayer = null;
        }
    }
    
    private Stack<Paragraph> transformStack = new Stack<>();
    /**
     * True once the 1.5x size change for attribute 27 values 0 or 1 has been applied with a
     * non-null font, so later pieces in the same font are not enlarged again.
     */
    private boolean sizeAdjusted = false;
    /**
     * Compared by reference: a different TextStyle object, even with equal settings, resets
     * sizeAdjusted.
     */
    private TextStyle previousFont = null;
    
    /**
     * Whether the latest drawText text contained '\r'; beginParagraph forces it to true.
     */
    private boolean containsLineBreak = true;
    
    /**
     * containsLineBreak as it was before the current drawText, so it describes the text that came
     * before.
     */
    private boolean prevContainsLineBreak = false;
    
    /**
     * Splits the text into pieces and appends one word per piece, possibly preceded by a numbering
     * item, to the given run. Carriage returns are removed first when a layer is open. Each word
     * gets bold from the piece, the word size, a baseline and size from attribute 27, either a
     * font or explicit family/size/bold/italic properties, and a copy of the brush color.
     */
    private void writeTextRun(String text, TextStyle font, String family, float size, boolean bold, boolean italic, Color3 brush, TextBlock run, PropertyMap attr) {
        if (this.currentLayer != null) {
            text = StringHelper.replace(text, "\r", "");
        }
        float wordSize = TypeConverter.toFloat(0, 9);
        // Attribute 29, when present, replaces the default word size after conversion to float.
        if (attr.hasProperty(29)) {
            wordSize = TypeConverter.convertTo(attr.getProperty(29), float.class).floatValue();
        }
        // split text based on various content breakers
        for (TextSplitter.Piece piece : TextSplitter.split(text)) {
            Font2 word = this.renderState == null ? new Font2() : new ResourceFont(this.renderState);
            word.setText(piece.getText());
            word.setBold(piece.isBold());
            word.setSize(wordSize);
            // A non-bold piece is marked italic as soon as one character falls outside 32..127; a
            // tab (code 9) or an accented letter is enough.
            if (!word.isBold()) {
                for (int j = 0; j < piece.getText().length(); ++j) {
                    int code = piece.getText().charAt(j);
                    if (code < 32 || code > 127 ) {
                        word.setItalic(true);
                        break;
                    }
                }
            }
            if (font != null) {
                size = font.getSize();
            }
            // The enlargement is allowed again after text that contained a line break, or when the
            // font object changes.
            if (this.prevContainsLineBreak || this.previousFont != font) {
                this.sizeAdjusted = false;
            }
            if (attr.hasProperty(27)) {
                switch ((Integer)attr.getProperty(27)) {
                    case 2: {
                        word.setBaseline(0);
                        this.sizeAdjusted = false;
                        break;
                    }
                    case 1: {
                        word.setBaseline(1);
                        // The size is multiplied by 1.5 and rounded to the nearest half point: 11
                        // gives round(33)/2 = 16.5, and 10.1 gives round(30.3)/2 = 15. With a null
                        // font sizeAdjusted stays false, so every piece is enlarged from the
                        // passed size.
                        size = (this.sizeAdjusted ? size : (Math.round(size * 1.5f * 2.0f) / 2.f));
                        this.sizeAdjusted = (font != null);
                        break;
                    }
                    case 0: {
                        word.setBaseline(2);
                        size = (this.sizeAdjusted ? size : (Math.round(size * 1.5f * 2.0f) / 2.f));
                        this.sizeAdjusted = (font != null);
                        break;
                    }
                }
            }
            this.previousFont = font;
            // Without a font the word carries the family, the scaled size and the style flags;
            // with a font the word uses it as its brush, the font's own size is overwritten with
            // the computed size, and attribute 6 sets kerning.
            if (font == null) {
                word.getProperties().setFontName(family);
                word.getProperties().setFontSize(size * this.scale);
                word.getProperties().setBold(bold);
                word.getProperties().setItalic(italic);
            } else {
                word.setBrush(font);
                font.setSize(size);
                if (attr.hasProperty(6)) {
                    word.setKerning((Float)attr.getProperty(6));
                }
            }
            word.copyColorTo(brush.copy());
            // Numbering is split off only outside text boxes, when the context flags are zero, the
            // word looks numbered, and the previous text ended with a line break. parse returns
            // the remaining text through the one-element array, and the numbering item is added to
            // the run just before the word.
            if (this.currentRectangle == null && this.context.getFlags() == 0 && StringHelper.isNumbered(word.getText()) && this.prevContainsLineBreak) {
                String line = word.getText();
                String[] outputConsumer = new String[]{line};
                Numbering numbering = Numbering.parse(outputConsumer);
                line = outputConsumer[0];
                if (numbering != null) {
                    word.setText(line);
                    numbering.setTextStyle(font);
                    numbering.setColor(brush.copy());
                    run.getWords().add(numbering);
                }
            }
            
            run.getWords().add(word);
        }
    }
    
    /**
     * indexOf returns -1 for text without '\r', so all text outside a frame that does not start
     * with '\r' takes the multi-line or legacy path. Text starting with '\r', or any text inside a
     * frame, goes straight into currentRun.
     */
    private void writeTextLine(String text, TextStyle font, String family, float size, boolean bold, boolean italic, Color3 brush, PropertyMap attr) {
        if (this.currentRectangle == null && StringHelper.indexOf(text, '\r') != 0) {
            if (this.currentLayer != null) {
                this.writeMultiLineText(text, font, family, size, bold, italic, brush.copy(), attr);
            } else {
                this.writeLegacyText(text, font, family, size, bold, italic, brush.copy(), attr);
            }
        } else {
            this.writeTextRun(text, font, family, size, bold, italic, brush.copy(), this.currentRun, attr);
            if (this.currentRectangle == null) {
                // Outside a frame the current run itself becomes a page child; inside a frame
                // beginParagraph already attached it.
                this.page.getChildren().add(this.currentRun);
            }
        }
        this.atLineStart = false;
    }
    
    /**
     * Splits on '\r' and writes each piece into a layer entry. The first piece continues the
     * layer's last entry when that entry is a TextBlock whose source is currentRun. Otherwise a
     * copy of currentRun is made: lines other than the last get ascent 0, lines after the first
     * get height 0, the first gets spacing from currentRun.scale, and non-empty lines get '\r'
     * appended back.
     */
    private void writeMultiLineText(String text, TextStyle font, String family, float size, boolean bold, boolean italic, Color3 brush, PropertyMap attr) {
        String[] lines = StringHelper.split(text, '\r');
        
        for (int i = 0; i < lines.length; ++i) {
            TextBlock run;
            if (i == 0 && this.currentLayer.getEntries().size() > 0 && (run = TypeConverter.castTo(this.currentLayer.getEntries().get(this.currentLayer.getEntries().size() - 1), TextBlock.class)) != null && run.source == this.currentRun) {
                this.writeTextRun(lines[i], font, family, size, bold, italic, brush.copy(), run, attr);
            } else {
                run = new TextBlock(this.currentRun);
                if (i != lines.length - 1) {
                    run.setAscent(0.f);
                }
                if (i == 0) {
                    if (font != null) {
                        // Only the first line switches to the font's base size; because size is
                        // reassigned, later lines in this call keep that value.
                        size = font.getBaseSize();
                    }
                    run.setSpacing(this.currentRun.scale);
                }
                if (i > 0 && lines.length > 1) {
                    run.setHeight(0.f);
                }
                if (this.currentLayer != null) {
                    if (lines[i].length() == 0) {
                        this.writeTextRun("", font, family, size, bold, italic, brush.copy(), run, attr);
                    } else {
                        this.writeTextRun(StringHelper.concat(new Object[]{lines[i], '\r'}), font, family, size, bold, italic, brush.copy(), run, attr);
                    }
                    this.currentLayer.getEntries().add(run);
                }
                this.previousRun = run;
            }
        }
    }
    
    /**
     * Writes each piece as a page-level TextBlock. When the text contains '\r', each piece has
     * '\r' stripped. The first piece is appended to the page's last TextBlock if that block comes
     * from currentRun, unless the previous text ended with a line break and the piece matches a
     * numbering pattern.
     */
    private void writeLegacyText(String text, TextStyle font, String family, float size, boolean bold, boolean italic, Color3 brush, PropertyMap attr) {
        boolean flag = StringHelper.indexOf(text, '\r') != -1;
        String[] lines = StringHelper.split(text, new char[0], (short)1);
        
        for (int i = 0; i < lines.length; ++i) {
            
            if (flag) {
                lines[i] = StringHelper.stripChar(lines[i], '\r');
            }
            TextBlock run;
            if (i == 0 && this.page.getChildren().size() > 0 && (run = TypeConverter.castTo(this.page.getChildren().get(this.page.getChildren().size() - 1), TextBlock.class)) != null) {
                // In the numbering case the continued block's last word is trimmed and a fresh
                // block is started, so the numbered piece does not join the earlier line.
                if (this.prevContainsLineBreak && Numbering.tryMatch(lines[i]).isValid()) {
                    if (run.source == this.currentRun && run.getWords().size() > 0) {
                        Font2 lastWord = (Font2)run.getWords().get(run.getWords().size() - 1);
                        if (lastWord != null) {
                            lastWord.setText(StringHelper.trim(lastWord.getText(), new char[0]));
                        }
                    }
                } else if (run.source == this.currentRun) {
                    this.writeTextRun(lines[i], font, family, size, bold, italic, brush.copy(), run, attr);
                    continue;
                }
            }
            
            run = new TextBlock(this.currentRun);
            if (i != lines.length - 1) {
                run.setAscent(0.f);
            }
            // For the first copy of currentRun, by its copy count, the font's base size is used,
            // and when text already preceded it the height is reduced by (spacing - scale): height
            // 20, spacing 6, scale 2 gives 16. Later copies get height 0.
            if (this.currentRun.getCopyCount() == 1) {
                if (font != null) {
                    size = font.getBaseSize();
                }
                if (!this.atLineStart) {
                    run.setHeight(run.getHeight() - (this.currentRun.getSpacing() - this.currentRun.scale));
                }
            }
            if (this.currentRun.getCopyCount() > 1) {
                run.setHeight(0.f);
            }
            this.writeTextRun(lines[i], font, family, size, bold, italic, brush.copy(), run, attr);
            this.page.getChildren().add(run);
            this.previousRun = run;
        }
    }
    
    @Override
    public void drawText(String text, PropertyMap attr) {
        this.prevContainsLineBreak = this.containsLineBreak;
        this.containsLineBreak = text.contains("\r");
        if (this.currentRectangle != null && attr.hasProperty(30)) {
            this.currentRectangle.getIndices().addItem(IntParser.parse((String)attr.getProperty(30)));
        }
        TextStyle font = (TextStyle)attr.getProperty(23);
        Color3 brush = Color3.getDefault().copy();
        if (attr.hasProperty(21)) {
            ((Color3)attr.getProperty(21)).copyTo(brush);
        }
        this.writeTextLine(text, font, "", 0.0f, false, false, brush.copy(), attr);
    }
    
    /**
     * Scales the size and location, copies the flags, stamps the current objectCounter as the
     * position, and appends the image to the current page.
     */
    public void drawImage(FloatPoint loc, SizeF2 size, byte[] data, boolean selected, boolean highlighted, boolean svg) {
        TextPosition obj = new TextPosition();
        size = new SizeF2(size.getWidth() * this.scale, size.getHeight() * this.scale);
        obj.copyBoundsTo(size);
        obj.setData(data);
        obj.setLocked(selected);
        obj.setHighlighted(highlighted);
        obj.setSvg(svg);
        obj.position = this.objectCounter;
        loc = new FloatPoint(loc.getX() * this.scale, loc.getY() * this.scale);
        obj.copyTransformTo(loc);
        this.page.getChildren().add(obj);
    }
    
    @Override
    public void renderPages(Canvas document, Map<ApsPath, Integer> objects) {
        GenericList<ClipResolver.ClipRegion> regions = new ClipResolver().computeClipRegions(document, new SizeF2(this.page.getLeft() / this.scale, this.page.getTop() / this.scale), this.page);
        
        final float dpiCoefficient = 96.f;
        ApsGraphicsRenderer graphicsRenderer = new ApsGraphicsRenderer();
        // Pixels per unit on each axis: a context width of 192 gives 2, so a region 100 wide with
        // its 2-unit border becomes round(102 * 2) = 204 pixels, at a resolution of 96 * 2 = 192.
        float pdfX = this.context.getWidth() / dpiCoefficient;
        float pdfY = this.context.getHeight() / dpiCoefficient;
        for (ClipResolver.ClipRegion item : regions) {
            Rectangle2 clipBounds = item.getBounds();
            // Creating bitmap only if clipping bounds are positive.
            if (clipBounds.getWidth() <= 0 || clipBounds.getHeight() <= 0)
                continue;
            
            final float bmpBorderScale = 2f;
            
            int width = TypeConverter.toInt(MathHelper.round((double)((clipBounds.getWidth() + bmpBorderScale) * pdfX)), 14);
            int height = TypeConverter.toInt(MathHelper.round((double)((clipBounds.getHeight() + bmpBorderScale) * pdfY)), 14);
            
            // Incremented before drawImage runs, so each image carries the count including its own
            // region.
            this.objectCounter++;
            
            Bitmap2 bmp = new Bitmap2(width, height, 2498570);
            try {
                bmp.setResolution(dpiCoefficient * pdfX, dpiCoefficient * pdfY);
                
                GraphicsContext g = GraphicsContext.createBuffered(bmp);
                try {
                    graphicsRenderer.visitPageStart(new Page2(page.getLeft(), page.getTop()));
                    g.fillRect(new SolidBrush2(Color3.getBaseColor().copy()), 0, 0, bmp.getPixelWidth() + bmpBorderScale, bmp.getPixelHeight() + bmpBorderScale);
                    // The transform scales by 0.75 and shifts the region so its top-left corner,
                    // minus half the border, lands at the bitmap origin; this matches the image
                    // placed at left - 1 and top - 1 below.
                    g.setTransform(new Matrix2(0.75f, 0, 0, 0.75f, (-clipBounds.getLeft() + bmpBorderScale / 2) * 0.75f, (-clipBounds.getTop() + bmpBorderScale / 2) * 0.75f));
                    
                    graphicsRenderer.render(item.getCanvas(), g, bmp);
                    MemoryStream2 br = new MemoryStream2();
                    try {
                        bmp.saveWithFormat(br, ImageFormat2.getJpeg());
                        drawImage(new FloatPoint(clipBounds.getLeft() - bmpBorderScale / 2, clipBounds.getTop() - bmpBorderScale / 2),
                                new SizeF2(clipBounds.getWidth() + bmpBorderScale, clipBounds.getHeight() + bmpBorderScale), br.toArray(), true, true, true);
                    } finally {
                        // Stream, graphics and bitmap are released in reverse order of creation,
                        // even when rendering or encoding throws.
                        if (br != null) {
                            br.dispose();
                        }
                    }
                } finally {
                    if (g != null) {
                        g.dispose();
                    }
                }
            } finally {
                if (bmp != null) {
                    bmp.dispose();
                }
            }
        }
    }
    
    /**
     * Collects every TextFrame on the page with its bounds and lays them out in rows. Then, for
     * each page segment, it takes the frames found in the segment's rectangle. A frame lying fully
     * inside that rectangle has its items cleared when every index recorded for it is below the
     * segment's index. Example: segment index 3 clears a frame with indices 1 and 2 but keeps one
     * with 1 and 4; a frame with no indices is cleared.
     */
    private void normalizeLayout() {
        GenericList<TextRowLayout.LayoutItem> spos = new GenericList<>();
        
        for (ContentElement ce : this.page.getChildren()) {
            TextFrame obj = TypeConverter.castTo(ce, TextFrame.class);
            if (obj != null) {
                spos.add(new TextRowLayout.LayoutItem(obj.getSettings().toBounds(), obj));
            }
        }
        TextRowLayout rowMgr = new TextRowLayout();
        rowMgr.layoutItems(new GenericList(spos));
        
        for (Paragraph2.Segment segment : this.page.getSegments()) {
            FloatListBuilder objIdx = new FloatListBuilder();
            rowMgr.collectItems(segment.getStyle().getBrush(), objIdx);
            
            for (TextFrame obj : new GenericList<>(ArrayHelper.asList(TypeConverter.castArray(objIdx.build(TypeConverter.arrayTypeOf(TextFrame.class)), TextFrame[].class)))) {
                Rectangle2 rc = Rectangle2.intersect(segment.getStyle().getBrush(), obj.getSettings().toBounds());
                // A frame that sticks out of the segment rectangle, so that the intersection
                // differs from its bounds, is left untouched.
                if (!rc.toBounds().equals(obj.getSettings().toBounds())) {
                    continue;
                }
                boolean allLess = true;
                for (Integer idx : obj.getIndices()) {
                    if (segment.getIndex() <= idx) {
                        allLess = false;
                        break;
                    }
                }
                if (allLess)
                    obj.getItems().clear();
            }
        }
    }
    
    /**
     * Nothing is held here that needs releasing; renderPages disposes its bitmaps and streams
     * itself.
     */
    @Override
    public void dispose() {
    }
}
