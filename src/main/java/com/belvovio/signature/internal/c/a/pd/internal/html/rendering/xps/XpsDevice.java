package com.belvovio.signature.internal.c.a.pd.internal.html.rendering.xps;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Document;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.io.ICreateStreamProvider;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.Device;
import com.belvovio.signature.internal.c.a.pd.internal.html.rendering.GraphicContext;
import com.belvovio.signature.internal.c.a.pd.internal.l30p.l0y;
import com.belvovio.signature.internal.c.a.pd.internal.l66v.l13h;
import com.belvovio.signature.internal.c.a.pd.internal.l66v.l14p;
import com.belvovio.signature.internal.c.a.pd.internal.l66v.l2t;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.l10l;

/**
 * Xps rendering device.
 *
 */
public class XpsDevice extends Device<XpsDevice.XpsGraphicContext, XpsRenderingOptions> {

    // //////////////////////////////////////////////////////////////////////
    // Constructors
    // //////////////////////////////////////////////////////////////////////

    /**
     * Creates the Xps rendering device with default options.
     */
    public XpsDevice(ICreateStreamProvider streamProvider) {
        // Each device gets its own new default options object.
        this(new XpsRenderingOptions(), streamProvider);
    }

    /**
     * Creates the Xps rendering device with the specified options.
     *
     * @param options        Rendering options.
     * @param streamProvider Stream provider.
     */
    public XpsDevice(XpsRenderingOptions options, ICreateStreamProvider streamProvider) {
        super(options, streamProvider);
    }

    /**
     * Creates the Xps rendering device with default options.
     */
    public XpsDevice(String outputFile) {
        this(new XpsRenderingOptions(), outputFile);
    }

    /**
     * Creates the Xps rendering device with the specified options.
     *
     * @param options    Rendering options.
     */
    public XpsDevice(XpsRenderingOptions options, String outputFile) {
        super(options, outputFile);
    }

    /**
     * Creates the Xps rendering device with default options.
     */
    public XpsDevice(Stream outputStream) {
        this(new XpsRenderingOptions(), outputStream);
    }

    /**
     * Creates the Xps rendering device with the specified options.
     *
     * @param options      Rendering options.
     */
    public XpsDevice(XpsRenderingOptions options, Stream outputStream) {
        super(options, outputStream);
    }

    // //////////////////////////////////////////////////////////////////////
    // Fields
    // //////////////////////////////////////////////////////////////////////

    private lu docWriter;
    private com.belvovio.signature.internal.c.a.pd.internal.l30if.lb xpsPackage;
    private final l0t pathBuilder = new l0t();

    /**
     * Xps graphic context.
     */
    public static class XpsGraphicContext extends GraphicContext {
        /**
         * Current clip levels.
         */
        private int clipLevel;

        /**
         * Gets current clip levels.
         */
        public int getClipLevel() {
            return this.clipLevel;
        }

        /**
         * Sets current clip levels.
         */
        public void setClipLevel(int value) {
            this.clipLevel = value;
        }

        /**
         * Creates deep copy of the {@link XpsGraphicContext} object with the same property values.
         *
         * @return Deep copy of the {@link XpsGraphicContext} object
         */
        @Override
        public GraphicContext deepClone() {
            XpsGraphicContext clone = (XpsGraphicContext) super.deepClone();
            // A clone starts with no clips of its own. restoreGraphicContext then pops only the
            // clips pushed while this clone was current and leaves the saved context's clips open.
            clone.setClipLevel(0);
            return clone;
        }
    }

    // //////////////////////////////////////////////////////////////////////
    // Internal methods
    // //////////////////////////////////////////////////////////////////////

    /**
     * @return Gets type of the current graphic context.
     */
    @Override
    protected Class<XpsGraphicContext> getGraphicContextCalss() {
        return XpsGraphicContext.class;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void restoreGraphicContext() {
        // Close every clip opened under the context being left, one writer pop per level. This
        // runs before the super call, so the count read belongs to the current context.
        while (getGraphicContext().getClipLevel() != 0) {
            this.docWriter.lj().lf();
            getGraphicContext().setClipLevel(getGraphicContext().getClipLevel() - 1);
        }
        super.restoreGraphicContext();
    }

    //*** Path drawing ***

    /**
     * {@inheritDoc}
     */
    @Override
    public void lineTo(l2t point) {
        this.pathBuilder.lf(point.lt());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void moveTo(l2t point) {
        this.pathBuilder.lI(point.lt());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cubicBezierTo(l2t point1, l2t point2, l2t point3) {
        this.pathBuilder.lI(point1.lt(), point2.lt(), point3.lt());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addRect(l13h rectangle) {
        this.pathBuilder.lI(rectangle.ly());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void closePath() {
        this.pathBuilder.lI();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void clip(int fillRule) {
        // The current path becomes the clip geometry and is then cleared. The clip level rises by
        // one, so restoreGraphicContext later closes exactly as many clips as were opened here.
        String geometry = this.pathBuilder.lj();
        this.docWriter.lj().lI(geometry, getGraphicContext(), fillRule);

        this.pathBuilder.lf();
        getGraphicContext().setClipLevel(getGraphicContext().getClipLevel() + 1);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fill(int fillRule) {
        // fill rule 1 is written as the "F 1" prefix of the path markup
        String geometry = this.pathBuilder.lj();
        if (fillRule == 1) {
            geometry = l10l.lI(new String[]{"F 1 ", geometry});
        }

        this.docWriter.lj().lf(geometry, getGraphicContext(), 2);

        // Each paint call consumes the path, so the next drawing starts from an empty builder.
        this.pathBuilder.lf();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void strokeAndFill(int fillRule) {
        // fill rule 1 is written as the "F 1" prefix of the path markup
        String geometry = this.pathBuilder.lj();
        if (fillRule == 1) {
            geometry = l10l.lI(new String[]{"F 1 ", geometry});
        }

        this.docWriter.lj().lf(geometry, getGraphicContext(), 3);

        this.pathBuilder.lf();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void stroke() {
        this.docWriter.lj().lf(this.pathBuilder.lj(), getGraphicContext(), 1);
        this.pathBuilder.lf();
    }

    //*** Text drawing ***

    /**
     * {@inheritDoc}
     */
    @Override
    public void strokeText(String text, l2t point) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fillText(String text, l2t point) {
        this.docWriter.lj().lI(text, point.lt(), getGraphicContext(), false);
    }

    //*** Image drawing ***

    /**
     * {@inheritDoc}
     */
    @Override
    public void drawImage(byte[] imageData, int frameIndex, l13h destinationRect) {
        this.docWriter.lj().lI(imageData, frameIndex, destinationRect.ly(), getGraphicContext());
    }

    //*** Auxiliary methods ***

    /**
     * {@inheritDoc}
     */
    @Override
    public void beginDocument(Document document) {
        super.beginDocument(document);

        // The package and writer are created once and reused until flush clears them. Several
        // documents begun before a flush therefore share one package, and the options are applied
        // only when the writer is created.
        if (this.xpsPackage == null) {
            this.xpsPackage = new com.belvovio.signature.internal.c.a.pd.internal.l30if.lb();
            this.docWriter = new lu(this.xpsPackage);
            this.docWriter.lI(getOptions());
        }

        // Drop any path left over from earlier drawing so it is not painted into this document.
        this.pathBuilder.lf();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean beginElement(Element element, l13h rootElementBounds) {
        // start rendering hyperlink
        if (com.belvovio.signature.internal.c.a.pd.internal.html.l0p.lf(element.getTagName())
                .lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.lf.lh.l1k)) {
            startRenderHyperlink(element, rootElementBounds.ly());
        }
        // Every element is accepted for rendering; only tags matching lh.l1k get extra hyperlink
        // handling.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void beginPage(l14p page) {
        super.beginPage(page.ld());

        // The writer receives page.lf and page.lj before the page itself is started.
        this.docWriter.lI(page.lf(), page.lj());

        // start Xps page
        this.docWriter.lI(page.ld());

        // draw page background
        initPageBackground(page.ld());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endPage() {
        // end Xps page
        this.docWriter.lf();
        // The writer's page is ended before the base class finishes the page.
        super.endPage();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void flush() {
        // If rendering never started there is nothing to close, and only the base flush runs.
        // Otherwise the writer is closed before the package is written out.
        if (getRenderingStarted()) {
            // close Xps document
            this.docWriter.lI();

            // write package to the output stream
            this.xpsPackage.lI(getOutputStream());

            // Clearing both fields lets the next beginDocument build a fresh package instead of
            // writing into one already saved.
            this.xpsPackage = null;
            this.docWriter = null;
        }
        super.flush();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void endElement(Element element) {
        // stop rendering hyperlink
        if (com.belvovio.signature.internal.c.a.pd.internal.html.l0p.lf(element.getTagName())
                .lf(com.belvovio.signature.internal.c.a.pd.internal.html.dom.lf.lh.l1k)) {
            stopRenderHyperlink(element);
        }
    }

    /// *** Private methods ***

    /**
     * Renders hyperlink.
     */
    private void startRenderHyperlink(Element element, l13h borderBox) {
        // Elements without href write no link. stopRenderHyperlink checks the same attribute, so
        // start and stop stay paired as long as href does not change in between.
        if (element.hasAttribute("href")) {
            String link = element.getAttribute("href");
            this.docWriter.lj().lI(new l0y(borderBox.ly(), link));
        }
    }

    /**
     * Stop render hyperlink.
     */
    private void stopRenderHyperlink(Element element) {
        if (element.hasAttribute("href")) {
            this.docWriter.lj().lt();
        }
    }


    //*** Interface implementation ***

    @Override
    protected String getExtension() {
        return ".xps";
    }
}
