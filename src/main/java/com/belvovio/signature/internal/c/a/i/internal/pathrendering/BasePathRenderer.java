package com.belvovio.signature.internal.c.a.i.internal.pathrendering;

import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.layerfactories.LayerFactory;
import com.belvovio.signature.internal.c.a.i.internal.pathcollection.PathCollector;
import com.belvovio.signature.internal.core.api.imaging.internal.psdvector.PsdShapeRenderer;
import com.belvovio.signature.internal.codec.core.i.internal.rendering.ShapeRenderer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialArgbPixelSource;
import com.belvovio.signature.internal.c.a.i.internal.pixels.PartialAreaProcessor;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.c.a.i.internal.imaging.TransformMatrix;
import com.belvovio.signature.internal.c.a.i.internal.layers.TransformResult;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.text2.BezierData;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.drawingmodel.DrawingNode;
import com.belvovio.signature.internal.c.a.i.internal.drawingmodel.ElementVisitorBase;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.PolyLineSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.Raster2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.psd.PsdImage;

import java.lang.ref.WeakReference;

/**
 * Provides base path render support
 */
public class BasePathRenderer extends ElementVisitorBase implements ShapePathRenderer {
    /**
     * Held weakly so the renderer does not keep the image alive; getImage() can then return null,
     * which drawRaster checks before drawing.
     */
    private final WeakReference<PsdImage> owner;
    private final LayerFactory layerFactory;
    private final PathCollector pathCollector;
    private final ShapeRenderer renderer;
    private final PsdShapeRenderer shapeRenderer;

    /**
     * Initializes a new instance of the {@link BasePathRenderer} class.
     *
     * @param image         the image.
     * @param layerFactory  the layer factory.
     * @param shapeRenderer the shape renderer.
     */
    public BasePathRenderer(final PsdImage image, final LayerFactory layerFactory, final ShapeRenderer shapeRenderer) {
        this.owner = new WeakReference<PsdImage>(image);
        this.layerFactory = layerFactory;
        this.pathCollector = new PathCollector();
        this.renderer = shapeRenderer;
        // Built over the same ShapeRenderer used for paths, so text runs and paths go through one
        // renderer.
        this.shapeRenderer = new PsdShapeRenderer(this.renderer);
    }

    /**
     * Returns owner PSD image.
     *
     * @return PSD image.
     */
    protected final PsdImage getImage() {
        return owner.get();
    }

    /**
     * Returns underlying shape renderer.
     *
     * @return shape renderer.
     */
    protected final ShapeRenderer getRenderer() {
        return this.renderer;
    }

    /**
     * Returns path collector.
     *
     * @return path collector.
     */
    protected final PathCollector getPathCollector() {
        return this.pathCollector;
    }

    /**
     * Begins new visited page.
     *
     * @param x page to process.
     */
    @Override
    public void beginPage(Page2 x) {
        super.beginPage(x);
        // The factory is prepared once per page and finished in endPage; the two must pair, since
        // a grouping factory opens a layer group here and closes it there.
        this.layerFactory.prepare(this.owner.get());
    }

    /**
     * End visited page.
     *
     * @param x page to process.
     */
    @Override
    public void endPage(Page2 x) {
        super.endPage(x);
        this.layerFactory.finish(this.owner.get());
    }

    /**
     * Begins new visited {@link DrawingContainer}.
     *
     * @param c {@link DrawingContainer} to process.
     */
    @Override
    public void beginDrawing(DrawingContainer c) {
        super.beginDrawing(c);
        // The renderer is notified before the subclass hook, so onStart sees the renderer already
        // updated; endDrawing keeps the same order.
        this.renderer.onStart(c);
        this.onStart(c);
    }

    /**
     * Ends the visited {@link DrawingContainer}.
     *
     * @param c {@link DrawingContainer} to process.
     */
    @Override
    public void endDrawing(DrawingContainer c) {
        super.endDrawing(c);
        this.renderer.onEnd(c);
        this.onEnd(c);
    }

    /**
     * Begins new visited {@link StyledPath}.
     *
     * @param c {@link StyledPath} to process.
     */
    @Override
    public void beginPath(StyledPath c) {
        this.renderer.onStart(c);
        this.onStart(c);
        // A new layer is requested from the factory for every styled path and handed to the
        // collector before the path is added.
        PsdLayer layer = this.layerFactory.createLayer(this.owner.get());
        this.pathCollector.addLayer(layer);
        this.pathCollector.addPath(c);
    }

    /**
     * Ends the visited {@link StyledPath}.
     *
     * @param c {@link StyledPath} to process.
     */
    @Override
    public void endPath(StyledPath c) {
        this.pathCollector.removePath(c);
        // The renderer's current matrices are handed over before the collector is cleared.
        this.pathCollector.setLayers(this.renderer.getLayers());
        this.pathCollector.clear();
        this.renderer.onEnd(c);
        this.onEnd(c);
    }

    /**
     * Begins new visited {@link PathFigure}.
     *
     * @param g {@link PathFigure} to process.
     */
    @Override
    public void beginFigure(PathFigure g) {
        this.pathCollector.addFigure(g);
    }

    /**
     * Ends the visited {@link PathFigure}.
     *
     * @param g {@link PathFigure} to process.
     */
    @Override
    public void endFigure(PathFigure g) {
        pathCollector.removeFigure(g);
    }

    /**
     * Adds the visited {@link PolyLineSegment} to the path.
     *
     * @param h {@link PolyLineSegment} to process.
     */
    @Override
    public void addPolyLine(PolyLineSegment h) {
        pathCollector.addPolyLine(h);
    }

    /**
     * Adds the visited {@link BezierData} to the path.
     *
     * @param b {@link BezierData} to process.
     */
    @Override
    public void addBezier(BezierData b) {
        pathCollector.addBezier(b);
    }

    /**
     * Renders the visited text run.
     *
     * @param tr text run to render.
     */
    @Override
    public void renderText(TextRun tr) {
        // Text runs pass through the same start and end hooks as other nodes, so subclasses track
        // them too.
        onStart(tr);
        shapeRenderer.render(owner.get(), tr);
        onEnd(tr);
    }

    /**
     * Renders the raster into the PSD image.
     *
     * @param r raster to render.
     */
    @Override
    public void renderRaster(Raster2 r) {
        try {
            // On a RuntimeException the raster is drawn once more from Raster2.duplicate(r); a
            // second failure reaches the caller.
            this.drawRaster(r);
        } catch (RuntimeException e) {
            this.drawRaster(Raster2.duplicate(r));
        }
    }

    /**
     * Initializes path renderer.
     */
    @Override
    public void prepare() {
    }

    protected void onStart(DrawingNode c) {
    }

    protected void onEnd(DrawingNode c) {
    }

    /**
     * Decodes the raster, adds a new layer to the image, applies every renderer matrix but the
     * last as a full transform and the last as a scale only, then writes the pixels at the
     * transformed position.
     */
    private void drawRaster(final Raster2 x) {
        PsdImage image = owner.get();
        if (image == null) {
            // Image already collected: nothing is drawn.
            return;
        }

        final RasterImage ri = (RasterImage) Image.loadImageFromStream(x.stream());
        try {
            final PsdLayer layer = image.addNewLayer();
            final Matrix2 m = new Matrix2();
            // At least one matrix is needed, since the last one is read below without a check.
            Matrix2[] layers = this.renderer.getLayers().toArray(new Matrix2[0]);
            // All matrices except the last are combined here; the last is handled separately as a
            // scale.
            for (int i = 0; i < layers.length - 1; i++) {
                m.append(layers[i], 1);
            }

            TransformMatrix matrix = new TransformMatrix();
            matrix.setMatrix(new double[]{
                    m.getM0(), m.getM1(), m.getM2(), m.getM3(), m.getM4(), m.getM5()
            });

            // check for transform need
            if (matrix.isNonIdentity()) {
                // The image is resized to the transformed bounds and the transformed pixels are
                // written back into it.
                TransformResult result = new TransformResult(matrix.getMatrix(), ri.getWidth(), ri.getHeight());
                PartialArgbPixelSource source = new PartialArgbPixelSource(ri, result);
                PartialAreaProcessor.processRegion(ri.getBounds(), source);
                ri.resize(result.getBounds().getWidth(), result.getBounds().getHeight(), 0);
                ri.saveArgb32Pixels(result.getBounds(), result.getPixels());
            }

            // check for scaling need
            if (!layers[layers.length - 1].isIdentity()) {
                // Only M0 and M3 of the last matrix are used, e.g. width 100 with M0 = 1.5 becomes
                // 150; its other coefficients do not touch the pixels.
                ri.resize(
                        TypeHelper.round(ri.getWidth() * layers[layers.length - 1].getM0()),
                        TypeHelper.round(ri.getHeight() * layers[layers.length - 1].getM3()));
            }

            // From here m is the full product and is used only for placement.
            m.append(layers[layers.length - 1], 1);

            RectangleF2 rect = m.transform(x.getRectangle());

            // check for layer resize need
            int offsetX = ri.getBounds().getWidth() + TypeHelper.round(rect.getX());
            int offsetY = ri.getBounds().getHeight() + TypeHelper.round(rect.getY());
            if (layer.getBounds().getWidth() < offsetX || layer.getBounds().getHeight() < offsetY) {
                layer.resize(
                        MathUtils.max(layer.getWidth(), offsetX),
                        MathUtils.max(layer.getBounds().getHeight(), offsetY));
            }

            Rectangle layerRect = ri.getBounds();
            // Placement uses the minimum corner from computeBounds, which works from the same full
            // matrix.
            Rectangle transformedRect = computeBounds(x, m);
            layerRect.offset(transformedRect.getX(), transformedRect.getY());

            layer.saveArgb32Pixels(layerRect, ri.loadArgb32Pixels(ri.getBounds()));
        } finally {
            ri.close();
        }
    }

    /**
     * Transforms three corners (top-left, top-right, bottom-left), rounds each coordinate and
     * returns the integer box around them; with the identity, a rectangle (0, 0, 10, 5) gives (0,
     * 0, 10, 5).
     */
    private static Rectangle computeBounds(Raster2 raster, Matrix2 matrix) {
        RectangleF2 rect = raster.getRectangle();
        FloatPoint[] pts = new FloatPoint[]
                {
                        rect.getTopLeft(),
                        new FloatPoint(rect.getX() + rect.getWidth(), rect.getY()),
                        new FloatPoint(rect.getX(), rect.getY() + rect.getHeight())
                };
        matrix.transform(pts);

        // The sentinels are always replaced, since the array holds three points.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (FloatPoint t : pts) {
            minX = MathUtils.min(minX, TypeHelper.round(t.getX()));
            minY = MathUtils.min(minY, TypeHelper.round(t.getY()));
            maxX = MathUtils.max(maxX, TypeHelper.round(t.getX()));
            maxY = MathUtils.max(maxY, TypeHelper.round(t.getY()));
        }

        return new Rectangle(minX, minY, maxX - minX, maxY - minY);
    }
}
