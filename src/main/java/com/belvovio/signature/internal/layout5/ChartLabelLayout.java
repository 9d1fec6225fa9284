/*
 * Builds, caches and renders the text body of a chart label. updateLayout runs the base layout,
 * then refreshLayoutCache looks up a request key in the context cursor and, on a miss, builds the
 * label with buildLabelLayout and stores it. buildLabelLayout gets a shape from
 * createLayoutSource, fills its text body through applyLabelFormatting, and then sizes it through
 * computeLabelBounds, which uses the static layoutLabel. The labelStyle field is filled by
 * setLabelText and read during formatting and bounds computation, so text settings must be applied
 * before layout to take effect.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.model.internal.AttributeMap6;
import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

class ChartLabelLayout extends SizeAdjustedLayout
{

    /**
     * Holds the margins, indents, fonts, colors, alignment and rotation mode used below;
     * setLabelText replaces its values from a property map.
     */
    private LabelStyle labelStyle = new LabelStyle();

    public ChartLabelLayout(RenderContext3 context)
    {
        super(context);
    }

    @Override
    public final void applyDefaults()
    {
        // The base defaults are applied first, and then these six property ids are marked on top
        // of them.
        super.applyDefaults();
        this.getSettings().markProperty(22);
        this.getSettings().markProperty(27);
        this.getSettings().markProperty(20);
        this.getSettings().markProperty(25);
        this.getSettings().markProperty(33);
        this.getSettings().markProperty(6);
    }

    @Override
    public final void setLabelText(AttributeMap6<String> properties)
    {
        this.labelStyle.apply(properties);
    }

    @Override
    public final void renderLabels(ElementGroups rp)
    {
        // Each call builds a fresh layout instead of using the cached entry, and passes it on even
        // when buildLabelLayout returned null.
        this.renderLabels(this.buildLabelLayout(), rp);
    }

    @Override
    protected final void updateLayout() throws Exception
    {
        super.updateLayout();
        this.setLayoutCached(this.refreshLayoutCache());
        this.getContext().getStyleSnapshot().register(this);
    }

    /**
     * The stored flag is returned on a hit; on a miss the label is built and whatever put reports
     * is returned, so a build happens at most once per key held by the cursor.
     */
    private boolean refreshLayoutCache() throws Exception
    {
        KeyTriple req = this.createRequest();
        if (this.getContext().getCursor().contains(req))
        {
            return this.getContext().getCursor().get(req);
        }

        DmlShape2 frag = this.buildLabelLayout();
        return this.getContext().getCursor().put(req, frag);
    }

    /**
     * Subclasses can override this to key the cache on other inputs than this layout, its
     * paragraph spacing and its packed size.
     */
    protected KeyTriple createRequest()
    {
        return new KeyTriple(this, new ParagraphSpacing(this.getSettings()), PackedMetrics.fromPacked(this.getPackedSize(), new Angle()));
    }

    private DmlShape2 buildLabelLayout()
    {
        DmlShape2 res;
        if ((res = this.createLayoutSource()) == null)
        {
            return null;
        }

        this.applyLabelFormatting(res);
        // A text body exists only if applyLabelFormatting created one, and it skips that step when
        // the format list is empty.
        if (res.getTextBody() != null)
        {
            res.getTextBody().setBounds(this.computeLabelBounds(res));

        }

        return res;
    }

    protected DmlShape2 createLayoutSource()
    {
        return this.createDefaultShape();
    }

    protected GraphicsState computeLabelBounds(DmlShape2 frag)
    {
        return ChartLabelLayout.layoutLabel(frag.getFillPaint(), frag.getStroke(), this.labelStyle.getRotationMode());
    }

    /**
     * Snaps the outline's rotation to a quarter turn, unless rotationMode is 1, which keeps 0.
     * After normalizeDegrees, angles in (45,135) map to -90, angles in [135,225] to -180, and
     * angles in (225,315) to -270; all other angles give 0. For example, 100 degrees gives -90 and
     * swaps width and height. The measured text box is then placed at the outline offset, and its
     * center is rotated about the outline center by the full angle.
     */
    public static GraphicsState layoutLabel(ElementContainer2 container, GraphicsState outline, int rotationMode)
    {
        double angle = MathUtils.normalizeDegrees(outline.getTransform().toDegrees());
        double a = 0;
        boolean swap = false;
        if (rotationMode == 1)
        {
            // keep the default angle
        }
        else if (angle > 45 && angle < 135)
        {
            a = -90;
            swap = true;
        }
        else if (angle >= 135 && angle <= 225)
        {
            a = -180;
        }
        else if (angle > 225 && angle < 315)
        {
            a = -270;
            swap = true;
        }

        // The width and height go into one long, which measureLabelSize reads back as its low and
        // high float halves.
        RectF ext = measureLabelSize(container, BitConverter2.packFloats((float) outline.getWidth(), (float) outline.getHeight()));
        RectF rect = new RectF((float) outline.getOffsetX() + ext.getX(), (float) outline.getOffsetY() + ext.getY(), ext.getWidth(), ext.getHeight());
        //рассчитываем смещение и угол поворота для перерасчета координат прямоугольника надписи
        long c = outline.getPackedCenter();
        Transform3 tf = new Transform3();
        tf.translate(-Float.intBitsToFloat((int)c), -FloatBits.getHighFloat(c), 1);
        tf.rotate((float) angle, 1);
        tf.translate(Float.intBitsToFloat((int)c), FloatBits.getHighFloat(c), 1);
        //пересчитываем центр метки в нужное смещение
        long dst = tf.transformPoint(ObjectUtil.toPoint(rect));

        // At the 90 and 270 degree snaps the box is turned, so its sides are swapped.
        float w = swap ? rect.getHeight() : rect.getWidth();
        float h = swap ? rect.getWidth() : rect.getHeight();

        GraphicsState shape = new GraphicsState();
        shape.setTransform(Angle.fromDegrees(a));
        shape.setWidth(w);
        shape.setHeight(h);
        // Centers the result on the rotated point. For example, a point at (50,30) with w 20 and h
        // 10 gives an offset of (40,25).
        shape.setOffsetX(Float.intBitsToFloat((int)dst) - w / 2);
        shape.setOffsetY(FloatBits.getHighFloat(dst) - h / 2);
        return shape;
    }

    private static RectF measureLabelSize(ElementContainer2 container, long packedSize)
    {
        // The container is sized to the outline before its geometry is read. An empty result falls
        // back to a rectangle at (0,0) with the full outline size.
        container.getProperties().setDimensions(Float.intBitsToFloat((int)packedSize), BitConverter2.getHighFloat(packedSize));
        RectF res = container.getDecoratorGeometry();
        if (res.isEmpty())
        {
            return new RectF(0L, packedSize);
        }

        return res;
    }

    /**
     * Does nothing on an empty format list and leaves the text body unset. Otherwise it creates a
     * single non-wrapping text body and copies every paragraph of every format into it. Each
     * paragraph gets a level relative to the first format's measured level.
     */
    protected final void applyLabelFormatting(DmlShape2 frag)
    {
        if (this.getFormatList().size() == 0)
        {
            return;
        }

        ParagraphSpacing spacing = new ParagraphSpacing(this.getSettings());
        int baseLevel = this.getContext().getFontMetrics().measure(this.getFormatList().get(0));

        int maxLevel = findMaxLevel();
        // Holds when the highest measured level equals the first entry's level and omitFirst is
        // off; it then selects the "first" margin, indent and alignment for the whole body.
        boolean isRootLevel = maxLevel == baseLevel && !this.labelStyle.isOmitFirst();

        LayoutShape shape = new LayoutShape();
        frag.setTextBody(shape);

        shape.setContent(new ContentContainer());
        shape.getContent().getSettings().setFallback(new FallbackNode());
        shape.getContent().getSettings().setWrapText(false);
        shape.getContent().getSettings().setVerticalAnchor(0);
        shape.getContent().getSettings().setColumnCount(1);

        shape.getContent().getSettings().setTopSpacing(spacing.getTopSpacing());
        shape.getContent().getSettings().setBottomSpacing(spacing.getBottomSpacing());
        shape.getContent().getSettings().setLeftSpacing(spacing.getLeftIndent());
        shape.getContent().getSettings().setRightSpacing(spacing.getRightIndent());

        shape.getContent().getSettings().setLineSpacing(this.labelStyle.getLineSpacing());
        shape.getContent().getSettings().setMargin(isRootLevel ? this.labelStyle.getFirstMargin() : this.labelStyle.getMargin());

        shape.getContent().getSettings().setIndent(isRootLevel ? this.labelStyle.getFirstIndent() : this.labelStyle.getIndent());
        int align = isRootLevel ? this.labelStyle.getFirstAlignment() : this.labelStyle.getAlignment();

        for (FormatSettings c : this.getFormatList())
        {
            if (c.getTextFormat() == null)
            {
                continue;
            }

            int level = this.getContext().getFontMetrics().measure(c);

            // Paragraphs are deep-copied so that the source formats stay unchanged.
            for (BlockContainer chld : c.getTextFormat().getItems())
            {
                BlockContainer par = chld.deepCopy();
                shape.getContent().addItem(par);

                // Example: with a base of 2, an entry measured at 3 gets level 1, or level 2 when
                // omitFirst is on. With omitFirst on, no paragraph at the base level reaches level
                // 0.
                par.getStyles().setLevel(level - baseLevel + (this.labelStyle.isOmitFirst() ? 1 : 0));

                boolean isRoot = par.getStyles().getLevel() == 0;
                // Level-0 paragraphs use the row height and others use the row span. The value is
                // later reused for line height, bullet indent and every child's property bag.
                HundredthValue text = HundredthValue.fromDouble(isRoot ? (double) spacing.getRowHeight() : spacing.getRowSpan());
                // The style assignments below come after this call, so they replace any of the
                // same styles it sets.
                this.getContext().getTextContext().applyFormatting(frag, par, this.createChangeContext());

                // Line height is the rounded value times 3.5, truncated: 12 gives 42.
                par.getStyles().setLineHeight((int) (text.toRoundedDouble() * 3.5));

                par.getStyles().setNumbering(new ListNumberingInfo());
                par.getStyles().setAlignment(align);

                if (isRoot)
                {
                    par.getStyles().getNumbering().setKind(0);
                    par.getStyles().setFont(this.labelStyle.getFirstFont());
                    par.getStyles().setColor(this.labelStyle.getFirstColor());
                    par.getStyles().setSpaceAfter(new DoubleAttribute(0.0));
                }
                else
                {
                    par.getStyles().getNumbering().setKind(2);
                    par.getStyles().getNumbering().setText("\u2022");

                    // The indent per level is 0.73 of the value. For example, a value of 10 at
                    // level 2 gives a left indent of 14 and a hanging indent of -7.
                    double indent = text.toRoundedDouble() * 0.7300000190734863;
                    par.getStyles().setLeftIndent((int) (indent * par.getStyles().getLevel()));
                    par.getStyles().setHangingIndent((int) -indent);

                    par.getStyles().setFont(this.labelStyle.getBulletFont());
                    par.getStyles().setColor(this.labelStyle.getBulletColor());
                    par.getStyles().setSpaceAfter(new DoubleAttribute(0.0));
                }

                for (PropertyHolder r : par.getChildren())
                {
                    r.getPropertyBag().setValue(text);
                }
            }
        }
    }

    /**
     * Unlike the formatting loop, this also measures formats with no text format. It starts from
     * 0, so a result below 0 is never returned.
     */
    private int findMaxLevel()
    {
        int maxLevel = 0;
        for (FormatSettings c : this.getFormatList())
        {
            int level = this.getContext().getFontMetrics().measure(c);
            if (level > maxLevel)
            {
                maxLevel = level;
            }
        }

        return maxLevel;
    }

}
