/*
 * Writes a PDF form XObject whose content stream is built from drawing calls. Path geometry goes
 * to a PathContentWriter, images to an ImagePainter, and colors, stroke styles and embedded
 * objects to a GraphicsWriter. Every resource they use is recorded in a ResourceRegistry that
 * later becomes the /Resources dictionary. setBBox and unsetBBox bracket one path: the first
 * writes its color and style and stores the path as the current state, the path is written between
 * the two calls, and the second emits the paint operator. Nodes that carry resources are wrapped
 * in begin and end calls on the shared ContentOperators.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.dateformat.util.ErrorLogger;
import com.belvovio.signature.internal.engine.core.document.platform.runtime.StringBuilderUtil;
import com.belvovio.signature.internal.drawing.model.Bitmap2;
import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.engine.core.document.platform.runtime.drawing.RectangleF2;
import com.belvovio.signature.internal.drawing.model.SizeF3;
import com.belvovio.signature.internal.engine.core.document.platform.runtime.drawing.SolidBrush2;
import com.belvovio.signature.internal.engine.core.document.platform.runtime.drawing.drawing2d.ArcTransform;
import com.belvovio.signature.internal.engine.core.document.platform.runtime.io.ByteStream;

public class PageContentWriter extends ContentElement2 {


    private float width;
    private float height;
    private RectangleF2 bbox;
    private TextWatermark pieceInfo;
    /**
     * The path last passed to setBBox, read by buildPaintOperators during unsetBBox.
     */
    private VectorPath currentState;
    private ImagePainter fillPainter;
    private GraphicsWriter strokePainter;
    private PathContentWriter clipState;
    private ContentOperators contentOperators;
    private ResourceRegistry resourceRegistry;


    public PageContentWriter(Document2 container, float width, float height, boolean grayscaleOutput) throws Exception {
        super(container);

        this.width = width;
        this.height = height;

        clipState = new PathContentWriter(null, this);

        resourceRegistry = new ResourceRegistry();

        // The operator writer shares the registry with both painters and is added to the container
        // right away.
        contentOperators = new ContentOperators(container, resourceRegistry);

        container.add(contentOperators);

        fillPainter = new ImagePainter(document, document.getResources(), resourceRegistry, contentOperators, this);
        strokePainter = new GraphicsWriter(document, document.getResources(), resourceRegistry, contentOperators, this);
        // Only the GraphicsWriter receives the grayscale setting.
        strokePainter.setGrayscale(grayscaleOutput);

    }



    public SizeF3 getBounds()
    {
        return new SizeF3(width, height);
    }

    public void setBoundingBox(RectangleF2 bbox)
    {
        this.bbox = bbox;
    }



    public void setBBox(VectorPath bBox) throws Exception {
        registerResources(bBox);
        // The fill color is written only when hasVisibleFill allows it, so a fully transparent
        // solid brush can leave no color operator.
        if (hasVisibleFill(bBox))
        {
            strokePainter.writeColor(bBox.getChild(), false);
        }
        if (bBox.getFill() != null)
        {
            strokePainter.writeStyle(bBox.getFill());
        }
        currentState = bBox;
    }

    public void unsetBBox(VectorPath bBox) throws Exception {

        // The paint operator ends the path written since setBBox, and it must come before the end
        // call that closes the resources opened there.
        String clippingDirective = buildPaintOperators();
        writeContent(clippingDirective);
        unregisterResources(bBox);
    }



    public TextWatermark getPieceInfo()
    {
        return pieceInfo;
    }

    public void setPieceInfo(TextWatermark pieceInfo)
    {
        this.pieceInfo = pieceInfo;
    }

    public void setAlpha(float Alpha) throws Exception {
        // Each call creates a new graphics state resource with equal fill and stroke alpha and
        // selects it with the gs operator.
        GraphicsParams ga = document.getResources().createGraphicsState();
        resourceRegistry.add(ga);
        ga.setFillAlpha(Alpha);
        ga.setStrokeAlpha(Alpha);
        writeContent("/"+ga.getName()+" gs");
    }

    public void setBrush(Brush3 value) throws Exception
    {
        registerResources((ContentNode) value);
    }


    public void clearBrush(Brush3 value) throws Exception
    {
        unregisterResources((ContentNode) value);
    }

    public void drawImage(DataStream source) throws Exception {
        registerResources((ContentNode) source);
        // The image source's resources are opened before drawing and closed after it.
        fillPainter.draw(source);
        unregisterResources(source);

    }

    public void writePath(PathSink pathListings) throws Exception {


        clipState.writePath(pathListings);

    }

    public void clipPath(PathSink pathListings) throws Exception {


        clipState.clipPath(pathListings);

    }

    public void writeLine(LineSegment2 element) throws Exception {
        clipState.writeLine(element);
    }


    public void writeCurve(CubicSegment element) throws Exception {
        clipState.writeCurve(element);
    }


    public void writeArc(ArcShape2 arc) throws Exception
    {
        clipState.writeArc(arc);

    }

    public void drawXObject(FontFile element) throws Exception {
        assert (element != null);
        // An element with a count of zero writes nothing.
        if(element.getCount() != 0) {
            try {
                // A form already stored under this checksum is reused instead of writing the bytes
                // again.
                ContentElement2 input = document.getResources().findForm(element.getChecksum());
                if (input == null) {
                    // A count of 5 sends the raw bytes to writePageBytes; any other count decodes
                    // them as a bitmap.
                    if (element.getCount() == 5) {
                        strokePainter.writePageBytes(element.getBytes(), element.getSource(), element.getContext(), element.getChecksum());
                    } else {
                        Bitmap2 image = (Bitmap2) ImageLoader.load(new ByteStream(element.getBytes()));

                        // Two format codes are written as loaded; any other format passes through
                        // ImageSignatures.convert first.
                        if (image.getFormat() == 139273 || image.getFormat() == 2498570) {
                            strokePainter.writeImage(image, element.getSource(), element.getContext(), element.getChecksum());
                            return;
                        }

                        image = ImageSignatures.convert(image);
                        strokePainter.writeImage(image, element.getSource(), element.getContext(), element.getChecksum());


                    }
                } else {

                    strokePainter.writeFormXObject(input, element.getSource(), element.getContext());
                }

            } catch (Exception e) {
                // Any failure is logged and swallowed, so one bad element is skipped and drawing
                // goes on.
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Opens a resource scope, then applies the node's child, its nested node's child, the nested
     * node itself, and last that nested child's transform after prepare.
     */
    private void registerResources(ContentNode node) throws Exception {
        if (NodeChecks.isResourceNode(node))
        {
            contentOperators.begin(this);

            if (NodeChecks.hasChild(node))
            {
                contentOperators.apply(node.getChildNode(), this);
            }

            if (NodeChecks.hasNestedChild(node))
            {
                if (NodeChecks.hasChild(node.getNestedNode()))
                {
                    contentOperators.apply(node.getNestedNode().getChildNode(), this);
                }
                contentOperators.apply(node.getNestedNode(), this);
                if (NodeChecks.hasChild(node.getNestedNode()))
                {
                    ArcTransform index = node.getNestedNode().getChildNode().getTransform();
                    index.prepare();
                    contentOperators.apply(index, this);
                }
            }
        }
    }

    /**
     * Closes the scope that registerResources opened for the same node, so the two calls must pair
     * up.
     */
    private void unregisterResources(ContentNode node) throws Exception {
        if (NodeChecks.isResourceNode(node))
        {
            contentOperators.end(this);
        }
    }

    private String buildPaintOperators() throws Exception
    {
        StringBuilder sb = new StringBuilder();

        // This is checked only when assertions are enabled; with neither a brush nor a stroke, the
        // method returns an empty string.
        assert ((currentState.getChild() != null) || (currentState.getFill() != null));

        boolean isVisible = hasVisibleFill(currentState);
        // getChild() acts as the fill and getFill() as the stroke: a closed path with both and
        // order 0 gives b*, and an open one with a nonzero order gives B.
        if (isVisible && currentState.getFill() != null)
        {
            sb.append(currentState.isClosed() ? "b" : "B");
            if (currentState.getOrder() == 0)
            {
                sb.append("*");
            }
        }
        else if (isVisible)
        {
            // A gradient fill clips to the path, ends it, and paints a new shading resource
            // through that clip instead of filling.
            if (currentState.getChild() instanceof GradientBrush)
            {
                sb.append(" W  n ");
                ShadingPattern pattern = document.getResources().createShading(currentState.getChild());
                resourceRegistry.add(pattern);
                sb.append("/"+pattern.getName() + " sh ");
            }
            else
            {

                sb.append("f");
                if (currentState.getOrder() == 0) { sb.append("*"); }
            }
        }
        else if (currentState.getFill() != null)
        {


            // Stroke only: s closes the path first, while S does not.
            sb.append(currentState.isClosed()? "s" : "S");
        }
        return StringBuilderUtil.asString(sb);
    }

    private boolean hasVisibleFill(VectorPath bBox)
    {
        // A path counts as filled unless it has no brush, or the document option skips transparent
        // fills and the brush is solid with alpha 0.
        if (bBox.getChild() == null)
        {
            return false;
        }
        else if (document.getOptions().isSkipTransparentFill() && bBox.getChild() instanceof SolidBrush2 &&
            ((SolidBrush2) bBox.getChild()).getColor().getA() == 0)
        {
            return false;
        }
        else
            return true;
    }


    @Override
    public void writeDictionary(PdfWriter w) throws Exception {
        // Form XObject dictionary; bbox comes from setBoundingBox.
        w.writeEntry("/Type", "/XObject");
        w.writeEntry("/Subtype", "/Form");
        w.writeEntry("/BBox", bbox);
        // A watermark marker entry is added only when pieceInfo is set.
        if (pieceInfo != null)
        {
            w.beginEntry("/PieceInfo");
            w.beginDictionary();
            w.beginEntry("/ADBE_CompoundType");
            w.beginDictionary();
            w.writeEntry("/DocSettings", pieceInfo.getDocSettings());
            w.writeEntry("/Private", "/Watermark");
            w.endDictionary();
            w.endDictionary();
        }

        w.writeKey("/Resources");
        w.beginDictionary();

        // Lists every resource registered while drawing.
        resourceRegistry.write(w);
        w.endDictionary();
    }

    @Override
    public void write(PdfWriter w) throws Exception {
        // The piece info object is written ahead of this stream.
        if (pieceInfo != null) { pieceInfo.write(w); }

        super.write(w);
    }

    public Document2 getContainer() {
        return document;
    }
}
