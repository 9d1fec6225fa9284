/*
 * Converts a source shape into a new shape for saving, either as a picture built from rendered
 * bytes or as a drawing shape whose attributes, shape properties, text body, line, fill, shadow
 * and 3D extrusion settings are rebuilt from the source's shape attributes. convert creates a
 * converter and calls buildShape. buildShape sends picture-like types down renderShapeBytes and
 * buildPictureFromBytes, and every other type through buildDrawingShape. The converter also acts
 * as the ShapeInfo handed to the MergeUtil line, fill and image-fill helpers, which read the
 * source shape and the inline, WordArt and visible flags back through the getters at the end. Two
 * static tables are built once: an extension XML snippet attached to inline shapes, and a
 * direction map used to choose extrusion bevels.
 */
package com.belvovio.signature.internal.layout5;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipException;

import com.belvovio.signature.internal.document.layout.internal.Brush2;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ContentPart;
import com.belvovio.signature.internal.document.layout.internal.ExtensionList;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.OpcPackage;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/**
 * Holds the source shape and three flags fixed at construction; nothing here changes them
 * afterwards.
 */
final class ShapeConverter implements ShapeInfo {
    private Shape source;
    private boolean inline;
    private boolean wordArt;
    private boolean visible;
    private SaveContext saveContext;
    /**
     * Keyed by extension URI; buildDrawingShape reads the one entry when the converted shape is
     * inline.
     */
    private static ExtensionList<String> extensionXml;

    static {
        extensionXml = new ExtensionList<String>();
        extensionXml
                .set(
                        "{A998136B-4AC2-44c3-8CCF-79AB77ABDD1D}",
                        "<a:ext uri=\"{A998136B-4AC2-44c3-8CCF-79AB77ABDD1D}\" xmlns:a=\"http://purl.oclc.org/ooxml/drawingml/main\">"
                                + " <a15:backgroundPr xmlns:a15=\"http://schemas.microsoft.com/office/drawing/2012/main\" bwMode=\"white\" bwPure=\"auto\" bwNormal=\"auto\" targetScreenSize=\"1024x768\" /> </a:ext>");
    }

    /**
     * The WordArt state is captured once here, so isWordArt and buildShadowEffect see the value
     * from construction time, not later changes to the shape.
     */
    private ShapeConverter(Shape shape, final boolean inline, final boolean visible, final SaveContext saveContext) {
        if (shape != null)
            shape.getMarkupLanguage();
        this.source = shape;
        this.wordArt = shape.isWordArt();
        this.inline = inline;
        this.visible = visible;
        this.saveContext = saveContext;
    }

    /**
     * One-shot entry point: each call builds a fresh converter, so no state carries over between
     * shapes.
     */
    static ShapeBase convert(final Shape shape, final boolean inline, final boolean visible,
                             final SaveContext saveContext) throws Exception {
        ShapeConverter converter = new ShapeConverter(shape, inline, visible, saveContext);
        return converter.buildShape();
    }

    /**
     * Gives only the ShapeInfo view without converting anything; inline and visible are both false
     * for such a converter.
     */
    static ShapeInfo create(final Shape shape, final SaveContext saveContext) {
        return new ShapeConverter(shape, false, false, saveContext);
    }

    /**
     * Mirrors the angle only when exactly one of flip bits 1 and 2 is set and the angle is
     * non-zero. For example, rotation 30 with flip 1 becomes 330, while with flip 3 (both bits) it
     * stays 30; a zero angle is never mirrored.
     */
    static double computeRotation(final ShapeBase swb) {
        double angle = MathUtils.normalizeDegrees(swb.getRotation());
        int flipOrientation = swb.getFlipOrientation();
        if (!MathUtils.isEqual(angle, 0.0) && ((flipOrientation & 1) > 0 && (flipOrientation & 2) == 0
                || (flipOrientation & 2) > 0 && (flipOrientation & 1) == 0)) {
            angle = (360.0 - angle);
        }
        return angle;
    }

    private ShapeBase buildShape() throws Exception {
        // Type 201, type -2, and type 1 carrying an image are rendered to a picture; any other
        // type, including type 1 without an image, is rebuilt as a drawing shape.
        boolean isPicture = (source.getShapeType() == 201 || (source.getShapeType() == 1 && source.hasImage()))
                || source.getShapeType() == -2;
        if (isPicture) {
            byte[] bytes = renderShapeBytes();
            return buildPictureFromBytes(bytes);
        } else
            return buildDrawingShape();
    }

    private Shape buildDrawingShape() throws Exception {
        // Builds a fresh shape and deep-clones the attribute sets into it, so later edits to the
        // copy do not reach the source.
        final Shape swp = new Shape(source.getDocument(), (byte) 0);
        final int shapeType = source.getShapeType();
        swp.setAttributes((DefaultStyle) source.getAttributes().deepClone());
        swp.setParagraphAttributes((AttrSet) source.getParagraphAttributes().deepClone());
        swp.setShapeType(shapeType);
        DefaultStyle tu = swp.getAttributes();
        String shapeName = getShapeName(source);
        // For images, the copy takes the alternative text from attribute 4103 and the aspect lock
        // from attribute 120, and attribute 780 is dropped from the copy.
        if (source.isImage()) {
            swp.setAlternativeText((String) source.fetchShapeAttr(4103));
            swp.setAspectRatioLocked((Boolean) source.fetchShapeAttr(120));
            swp.getAttributes().remove(780);
        }
        applyDistances(tu, swp);
        // Makes sure the copy always carries attribute 772, defaulting it to 1 when the source has
        // none.
        if (!tu.hasAttribute(772))
            tu.setAttribute(772, 1);
        // Type 75 with an image gets a picture body; every other case gets generic shape
        // properties built from the source.
        if (shapeType == 75 && source.hasImage()) {
            swp.setTextBody(buildPictureShape());
        } else {
            DmlShape2 swe = buildShapeProperties();
            swp.setTextBody(swe);
            swp.getShapeFormat().setName(swp.getName());
            // Children are deep-cloned into the copy, except for type 100 with an image, whose
            // children are not copied.
            if (source.hasChildShapes() && !(shapeType == 100 && ((Shape) source).hasImage())) {
                Iterator iterator = source.getChildNodes(0, false).iterator();
                while (iterator.hasNext())
                    swp.appendChild(((Node) iterator.next()).deepClone(true));
            }

            // WordArt gets its text rebuilt as paragraphs; other shapes instead get text shadow
            // and extrusion on their shape properties.
            if (source.isWordArt())
                buildWordArtText(swp);
            else
                applyShapeExtras(swp);

            // For type 75 without an image, attribute 391 becomes the description when it has
            // text, and the name is rebuilt from the type 1 name and the source id.
            if (shapeType == 75) {
                String olePath = (String) source.getDirectShapeAttr(391);
                if (StringUtil2.hasText(olePath))
                    swp.getShapeFormat().getDocProperties().getLine().setDescription(olePath);

                shapeName = ShapeType.toString(1) + " " + String.valueOf(source.getId());
            }
        }
        // Top-level shapes carry the name on the shape itself; nested shapes carry it on the doc
        // properties.
        if (source.isTopLevel())
            swp.setName(shapeName);
        else
            swp.getShapeFormat().getDocProperties().getLine().setName(shapeName);
        // Rotation and flip go through the same mirroring and connector rules used elsewhere;
        // width is then passed to setSizeValue and height to setOffsetValue.
        swp.setRotation(computeRotation(source));
        swp.setFlipOrientation(resolveFlipOrientation());
        swp.getLayoutFormat().setSizeValue(source.getWidth(), false);
        swp.getLayoutFormat().setOffsetValue(source.getHeight(), false);
        // WordArt is skipped because buildWordArtText already placed the line, fill and shadow on
        // the run properties.
        if (!(source.isWordArt())) {
            LineFormat3 line = MergeUtil.createLine(this, swp);
            MergeUtil.applyLine(line, swp, this);
            final AbstractShapeProperties shadowProperties = (AbstractShapeProperties) swp.getShapeFormat();
            FillContainer fillFormat = MergeUtil.createFill(this, swp);
            shadowProperties.setFill(fillFormat);
            // The shadow is added only when attribute 574 is true and buildShadowEffect returns an
            // effect; groups return none.
            if ((Boolean) source.fetchShapeAttr(574)) {
                AbstractEffect shadowFormat = buildShadowEffect(swp);
                if (shadowFormat != null) {
                    // The shadow collection is created on demand, so an existing collection is
                    // appended to, not replaced.
                    if (shadowProperties.getShadow() == null)
                        shadowProperties.setShadow(new NodeCollection3());
                    shadowProperties.getShadow().addItem(shadowFormat);
                }
            }
        }
        // Each inline shape gets its own extension list holding the static XML snippet under its
        // URI.
        if (inline) {
            ExtensionList ku = new ExtensionList();
            ku.add("{A998136B-4AC2-44c3-8CCF-79AB77ABDD1D}",
                    new XmlNodeInfo("{A998136B-4AC2-44c3-8CCF-79AB77ABDD1D}",
                            extensionXml.get("{A998136B-4AC2-44c3-8CCF-79AB77ABDD1D}")));
            swp.getShapeFormat().setExtensions(ku);
        }
        // Decorative is set only when the layout format is a text frame, and then only to true.
        if (source.getLayoutFormat().isTextFrame())
            swp.getShapeFormat().setDecorative(source.getLayoutFormat().isTextFrame());
        ShapeGeometryBuilder.applyLineWidth(swp);
        return swp;
    }

    /**
     * Only type 20 with exactly two points in attribute 325 is adjusted; any other shape returns
     * its stored flip unchanged. A bit is toggled when the first point lies past the second on
     * that axis. For example, flip 0 with points (10,50) and (40,20): Y 50 > 20 toggles bit 2, X
     * 10 < 40 leaves bit 1, giving 2.
     */
    private int resolveFlipOrientation() {
        final FixedPoint[] sources = (FixedPoint[]) source.fetchShapeAttr(325);
        if (source.getShapeType() == 20 && sources != null && sources.length == 2) {
            boolean flipY = (source.getFlipOrientation() & 2) > 0;
            boolean flipX = (source.getFlipOrientation() & 1) > 0;
            int flipOrientation = source.getFlipOrientation();
            if (sources[0].getY().toInt() > sources[1].getY().toInt())
                flipOrientation = (flipY) ? (flipOrientation & ~2)
                        : (flipOrientation | 2);

            if (sources[0].getX().toInt() > sources[1].getX().toInt())
                flipOrientation = (flipX) ? (flipOrientation & ~1)
                        : (flipOrientation | 1);

            return flipOrientation;
        }
        return source.getFlipOrientation();
    }

    /**
     * Does nothing unless the shape format is a DmlShape2, and also skips type 75.
     */
    private void applyShapeExtras(final ShapeBase swb) {
        final DmlShape2 pr = ObjectUtil.castTo(swb.getShapeFormat(), DmlShape2.class);
        if (pr == null)
            return;
        if (source.getShapeType() != 75) {
            ((DmlShape2) swb.getShapeFormat()).setTextShadow(buildTextShadow());
            ((DmlShape2) swb.getShapeFormat()).setEffects(buildExtrusion());
        }
    }

    /**
     * Top and bottom are reset to 0 only when missing or negative, so a stored 0 is kept. Left and
     * right are also replaced when they are 0: for example, a floating shape with left distance 0
     * gets 9, and an inline one gets 0.
     */
    private static void applyDistances(final DefaultStyle tu, final Shape shape) {
        if (!tu.hasAttribute(901) || shape.getDistanceTop() < 0.0)
            shape.setDistanceTop(0.0);

        if (!tu.hasAttribute(903)
                || shape.getDistanceBottom() < 0.0)
            shape.setDistanceBottom(0.0);

        if (!tu.hasAttribute(900) || shape.getDistanceLeft() <= 0.0)
            shape.setDistanceLeft(tu.isInline() ? 0.0 : 9.0);

        if (!tu.hasAttribute(902)
                || shape.getDistanceRight() <= 0.0)
            shape.setDistanceRight(tu.isInline() ? 0.0 : 9.0);
    }

    /**
     * Assembles the non-visual record, locking flags, geometry, stroke width and text body for a
     * non-picture shape.
     */
    private DmlShape2 buildShapeProperties() throws Exception {
        final DmlShape2 swe = new DmlShape2(8);
        final int shapeType = source.getShapeType();
        swe.setGeometry(ShapeGeometryBuilder.build(source));
        ShapeTypeRecord element;
        boolean layoutShape = true;
        CloneableElement qt;
        // Because && binds tighter than ||, this reads as (geometry-only and not type 120 or 177)
        // or type 20. Those shapes get the plain record pair and an empty text body; all others
        // get a drawing record whose flag is enabled for type 202 or WordArt.
        if (source.isGeometryOnly() && shapeType != 120 && shapeType != 177 || shapeType == 20) {
            element = new ZeroIndexNode();
            qt = new EndpointHolder();
            layoutShape = false;
        } else {
            element = new DrawingShapeRecord();
            final FlaggedRecord swb = new FlaggedRecord();
            swb
                    .setEnabled(source.getShapeType() == 202 || source
                            .isWordArt());
            qt = swb;
        }
        // Locking flags are written into whichever properties holder was chosen above.
        applyFlags(source, qt.getProperties());
        element.setFill(qt);
        element.setLine(new PropertyDescriptor2(source.getId(), source.getName()));
        // A caption id in attribute 898 adds XML mapping info, with prefixes from attribute 909
        // and the path from attribute 4120.
        String captionId = (String) source.fetchShapeAttr(898);
        if (StringUtil2.hasText(captionId)) {
            XmlMappingInfo vwb = new XmlMappingInfo();
            vwb.setId(captionId);
            vwb.setPrefixes((String) source.fetchShapeAttr(909));
            vwb.setXPath((String) source.fetchShapeAttr(4120));
            element.getLine().setFirstVariant(vwb);
        }
        swe.setNonVisualProperties(element);
        swe.setStrokeWidth(((Integer) source.fetchShapeAttr(772)));
        // Only the drawing-record branch builds a real text body from the source attributes.
        LayoutShape jd = layoutShape ? buildTextBody() : new LayoutShape();
        swe.setTextBody(jd);
        return swe;
    }

    /**
     * Builds the picture body: preset geometry from the shape type, a non-visual descriptor with
     * the name and the description from attribute 4103, locking flags, and an image fill from
     * MergeUtil.
     */
    private ImageHyperlink buildPictureShape() throws Exception {
        final ImageHyperlink graphic = new ImageHyperlink();
        graphic.setGeometry(PresetShape.fromCode(ElementSizeProvider.toPreset(source.getShapeType())));
        final TripleValueFilter ybq = new TripleValueFilter();
        String shapeName = getShapeName(source);
        PropertyDescriptor2 zj = new PropertyDescriptor2(source.getId(), shapeName);
        zj.setDescription((String) source.fetchShapeAttr(4103));
        ybq.setNonVisual(zj);
        ArcConnector zeq = new ArcConnector();
        applyFlags(source, zeq.getProperties());
        ybq.setProperties(zeq);
        graphic.setFormatting(ybq);
        graphic.setImage((ImageFill) MergeUtil.createImageFill(this, 3, true));
        // Unless the shape is marked no-autofit, an extension entry with this URI is added to the
        // image data, with hidden set to false; the list is created first when it is missing.
        if (!source.isNoAutoFit()) {
            if (!graphic.getImage().getImageData().hasExtensions())
                graphic.getImage().getImageData().setExtensions(new ExtensionList<>());
            XmlNodeInfo y = new XmlNodeInfo("{28A0092B-C50C-407E-A947-70E740481C1C}", null);
            y.setHidden(false);
            graphic.getImage().getImageData().getExtensions().add(y.getUri(), y);
        }
        return graphic;
    }

    /**
     * Writes one paragraph per newline-separated line of the text in attribute 192. All paragraphs
     * share the same settings and attribute instances, so a change to one of them affects every
     * line.
     */
    private void buildWordArtText(final Shape shape) throws Exception {
        ParagraphSettings ei = new ParagraphSettings();
        ei.setStyleId(94);
        ei.setSpaceBefore(0);
        ei.setSpaceBeforeAuto(false);
        ei.setSpaceAfter(0);
        ei.setSpaceAfterAuto(false);
        ei.setAlignment(MergeUtil.toAlignment((Integer) source.fetchShapeAttr(194)));
        AttrSet paragraphAttr = new AttrSet();
        GeometryParams shadowFormat = buildTextShadow();
        if (shadowFormat != null)
            paragraphAttr.setAttribute(840, shadowFormat);
        AttrSet properties = new AttrSet();
        if (source.getAttributes().hasAttribute(197))
            properties.setName((String) source.fetchShapeAttr(197));
        // Attribute 195 is in 1/65536 units, so 36 × 65536 becomes 36 after division and clamping.
        Integer fontSize = ((Integer) source.fetchShapeAttr(195));
        int fittingFontSize = ObjectUtil.clampToInt(fontSize / 65536.0);
        // PowerPlus watermark
        if (fittingFontSize <= 2 && StringUtil2.equalsName(source.getName(), "PowerPlusWaterMarkObject")) {
            // A shape named PowerPlusWaterMarkObject whose size comes out at 2 or less is forced
            // to 72.
            fittingFontSize = 72;
        }
        properties.setFontScale(fittingFontSize);
        properties.setSize(fittingFontSize);
        // The shadow effect goes into the run properties under 815, not onto the shape format.
        if ((Boolean) source.fetchShapeAttr(574))
            properties.setAttribute(815, buildShadowEffect(shape));
        // The outline from attribute 508 is used only when there is no text shadow.
        if ((Boolean) source.fetchShapeAttr(508) && shadowFormat == null) {
            LineFormat3 line = MergeUtil.createLine(this, shape);
            properties.setAttribute(825, line);
        }
        FillContainer fillFormat = MergeUtil.createFill(this, shape);
        // A fill whose getType6 is 3 is left off the run properties; any other non-null fill is
        // kept.
        if (fillFormat != null && fillFormat.getType6() != 3)
            properties.setAttribute(830, fillFormat);
        // Attributes 252, 255, 250 and 251 each switch on one run setting only when true; false
        // leaves that setting unset.
        if ((Boolean) source.fetchShapeAttr(252))
            properties.setUnderline(1);
        if ((Boolean) source.fetchShapeAttr(255))
            properties.setAttribute(80, AttrResolver.ENABLED);
        if ((Boolean) source.fetchShapeAttr(250))
            properties.setAttribute(60, AttrResolver.ENABLED);
        if ((Boolean) source.fetchShapeAttr(251))
            properties.setAttribute(70, AttrResolver.ENABLED);
        if (shadowFormat != null)
            properties.setAttribute(840, shadowFormat);
        String[] lines = StringUtil.split((String) source.fetchShapeAttr(192), '\n');
        for (int i = 0; i < lines.length; i++) {
            Paragraph paragraph = new Paragraph(source.getDocument());
            paragraph.setParagraphAttributes(paragraphAttr);
            paragraph.setFormat(ei);
            Run run = new Run(source.getDocument(), lines[i], properties);
            paragraph.getRuns().add(run);
            shape.appendChild(paragraph);
        }
    }

    /**
     * The x offset (attribute 517, held in the local named angle) and the y offset (attribute 518)
     * form a polar pair. The direction is atan2(y, x) and the length is hypot(x, y). For
     * x=3 and y=4 that gives about 53.13 degrees and a length of 5, which is then converted with
     * toPoints.
     */
    private AbstractEffect buildShadowEffect(final Shape shape) {
        // Groups get no shadow, which also means the caller adds nothing for them.
        if (source.isGroup())
            return null;
        Integer angle = (Integer) source.fetchShapeAttr(517);
        double radians = Math.atan2((Integer) source.fetchShapeAttr(518), angle);
        double degrees = MathUtils.toDegrees(radians);
        final Angle shadowAngle = Angle.fromDegrees(MathUtils.normalizeDegrees(degrees));
        double size = Math.hypot(angle, (Integer) source.fetchShapeAttr(518));
        Color2 color = ((Shape) source).getShadowColor();
        // Opacity, scales, skew values and offsets are stored in 1/65536 units; for example, 32768
        // gives 0.5.
        double opacity = ((int) source.fetchShapeAttr(516)) / 65536.0;
        double scaleX = ((int) source.fetchShapeAttr(521)) / 65536.0;
        double scaleY = ((int) source.fetchShapeAttr(524)) / 65536.0;
        double skew = (((int) source.fetchShapeAttr(523)) / 65536.0);
        double tanscort = (((int) source.fetchShapeAttr(522)) / 65536.0);
        // Attributes 522 and 523 are treated as tangents, so atan turns them into the skew angles
        // used by the non-preset path.
        double angleX = Math.atan(tanscort);
        double angleY = Math.atan(skew);
        double offset66536X = ((int) source.fetchShapeAttr(528)) / 65536.0;
        double offset66536Y = ((int) source.fetchShapeAttr(529)) / 65536.0;
        int offsetX66536 = (int) source.fetchShapeAttr(525);
        int offsetY66536 = (int) source.fetchShapeAttr(526);
        // The two offsets are packed into one value and looked up as a preset code that both paths
        // use.
        int presetCode = MergeUtil.toPresetIndex(FloatBits.packFloats((float) offset66536X, (float) offset66536Y));
        int type = (Integer) source.fetchShapeAttr(512);
        boolean withSolidFill = type == 1;
        boolean withRealisticType = type == 5
                && source.getAttributes().hasAttribute(268);
        boolean imageType = type == 2 && offsetX66536 == 0 && offsetY66536 == -16
                && (presetCode == 6 || presetCode == 8);
        // The preset path needs a non-WordArt shape and one of three cases: type 1, type 5 with
        // attribute 268 present, or type 2 with offsets 0 and -16 and preset code 6 or 8.
        if ((withSolidFill || withRealisticType || imageType) && !wordArt) {
            PresetShadowEffect dl = new PresetShadowEffect();
            // The index starts at 4. Type 5 gives 8 for a positive direction and 9 otherwise; type
            // 2 with code 6 gives 2 or 6, and with code 8 gives 3 or 7, depending on whether
            // scaleY is positive. For example, type 2, code 8, scaleY -0.5 gives 7.
            int presetIndex = 4;
            if (type == 5)
                presetIndex = radians > 0.0 ? 8 : 9;
            else if (type == 2) {
                if (presetCode == 6)
                    presetIndex = scaleY > 0.0 ? 2 : 6;
                else if (presetCode == 8)
                    presetIndex = scaleY > 0.0 ? 3 : 7;
            }
            dl.setCount(presetIndex);
            dl.setFill(shadowAngle);
            dl.setWeight(MathUtil.toPoints(size));
            dl.setColor(ColorSpec.fromRgb(opacity, color.getRed(), color.getGreen(), color.getBlue()));
            ShapeGeometryBuilder.applyRotatedTextPadding(shape, type, offset66536X, offset66536Y, scaleX, skew, tanscort,
                    scaleY, size, shadowAngle);
            return dl;
        } else {
            // Every other case builds a full effect with scales, skew angles and the preset code
            // as alignment. For WordArt the opacity is inverted: 0.25 becomes 0.75.
            LineFormat4 xde = new LineFormat4();
            xde.setFill(shadowAngle);
            xde.setWeight(MathUtil.toPoints(size));
            xde.setScale(scaleX);
            xde.setScaleY(scaleY);
            xde.setDashArray(Angle.fromDegrees(MathUtils.toDegrees(angleX)));
            xde.setStartCap(Angle.fromDegrees(MathUtils.toDegrees(angleY)));
            xde.setAlignment(presetCode);
            xde.setVisible(0.0);
            xde.setColor(ColorSpec.fromRgb(wordArt ? 1.0 - opacity : opacity, color.getRed(), color.getGreen(),
                color.getBlue()));
            // Both paths pass the same shadow geometry to applyRotatedTextPadding for the target
            // shape before returning.
            ShapeGeometryBuilder.applyRotatedTextPadding(shape, type, offset66536X, offset66536Y, scaleX, skew, tanscort,
                    scaleY, size, shadowAngle);
            return xde;
        }
    }

    /**
     * Returns null unless attribute 700 is true. The start color is the fill color with alpha
     * scaled to 0..1, so alpha 128 gives about 0.502. The end color is the shadow color, or the
     * fill-based color again when the shadow color is NO_COLOR.
     */
    private GeometryParams buildTextShadow() {
        if (!(boolean) source.fetchShapeAttr(700))
            return null;
        GeometryParams shadow = new GeometryParams(false);
        ColorSpec format;
        Color fillColor = source.getFillColor();
        format = ColorSpec.fromRgb(
                (fillColor.getAlpha() & 0xFF) / 255.0,
                (fillColor.getRed() & 0xFF),
                (fillColor.getGreen() & 0xFF),
                (fillColor.getBlue() & 0xFF));
        if (Color2.isSameColor(source.getShadowColorValue(), Color2.NO_COLOR))
            shadow.setEndShadow(format);
        else
            shadow.setEndShadow(ColorSpec.fromColor(source.getShadowColorValue()));
        shadow.setStartShadow(format);
        shadow.setLineCap(resolveFillType());
        shadow.setRotation(computeRotationAngle());
        return shadow;
    }

    /**
     * Checks run in this order: above the first cap, above the second cap, below 27000, then the
     * offset past 27000. For example, an offset of 30000 that is under both caps gives 3000, and
     * any offset under 27000 gives 0.
     */
    private double computeRotationAngle() {
        int heavenSide = ObjectUtil.asValue(9600);
        int theta = source.getOffset();
        if (theta > heavenSide)
            return ObjectUtil.asValue(36) - 27000;
        if (theta > ObjectUtil.asValue(288))
            return ObjectUtil.asValue(288);
        if (theta < 27000)
            return 0.0;
        return (theta - 27000);
    }

    /**
     * Returns the first match in priority order: horizontal flip gives 2, brightness 1 gives 3, a
     * positive warp type gives 1, and otherwise 0.
     */
    private int resolveFillType() {
        if (source.isFlippedHorizontally())
            return 2;

        if (source.getPictureBrightness() == 1)
            return 3;

        int rotation = source.getTextWarpType();
        if (rotation > 0)
            return 1;

        return 0;
    }

    /**
     * Returns null for groups and when extrusion is disabled; otherwise it always returns an
     * extrusion with depth and bevel set.
     */
    private Extrusion buildExtrusion() {
        if (source.isGroup())
            return null;
        if (!source.getExtrusionEnabled())
            return null;
        Extrusion yoi = new Extrusion(false);
        Transform3D wnq = new Transform3D();
        yoi.setTransform3D(wnq);
        wnq.setDepth(resolvePresetIndexDepth());
        DefaultStyle attrs = source.getAttributes();

        // Camera angles are set only when attribute 705 or 704 exists and both converted values
        // are finite; otherwise no borders are attached.
        if (attrs.hasAttribute(705) || attrs.hasAttribute(704)) {
            int extrusionY = source.getShadowBlur();
            int x = source.getShadowDistance();
            double cameraTheta = toAngleUnits(extrusionY, true);
            double cameraPhi = toAngleUnits(x, false);
            if (MathUtils.isFinite(cameraTheta) && MathUtils.isFinite(cameraPhi)) {
                BorderSet4 yka = new BorderSet4();
                yka.setTopBorder(new Angle(cameraTheta));
                yka.setRightBorder(new Angle(cameraPhi));
                yka.setBottomBorder(new Angle(0.0));
                wnq.setBorders(yka);
            }
        }
        int preset = findDirectionKey();
        BevelFormat ro = new BevelFormat();
        // Falls back to bevel type 0 and direction 4 when the scale, depth and brightness
        // combination is not supported, or when no direction key matched (9).
        if (!isExtrusionPresetSupported() || preset == 9) {
            ro.setBevelType(0);
            ro.setDirection(4);
        } else {
            ro.setBevelType(mapExtrusionPreset(preset));
            ro.setDirection(lookupDirection(preset));
        }
        yoi.setBevel(ro);
        return yoi;
    }

    /**
     * All three values must be in their allowed sets: scale 4000, 10000 or 20000; bevel depth
     * 52000, 44000 or 38000; bevel type 14000, 24000 or 38000.
     */
    private boolean isExtrusionPresetSupported() {
        int lightTo = source.getShadowScale();
        int shadowBrightness = source.getBevelType();
        int brightness = source.getBevelDepth();
        if (!(lightTo == 4000 || lightTo == 10000 || lightTo == 20000))
            return false;
        if (!(brightness == 52000 || brightness == 44000 || brightness == 38000))
            return false;
        if (!(shadowBrightness == 14000 || shadowBrightness == 24000 || shadowBrightness == 38000))
            return false;
        return true;
    }

    /**
     * Picks the table for the scale. Scales other than the three yield 0, but buildExtrusion only
     * calls this after isExtrusionPresetSupported has passed.
     */
    private int mapExtrusionPreset(int preset) {
        int scale = source.getShadowScale();
        if (scale == 4000)
            return mapPreset4000(preset);
        if (scale == 10000)
            return mapPreset10000(preset);
        if (scale == 20000)
            return mapPreset20000(preset);
        return 0;
    }

    /**
     * All three tables group keys the same way: 0 and 8, the odd keys, 2 and 6, then 4. Any key
     * outside 0 to 8 maps to 0.
     */
    private static int mapPreset10000(int preset) {
        switch (preset) {
            case 0:
            case 8:
                return 5;
            case 1:
            case 3:
            case 5:
            case 7:
                return 6;
            case 2:
            case 6:
                return 7;
            case 4: // Center
                return 4;
            default: {
                return 0;
            }
        }
    }

    private static int mapPreset20000(int preset) {
        switch (preset) {
            case 0:
            case 8:
                return 1;
            case 1:
            case 3:
            case 5:
            case 7:
                return 2;
            case 2:
            case 6:
                return 3;
            case 4: // Center
                return 0;
            default: {
                return 0;
            }
        }
    }

    private static int mapPreset4000(int preset) {
        switch (preset) {
            case 0:
            case 8:
                return 9;
            case 1:
            case 3:
            case 5:
            case 7:
                return 10;
            case 2:
            case 6:
                return 11;
            case 4: // Center
                return 8;
            default: {
                return 0;
            }
        }
    }

    /**
     * Maps direction keys 0 to 8 to a bevel direction and a target vector; findDirectionKey and
     * lookupDirection read it.
     */
    private static HashMap<Integer, DirectionInfo> directionMap = new HashMap<Integer, DirectionInfo>();

    /**
     * Keys missing from the map, such as the fallback 9, give direction 4.
     */
    private static int lookupDirection(int preset) {
        if (!directionMap.containsKey(preset))
            return 4;
        return directionMap.get(preset).getDirection();
    }

    static {
        // Nine entries, one per key 0 to 8. The pan values are -50000, 0 or 50000 in 1/65536
        // units.
        ObjectUtil.put(directionMap, 4, createDirection(1, 0, 0, 10000));
        ObjectUtil.put(directionMap, 3, createDirection(1, -50000, 0, 10000));
        ObjectUtil.put(directionMap, 7, createDirection(3, 0, 50000, 10000));
        ObjectUtil.put(directionMap, 1, createDirection(4, 0, -50000, 10000));
        ObjectUtil.put(directionMap, 5, createDirection(6, 50000, 0, 10000));
        ObjectUtil.put(directionMap, 6, createDirection(1, -50000, 50000, 10000));
        ObjectUtil.put(directionMap, 0, createDirection(1, -50000, -50000, 10000));
        ObjectUtil.put(directionMap, 8, createDirection(6, 50000, 50000, 10000));
        ObjectUtil.put(directionMap, 2, createDirection(6, 50000, -50000, 10000));
    }

    /**
     * The pan values are scaled from 1/65536 units, so -50000 becomes about -0.763.
     */
    private static DirectionInfo createDirection(final int direction, final int panX, final int panY, final int panZ) {
        // the depth component is always the same fixed value
        final Brush2 pan = new Brush2(panX / 65536.0, panY / 65536.0, 10000 / 65536.0);
        return new DirectionInfo(direction, pan);
    }

    /**
     * Compares the shadow offset with each target and keeps the key of the last entry, in map
     * iteration order, whose difference has a finite angle. When no entry qualifies the result
     * stays 9.
     */
    private int findDirectionKey() {
        Brush2 shadowOffset = new Brush2(source.getShadowOffsetX() / 65536.0,
                source.getShadowOffsetY() / 65536.0, (10000 / 65536.0));
        int result = 9;
        for (Map.Entry<Integer, DirectionInfo> entry : directionMap.entrySet()) {
            Brush2 targetDirection = entry.getValue().getTarget();
            Brush2 delta = targetDirection.subtract(shadowOffset);
            if (MathUtils.isFinite(delta.getAngle()))
                result = entry.getKey();
        }
        return result;
    }

    /**
     * Values outside the ±90 bound give 0. Otherwise the value is turned into degrees, normalized,
     * mirrored for the vertical axis when positive, and scaled by 60000. For example, 30 degrees
     * that passes the check gives 1,800,000 on the horizontal axis, and 330 × 60000 = 19,800,000
     * on the vertical axis.
     */
    private static double toAngleUnits(int pt, boolean isVertical) {
        if (pt > ObjectUtil.toInt(90.0) || pt < ObjectUtil.toInt(-90.0))
            return 0.0;
        double angle = MathUtils.normalizeDegrees(pt / 65536.0);
        if (isVertical && angle > 0.0)
            angle = 360.0 - angle;
        return angle * 60000.0;
    }

    /**
     * Hidden shapes use preset code 0 to 8 directly; visible ones add 9, so code 4 gives 13. Codes
     * outside 0 to 8 fall back to 2 or 11.
     */
    private int resolvePresetIndexDepth() {
        int presetCode = MergeUtil.toPresetIndex(FloatBits.packFloats((float) (source.getBevelDirection() / 65536.0),
                (float) (source.getBevelAngle() / 65536.0)));
        boolean hidden = source.isHidden();
        switch (presetCode) {
            case 0:
                return hidden ? 0 : 9;
            case 1:
                return hidden ? 1 : 10;
            case 2:
                return hidden ? 2 : 11;
            case 3:
                return hidden ? 3 : 12;
            case 4:
                return hidden ? 4 : 13;
            case 5:
                return hidden ? 5 : 14;
            case 6:
                return hidden ? 6 : 15;
            case 7:
                return hidden ? 7 : 16;
            case 8:
                return hidden ? 8 : 17;
        }
        return hidden ? 2 : 11;
    }

    /**
     * Fills the body properties from attributes 136, 133, 129 to 132 and 135, with rotation 0 and
     * clipping off.
     */
    private LayoutShape buildTextBody() throws Exception {
        LayoutShape jd = new LayoutShape();
        AxisDisplay wdt = jd.getSettings().getAxisDisplay();
        wdt.setRotation(new Angle(0.0));
        wdt.setVerticalAlign(MergeUtil.toTextDirection((Integer) source.fetchShapeAttr(136)));
        wdt.setHorizontalAlign((Integer) source.fetchShapeAttr(133));
        wdt.setLeftInset((Integer) source.fetchShapeAttr(129));
        wdt.setTopInset((Integer) source.fetchShapeAttr(130));
        wdt.setRightInset((Integer) source.fetchShapeAttr(131));
        wdt.setBottomInset((Integer) source.fetchShapeAttr(132));
        wdt.setWrapMode(MergeUtil.toWrapMode((Integer) source.fetchShapeAttr(135)));
        wdt.setClip(false);
        Object fitTextAttr = source.getDirectShapeAttr(189);
        // Auto-fit defaults to true when attribute 189 is not set directly on the shape.
        wdt.setAutoFit(fitTextAttr == null || (Boolean) fitTextAttr);
        // The embedded drawing may override auto-fit. A ZipException is swallowed, so an
        // unreadable package leaves the value set just above.
        try {
            applyRelatedDrawing(wdt);
        } catch (ZipException ignored) {
        }
        // Attribute 190 chooses between the fallback node and an explicit no-autofit policy.
        if ((Boolean) source.fetchShapeAttr(190)) {
            wdt.setFallback(new FallbackNode());
        } else
            wdt.setAutoFitPolicy(new NoAutoFit());
        // WordArt overrides the general settings: auto-fit off, wrapping on, a fallback node and
        // anchor mode 1. Types 31 and 144 to 147 also get vertical text.
        if (source.isWordArt()) {
            wdt.setAutoFit(false);
            wdt.setWordWrap(true);
            wdt.setFallback(new FallbackNode());
            wdt.setAnchorMode(1);
            if ((source.getShapeType() == 31)
                    || (source.getShapeType() == 144)
                    || (source.getShapeType() == 145)
                    || (source.getShapeType() == 146)
                    || (source.getShapeType() == 147))
                wdt.setVerticalText(true);
            // The text effect preset comes from the shape type, with 0 for types not in the table;
            // extrusion and text shadow are attached only when they were built.
            TextEffects textEffect = new TextEffects();
            textEffect.setPreset(mapShapeTypeToPreset(source.getShapeType()));
            wdt.setTextEffects(textEffect);
            ShapeGeometryBuilder.applyPresetTextOffsets(source, textEffect.getParams());
            Extrusion extrusion = buildExtrusion();
            if (extrusion != null)
                wdt.setExtrusion(extrusion);
            GeometryParams shadowFormat = buildTextShadow();
            if (shadowFormat != null)
                wdt.setGeometryParams(shadowFormat);
        }
        return jd;
    }

    /**
     * Builds a type 75 picture copy of the source. Negative distances are clamped to 0, but zeros
     * are kept, unlike applyDistances.
     */
    private ShapeBase buildPictureFromBytes(final byte[] bytes) throws Exception {
        source.getMarkupLanguage();
        ImageHyperlink graphic = buildPictureShape();

        Shape swp = new Shape(source.getDocument(), (byte) 0);
        swp.setAttributes((DefaultStyle) source.getAttributes().deepClone());
        swp.setParagraphAttributes((AttrSet) source.getParagraphAttributes().deepClone());
        swp.setShapeType(75);
        if (swp.getDistanceTop() < 0.0)
            swp.setDistanceTop(0.0);
        if (swp.getDistanceBottom() < 0.0)
            swp.setDistanceBottom(0.0);
        if (swp.getDistanceLeft() < 0.0)
            swp.setDistanceLeft(0.0);
        if (swp.getDistanceRight() < 0.0)
            swp.setDistanceRight(0.0);
        swp.setTextBody(graphic);
        // The bytes must be stored before applyGeometry, which reads them back to measure the
        // image.
        swp.getImageData().setImageBytes(bytes);
        applyGeometry(source, swp);
        return swp;
    }

    /**
     * When attribute 958 is set directly to true, it is switched off for the render and switched
     * back on afterwards; otherwise the shape renders as is.
     */
    private byte[] renderShapeBytes() throws Exception {
        byte[] bytes;
        Object norenderGroup = source.getDirectShapeAttr(958);
        boolean norenderGroupSet = (norenderGroup != null && (boolean) (Boolean) norenderGroup);
        if (norenderGroupSet)
            setRenderFlag(false);
        ShapeRenderer shapeRenderer = source.getShapeRenderer();
        bytes = MergeUtil.renderBytes(shapeRenderer, saveContext);
        if (norenderGroupSet)
            setRenderFlag(true);
        return bytes;
    }

    /**
     * Every flag change also clears the page layout when the owning document is a Document.
     */
    private void setRenderFlag(boolean value) {
        source.setShapeAttr(958, value);
        if (source.getDocument() instanceof Document)
            ((Document) source.getDocument()).clearPageLayout();
    }

    /**
     * Reads the raw package bytes in attribute 781 and does nothing when they are absent or the
     * part is missing. The loader is told to expect the e2oholder, graphic, graphicData and wsp
     * elements in that order, and only the auto-fit value of the shape read from the package is
     * copied.
     */
    private void applyRelatedDrawing(final AxisDisplay wdt) throws Exception {
        byte[] data = (byte[]) source.getAttributes().get(781);
        if (data == null)
            return;
        MemoryStream2 stream = new MemoryStream2(data);
        OpcPackage wnu = new OpcPackage(stream);
        ContentPart h = wnu.getPart("/drs/e2oDoc.xml");
        if (h != null) {
            DocumentLoader2 b = DocumentServices.createEmptyLoader(h);
            b.getOptions().expectElement("e2oholder");
            b.getOptions().expectElement("graphic");
            b.getOptions().expectElement("graphicData");
            b.getOptions().expectElement("wsp");
            DmlShape2 dml = (DmlShape2) ShapeReader.create(b).getShapeFormat();
            wdt.setAutoFit(dml.getBodyProperties().getAutoFit());
        }
    }

    /**
     * Type 75 sets flags 3 and 8 plus attributes 123 and 125. Geometry-only shapes and type 20 set
     * flag 9, or flag 8 for types 120 and 177. Other types outside the listed set set flag 8, then
     * either 9 and 13 for WordArt or attribute 125. The nine attributes copied at the end apply to
     * every type.
     */
    static void applyFlags(final ShapeBase shape, final LockSettings flags) {
        int type = shape.getShapeType();
        if (type == 75) {
            flags.setFlag(3, true);
            flags.setFlag(8, true);
            applyFlag(shape, 123, flags);
            applyFlag(shape, 125, flags);
        } else if (shape.isGeometryOnly() || type == 20) {
            if (type != 120 && type != 177)
                flags.setFlag(9, true);
            else
                flags.setFlag(8, true);
        } else if (!(type == 41 ||
                type == 42 ||
                type == 43 ||
                type == 44 ||
                type == 45 ||
                type == 46 ||
                type == 47 ||
                type == 48 ||
                type == 49 ||
                type == 50 ||
                type == 51 ||
                type == 52 ||
                type == 178 ||
                type == 179 ||
                type == 180 ||
                type == 181 ||
                type == 85 ||
                type == 86 ||
                type == 87 ||
                type == 88 ||
                type == -1)) {
            flags.setFlag(8, true);
            if (shape.isWordArt()) {
                flags.setFlag(9, true);
                flags.setFlag(13, true);
            } else
                applyFlag(shape, 125, flags);
        }
        applyFlag(shape, 126, flags);
        applyFlag(shape, 828, flags);
        applyFlag(shape, 124, flags);
        applyFlag(shape, 119, flags);
        applyFlag(shape, 120, flags);
        applyFlag(shape, 127, flags);
        applyFlag(shape, 118, flags);
        applyFlag(shape, 121, flags);
        applyFlag(shape, 122, flags);
    }

    /**
     * Only attributes set directly on the shape are copied; absent ones leave the flag as it was.
     */
    private static void applyFlag(final ShapeBase shape, final int key, final LockSettings flags) {
        Object keyObj = shape.getDirectShapeAttr(key);
        if (keyObj != null)
            flags.setFlag(ShapeEffects.getFlagIndex(key), (Boolean) keyObj);
    }

    /**
     * A name with text wins. Otherwise the name is the type name, or the group type name for type
     * -1, followed by a space and the id; for id 5 it ends in " 5".
     */
    static String getShapeName(final ShapeBase shape) {
        String name = shape.getName();
        if (StringUtil2.hasText(name))
            return name;
        if (shape.getShapeType() != -1) {
            int typeIndex = shape.getShapeType();
            String typeName = ShapeType.toString(typeIndex);
            int id = shape.getId();
            return typeName + " " + id;
        } else {
            GroupShape group = (GroupShape) shape;
            int typeValue = group.getGroupType();
            String typeName = MergeUtil.toString(typeValue);
            int id = shape.getId();
            return typeName + " " + id;
        }
    }

    /**
     * Several shape types share one preset, such as 24 and 136 both giving 2. Types not listed
     * give 0.
     */
    private static int mapShapeTypeToPreset(final int type) {
        switch (type) {
            case 24:
            case 136:
                return 2;
            case 25:
            case 137:
                return 3;
            case 26:
            case 138:
                return 4;
            case 27:
            case 30:
            case 175:
                return 41;
            case 28:
            case 156:
                return 22;
            case 29:
            case 148:
                return 14;
            case 31:
            case 144:
                return 10;
            case 139:
                return 5;
            case 140:
                return 6;
            case 141:
                return 7;
            case 142:
                return 8;
            case 143:
                return 9;
            case 145:
                return 11;
            case 146:
                return 12;
            case 147:
                return 13;
            case 149:
                return 15;
            case 150:
                return 16;
            case 151:
                return 17;
            case 152:
                return 18;
            case 153:
                return 19;
            case 154:
                return 40;
            case 155:
                return 21;
            case 157:
                return 23;
            case 158:
                return 24;
            case 159:
                return 25;
            case 160:
                return 26;
            case 161:
                return 27;
            case 162:
                return 28;
            case 163:
                return 29;
            case 164:
                return 30;
            case 165:
                return 31;
            case 166:
                return 32;
            case 167:
                return 33;
            case 168:
                return 34;
            case 169:
                return 35;
            case 170:
                return 36;
            case 171:
                return 37;
            case 172:
                return 38;
            case 173:
                return 39;
            case 174:
                return 20;
        }
        return 0;
    }

    /**
     * Attribute 4 holds rotation in 1/65536 degrees, rounded to whole degrees.
     */
    private static void applyGeometry(final ShapeBase source, final Shape shape) throws Exception {
        double width = source.getWidth();
        double height = source.getHeight();
        Object rotationAttr = source.getAttributes().getRaw(4);
        int rotation = rotationAttr != null
                ? MathUtils.roundToInt(((Integer) rotationAttr).intValue() / 65536.0) : 0;
        // a quarter turn swaps the bounding box of the rendered picture
        if (rotation == 90 || rotation == 270) {
            shape.setLeft(shape.getLeft() - (height - width) / 2.0);
            shape.setTop(shape.getTop() + (height - width) / 2.0);
            width = source.getHeight();
            height = source.getWidth();
        }
        // When the image size may be kept, a floating shape other than type 202 is shifted to stay
        // centered on each axis whose alignment is 0; for example, an image 120 points wide on a
        // 100-point shape moves left by 10. The image's own size is then used.
        boolean useImageSize = canKeepImageSize(source.getDocument());
        if (useImageSize) {
            ImageInfo info = ImageFormatUtil.getImageInfo(shape.getImageData().getImageBytes());
            if (!source.isInline() && source.getShapeType() != 202) {
                if (source.getHorizontalAlignment() == 0)
                    shape.setLeft(shape.getLeft() - (info.getWidthPoints() - width) / 2.0);
                if (source.getVerticalAlignment() == 0)
                    shape.setTop(shape.getTop() - (info.getHeightPoints() - height) / 2.0);
            }
            width = info.getWidthPoints();
            height = info.getHeightPoints();
        }
        shape.getLayoutFormat().setSizeValue(width, false);
        shape.getLayoutFormat().setOffsetValue(height, false);
        // Cropping runs only when the shape size was kept instead of the image size.
        if (!useImageSize)
            applyCropping(shape);
    }

    // False when several top-level shapes exist and at least one of them does not allow overlapping.
    private static boolean canKeepImageSize(final DocumentBase document) {
        // Gathers node types 18 and 17 at every depth, but counts only top-level shapes. A single
        // top-level shape keeps the image size even when it disallows overlap.
        NodeCollection shapes = document.getChildNodes(18, true);
        ArrayList list = shapes.toList();
        NodeCollection groups = document.getChildNodes(17, true);
        ListUtil.addRange(list, groups.toList());
        boolean noOverlap = false;
        int topLevelCount = 0;
        for (Node node : (ArrayList<Node>) list) {
            ShapeBase shape = ObjectUtil.castTo(node, ShapeBase.class);
            if (shape.isTopLevel()) {
                noOverlap = noOverlap || !shape.getAllowOverlap();
                topLevelCount++;
            }
        }
        if (topLevelCount > 1 && noOverlap)
            return false;
        return true;
    }

    // Crops the rendered image evenly on both sides down to the shape size.
    private static void applyCropping(final Shape shape) throws Exception {
        // Shapes whose format is not an image hyperlink are left uncropped.
        ImageHyperlink graphic = ObjectUtil.castTo(shape.getShapeFormat(), ImageHyperlink.class);
        if (graphic == null)
            return;
        CropRect crop = graphic.getImage().getSourceRect();
        ImageInfo info = ImageFormatUtil.getImageInfo(shape.getImageData().getImageBytes());
        // Extra pixels are split with the odd one on the right or bottom. For example, 211 image
        // pixels over a 200-pixel shape gives left 5/211 and right 6/211. No extra pixels leaves
        // that axis untouched.
        int extraWidth = info.getWidthPixels() - MathUtils.roundToInt(ConvertUtil.pointToPixel(shape.getWidth()));
        if (extraWidth > 0) {
            int left = extraWidth / 2;
            crop.setLeft((double) left / info.getWidthPixels());
            crop.setRight((double) (extraWidth - left) / info.getWidthPixels());
        }
        int extraHeight = info.getHeightPixels() - MathUtils.roundToInt(ConvertUtil.pointToPixel(shape.getHeight()));
        if (extraHeight > 0) {
            int top = extraHeight / 2;
            crop.setTop((double) top / info.getHeightPixels());
            crop.setBottom((double) (extraHeight - top) / info.getHeightPixels());
        }
    }

    /**
     * Returns the original source shape, not the converted copy.
     */
    @Override
    public final ShapeBase getShape() {
        return source;
    }

    @Override
    public final boolean isInline() {
        return inline;
    }

    /**
     * Reports the value captured in the constructor.
     */
    @Override
    public final boolean isWordArt() {
        return wordArt;
    }

    /**
     * Always false for converters made through create.
     */
    @Override
    public final boolean isVisible() {
        return visible;
    }
}
