/*
 * Copies the formatting of a shape into its DefaultStyle as numbered attributes. writeShape acts
 * only on shape kinds 0, 2 and 8; for those it builds a writer that caches the shape's format, its
 * fill details and a render context. writeProperties then writes the text-body layout and shadows,
 * or an image fill, followed by stroke width, outline, rotation and the main fill. The line and
 * fill data are dispatched on their type codes to helpers that resolve theme colors against the
 * shape's document and store the results, often converted with toFixed or toInt.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * 内部使用。将ShapeBase的属性写入DefaultStyle
 */
final class ShapeWriter2 {
    private ShapeBase shape;
    /**
     * Cast in several places to a concrete format class chosen by the shape kind, so the kind and
     * the format's class must agree.
     */
    private ShapeFormatBase format;
    /**
     * May be null; writeOutline and writeFillByType then skip the steps that depend on it.
     */
    private TextFormatSet effects;
    private ShapeContext2 context;

    /**
     * The cast to ShapeFormat2 throws if the format is another class. effects must be assigned
     * before createRenderContext runs, because the context captures it.
     */
    private ShapeWriter2(final ShapeBase shape) {
        this.shape = shape;
        this.format = shape.getShapeFormat();
        this.effects = ((ShapeFormat2)shape.getShapeFormat()).getFillDetails();
        this.context = this.createRenderContext();
    }

    /**
     * Any other shape kind leaves the style untouched.
     */
    static void writeShape(final ShapeBase co) throws Exception {
        switch (co.getShapeFormat().getShapeKind()) {
            case 8:
            case 0:
            case 2: {
                final ShapeWriter2 sx = new ShapeWriter2(co);
                sx.writeProperties(co.getDefaultStyle());
                break;
            }
        }
    }

    private void writeProperties(final DefaultStyle u) throws Exception {
        if (u.getWrapType() == 0) {
            u.putAttr(4099, Boolean.TRUE);
        }
        // This cast is unchecked, so every handled kind needs a format that extends
        // AbstractShapeProperties.
        final AbstractShapeProperties props = (AbstractShapeProperties)this.format;
        switch (this.shape.getShapeFormat().getShapeKind()) {
            case 0:
            case 8: {
                // Kinds 0 and 8 carry a DML shape whose optional text body supplies wrap, anchor,
                // text flow, rotation and the four insets.
                final DmlShape2 nl = (DmlShape2)props;
                LayoutShape jd;
                if ((jd = nl.getTextBody()) != null) {
                    final AxisDisplay axis2 = jd.getBodyFormat().getAxisDisplay();
                    final AxisDisplay brl = axis2;
                    // Whether the wrap mode is written with setAttr or putAttr depends on whether
                    // attribute 138 is already present in the style.
                    if (u.get(138) == null) {
                        u.setAttr(133, brl.getWrapMode());
                    }
                    else {
                        u.putAttr(133, brl.getWrapMode());
                    }
                    u.putAttr(135, TableUtil.toAnchorValue(brl.getAnchor()));
                    // Text flow comes from the text direction and the vertical-text flag; when the
                    // properties report vertical text, attribute 136 is written again as 4 just
                    // below.
                    u.setAttr(136, TableUtil.toTextFlowValue(brl.getTextDirection(), nl.isVerticalText()));
                    u.putAttr(189, brl.getRotateText());
                    if (props.isVerticalText()) {
                        u.putAttr(136, 4);
                    }
                    u.setAttr(129, brl.getLeftInset());
                    u.setAttr(130, brl.getTopInset());
                    u.setAttr(131, brl.getRightInset());
                    u.setAttr(132, brl.getBottomInset());
                    final FallbackNode dc;
                    // Only the class of the auto-fit object matters: a FallbackNode sets attribute
                    // 190, and any other value leaves it unset.
                    if ((dc = ObjectUtil.tryCast(brl.getAutoFit(), FallbackNode.class)) != null) {
                        u.putAttr(190, Boolean.TRUE);
                    }
                }
                // Shadows are written for kinds 0 and 8 even when there is no text body.
                this.writeEffects(u, props);
                break;
            }
            case 2: {
                // For kind 2, a present image is written through writeFill with line true. That
                // routes its bytes to attribute 4102, skips attributes 441 and 384, and writes 442
                // as false.
                u.putAttr(4155, 75);
                final ImageHyperlink hyperlink;
                if ((hyperlink = (ImageHyperlink)this.format).getImage() != null) {
                    this.writeFillByType(u, (FillFormat2)hyperlink.getImage(), true);
                    break;
                }
                break;
            }
        }
        // A stroke width of 255 writes nothing; any other width is copied as it is.
        if (props.getStrokeWidth() != 255) {
            u.setAttr(772, props.getStrokeWidth());
        }
        // Outline, rotation and the main fill follow the kind-specific part for every handled
        // kind, so the main fill is always written last.
        this.writeOutline(u, props);
        writeRotation(u, props.getGraphicsState());
        this.writeFillByType(u, props.getFill(), false);
    }

    private void writeEffects(final DefaultStyle u, final AbstractShapeProperties props) {
        // Nothing is written when shadows are disabled; otherwise each entry is cast to
        // AbstractEffect and only those of effect type 6 are written.
        if (props.getShadowEnabled()) {
            for (final Object item : props.getShadow()) {
                final AbstractEffect d = (AbstractEffect)item;
                switch (d.getEffectType()) {
                    case 6: {
                        this.writeShadow(u, d);
                        continue;
                    }
                }
            }
        }
    }

    /**
     * The offset is built from polar form, with the opacity value as the distance and the
     * miter-limit angle as the direction. For example, 100 at 90 degrees gives an x offset of 0
     * and a y offset of 100 after truncation.
     */
    private void writeShadow(final DefaultStyle u, final AbstractEffect effect) {
        final LineFormat4 n = (LineFormat4)effect;
        u.setAttr(574, Boolean.TRUE);
        u.setAttr(512, 2);
        final Color2 color = n.getColor().resolve(this.shape.getDocument().getThemeRaw(), null);
        // The alpha is stored separately as a fraction of 255, and the color is stored as a Color2
        // built from 255 and the resolved color.
        u.setAttr(516, ObjectUtil.toFixed(color.getAlpha() / 255.0));
        u.setAttr(513, new Color2(255, color));
        u.setAttr(517, (int)(n.getOpacity() * Math.cos(n.getMiterLimit().toRadians())));
        u.setAttr(518, (int)(n.getOpacity() * Math.sin(n.getMiterLimit().toRadians())));
        u.setAttr(521, ObjectUtil.toFixed(n.getScale()));
        u.setAttr(524, ObjectUtil.toFixed(n.getScaleY()));
        // The start-cap and dash-array angles are stored as their tangents; 45 degrees becomes 1.0
        // before toFixed.
        u.setAttr(523, ObjectUtil.toFixed(Math.tan(n.getStartCap().toRadians())));
        u.setAttr(522, ObjectUtil.toFixed(Math.tan(n.getDashArray().toRadians())));
        // 对齐方式打包为两个float：低32位与高32位
        final long e;
        // The int cast truncates the packed value to its low word, which intBitsToFloat
        // reinterprets bit for bit rather than converting numerically.
        final int intCenter = (int)(e = TableUtil.packAlignment(n.getAlignment()));
        u.setAttr(528, ObjectUtil.toFixed(Float.intBitsToFloat(intCenter)));
        u.setAttr(529, ObjectUtil.toFixed(FloatBits.getHighFloat(e)));
        u.setAttr(525, 0);
        u.setAttr(526, 0);
    }

    private void writeOutline(final DefaultStyle u, final AbstractShapeProperties props) throws Exception {
        // When fill details exist, the outline built from them either writes line attributes or,
        // if it has no properties, stores 508 as false. The shape's own outline is written
        // afterwards when it has properties, so it comes last.
        if (this.effects != null) {
            final LineFormat3 w;
            if ((w = this.effects.createSectionWriter(this.context)).getPropertyCount() > 0) {
                this.writeLine(u, w);
            }
            else {
                u.storeAttr(508, Boolean.FALSE);
            }
        }
        if (props.getOutline().getPropertyCount() > 0) {
            this.writeLine(u, props.getOutline());
        }
    }

    private void writeLine(final DefaultStyle u, final LineFormat3 w) {
        u.putAttr(508, Boolean.TRUE);
        if (w.hasWidth()) {
            // Width is written only when one is explicitly set, converting the EMU value with
            // toInt.
            u.putAttr(459, MathUtils.toInt(w.getWidthEmu()));
        }
        // Only dash kind 1 carries a custom dash style; other kinds write no dash attribute.
        switch (w.getDashSettings().getDashKind()) {
            case 1: {
                u.setAttr(462, ((CustomDash)w.getDashSettings()).getDashStyle());
                break;
            }
        }
        u.setAttr(461, w.getCompoundStyle());
        u.setAttr(505, w.isAlignedCenter());
        u.setAttr(471, w.getEndCapType());
        if (w.hasJoinType()) {
            // A join of type 1 with a miter limit of 8.0 writes nothing; every other set join type
            // is written.
            if (w.getJoinType() != 1 || !MathUtils.areEqual(w.getMiterLimit(), 8.0)) {
                u.putAttr(470, w.getJoinType());
            }
        }
        final CloneableStyleNode2 cz = w.getStartArrowHead();
        final ElementCopy d = w.getEndArrowHead();
        // For line shape types the end arrowhead fills slots 464/467/466 and the start arrowhead
        // fills 465/469/468; for all other shapes the two are swapped.
        if (isLineShapeType(this.format.getShapeType())) {
            u.setAttr(464, d.getType());
            u.setAttr(467, d.getLength());
            u.setAttr(466, d.getWidth());
            u.setAttr(465, cz.getType());
            u.setAttr(469, cz.getLength());
            u.setAttr(468, cz.getWidth());
        }
        else {
            u.setAttr(464, cz.getType());
            u.setAttr(467, cz.getLength());
            u.setAttr(466, cz.getWidth());
            u.setAttr(465, d.getType());
            u.setAttr(469, d.getLength());
            u.setAttr(468, d.getWidth());
        }
        final int miterLimit;
        // The miter limit goes through toFixed and is written only when the result is positive.
        if ((miterLimit = ObjectUtil.toFixed(w.getMiterLimit())) > 0) {
            u.putAttr(460, miterLimit);
        }
        // Property 9 is cast to FillFormat2 without a check before it is handed to writeLineStyle.
        this.writeLineStyle(u, (FillFormat2)w.getProperty(9));
    }

    /**
     * Shape type codes for which writeLine swaps the arrowhead slots.
     */
    private static boolean isLineShapeType(final int shapeType) {
        switch (shapeType) {
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 61:
            case 62:
            case 63:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 82:
            case 83:
            case 106: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * A ShadingHolder writes the line color. For a kind 2 shape whose color is not opaque white,
     * it also puts one Border made from that color under attributes 4106 to 4109 and removes
     * attribute 508. Any other kind, or white, returns right after the color.
     */
    private void writeLineStyle(final DefaultStyle u, final FillFormat2 element) {
        ShadingHolder aiv;
        if ((aiv = ObjectUtil.tryCast(element, ShadingHolder.class)) != null) {
            this.writeColor(u, aiv, true);
            final Color2 color = aiv.getSource().resolve(this.shape.getDocument().getThemeRaw(), null);
            if (this.format.getShapeKind() != 2 || Color2.areEqual(color, Color2.fromArgb(255, 255, 255, 255))) {
                return;
            }
            final Border m = new Border(1, 6, color);
            u.putAttr(4107, m);
            u.putAttr(4109, m);
            u.putAttr(4106, m);
            u.putAttr(4108, m);
            u.remove(508);
        }
        NoEffectFill ir;
        // A NoEffectFill stores attribute 508 as false.
        if ((ir = ObjectUtil.tryCast(element, NoEffectFill.class)) != null) {
            u.storeAttr(508, Boolean.FALSE);
        }
    }

    /**
     * Dispatches on getType6. Type 6 swaps in the fill produced from the fill details and loops
     * with line reset to false, so a chain of type 6 results is followed until another type
     * appears. It stops at once when there are no fill details.
     */
    private void writeFillByType(final DefaultStyle u, FillFormat2 element, boolean line) throws Exception {
        while (true) {
            switch (element.getType6()) {
                case 4: {
                    this.writeEndpoints(u, (SolidFill)element);
                    return;
                }
                case 6: {
                    if (this.effects != null) {
                        final FillFormat2 it;
                        // A substitute of type 3 ends here, before case 3 could set attribute 443
                        // to false.
                        if ((it = this.effects.createListWriter(this.context)).getType6() == 3) {
                            return;
                        }
                        element = it;
                        line = false;
                        continue;
                    }
                    else {
                        return;
                    }
                }
                case 5: {
                    this.writeColor(u, (ShadingHolder)element, false);
                    return;
                }
                case 0: {
                    writeFill(u, (ImageFill)element, line);
                    return;
                }
                case 1: {
                    this.writeText(u, (GradientFill)element);
                    return;
                }
                case 3: {
                    u.setAttr(443, Boolean.FALSE);
                    return;
                }
                default: {
                    return;
                }
            }
        }
    }

    /**
     * The flag selects the line slots 452/448/449 or the fill slots 384/385/386; the first slot of
     * the chosen set is always set to 0.
     */
    private void writeColor(final DefaultStyle u, final ShadingHolder color, final boolean line) {
        final Color2 color2 = color.getSource().resolve(this.shape.getDocument().getThemeRaw(), null);
        if (line) {
            u.setAttr(452, 0);
            u.setAttr(448, color2);
            writeAlpha(449, color2.getAlpha(), u);
        }
        else {
            u.setAttr(384, 0);
            u.setAttr(385, color2);
            writeAlpha(386, color2.getAlpha(), u);
        }
    }

    /**
     * Alpha is written only when it is below 255, as a fraction; alpha 128 gives 128/255, about
     * 0.502, before toFixed.
     */
    private static void writeAlpha(final int i, final int alpha, final DefaultStyle u) {
        if (alpha < 255) {
            u.setAttr(i, ObjectUtil.toFixed(alpha / 255.0));
        }
    }

    /**
     * Image bytes go to attribute 4102 for a line and to 4110 for a fill, and only a fill writes
     * the 441 and 384 flags. The crop edges, recolor effects and stretch insets are written in
     * either case.
     */
    private static void writeFill(final DefaultStyle u, final ImageFill imageFill, final boolean line) {
        final ImageData3 image;
        if ((image = imageFill.getImageData()).getImageBytes() != null) {
            u.setAttr(line ? 4102 : 4110, image.getImageBytes());
        }
        if (!line) {
            u.putAttr(441, Boolean.TRUE);
            u.putAttr(384, imageFill.getFillOptions().getFillType());
        }
        if (StringUtil2.hasText(image.getTitle())) {
            u.setAttr(4104, image.getTitle());
        }
        u.setAttr(442, !line && imageFill.isVisible());
        final CropInfo xr = imageFill.getCropInfo();
        u.setAttr(258, ObjectUtil.toFixed(xr.getLeft()));
        u.setAttr(256, ObjectUtil.toFixed(xr.getTop()));
        u.setAttr(259, ObjectUtil.toFixed(xr.getRight()));
        u.setAttr(257, ObjectUtil.toFixed(xr.getBottom()));
        // Effect types 13 and 7 only set flags. Type 15 converts brightness and contrast through
        // ImageData before toFixed, and other types are ignored.
        if (image.getEffects().size() > 0) {
            for (final Object item : image.getEffects()) {
                final CloneableValue3 cp = (CloneableValue3)item;
                switch (cp.getType()) {
                    case 13: {
                        u.setAttr(317, Boolean.TRUE);
                        continue;
                    }
                    case 7: {
                        u.setAttr(318, Boolean.TRUE);
                        continue;
                    }
                    case 15: {
                        final ColorAdjustment s = (ColorAdjustment)cp;
                        final double brightness;
                        double a = brightness = s.getBrightness();
                        final double contrast;
                        double a2 = contrast = s.getContrast();
                        a = ImageData.toBrightness(a);
                        a2 = ImageData.toContrast(a2);
                        u.setAttr(265, ObjectUtil.toFixed(a));
                        u.setAttr(264, ObjectUtil.toFixed(a2));
                        continue;
                    }
                }
            }
        }
        StretchFill elementWE;
        // Stretch options add their rectangle as integer insets.
        if ((elementWE = ObjectUtil.tryCast(imageFill.getFillOptions(), StretchFill.class)) != null) {
            u.setAttr(446, Boolean.TRUE);
            final CropInfo crop;
            final CropInfo xr2 = crop = elementWE.getProperties();
            u.setAttr(401, MathUtils.toInt(xr2.getLeft()));
            u.setAttr(402, MathUtils.toInt(xr2.getTop()));
            u.setAttr(403, MathUtils.toInt(xr2.getRight()));
            u.setAttr(404, MathUtils.toInt(xr2.getBottom()));
        }
    }

    /**
     * Writes the gradient stops as a color list, plus one resolved color with optional alpha. A
     * GradientFill2 format sets the fill kind to its handle count and adds its fill rectangle; a
     * linear format then sets the kind again, to 7 or 10.
     */
    private void writeText(final DefaultStyle u, final GradientFill gradient) throws Exception {
        u.setAttr(396, 100);
        u.setAttr(407, TableUtil.toGradientColors(gradient.getStops(), this.shape.getDocument().getThemeRaw()));
        u.setAttr(442, gradient.isVisible());
        final Color2 color = gradient.resolveColor(this.context);
        u.setAttr(385, color);
        writeAlpha(386, color.getAlpha(), u);
        final GradientFill2 eu;
        if ((eu = ObjectUtil.tryCast(gradient.getGradientFormat(), GradientFill2.class)) != null) {
            u.setAttr(384, eu.getHandleCount());
            final CropInfo xr = eu.getFillRect();
            u.setAttr(397, MathUtils.toInt(xr.getLeft()));
            u.setAttr(398, MathUtils.toInt(xr.getTop()));
            u.setAttr(400, MathUtils.toInt(xr.getBottom()));
            u.setAttr(399, MathUtils.toInt(xr.getRight()));
        }
        LinearGradientFill linearGradientFill;
        if ((linearGradientFill = ObjectUtil.tryCast(gradient.getGradientFormat(), LinearGradientFill.class)) != null) {
            int n;
            // The angle is mirrored and shifted by 90 degrees, so 30 degrees gives 360 - 30 + 90 =
            // 420 before normalizeAngle. Only a normalized result other than 360 is written.
            if ((n = (int)MathUtils.normalizeAngle(360.0 - linearGradientFill.getAngle().getDegrees() + 90.0)) != 360) {
                u.setAttr(395, ObjectUtil.toFixed(n));
            }
            u.setAttr(384, linearGradientFill.isScaled() ? 7 : 10);
        }
    }

    /**
     * Writes fill kind 1 with both the fore and back colors resolved against the document theme.
     */
    private void writeEndpoints(final DefaultStyle u, final SolidFill element) {
        u.setAttr(384, 1);
        u.setAttr(385, element.getForeColor().resolve(this.shape.getDocument().getThemeRaw(), null));
        u.setAttr(387, element.getBackColor().resolve(this.shape.getDocument().getThemeRaw(), null));
    }

    /**
     * With flip orientation 1, the table-derived rotation is replaced by the mirrored angle
     * shifted left 16 bits; for example, 30 degrees gives 330 << 16 = 21626880.
     */
    private static void writeRotation(final DefaultStyle u, final GraphicsState kn) {
        u.setAttr(4096, kn.getFlipOrientation());
        int rotation = TableUtil.toRotationValue(kn.getTransform());
        if (kn.getFlipOrientation() == 1) {
            rotation = MathUtils.toInt(((int)MathUtils.normalizeAngle(360.0 - kn.getTransform().getDegrees())) << 16);
        }
        u.setAttr(4, rotation);
        u.setAttr(260, kn.getWidth());
        u.setAttr(261, kn.getHeight());
    }

    /**
     * The context is given a path provider that yields no path, a document context for the shape's
     * document, and the fill details.
     */
    private ShapeContext2 createRenderContext() {
        final Pathed eh = new NullWtoProvider();
        ShapeContext2 cw;
        return cw = new ShapeContext2(eh, new DocumentContext4(this.shape.getDocument(), null), this.effects);
    }

    /**
     * A Pathed implementation whose getPath returns null on every call.
     */
    static final class NullWtoProvider implements Pathed
    {
        private NullWtoProvider() {}

        @Override
		public final FillFormat2 getPath() {
            return null;
        }
    }
}
