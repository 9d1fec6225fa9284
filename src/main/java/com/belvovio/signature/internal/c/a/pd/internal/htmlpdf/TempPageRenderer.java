/*
 * Renders HTML layout onto a temporary page built from a source page and splits the output into
 * PageOperatorState entries instead of saving a document. The constructor adds a page, deletes it
 * from the page list and gives it the source page's number; addPage later copies the source page
 * settings onto it. finishPage renders content into that page, moves the resulting operators into
 * this renderer's own collection and clears the page. Each clearClip then packages those operators
 * with the page, its annotations and the furthest origin reached into a new entry in the results
 * list, and starts a fresh collection.
 */
package com.belvovio.signature.internal.c.a.pd.internal.htmlpdf;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.LightweightOperatorCollection;
import com.belvovio.signature.internal.c.a.pd.Matrix;
import com.belvovio.signature.internal.c.a.pd.Operator;
import com.belvovio.signature.internal.c.a.pd.Page;
import com.belvovio.signature.internal.c.a.pd.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ContentStreamBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;

public class TempPageRenderer extends PdfHtmlRenderer<LayoutSettings> {
    private Page sourcePage;
    private IGenericList<PageOperatorState> results;
    private Matrix matrix;
    private SizeF2 size = new SizeF2();
    /**
     * Largest x reached by text or by hit-tested bounds since the last renderBorder, used as an
     * extent estimate.
     */
    private float originX;

    public final float getOriginX() {
        return originX;
    }

    private void setOriginX(float value) {
        originX = value;
    }

    private float originY;

    public final float getOriginY() {
        return originY;
    }

    private void setOriginY(float value) {
        originY = value;
    }

    private LightweightOperatorCollection operators2;

    public LightweightOperatorCollection getOperators() {
        return operators2;
    }

    public void setOperators(LightweightOperatorCollection value) {
        operators2 = value;
    }

    public TempPageRenderer(Document doc, LayoutSettings rocketLayout) {
        super(doc, rocketLayout, true);
        setOperators(new LightweightOperatorCollection());
    }

    public TempPageRenderer(Page page, LayoutSettings rocketLayout, IGenericList<PageOperatorState> collection, Matrix matrix) {
        this((Document) page.getDocument(), rocketLayout);
        results = collection;
        // Added and then deleted, so the renderer holds a page object that is not in the
        // document's page list; it then takes the source page's number.
        this.page = page.getDocument().getPages().add();
        //delete temp page
        page.getDocument().getPages().delete(this.page.getNumber());
        InternalHelper.setPageNumber(this.page, page.getNumber());
        this.sourcePage = page;
        this.matrix = matrix;
    }

    @Override
    protected void addPage(SizeF2 renderSize) {
        InternalHelper.copyPageSettings(sourcePage, page);
    }

    @Override
    protected LightweightOperatorCollection createOperators() {
        return new LightweightOperatorCollection();
    }

    @Override
    protected void applyPageTransform(SizeF2 renderSize) {
        // Only records the render size; no transform is written to the page.
        renderSize.copyTo(size);
    }

    @Override
    public void renderBorder(SizeF2 renderSize) {
        // The extents reset to zero after each border render, so later text and hit tests measure
        // from there.
        super.renderBorder(renderSize.duplicate());
        setOriginY(0);
        setOriginX(0);
    }

    @Override
    protected void finishPage() {
        // Runs only when the content writer is a ContentStreamBuilder; otherwise nothing is
        // flushed or collected.
        ContentStreamBuilder builder = TypeConverter.tryCast(page.getEnginePage().getContentWriter(), ContentStreamBuilder.class);
        if (builder != null) {
            textBuilder.getSegmenter().getLineBuilder().flush();
            InternalHelper.getOperatorList(page.getContents()).clear();
            GenericList<Operator> operatorList = new GenericList<>();

            for (Operator item : InternalHelper.getOperatorList(page.getContents())) {
                operatorList.addItem(item);
            }

            page.getContents().add(operators);
            contentRenderer.setContentBuilder(builder);
            contentRenderer.setEnginePage(page.getEnginePage());
            contentRenderer.render();
            InternalHelper.updateContents(page);
            builder.setMarkIndex(-1);
            // Every operator now on the page, including those added from the operators field
            // above, is appended to the collection that clearClip later packages.
            for (int i = 0; i < InternalHelper.getOperatorList(page.getContents()).size(); i++) {
                getOperators().add(InternalHelper.getOperatorList(page.getContents()).get_Item(i));
            }
            //clear the temp page contents
            page.clearContents();
        }
    }

    @Override
    protected Rectangle adjustRectangle(Rectangle rect) {
        // Uses the matrix set by the four-argument constructor; the Document-only constructor
        // leaves it unset.
        return matrix.transform(rect);
    }

    @Override
    public boolean hitTest(Element table, Rectangle2 rectangle) {
        // The base gets a copy of the rectangle. The finally block then writes the transformed
        // bounds back into the caller's rectangle and grows the extents, even if the base call
        // throws.
        try {
            return super.hitTest(table, rectangle.copy());
        } finally {
            transformBounds(rectangle.copy()).copyTo(rectangle);
            setOriginX(MathHelper.max(getOriginX(), rectangle.getRight()));
            setOriginY(MathHelper.max(getOriginY(), rectangle.getBottom()));
        }
    }

    @Override
    protected void saveDocument() {
    }

    @Override
    public void drawTextAt(String text, FloatPoint pt) {
        advanceText(pt.copy(), text.length());
        super.drawTextAt(text, pt.copy());
    }

    @Override
    public void drawText(String text, FloatPoint pt) {
        advanceText(pt.copy(), text.length());
        super.drawText(text, pt.copy());
    }

    private void advanceText(FloatPoint pt, int length) {
        float x = pt.getX();
        // Estimated width is half the font size per character. Example: 10 characters at size 12
        // starting at x 50 give 50 + 10 * 12 / 2 = 110.
        x += (float) length * (getGraphicContext().getFontSize()) / 2.0f;
        setOriginX(MathHelper.max(getOriginX(), x));
        float y = pt.getY();
        // Y is taken from the point itself, with no text height added.
        setOriginY(MathHelper.max(getOriginY(), y));
    }

    @Override
    public void clearClip() {
        super.clearClip();

        PageOperatorState newState = new PageOperatorState();

        // The operators are copied into the new state before the collection is replaced, so the
        // state keeps them after the reset.
        for (Operator item : getOperators()) {
            newState.getOperators().add(item);
        }
        //reset operators
        setOperators(new LightweightOperatorCollection());

        newState.setPage(page);
        newState.setAnnotations(page.getAnnotations());
        newState.setMatrix(new FloatPoint(getOriginX(), getOriginY()));
        // results is set only by the four-argument constructor.
        results.addItem(newState);
    }
}
