/*
 * Renders a laid-out HTML document into a PDF. The base device's path, text, image and clip calls
 * are forwarded to the document object held in _pdfDoc, while the nested graphic context lj writes
 * state operators into a content stream only when stroke, fill, alpha, pattern, render mode or
 * line width actually change. During rendering, beginElement records, for each base URI, the page
 * on which its first element began and a destination for each element id, and addHyperlink queues
 * link annotations whose targets are not yet known. flush resolves those queued links against the
 * recorded pages and ids, builds the outline from a navigation tree captured in endDocument, calls
 * _pdfDoc.lI() and drops the document. Callers must run beginDocument, then paired beginPage and
 * endPage, then endDocument and flush; saved states and extended-state pushes stay balanced
 * through a depth counter in the context.
 */
package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf;

import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLAnchorElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLLIElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.HTMLTemplateElement;
import com.belvovio.signature.internal.c.a.pd.internal.html.Url;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Node;
import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.signature.internal.c.a.pd.internal.html.io.ICreateStreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.html.net.UrlResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.Device;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.GraphicContext;
import com.belvovio.signature.internal.c.a.pd.internal.l30p.l2v;
import com.belvovio.signature.internal.c.a.pd.internal.l39h.l1p;
import com.belvovio.signature.internal.c.a.pd.internal.l66v.l13h;
import com.belvovio.signature.internal.c.a.pd.internal.l66v.l14p;
import com.belvovio.signature.internal.c.a.pd.internal.l89u.lb;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.l0t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.lf;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.ly;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l13p;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l5f;

import java.io.OutputStream;
import java.util.Iterator;

public class PdfDevice extends Device<PdfDevice.lj, PdfRenderingOptions> {

    /**
     * Page name and position that an element id resolves to; built in beginElement from the
     * current page of _pdfDoc.lk() and the element's transformed bounds, and read both when links
     * are resolved and when outline entries are built.
     */
    private static class Destination {
        private final String pageName;
        private final com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t position;

        public Destination(String pageName, com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t position) {
            // The field gets its own new point and the argument's lI is called with it, so the
            // stored position is not the caller's instance.
            this.position = new com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t();
            this.pageName = pageName;
            position.lI(this.position);
        }

        public String getPageName() {
            return pageName;
        }

        public com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t getPosition() {
            return position;
        }
    }

    /**
     * Link annotation whose action is set only in flush, after every page and id has been seen;
     * url holds the resolved part before the fragment, and fragment is empty when the href split
     * into one part.
     */
    private static class InternalLink {
        private final com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.lb annotation;
        private final Url url;
        private final String fragment;

        public InternalLink(com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.lb annotation, Url url, String fragment) {
            this.annotation = annotation;
            this.fragment = fragment;
            this.url = url;
        }

        public com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.lb getAnnotation() {
            return this.annotation;
        }

        public Url getUrl() {
            return this.url;
        }

        public String getFragment() {
            return this.fragment;
        }

    }

    /**
     * Graphic context that mirrors each state change into the stream set through lI(l0k); that
     * stream must be set before any setter runs, because every setter writes to it, and the device
     * must be attached, which initialize does, before the brush setters or alpha changes run.
     */
    public static class lj extends GraphicContext implements Cloneable {

        public lj() {
            // Both alphas start at 1, so lb() stays false until a translucent colour arrives.
            this.strokeColor = com.belvovio.signature.internal.c.a.pd.internal.l66v.ld.l0f().l12if();
            this.strokePattern = com.belvovio.signature.internal.c.a.pd.internal.l47j.lj.lI();
            this.fillColor = com.belvovio.signature.internal.c.a.pd.internal.l66v.ld.l0f().l12if();
            this.fillPattern = com.belvovio.signature.internal.c.a.pd.internal.l47j.lj.lI();
            this.strokeAlpha = 1.0f;
            this.fillAlpha = 1.0f;
        }

        private PdfDevice device;

        public PdfDevice lI() {
            return this.device;
        }

        public void lI(PdfDevice value) {
            this.device = value;
        }

        /**
         * Number of extended-state pushes made by the device's setExtGraphicState and not yet
         * popped; clearExtGraphicState walks it back to zero.
         */
        private int extGraphicStateDepth;

        public int lf() {
            return extGraphicStateDepth;
        }

        public void lI(int value) {
            extGraphicStateDepth = value;
        }

        /**
         * While true, setTransformationMatrix only stores the matrix and writes nothing;
         * saveGraphicContext holds it true around the base save.
         */
        private boolean transformLocked;

        public boolean lj() {
            return transformLocked;
        }

        public void lI(boolean value) {
            transformLocked = value;
        }

        /**
         * Stream that every setter here writes its operators to.
         */
        private l0k contentStream;


        public l0k lt() {
            return this.contentStream;
        }

        public void lI(l0k value) {
            this.contentStream = value;
        }

        @Override
        public IBrush getFillBrush() {
            return super.getFillBrush();
        }

        @Override
        public void setFillBrush(IBrush value) {
            // Extended states pushed for an earlier alpha are popped first, so the new brush is
            // not applied inside them.
            lI().clearExtGraphicState();
            this.contentStream.l0v().lI(value, false);
            super.setFillBrush(value);
        }

        @Override
        public int getLineCap() {
            return super.getLineCap();
        }

        @Override
        public void setLineCap(int value) {
            // The base keeps the value as given; only the written value is remapped: 1 becomes 2,
            // 2 becomes 1, and 0 or any other number becomes 0, because the default label falls
            // through into case 0. For example setLineCap(1) stores 1 and writes 2.
            super.setLineCap(value);
            switch (value) {
                default:
                case 0:
                    value = 0;
                    break;
                case 1:
                    value = 2;
                    break;
                case 2:
                    value = 1;
                    break;
            }

            this.contentStream.l0t().lj("", com.belvovio.signature.internal.c.a.pd.internal.l30l.lv.lf(value));
        }

        @Override
        public int getLineJoin() {
            return super.getLineJoin();
        }

        @Override
        public void setLineJoin(int value) {
            // Same remapping as setLineCap: 1 and 2 swap, and every other value is written as 0.
            super.setLineJoin(value);
            switch (value) {
                case 1:
                    value = 2;
                    break;
                case 2:
                    value = 1;
                    break;
                case 0:
                default:
                    value = 0;
                    break;
            }

            this.contentStream.l0t().lj("", com.belvovio.signature.internal.c.a.pd.internal.l30l.lv.lf(value));
        }

        @Override
        public float getLineWidth() {
            return super.getLineWidth();
        }

        @Override
        public void setLineWidth(float value) {
            // Written on every call, without the cachedLineWidth check that lf(float) applies.
            super.setLineWidth(value);

            this.contentStream.l0t().lj("", l2if.lI(value));
        }

        @Override
        public float getMiterLimit() {
            return super.getMiterLimit();
        }

        @Override
        public void setMiterLimit(float value) {
            super.setMiterLimit(value);

            this.contentStream.l0t().lj("", l2if.lI(value));
        }

        @Override
        public IBrush getStrokeBrush() {
            return super.getStrokeBrush();
        }

        @Override
        public void setStrokeBrush(IBrush value) {
            lI().clearExtGraphicState();
            this.contentStream.l0v().lI(value, true);
            super.setStrokeBrush(value);
        }

        @Override
        public void transform(com.belvovio.signature.internal.c.a.pd.internal.l66u.l2t transformationMatrix) {
            // The six matrix values are written as one operator first and then folded into the
            // stored matrix, so the stored matrix follows what the stream has applied.
            float[] matrixValues = transformationMatrix.lI();
            this.contentStream.l0t().lI(new com.belvovio.signature.internal.c.a.pd.internal.l29n.lv(matrixValues[0], matrixValues[1], matrixValues[2], matrixValues[3], matrixValues[4], matrixValues[5]), "");
            // With no stored matrix yet, the ld() result of the argument becomes the stored matrix
            // instead of being multiplied in.
            if (super.getTransformationMatrix() != null) {
                super.getTransformationMatrix().lf(transformationMatrix);
            } else {
                super.setTransformationMatrix(transformationMatrix.ld());
            }
        }

        @Override
        public com.belvovio.signature.internal.c.a.pd.internal.l66u.l2t getTransformationMatrix() {
            return super.getTransformationMatrix();
        }

        @Override
        public void setTransformationMatrix(com.belvovio.signature.internal.c.a.pd.internal.l66u.l2t value) {
            // Locked: only record the matrix, because saveGraphicContext is running the base save.
            if (lj()) {
                super.setTransformationMatrix(value);
                return;
            }

            // Outside the lock the stream is updated only when a stored matrix exists and passes
            // its lf() and lj() checks: the stored matrix is changed by lu() and written, then
            // value is applied after the same six-value flip pattern beginPage uses, here offset
            // by contentStream.lb(), and the product m becomes the stored matrix. When the checks
            // fail, nothing is written or stored.
            if (super.getTransformationMatrix() != null && !super.getTransformationMatrix().lf() && super.getTransformationMatrix().lj()) {
                super.getTransformationMatrix().lu();
                float[] matrixValues = super.getTransformationMatrix().lI();
                this.contentStream.l0t().lI(new com.belvovio.signature.internal.c.a.pd.internal.l29n.lv(matrixValues[0], matrixValues[1], matrixValues[2], matrixValues[3], matrixValues[4], matrixValues[5]), "");

                com.belvovio.signature.internal.c.a.pd.internal.l66u.l2t m = new com.belvovio.signature.internal.c.a.pd.internal.l66u.l2t(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, this.contentStream.lb());
                m.lf(value);

                float[] matrixValues1 = m.lI();
                this.contentStream.l0t().lI(new com.belvovio.signature.internal.c.a.pd.internal.l29n.lv(matrixValues1[0], matrixValues1[1], matrixValues1[2], matrixValues1[3], matrixValues1[4], matrixValues1[5]), "");

                super.setTransformationMatrix(m);
            }
        }

        @Override
        public GraphicContext deepClone() {
            // memberwiseClone provides the field copy; only the transformation matrix is replaced
            // here, with the ld() result, so every other field, including the stream and device,
            // is whatever that copy holds.
            lj result = ((lj) memberwiseClone());
            if (getTransformationMatrix() != null)
                result.setTransformationMatrix(getTransformationMatrix().ld());
            extGraphicStateDepth = 0;
            return result;
        }

        /**
         * Last stroke and fill colour and pattern written to the stream; the colour and pattern
         * setters compare against these to avoid writing repeats.
         */
        private com.belvovio.signature.internal.c.a.pd.internal.l66v.ld strokeColor;
        private com.belvovio.signature.internal.c.a.pd.internal.l47j.lj strokePattern;
        private com.belvovio.signature.internal.c.a.pd.internal.l66v.ld fillColor;
        private com.belvovio.signature.internal.c.a.pd.internal.l47j.lj fillPattern;
        /**
         * Current alpha per channel, taken from the low byte of the colour's ly() value; both are
         * written together whenever either one changes.
         */
        private float strokeAlpha;
        private float fillAlpha;
        private boolean alphaApplied;
        /**
         * Last text render mode written; it starts at 0, so a first request for mode 0 writes
         * nothing.
         */
        private int renderMode;
        /**
         * Last line width written by lf(float); it starts at 0, so a first request for width 0
         * writes nothing.
         */
        private float cachedLineWidth;

        /**
         * True while either channel is translucent, which tells the colour setter that an opaque
         * colour still needs a resetting state.
         */
        public boolean lb() {
            return strokeAlpha < 1f || fillAlpha < 1f;
        }

        public float ld() {
            return cachedLineWidth;
        }

        public void lI(float value) {
            cachedLineWidth = value;
        }

        /**
         * Pushes through the device first, which raises the depth counter, and then names the
         * state in the stream, so that clearExtGraphicState can later pop it.
         */
        private void applyExtGState(com.belvovio.signature.internal.c.a.pd.internal.l47j.ld extState) {
            lI().setExtGraphicState();
            this.contentStream.l0t().lj("", extState.lv());
        }

        public void lI(com.belvovio.signature.internal.c.a.pd.internal.l66v.ld color, boolean isStroke) {

            if (isStroke) {
                // Repeating the same colour while the plain pattern from lf() is active writes
                // nothing.
                if (strokePattern == com.belvovio.signature.internal.c.a.pd.internal.l47j.lj.lf() && com.belvovio.signature.internal.c.a.pd.internal.l66v.ld.lI(color, strokeColor)) {
                    return;
                }
                strokePattern = com.belvovio.signature.internal.c.a.pd.internal.l47j.lj.lf();
                color.lI(strokeColor);
            } else {
                if (fillPattern == com.belvovio.signature.internal.c.a.pd.internal.l47j.lj.lf() && com.belvovio.signature.internal.c.a.pd.internal.l66v.ld.lI(color, fillColor)) {
                    return;
                }
                fillPattern = com.belvovio.signature.internal.c.a.pd.internal.l47j.lj.lf();
                color.lI(fillColor);
            }

            // Alpha is the low byte of ly() scaled to 0..1; a byte of 128, for example, gives 128
            // / 255 ≈ 0.502. Each new state carries both current alphas, so changing the stroke
            // alpha keeps the fill alpha already in force.
            if ((color.ly() & 0xFF) < 0xFF) {
                com.belvovio.signature.internal.c.a.pd.internal.l47j.ld extState = this.contentStream.lu().lj().lI();
                float alpha = (color.ly() & 0xFF) / 255f;
                if (isStroke) {
                    strokeAlpha = alpha;
                } else {
                    fillAlpha = alpha;
                }
                extState.lf(fillAlpha);
                extState.lI(strokeAlpha);
                applyExtGState(extState);
                alphaApplied = true;
            } else if (lb()) {
                com.belvovio.signature.internal.c.a.pd.internal.l47j.ld extState = this.contentStream.lu().lj().lI();
                if (isStroke) {
                    strokeAlpha = 1f;
                } else {
                    fillAlpha = 1f;
                }
                extState.lf(fillAlpha);
                extState.lI(strokeAlpha);
                applyExtGState(extState);
            }

            // The components from l12if() are formatted and written last, after any alpha state.
            this.contentStream.l0t().lj("{0} {1}", l2if.lI(com.belvovio.signature.internal.c.a.pd.internal.l29n.lt.lI(color.l12if())), (isStroke ? "" : ""));
        }

        /**
         * Writes the font's lv() value together with the current font size.
         */
        public void lI(com.belvovio.signature.internal.c.a.pd.internal.l47p.lf font) {
            this.contentStream.l0t().lj("", font.lv(), l2if.lI(this.getFontSize()));
        }

        /**
         * Writes the character spacing currently held by the base context.
         */
        public void lu() {
            this.contentStream.l0t().lj("", l2if.lI(this.getCharacterSpacing()));
        }

        /**
         * Writes only when the mode differs from the last one written.
         */
        public void lf(int value) {
            if (value == this.renderMode) {
                return;
            }
            this.renderMode = value;
            this.contentStream.l0t().lj("", com.belvovio.signature.internal.c.a.pd.internal.l30l.lv.lf(value));
        }

        /**
         * Writes and caches only when the width differs from the cached one.
         */
        public void lf(float value) {
            if (value == cachedLineWidth)
                return;
            cachedLineWidth = value;
            this.contentStream.l0t().lj("", l2if.lI(value));
        }

        /**
         * Patterns are compared by reference, so only a different instance causes a write.
         */
        public void lI(com.belvovio.signature.internal.c.a.pd.internal.l47j.lj pattern, boolean isStroke) {
            if (isStroke) {
                if (pattern == strokePattern) {
                    return;
                }
                strokePattern = pattern;
            } else {
                if (pattern == fillPattern) {
                    return;
                }
                fillPattern = pattern;
            }
            this.contentStream.l0t().lj("/{0} {1}", pattern.ld(), (isStroke ? "" : ""));
        }

        @Override
        protected Object memberwiseClone() {
            // The class implements Cloneable, so the checked exception is only rethrown unchecked.
            try {
                return clone();
            } catch (CloneNotSupportedException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }


    /**
     * Document being written; beginDocument creates it and flush sets it to null, and the drawing
     * calls dereference it, so they must fall between those two.
     */
    private l0if _pdfDoc;
    /**
     * Base URI mapped to a map from element id to the first Destination seen for that id.
     */
    private lf<String, lf<String, Destination>> _uriIdLocationMap = new lf<String, lf<String, Destination>>();
    /**
     * Base URI mapped to the page index current when the first element under that base URI began.
     */
    private lf<String, Integer> _uriPage = new lf<String, Integer>();
    /**
     * Links queued by addHyperlink for resolution in flush; addNavigation also searches them.
     */
    private l0t<InternalLink> _internalLinks = new l0t<InternalLink>();
    /**
     * Resolver shared by outline building and link resolution; addHyperlink makes its own instead.
     */
    private UrlResolver _resolver = new UrlResolver();
    /**
     * First node of the head template's content, captured in endDocument and walked by
     * addBookmarks.
     */
    private Node bookmarks;
    /**
     * Base URI of the document passed to beginDocument; every id and page record is keyed by it.
     */
    private String currentBaseUri;

    /**
     * Constructors without options use a new PdfRenderingOptions; all of them pass straight to the
     * base class.
     */
    public PdfDevice(ICreateStreamProvider streamProvider) {
        this(new PdfRenderingOptions(), streamProvider);
    }

    public PdfDevice(PdfRenderingOptions options, ICreateStreamProvider streamProvider) {
        super(options, streamProvider);
    }

    public PdfDevice(String outputFilePath) {
        this(new PdfRenderingOptions(), outputFilePath);
    }

    public PdfDevice(PdfRenderingOptions options, String outputFilePath) {
        super(options, outputFilePath);
    }

    public PdfDevice(Stream stream) {
        this(new PdfRenderingOptions(), stream);
    }

    public PdfDevice(OutputStream stream) {
        this(new PdfRenderingOptions(), stream);
    }

    public PdfDevice(PdfRenderingOptions options, Stream stream) {
        super(options, stream);
    }

    public PdfDevice(PdfRenderingOptions options, OutputStream stream) {
        super(options, stream);
    }

    /**
     * Maps two corner points of rect through matrix and rebuilds an axis-aligned rectangle from
     * them; the two-element corner array is created through the reflection helpers.
     */
    private static l13h transformRect(com.belvovio.signature.internal.c.a.pd.internal.l66u.l2t matrix, l13h rect) {
        com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t[] cornerPointArray = (com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t[]) com.belvovio.signature.internal.c.a.pd.internal.ms.System.ly.lI(
                com.belvovio.signature.internal.c.a.pd.internal.ms.System.ly.lI(lb.lI(com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t.class), 2));
        cornerPointArray[0] = new com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t(rect.lb(), rect.lh());
        cornerPointArray[1] = new com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t(rect.lu(), rect.lf());
        matrix.lI(cornerPointArray);

        // The matrix may flip the axes, so take the smaller coordinates of both corners as the top-left one
        return new l13h(
                l13p.lf(cornerPointArray[0].lf(), cornerPointArray[1].lf()),
                l13p.lf(cornerPointArray[0].lj(), cornerPointArray[1].lj()),
                l13p.lI(cornerPointArray[0].lf() - cornerPointArray[1].lf()),
                l13p.lI(cornerPointArray[0].lj() - cornerPointArray[1].lj()));
    }

    /**
     * Returns null when l10l.lf rejects the title; otherwise the calls given '\n' and '\r' with '
     * ' turn line breaks into spaces before l10l.lj is applied.
     */
    private static String trimBookmarksTitles(String title) {
        if (l10l.lf(title))
            return null;

        return l10l.lj(l10l.lI(l10l.lI(title, '\n', ' '), '\r', ' '));
    }

    /**
     * Returns the first child whose tag name matches localName under comparison mode 5, or null.
     * Each child is cast to Element, and the iterator is disposed when it is an l5f, including on
     * early return.
     */
    private static Element getFirstChildElement(Element parentNode, String localName) {
        Iterator children = parentNode.getChildren().iterator();
        try {
            while (children.hasNext()) {
                Element child = (Element) children.next();
                if (l10l.lt(child.getTagName(), localName, (short) 5)) {
                    return child;
                }
            }
        } finally {
            if (lb.lf(children, l5f.class)) {
                ((l5f) children).dispose();
            }
        }

        return null;
    }

    @Override
    public void saveGraphicContext() {
        // Extended states are popped before the save, so the saved state never contains them and
        // the pushes stay balanced.
        clearExtGraphicState();
        _pdfDoc.lk().ld();
        try {
            // Locking the transform stops any matrix assigned during the base save from being
            // written again; the finally block unlocks it even if the save throws.
            getGraphicContext().lI(true);
            super.saveGraphicContext();
        } finally {
            getGraphicContext().lI(false);
        }
    }

    @Override
    public void restoreGraphicContext() {
        // Pops extended states before the saved state itself, in the same order saveGraphicContext
        // uses.
        clearExtGraphicState();
        _pdfDoc.lk().l0l();
        super.restoreGraphicContext();
    }

    @Override
    public void addRect(l13h rect) {
        _pdfDoc.lk().lI(rect.ly());
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Lets the context reach this device for its extended-state pushes and pops.
        this.getGraphicContext().lI(this);
    }

    @Override
    public void beginDocument(Document document) {
        // Keys every id and page record made from here on.
        currentBaseUri = document.getBaseURI();
        super.beginDocument(document);
        // The document object is made once; flush sets it back to null, so the next beginDocument
        // makes a new one.
        if (_pdfDoc == null) {
            _pdfDoc = new l0if(this.getOutputStream(), this.getOptions(), this);
        }
    }

    @Override
    public boolean beginElement(Element element, l13h bounds) {

        // Only the first element under a base URI sets its page, so a page link lands where that
        // document began.
        if (element != null && !l10l.lf(currentBaseUri) && !_uriPage.containsKey(currentBaseUri)) {
            _uriPage.set_Item(currentBaseUri, getPageIndex());
        }

        HTMLElement htmlElement = lb.lI(element, HTMLElement.class);

        // Ids are registered only for HTML elements with a non-empty id and a known base URI; a
        // duplicate id keeps the first Destination, so links go to its first occurrence.
        if (htmlElement != null && !l10l.lf(htmlElement.getId_Rename_Namesake()) && !l10l.lf(currentBaseUri)) {
            lf<String, Destination> idLocationMap;
            lf[] out0 = new lf[]{null};
            if (_uriIdLocationMap.tryGetValue(currentBaseUri, out0)) {
                idLocationMap = out0[0];
            } else {
                idLocationMap = new lf<String, Destination>();
                _uriIdLocationMap.set_Item(currentBaseUri, idLocationMap);
            }

            Destination defaultElement = null;
            Destination[] out1 = new Destination[]{defaultElement};
            idLocationMap.tryGetValue(htmlElement.getId_Rename_Namesake(), out1);
            defaultElement = out1[0];
            if (defaultElement == null) {
                // The page name comes from the current page of _pdfDoc.lk(), and the position
                // comes from the bounds after the current matrix is applied.
                idLocationMap.set_Item(htmlElement.getId_Rename_Namesake(), new Destination(_pdfDoc.lk().lh(), transformRect(bounds.ly()).ld().lt()));
            }
        }

        // Form controls are tried first; when the element yields one, it is added and no hyperlink
        // is made for it.
        com.belvovio.signature.internal.c.a.pd.internal.l30p.l0t formElement = com.belvovio.signature.internal.c.a.pd.internal.html.rendering.lI.lI(element, bounds.ly(), getGraphicContext());
        if (formElement != null) {
            addFormElement(formElement);
            // The result is the lb.lf check against the l30p.lk class, one of the five types
            // addFormElement handles.
            return lb.lf(formElement, com.belvovio.signature.internal.c.a.pd.internal.l30p.lk.class);
        } else {
            // Non-form HTML elements whose tag matches under mode 3 become link annotations.
            if (element != null && l10l.lt(element.getTagName(), "", (short) 3) && htmlElement != null) {
                addHyperlink(htmlElement, bounds.ly());
            }
        }

        return true;
    }

    /**
     * Creates a link annotation over the transformed bounds. An href that passes the well-formed
     * check with kind 1 gets an action built from the href at once; any other href is queued for
     * flush.
     */
    private void addHyperlink(HTMLElement element, l13h bounds) {
        // An element without href adds nothing.
        if (!element.hasAttribute("href")) {
            return;
        }
        com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.lb annotation = _pdfDoc.lk().lI(transformRect(bounds.ly()).ly(), null);
        String href = element.getAttribute("href");
        if (Uri.isWellFormedUriString(href, 1)) {
            annotation.lI(new com.belvovio.signature.internal.c.a.pd.internal.l47if.lt(href));
        } else {
            UrlResolver uriResolver = new UrlResolver();
            // One part means no fragment: the whole href is resolved against the element's base
            // URI and the fragment is empty. Exactly two parts keep the second as the fragment;
            // more than two use l10l.lI as the fragment.
            String[] partsArray = l10l.lI(href, new char[]{}, (short) 1);
            if (partsArray.length < 2) {
                _internalLinks.addItem(new InternalLink(annotation, uriResolver.resolve(element.getBaseURI(), href), ""));
            } else {
                String url = partsArray[0];
                String fragment = (partsArray.length == 2) ? partsArray[1] : l10l.lI;
                _internalLinks.addItem(new InternalLink(annotation, uriResolver.resolve(element.getBaseURI(), url), fragment));
            }
        }
    }

    @Override
    public void beginPage(l14p pageSize) {
        super.beginPage(pageSize.ld());

        _pdfDoc.lI(pageSize.ld());
        // Opens a state that restoreGraphicContext in endPage closes, so the page flip below does
        // not carry into the next page.
        saveGraphicContext();
        // Uses the page size's lj() value as the offset of the flip pattern, the same one
        // setTransformationMatrix builds.
        getGraphicContext().transform(new com.belvovio.signature.internal.c.a.pd.internal.l66u.l2t(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, pageSize.lj()));

        // Init the background of the page
        initPageBackground(pageSize.ld());
    }

    @Override
    public void clip(int fillRule) {
        _pdfDoc.lk().lj(fillRule);
    }

    @Override
    public void closePath() {

        _pdfDoc.lk().lj();
    }

    @Override
    public void cubicBezierTo(com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t controlPointOne, com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t controlPointTwo, com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t finalPoint) {
        _pdfDoc.lk().lI(controlPointOne.lt(), controlPointTwo.lt(), finalPoint.lt());
    }

    @Override
    public void drawImage(byte[] bitmap, int opacity, l13h bounds) {
        // The image is drawn inside its own saved state, so whatever it changes is undone
        // afterwards.
        saveGraphicContext();
        _pdfDoc.lk().lI(bitmap, bounds.ly());
        restoreGraphicContext();
    }

    @Override
    public void endDocument() {
        // The navigation tree is read only when rendering started; otherwise the field keeps its
        // previous value.
        if (getRenderingStarted()) {
            registerBookmarks();
        }
        super.endDocument();
    }

    @Override
    public void flush() {
        // Links are resolved before outline entries are built, and both happen before the queues
        // below are cleared, since addNavigation reads _internalLinks and both maps.
        if (this.getRenderingStarted()) {
            addInternalLinksDestinations();
            addBookmarks();
            _pdfDoc.lI();
            _pdfDoc = null;
        }
        // The maps and the queue are cleared whether or not rendering started.
        _uriIdLocationMap.clear();
        _internalLinks.clear();
        _uriPage.clear();
        super.flush();
    }

    @Override
    public void endElement(Element element) {
    }

    /**
     * Tries five control types in a fixed order and hands the first match, together with the
     * current page of _pdfDoc.lk(), to _pdfDoc.lh(); a control of none of these types is ignored.
     */
    private void addFormElement(com.belvovio.signature.internal.c.a.pd.internal.l30p.l0t formElement) {
        if (formElement != null) {
            l2v formRadio;
            com.belvovio.signature.internal.c.a.pd.internal.l30p.lk formCheckBox;
            com.belvovio.signature.internal.c.a.pd.internal.l30p.l1f formTextBox;
            com.belvovio.signature.internal.c.a.pd.internal.l30p.lc formTextArea;
            com.belvovio.signature.internal.c.a.pd.internal.l30p.ly formSelect;
            formRadio = lb.lI(formElement, l2v.class);
            if (formRadio != null) {
                _pdfDoc.lh().lI(formRadio, _pdfDoc.lk());
                return;
            }
            formCheckBox = lb.lI(formElement, com.belvovio.signature.internal.c.a.pd.internal.l30p.lk.class);
            if (formCheckBox != null) {
                _pdfDoc.lh().lI(formCheckBox, _pdfDoc.lk());
                return;
            }
            formTextBox = lb.lI(formElement, com.belvovio.signature.internal.c.a.pd.internal.l30p.l1f.class);
            if (formTextBox != null) {
                _pdfDoc.lh().lI(formTextBox, _pdfDoc.lk());
                return;
            }
            formTextArea = lb.lI(formElement, com.belvovio.signature.internal.c.a.pd.internal.l30p.lc.class);
            if (formTextArea != null) {
                _pdfDoc.lh().lI(formTextArea, _pdfDoc.lk());
                return;
            }
            formSelect = lb.lI(formElement, com.belvovio.signature.internal.c.a.pd.internal.l30p.ly.class);
            if (formSelect != null) {
                _pdfDoc.lh().lI(formSelect, _pdfDoc.lk());
                return;
            }

        }
    }

    @Override
    public void endPage() {
        // Closes the state opened in beginPage before _pdfDoc.lf() is called.
        restoreGraphicContext();
        _pdfDoc.lf();
        super.endPage();
    }

    @Override
    public void fill(int fillRule) {
        _pdfDoc.lk().lf(fillRule);
    }

    @Override
    public void fillText(String text, com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t point) {
        _pdfDoc.lk().lI(text, point.lt());
    }

    @Override
    public void lineTo(com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t finalPoint) {
        _pdfDoc.lk().lf(finalPoint.lt());
    }

    @Override
    public void moveTo(com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t finalPoint) {
        _pdfDoc.lk().lI(finalPoint.lt());
    }

    @Override
    public void stroke() {
        _pdfDoc.lk().lf();
    }

    @Override
    public void strokeAndFill(int fillRule) {
        _pdfDoc.lk().lI(fillRule);
    }

    @Override
    public void strokeText(String text, com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t point) {
    }

    @Override
    protected String getExtension() {
        return ".pdf";
    }


    /**
     * Pushes a state on the current page and counts it, so clearExtGraphicState knows how many to
     * pop.
     */
    public void setExtGraphicState() {
        _pdfDoc.lk().ld();
        getGraphicContext().lI(getGraphicContext().lf() + 1);
    }

    /**
     * Decrements the counter and pops one state for each counted push; at depth 0 it does nothing.
     * After two pushes, for example, it calls l0l() twice.
     */
    public void clearExtGraphicState() {
        while (getGraphicContext().lf() > 0) {
            getGraphicContext().lI(getGraphicContext().lf() - 1);
            _pdfDoc.lk().l0l();
        }
    }

    /**
     * Applies the current matrix when one exists and its lf() check is false; otherwise rect is
     * returned as given.
     */
    private l13h transformRect(l13h rect) {
        l13h transformedRect;
        if (getGraphicContext().getTransformationMatrix() != null && !getGraphicContext().getTransformationMatrix().lf()) {
            transformedRect = transformRect(getGraphicContext().getTransformationMatrix(), rect.ly());
        } else {
            transformedRect = rect;
        }
        return transformedRect;
    }

    /**
     * Walks element and its descendants depth first, adding one outline entry for each element
     * that isEntry accepts. The level rises by one at each entry and is passed down by value, so
     * siblings share a level: a root entry is level 1 and an entry nested inside it is level 2.
     */
    private void addNavigation(Element element, int level, final l1p<Element, Boolean> isEntry,
                               final l1p<Element, String> sourceGetter, final l1p<Element, String> titleGetter) {
        if (element == null)
            return;

        if (isEntry.lI(element)) {

            level++;

            String source = sourceGetter.lI(element);
            String title = trimBookmarksTitles(titleGetter.lI(element));

            // Entries lacking a source or title add nothing, but their children are still visited.
            if (!l10l.lf(source) && !l10l.lf(title)) {
                // The source is split the same way addHyperlink splits href.
                String[] partsArray = l10l.lI(source, new char[]{}, (short) 1);
                Url url;
                String fragment = l10l.lI;
                if (partsArray.length < 2) {
                    url = _resolver.resolve(element.getBaseURI(), source);
                } else {
                    url = _resolver.resolve(element.getBaseURI(), partsArray[0]);
                    fragment = (partsArray.length == 2) ? partsArray[1] : l10l.lI;
                }

                // Only the first matching link produces a bookmark
                boolean added = false;
                // An outline entry is added only for a target that some queued link also points
                // to; the first such link whose target resolves ends the search.
                Iterator<InternalLink> linksIt = _internalLinks.iterator();
                try {
                    while (!added && linksIt.hasNext()) {
                        InternalLink link = linksIt.next();
                        if (url.equals(link.getUrl())) {
                            // With no fragment, the entry points at the page recorded for a base
                            // URI that resolves to the link's URL.
                            if (l10l.lf(fragment)) {
                                Iterator<ly<String, lf<String, Destination>>> inner = _uriIdLocationMap.iterator();
                                try {
                                    while (inner.hasNext()) {
                                        ly<String, lf<String, Destination>> uriIt = inner.next();
                                        Integer[] out0 = new Integer[]{0};
                                        if (link.getUrl().equals(_resolver.resolve(uriIt.lI(), "")) && _uriPage.tryGetValue(uriIt.lI(), out0)) {
                                            int pageIndex = out0[0];
                                            // The stored page index minus one picks the page from
                                            // both lists of _pdfDoc.l0if(), so index 3 picks item
                                            // 2; the point uses an x of 0 and the page size's lj()
                                            // value.
                                            _pdfDoc.ly().lI(title, level, new lc(_pdfDoc.l0if().lt().get_Item(pageIndex - 1), new com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t(0.0F, ((l14p) _pdfDoc.l0if().lI().get_Item(pageIndex - 1)).lj())));
                                            added = true;
                                            break;
                                        }
                                    }
                                } finally {
                                    if (lb.lf(inner, l5f.class)) {
                                        ((l5f) inner).dispose();
                                    }
                                }
                            } else if (l10l.lb(fragment, link.getFragment())) {
                                lf<String, Destination> idLocationMap;
                                Iterator<ly<String, lf<String, Destination>>> inner = _uriIdLocationMap.iterator();
                                try {
                                    while (inner.hasNext()) {
                                        ly<String, lf<String, Destination>> uriIt = inner.next();
                                        idLocationMap = uriIt.lf();

                                        Destination defaultElement = null;
                                        Destination[] out1 = new Destination[]{defaultElement};
                                        if (link.getUrl().equals(_resolver.resolve(uriIt.lI(), "")) && idLocationMap.tryGetValue(link.getFragment(), out1)) {
                                            defaultElement = out1[0];
                                            _pdfDoc.ly().lI(title, level, new lc(defaultElement.getPageName(), defaultElement.getPosition().lt()));
                                            added = true;
                                            break;
                                        }
                                    }
                                } finally {
                                    if (lb.lf(inner, l5f.class)) {
                                        ((l5f) inner).dispose();
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    if (lb.lf(linksIt, l5f.class)) {
                        ((l5f) linksIt).dispose();
                    }
                }
            }
        }

        // Children are visited whether or not this element was an entry.
        Iterator children = element.getChildren().iterator();
        try {
            while (children.hasNext()) {
                addNavigation((Element) children.next(), level, isEntry, sourceGetter, titleGetter);
            }
        } finally {
            if (lb.lf(children, l5f.class)) {
                ((l5f) children).dispose();
            }
        }
    }

    /**
     * Takes the first child of the content of the template matched by "head template"; when there
     * is no such template or it has no child, the field is left unchanged.
     */
    private void registerBookmarks() {
        Element head = getCurrentDocument().querySelector("head template");
        HTMLTemplateElement template = lb.lI(head, HTMLTemplateElement.class);
        if (template != null && template.getContent().getFirstChild() != null) {
            bookmarks = template.getContent().getFirstChild();
        }

    }

    /**
     * Nothing is added when no navigation tree was captured.
     */
    private void addBookmarks() {
        if (bookmarks == null)
            return;

        // The root's local name picks the scheme: navPoint elements, with the src of a content
        // child and the text of a navLabel child, or else list items, with the href and text of a
        // matching child.
        if (l10l.lt(bookmarks.getLocalName(), "", (short) 5)) {
            addNavigation(lb.lI(bookmarks, Element.class), 0,
                    new l1p<Element, Boolean>() {
                        @Override
                        public Boolean lI(Element arg) {
                            return l10l.lt(arg.getTagName(), "navPoint", (short) 5);
                        }
                    },
                    new l1p<Element, String>() {
                        @Override
                        public String lI(Element arg) {
                            Element content = getFirstChildElement(arg, "content");
                            return (content != null) ? content.getAttribute("src") : null;
                        }
                    },
                    new l1p<Element, String>() {
                        @Override
                        public String lI(Element arg) {
                            Element label = getFirstChildElement(arg, "navLabel");
                            return (label != null) ? label.getTextContent() : null;
                        }
                    }
            );
        } else {
            addNavigation(lb.lI(bookmarks, Element.class), 0,
                    new l1p<Element, Boolean>() {
                        @Override
                        public Boolean lI(Element arg) {
                            if (lb.lf(arg, HTMLLIElement.class))
                                return true;
                            return false;
                        }
                    },
                    new l1p<Element, String>() {
                        @Override
                        public String lI(Element arg) {
                            Element content = getFirstChildElement(arg, "");
                            if (content != null) {
                                // The matching child is cast to HTMLAnchorElement so that its href
                                // can be read.
                                return ((HTMLAnchorElement) content).getHref();
                            } else {
                                return null;
                            }
                        }
                    },
                    new l1p<Element, String>() {
                        @Override
                        public String lI(Element arg) {
                            Element label = getFirstChildElement(arg, "");
                            return (label != null) ? label.getTextContent() : null;
                        }
                    }
            );

        }
    }

    /**
     * For each queued link, every base URI that resolves to the link's URL is checked: an empty
     * fragment with a recorded page gives a go-to action to the top of that page, and otherwise an
     * id matching the fragment gives a go-to action to its Destination. Links with no match keep
     * the annotation as addHyperlink made it.
     */
    private void addInternalLinksDestinations() {
        lf<String, Destination> idLocationMap;
        Iterator<PdfDevice.InternalLink> linksIt = _internalLinks.iterator();
        try {
            while (linksIt.hasNext()) {
                InternalLink link = linksIt.next();


                Iterator<ly<String, lf<String, Destination>>> inner = _uriIdLocationMap.iterator();
                try {
                    while (inner.hasNext()) {
                        ly<String, lf<String, Destination>> uriIt = inner.next();
                        idLocationMap = uriIt.lf();

                        if (link.getUrl().equals(_resolver.resolve(uriIt.lI(), ""))) {
                            Integer[] pageIndex2 = new Integer[]{0};
                            // A link counts as a page link only when its fragment is empty and the
                            // base URI has a recorded page.
                            boolean isPageLink = l10l.lf(link.getFragment()) && _uriPage.tryGetValue(uriIt.lI(), pageIndex2);
                            int pageIndex = pageIndex2[0];

                            if (isPageLink) {
                                com.belvovio.signature.internal.c.a.pd.internal.html.rendering.pdf.lb ao = link.getAnnotation();
                                ao.lI(new com.belvovio.signature.internal.c.a.pd.internal.l47if.lf(new lc(_pdfDoc.l0if().lt().get_Item(pageIndex - 1), new com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t(0.0F, ((l14p) _pdfDoc.l0if().lI().get_Item(pageIndex - 1)).lj()))));
                                // Moves on to the next base URI, not the next link.
                                continue;
                            }

                            Destination defaultElement = null;
                            Destination[] out3 = new Destination[]{defaultElement};
                            boolean c = idLocationMap.tryGetValue(link.getFragment(), out3);
                            defaultElement = out3[0];
                            if (c) {
                                link.getAnnotation().lI(new com.belvovio.signature.internal.c.a.pd.internal.l47if.lf(new lc(defaultElement.getPageName(), defaultElement.getPosition().lt())));
                            }
                        }
                    }
                } finally {
                    if (lb.lf(inner, l5f.class)) {
                        ((l5f) inner).dispose();
                    }
                }
            }
        } finally {
            if (lb.lf(linksIt, l5f.class)) {
                ((l5f) linksIt).dispose();
            }
        }
    }

    /**
     * Names lj as the context class for the base class.
     */
    @Override
    protected Class<PdfDevice.lj> getGraphicContextCalss() {
        return PdfDevice.lj.class;
    }

}
