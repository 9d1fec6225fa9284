/*
 * Holds the drawing state used while painting onto a GraphicsDevice: a current transform matrix
 * (CTM) plus the last matrix applied, a stroke style, a font, a fill color, six PsArray states, a
 * color space and the path being built. The path methods push points through the CTM into the
 * current path. clipBox meanwhile keeps the untransformed current point, which is the start of
 * each next segment. flushPath and paintGlyphs hand the finished path to the device and start a
 * new one. copyState and cloneWithFlag produce independent states that still share some members.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.graphicsstate;

import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.MatrixHelper;
import com.belvovio.signature.internal.c.a.i.internal.drawing2.PathHelper;
import com.belvovio.signature.internal.components.rendering.engine.internal.colors.ObjectPair;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsArray;
import com.belvovio.signature.internal.core.api.imaging.internal.device.GraphicsDevice;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.collections.PathSource;
import com.belvovio.signature.internal.core.api.imaging.internal.text.TextShapeFactory;
import com.belvovio.signature.internal.c.a.i.internal.text2.ArcSegment;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;

import java.util.HashMap;
import java.util.Map;

public class GraphicsState implements DeepCloneable {
    private GraphicsDevice context;
    
    public final GraphicsDevice getContext() {
        return context;
    }
    /**
     * copyState assigns this same reference to the copy, so a state and all its copies share one
     * stack object.
     */
    private PathSource<StyledPath> stateStack = new PathSource<StyledPath>();
    
    public final PathSource<StyledPath> getStateStack() {
        return this.stateStack;
    }
    
    private Matrix2 ctm;
    
    public final Matrix2 getCtm() {
        return ctm;
    }
    
    /**
     * The given matrix becomes the CTM itself, so later translate, scale, rotate and concatCtm
     * calls modify that object. currentMatrix gets its own copy() result.
     */
    public final void setCtm(Matrix2 value) {
        ctm = value;
        currentMatrix = value.copy();
    }
    
    /**
     * Holds only the most recent transform, not the accumulated CTM; setCtm, translate, scale,
     * rotate and concatCtm each replace it.
     */
    private Matrix2 currentMatrix;
    
    public final Matrix2 getCurrentMatrix() {
        return currentMatrix;
    }
    
    private StrokeStyle textState;
    
    public final StrokeStyle getTextState() {
        return textState;
    }
    
    public final void setTextState(StrokeStyle value) {
        textState = value;
    }
    
    private Type1Font font;
    
    public final Type1Font getFont() {
        return font;
    }
    
    public final void setFont(Type1Font value) {
        font = value;
    }
    
    /**
     * The path under construction; the segment methods add to its last figure, and resetPath
     * replaces it after each submission.
     */
    private StyledPath currentPath;
    
    public final StyledPath getPath() {
        return currentPath;
    }
    
    public final void setPath(StyledPath value) {
        currentPath = value;
    }
    
    private StyledPath textPath;
    
    public final StyledPath getTextPath() {
        return textPath;
    }
    
    public final void setTextPath(StyledPath value) {
        textPath = value;
    }
    
    private final RectangleF2 clipPath = new RectangleF2();
    
    public final RectangleF2 getClipPath() {
        return clipPath;
    }
    
    public final void clipTo(RectangleF2 value) {
        value.cloneTo(clipPath);
    }
    
    /**
     * The current point in untransformed coordinates. appendSegment, curveTo and
     * drawTransformedPath read it as the segment start (transforming it through the CTM) and then
     * move it to the segment's end.
     */
    private final FloatPoint clipBox = new FloatPoint();
    
    public final FloatPoint getClipBox() {
        return clipBox.copy();
    }
    
    public final void clipBoxTo(FloatPoint value) {
        value.copyTo(clipBox);
    }
    
    private Color2 fillColor;
    
    public final Color2 getFillColor() {
        return fillColor;
    }
    
    public final void setFillColor(Color2 value) {
        fillColor = value;
    }
    
    private PsArray softMask;
    
    public final PsArray getSoftMask() {
        return softMask;
    }
    
    public final void setSoftMask(PsArray value) {
        softMask = value;
    }
    
    private PsArray alphaState;
    
    public final PsArray getAlphaState() {
        return alphaState;
    }
    
    public final void setAlphaState(PsArray value) {
        alphaState = value;
    }
    
    private PsArray strokeState;
    
    public final PsArray getStrokeState() {
        return strokeState;
    }
    
    public final void setStrokeState(PsArray value) {
        strokeState = value;
    }
    
    private PsArray fillState;
    
    public final PsArray getFillState() {
        return fillState;
    }
    
    public final void setFillState(PsArray value) {
        fillState = value;
    }
    
    private PsArray nonStrokeState;
    
    public final PsArray getNonStrokeState() {
        return nonStrokeState;
    }
    
    public final void setNonStrokeState(PsArray value) {
        nonStrokeState = value;
    }
    
    private PsArray blendState;
    
    public final PsArray getBlendState() {
        return blendState;
    }
    
    public final void setBlendState(PsArray value) {
        blendState = value;
    }
    
    /**
     * Has no setter: it is created in the constructor and given a copy() result in copyState.
     */
    private ObjectPair textSettings;
    
    public final ObjectPair getTextSettings() {
        return textSettings;
    }
    
    private String colorSpace;
    
    public final String getColorSpace() {
        return colorSpace;
    }
    
    public final void setColorSpace(String value) {
        colorSpace = value;
    }
    
    private boolean strokeAdjust;
    
    public final boolean isStrokeAdjust() {
        return strokeAdjust;
    }
    
    public final void setStrokeAdjust(boolean value) {
        strokeAdjust = value;
    }
    
    private boolean overprint;
    
    public final boolean isOverprint() {
        return overprint;
    }
    
    public final void setOverprint(boolean value) {
        overprint = value;
    }
    
    /**
     * Example: translate(10, 5) applies the shift to the CTM and sets currentMatrix to [1 0 0 1 10
     * 5], the translation alone.
     */
    public final void translate(float dx, float dy) {
        ctm.translate(dx, dy);
        currentMatrix = new Matrix2(1, 0, 0, 1, dx, dy);
    }
    
    public final void concatCtm(Matrix2 matrix) {
        ctm.multiply(matrix);
        currentMatrix = matrix.copy();
    }
    
    public final void scale(float sx, float sy) {
        ctm.scale(sx, sy);
        currentMatrix = new Matrix2(sx, 0, 0, sy, 0, 0);
    }
    
    /**
     * currentMatrix starts as identity and receives the same rotation, so it holds just this
     * rotation.
     */
    public final void rotate(float angle) {
        ctm.rotate(angle);
        
        currentMatrix = new Matrix2();
        currentMatrix.rotate(angle);
    }
    
    /**
     * The result is the device's anti-alias flag; no field of this state is read.
     */
    public final boolean isEmbeddedFont() {
        return context.isAntiAlias();
    }
    
    private HashMap<String, String> getReplaceMap() {
        return context.getProperties();
    }
    
    public final boolean isTextKnockout() {
        return textKnockout;
    }
    
    /**
     * Runs every replacement from the device's properties map over the text. It then builds a text
     * element from this state, the device transform and the replaced text, and adds that element
     * to the device.
     */
    public final void applyTextMapping(String text) {
        GraphicsDevice ctx = context;
        String value = replaceTokens(text, this.getReplaceMap());
        ctx.addElement(TextShapeFactory.createText(this, ctx.getTransform(), value));
    }
    
    /**
     * Only the last figure is marked closed; earlier figures keep their flag.
     */
    public final void closePath() {
        PathHelper.getLastFigure(currentPath).setClosed(true);
    }
    
    /**
     * Besides starting a new empty path, this empties clipPath. flushPath and paintGlyphs both
     * call it after submitting a path.
     */
    public final void resetPath() {
        clipTo(RectangleF2.EMPTY.copy());
        currentPath = new StyledPath();
    }
    
    /**
     * The pen is built from the stroke style and CTM before the path is submitted. resetPath runs
     * last, so the submitted object is not reused for later drawing.
     */
    public final void flushPath() {
        currentPath.setPen(createLineStyle());
        submitPath(currentPath);
        resetPath();
    }
    
    private StyledPath createFontPath() {
        return StyledPath.fromPath(context.getClipRegion());
    }
    
    /**
     * The cubic is added as four points, each mapped through the CTM: the current point from
     * clipBox, the two control points and the end point. The untransformed c3 then becomes the new
     * current point.
     */
    public final void curveTo(FloatPoint c1, FloatPoint c2, FloatPoint c3) {
        PathFigure figure = PathHelper.getLastFigure(currentPath);
        Matrix2 matrix = ctm;
        figure.addCubicCurves(new FloatPoint[]{
                                                matrix.transformPoint(getClipBox().copy()), matrix.transformPoint(c1.copy()), matrix.transformPoint(c2.copy()),
                                                matrix.transformPoint(c3.copy())
        });
        clipBoxTo(c3.copy());
    }
    
    /**
     * The new current point is the arc's end, taken before the rectangle is mapped through the
     * CTM. The segment's location and size are then reset from the mapped rectangle.
     */
    public final void drawTransformedPath(RectangleF2 rect, double startAngle, double sweepAngle) {
        ArcSegment seg = new ArcSegment(rect, startAngle, sweepAngle);
        clipBoxTo(seg.getEndPoint());
        rect = ctm.transformRect(rect);
        seg.setBounds(rect.getLocation());
        seg.setBounds(rect.getSize());
        PathHelper.getLastFigure(currentPath).addSegments(seg);
    }
    
    /**
     * Replaces the text path with one built from the device clip region and saves the device
     * state; flushDevice makes the matching restore call.
     */
    public final void resetTextPath() {
        textPath = createFontPath();
        context.save();
    }
    
    public final void drawPath(StyledPath path) {
        context.addPath(path);
    }
    
    /**
     * Gets or creates a segment that starts at the transformed current point, then adds the
     * transformed target point to it. The untransformed target becomes the new current point.
     */
    public final void appendSegment(FloatPoint point) {
        PathHelper.getOrCreateSegment(currentPath, ctm.transformPoint(getClipBox())).getItems().addItem(ctm.transformPoint(point));
        clipBoxTo(point);
    }
    
    /**
     * Moves the current point and opens a new empty figure, so the next segments go into that
     * figure.
     */
    public final void beginClip(FloatPoint point) {
        clipBoxTo(point);
        currentPath.addFigure(new PathFigure());
    }
    
    /**
     * Fills using the given fill mode and a brush of fillColor, with all figures closed first.
     * Unlike flushPath, no pen is set.
     */
    public final void paintGlyphs(int fill) {
        StyledPath path = currentPath;
        path.setFillMode(fill);
        path.setBrush(new Brush3(fillColor));
        PathHelper.closeFigures(path);
        submitPath(path);
        resetPath();
    }
    
    public final void submitPath(StyledPath path) {
        context.addElement((Element2)path);
    }
    
    public final void flushDevice() {
        context.restore();
    }
    
    /**
     * Turns style values into device units. Flatness, dash offset and dash lengths are multiplied
     * by MatrixHelper.getNonZeroScale of the CTM, and line width by the CTM's getScale. The dash
     * style is 0 for an empty pattern and 5 otherwise. Example: dashes {3, 1} with scale 2 become
     * {6, 2}.
     */
    public final Pen2 createLineStyle() {
        StrokeStyle textState = this.textState;
        Matrix2 matrix = ctm;
        float scale = MatrixHelper.getNonZeroScale(matrix);
        Pen2 pen = new Pen2(new Brush3(fillColor));
        pen.setLineJoin(textState.getLineJoin());
        pen.setStartCap(textState.getLineCap());
        pen.setEndCap(textState.getLineCap());
        pen.setFlatness(textState.getFlatness() * scale);
        pen.setWidth(textState.getLineWidth() * matrix.getScale());
        float[] dashPattern = textState.getDashPattern().getDashes();
        pen.setDashStyle(dashPattern.length == 0 ? 0 : 5);
        pen.setDashOffset(textState.getDashPattern().getOffset() * scale);
        if (dashPattern.length > 0) {
            // At scale 1 the style's own array is handed to the pen unchanged.
            if (scale != 1.0f) {
                // copy so the state's own pattern is not scaled in place
                dashPattern = dashPattern.clone();
                for (int i = 0; i < dashPattern.length; i++) {
                    dashPattern[i] = dashPattern[i] * scale;
                }                
            }
            pen.setDashPattern(dashPattern);
        }
        return pen;
    }
    
    /**
     * False in a new state; it changes only through cloneWithFlag, and copyState carries it over.
     */
    private boolean textKnockout;
    
    /**
     * The copy gets the flag as its textKnockout, while this state keeps its own value.
     */
    public final GraphicsState cloneWithFlag(boolean flag) {
        GraphicsState other = copyState();
        other.textKnockout = flag;
        return other;
    }
    
    /**
     * Each call makes a separate opaque instance, so the six states set up in the constructor do
     * not share one object.
     */
    private static PsArray createOpaqueState() {
        PsArray result = new PsArray();
        result.setOpaque(true);
        return result;
    }
    
    /**
     * A null or empty map returns the source as is. Otherwise each entry is applied to the running
     * result in the map's iteration order, which HashMap does not specify. Text inserted by one
     * entry can therefore be replaced by a later entry.
     */
    private static String replaceTokens(String source, HashMap<String, String> tokens) {
        if (tokens == null || tokens.isEmpty())
            return source;
        
        String result = source;
        for (Map.Entry<String, String> entry : tokens.entrySet()) {
            result = StringFormatter.replace(result, entry.getKey(), entry.getValue());
        }
        
        return result;
    }
    
    /**
     * Used only by copyState, which then sets each field; no defaults are built here.
     */
    private GraphicsState() {
    }
    
    /**
     * Starts with an identity CTM, black fill, a font named Helvetica-Regular, the DeviceGray
     * color space, a new stroke style and opaque PsArray states. The context must not be null,
     * since its clip region is read here for textPath.
     */
    public GraphicsState(GraphicsDevice context) {
        this.context = context;
        currentPath = new StyledPath();
        textPath = createFontPath();
        setCtm(new Matrix2());
        textState = new StrokeStyle();
        font = new Type1Font("Helvetica-Regular");
        fillColor = new Color2(0, 0, 0);
        softMask = createOpaqueState();
        alphaState = createOpaqueState();
        strokeState = createOpaqueState();
        fillState = createOpaqueState();
        nonStrokeState = createOpaqueState();
        blendState = createOpaqueState();
        textSettings = new ObjectPair();
        colorSpace = "DeviceGray";
    }
    
    /**
     * Device, CTM, stroke style, font, both paths and text settings get their own copy() results,
     * and clipPath and clipBox are copied into the new instance's own objects. stateStack,
     * fillColor, colorSpace and the six PsArray states stay the same references. A null CTM
     * becomes identity and a null style, font or path stays null, but textSettings must not be
     * null.
     */
    public final GraphicsState copyState() {
        GraphicsState result = new GraphicsState();
        result.context = context.copy();
        result.textKnockout = textKnockout;
        result.stateStack = stateStack;
        result.setCtm(ctm != null ? ctm.copy() : new Matrix2());
        result.textState = textState != null ? textState.copy() : null;
        result.font = TypeHelper.castAs(font != null ? font.copy() : null, Type1Font.class);
        result.clipTo(clipPath);
        result.currentPath = currentPath != null ? currentPath.copy() : null;
        result.textPath = textPath != null ? textPath.copy() : null;
        result.clipBoxTo(getClipBox());
        result.fillColor = fillColor;
        result.softMask = softMask;
        result.alphaState = alphaState;
        result.strokeState = strokeState;
        result.fillState = fillState;
        result.nonStrokeState = nonStrokeState;
        result.blendState = blendState;
        result.textSettings = textSettings.copy();
        result.colorSpace = colorSpace;
        result.strokeAdjust = strokeAdjust;
        result.overprint = overprint;
        return result;
    }

    /**
     * Delegates to copyState, so this clone still shares every member that copyState shares.
     */
    @Override
    public Object deepClone() {
        return copyState();
    }
}
