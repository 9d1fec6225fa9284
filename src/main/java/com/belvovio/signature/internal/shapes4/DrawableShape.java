/*
 * Holds the position, size, rotation, style settings and child list of one drawable shape, and
 * paints it onto a RenderingContext. Painting dispatches on the kind, and for kind 30 on the sub
 * type, to static painters in ShapePainters. Before painting, a render rectangle is worked out
 * from the plain bounds, the fill weight, the rotation and, for some kinds, measurements from
 * ShapeRenderHelper2; a parallel switch works out a padded rectangle. Both rectangles are cached
 * behind one shared boundsValid flag, so the one asked for first decides what gets computed. Kind
 * 0 acts as a group that paints its children in turn, turning chart children into an image first,
 * and commit draws into the frame set through setFrame once the render bounds are non-empty.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.imaging.rendering.shapes.drawing.core.io.ByteStream;
import com.belvovio.signature.internal.imaging.rendering.shapes.drawing.core.StringUtil;
import com.belvovio.signature.internal.drawing.model.Font2;
import com.belvovio.signature.internal.imaging.rendering.shapes.drawing.core.primitives.graphics.GraphicsState;
import com.belvovio.signature.internal.drawing.model.ImageLoader;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.drawing.model.RectangleF2;
import java.util.ArrayList;
import java.util.List;

/**
 * ShapePainters and ShapeRenderHelper2 are handed this object itself rather than separate values,
 * so the state below is what they work from.
 */
class DrawableShape implements FrameControl
{
    /**
     * Context given at construction; the one-argument constructor leaves it null, and draw uses
     * its own parameter of the same name rather than this field.
     */
    private RenderContext3 context;

    /**
     * Selects the painter in draw and the branch in both bounds methods; only the constructor sets
     * it, as there is no setter. A value with no case paints nothing and keeps the plain bounds.
     */
    private int kind;
    private float width;
    private float height;
    private float x;
    private float y;
    /**
     * Degrees as kept by setRotation; several bounds branches treat 0 and 180 as unrotated and
     * send every other angle through a rotated measurement.
     */
    private int rotation = 0;
    /**
     * Replaced in the constructor by an object that holds a reference to this shape; no method
     * here reassigns it afterwards.
     */
    private FillSettings2 lineFormat = null;
    /**
     * Created in the constructor around this shape; its getWeight widens many of the bounds
     * branches, and its isNone decides whether applyPadding widens anything at all.
     */
    private ShapeStyle2 fillFormat = null;
    private Font2 fillMode = ShapeRenderHelper2.defaultFont;
    private Color color = Color.getBlack();
    private int lineWidth = 7;
    private int lineJoin = 9;
    private int stateFlags = 0;
    private int blendMode = 2;
    private boolean visible = true;
    private float marginLeft = 0f;
    private float marginTop = 0f;
    private float marginRight = 0f;
    private float marginBottom = 0f;
    private LabelOptions reference = null;
    private Label label = null;
    /**
     * Within draw, read only by the kind 30 default branch, which paints through drawKind9 when
     * the geometry has at least one segment.
     */
    private Geometry geometry;
    private DoubleQuad effect = null;
    private String text = "";
    private ArrayList items = new ArrayList();
    private PointF2 transformMatrix = PointF2.empty();
    private int index = 0;
    private List anchors = new ArrayList();
    private List points = new ArrayList();
    private String name = "";
    private int counter = 0;
    private boolean locked;
    private boolean enabled;
    private RectangleF2 baseBounds = new RectangleF2(0f, 0f, 0f, 0f);
    private int insetLeft;
    private int insetTop;
    private int insetRight;
    /**
     * Starts null; computeRenderBounds fills it, and afterwards syncPosition moves it in place.
     */
    private RectangleF2 renderBounds;
    /**
     * Guards both the render and the padded rectangle; it is false only until the first bounds
     * computation of either kind.
     */
    private boolean boundsValid = false;
    /**
     * Read together with drawMode by the rotated branch of sub type 13, in both bounds methods, to
     * size rotated text.
     */
    PointList textLayout = null;
    /**
     * Second selector, consulted only when kind is 30, except in hasDrawableSize, where 20 and 32
     * are exempt whatever the kind.
     */
    private int subType;
    private int arrowStart;
    private int arrowEnd;
    private int textOrientation;
    private int textAnchor;
    private float scaleX;
    private float scaleY;
    /**
     * Target that commit draws into; it stays null until setFrame is called.
     */
    private RenderingContext graphics;
    /**
     * Exposed as the active flag; when true, kinds 2 and 8 keep their unrotated bounds, and draw
     * copies it onto chart children.
     */
    private boolean autoSized = false;
    private boolean animated = false;

    /**
     * Passed with textLayout to rotateTextBounds in both bounds methods.
     */
    int drawMode = 1;

    LabelOptions getReference() { return this.reference; }
    void setReference(LabelOptions value) { this.reference = value; }

    Label getLabel() { return this.label; }
    void setLabel(Label value) { this.label = value; }

    Geometry getGeometry() { return this.geometry; }
    void setGeometry(Geometry value) { this.geometry = value; }

    DoubleQuad getEffect() { return this.effect; }
    void setEffect(DoubleQuad value) { this.effect = value; }

    /**
     * Field initializers, including those declared further down, have already run when this body
     * stores context and kind and then builds the two style objects around this shape.
     */
    public DrawableShape(RenderContext3 context, int kind)
    {
        this.context = context;
        this.kind = kind;
        this.lineFormat = new FillSettings2(this);
        this.fillFormat = new ShapeStyle2(this);
    }

    public DrawableShape(int kind)
    {
        this(null, kind);
    }

    /**
     * Child shapes painted in list order by the kind 0 branch of draw; every entry must be a
     * DrawableShape, because the loop casts each one.
     */
    ArrayList children = new ArrayList();
    DrawableShape parent;
    boolean isClipped = false;
    /**
     * When true on a child, the kind 0 loop paints that child's chart as an image instead of
     * calling the child's draw; the draw parameter of the same name is a separate value.
     */
    boolean hasChart = false;
    boolean isCached = false;
    /**
     * Must be set whenever hasChart is true, because the kind 0 loop uses it without a null check.
     */
    Chart chart = null;
    /**
     * Supplies the rotation and flips for the kind 0 transform and the values behind getLeft,
     * getTop and the two clip methods, all of which call it without a null check.
     */
    Shape shape = null;
    PointF2 firstPoint = PointF2.empty();
    PointF2 secondPoint = PointF2.empty();

    /**
     * Makes sure the render bounds exist, optionally realigns the position against them, then
     * dispatches on kind. The parameter hasChart hides the field of the same name: commit passes
     * true, while the kind 0 loop passes false for its children, so nested children are never
     * moved by syncPosition.
     */
    public void draw(RenderingContext context, boolean hasChart) throws Exception {
        // Fills the render bounds if they are still missing, so every painter below receives a
        // shape whose render rectangle already exists.
        if (!boundsValid) {
            computeRenderBounds();
        }

        // Only on the caller's request; the example in syncPosition shows how far the position
        // then moves.
        if (hasChart) {
            syncPosition();
        }

        switch (getKind()) {
            // Kind 0 paints a group: a single transform is applied for the whole group when the
            // shape is rotated above zero or flipped either way, and every child is then drawn
            // under it.
            case 0:
                if (shape.getRotation() > 0.0 || shape.isFlippedHorizontally() || shape.isFlippedVertically()) {
                    context.transform(ShapePainters.createTransform(this));
                }
                // Children are drawn in list order, so later entries paint over earlier ones.
                for (int i = 0; i < children.size(); i++) {
                    // The GraphicsState read before each child is passed back to addEntry once
                    // that child is drawn, one pair of calls per child.
                    GraphicsState s = context.getEntry();
                    DrawableShape child = (DrawableShape) children.get(i);
                    if (child.hasChart) {
                        // The group's own active and animated flags are copied onto the chart on
                        // every draw, so the chart follows the group rather than the child that
                        // holds it.
                        Chart chart = child.chart;
                        chart.active = isActive();
                        chart.animated = isAnimated();
                        // the chart is rendered to an image in memory and then drawn into the child's bounds
                        ByteStream stream = new ByteStream();
                        try {
                            final int v = 2;
                            chart.save(stream, v);
                            // An empty stream means nothing was saved, so no image is loaded or
                            // drawn.
                            if (stream.getLength() > 0l) {
                                ImageLoader sourceMap = ImageLoader.fromStream(stream);
                                try {
                                    // A zero-width or zero-height image is skipped; otherwise the
                                    // whole image, from 0,0 to its pixel size, is scaled into the
                                    // child's plain bounds, not its render bounds. Example: a 300
                                    // by 200 image drawn into bounds 150 by 100 appears at half
                                    // size.
                                    if (sourceMap.getWidth() > 0 && sourceMap.getHeight() > 0) {
                                        RectangleF2 chartBounds = new RectangleF2(0, 0, sourceMap.getWidth(), sourceMap.getHeight());
                                        context.drawImage(sourceMap, child.getBounds(), chartBounds, 2);
                                    }
                                }
                                finally {
                                    // The two finally blocks release the image and then the stream
                                    // even when drawing throws, inner before outer.
                                    if (sourceMap != null) {
                                        sourceMap.dispose();
                                    }
                                }
                            }
                        }
                        finally {
                            if (stream != null) {
                                stream.close();
                            }
                        }
                    } else {
                        // Other children recurse with false, so their positions are not shifted by
                        // syncPosition.
                        child.draw(context, false);
                    }

                    context.addEntry(s);
                }
                break;

            // Kinds 1 to 25 each map to one painter; kinds with no case, such as 4 or 10, leave
            // the switch and paint nothing.
            case 1:
                ShapePainters.drawKind1(context, this);
                break;
            case 2:
                ShapePainters.drawKind2(context, this);
                break;
            case 3:
                ShapePainters.drawKind3(context, this);
                break;

            case 6:
                ShapePainters.drawKind6(context, this);
                break;
            case 7:
                ShapePainters.drawKind7(context, this);
                break;
            case 8:
                ShapePainters.drawKind8(context, this);
                break;
            case 9:
                ShapePainters.drawKind9(context, this);
                break;
            case 11:
                ShapePainters.drawKind11(context, this);
                break;
            case 12:
                ShapePainters.drawKind12(context, this);
                break;

            case 14:
                ShapePainters.drawKind14(context, this);
                break;

            case 16:
                ShapePainters.drawKind16(context, this);
                break;
            case 17:
                ShapePainters.drawKind17(context, this);
                break;

            case 18:
                ShapePainters.drawKind18(context, this);
                break;
            case 19:
                ShapePainters.drawKind19(context, this);
                break;
            case 20:
                ShapePainters.drawKind20(context, this);
                break;

            case 24:
                ShapePainters.drawKind24(context, this);
                break;
            case 25:
                ShapePainters.drawKind25(context, this);
                break;
            // Kind 30 dispatches again on the sub type. Most sub types have a painter of the same
            // number, but 0 reuses drawKind9, 20 and 32 reuse drawKind1, 202 reuses drawKind6, and
            // 172 shares drawPath136.
            case 30:
                switch (getSubType())
                {
                    case 0:
                        ShapePainters.drawKind9(context, this);
                        break;
                    case 1:
                        ShapePainters.drawPath1(context, this);
                        break;
                    case 2:
                        ShapePainters.drawPath2(context, this);
                        break;
                    case 3:
                        ShapePainters.drawPath3(context, this);
                        break;
                    case 4:
                        ShapePainters.drawPath4(context, this);
                        break;
                    case 5:
                        ShapePainters.drawPath5(context, this);
                        break;
                    case 6:
                        ShapePainters.drawPath6(context, this);
                        break;
                    case 7:
                        ShapePainters.drawPath7(context, this);
                        break;
                    case 8:
                        ShapePainters.drawPath8(context, this);
                        break;
                    case 9:
                        ShapePainters.drawPath9(context, this);
                        break;
                    case 10:
                        ShapePainters.drawPath10(context, this);
                        break;
                    case 11:
                        ShapePainters.drawPath11(context, this);
                        break;
                    case 12:
                        ShapePainters.drawPath12(context, this);
                        break;

                    case 13:
                        ShapePainters.drawPath13(context, this);
                        break;
                    case 15:
                        ShapePainters.drawPath15(context, this);
                        break;
                    case 16:
                        ShapePainters.drawPath16(context, this);
                        break;

                    case 19:
                        ShapePainters.drawPath19(context, this);
                        break;
                    case 20:
                        ShapePainters.drawKind1(context, this);
                        break;
                    case 21:
                        ShapePainters.drawPath21(context, this);
                        break;
                    case 22:
                        ShapePainters.drawPath22(context, this);
                        break;
                    case 23:
                        ShapePainters.drawPath23(context, this);
                        break;
                    case 32:
                        ShapePainters.drawKind1(context, this);
                        break;
                    case 33:
                        ShapePainters.drawPath33(context, this);
                        break;
                    case 34:
                        ShapePainters.drawPath34(context, this);
                        break;
                    case 35:
                        ShapePainters.drawPath35(context, this);
                        break;
                    case 36:
                        ShapePainters.drawPath36(context, this);
                        break;
                    case 37:
                        ShapePainters.drawPath37(context, this);
                        break;
                    case 38:
                        ShapePainters.drawPath38(context, this);
                        break;
                    case 39:
                        ShapePainters.drawPath39(context, this);
                        break;
                    case 40:
                        ShapePainters.drawPath40(context, this);
                        break;
                    case 41:
                        ShapePainters.drawPath41(context, this);
                        break;
                    case 42:
                        ShapePainters.drawPath42(context, this);
                        break;
                    case 43:
                        ShapePainters.drawPath43(context, this);
                        break;
                    case 44:
                        ShapePainters.drawPath44(context, this);
                        break;
                    case 45:
                        ShapePainters.drawPath45(context, this);
                        break;
                    case 46:
                        ShapePainters.drawPath46(context, this);
                        break;
                    case 47:
                        ShapePainters.drawPath47(context, this);
                        break;
                    case 48:
                        ShapePainters.drawPath48(context, this);
                        break;
                    case 49:
                        ShapePainters.drawPath49(context, this);
                        break;
                    case 50:
                        ShapePainters.drawPath50(context, this);
                        break;
                    case 51:
                        ShapePainters.drawPath51(context, this);
                        break;
                    case 52:
                        ShapePainters.drawPath52(context, this);
                        break;
                    case 53:
                        ShapePainters.drawPath53(context, this);
                        break;
                    case 54:
                        ShapePainters.drawPath54(context, this);
                        break;
                    case 55:
                        ShapePainters.drawPath55(context, this);
                        break;
                    case 56:
                        ShapePainters.drawPath56(context, this);
                        break;
                    case 57:
                        ShapePainters.drawPath57(context, this);
                        break;
                    case 58:
                        ShapePainters.drawPath58(context, this);
                        break;
                    case 59:
                        ShapePainters.drawPath59(context, this);
                        break;
                    case 60:
                        ShapePainters.drawPath60(context, this);
                        break;
                    case 61:
                        ShapePainters.drawPath61(context, this);
                        break;
                    case 62:
                        ShapePainters.drawPath62(context, this);
                        break;
                    case 63:
                        ShapePainters.drawPath63(context, this);
                        break;
                    case 64:
                        ShapePainters.drawPath64(context, this);
                        break;
                    case 65:
                        ShapePainters.drawPath65(context, this);
                        break;

                    case 66:
                        ShapePainters.drawPath66(context, this);
                        break;
                    case 67:
                        ShapePainters.drawPath67(context, this);
                        break;
                    case 68:
                        ShapePainters.drawPath68(context, this);
                        break;
                    case 69:
                        ShapePainters.drawPath69(context, this);
                        break;
                    case 70:
                        ShapePainters.drawPath70(context, this);
                        break;
                    case 71:
                        ShapePainters.drawPath71(context, this);
                        break;
                    case 72:
                        ShapePainters.drawPath72(context, this);
                        break;
                    case 73:
                        ShapePainters.drawPath73(context, this);
                        break;
                    case 74:
                        ShapePainters.drawPath74(context, this);
                        break;

                    case 76:
                        ShapePainters.drawPath76(context, this);
                        break;
                    case 77:
                        ShapePainters.drawPath77(context, this);
                        break;
                    case 78:
                        ShapePainters.drawPath78(context, this);
                        break;
                    case 79:
                        ShapePainters.drawPath79(context, this);
                        break;
                    case 80:
                        ShapePainters.drawPath80(context, this);
                        break;
                    case 81:
                        ShapePainters.drawPath81(context, this);
                        break;
                    case 82:
                        ShapePainters.drawPath82(context, this);
                        break;
                    case 83:
                        ShapePainters.drawPath83(context, this);
                        break;
                    case 84:
                        ShapePainters.drawPath84(context, this);
                        break;
                    case 85:
                        ShapePainters.drawPath85(context, this);
                        break;
                    case 86:
                        ShapePainters.drawPath86(context, this);
                        break;
                    case 87:
                        ShapePainters.drawPath87(context, this);
                        break;
                    case 88:
                        ShapePainters.drawPath88(context, this);
                        break;
                    case 89:
                        ShapePainters.drawPath89(context, this);
                        break;
                    case 90:
                        ShapePainters.drawPath90(context, this);
                        break;
                    case 91:
                        ShapePainters.drawPath91(context, this);
                        break;
                    case 92:
                        ShapePainters.drawPath92(context, this);
                        break;
                    case 93:
                        ShapePainters.drawPath93(context, this);
                        break;
                    case 94:
                        ShapePainters.drawPath94(context, this);
                        break;
                    case 95:
                        ShapePainters.drawPath95(context, this);
                        break;
                    case 96:
                        ShapePainters.drawPath96(context, this);
                        break;
                    case 97:
                        ShapePainters.drawPath97(context, this);
                        break;
                    case 98:
                        ShapePainters.drawPath98(context, this);
                        break;
                    case 99:
                        ShapePainters.drawPath99(context, this);
                        break;

                    case 101:
                        ShapePainters.drawPath101(context, this);
                        break;
                    case 102:
                        ShapePainters.drawPath102(context, this);
                        break;
                    case 103:
                        ShapePainters.drawPath103(context, this);
                        break;
                    case 104:
                        ShapePainters.drawPath104(context, this);
                        break;
                    case 105:
                        ShapePainters.drawPath105(context, this);
                        break;
                    case 106:
                        ShapePainters.drawPath106(context, this);
                        break;
                    case 107:
                        ShapePainters.drawPath107(context, this);
                        break;
                    case 108:
                        ShapePainters.drawPath108(context, this);
                        break;
                    case 109:
                        ShapePainters.drawPath109(context, this);
                        break;

                    case 110:
                        ShapePainters.drawPath110(context, this);
                        break;
                    case 111:
                        ShapePainters.drawPath111(context, this);
                        break;
                    case 112:
                        ShapePainters.drawPath112(context, this);
                        break;

                    case 113:
                        ShapePainters.drawPath113(context, this);
                        break;
                    case 114:
                        ShapePainters.drawPath114(context, this);
                        break;
                    case 115:
                        ShapePainters.drawPath115(context, this);
                        break;
                    case 116:
                        ShapePainters.drawPath116(context, this);
                        break;
                    case 117:
                        ShapePainters.drawPath117(context, this);
                        break;
                    case 118:
                        ShapePainters.drawPath118(context, this);
                        break;
                    case 119:
                        ShapePainters.drawPath119(context, this);
                        break;
                    case 120:
                        ShapePainters.drawPath120(context, this);
                        break;
                    case 121:
                        ShapePainters.drawPath121(context, this);
                        break;
                    case 122:
                        ShapePainters.drawPath122(context, this);
                        break;
                    case 123:
                        ShapePainters.drawPath123(context, this);
                        break;
                    case 124:
                        ShapePainters.drawPath124(context, this);
                        break;
                    case 125:
                        ShapePainters.drawPath125(context, this);
                        break;
                    case 126:
                        ShapePainters.drawPath126(context, this);
                        break;
                    case 127:
                        ShapePainters.drawPath127(context, this);
                        break;
                    case 128:
                        ShapePainters.drawPath128(context, this);
                        break;

                    case 130:
                        ShapePainters.drawPath130(context, this);
                        break;
                    case 131:
                        ShapePainters.drawPath131(context, this);
                        break;
                    case 132:
                        ShapePainters.drawPath132(context, this);
                        break;
                    case 133:
                        ShapePainters.drawPath133(context, this);
                        break;
                    case 134:
                        ShapePainters.drawPath134(context, this);
                        break;
                    case 135:
                        ShapePainters.drawPath135(context, this);
                        break;
                    case 136:
                    case 172:
                        ShapePainters.drawPath136(context, this);
                        break;

                    case 176:
                        ShapePainters.drawPath176(context, this);
                        break;
                    case 177:
                        ShapePainters.drawPath177(context, this);
                        break;
                    case 178:
                        ShapePainters.drawPath178(context, this);
                        break;
                    case 179:
                        ShapePainters.drawPath179(context, this);
                        break;
                    case 180:
                        ShapePainters.drawPath180(context, this);
                        break;
                    case 181:
                        ShapePainters.drawPath181(context, this);
                        break;

                    case 182:
                        ShapePainters.drawPath182(context, this);
                        break;

                    case 183:
                        ShapePainters.drawPath183(context, this);
                        break;
                    case 184:
                        ShapePainters.drawPath184(context, this);
                        break;
                    case 185:
                        ShapePainters.drawPath185(context, this);
                        break;

                    case 186:
                        ShapePainters.drawPath186(context, this);
                        break;

                    case 187:
                        ShapePainters.drawPath187(context, this);
                        break;
                    case 188:
                        ShapePainters.drawPath188(context, this);
                        break;

                    case 202:
                        ShapePainters.drawKind6(context, this);
                        break;

                    // Sub types without a case, such as 14 or 75, paint through the generic
                    // drawKind9 only when a geometry with at least one segment exists, and
                    // otherwise paint nothing. The null test comes first, so getSegments is never
                    // called on a missing geometry.
                    default:
                        if (this.getGeometry() != null && this.getGeometry().getSegments().size() > 0)
                        {
                            ShapePainters.drawKind9(context, this);
                        }
                        break;
                }
                break;
        }
    }

    public int getKind()
    {
        return this.kind;
    }

    public float getWidth()
    {
        return this.width;
    }

    public void setWidth(float value)
    {
        this.width = value;
    }

    public float getHeight()
    {
        return this.height;
    }

    public void setHeight(float value)
    {
        this.height = value;
    }

    public float getX()
    {
        return this.x;
    }

    public void setX(float value)
    {
        this.x = value;
    }

    public float getY()
    {
        return this.y;
    }

    public void setY(float value)
    {
        this.y = value;
    }

    public int getRotation()
    {
        return this.rotation;
    }

    // normalizes the angle into the 0..360 range
    public void setRotation(int value)
    {
        // Java's remainder keeps the sign of the left operand, which is why negatives are added to
        // 360. Worked values: -90 gives 270, 450 gives 90 and 720 gives 0, while both 360 and -360
        // end as 360, because the remainder of -360 is 0 and 360 itself is not above 360.
        if (value < 0)
            this.rotation = 360 + value % 360;
        else if (value > 360)
            this.rotation = value % 360;
        else
            this.rotation = value;
    }

    /**
     * True in the bands 45 to 134 and 225 to 314, where the angle is nearer a quarter or
     * three-quarter turn than upright or upside down. Example: 100 gives true, while 135 and 320
     * give false.
     */
    boolean isRotatedVertically() {
        int rot = getRotation();
        if ((rot >= 45 && rot < 135) || (rot >= 225 && rot < 315)) {
            return true;
        }
        return false;
    }

    /**
     * Builds a new rectangle on each call, so the inflate and setY calls in the bounds methods
     * never write back into x, y, width or height.
     */
    public RectangleF2 getBounds()
    {
        return new RectangleF2(this.x, this.y, this.width, this.height);
    }

    public FillSettings2 getLineFormat()
    {
        return this.lineFormat;
    }

    public ShapeStyle2 getFillFormat()
    {
        return this.fillFormat;
    }

    public Font2 getFillMode()
    {
        return this.fillMode;
    }

    public void setFillMode(Font2 value)
    {
        this.fillMode = value;
    }

    public Color getColor()
    {
        return this.color;
    }

    public void setColor(Color value)
    {
        this.color = value;
    }

    public int getLineWidth()
    {
        return this.lineWidth;
    }

    public void setLineWidth(int value)
    {
        this.lineWidth = value;
    }

    public int getLineJoin()
    {
        return this.lineJoin;
    }

    public void setLineJoin(int value)
    {
        this.lineJoin = value;
    }

    public int getStateFlags()
    {
        return this.stateFlags;
    }

    public int getBlendMode()
    {
        return this.blendMode;
    }

    public void setBlendMode(int value)
    {
        this.blendMode = value;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    public void setVisible(boolean value)
    {
        this.visible = value;
    }

    public String getText()
    {
        return this.text;
    }

    public void setText(String value)
    {
        this.text = value;
    }

    /**
     * Returns the list held by this shape, so callers add to and remove from it directly.
     */
    public ArrayList getItems()
    {
        return this.items;
    }

    public int getIndex()
    {
        return this.index;
    }

    public void setIndex(int value)
    {
        this.index = value;
    }

    /**
     * Returns the list held by this shape, so changes made through it affect this shape.
     */
    public List getAnchors()
    {
        return this.anchors;
    }

    public int getCounter()
    {
        return this.counter;
    }

    public List getPoints()
    {
        return this.points;
    }

    /**
     * Replaces the list reference, so getPoints afterwards hands out the caller's own list.
     */
    public void setPoints(List value)
    {
        this.points = value;
    }

    public String getName()
    {
        return this.name;
    }

    public void setName(String value)
    {
        this.name = value;
    }

    public int getInsetLeft()
    {
        return this.insetLeft;
    }

    public void setInsetLeft(int value)
    {
        this.insetLeft = value;
    }

    public int getInsetTop()
    {
        return this.insetTop;
    }

    public void setInsetTop(int value)
    {
        this.insetTop = value;
    }

    public int getInsetRight()
    {
        return this.insetRight;
    }

    public void setInsetRight(int value)
    {
        this.insetRight = value;
    }

    public boolean isLocked()
    {
        return this.locked;
    }

    public void setLocked(boolean value)
    {
        this.locked = value;
    }

    public boolean isEnabled()
    {
        return this.enabled;
    }

    public void setEnabled(boolean value)
    {
        this.enabled = value;
    }

    /**
     * Fills renderBounds lazily on first use. Once boundsValid is set, here or by
     * computePaddedBounds, the cached rectangle itself is returned, so a caller that mutates it,
     * as syncPosition does, changes the cache.
     */
    RectangleF2 getRenderBounds() {
        if (!this.boundsValid) {
            computeRenderBounds();
        }
        return this.renderBounds;
    }

    /**
     * Starts from a fresh copy of the plain bounds and replaces it per kind by widening it for the
     * fill weight, turning it for rotation or asking ShapeRenderHelper2 to measure. A kind with no
     * case keeps the plain bounds unchanged.
     */
    private void computeRenderBounds()
    {
        this.renderBounds = getBounds();

        switch (getKind())
        {
            case 0:
                // Example: bounds at 10,20 sized 100 by 50 with weight 4 become 104 by 54, and
                // applyPadding then inflates by 2 on each axis because the weight is above 1.
                this.renderBounds = new RectangleF2(getBounds().getX(), getBounds().getY(),
                        getBounds().getWidth() + this.fillFormat.getWeight(), getBounds().getHeight() + this.fillFormat.getWeight());
                this.renderBounds = applyPadding(this.renderBounds);
                break;
            case 1:
                // The measured size comes from measureKind1Bounds; Y then gains 0.001 at 0 and 270
                // degrees and loses 0.001 at 90 and 180, and any other angle keeps the measured Y.
                this.renderBounds = ShapeRenderHelper2.measureKind1Bounds(this);
                if (this.rotation == 0 || this.rotation == 270)
                {
                    this.renderBounds.setY(this.renderBounds.getY() + 0.001f);
                }
                else if (this.rotation == 180 || this.rotation == 90)
                {
                    this.renderBounds.setY(this.renderBounds.getY() - 0.001f);
                }
                break;
            case 2:
                this.renderBounds = new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth(), getBounds().getHeight());
                // An angle other than 0 and 180 swaps in rotateBounds unless the shape is active,
                // so an active shape keeps its unrotated size before applyPadding widens it.
                if (getRotation() != 0 && getRotation() != 180 && !isActive())
                {
                    this.renderBounds = ShapeRenderHelper2.rotateBounds(getBounds(), getRotation());
                }
                this.renderBounds = applyPadding(this.renderBounds);
                break;
            // These kinds keep the plain rectangle and only widen it through applyPadding; with no
            // fill, the rectangle from getBounds is kept as it is.
            case 3:
            case 6:
            case 11:
            case 12:
                this.renderBounds = applyPadding(this.renderBounds);
                break;

            // Adds the weight to width and height and then a fixed 0.5 on each axis. Example:
            // weight 2 on a 40 by 30 shape gives 42 by 32 before the inflate.
            case 7:
            case 18:
            case 20:
                this.renderBounds = new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth() + this.fillFormat.getWeight(),
                        getBounds().getHeight() + this.fillFormat.getWeight());
                this.renderBounds.inflate(0.5f, 0.5f);
                break;
            // Same rotation rule as kind 2, but the widening is always half the weight, with no
            // isNone check and no full-weight case for thin fills.
            case 8:
                this.renderBounds = new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth(), getBounds().getHeight());
                if (getRotation() != 0 && getRotation() != 180 && !isActive())
                {
                    this.renderBounds = ShapeRenderHelper2.rotateBounds(getBounds(), getRotation());
                }
                this.renderBounds.inflate(this.fillFormat.getWeight() / 2, this.fillFormat.getWeight() / 2);
                break;

            case 19:
                // leaves vertical room for the text when there is any
                float offset = 0.0f;
                if (!StringUtil.isNullOrEmpty(getText()))
                {
                    offset = 12.0f;
                }
                this.renderBounds =
                        new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth() + this.fillFormat.getWeight(),
                                getBounds().getHeight() + this.fillFormat.getWeight());
                this.renderBounds.inflate(0.5f, 0.5f);
                // Moving Y up by half the offset while growing the height by the same amount keeps
                // the edge at y + height fixed: with text, Y falls by 6 and the height rises by 6,
                // so only the top edge moves.
                this.renderBounds.setY(this.renderBounds.getY() - offset / 2);
                this.renderBounds.setHeight(this.renderBounds.getHeight() + offset / 2);
                break;

            // Handled exactly like kinds 3, 6, 11 and 12.
            case 24:
                this.renderBounds = applyPadding(this.renderBounds);
                break;
            case 25:
                // Kind 25 passes false here and true in computePaddedBounds, which is the only
                // difference between the two measurements for this kind.
                this.renderBounds = ShapeRenderHelper2.measureKind25Bounds(this, false);
                break;
            case 30:
                switch (getSubType())
                {
                    // Sub type 32 is sized like kind 1, but without the 0.001 adjustment of Y.
                    case 32:
                        this.renderBounds = ShapeRenderHelper2.measureKind1Bounds(this);
                        break;
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                        // Any angle above 0 other than 180 measures along the rotated path; 0 and
                        // 180 use the dedicated measurement for sub types 33 to 36.
                        if (getRotation() > 0 && getRotation() != 180)
                        {
                            this.renderBounds = ShapeRenderHelper2.measureRotatedPathBounds(this);
                        }
                        else
                        {
                            this.renderBounds = ShapeRenderHelper2.measurePath33Bounds(this);
                        }
                        break;
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                        // Same rule as the group above, with measurePath37Bounds for the unrotated
                        // case.
                        if (getRotation() > 0 && getRotation() != 180)
                        {
                            this.renderBounds = ShapeRenderHelper2.measureRotatedPathBounds(this);
                        }
                        else
                        {
                            this.renderBounds = ShapeRenderHelper2.measurePath37Bounds(this);
                        }
                        break;

                    // Passes false, whereas the padded computation passes true for the same sub
                    // types.
                    case 61:
                    case 62:
                    case 63:
                        this.renderBounds = ShapeRenderHelper2.measurePath61Bounds(this, false);
                        break;

                    // Adds the weight to width and height without any inflate, so only the edges
                    // at x + width and y + height move.
                    case 66:
                    case 67:
                    case 68:
                        this.renderBounds =
                                new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth() + this.fillFormat.getWeight(),
                                        getBounds().getHeight() + this.fillFormat.getWeight());
                        break;

                    // Rotated angles use rotateBounds, with no active check as in kinds 2 and 8,
                    // and no weight is added in either case.
                    case 136:
                        this.renderBounds = new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth(), getBounds().getHeight());
                        if (getRotation() > 0 && getRotation() != 180)
                        {
                            this.renderBounds = ShapeRenderHelper2.rotateBounds(getBounds(), getRotation());
                        }
                        break;

                    case 180:
                        this.renderBounds = ShapeRenderHelper2.measurePath180Bounds(this);
                        break;

                    // When rotated, the rotated rectangle is used without widening; otherwise it
                    // is inflated by the full weight, not half of it as in most other branches.
                    case 87:
                        this.renderBounds = new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth(), getBounds().getHeight());
                        if (getRotation() > 0 && getRotation() != 180)
                        {
                            this.renderBounds = ShapeRenderHelper2.rotateBounds(getBounds(), getRotation());
                        }
                        else
                        {
                            this.renderBounds.inflate(this.fillFormat.getWeight(), this.fillFormat.getWeight());
                        }
                        break;

                    // Rotated text is measured through rotateTextBounds with textLayout and
                    // drawMode, and the result, rotated or not, is then inflated by half the
                    // weight.
                    case 13:
                        this.renderBounds = new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth(), getBounds().getHeight());
                        if (getRotation() > 0 && getRotation() != 180)
                        {
                            this.renderBounds = ShapeRenderHelper2.rotateTextBounds(getBounds(), this.textLayout, this.drawMode,
                                    getRotation());
                        }
                        this.renderBounds.inflate(this.fillFormat.getWeight() / 2, this.fillFormat.getWeight() / 2);
                        break;

                    // Example: weight 4 on a 100 by 50 shape gives 104 by 54, then a further
                    // inflate of 2 on each axis; unlike applyPadding, this happens even when the
                    // fill is none.
                    default:
                        this.renderBounds = new RectangleF2(getBounds().getX(), getBounds().getY(),
                                getBounds().getWidth() + this.fillFormat.getWeight(), getBounds().getHeight() + this.fillFormat.getWeight());
                        this.renderBounds.inflate(this.fillFormat.getWeight() / 2, this.fillFormat.getWeight() / 2);
                        break;
                }
                break;
        }

        // This flag is shared with computePaddedBounds, so running this first marks both as
        // computed and getPaddedBounds will not compute its own rectangle. computePaddedBounds
        // calls this when the render bounds do not exist yet. No setter in this class clears the
        // flag. Once bounds exist, later changes to position, size, rotation or fill weight do not
        // update them.
        this.boundsValid = true;
    }

    /**
     * Widens a copy of s when the fill is not none: by the full weight up to 1 and by half the
     * weight above it, so weights 1 and 2 both widen by 1 and weight 6 widens by 3. With no fill,
     * s itself is returned, not a copy.
     */
    private RectangleF2 applyPadding(RectangleF2 s)
    {
        if (fillFormat.isNone())
        {
            return s;
        }

        RectangleF2 d = new RectangleF2(s.getX(), s.getY(), s.getWidth(), s.getHeight());
        if (fillFormat.getWeight() <= 1f)
        {
            d.inflate(fillFormat.getWeight(), fillFormat.getWeight());
        }
        else
        {
            d.inflate(fillFormat.getWeight() / 2, fillFormat.getWeight() / 2);
        }
        return d;
    }

    /// <summary>
    /// Moves the shape and its render bounds by the offset between the position and the render bounds
    /// </summary>
    private void syncPosition()
    {
        // Example: x is 10 and the render X is 8 after widening, so dx is 2; x becomes 12 and the
        // render X becomes 10, the shape's former position. Y follows the same rule.
        float dx = getX() - getRenderBounds().getX();
        float dy = getY() - getRenderBounds().getY();
        setX(getX() + dx);
        setY(getY() + dy);

        // The field is written directly because the getRenderBounds calls above have already made
        // sure it exists.
        this.renderBounds.setX(this.renderBounds.getX() + dx);
        this.renderBounds.setY(this.renderBounds.getY() + dy);
    }

    /**
     * This computes the padded bounds, and the render bounds too when they do not exist yet,
     * because the flag is shared.
     */
    public void prepareBounds() {
        if (!this.boundsValid) {
            computePaddedBounds();
        }
    }

    public int getSubType()
    {
        return this.subType;
    }

    public void setSubType(int value)
    {
        this.subType = value;
    }

    int getArrowStart()
    {
        return arrowStart;
    }

    void setArrowStart(int value)
    {
        this.arrowStart = value;
    }

    int getArrowEnd()
    {
        return arrowEnd;
    }

    void setArrowEnd(int value)
    {
        this.arrowEnd = value;
    }

    int getTextOrientation()
    {
        return textOrientation;
    }

    void setTextOrientation(int value)
    {
        this.textOrientation = value;
    }

    int getTextAnchor()
    {
        return textAnchor;
    }

    void setTextAnchor(int value)
    {
        this.textAnchor = value;
    }

    /**
     * Reads through shape, which must be attached before this or getTop is called.
     */
    int getLeft()
    {
        return this.shape.getLeft();
    }

    int getTop()
    {
        return this.shape.getTop();
    }

    /**
     * Both clip methods pass the attached shape and the four limits on to ClipHelper unchanged.
     */
    int computeLeftClip(int minx, int maxx, int miny, int maxy)
    {
        return ClipHelper.leftClip(this.shape, minx, maxx, miny, maxy);
    }

    int computeRightClip(int minx, int maxx, int miny, int maxy)
    {
        return ClipHelper.rightClip(this.shape, minx, maxx, miny, maxy);
    }

    float getScaleX()
    {
        return scaleX;
    }

    void setScaleX(float value)
    {
        scaleX = value;
    }

    float getScaleY()
    {
        return scaleY;
    }

    void setScaleY(float value)
    {
        scaleY = value;
    }

    @Override
    public RenderingContext getFrame()
    {
        return graphics;
    }

    @Override
    public void setFrame(RenderingContext value)
    {
        graphics = value;
    }

    @Override
    public void commit() throws Exception
    {
        // hasDrawableSize computes the render bounds on first use, so they already exist when draw
        // runs; passing true then lets draw shift the position through syncPosition.
        if (!hasDrawableSize())
        {
            return;
        }

        // The frame must have been set through setFrame, because draw uses it without checking for
        // null.
        this.draw(getFrame(), true);
    }

    // sub types 20 and 32 are drawn even when their bounds are empty
    boolean hasDrawableSize()
    {
        // Example: a render rectangle 0 wide is skipped for sub type 5 but still drawn for sub
        // type 20, and a negative size counts like zero. The sub type test applies whatever the
        // kind is.
        if (getSubType() != 20 && getSubType() != 32 && (getRenderBounds().getWidth() <= 0
                || getRenderBounds().getHeight() <= 0))
        {
            return false;
        }
        return true;
    }

    /**
     * Starts as a zero rectangle at the origin; only computePaddedBounds replaces it.
     */
    RectangleF2 paddedBounds = new RectangleF2(0f, 0f, 0f, 0f);
    boolean editable = true;

    /**
     * Once boundsValid is set, by whichever bounds method ran first, this returns the cached field
     * itself.
     */
    RectangleF2 getPaddedBounds()
    {
        if (!boundsValid)
        {
            computePaddedBounds();
        }
        return paddedBounds;
    }

    /**
     * Mirrors computeRenderBounds case by case, with a few differences: kind 0 always adds the
     * weight and inflates by half of it instead of going through applyPadding, kind 1 has no 0.001
     * adjustment, kinds 25 and 61 to 63 pass true to their helpers, and the kind 30 default uses
     * applyPadding.
     */
    private void computePaddedBounds()
    {
        this.paddedBounds = getBounds();

        switch (getKind())
        {
            case 0:
                // Example: weight 4 on a 100 by 50 shape gives 104 by 54 and then an inflate of 2
                // on each axis; no isNone check is made here.
                paddedBounds = new RectangleF2(getBounds().getX(), getBounds().getY(),
                        getBounds().getWidth() + this.fillFormat.getWeight(), getBounds().getHeight() + this.fillFormat.getWeight());
                this.paddedBounds.inflate(this.fillFormat.getWeight() / 2, this.fillFormat.getWeight() / 2);
                break;
            case 1:
                this.paddedBounds = ShapeRenderHelper2.measureKind1Bounds(this);
                break;
            case 2:
                this.paddedBounds = new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth(), getBounds().getHeight());
                if (getRotation() != 0 && getRotation() != 180 && !isActive())
                {
                    this.paddedBounds = ShapeRenderHelper2.rotateBounds(getBounds(), getRotation());
                }
                this.paddedBounds = applyPadding(this.paddedBounds);
                break;
            case 3:
            case 6:
            case 11:
            case 12:
                this.paddedBounds = applyPadding(this.paddedBounds);
                break;

            case 7:
            case 18:
            case 20:
                this.paddedBounds = new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth() + this.fillFormat.getWeight(),
                        getBounds().getHeight() + this.fillFormat.getWeight());
                this.paddedBounds.inflate(0.5f, 0.5f);
                break;
            case 8:
                this.paddedBounds = new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth(), getBounds().getHeight());
                if (getRotation() != 0 && getRotation() != 180 && !isActive())
                {
                    this.paddedBounds = ShapeRenderHelper2.rotateBounds(getBounds(), getRotation());
                }
                this.paddedBounds.inflate(this.fillFormat.getWeight() / 2, this.fillFormat.getWeight() / 2);
                break;

            case 19:
                float offset = 0.0f;
                if (!StringUtil.isNullOrEmpty(getText()))
                {
                    offset = 12.0f;
                }
                this.paddedBounds =
                        new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth() + this.fillFormat.getWeight(),
                                getBounds().getHeight() + this.fillFormat.getWeight());
                this.paddedBounds.inflate(0.5f, 0.5f);
                this.paddedBounds.setY(this.paddedBounds.getY() - offset / 2);
                this.paddedBounds.setHeight(this.paddedBounds.getHeight() + offset / 2);
                break;


            case 24:
                this.paddedBounds = applyPadding(this.paddedBounds);
                break;
            case 25:
                // True is the only difference from the render measurement for this kind.
                this.paddedBounds = ShapeRenderHelper2.measureKind25Bounds(this, true);
                break;
            case 30:
                switch (getSubType())
                {
                    case 32:
                        this.paddedBounds = ShapeRenderHelper2.measureKind1Bounds(this);
                        break;
                    case 33:
                    case 34:
                    case 35:
                    case 36:
                        if (getRotation() > 0 && getRotation() != 180)
                        {
                            this.paddedBounds = ShapeRenderHelper2.measureRotatedPathBounds(this);
                        }
                        else
                        {
                            this.paddedBounds = ShapeRenderHelper2.measurePath33Bounds(this);
                        }
                        break;
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                        if (getRotation() > 0 && getRotation() != 180)
                        {
                            this.paddedBounds = ShapeRenderHelper2.measureRotatedPathBounds(this);
                        }
                        else
                        {
                            this.paddedBounds = ShapeRenderHelper2.measurePath37Bounds(this);
                        }
                        break;

                    case 61:
                    case 62:
                    case 63:
                        // True here, where the render computation passes false.
                        this.paddedBounds = ShapeRenderHelper2.measurePath61Bounds(this, true);
                        break;

                    case 66:
                    case 67:
                    case 68:
                        this.paddedBounds =
                                new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth() + this.fillFormat.getWeight(),
                                        getBounds().getHeight() + this.fillFormat.getWeight());
                        break;

                    case 136:
                        this.paddedBounds = new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth(), getBounds().getHeight());
                        if (getRotation() > 0 && getRotation() != 180)
                        {
                            this.paddedBounds = ShapeRenderHelper2.rotateBounds(getBounds(), getRotation());
                        }
                        break;

                    case 180:
                        this.paddedBounds = ShapeRenderHelper2.measurePath180Bounds(this);
                        break;

                    case 87:
                        this.paddedBounds = new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth(), getBounds().getHeight());
                        if (getRotation() > 0 && getRotation() != 180)
                        {
                            this.paddedBounds = ShapeRenderHelper2.rotateBounds(getBounds(), getRotation());
                        }
                        else
                        {
                            this.paddedBounds.inflate(this.fillFormat.getWeight(), this.fillFormat.getWeight());
                        }
                        break;

                    case 13:
                        this.paddedBounds = new RectangleF2(getBounds().getX(), getBounds().getY(), getBounds().getWidth(), getBounds().getHeight());
                        if (getRotation() > 0 && getRotation() != 180)
                        {
                            this.paddedBounds = ShapeRenderHelper2.rotateTextBounds(getBounds(), this.textLayout, this.drawMode,
                                    getRotation());
                        }
                        this.paddedBounds.inflate(this.fillFormat.getWeight() / 2, this.fillFormat.getWeight() / 2);
                        break;

                    default:
                        // After the weight is added, applyPadding decides the extra widening, so
                        // with no fill the rectangle stays at width plus weight and height plus
                        // weight with no inflate.
                        this.paddedBounds = new RectangleF2(getBounds().getX(), getBounds().getY(),
                                getBounds().getWidth() + this.fillFormat.getWeight(), getBounds().getHeight() + this.fillFormat.getWeight());
                        this.paddedBounds = applyPadding(this.paddedBounds);
                        break;
                }
                break;
        }

        // This sets the same flag as computeRenderBounds, so the render bounds are computed here
        // first when they do not exist yet.
        if (this.renderBounds == null)
        {
            computeRenderBounds();
        }
        this.boundsValid = true;
    }

    /**
     * Backed by autoSized; the rotated branches of kinds 2 and 8 read it, and draw copies it onto
     * chart children.
     */
    @Override
    public boolean isActive() {
        return autoSized;
    }

    @Override
    public void setActive(boolean value) { autoSized = value; }

    /**
     * Copied onto chart children in the kind 0 loop of draw.
     */
    public boolean isAnimated() {
        return animated;
    }

    @Override
    public void setAnimated(boolean value) { animated = value; }

}
