/*
 * Builds a tree of rendering nodes (canvases, groups, paths, glyph runs and images) from the
 * drawing callbacks of its base renderer, rooted in a Page2 that the constructor adds to the
 * owning page's content. Two stacks decide where each new node goes. nodeStack holds outer
 * containers such as the root canvas, XObject groups and mask canvases. currentNodes holds nested
 * canvases opened by clips, layers and soft masks. getCurrentNode uses the top of currentNodes
 * when it is non-empty and otherwise the top of nodeStack. saveState/restoreState and the XObject
 * open/close pair swap currentNodes through savedNodeLists, so these calls must stay paired and in
 * order; a nested visitor converts soft-mask colours to luminosity.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics2;

import com.belvovio.signature.internal.c.a.pd.Document;
import com.belvovio.signature.internal.c.a.pd.InternalHelper;
import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.bitmap2.ContentHolder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.RuntimeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ObjectEntry;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.font6.FontRegistry;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.fonts4.FontResolver;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrMatrix;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrPen;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ShadingBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.foundation.rendering.FillMode;
import com.belvovio.signature.internal.foundation.rendering.GlyphRun;
import com.belvovio.signature.internal.foundation.rendering.GroupNode;
import com.belvovio.signature.internal.foundation.rendering.ImageNode;
import com.belvovio.signature.internal.foundation.rendering.Page2;
import com.belvovio.signature.internal.foundation.rendering.PathData;
import com.belvovio.signature.internal.foundation.rendering.PathFigure;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.pdfunction.FunctionObject;
import com.belvovio.signature.internal.c.a.pd.internal.geometry7.GeometryPathVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.AnnotationElement;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.BlendMode2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ElementRef;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GlyphInfo;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.GraphicsPath2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.IRenderable;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Point2D2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.TextSegment2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.AffineMatrix2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.GlyphRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.MetricFont;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.PathTransformRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.AbstractGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PathDrawer;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.shading.FunctionShading;
import com.belvovio.signature.internal.c.a.pd.internal.shading.GdiPresenter;
import com.belvovio.signature.internal.c.a.pd.internal.shading.ImageSource;
import com.belvovio.signature.internal.c.a.pd.internal.shading.RgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.shading.ShadingImage;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.text.TextUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PdfAppearanceRenderer extends AbstractGraphicsRenderer {
    private static final Logger LOGGER = DebugLog.getLogger(PdfAppearanceRenderer.class.getName());
    /**
     * The owner cast to PageHolder; its content receives the Page2, and its object 3 decides
     * whether drawWatermarkText draws anything.
     */
    private PageHolder page;
    /**
     * Stroke alphas saved by drawXObject and restored by drawForm; one entry per open XObject,
     * with fillAlphas kept in step.
     */
    private Stack2<Float> strokeAlphas = new Stack2<Float>();
    private Stack2<Float> fillAlphas = new Stack2<Float>();
    /**
     * Outer containers; the root canvas pushed by the constructor sits at the bottom and
     * getCurrentNode falls back to the top of this stack.
     */
    private Stack2<CompositeNode> nodeStack = new Stack2<CompositeNode>();
    /**
     * Canvases nested inside the current outer container; while non-empty, its top receives every
     * new node.
     */
    private Stack2<CompositeNode> currentNodes = new Stack2<CompositeNode>();
    /**
     * Earlier currentNodes stacks put aside by saveState and pushNodeList, brought back by
     * restoreState and popNodeList.
     */
    private Stack2<Stack2<CompositeNode>> savedNodeLists = new Stack2<Stack2<CompositeNode>>();
    private boolean clipped = false;
    /**
     * Canvas set by the soft-mask branch of drawShading; the next beginMarkedContent unwinds
     * currentNodes down to it and then clears it.
     */
    private Canvas clipNode;
    /**
     * clipNode values saved by pushClipNode, one per level, restored by popClipNode.
     */
    private Stack2<Canvas> savedClipNodes = new Stack2<Canvas>();
    private boolean knockout = false;
    private boolean softMask;
    private boolean alphaGroup;
    private boolean renderAnnotations = false;
    private boolean shadingPattern = false;
    private boolean shadingEnabled = false;
    private boolean overprint = false;
    private boolean textAsPath;
    private boolean usePatternColor = true;
    private String layerName;
    private boolean opaqueGroup;
    private Stack2<String> layerNames = new Stack2<String>();
    /**
     * Path left by renderAnnotation while the inherited drawing flag is set; the next drawPath
     * gives it a pen instead of adding a new stroke node.
     */
    private ApsPath pendingImageLayer;

    public boolean isClipped2() {
        return clipped;
    }

    public void setClipped(boolean value) {
        clipped = value;
    }

    boolean isKnockout() {
        return knockout;
    }

    /**
     * Read by drawXObject-independent code only through isKnockout; group knockout flags come from
     * the ElementRef instead.
     */
    public void setKnockout(boolean value) {
        knockout = value;
    }

    boolean isSoftMask() {
        return softMask;
    }

    /**
     * Switches drawImageMask and drawShading between the soft-mask branch and the plain canvas
     * push/pop branch.
     */
    public void setSoftMask(boolean value) {
        softMask = value;
    }

    boolean isAlphaGroup() {
        return alphaGroup;
    }

    /**
     * When true, the soft-mask branch of drawShading rewrites the mask canvas's colours with
     * LuminosityVisitor.
     */
    public void setAlphaGroup(boolean value) {
        alphaGroup = value;
    }

    public final boolean isOverprint() {
        return overprint;
    }

    /**
     * When true, endMarkedContent reorders the children of the top canvas and then resets this
     * flag to false.
     */
    public final void setOverprint(boolean value) {
        overprint = value;
    }

    public boolean isShadingEnabled() {
        return shadingEnabled;
    }

    /**
     * applyPattern draws shading images only while this is true; otherwise they are dropped.
     */
    public void setShadingEnabled(boolean value) {
        shadingEnabled = value;
    }

    boolean isTextAsPath() {
        return textAsPath;
    }

    /**
     * When true, drawText always uses drawTextAsPaths, even for render modes below 4.
     */
    public void setTextAsPath(boolean value) {
        textAsPath = value;
    }

    public boolean isShadingPattern() {
        return shadingPattern;
    }

    /**
     * When true, drawGlyphRun attaches per-glyph path data to each glyph run before adding it.
     */
    public void setShadingPattern(boolean value) {
        shadingPattern = value;
    }

    boolean usesPatternColor() {
        return usePatternColor;
    }

    /**
     * renderAnnotation applies a function shading to the fill only while this is true.
     */
    public void setPatternColor(boolean value) {
        usePatternColor = value;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String value) {
        layerName = value;
    }

    final boolean isOpaqueGroup() {
        return opaqueGroup;
    }

    /**
     * Read by drawText: inside an opaque group, glyph runs on a canvas rotated by a right angle
     * are drawn as paths.
     */
    public final void setOpaqueGroup(boolean value) {
        opaqueGroup = value;
    }

    /**
     * Uses PresenterFactory.createLayout(1) as the starting transform and delegates to the
     * two-argument constructor.
     */
    public PdfAppearanceRenderer(ContentHolder owner) {
        this(owner, PresenterFactory.createLayout(1));
    }

    public PdfAppearanceRenderer(ContentHolder owner, GraphicsMatrix transform) {
        super(1, owner, transform);
        // The owner must be a PageHolder, or this cast throws ClassCastException.
        this.page = (PageHolder)owner;
        // The root canvas is pushed before getCurrentNode is called below, since getCurrentNode
        // relies on nodeStack being non-empty while currentNodes is still empty.
        this.nodeStack.push(new Canvas());
        Page2 page2 = new Page2(getPageWidth(), getPageHeight());
        // The root is sized to the page width and height and becomes the bottom of nodeStack, so
        // all later output hangs under this Page2.
        page2.setRoot((ApsNode) getCurrentNode());
        this.page.getContent().addItem(page2);
        // Fill and stroke both start as black RGB.
        getMatrix().setFillColor(new RgbColor((byte)0, (byte)0, (byte)0));
        getMatrix().setStrokeColor(new RgbColor((byte)0, (byte)0, (byte)0));
        // A fresh matrix stack replaces whatever the base constructor set, so save/restore starts
        // empty.
        this.setMatrixStack(new Stack2<GraphicsMatrix>());
    }

    @Override
    public void showText(String str) {
        // Opens a layer named by str: a GroupNode tagged Type=Layer with that id, holding a canvas
        // that becomes the target for later drawing until endText2.
        this.layerNames.push(str);
        GroupNode groupNode = new GroupNode();
        groupNode.getAttributes().put("Type", "Layer");
        groupNode.setId(str);
        Canvas canvas = new Canvas();
        groupNode.addChild((ApsNode) canvas);
        // The new group goes to the same target getCurrentNode would choose, and its canvas is
        // pushed on that same stack, so endText2 must pop from it.
        if (this.currentNodes.size() > 0) {
            CompositeNode node = this.currentNodes.peek();
            if (node != null) {
                node.addChild((ApsNode) groupNode);
            }
            this.currentNodes.push(canvas);
        } else {
            CompositeNode node = this.nodeStack.peek();
            if (node != null) {
                node.addChild((ApsNode) groupNode);
            }
            this.nodeStack.push(canvas);
        }
    }

    @Override
    public void endText2() {
        // Pops whichever stack is active now; this matches showText only when the calls between
        // them leave currentNodes in the same empty or non-empty state.
        if (this.currentNodes.size() > 0) {
            this.currentNodes.pop();
        } else {
            this.nodeStack.pop();
        }
    }

    @Override
    public void drawXObject(ElementRef data) {
        // Opens an XObject container. It is a GroupNode only when the current blend mode is
        // non-zero; otherwise it is a plain canvas.
        GroupNode groupNode = new GroupNode();
        boolean groupXObject = false;
        if (data != null) {
            // Isolation and knockout are recorded on groupNode whenever data is present, but they
            // take effect only if a non-zero blend mode makes that group the pushed node.
            int blendMode = getMatrix().getBlendMode();
            if (blendMode != 0) {
                groupNode.getAttributes().put("mix-blend-mode", EnumHelper.getName(BlendMode2.class, blendMode));
                groupNode.setBlendMode(blendMode);
                groupXObject = true;
            }
            if (data.isIsolated()) {
                groupNode.getAttributes().put("isolation", "isolated");
            }
            groupNode.setIsolated(data.isIsolated());
            groupNode.setKnockout(data.isKnockout());
        }
        if (groupXObject) {
            groupNode.setFillMode(FillMode.TransparencyGroup);
            this.nodeStack.push(groupNode);
        } else {
            this.nodeStack.push(new Canvas());
        }
        // Emptying currentNodes makes getCurrentNode return the container just pushed, so the
        // XObject's content lands inside it.
        this.pushNodeList();
        // The old alphas are saved, then replaced by the current opacities; drawForm undoes this
        // in reverse.
        this.strokeAlphas.push(getMatrix().getStrokeAlpha());
        this.fillAlphas.push(getMatrix().getFillAlpha());
        getMatrix().setStrokeAlpha(getMatrix().getStrokeOpacity());
        getMatrix().setFillAlpha(getMatrix().getFillOpacity());
    }

    @Override
    public void drawForm(ElementRef data) {
        // Restores the alphas saved by drawXObject; calling this without a matching drawXObject
        // pops an empty stack.
        getMatrix().setStrokeAlpha(this.strokeAlphas.pop().floatValue());
        getMatrix().setFillAlpha(this.fillAlphas.pop().floatValue());
        // The outer currentNodes comes back before the container is popped, so getCurrentNode
        // below returns the target that was active before drawXObject, not the container itself.
        this.popNodeList();
        CompositeNode node = this.nodeStack.pop();
        getCurrentNode().addChild((ApsNode) node);
    }

    @Override
    public void drawImageMask(ElementRef data, ColorValue color) {
        // Soft-mask branch: a mask GroupNode wrapped in a canvas is added to the current target,
        // and the canvas becomes the new target until drawShading pops it.
        if (isSoftMask()) {
            GroupNode groupNode = new GroupNode();
            groupNode.getAttributes().put("Type", "mask");
            groupNode.setFillMode(FillMode.Mask);
            setMaskAttributes(groupNode, data, color);

            Canvas canvas = new Canvas();
            canvas.addChild((ApsNode) groupNode);

            if (currentNodes.size() > 0) {
                CompositeNode node = this.currentNodes.peek();
                if (node != null) {
                    node.addChild((ApsNode) canvas);
                }
                this.currentNodes.push(canvas);
            } else {
                CompositeNode node = this.nodeStack.peek();
                if (node != null) {
                    node.addChild((ApsNode) canvas);
                }
                this.nodeStack.push(canvas);
            }
        } else {
            // Non-mask branch: an empty canvas on nodeStack plus a fresh currentNodes collect the
            // mask content; drawShading's else branch pops both.
            this.nodeStack.push(new Canvas());
            this.pushNodeList();
        }
    }

    private void setMaskAttributes(GroupNode groupNode, ElementRef elementRef, ColorValue colorValue) {
        // With no ElementRef the group keeps its defaults.
        if (elementRef == null) {
            return;
        }

        groupNode.setIsolated(elementRef.isIsolated());
        groupNode.setKnockout(elementRef.isKnockout());
        groupNode.setWidth(getScaledLength(elementRef.getWidthValue()));
        // The pattern colour is set only when colorValue is an RgbColor; any other colour type
        // leaves it unset.
        RgbColor color = TypeConverter.cast(colorValue, RgbColor.class);

        if (color != null)
            groupNode.getPattern().setColor(color.getDeviceColor());
    }

    @Override
    public void drawShading(ElementRef data) {
        // Soft-mask branch: takes back the wrapper canvas pushed by drawImageMask from the same
        // stack; data must be a SoftMaskRef or the cast throws.
        if (isSoftMask()) {
            SoftMaskRef softMaskRef = (SoftMaskRef)data;
            Canvas canvas;
            if (this.currentNodes.size() > 0) {
                canvas = TypeConverter.cast(this.currentNodes.pop(), Canvas.class);
            }
            else {
                canvas = TypeConverter.cast(this.nodeStack.pop(), Canvas.class);
            }
            // Colours inside the mask become luminosity alphas. A failure is logged at INFO and
            // passed to RuntimeHelper.handle rather than thrown here directly.
            if (isAlphaGroup() && canvas != null) {
                try {
                    canvas.accept(new LuminosityVisitor(softMaskRef.getDictionary()));
                } catch (RuntimeException e) {
                    LOGGER.log(Level.INFO, "Exception occur", e);
                    RuntimeHelper.handle(e);
                }
            }

            // The wrapper's parent is remembered as clipNode when it is a Canvas; if the parent is
            // a GroupNode, the cast yields null and beginMarkedContent does nothing.
            if (canvas != null) {
                this.clipNode = TypeConverter.cast(canvas.getParent(), Canvas.class);
            }
        } else {
            // Non-mask branch: drops the canvas and node list opened by drawImageMask and stores
            // data as the soft mask in the graphics state.
            this.nodeStack.pop();
            getMatrix().setSoftMask(data);
            this.popNodeList();
        }
    }

    @Override
    public void pushClipNode() {
        // Each clip level starts with no clipNode; the outer value is kept for popClipNode.
        super.pushClipNode();
        this.savedClipNodes.push(this.clipNode);
        this.clipNode = null;
    }

    @Override
    public void popClipNode() {
        this.clipNode = this.savedClipNodes.pop();
    }

    @Override
    public void endMarkedContent() {
        // With overprint, children of the top canvas are split into painting ones (a canvas with
        // an apsGraphic mark, or a path with a brush) and others. Painting children are put first,
        // keeping the relative order within each group. Example: [text canvas A, brushed path B,
        // C] becomes [B, A, C]. currentNodes must be non-empty and its top must be a Canvas.
        if (this.overprint) {
            CompositeNode node = this.currentNodes.pop();
            GenericList painting = new GenericList<>();
            GenericList other = new GenericList<>();
            for (int i = 0; i < node.getChildCount(); i++) {
                if (!this.hasApsGraphic(node.getChild(i)) && !this.hasPatternPaint(node.getChild(i))) {
                    other.addItem(node.getChild(i));
                } else {
                    painting.addItem(node.getChild(i));
                }
            }
            node.clearChildren();
            node.addChildren((ApsNode[])painting.toArray(new ApsNode[0]));
            node.addChildren((ApsNode[])other.toArray(new ApsNode[0]));
            this.currentNodes.push((Canvas)node);
        }

        // Runs after every marked-content end, whether or not overprint is set; overprint is then
        // cleared.
        this.drawWatermarkText();
        this.overprint = false;
    }

    private boolean hasPatternPaint(ApsNode node) {
        // True only for a path node with a brush, whatever kind of brush it is.
        ApsPath path = TypeConverter.cast(node, ApsPath.class);
        return path != null && path.getBrush() != null;
    }

    private boolean hasApsGraphic(ApsNode node) {
        // Only canvases with children can qualify; any other node gives false.
        Canvas canvas = TypeConverter.cast(node, Canvas.class);
        if (canvas == null || canvas.getChildCount() <= 0) {
            return false;
        }
        // Stops at the first Canvas child: true if it carries an apsGraphic mark, otherwise the
        // result of searching that child alone. Later siblings are not checked. Example: [path,
        // canvas X without the mark holding canvas Y with it] gives true through X.
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (TypeConverter.isInstance(canvas.getChild(i), Canvas.class)) {
                if (canvas.getChild(i).getAttributes().contains("apsGraphic")) {
                    return true;
                }
                return hasApsGraphic(canvas.getChild(i));
            }
        }
        return false;
    }

    public boolean isRenderAnnotations() {
        return renderAnnotations;
    }

    public void setRenderAnnotations(boolean value) {
        renderAnnotations = value;
    }

    @Override
    public void concatenateMatrix(float x, float y, float z, float w, float h, float v) {
        // Copies the current transform into a Matrix2, appends the six operands and writes the six
        // resulting elements back into the same transform object, so anything holding that matrix
        // sees the change.
        GraphicsMatrix transformMatrix = getMatrix().getTransformMatrix();
        Matrix2 source = new Matrix2(transformMatrix.getA(), transformMatrix.getB(), transformMatrix.getC(), transformMatrix.getD(), transformMatrix.getE(), transformMatrix.getF());
        Matrix2 target = new Matrix2(x, y, z, w, h, v);
        source.append(target);
        float[] elements = source.getElements();
        getMatrix().getTransformMatrix().setElements(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]);
    }

    /**
     * Draws the watermark text unless the document stored in the page says otherwise.
     */
    private void drawWatermarkText() {
        // The watermark is skipped only when the page holds object 3 and that document is null or
        // InternalHelper.isLicensed returns true; with no object 3 it is drawn with a null
        // document.
        boolean skipWatermark = false;
        Document documentInfo = null;
        if (this.page.hasObject(3)) {
            documentInfo = (Document)((ObjectEntry)this.page.getObject(3)).getValue();
            skipWatermark = documentInfo == null || InternalHelper.isLicensed(documentInfo);
        }

        if (skipWatermark) {
            return;
        }
        // Font fallback: Arial, then the registry font named by SystemFontMapper's match for Times
        // New Roman, then DejaVu Serif. DejaVu Serif is also used when that lookup throws
        // ArgumentException.
        FontDefinition fontSource = FontRegistry.getInstance().findFontByName("Arial");
        if (fontSource == null) {
            try {
                String fontName = SystemFontMapper.getInstance().findFontByName("Times New Roman", 8.0F, 1).getName();
                fontSource = FontRegistry.getInstance().findFontByName(fontName);
                if (fontSource == null) {
                    fontSource = FontRegistry.getInstance().findFontByName("DejaVu Serif");
                }
            } catch (ArgumentException e) {
                fontSource = FontRegistry.getInstance().findFontByName("DejaVu Serif");
            }
        }

        FontDictionary font = PdfObjectFactory.createStreamFromObject(fontSource);
        // Size scales with page width. Example: width 800 gives scale 2 and font size 16; width
        // 4000 gives scale 10 and, with the smaller factor 2, size 20.
        double scale = getPageWidth() / 400;
        double fontSize = scale * (getPageWidth() >= 4000 ? 2 : 8);
        // The paint state is popped before the save, and restoreState afterwards undoes the font,
        // colour and matrix changes made here.
        popPaintState();
        saveState();
        getTransform().setFont(font);
        getTransform().setFontSize(fontSize);
        getMatrix().setFillColor(new RgbColor((byte)255, (byte)0, (byte)100));
        getMatrix().setStrokeColor(new RgbColor((byte)255, (byte)0, (byte)100));
        getMatrix().getTransformMatrix().append(PresenterFactory.createLayoutFromRect(1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1));
        // Text origin is x 20, y = page height minus 15 × scale. Example: height 1000 with scale 2
        // gives y 970.
        getTransform().getTextMatrix().append(PresenterFactory.createLayoutFromRect(1.0F, 0.0F, 0.0F, 1.0F, 20.0F, (float)getPageHeight() - (float)(15.0D * scale), 1));
        drawTextWatermark(PresenterFactory.createFontPainter(this, RuntimeHelper.getWatermarkText(documentInfo), font, fontSize));
        endPath();
        restoreState();
    }

    /**
     * Draws every glyph of the segment as a separate path.
     */
    public void drawTextAsPaths(TextSegment2 segment, GraphicsPath2[] textPath) {
        // Outlines each glyph separately. Modes below 4 only add the outlines; modes 4 and above
        // also collect all glyph outlines into one path returned through textPath[0].
        ApsPath path = null;
        textPath[0] = null;
        if (segment.getFont() == null) {
            throw new ArgumentException("Text has not font information.");
        } else {
            FontDictionary pdfFont = null;
            double x = 0.0D;
            double y = 0.0D;
            if (segment.getFont() instanceof MetricFont) {
                pdfFont = PdfObjectFactory.createStreamFromObject(TextUtil.encode(FontResolver.getSubstitution(segment.getFont().getPostScriptName(), false)));
            }

            // Brush and pen are built once for all glyphs from the fill and stroke paint and
            // opacity; the presenters must be Brush2 and PenWrapper or these casts yield null.
            DrBrush brush = TypeConverter.cast(PresenterFactory.createFillPainter(getMatrix().getFillPaint(), getMatrix().getFillOpacity(), getRenderMode(), this), Brush2.class).getBrush();
            DrPen pen = TypeConverter.cast(PresenterFactory.createTextPainter(getMatrix().getStrokePaint(), getMatrix().getStrokeOpacity(), getRenderMode(), this), PenWrapper.class).getPen();
            if (getTransform().getRenderMode() >= 4) {
                path = new ApsPath();
            }

            // Pen position starts at 0,0. Each glyph is drawn at the position minus its offset,
            // and then the position advances by advanceX plus spacing when horizontal, or by
            // advanceY when vertical. Example: advances 0.5 and 0.6, spacing 0.1, zero offsets
            // give x 0, 0.6, 1.3.
            for (GlyphInfo glyph : segment.getParent().getSegments()) {
                GraphicsPath2 statePath = PresenterFactory.createStateVisitor(getRenderMode());
                GlyphId glyphId = glyph.getGlyphId();
                Point2D2 translatePoint = PresenterFactory.createPoint(getRenderMode(), (float)(x - glyph.getMetrics().getOffsetX()), (float)(y - glyph.getMetrics().getOffsetY()));
                if (segment.isHorizontal()) {
                    x += glyph.getMetrics().getAdvanceX() + glyph.getSpacing();
                } else {
                    y += glyph.getMetrics().getAdvanceY();
                }

                // The glyph matrix scales x by font size × horizontal scaling / 100 and y by font
                // size. Example: size 12 at scaling 100 gives [12, 0, 0, 12, tx, ty].
                AffineMatrix2 glyphMatrix = new AffineMatrix2(new double[]{getTransform().getFontSize() * getTransform().getHorizontalScaling() / 100.0D, 0.0D, 0.0D, getTransform().getFontSize(), translatePoint.getX(), translatePoint.getY()});
                PathDrawer processor = new PathDrawer(statePath);
                GlyphRenderer renderer = new PathTransformRenderer(processor);
                if (pdfFont == null) {
                    renderer.renderGlyph(segment.getFont(), glyphId, glyphMatrix);
                } else {
                    renderer.renderGlyph(pdfFont, pdfFont.getProgram().getGlyphId(segment.getText().charAt(glyph.getCharIndex())), glyphMatrix);
                }

                // The copy for the combined path is taken after setMatrix with the text matrix and
                // before setMatrix with the current transform; swapping these steps would change
                // which matrices the combined path carries.
                statePath.setMatrix(getTransform().getTextMatrix());
                ApsPath glyphPath = TypeConverter.cast(statePath, Path2.class).getPath().copy();
                if (path != null) {
                    for (int i = 0; i < glyphPath.getChildCount(); ++i) {
                        path.addChild(glyphPath.getChild(i));
                    }
                }

                statePath.setMatrix(getMatrix().getTransformMatrix());
                ApsPath outline = TypeConverter.cast(statePath, Path2.class).getPath();
                // Render mode chooses paint: 0 and 4 fill, 1 and 5 stroke, 2 and 6 both, 3 and 7
                // neither; any other value throws after earlier glyphs were already added.
                switch(getTransform().getRenderMode()) {
                    case 0:
                        outline.setBrush(brush);
                        break;
                    case 1:
                        outline.setPen(pen);
                        break;
                    case 2:
                        outline.setBrush(brush);
                        outline.setPen(pen);
                        break;
                    case 3:
                    case 7:
                        break;
                    case 4:
                        outline.setBrush(brush);
                        break;
                    case 5:
                        outline.setPen(pen);
                        break;
                    case 6:
                        outline.setBrush(brush);
                        outline.setPen(pen);
                        break;
                    default:
                        throw new ArgumentOutOfRangeException2();
                }

                // Every glyph outline is added as its own child, including unpainted ones in modes
                // 3 and 7.
                getCurrentNode().addChild((ApsNode) outline);
            }

            if (path != null) {
                textPath[0] = PresenterFactory.createStateVisitor(1);
                ((Path2)textPath[0]).setPath(path);
            }

        }
    }

    @Override
    protected void drawPath(IRenderable path, GraphicsPath2 strokePath) {
        // A path pending from renderAnnotation receives this stroke's pen and scaled width, and
        // nothing new is added, so a fill followed by a stroke ends up as one node with both brush
        // and pen.
        if (drawing && pendingImageLayer != null) {
            pendingImageLayer.setPen(TypeConverter.cast(path, PenWrapper.class).getPen());
            if (pendingImageLayer.getPen() != null) {
                pendingImageLayer.getPen().setWidth((float)this.getScaledLength(getMatrix().getLineWidth()));
            }
            pendingImageLayer = null;
            return;
        }

        // The raw-bits test is true only for +0.0, so a zero scaled width becomes 1 while -0.0
        // stays as it is.
        path.setWidth((float)this.getScaledLength(getMatrix().getLineWidth()));
        if (Float.floatToRawIntBits(path.getWidth()) == 0) {
            path.setWidth(1.0F);
        }

        DrPen pen = TypeConverter.cast(path, PenWrapper.class).getPen();
        FunctionShading functionShading = TypeConverter.cast(path.getPaint(), FunctionShading.class);
        // A function-shading stroke is rendered into a brush covering the stroke path's bounds,
        // grown by 5 units, so the pen gets an image of the shading rather than a flat colour.
        if (functionShading != null) {
            ShadingImage shader = functionShading.renderWithCache(this, getMatrix().getStrokeOpacity(), true,  new Integer[]{0});
            GeometryPathVisitor geometry = new GeometryPathVisitor();
            TypeConverter.cast(strokePath, Path2.class).getPath().accept(geometry);
            Rectangle2 bounds = geometry.getPath().getBoundingBox().toRectangle();
            bounds.inflate(5.0F, 5.0F);
            pen.setBrush(shader.render(bounds.toRectangleF(), (float)this.getScaledLength(this.getMatrix().getLineWidth())));
        }

        int lineCap = GdiPresenter.mapLineCap(getMatrix().getLineCap());
        if (getMatrix().getDashArray() != null) {
            int count = getMatrix().getDashArray().length;
            // Dashing applies only with at least two entries and a second entry whose absolute
            // value exceeds 0.01. The code takes the last element as the phase and the first
            // count-1 as the pattern, each divided by the pen width.
            if (count > 1 && MathHelper.abs(getMatrix().getDashArray()[1]) > 0.01F) {
                pen.setDashPhase((float)this.getScaledLength(getMatrix().getDashArray()[count - 1]) / path.getWidth());
                float[] dashPattern = new float[count - 1];
                ArrayHelper.copy(ArrayHelper.getArray(getMatrix().getDashArray()), 0, ArrayHelper.getArray(dashPattern), 0, count - 1);

                for(int i = 0; i < ArrayHelper.getArray(dashPattern).getLength(); ++i) {
                    dashPattern[i] = (float)this.getScaledLength(dashPattern[i]) / path.getWidth();
                }

                // Example with scaled length equal to input: array [6, 3, 0] at width 2 gives
                // pattern [3, 1.5]. With a non-zero cap this becomes [4, 0.5], and the clamp below
                // then yields [4, 1].
                if (lineCap != 0 && count > 2) {
                    ++dashPattern[0];
                    --dashPattern[1];
                }

                // No dash or gap may be shorter than one pen width.
                for(int i = 0; i < ArrayHelper.getArray(dashPattern).getLength(); ++i) {
                    if (dashPattern[i] < 1.0F) {
                        dashPattern[i] = 1.0F;
                    }
                }

                pen.setDashArray(dashPattern);
                pen.setDashCap(GdiPresenter.mapDashCap(getMatrix().getLineCap()));
            }
        }

        pen.setStartCap(lineCap);
        pen.setLineJoin(GdiPresenter.mapLineJoin(getMatrix().getLineJoin()));
        pen.setMiterLimit(getMatrix().getMiterLimit());
        pen.setEndCap(lineCap);
        Path2 strokeVisitor = TypeConverter.cast(strokePath, Path2.class);
        ApsPath strokeNode = strokeVisitor.getPath();
        strokeNode.setPen(TypeConverter.cast(path, PenWrapper.class).getPen());
        float opacity = getMatrix().getStrokeOpacity();
        // Opacity below or above 1 is applied to the pen's brush in place: an image brush gets it
        // directly, and a solid brush gets alpha (int)(opacity × 255), e.g. 0.5 gives 127.
        if (Float.compare(opacity, 1.0F) != 0) {
            ImageElement imageBrush = TypeConverter.cast(strokeNode.getPen().getBrush(), ImageElement.class);
            if (imageBrush != null) {
                imageBrush.setOpacity(opacity);
            } else {
                SolidBrush2 brush = TypeConverter.cast(strokeNode.getPen().getBrush(), SolidBrush2.class);
                if (brush != null && Float.compare(opacity, 1.0F) != 0) {
                    DrColor color = brush.getColor();
                    brush.setColor(DrColor.fromArgb((int)(opacity * 255.0F), color.getR(), color.getG(), color.getB()));
                }
            }
        }

        this.getCurrentNode().addChild((ApsNode) strokeNode);
        // The apsGraphic mark on the target canvas is what hasApsGraphic looks for in
        // endMarkedContent.
        this.getCurrentNode().getAttributes().put("apsGraphic", "path");
    }

    @Override
    public void saveState() {
        super.saveState();
        // The original stack object is saved unchanged and a copy holding the same nodes becomes
        // current. restoreState puts the original back, so canvases pushed by setClipRule after
        // this save stop receiving output.
        this.savedNodeLists.push(this.currentNodes);
        // Copy the current node stack, keeping its order.
        CompositeNode[] nodes = this.currentNodes.toArray(new CompositeNode[0]);
        int cnt = this.currentNodes.size();
        this.currentNodes = new Stack2<CompositeNode>();
        while(cnt != 0) {
            --cnt;
            this.currentNodes.push(nodes[cnt]);
        }
    }

    @Override
    public void beginMarkedContent() {
        // Pops currentNodes up to and including clipNode, removes clipNode's last child and
        // re-nests the popped nodes under the node below it. Example: [X, clipNode, A, B] gives
        // [X, A, B] with A added to X and B added to A. clipNode must be on currentNodes, or
        // popping runs past the bottom.
        if (this.clipNode != null) {
            CompositeNode node = this.currentNodes.pop();
            GenericList nodes = new GenericList<>();

            for(; !ObjectHelper.isSame(node, this.clipNode); node = this.currentNodes.pop()) {
                nodes.addItem(node);
            }

            node.removeChildAt(node.getChildCount() - 1);

            // Walks the collected nodes from the last popped to the first, so each is added under
            // the previous one and the stack order is rebuilt.
            for(int i = nodes.size() - 1; i > -1; --i) {
                this.currentNodes.peek().addChild((ApsNode)nodes.get_Item(i));
                ((Stack2)this.currentNodes).push(nodes.get_Item(i));
            }

            this.clipNode = null;
        }

    }

    private void pushNodeList() {
        this.savedNodeLists.push(this.currentNodes);
        this.currentNodes = new Stack2<CompositeNode>();
    }

    private void popNodeList() {
        // With nothing saved, the current stack is kept, so an extra call leaves state unchanged.
        if (this.savedNodeLists.size() > 0) {
            this.currentNodes = this.savedNodeLists.pop();
        }

    }

    @Override
    public void restoreState() {
        super.restoreState();
        // When getMatrix returns null after the base restore, the node list is left as it is.
        if (getMatrix() != null) {
            this.popNodeList();
        }
    }

    @Override
    protected void renderAnnotation(AnnotationElement brush, GraphicsPath2 strokePath) {
        // Fills the given path with the fill presenter's brush, opacity adjusted by brush kind,
        // and adds it to the current target marked as an apsGraphic path.
        float opacity = getMatrix().getFillOpacity();
        Path2 visitor = TypeConverter.cast(strokePath, Path2.class);
        ApsPath path = visitor.getPath();
        path.setBrush(TypeConverter.cast(brush, Brush2.class).getBrush());
        ImageElement imageBrush = TypeConverter.cast(path.getBrush(), ImageElement.class);
        if (imageBrush != null) {
            imageBrush.setOpacity(opacity);
            ImageSource source = TypeConverter.cast(brush.getAppearance(), ImageSource.class);
            if (source != null) {
                // For an image appearance, y is flipped within the image height. Example: height
                // 100 maps y 0 to 100 and y 100 to 0.
                imageBrush.getTransform().append(new DrMatrix(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, source.getImage().getHeight()));
            }
        } else if (TypeConverter.isInstance(getMatrix().getFillPaint(), FunctionShading.class) && usePatternColor) {
            ((Brush2)brush).getShading().applyTo(getCurrentNode(), path);
        } else {
            SolidBrush2 brush2 = TypeConverter.cast(path.getBrush(), SolidBrush2.class);
            if (brush2 != null && Float.compare(opacity, 1.0F) != 0) {
                DrColor color = brush2.getColor();
                brush2.setColor(DrColor.fromArgb((int)(opacity * 255.0F), color.getR(), color.getG(), color.getB()));
            }
        }

        // While the inherited drawing flag is set, the path is kept so the next drawPath adds its
        // stroke to this same node.
        if (drawing) {
            pendingImageLayer = path;
        }

        getCurrentNode().addChild((ApsNode) path);
        getCurrentNode().getAttributes().put("apsGraphic", "path");
    }

    private static boolean containsSpecialChars(String text) {
        if (!BitTest.isNull(text)) {
            return false;
        } else {
            for(int i = 0; i < text.length(); ++i) {
                if (!CharClassifier.isSpecial(text.charAt(i))) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    protected void drawText(TextSegment2 segment, GraphicsPath2[] textPath) {
        // textPath[0] is cleared first, so callers see null unless drawTextAsPaths produced a
        // combined path.
        textPath[0] = null;
        GlyphRun glyphRun = TypeConverter.cast(segment, TextElement.class).getGlyphRun();
        if (glyphRun == null) {
            return;
        }

        // Mode 3 text is drawn only when renderAnnotations is true.
        if (getTransform().getRenderMode() == 3 && !renderAnnotations) {
            return;
        }

        // Glyph runs are used only for modes 0–3, and inside an opaque group only when the run's
        // canvas is missing or not rotated by a right angle; textAsPath forces outlines.
        boolean asGlyphRun = getTransform().getRenderMode() < 4 && (!isOpaqueGroup() ||
            glyphRun.getCanvas() == null || !MatrixUtil.isRightAngleRotation(glyphRun.getCanvas()));

        if (asGlyphRun && !textAsPath) {
            this.drawGlyphRun(segment);
        } else {
            this.drawTextAsPaths(segment, textPath);
        }
    }

    /**
     * Does nothing, so positions passed here have no effect on the node tree.
     */
    @Override
    public void setTextPosition(float x, float y) {
    }

    @Override
    public void applyState(RasterImage2 rasterImage) {
        // The image is placed at the origin with the raster's width and height as its size, and
        // the canvas transform positions it.
        ImageNode imageNode = new ImageNode(new FloatPoint(0.0F, 0.0F), new SizeF2(rasterImage.getWidth(), rasterImage.getHeight()), TypeConverter.cast(rasterImage, EmbeddedImage.class).getImage().getData());
        Canvas canvas = new Canvas();
        // normalizeMatrix keeps a singular transform from collapsing the image, keeping only its
        // translation.
        canvas.setTransform(normalizeMatrix(TypeConverter.cast(this.getMatrix().getTransformMatrix(), TransformHolder.class).getTransform().toDrMatrix()));
        canvas.addChild(imageNode);
        this.getCurrentNode().addChild((ApsNode) canvas);
        this.getCurrentNode().getAttributes().put("apsGraphic", "image");
    }

    @Override
    public void applyPattern(ShadingImage imageShading) {
        // Without shadingEnabled the shading image is dropped and no apsGraphic mark is set.
        if (shadingEnabled) {
            imageShading.applyToNode(getCurrentNode(), getMatrix().getFillOpacity(), getPageHeight());
            getCurrentNode().getAttributes().put("apsGraphic", "shadingImage");
        }
    }

    @Override
    protected void setClipRule(GraphicsPath2 path, int mode) {
        // A null path opens no clip canvas. Otherwise the new canvas is added and pushed on
        // currentNodes, so all later drawing lands inside it until restoreState brings back the
        // saved stack.
        if (path != null) {
            Canvas clip = new Canvas();
            this.getCurrentNode().addChild((ApsNode) clip);
            currentNodes.push(clip);
            GraphicsPath2 clone = path.copy();
            clone.setMatrix(this.getMatrix().getTransformMatrix());
            // After the current transform, y is flipped within the page: [1, 0, 0, -1, 0, h].
            // Example: h 792 maps y 100 to 692.
            clone.setMatrix(PresenterFactory.createLayoutFromRect(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, this.getPageHeight(), this.getRenderMode()));
            clip.setClip(TypeConverter.cast(clone, Path2.class).getPath().copy());
            // An empty clip path gets a single-point figure at the path's bounds origin, so the
            // clip is never left without a figure.
            if (clip.getClip().getChildCount() == 0) {
                PathFigure pathFigure = new PathFigure();
                pathFigure.setPoints(new FloatPoint[]{new FloatPoint(clone.getBoundsX(), clone.getBoundsY())});
                clip.getClip().addChild((ApsNode) pathFigure);
            }

            // Mode 0 and 1 map directly to fill rules 0 and 1; any other mode throws after the
            // canvas was already pushed.
            switch(mode) {
                case 0:
                    clip.getClip().setFillRule(0);
                    break;
                case 1:
                    clip.getClip().setFillRule(1);
                    break;
                default:
                    throw new ArgumentOutOfRangeException2("value");
            }
        }

    }

    private void drawGlyphRun(TextSegment2 textRun) {
        GlyphRun glyphRun = TypeConverter.cast(textRun, TextElement.class).getGlyphRun();
        // Runs with zero-width bounds are skipped and add nothing.
        if (glyphRun != null && !FloatUtil.isZero(glyphRun.getBounds().getWidth(), 0.0F)) {
            // Attach a box for every glyph of the run.
            if (shadingPattern) {
                PathData.Builder boxesBuilder = new PathData.Builder();
                for (GlyphInfo glyph : textRun.getParent().getSegments()) {
                    // Each glyph's entry uses advance plus spacing clamped at 0, offsetX, and
                    // offsetY with its sign flipped. Example: advance 0.5 with spacing -0.7 gives
                    // 0.
                    boxesBuilder.addPoint(null, (float)MathHelper.max(glyph.getMetrics().getAdvanceX() + glyph.getSpacing(), 0.0), (float)glyph.getMetrics().getOffsetX(), -(float)glyph.getMetrics().getOffsetY());
                }
                glyphRun.setPathData(boxesBuilder.build());
            }

            this.getCurrentNode().addChild(glyphRun);
        }

    }

    /**
     * Replaces a singular matrix by a plain translation.
     */
    private DrMatrix normalizeMatrix(DrMatrix transform) {
        // Determinant of the 2×2 part. Example: [2, 0, 0, 0, 5, 6] has determinant 0 and becomes
        // [1, 0, 0, 1, 5, 6].
        float det = transform.getA() * transform.getD() - transform.getB() * transform.getC();
        if (!FloatUtil.isZero(det, 0.0F)) {
            return transform;
        } else {
            DrMatrix newTransform = new DrMatrix(1.0F, 0.0F, 0.0F, 1.0F, transform.getE(), transform.getF());
            return newTransform;
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    public ContentHolder getOwner() {
        return this.page;
    }

    @Override
    public boolean isStrokeAdjusted() {
        // Always true for this renderer.
        return true;
    }

    /**
     * All drawing methods add through this, so any push onto either stack redirects all later
     * output until the matching pop.
     */
    public final CompositeNode getCurrentNode() {
        return this.currentNodes.size() > 0 ? this.currentNodes.peek() : this.nodeStack.peek();
    }

    /**
     * Rewrites paint colours of visited paths as black with an alpha taken from luminosity,
     * turning a drawn mask into an alpha mask.
     */
    static class LuminosityVisitor extends RenderVisitor {
        private PdfDictionary2 transfer;

        LuminosityVisitor(PdfDictionary2 dictionary) {
            this.transfer = dictionary;
        }

        @Override
        public void visitPathStart(ApsPath path) {
            if (path.getBrush() == null) {
                return;
            }
            // Only brush types 0 (solid), 3 (gradient stops) and 5 (shading stops) are rewritten;
            // any other type is left untouched.
            switch(path.getBrush().getType()) {
                case 0:
                    SolidBrush2 solidBrush = (SolidBrush2)path.getBrush();
                    solidBrush.setColor(DrColor.fromArgb(TypeConverter.convertToInt(Byte.valueOf(this.toLuminosity(solidBrush.getColor())), 6), 0, 0, 0));
                    break;
                case 3:
                    for (GradientStop gradientStop : ((GradientBrush)path.getBrush()).getStops()) {
                        gradientStop.setColor(DrColor.fromArgb(TypeConverter.convertToInt(Byte.valueOf(this.toLuminosity(gradientStop.getColor())), 6), 0, 0, 0));
                    }
                    break;
                case 5:
                    for (GradientStop gradientStop : ((ShadingBrush)path.getBrush()).getStops()) {
                        gradientStop.setColor(DrColor.fromArgb(TypeConverter.convertToInt(Byte.valueOf(this.toLuminosity(gradientStop.getColor())), 6), 0, 0, 0));
                    }
                    break;
                default:
                    break;
            }
        }

        private byte toLuminosity(DrColor color) {
            // Applies only when the dictionary's S is Luminosity; otherwise it returns -1.
            if (this.transfer.hasKey("S") && "Luminosity".equals(this.transfer.getObject("S").getValue().toString())) {
                // Weighted sum of R, G and B. Example: (255, 0, 0) gives 76.5, and (255, 255, 255)
                // gives 255.
                double lum = 0.3D * color.getR() + 0.59D * color.getG() + 0.11D * color.getB();
                // With TR Identity, or with no TR at all, the luminosity is used as it is.
                if (this.transfer.hasKey("TR")) {
                    PdfObject fn = this.transfer.getObject("TR");
                    if (fn.isName() && "Identity".equals(fn.getValue().getName())) {
                        return TypeConverter.convertToSByte(Double.valueOf(lum), 14);
                    }

                    FunctionObject function;
                    if (fn.isStream()) {
                        function = PdfObjectFactory.createFunctionFromStream(fn.getStream());
                    } else {
                        function = PdfObjectFactory.createFunctionFromDictionary(fn.getDictionary());
                    }

                    // A TR function is built from a stream or a dictionary and evaluated on the
                    // luminosity. The first output times 255 is used; an empty result falls back
                    // to the plain luminosity.
                    double[] v = function.evaluate(new double[]{lum});
                    if (v.length > 0) {
                        return TypeConverter.convertToSByte(Double.valueOf(v[0] * 255.0D), 14);
                    }
                }

                return TypeConverter.convertToSByte(Double.valueOf(lum), 14);
            }
            return -1;
        }
    }
}
