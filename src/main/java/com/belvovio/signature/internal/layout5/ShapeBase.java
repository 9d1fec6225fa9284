/*
 * Holds the state and behaviour shared by shape nodes: a local shape-attribute set, a
 * run-attribute set, a markup-language byte fixed at construction, and a lazily created format
 * accessor that most geometry, naming and coordinate properties go through. A shape attribute is
 * read from the local set first, then from per-shape-type defaults, then from global defaults, so
 * setters only ever touch the local set. Fill operations branch on the markup language: language 1
 * keeps its own fill object and writes numbered attributes, while language 0 reads and replaces
 * the fill held by shapeFormat. Points are mapped upward through ancestor shapes' coordinate
 * spaces to produce bounds. Page-relative positions and sizes become absolute values only when
 * applyPageLayout runs on a top-level shape inside a section.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.Color2;
import com.belvovio.signature.internal.document.layout.internal.ColorUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageFormatUtil;
import com.belvovio.signature.internal.document.layout.internal.ImageInfo;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtil;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.layout5.internal.PointPacker;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Subclasses supply isTextWrapped, which decides whether applyWidthFromPage may override the width
 * from a page percentage.
 */
public abstract class ShapeBase extends CompositeNode<Node> implements ZOrdered, ShapeAttributeAccessor, InlineRunHolder, RevisableNode, FillFormat3 {
    /**
     * Local shape attributes keyed by integer id; every shape-attribute setter writes here, and
     * cloneShape gives each clone its own copy.
     */
    private DefaultStyle styleAttrs;
    /**
     * Run attributes for the shape as an inline run; it also holds the revision markers under ids
     * 12 to 15 and the children holder that getChildContainer reads.
     */
    private AttrSet runProperties;
    /**
     * Set once in the constructor; value 1 and value 0 select the two fill models used throughout
     * the fill methods.
     */
    private byte markupLanguage;
    /**
     * Assigned 216.0 in the static block; getImageSizeBits uses it for both dimensions when the
     * shape has a zero dimension and no image size can be taken.
     */
    static double DEFAULT_SIZE;
    /**
     * Created on first getFont call and dropped on clone so a clone builds its own.
     */
    private Font font;
    private ShapeFormatBase shapeFormat;
    /**
     * Either the same object as shapeFormat (after setShapeFormat) or a ShapeFormat5 built on
     * first use; cloneShape clears it before installing the copied format.
     */
    private ShapeFormatBase2 formatAccessor;
    /**
     * offsetX and offsetY only matter to hasOffset when positive; offsetZ is read and written but
     * not consulted in this class.
     */
    private int offsetX;
    private int offsetY;
    private int offsetZ;
    /**
     * Cache filled by getDmlShape; only a non-null result sticks, since a null cast is retried on
     * the next call.
     */
    private DmlShape2 dmlShape;
    private long extentA;
    private long extentB;
    /**
     * Width as a float in the low 32 bits and height in the high 32 bits; only the page-relative
     * size methods update it, each replacing its own half.
     */
    private long sizeBits;
    private int layoutIndex;
    /**
     * Starts as the packed pair (0, 0); getEffectiveCoordSize recomputes it while ListUtil.isUnset
     * reports it unset and keeps the result after that.
     */
    private long cachedSize;
    /**
     * Hash saved by snapshotLayout; hasLayoutChanged compares a fresh hash against it. Starting at
     * 0, a change is reported before the first snapshot unless the hash itself is 0.
     */
    private long lastSignature;
    private boolean flagged;
    /**
     * Created on first getFill call; setFill(null) clears only this wrapper.
     */
    private Fill fillHolder;
    /**
     * For language 1 this field owns the fill; for language 0 getFillFormat overwrites it from
     * shapeFormat on every call.
     */
    private FillFormat4 fillFormat;
    private ShadowFormat shadowFormat;

    /**
     * The attribute sets are created before anything else because setId, reached when a document
     * is passed, writes into styleAttrs.
     */
    protected ShapeBase(final DocumentBase document, final byte markupLang) {
        this.styleAttrs = new DefaultStyle();
        this.runProperties = new AttrSet();
        this.extentA = 0L;
        this.extentB = 0L;
        // Both packed pairs start at zero: cachedSize as two ints and sizeBits as two floats.
        this.cachedSize = ListUtil.packInts(0, 0);
        this.sizeBits = BitConverter2.packFloats(0.0f, 0.0f);
        this.markupLanguage = markupLang;
        // With a null document no id attribute is stored, so getId falls back to inherited
        // defaults.
        if (document != null) {
            this.setId(document.nextShapeId());
        }
    }

    /**
     * Builds a new renderer on every call; nothing is cached on the shape.
     */
    public ShapeRenderer getShapeRenderer() throws Exception {
        return new ShapeRenderer(this);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public Paragraph getParentParagraph_IInline() {
        return this.getParentParagraph();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public DocumentBase getDocument_IInline() {
        return this.getDocument();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public AttrSet getExpandedRunPr_IInline(final int index) {
        // Expansion through ancestors and styles is done by MergeUtil, with this shape supplying
        // its local run attributes.
        return MergeUtil.getExpandedRunPr(this, index);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public AttrSet getRunPr_IInline() {
        // Returns the live set, so changes made through the result change this shape's run
        // attributes.
        return this.runProperties;
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setRunPr_IInline(final AttrSet value) {
        this.runProperties = value;
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getZOrder_IShape() {
        return this.getZOrder();
    }

    @ReservedForInternalUse
    @Deprecated
    public void setZOrder_IShape(final int value) {
        this.setZOrder(value);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public Object getDirectShapeAttr(final int id) {
        // Only the local value: an attribute that would come from type defaults returns null here.
        return this.styleAttrs.getLocalValue(id);
    }

    /**
     * Resolves the non-local value: defaults for this shape type when ShapeDefaults has an entry,
     * otherwise the global default table.
     */
    @ReservedForInternalUse
    @Deprecated
    public Object fetchInheritedShapeAttr(final int id) {
        final DefaultStyle defaultProps;
        if ((defaultProps = ShapeDefaults.forShapeType(this.getShapeType())) != null) {
            return defaultProps.getValueOrDefault(id);
        }
        return DefaultStyle.getValue(id);
    }

    /**
     * A null local value and an absent one are treated the same, so storing null cannot hide an
     * inherited value.
     */
    @ReservedForInternalUse
    @Deprecated
    @Override
    public Object fetchShapeAttr(final int id) {
        final Object directValue;
        if ((directValue = this.getDirectShapeAttr(id)) != null) {
            return directValue;
        }
        return this.fetchInheritedShapeAttr(id);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setShapeAttr(final int id, final Object value) {
        this.styleAttrs.putAttr(id, value);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void removeShapeAttr(final int id) {
        this.styleAttrs.remove(id);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public TypedComplexAttr2 getInsertRevision() {
        // The revision getters use named accessors on the run set, while the setters below write
        // ids 14 (insert), 12 (delete), 13 (move-from) and 15 (move-to).
        return this.runProperties.getInsertRevision();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setInsertRevision(final TypedComplexAttr2 revision) {
        this.runProperties.putAttr(14, revision);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public TypedComplexAttr2 getDeleteRevision() {
        return this.runProperties.getDeleteRevision();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setDeleteRevision(final TypedComplexAttr2 revision) {
        this.runProperties.putAttr(12, revision);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public TypedComplexAttr getMoveFromRevision() {
        return this.runProperties.getMoveFromRevision();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setMoveFromRevision(final TypedComplexAttr revision) {
        this.runProperties.putAttr(13, revision);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public TypedComplexAttr getMoveToRevision() {
        return this.runProperties.getMoveToRevision();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setMoveToRevision(final TypedComplexAttr revision) {
        this.runProperties.putAttr(15, revision);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void removeMoveRevisions() {
        // Drops both move markers (13 and 15) and leaves insert and delete markers in place.
        this.runProperties.remove(13);
        this.runProperties.remove(15);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public Object getDirectRunAttr(final int attributeId) {
        return this.runProperties.getLocalValue(attributeId);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public Object getDirectRunAttr(final int attributeId, final int suffix) {
        // Variant that looks up an attribute together with an extra suffix key in the run set.
        return this.runProperties.getDirectRunAttrAt(attributeId, suffix);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public Object fetchInheritedRunAttr(final int attributeId) {
        // Inherited run values are resolved by MergeUtil with this shape as the starting node.
        return MergeUtil.getInheritedRunAttr(this, attributeId);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setRunAttr(final int attributeId, final Object value) {
        this.runProperties.putAttr(attributeId, value);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void removeRunAttr(final int attributeId) {
        this.runProperties.remove(attributeId);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void clearRunAttrs() {
        // Clears every run attribute, including the revision markers and the children holder kept
        // in the same set.
        this.runProperties.clear();
    }

    /**
     * Language 1 switches the fill type to 0 and keeps existing colors. Language 0 leaves fills of
     * type6 5 or 3 alone; otherwise it installs a ShadingHolder built from a copy of the current
     * foreground with value 1.0, or from BASE_COLOR when there is no foreground.
     */
    @ReservedForInternalUse
    @Deprecated
    @Override
    public void solid() {
        if (this.getMarkupLanguage() == 1) {
            this.getFillFormat().setFillType(0);
            return;
        }
        final FillFormat2 dmlFill;
        if ((dmlFill = (FillFormat2)this.getFillFormat()).getType6() == 5 || dmlFill.getType6() == 3) {
            return;
        }
        final ColorSpec color = (dmlFill.getForegroundProperty() != null) ? dmlFill.getForegroundProperty().copy().withValue(1.0) : ColorSpec.fromColor(Color2.BASE_COLOR);
        this.setFill(new ShadingHolder(color));
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getPresetTexture() throws Exception {
        final int hashCode;
        // The image bytes are turned into a string, and that string's hashCode selects the preset
        // texture id through FillPresets.
        return FillPresets.textureIdForHash((hashCode = ObjectUtil.bytesToString(this.getFillFormat().getImageBytes()).hashCode()));
    }

    /**
     * Returns -1 unless the fill type is 1. Language 1 detects the pattern from the image bytes
     * and reports detected id 13 as 32; language 0 only answers for a SolidFill.
     */
    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getPatternType() throws Exception {
        if (this.getFillFormat().getFillType() != 1) {
            return -1;
        }
        if (this.getMarkupLanguage() == 1) {
            final int detectPatternId;
            if ((detectPatternId = FillPresets.detectPatternId(this.getFillFormat().getImageBytes())) == 13) {
                return 32;
            }
            return detectPatternId;
        }
        else {
            if (this.getFillFormat() instanceof SolidFill) {
                return ((SolidFill)this.getFillFormat()).getPatternId();
            }
            return -1;
        }
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void presetTextured(final int presetTexture) {
        final String presetTextureName;
        // An empty preset name marks an unknown texture, and the exception is thrown before any
        // attribute is touched.
        if (StringUtil.isEqual(presetTextureName = FillPresets.presetTextureName(presetTexture), "")) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: The specified texture is out of range.");
        }
        // Language 1 stores the texture as attributes: fill type 2, 443 set true, texture data
        // under 4110 and the label under 391; a preset without a color removes 385 so no earlier
        // color stays with the texture.
        if (this.getMarkupLanguage() == 1) {
            this.getFillFormat().setFillType(2);
            this.styleAttrs.set(443, Boolean.TRUE);
            this.styleAttrs.set(4110, FillPresets.loadPresetTexture(presetTextureName));
            this.styleAttrs.set(391, FillPresets.presetTextureLabel(presetTexture));
            final Color2 presetTextureColor;
            if ((presetTextureColor = FillPresets.presetTextureColor(presetTexture)) == null) {
                this.removeShapeAttr(385);
                return;
            }
            this.styleAttrs.set(385, presetTextureColor);
        }
        else {
            // Language 0 replaces the whole fill with an image fill in tile mode whose image is
            // the loaded preset texture.
            final ImageFill imageFill = new ImageFill();
            imageFill.setFillInfo(new TileFill());
            imageFill.getImageData().setImageName(FillPresets.loadPresetTexture(presetTextureName));
            this.setFill(imageFill);
        }
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void patterned(final int patternType) {
        // Language 1 keeps colors already stored locally under 385 and 387 and only fills missing
        // ones with NEUTRAL_COLOR and BASE_COLOR before loading the pattern data into 4110.
        if (this.getMarkupLanguage() == 1) {
            this.getFillFormat().setFillType(1);
            this.styleAttrs.set(443, Boolean.TRUE);
            if (this.styleAttrs.get(385) == null) {
                this.getFillFormat().setForeColor(Color2.NEUTRAL_COLOR);
            }
            if (this.styleAttrs.get(387) == null) {
                this.getFillFormat().setBackColor(Color2.BASE_COLOR);
            }
            final String patternName = FillPresets.patternName(patternType);
            this.styleAttrs.set(4110, FillPresets.loadPattern(patternName));
        }
        else {
            // Language 0 builds a new SolidFill with the pattern id; the foreground comes from a
            // copy of the current foreground at value 1.0, or the theme's accent 1, and the
            // background from a copy of the current background, or BASE_COLOR.
            final SolidFill solidFill;
            (solidFill = new SolidFill()).setPatternId(patternType);
            final FillFormat2 dmlFill;
            final ColorSpec foregroundProperty = ((dmlFill = (FillFormat2)this.getFillFormat()).getForegroundProperty() != null) ? dmlFill.getForegroundProperty().copy().withValue(1.0) : ColorSpec.fromColor(Color2.fromAwt(this.getDocument().getThemeProvider().getColors().getAccent1()));
            solidFill.setForeColorValue(foregroundProperty);
            solidFill.setBackColorValue((dmlFill.getBackgroundProperty() != null) ? dmlFill.getBackgroundProperty().copy().withValue(1.0) : ColorSpec.fromColor(Color2.BASE_COLOR));
            this.setFill(solidFill);
        }
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void twoColorGradient(final int style, final int variant) {
        // Language 1 fills in missing fore and back colors and then writes the gradient attributes
        // through applyGradientStyle.
        if (this.getMarkupLanguage() == 1) {
            if (this.styleAttrs.get(385) == null) {
                this.getFillFormat().setForeColor(Color2.NEUTRAL_COLOR);
            }
            if (this.styleAttrs.get(387) == null) {
                this.getFillFormat().setBackColor(Color2.BASE_COLOR);
            }
            this.applyGradientStyle(style, variant);
        }
        else {
            // Language 0 builds a GradientFill from copies of the current colors, with theme
            // accent 1 and BASE_COLOR as fallbacks, and then removes run attribute 790.
            final FillFormat2 dmlFill;
            final ColorSpec foregroundProperty = ((dmlFill = (FillFormat2)this.getFillFormat()).getForegroundProperty() != null) ? dmlFill.getForegroundProperty().copy() : ColorSpec.fromColor(Color2.fromAwt(this.getDocument().getThemeProvider().getColors().getAccent1()));
            final ColorSpec backgroundProperty = (dmlFill.getBackgroundProperty() != null) ? dmlFill.getBackgroundProperty().copy() : ColorSpec.fromColor(Color2.BASE_COLOR);
            this.setFill(new GradientFill(foregroundProperty, backgroundProperty, style, variant, this.getDocument().getThemeProvider()));
            this.runProperties.remove(790);
        }
        // Both branches end by setting the visible flag, the flag that getRotateWithObject reads.
        this.getFillFormat().setVisible(true);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void oneColorGradient(final int style, final int variant, final double factor) {
        // The second gradient color is derived from the first: a factor of 0.5 keeps it equal,
        // above 0.5 lightens it and below darkens it.
        if (this.getMarkupLanguage() == 1) {
            if (this.styleAttrs.get(385) == null) {
                this.getFillFormat().setForeColor(Color2.BASE_COLOR);
            }
            final Color2 color = new Color2(this.getFillFormat().getForeColor().getColorIndex());
            if (MathUtils.isEqual(factor, 0.5)) {
                this.getFillFormat().setBackColor(color);
            }
            else if (MathUtils.isGreater(factor, 0.5)) {
                // For factor 0.75, n = ceil(2 × 0.75 × 255) = ceil(382.5) = 383 is passed to
                // lightenColor.
                final int n = (int)Math.ceil(2.0 * factor * 255.0);
                this.getFillFormat().setBackColor(MergeUtil.lightenColor(color, n));
            }
            else {
                // For factor 0.25, amount = ceil((1 − 0.25) × 2 × 255) = 383 is passed to
                // darkenColor.
                final int amount = (int)Math.ceil((1.0 - factor) * 2.0 * 255.0);
                this.getFillFormat().setBackColor(MergeUtil.darkenColor(color, amount));
            }
            this.applyGradientStyle(style, variant);
        }
        else {
            // Language 0 keeps the foreground as the first color and adds a transform to a copy
            // for the second: factor 0.75 adds ShadeTransform(1.5), factor 0.25 adds
            // TintEffect(1.5), and 0.5 adds nothing.
            final FillFormat2 dmlFill;
            final ColorSpec foregroundProperty = ((dmlFill = (FillFormat2)this.getFillFormat()).getForegroundProperty() != null) ? dmlFill.getForegroundProperty().copy() : ColorSpec.fromColor(Color2.fromAwt(this.getDocument().getThemeProvider().getColors().getAccent1()));
            final ColorSpec copy = foregroundProperty.copy();
            if (!MathUtils.isEqual(factor, 0.5)) {
                if (MathUtils.isGreater(factor, 0.5)) {
                    ListUtil.addItem(copy.getTransforms(), new ShadeTransform(2.0 * factor));
                }
                else {
                    ListUtil.addItem(copy.getTransforms(), new TintEffect(2.0 * (1.0 - factor)));
                }
            }
            this.setFill(new GradientFill(foregroundProperty, copy, style, variant, this.getDocument().getThemeProvider()));
            this.runProperties.remove(790);
        }
        this.getFillFormat().setVisible(true);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setImage(final byte[] bytes) {
        // Language 0 replaces the fill with a new ImageFill first so the bytes land in an image
        // fill; language 1 writes the bytes into whatever fill it already has.
        if (this.getMarkupLanguage() == 0) {
            this.setFill(new ImageFill());
        }
        this.getFillFormat().setImageBytes(bytes);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setFill(final FillFormat4 value) {
        // A null value clears only the Fill wrapper; the fill object held by fillFormat or
        // shapeFormat stays as it was.
        if (value == null) {
            this.fillHolder = null;
            return;
        }
        // GradientFillFormat is accepted only for language 1 and FillFormat2 only for language 0;
        // any other FillFormat4 type passes this check for either language.
        if ((value instanceof GradientFillFormat && this.getMarkupLanguage() != 1) || (value instanceof FillFormat2 && this.getMarkupLanguage() != 0)) {
            throw new IllegalStateException("Invalid fill type for this node.");
        }
        // Language 1 keeps the fill in this node's field; language 0 stores it in shapeFormat,
        // from which getFillFormat reads it back. In both cases attachTo runs after the fill is
        // stored.
        if (this.getMarkupLanguage() == 1) {
            this.fillFormat = value;
        }
        else {
            ((ShapeEffects)this.shapeFormat).setFill((FillFormat2)value);
        }
        value.attachTo(this);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public double getTransparency(final ColorSpec color) {
        // With modifier value 0.3 the transparency is 1 − 0.3 = 0.7; a color without that modifier
        // counts as fully opaque (0.0).
        if (color.getModifier2() == null) {
            return 0.0;
        }
        return 1.0 - color.getModifier2().getValue();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setTransparency(final ColorSpec color, final double value) {
        // Stores the complement: transparency 0.25 is written as 0.75.
        color.withValue(1.0 - value);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public Color getFilledColor() {
        return this.getFillFormat().getForeColor().toAwt();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setFilledColor(final Color awt) {
        this.getFillFormat().setForeColor(Color2.fromAwt(awt));
        // Opacity is written only when alpha is below 255, for example alpha 128 gives 128 / 255 ≈
        // 0.502; an opaque color leaves the stored opacity unchanged.
        if ((awt.getAlpha() & 0xFF) < 255) {
            this.getFillFormat().setOpacity((awt.getAlpha() & 0xFF) / 255.0);
        }
    }

    @ReservedForInternalUse
    @Deprecated
    public boolean getOldOn() {
        return this.getFillFormat().getOn();
    }

    @ReservedForInternalUse
    @Deprecated
    public void setOldOn(final boolean value) {
        this.getFillFormat().setOn(value);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public double getOldOpacity() {
        return this.getFillFormat().getOpacity();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setOldOpacity(final double value) {
        // When the current fill color is black or white it is first replaced with white, and only
        // then is the opacity applied.
        if (ColorUtil.isBlackOrWhite(this.getFilledColor())) {
            this.setFilledColor(ColorUtil.WHITE_COLOR);
        }
        this.getFillFormat().setOpacity(value);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public byte[] getFillableImageBytes() throws Exception {
        return this.getFillFormat().getImageBytes();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public Color getFillableForeColor() {
        return this.getFillFormat().getForeColor().getColorIndexValue().toAwt();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setFillableForeColor(final Color color) {
        this.getFillFormat().setForeColor(Color2.fromAwt(color));
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public Color getFillableBackColor() {
        return this.getFillFormat().getBackColor().getColorIndexValue().toAwt();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setFillableBackColor(final Color color) {
        // A NoEffectFill is replaced by a new SolidFill so the back color has a fill to go into.
        if (this.getFillFormat() instanceof NoEffectFill) {
            this.setFill(new SolidFill());
        }
        this.getFillFormat().setBackColor(Color2.fromAwt(color));
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getFillableForeThemeColor() throws Exception {
        // Language 1 maps the color to a preset index only when hasVisibleFill accepts it.
        // Language 0 answers only when the foreground has color model 5, which this code treats as
        // a ThemeColorValue; anything else gives -1.
        if (this.getMarkupLanguage() == 1) {
            if (this.hasVisibleFill(this.getFillFormat().getForeColor())) {
                return FillPresets.presetColorIndex(this.getFillFormat().getForeColor(), this.getDocument().getThemeProvider());
            }
            return -1;
        }
        else {
            final FillFormat2 dmlFill;
            final ColorSpec foregroundProperty;
            if ((foregroundProperty = (dmlFill = (FillFormat2)this.getFillFormat()).getForegroundProperty()) == null || foregroundProperty.getColorModel() != 5) {
                return -1;
            }
            return ((ThemeColorValue)foregroundProperty).getColorIndex();
        }
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setFillableForeThemeColor(final int n) throws Exception {
        // Language 1 rejects fill types 3 and 2. For -1 it sets 443 false; for other values on a
        // fill with no fore color or switched off, it moves to fill type 0 and sets 443 true. In
        // every accepted case it then writes the preset color for n.
        if (this.getMarkupLanguage() == 1) {
            if (this.getFillFormat().getFillType() == 3 || this.getFillFormat().getFillType() == 2) {
                throw new IllegalStateException("Cannot set ForeThemeColor to this Fill.");
            }
            if (n == -1) {
                this.styleAttrs.set(443, Boolean.FALSE);
            }
            else if (this.getFillFormat().getForeColor() == null || !this.getFillFormat().getOn()) {
                this.getFillFormat().setFillType(0);
                this.styleAttrs.set(443, Boolean.TRUE);
            }
            this.getFillFormat().setForeColor(FillPresets.presetColor(n, this.getDocument().getThemeProvider()));
        }
        else {
            final FillFormat2 dmlFill;
            if ((dmlFill = (FillFormat2)this.getFillFormat()).getType6() == 0) {
                throw new IllegalStateException("Cannot set ForeThemeColor to this Fill.");
            }
            // For -1 the current Color2 is read, the fill is set to EMPTY_COLOR and then back to
            // that Color2; no ThemeColorValue is created in this branch.
            if (n == -1) {
                final Color2 foreColor = dmlFill.getForeColor();
                dmlFill.setForeColor(Color2.EMPTY_COLOR);
                dmlFill.setForeColor(foreColor);
                return;
            }
            // Otherwise the foreground becomes a new ThemeColorValue with index n.
            final ThemeColorValue themeColor;
            (themeColor = new ThemeColorValue()).setColorIndex(n);
            dmlFill.setForegroundProperty(themeColor);
        }
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getFillableBackThemeColor() throws Exception {
        if (this.getMarkupLanguage() == 1) {
            if (this.hasVisibleFill(this.getFillFormat().getBackColor())) {
                return FillPresets.presetColorIndex(this.getFillFormat().getBackColor(), this.getDocument().getThemeProvider());
            }
            return -1;
        }
        else {
            final FillFormat2 dmlFill;
            final ColorSpec backgroundProperty;
            if ((backgroundProperty = (dmlFill = (FillFormat2)this.getFillFormat()).getBackgroundProperty()) == null || backgroundProperty.getColorModel() != 5) {
                return -1;
            }
            return ((ThemeColorValue)backgroundProperty).getColorIndex();
        }
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setFillableBackThemeColor(final int n) throws Exception {
        // Language 1 follows the same rules as the foreground setter, except that a fill with no
        // back color or switched off moves to fill type 1 and also gets its fore color set to the
        // same preset.
        if (this.getMarkupLanguage() == 1) {
            if (this.getFillFormat().getFillType() == 3 || this.getFillFormat().getFillType() == 2) {
                throw new IllegalStateException("Cannot set BackThemeColor to this Fill.");
            }
            if (n == -1) {
                this.styleAttrs.set(443, Boolean.FALSE);
            }
            else if (this.getFillFormat().getBackColor() == null || !this.getFillFormat().getOn()) {
                this.getFillFormat().setFillType(1);
                this.styleAttrs.set(443, Boolean.TRUE);
                this.getFillFormat().setForeColor(FillPresets.presetColor(n, this.getDocument().getThemeProvider()));
            }
            this.getFillFormat().setBackColor(FillPresets.presetColor(n, this.getDocument().getThemeProvider()));
        }
        else {
            final FillFormat2 dmlFill = (FillFormat2)this.getFillFormat();
            if (n == -1) {
                final Color2 backColor = dmlFill.getBackColor();
                dmlFill.setBackColor(Color2.EMPTY_COLOR);
                dmlFill.setBackColor(backColor);
                return;
            }
            final ThemeColorValue themeColor;
            (themeColor = new ThemeColorValue()).setColorIndex(n);
            // Fill kinds 1 and 4 take the theme color as their background directly; kinds 5, 6, 2
            // and 3 are replaced by a new SolidFill that uses the same ThemeColorValue for fore
            // and back; any other kind, including 0, throws.
            switch (dmlFill.getType6()) {
                case 1:
                case 4: {
                    dmlFill.setBackgroundProperty(themeColor);
                    break;
                }
                case 5:
                case 6:
                case 2:
                case 3: {
                    final SolidFill solidFill;
                    (solidFill = new SolidFill()).setForeColorValue(themeColor);
                    solidFill.setBackColorValue(themeColor);
                    this.setFill(solidFill);
                    break;
                }
                default: {
                    throw new IllegalStateException("Cannot set BackThemeColor to this Fill.");
                }
            }
        }
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public double getFillableForeTintAndShade() {
        // Language 1 needs a visible fill plus both the stored base color (414) and the signed
        // byte (416). A byte outside −255..255 counts as 0; 51 gives 1 − 51/255 = 0.8, and −51
        // gives −1 + 51/255 = −0.8.
        if (this.getMarkupLanguage() == 1) {
            if (this.hasVisibleFill(this.getFillFormat().getForeColor()) && this.styleAttrs.get(414) != null && this.styleAttrs.get(416) != null) {
                final int n;
                if ((n = (int)this.styleAttrs.get(416)) <= -256 || n >= 256) {
                    return 0.0;
                }
                if (n >= 0) {
                    return 1.0 - n / 255.0;
                }
                return -1.0 - n / 255.0;
            }
            else {
                return 0.0;
            }
        }
        else {
            // Language 0 reads the tint modifier (27) before the shade modifier (26): a tint of
            // 0.75 reports 0.25 and a shade of 0.75 reports −0.25; with neither, the result is 0.
            final FillFormat2 dmlFill = (FillFormat2)this.getFillFormat();
            final ColorSpec foregroundProperty;
            if ((foregroundProperty = dmlFill.getForegroundProperty()) == null) {
                return 0.0;
            }
            if (foregroundProperty.getModifier(27) != null) {
                return 1.0 - ((TintEffect)foregroundProperty.getModifier(27)).getValue();
            }
            if (foregroundProperty.getModifier(26) != null) {
                return -1.0 + ((ShadeTransform)foregroundProperty.getModifier(26)).getValue();
            }
            return 0.0;
        }
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setFillableForeTintAndShade(final double n) {
        // The range check runs before any change, so values outside −1..1 leave the fill
        // untouched.
        ObjectUtil.checkRange(n, -1.0, 1.0, "ForeTintAndShade");
        if (this.getMarkupLanguage() == 1) {
            if (!this.hasVisibleFill(this.getFillFormat().getForeColor())) {
                throw new IllegalStateException("Cannot apply ForeTintAndShade to this Fill.");
            }
            // The base color under 414 is captured from the current fore color only the first
            // time; later calls lighten or darken that same base, so repeated settings do not
            // compound.
            final Color2 value = (this.styleAttrs.get(414) != null) ? ((Color2)this.styleAttrs.get(414)) : this.getFillFormat().getForeColor();
            this.styleAttrs.set(414, value);
            final int n2 = FillPresets.toByteFromFactor(n);
            // The byte is stored with the sign of n; for n = 0 neither branch below runs, so the
            // fore color keeps its current value.
            this.styleAttrs.set(416, (n >= 0.0) ? n2 : (-n2));
            if (n > 0.0) {
                this.getFillFormat().setForeColor(FillPresets.lighten(value, n2));
            }
            if (n < 0.0) {
                this.getFillFormat().setForeColor(FillPresets.darken(value, n2));
            }
        }
        else {
            final FillFormat2 dmlFill;
            final ColorSpec foregroundProperty;
            if ((foregroundProperty = (dmlFill = (FillFormat2)this.getFillFormat()).getForegroundProperty()) == null) {
                throw new IllegalStateException("Cannot apply ForeTintAndShade to this Fill.");
            }
            // Any existing shade and tint are removed first so that at most one adjustment
            // remains: −0.25 adds ShadeTransform(0.75), 0.25 adds TintEffect(0.75), and 0 leaves
            // none. These values read back the same through getFillableForeTintAndShade.
            final ContentNavigator shade;
            if ((shade = foregroundProperty.getModifier(26)) != null) {
                foregroundProperty.getTransforms().remove(shade);
            }
            final ContentNavigator tint;
            if ((tint = foregroundProperty.getModifier(27)) != null) {
                foregroundProperty.getTransforms().remove(tint);
            }
            if (n < 0.0) {
                ListUtil.addItem(foregroundProperty.getTransforms(), new ShadeTransform(n + 1.0));
            }
            if (n > 0.0) {
                ListUtil.addItem(foregroundProperty.getTransforms(), new TintEffect(1.0 - n));
            }
        }
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public double getFillableBackTintAndShade() {
        // Same decoding as the foreground getter, using base color 418 and signed byte 420.
        if (this.getMarkupLanguage() == 1) {
            if (this.hasVisibleFill(this.getFillFormat().getBackColor()) && this.styleAttrs.get(418) != null && this.styleAttrs.get(420) != null) {
                final int n;
                if ((n = (int)this.styleAttrs.get(420)) <= -256 || n >= 256) {
                    return 0.0;
                }
                if (n >= 0) {
                    return 1.0 - n / 255.0;
                }
                return -1.0 - n / 255.0;
            }
            else {
                return 0.0;
            }
        }
        else {
            final FillFormat2 dmlFill = (FillFormat2)this.getFillFormat();
            final ColorSpec backgroundProperty;
            if ((backgroundProperty = dmlFill.getBackgroundProperty()) == null) {
                return 0.0;
            }
            if (backgroundProperty.getModifier(27) != null) {
                return 1.0 - ((TintEffect)backgroundProperty.getModifier(27)).getValue();
            }
            if (backgroundProperty.getModifier(26) != null) {
                return -1.0 + ((ShadeTransform)backgroundProperty.getModifier(26)).getValue();
            }
            return 0.0;
        }
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setFillableBackTintAndShade(final double n) {
        ObjectUtil.checkRange(n, -1.0, 1.0, "BackTintAndShade");
        if (this.getMarkupLanguage() == 1) {
            if (!this.hasVisibleFill(this.getFillFormat().getBackColor())) {
                throw new IllegalStateException("Cannot apply BackTintAndShade to this Fill.");
            }
            // Same scheme as the foreground setter, using 418 for the first-captured base color
            // and 420 for the signed byte.
            final Color2 value = (this.styleAttrs.get(418) != null) ? ((Color2)this.styleAttrs.get(418)) : this.getFillFormat().getBackColor();
            this.styleAttrs.set(418, value);
            final int n2 = FillPresets.toByteFromFactor(n);
            this.styleAttrs.set(420, (n > 0.0) ? n2 : (-n2));
            if (n > 0.0) {
                this.getFillFormat().setBackColor(FillPresets.lighten(value, n2));
            }
            if (n < 0.0) {
                this.getFillFormat().setBackColor(FillPresets.darken(value, n2));
            }
        }
        else {
            final FillFormat2 dmlFill;
            final ColorSpec backgroundProperty;
            if ((backgroundProperty = (dmlFill = (FillFormat2)this.getFillFormat()).getBackgroundProperty()) == null) {
                throw new IllegalStateException("Cannot apply BackTintAndShade to this Fill.");
            }
            // Removes any existing shade and tint, then adds one matching the sign of n, as in the
            // foreground setter.
            final ContentNavigator shade;
            if ((shade = backgroundProperty.getModifier(26)) != null) {
                backgroundProperty.getTransforms().remove(shade);
            }
            final ContentNavigator tint;
            if ((tint = backgroundProperty.getModifier(27)) != null) {
                backgroundProperty.getTransforms().remove(tint);
            }
            if (n < 0.0) {
                ListUtil.addItem(backgroundProperty.getTransforms(), new ShadeTransform(n + 1.0));
            }
            if (n > 0.0) {
                ListUtil.addItem(backgroundProperty.getTransforms(), new TintEffect(1.0 - n));
            }
        }
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public boolean getFillableVisible() {
        // The visibility getter and setter both go through the fill's on flag.
        return this.getFillFormat().getOn();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setFillableVisible(final boolean value) {
        this.getFillFormat().setOn(value);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public double getFillableTransparency() {
        // With opacity 0.8 the reported transparency is 0.2.
        return 1.0 - this.getFillFormat().getOpacity();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setFillableTransparency(final double n) {
        // A NoEffectFill becomes a SolidFill first so that the opacity, 1 − n, has a fill to go
        // into.
        if (this.getFillFormat() instanceof NoEffectFill) {
            this.setFill(new SolidFill());
        }
        this.getFillFormat().setOpacity(1.0 - n);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public boolean getRotateWithObject() {
        // Backed by the fill's visible flag, the flag the gradient methods set to true.
        return this.getFillFormat().isVisible();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setRotateWithObject(final boolean value) {
        this.getFillFormat().setVisible(value);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getFillType() {
        return this.getFillFormat().getFillType();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getTextureAlignment() {
        // 9 is returned for language 1, for a fill that is not an ImageFill, and for an image fill
        // not in tile mode; only tile fills report their clamped alignment.
        if (this.getMarkupLanguage() == 1) {
            return 9;
        }
        final ImageFill imageFill;
        if ((imageFill = ObjectUtil.tryCast(this.getFillFormat(), ImageFill.class)) == null) {
            return 9;
        }
        final TileFill tileFill;
        if ((tileFill = ObjectUtil.tryCast(imageFill.getFillInfo(), TileFill.class)) == null) {
            return 9;
        }
        return FillPresets.clampIndexOrNine(tileFill.getAlignment());
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setTextureAlignment(final int n) {
        // The checks run in order: the value 9 itself, then language 1, then non-image fill, then
        // non-tile image fill; each throws before the alignment is written.
        if (n == 9) {
            throw new IllegalStateException("TextureNone cannot be applied directly.");
        }
        if (this.getMarkupLanguage() == 1) {
            throw new IllegalStateException("TextureAlignment cannot be applied to VML shapes.");
        }
        final ImageFill imageFill;
        if ((imageFill = ObjectUtil.tryCast(this.getFillFormat(), ImageFill.class)) == null) {
            throw new IllegalStateException("TextureAlignment can be applied to texture fill only.");
        }
        final TileFill tileFill;
        if ((tileFill = ObjectUtil.tryCast(imageFill.getFillInfo(), TileFill.class)) == null) {
            throw new IllegalStateException("TextureAlignment can be applied to tile texture fill only.");
        }
        tileFill.setAlignment(FillPresets.clampIndexOrNineSecond(n));
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public ThemeStyleProvider getFillableThemeProvider() {
        return this.getDocument().getThemeProvider();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public double getGradientAngle() {
        // The gradient angle exists only for language 0; language 1 throws for both get and set.
        if (this.getMarkupLanguage() == 1) {
            throw new IllegalStateException("Object doesn't support this action.");
        }
        return this.getFillFormat().getRotation();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public void setGradientAngle(final double value) {
        if (this.getMarkupLanguage() == 1) {
            throw new IllegalStateException("Object doesn't support this action.");
        }
        this.getFillFormat().setRotation(value);
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getGradientVariant() {
        return this.getFillFormat().getGradientVariant();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public int getGradientStyle() {
        return this.getFillFormat().getGradientStyle();
    }

    @ReservedForInternalUse
    @Deprecated
    @Override
    public GradientStopCollection getGradientStops() {
        final GradientFill gradientFill;
        // Stops exist only for a language 0 shape whose fill is a GradientFill; every other case
        // throws.
        if (this.getMarkupLanguage() == 0 && (gradientFill = ObjectUtil.tryCast(this.getFillFormat(), GradientFill.class)) != null) {
            return gradientFill.getStopCollection();
        }
        throw new IllegalStateException("Object doesn't support this action.");
    }

    // Maps a packed point from this shape's local coordinate space into its parent's space.
    private long toParentPoint(final long n) {
        // The coordinate origin comes from getCoordPacked, with x in the low int and y in the high
        // int, matching the float halves of the packed point.
        float n2 = Float.intBitsToFloat((int)n) - (int)this.getCoordPacked();
        float n3 = PointPacker.highFloat(n) - (int)(this.getCoordPacked() >> 32);
        // A zero coordinate-space width or height skips scaling on that axis. With origin (0, 0),
        // coordinate width 1000, width 100 and left 10, a local x of 500 maps to 500 × 0.1 + 10 =
        // 60.
        if (!MathUtils.isZeroInt((int)this.getCoordSizePacked())) {
            n2 = (float)(n2 * (this.getWidth() / (int)this.getCoordSizePacked()));
        }
        if (!MathUtils.isZeroInt((int)(this.getCoordSizePacked() >>> 32))) {
            n3 = (float)(n3 * (this.getHeight() / (int)(this.getCoordSizePacked() >>> 32)));
        }
        return PointPacker.packFloats(n2 + (float)this.getLeft(), n3 + (float)this.getTop());
    }

    /**
     * Public form of toParentPoint that packs and unpacks java.awt points.
     */
    public Point2D.Float localToParent(final Point2D.Float src) {
        return PointPacker.toPoint2D(this.toParentPoint(PointPacker.fromPoint(src)));
    }

    final RectF toParentRect(final RectF rectF) {
        // Both corners go through toRootPoint, which applies each ancestor shape's mapping but not
        // this shape's own; width and height are recomputed from the mapped corners.
        final long n = this.toRootPoint(rectF.getTopLeftPacked());
        final long rootPoint2 = this.toRootPoint(PointPacker.packFloats(rectF.getRight(), rectF.getBottom()));
        return new RectF(Float.intBitsToFloat((int)n), PointPacker.highFloat(n), Float.intBitsToFloat((int)rootPoint2) - Float.intBitsToFloat((int)n), PointPacker.highFloat(rootPoint2) - PointPacker.highFloat(n));
    }

    final long toRootPoint(long n) {
        CompositeNode compositeNode;
        // The walk stops at the first ancestor that is not a ShapeBase, so the result is in that
        // node's space.
        for (compositeNode = this.getParentNode(); compositeNode instanceof ShapeBase; compositeNode = compositeNode.getParentNode()) {
            n = ((ShapeBase)compositeNode).toParentPoint(n);
        }
        return n;
    }

    /**
     * A node of type 18 answers for itself; any other node reports whether some type-18 descendant
     * has child nodes.
     */
    final boolean hasNestedShapeChildren() {
        if (this.getNodeType() == 18) {
            return this.hasChildNodes();
        }
        final Iterator iterator = this.getChildNodes(18, true).iterator();
        while (iterator.hasNext()) {
            if (((Shape)iterator.next()).hasChildNodes()) {
                return true;
            }
        }
        return false;
    }

    final boolean hasTextChildren() {
        return this.getChildNodes(22, true).getCount() > 0;
    }

    /**
     * Same split as hasNestedShapeChildren: a type-18 node checks its own HRef, any other node
     * checks its type-18 descendants.
     */
    final boolean hasHyperlink() {
        if (this.getNodeType() == 18) {
            return !StringUtil.isNullOrEmpty(this.getHRef());
        }
        for (final Object next : this.getChildNodes(18, true)) {
            if (!StringUtil.isNullOrEmpty(((Shape)next).getHRef())) {
                return true;
            }
        }
        return false;
    }

    final boolean hasParagraphChildren() {
        return this.getChildNodes(9, true).getCount() > 0;
    }

    final boolean hasHeaderFooterChild() {
        // Looks for an ancestor of node type 4, not for a child.
        return this.getAncestorOrNull(4) != null;
    }

    final void setShapeType(final int shapeType) {
        // Only language 1 validates the shape type before it is stored under attribute 4155.
        if (this.getMarkupLanguage() == 1) {
            VmlShapeTypes.checkShapeType(shapeType);
        }
        this.setShapeAttr(4155, shapeType);
    }

    @Override
    Node cloneShape(final boolean deep, final NodePairHandler nodePairHandler) {
        // Attribute sets are copied so that the clone and the original do not share them; font and
        // formatAccessor are cleared so they are built again for the clone.
        final ShapeBase shapeBase = (ShapeBase)super.cloneShape(deep, nodePairHandler);
        shapeBase.styleAttrs = (DefaultStyle)this.styleAttrs.copy();
        shapeBase.runProperties = (AttrSet)this.runProperties.copy();
        shapeBase.font = null;
        shapeBase.formatAccessor = null;
        // The format is deep-copied with the same handler and bound to the clone; a shape without
        // a format gets a ShapeFormat5 on first use.
        if (this.shapeFormat != null) {
            shapeBase.setShapeFormat(this.shapeFormat.deepCopy(deep, nodePairHandler));
            shapeBase.shapeFormat.attachShape(shapeBase);
        }
        return shapeBase;
    }

    final void resizeTo(final double n, final double n2) throws Exception {
        // Resizes with no reference size and a ratio of 0.
        this.resize(n, n2, null, 0.0);
    }

    final void resize(final double w, final double h, final SizeF2 size, final double ratio) throws Exception {
        // MergeUtil.fitSize computes the final size, and both dimensions are stored without the
        // modified flag.
        final SizeF2 fitSize = MergeUtil.fitSize(this, w, h, size, ratio);
        this.storeWidth(fitSize.getWidth(), false);
        this.storeHeight(fitSize.getHeight(), false);
    }

    final void setWidthOnly(final double width) {
        this.storeWidth(width, false);
    }

    final void setHeightOnly(final double height) {
        this.storeHeight(height, false);
    }

    final void fitToImage() throws Exception {
        // applyImageSize only changes a shape whose width and height are both zero; the current
        // width and height are then stored again without the modified flag.
        this.applyImageSize();
        this.storeWidth(this.getWidth(), false);
        this.storeHeight(this.getHeight(), false);
    }

    final ShapeBase getTopLevelShape() {
        ShapeBase shapeBase;
        // Climbs parents until isTopLevel holds; a non-top-level shape always has a parent of node
        // type 17 or 18, and the loop casts that parent to ShapeBase.
        for (shapeBase = this; !shapeBase.isTopLevel(); shapeBase = (ShapeBase)shapeBase.getParentNode()) {}
        return shapeBase;
    }

    final boolean isPointPath() {
        final FixedPoint[] array = (FixedPoint[])this.styleAttrs.getLocalValue(325);
        // True only for shape type 0 with zero width and height and a non-empty local point list
        // under attribute 325.
        return this.getShapeType() == 0 && MathUtils.isZero(this.getWidth()) && MathUtils.isZero(this.getHeight()) && array != null && array.length > 0;
    }

    final void applyCoordBounds() {
        final RectF outerRect;
        // An empty outer rectangle leaves the shape unchanged.
        if (BitConverter2.isEmptySize((outerRect = this.getOuterRect()).getSizePacked())) {
            return;
        }
        // With an outer rectangle at (200, 100) of size 400 × 300, width becomes 20, height 15,
        // left 10 and top 5.
        final double width = outerRect.getWidth() / 20.0;
        final double height = outerRect.getHeight() / 20.0;
        this.storeWidth(width, false);
        this.storeHeight(height, false);
        this.setLeft(outerRect.getX() / 20.0);
        this.setTop(outerRect.getY() / 20.0);
        // Points are shifted so the outer rectangle's corner becomes the origin: in the example
        // above, (250, 150) becomes (50, 50). The array is written back under 325 after the shift.
        final FixedPoint[] array = (FixedPoint[])this.styleAttrs.get(325);
        for (int i = 0; i < array.length; ++i) {
            array[i] = new FixedPoint(array[i].getX().getValue() - (int)outerRect.getX(), array[i].getY().getValue() - (int)outerRect.getY());
        }
        this.setShapeAttr(325, array);
    }

    final void applyHorizontalRule() {
        // The height stored under 917 is divided by 20, applied once, and then removed so a later
        // call does nothing.
        if (this.isHorizontalRule() && this.styleAttrs.containsAttr(917)) {
            final double height = (int)this.getDirectShapeAttr(917) / 20.0;
            this.storeHeight(height, false);
            this.removeShapeAttr(917);
        }
    }

    final void applyPageLayout() {
        // Only top-level shapes are positioned against the page, and language 0 shapes
        // additionally need a frame-editable format.
        if (!this.isTopLevel()) {
            return;
        }
        if (this.getMarkupLanguage() == 0) {
            if (!this.shapeFormat.isFrameEditable()) {
                return;
            }
        }
        final Section section;
        // Without a section ancestor (node type 2) there is no page setup, so nothing changes.
        if ((section = (Section)this.getAncestor(2)) == null) {
            return;
        }
        final PageSetup pageSetup = section.getPageSetup();
        // Position is applied before size; each step returns early on its own when its relative
        // attribute is missing.
        this.applyHorizontalPosition(pageSetup);
        this.applyVerticalPosition(pageSetup);
        this.applyWidthFromPage(pageSetup);
        this.applyHeightFromPage(pageSetup);
    }

    final void setPackedValue(final long packedValue) {
        this.getFormatAccessor().setPackedValue(packedValue);
    }

    final void setLowInt(final int lowInt) {
        this.getFormatAccessor().setLowInt(lowInt);
    }

    final void setHighInt(final int highInt) {
        this.getFormatAccessor().setHighInt(highInt);
    }

    final boolean hasLayoutChanged() throws Exception {
        // Recomputes the hash each call and compares it with the value saved by snapshotLayout.
        return this.lastSignature != this.computeLayoutHash();
    }

    final void snapshotLayout() throws Exception {
        this.lastSignature = this.computeLayoutHash();
    }

    final void syncDocument() {
        // When the child container belongs to another document, it is given this document's model.
        if (this.getChildContainer() != null && this.getChildContainer().getDocument() != this.getDocument()) {
            this.getChildContainer().setDocumentModel(this.getDocument().getDocumentModel());
        }
    }

    final ImageInfo getImageInfo() throws Exception {
        final Shape shape;
        // Only a Shape that has an image gives image info; the bytes come from getImageBytes when
        // the image size is valid and from getImageBytesRaw otherwise.
        if ((shape = ObjectUtil.tryCast(this, Shape.class)) != null && shape.hasImage()) {
            final ImageData imageData = shape.getImageData();
            final byte[] array;
            if ((array = (shape.hasValidImageSize() ? imageData.getImageBytes() : imageData.getImageBytesRaw())) != null) {
                return ImageFormatUtil.fromBytes(array);
            }
        }
        return null;
    }

    final void markSignatureLine(final boolean isSignatureLine) {
        // Both attributes are written only when the shape is not already marked, so an existing
        // 1922 value is kept.
        if (!this.isSignatureLine()) {
            this.setShapeAttr(1983, Boolean.TRUE);
            this.setShapeAttr(1922, ClassId.formatter.format("B").toUpperCase());
        }
    }

    /**
     * Title "A" with description "B" gives "Title: A - Description: B"; title "A" alone gives
     * "Title: A"; an empty title returns the description as it is.
     */
    static String combineTitleAndDescription(final String title, final String description) {
        String format;
        if (StringUtil2.isNotEmpty(title)) {
            format = StringUtil.format("Title: {0}", title);
            if (StringUtil2.isNotEmpty(description)) {
                format = StringUtil.format("{0} - Description: {1}", format, description);
            }
        }
        else {
            format = description;
        }
        return format;
    }

    static boolean isRenderableType(final int n) {
        // Types -2, 0, 100 and 201 are not renderable; every other value is.
        switch (n) {
            case -2:
            case 0:
            case 100:
            case 201:
                return false;
            default:
                return true;
        }
    }

    final boolean hasImageExtension() {
        final ImageHyperlink imageHyperlink;
        // Requires an image-hyperlink format whose image data has extensions, an entry under the
        // fixed key, and a blob on that entry.
        if ((imageHyperlink = ObjectUtil.tryCast(this.shapeFormat, ImageHyperlink.class)) == null || imageHyperlink.getImage() == null || !imageHyperlink.getImage().getImageData().hasExtensions()) {
            return false;
        }
        final XmlNodeInfo xmlNodeInfo;
        return (xmlNodeInfo = (XmlNodeInfo)imageHyperlink.getImage().getImageData().getExtensions().get("{96DAC541-7B7A-43D3-8B79-37D633B846F1}")) != null && xmlNodeInfo.getBlob() != null;
    }

    final byte[] getImageExtensionBytes() throws Exception {
        // Returns null under the same conditions in which hasImageExtension is false; otherwise
        // returns the blob's image bytes.
        if (!this.hasImageExtension()) {
            return null;
        }
        return ((XmlNodeInfo)((ImageHyperlink)this.shapeFormat).getImage().getImageData().getExtensions().get("{96DAC541-7B7A-43D3-8B79-37D633B846F1}")).getBlob().getImageBytes();
    }

    private void applyHorizontalPosition(final PageSetup pageSetup) {
        final Object value;
        // The percentage is stored in tenths of a percent, so it is divided by 1000 to get a
        // fraction; the marker -10001 and a missing value both leave left unchanged.
        if ((value = this.styleAttrs.get(1986)) == null || (int)value == -10001) {
            return;
        }
        // LeftRelative 25 is stored as 250, giving 0.25; against a page width of 612 this sets
        // left to 153. Relative positions not listed in the switch leave left as it was.
        final double n = (int)value / 1000.0;
        switch (this.getRelativeHorizontalPosition()) {
            case 1: {
                this.setLeft(pageSetup.getPageWidth() * n);
                break;
            }
            case 0: {
                this.setLeft(pageSetup.getContentWidth() * n);
                break;
            }
            case 4:
            case 7: {
                this.setLeft(pageSetup.getLeftMargin() * n);
                break;
            }
            case 5:
            case 6: {
                this.setLeft(pageSetup.getRightMargin() * n);
                break;
            }
        }
        // Language 0 then adds the inset under 4143 divided by 12700; an inset of 12700 moves the
        // shape one unit to the right.
        if (this.getMarkupLanguage() == 0) {
            final double n2;
            if (!MathUtils.isZero(n2 = (int)this.fetchShapeAttr(4143) / 12700.0)) {
                this.setLeft(this.getLeft() + n2);
            }
        }
    }

    private void applyVerticalPosition(final PageSetup pageSetup) {
        final CompositeNode ancestor;
        // Any ancestor of node type 5 stops vertical positioning entirely.
        if ((ancestor = this.getAncestor(5)) != null) {
            return;
        }
        final Object value;
        if ((value = this.styleAttrs.get(1987)) == null || (int)value == -10001) {
            return;
        }
        // Same tenths-of-a-percent scaling as horizontal; the reference height depends on the
        // relative vertical position.
        final double n = (int)value / 1000.0;
        switch (this.getRelativeVerticalPosition()) {
            case 0: {
                this.setTop(pageSetup.getContentHeight() * n);
                break;
            }
            case 1: {
                this.setTop(pageSetup.getPageHeight() * n);
                break;
            }
            case 4:
            case 6:
            case 7: {
                this.setTop(pageSetup.getTopMargin() * n);
                break;
            }
            case 5: {
                this.setTop(pageSetup.getBottomMargin() * n);
                break;
            }
        }
        if (this.getMarkupLanguage() == 0) {
            final double n2;
            if (!MathUtils.isZero(n2 = (int)this.fetchShapeAttr(4144) / 12700.0)) {
                this.setTop(this.getTop() + n2);
            }
        }
    }

    private void applyWidthFromPage(final PageSetup pageSetup) {
        // Shapes for which isTextWrapped holds keep their width.
        if (this.isTextWrapped()) {
            return;
        }
        final Object directShapeAttr;
        if ((directShapeAttr = this.getDirectShapeAttr(1984)) == null) {
            return;
        }
        final double n;
        // A zero or negative percentage is ignored, which is how resetAttrIfSet's 0 turns the
        // feature off after setWidth.
        if ((n = (int)directShapeAttr / 1000.0) <= 0.0) {
            return;
        }
        double n2 = this.getWidth();
        switch (this.getRelativeHorizontalSize()) {
            case 0: {
                n2 = pageSetup.getContentWidth() * n;
                break;
            }
            case 1: {
                n2 = pageSetup.getPageWidth() * n;
                break;
            }
            case 2:
            case 5: {
                n2 = pageSetup.getLeftMargin() * n;
                break;
            }
            case 3:
            case 4: {
                n2 = pageSetup.getRightMargin() * n;
                break;
            }
        }
        // The low half of sizeBits takes the page-derived width before insets are subtracted; the
        // high half is kept.
        this.sizeBits = BitConverter2.packFloats((float)n2, BitConverter2.highFloat(this.sizeBits));
        if (this.getMarkupLanguage() == 0) {
            final double n3 = (int)this.fetchShapeAttr(4143) / 12700.0;
            final double n4 = (int)this.fetchShapeAttr(4145) / 12700.0;
            // For language 0 the left and right insets are subtracted with a floor of 0.75: a
            // width of 234 with insets of 12700 and 25400 becomes 234 − 1 − 2 = 231.
            if (!MathUtils.isZero(n3) || !MathUtils.isZero(n4)) {
                n2 = Math.max(0.75, n2 - n3 - n4);
            }
        }
        // The absolute value is stored through applyWidthValue, which may write it as the height
        // for a rotated shape.
        this.applyWidthValue(Math.abs(n2));
    }

    abstract boolean isTextWrapped();

    /**
     * Height counterpart of applyWidthFromPage, with no text-wrap check.
     */
    private void applyHeightFromPage(final PageSetup pageSetup) {
        final Object directShapeAttr;
        if ((directShapeAttr = this.getDirectShapeAttr(1985)) == null) {
            return;
        }
        final double n;
        if ((n = (int)directShapeAttr / 1000.0) <= 0.0) {
            return;
        }
        double n2 = this.getHeight();
        switch (this.getRelativeVerticalSize()) {
            case 0: {
                n2 = pageSetup.getContentHeight() * n;
                break;
            }
            case 1: {
                n2 = pageSetup.getPageHeight() * n;
                break;
            }
            case 2:
            case 4:
            case 5: {
                n2 = pageSetup.getTopMargin() * n;
                break;
            }
            case 3: {
                n2 = pageSetup.getBottomMargin() * n;
                break;
            }
        }
        // The high half of sizeBits takes the page-derived height before insets are subtracted;
        // the width half is kept.
        this.sizeBits = BitConverter2.packFloats(Float.intBitsToFloat((int)this.sizeBits), (float)n2);
        if (this.getMarkupLanguage() == 0) {
            final double n3 = (int)this.fetchShapeAttr(4144) / 12700.0;
            final double n4 = (int)this.fetchShapeAttr(4146) / 12700.0;
            if (!MathUtils.isZero(n3) || !MathUtils.isZero(n4)) {
                n2 = Math.max(0.75, n2 - n3 - n4);
            }
        }
        this.applyHeightValue(Math.abs(n2));
    }

    private void applyWidthValue(final double n) {
        // For rotations in 45–135 or 225–315 degrees the visual width is the stored height, so the
        // value goes into the other dimension.
        if (this.isQuarterTurned()) {
            this.storeHeight(n, false);
        }
        else {
            this.storeWidth(n, false);
        }
    }

    private void applyHeightValue(final double n) {
        if (this.isQuarterTurned()) {
            this.storeWidth(n, false);
        }
        else {
            this.storeHeight(n, false);
        }
    }

    private void setWidthInternal(final double width, final boolean withImage) throws Exception {
        // The width is validated first; when the aspect ratio is locked the height follows the
        // image proportion: an image size of 200 × 100 and a new width of 50 give height 100 × (50
        // / 200) = 25.
        final double validateDimension = MergeUtil.validateDimension(this, width, true, "width");
        if (this.getAspectRatioLocked()) {
            final long imageSizeBits = this.getImageSizeBits();
            // The derived height is validated separately and stored before the width.
            final double validateDimension2 = MergeUtil.validateDimension(this, BitConverter2.highFloat(imageSizeBits) * (validateDimension / Float.intBitsToFloat((int)imageSizeBits)), true, "height");
            this.storeHeight(validateDimension2, true);
        }
        this.storeWidth(validateDimension, true);
    }

    private void setHeightInternal(final double height, final boolean withImage) throws Exception {
        // Mirror of setWidthInternal: a 200 × 100 image and a new height of 50 give width 200 ×
        // (50 / 100) = 100.
        final double validateDimension = MergeUtil.validateDimension(this, height, true, "height");
        if (this.getAspectRatioLocked()) {
            final long imageSizeBits = this.getImageSizeBits();
            final double validateDimension2 = MergeUtil.validateDimension(this, Float.intBitsToFloat((int)imageSizeBits) * (validateDimension / BitConverter2.highFloat(imageSizeBits)), true, "width");
            this.storeWidth(validateDimension2, true);
        }
        this.storeHeight(validateDimension, true);
    }

    private void resetAttrIfSet(final int id) {
        // Writes 0 instead of removing the attribute, and only when it is present.
        if (this.styleAttrs.get(id) != null) {
            this.setShapeAttr(id, 0);
        }
    }

    private void storeWidth(final double value, final boolean modded) {
        // Width is stored through the accessor's setSizeValue and height through setOffsetValue;
        // every dimension write in this class goes through these two methods.
        this.getFormatAccessor().setSizeValue(value, modded);
    }

    private void storeHeight(final double value, final boolean modded) {
        this.getFormatAccessor().setOffsetValue(value, modded);
    }

    private boolean hasVisibleFill(final Color2 color) {
        this.getMarkupLanguage();
        // The color must be non-null, the fill must be on, and the fill type must be neither 3 nor
        // 2.
        return color != null && this.getFillFormat().getOn() && this.getFillFormat().getFillType() != 3 && this.getFillFormat().getFillType() != 2;
    }

    final void applyImageSize() throws Exception {
        // Only a shape with both dimensions zero takes its size from the image's point dimensions.
        if (MathUtils.isZero(this.getWidth()) && MathUtils.isZero(this.getHeight())) {
            final ImageInfo imageInfo;
            if ((imageInfo = this.getImageInfo()) != null) {
                this.storeWidth(imageInfo.getWidthPoints(), false);
                this.storeHeight(imageInfo.getHeightPoints(), false);
            }
        }
    }

    private long getImageSizeBits() throws Exception {
        double n = this.getWidth();
        double n2 = this.getHeight();
        // When one dimension is zero, the image's pixel size is used only if both are zero and
        // image info exists; otherwise both become DEFAULT_SIZE, so a shape with only one zero
        // side becomes 216 × 216.
        if (MathUtils.isZero(n) || MathUtils.isZero(n2)) {
            final ImageInfo imageInfo;
            if ((imageInfo = this.getImageInfo()) != null && MathUtils.isZero(n) && MathUtils.isZero(n2)) {
                n = imageInfo.getPixelWidth();
                n2 = imageInfo.getPixelHeight();
            }
            else {
                n = ShapeBase.DEFAULT_SIZE;
                n2 = ShapeBase.DEFAULT_SIZE;
            }
        }
        return BitConverter2.packFloats((float)n, (float)n2);
    }

    // FNV-style hash over the properties that affect layout.
    private long computeLayoutHash() throws Exception {
        // Seeded with a constant XOR the hash of toString(70); each later step multiplies by
        // 16777619 and XORs in the next property's hash, so order matters.
        int hash = 0x50C5D1F ^ this.toString(70).hashCode();
        hash = hash * 16777619 ^ this.getName().hashCode();
        hash = hash * 16777619 ^ this.getHRef().hashCode();
        hash = hash * 16777619 ^ this.getTarget().hashCode();
        hash = hash * 16777619 ^ this.getScreenTip().hashCode();
        hash = hash * 16777619 ^ this.getAlternativeText().hashCode();
        hash = hash * 16777619 ^ this.getZOrder();
        hash = hash * 16777619 ^ BooleanHash.hashDouble(this.getWidth());
        hash = hash * 16777619 ^ BooleanHash.hashDouble(this.getHeight());
        hash = hash * 16777619 ^ BooleanHash.hashBoolean(this.getAnchorLocked());
        hash = hash * 16777619 ^ BooleanHash.hashBoolean(this.getAllowOverlap());
        hash = hash * 16777619 ^ BooleanHash.hashBoolean(this.getBehindText());
        hash = hash * 16777619 ^ BooleanHash.hashDouble(this.getLeft());
        hash = hash * 16777619 ^ BooleanHash.hashDouble(this.getTop());
        hash = hash * 16777619 ^ BooleanHash.hashDouble(this.getRight());
        hash = hash * 16777619 ^ BooleanHash.hashDouble(this.getBottom());
        hash = hash * 16777619 ^ BooleanHash.hashDouble(this.getDistanceTop());
        hash = hash * 16777619 ^ BooleanHash.hashDouble(this.getDistanceBottom());
        hash = hash * 16777619 ^ BooleanHash.hashDouble(this.getDistanceLeft());
        hash = hash * 16777619 ^ BooleanHash.hashDouble(this.getDistanceRight());
        hash = hash * 16777619 ^ this.getWrapType();
        // The int hash is sign-extended into the long that lastSignature stores.
        return hash;
    }

    private static long[] toLongArray(final FixedPoint[] array) {
        // Null and empty arrays both give null, which getOuterRect turns into an empty rectangle.
        if (array == null || array.length <= 0) {
            return null;
        }
        final long[] array2 = new long[array.length];
        for (int i = 0; i < array.length; ++i) {
            final FixedPoint fixedPoint = array[i];
            array2[i] = PointPacker.packFloats(fixedPoint.getX().getValue(), fixedPoint.getY().getValue());
        }
        return array2;
    }

    private RectF getOuterRect() {
        final FixedPoint[] array;
        final long[] array2;
        // Only the local point list counts; points inherited from defaults are ignored.
        if ((array2 = toLongArray(array = (FixedPoint[])this.styleAttrs.getLocalValue(325))) == null) {
            return RectF.EMPTY;
        }
        return ObjectUtil.unpackRect(array2);
    }

    private RectF getEffectiveRect() {
        // Each side of the rotated rectangle is grown by its inset: with left and top insets of 2
        // and a 100 × 50 rectangle at the origin, the result starts at (−2, −2) and is 2 + right
        // inset wider.
        final float left = this.getInsetPoints(4143);
        final float right = this.getInsetPoints(4145);
        final float top = this.getInsetPoints(4144);
        final float bottom = this.getInsetPoints(4146);
        final RectF rectF = this.getRotatedRect(this.getRotation());
        return new RectF(rectF.getX() - left, rectF.getY() - top, rectF.getWidth() + left + right, rectF.getHeight() + top + bottom);
    }

    final RectF getRotatedRect(final double n) {
        // Both sides are rounded first; the 90-degree swap applies only when the compatibility
        // version is above 12 and the rotation is a quarter turn.
        final float roundEmuToPoints = this.roundEmuToPoints((float)this.getHeight());
        final float roundEmuToPoints2 = this.roundEmuToPoints((float)this.getWidth());
        RectF rectF = new RectF(0.0f, 0.0f, roundEmuToPoints2, roundEmuToPoints);
        if (this.getDocument().getDocumentSettings().compatibilityOptions.getMswVersion() > 12 && ShapeTransform2.isQuarterTurn((float)n)) {
            rectF = ObjectUtil.rotateRect(rectF, 90.0f);
        }
        return rectF;
    }

    private float roundEmuToPoints(final float n) {
        // Only top-level shapes with a format are rounded, down to a multiple of 635: if toEmu
        // gives 127381, floor(127381 / 635) = 200, and 200 × 635 / 12700 = 10.0.
        if (this.isTopLevel() && this.shapeFormat != null) {
            final float emu;
            return (float)(Math.floor((emu = ObjectUtil.toEmu(n)) / 635.0) * 635.0 / 12700.0);
        }
        return n;
    }

    private float getInsetPoints(final int key) {
        float points = (float)((int)this.fetchShapeAttr(key) / 12700.0);
        // Inline shapes return the raw inset with no version or threshold rules.
        if (this.isInline()) {
            return points;
        }
        // The bottom inset is zeroed for a shape whose paragraph sits in a node of type 7, whose
        // wrap type is not 1, and whose compatibility version is non-zero and below 15.
        if (key == 4146) {
            final boolean inCell = this.getParentParagraph() != null && this.getParentParagraph().getParentNode() != null && this.getParentParagraph().getParentNode().getNodeType() == 7;
            final boolean topBottomWrap = this.getWrapType() == 1;
            final boolean oldVersion = this.getDocument().getDocumentSettings().compatibilityOptions.getMswVersion() != 0 && this.getDocument().getDocumentSettings().compatibilityOptions.getMswVersion() < 15;
            points = (oldVersion && !topBottomWrap && inCell) ? 0.0f : points;
        }
        // Insets below 0.05 are treated as 0.
        if (points < 0.05) {
            return 0.0f;
        }
        return points;
    }

    private void applyGradientStyle(final int n, final int n2) {
        // Attributes 407 and 443 are cleared before the gradient is written.
        this.styleAttrs.remove(407);
        this.styleAttrs.remove(443);
        // Styles 6 and 5 write color coordinates and store their own number under 384; every other
        // style stores an angle under 395 and type 7 under 384.
        if (n == 6 || n == 5) {
            GradientFillFormat.writeColorCoords(this.styleAttrs, n, n2);
            this.styleAttrs.setIfChanged(384, (n == 5) ? 5 : 6);
        }
        else {
            this.styleAttrs.setIfChanged(395, ObjectUtil.toFixed(GradientFillFormat.angleForStyle(n)));
            this.styleAttrs.setIfChanged(384, 7);
        }
        // 396 is removed before setIfChanged so the variant from toGradientVariant is written
        // against an empty slot.
        this.styleAttrs.remove(396);
        this.styleAttrs.setIfChanged(396, GradientFillFormat.toGradientVariant(n, n2));
    }

    public Fill getFill() {
        // The Fill wrapper and the ShadowFormat below are created on first use and kept.
        if (this.fillHolder == null) {
            this.fillHolder = new Fill(this);
        }
        return this.fillHolder;
    }

    public ShadowFormat getShadowFormat() {
        if (this.shadowFormat == null) {
            this.shadowFormat = new ShadowFormat(this);
        }
        return this.shadowFormat;
    }

    public String getScreenTip() {
        return (String)this.fetchShapeAttr(909);
    }

    public void setScreenTip(final String value) {
        // The string setters reject null through requireNonNull; screen tip and target go straight
        // to the attribute set, while HRef goes through the accessor.
        ObjectUtil.requireNonNull(value, "value");
        this.setShapeAttr(909, value);
    }

    public String getHRef() {
        return (String)this.fetchShapeAttr(898);
    }

    public void setHRef(final String value) {
        ObjectUtil.requireNonNull(value, "value");
        this.getFormatAccessor().setHRef(value);
    }

    public String getTarget() {
        return (String)this.fetchShapeAttr(4120);
    }

    public void setTarget(final String value) {
        ObjectUtil.requireNonNull(value, "value");
        this.setShapeAttr(4120, value);
    }

    public String getAlternativeText() {
        final String alternativeText;
        // A null or empty value from the accessor is reported as "", so callers never get null;
        // the title and name getters do the same.
        if (StringUtil2.isNotEmpty(alternativeText = this.getFormatAccessor().getAlternativeText())) {
            return alternativeText;
        }
        return "";
    }

    public void setAlternativeText(final String value) {
        ObjectUtil.requireNonNull(value, "value");
        this.getFormatAccessor().setAlternativeText(value);
    }

    public boolean isDecorative() {
        return this.getFormatAccessor().isTextFrame();
    }

    public void isDecorative(final boolean flag) {
        this.getFormatAccessor().setDecorative(flag);
    }

    public String getTitle() {
        final String title;
        if (StringUtil2.isNotEmpty(title = this.getFormatAccessor().getTitle())) {
            return title;
        }
        return "";
    }

    public void setTitle(final String value) {
        ObjectUtil.requireNonNull(value, "value");
        this.getFormatAccessor().setTitle(value);
    }

    public String getName() {
        final String name;
        if (StringUtil2.isNotEmpty(name = this.getFormatAccessor().getName())) {
            return name;
        }
        return "";
    }

    public void setName(final String value) {
        ObjectUtil.requireNonNull(value, "value");
        this.getFormatAccessor().setName(value);
    }

    public boolean isInsertRevision() {
        return MergeUtil.isInsertRevisionNode(this);
    }

    public boolean isDeleteRevision() {
        return MergeUtil.isDeleteRevisionNode(this);
    }

    public boolean isMoveFromRevision() {
        return MergeUtil.isMoveFromRevisionNode(this);
    }

    public boolean isMoveToRevision() {
        return MergeUtil.isMoveToRevisionNode(this);
    }

    public boolean isTopLevel() {
        // A shape is top level unless its parent has node type 17 or 18.
        return this.getParentNode() == null || (this.getParentNode().getNodeType() != 17 && this.getParentNode().getNodeType() != 18);
    }

    public boolean isGroup() {
        // Shape type -1 marks a group and 75 an image; getShapeType reads through the format
        // accessor.
        return this.getShapeType() == -1;
    }

    public boolean isImage() {
        return this.getShapeType() == 75;
    }

    final boolean isType202() {
        return this.getShapeType() == 202;
    }

    public boolean isHorizontalRule() {
        return this.getFormatAccessor().isHorizontalRule();
    }

    public boolean isWordArt() {
        return this.getFormatAccessor().isWordArt();
    }

    public boolean canHaveImage() {
        // Only a group (type -1) cannot hold an image.
        switch (this.getShapeType()) {
            case -1: {
                return false;
            }
            default: {
                return true;
            }
        }
    }

    public boolean getAnchorLocked() {
        return (boolean)this.fetchShapeAttr(4099);
    }

    public void setAnchorLocked(final boolean value) {
        this.setShapeAttr(4099, value);
    }

    public boolean getAspectRatioLocked() {
        return this.getFormatAccessor().getAspectRatioLocked();
    }

    public void setAspectRatioLocked(final boolean flag) {
        this.getFormatAccessor().setAspectRatioLocked(flag);
    }

    public boolean getAllowOverlap() {
        return (boolean)this.fetchShapeAttr(950);
    }

    public void setAllowOverlap(final boolean value) {
        this.setShapeAttr(950, value);
    }

    public boolean getBehindText() {
        return (boolean)this.fetchShapeAttr(954);
    }

    public void setBehindText(final boolean value) {
        this.setShapeAttr(954, value);
    }

    public boolean isInline() {
        return this.getWrapType() == 0;
    }

    public double getLeft() {
        return (double)this.fetchShapeAttr(4129);
    }

    public void setLeft(final double value) {
        this.setShapeAttr(4129, value);
    }

    public double getTop() {
        return (double)this.fetchShapeAttr(4130);
    }

    public void setTop(final double value) {
        this.setShapeAttr(4130, value);
    }

    public double getRight() {
        // Right and bottom are derived from left and top plus size and are never stored.
        return this.getLeft() + this.getWidth();
    }

    public double getBottom() {
        return this.getTop() + this.getHeight();
    }

    public double getWidth() {
        return (double)this.fetchShapeAttr(4131);
    }

    public void setWidth(final double width) throws Exception {
        // An explicit width clears a page-relative width by writing 0, which applyWidthFromPage
        // then ignores.
        this.setWidthInternal(width, true);
        this.resetAttrIfSet(1984);
    }

    public double getHeight() {
        return (double)this.fetchShapeAttr(4132);
    }

    public void setHeight(final double height) throws Exception {
        // An explicit height clears a page-relative height in the same way.
        this.setHeightInternal(height, true);
        this.resetAttrIfSet(1985);
    }

    public double getDistanceTop() {
        // Distances are stored as ints and divided by 12700 on read; 114300 reads as 9.0, and the
        // setters convert back through toEmu.
        return (int)this.fetchShapeAttr(901) / 12700.0;
    }

    public void setDistanceTop(final double distance) {
        this.setShapeAttr(901, ObjectUtil.toEmu(distance));
    }

    public double getDistanceBottom() {
        return (int)this.fetchShapeAttr(903) / 12700.0;
    }

    public void setDistanceBottom(final double distance) {
        this.setShapeAttr(903, ObjectUtil.toEmu(distance));
    }

    public double getDistanceLeft() {
        return (int)this.fetchShapeAttr(900) / 12700.0;
    }

    public void setDistanceLeft(final double distance) {
        this.setShapeAttr(900, ObjectUtil.toEmu(distance));
    }

    public double getDistanceRight() {
        return (int)this.fetchShapeAttr(902) / 12700.0;
    }

    public void setDistanceRight(final double distance) {
        this.setShapeAttr(902, ObjectUtil.toEmu(distance));
    }

    public double getRotation() {
        return this.getFormatAccessor().getRotation();
    }

    public void setRotation(final double value) {
        this.getFormatAccessor().setRotation(value);
    }

    public int getZOrder() {
        return (int)this.fetchShapeAttr(4154);
    }

    public void setZOrder(final int value) {
        this.setShapeAttr(4154, value);
    }

    public Paragraph getParentParagraph() {
        return ObjectUtil.tryCast(this.getParentNode(), Paragraph.class);
    }

    final RectF getRectF() {
        // Built from local left, top, width and height with no ancestor mapping; getBoundsInPoints
        // maps this rectangle through ancestor shapes.
        return new RectF((float)this.getLeft(), (float)this.getTop(), (float)this.getWidth(), (float)this.getHeight());
    }

    public Rectangle2D.Float getBounds() {
        return RectF.toRectangle2D(this.getRectF());
    }

    final void setBoundsInternal(final RectF rectF) {
        // Width and height are stored directly, without the validation and aspect-ratio handling
        // that setWidth and setHeight apply.
        this.setLeft(rectF.getLeft());
        this.setTop(rectF.getTop());
        this.storeWidth(rectF.getWidth(), false);
        this.storeHeight(rectF.getHeight(), false);
    }

    public void setBounds(final Rectangle2D.Float float1) {
        this.setBoundsInternal(RectF.fromRectangle2D(float1));
    }

    final RectF getBoundsInPointsRect() {
        return this.toParentRect(this.getRectF());
    }

    public Rectangle2D.Float getBoundsInPoints() {
        return RectF.toRectangle2D(this.getBoundsInPointsRect());
    }

    final RectF getEffectiveBounds() {
        return this.getEffectiveRect();
    }

    public Rectangle2D.Float getBoundsWithEffects() {
        return RectF.toRectangle2D(this.getEffectiveRect());
    }

    final boolean hasNoInsets() {
        // True only when all four insets (4143 to 4146) are 0.
        return (int)this.fetchShapeAttr(4143) == 0 && (int)this.fetchShapeAttr(4145) == 0 && (int)this.fetchShapeAttr(4144) == 0 && (int)this.fetchShapeAttr(4146) == 0;
    }

    final RectF adjustRectWithInsets(final RectF rectF) {
        // Grows the rectangle by the raw insets; unlike getInsetPoints there is no inline, version
        // or 0.05 threshold rule.
        return RectF.fromCorners(rectF.getLeft() - (float)((int)this.fetchShapeAttr(4143) / 12700.0), rectF.getTop() - (float)((int)this.fetchShapeAttr(4144) / 12700.0), rectF.getRight() + (float)((int)this.fetchShapeAttr(4145) / 12700.0), rectF.getBottom() + (float)((int)this.fetchShapeAttr(4146) / 12700.0));
    }

    public Rectangle2D.Float adjustWithEffects(final Rectangle2D.Float float1) {
        return RectF.toRectangle2D(this.adjustRectWithInsets(RectF.fromRectangle2D(float1)));
    }

    public int getShapeType() {
        return this.getFormatAccessor().getShapeType();
    }

    public byte getMarkupLanguage() {
        return this.markupLanguage;
    }

    public Point2D.Float getSizeInPoints() {
        // Size is taken from the ancestor-mapped bounds, so it reflects the scaling of parent
        // shapes.
        return BitConverter2.toPoint2D(this.getBoundsInPointsRect().getSizePacked());
    }

    public int getFlipOrientation() {
        return this.getFormatAccessor().getFlipOrientation();
    }

    public void setFlipOrientation(final int value) {
        this.getFormatAccessor().setFlipOrientation(value);
    }

    public int getRelativeHorizontalPosition() {
        return (int)this.fetchShapeAttr(912);
    }

    public void setRelativeHorizontalPosition(final int value) {
        this.setShapeAttr(912, value);
    }

    public int getRelativeVerticalPosition() {
        return (int)this.fetchShapeAttr(914);
    }

    public void setRelativeVerticalPosition(final int value) {
        this.setShapeAttr(914, value);
    }

    public int getRelativeHorizontalSize() {
        return (int)this.fetchShapeAttr(1988);
    }

    public void setRelativeHorizontalSize(final int value) {
        this.setShapeAttr(1988, value);
    }

    public int getRelativeVerticalSize() {
        return (int)this.fetchShapeAttr(1989);
    }

    public void setRelativeVerticalSize(final int value) {
        this.setShapeAttr(1989, value);
    }

    public float getLeftRelative() {
        // Relative values are kept in tenths: a stored 250 reads as 25.0, and a missing value
        // reads as 0.
        if (this.styleAttrs.get(1986) == null) {
            return 0.0f;
        }
        return (float)((int)this.getDirectShapeAttr(1986) / 10.0f);
    }

    public void setLeftRelative(final float value) {
        // Zero removes the attribute; 12.34 is stored as roundToInt(123.4) = 123.
        if (value == 0.0f) {
            this.styleAttrs.remove(1986);
            return;
        }
        this.setShapeAttr(1986, (int)MathUtil.roundToInt(value * 10.0f));
    }

    public float getTopRelative() {
        if (this.styleAttrs.get(1987) == null) {
            return 0.0f;
        }
        return (float)((int)this.getDirectShapeAttr(1987) / 10.0f);
    }

    public void setTopRelative(final float value) {
        if (value == 0.0f) {
            this.styleAttrs.remove(1987);
            return;
        }
        this.setShapeAttr(1987, (int)MathUtil.roundToInt(value * 10.0f));
    }

    public float getHeightRelative() {
        if (this.styleAttrs.get(1985) == null) {
            return 0.0f;
        }
        return (float)((int)this.getDirectShapeAttr(1985) / 10.0f);
    }

    public void setHeightRelative(final float n) {
        // Negative values throw; zero removes both the percentage and its reference setting.
        if (n < 0.0f) {
            throw new IllegalStateException("HeightRelative cannot be set to a negative value.");
        }
        if (n == 0.0f) {
            this.styleAttrs.remove(1989);
            this.styleAttrs.remove(1985);
            return;
        }
        this.setShapeAttr(1985, (int)MathUtil.roundToInt(n * 10.0f));
        // A new percentage without a reference setting gets reference 0, which applyHeightFromPage
        // maps to the content height.
        if (this.styleAttrs.get(1989) == null) {
            this.setRelativeVerticalSize(0);
        }
    }

    public float getWidthRelative() {
        if (this.styleAttrs.get(1984) == null) {
            return 0.0f;
        }
        return (float)((int)this.getDirectShapeAttr(1984) / 10.0f);
    }

    public void setWidthRelative(final float n) {
        if (n < 0.0f) {
            throw new IllegalStateException("WidthRelative cannot be set to a negative value.");
        }
        if (n == 0.0f) {
            this.styleAttrs.remove(1988);
            this.styleAttrs.remove(1984);
            return;
        }
        this.setShapeAttr(1984, (int)MathUtil.roundToInt(n * 10.0f));
        // As for height, a missing reference defaults to 0, which applyWidthFromPage maps to the
        // content width.
        if (this.styleAttrs.get(1988) == null) {
            this.setRelativeHorizontalSize(0);
        }
    }

    public int getHorizontalAlignment() {
        return (int)this.fetchShapeAttr(911);
    }

    public void setHorizontalAlignment(final int value) {
        this.setShapeAttr(911, value);
    }

    public int getVerticalAlignment() {
        return (int)this.fetchShapeAttr(913);
    }

    public void setVerticalAlignment(final int value) {
        this.setShapeAttr(913, value);
    }

    public int getWrapType() {
        return (int)this.fetchShapeAttr(4097);
    }

    public void setWrapType(final int value) {
        this.setShapeAttr(4097, value);
    }

    public int getWrapSide() {
        return (int)this.fetchShapeAttr(4098);
    }

    public void setWrapSide(final int value) {
        this.setShapeAttr(4098, value);
    }

    final long getCoordPacked() {
        // The coordinate origin is packed from the accessor's shadow type (low int, x) and anchor
        // type (high int, y); toParentPoint subtracts these.
        return ObjectUtil.packInts(this.getFormatAccessor().getShadowType(), this.getFormatAccessor().getAnchorType());
    }

    public Point getCoordOrigin() {
        return ObjectUtil.unpackPoint(this.getCoordPacked());
    }

    final void setCoordPacked(final long coordPacked) {
        // Writes the low half through setLowIntInternal and the high half through setAnchorType.
        this.setLowIntInternal((int)coordPacked);
        this.setAnchorType((int)(coordPacked >> 32));
    }

    public void setCoordOrigin(final Point point) {
        this.setCoordPacked(ObjectUtil.packPoint(point));
    }

    final long getCoordSizePacked() {
        // Coordinate-space width is the accessor's fill type (low int) and height its line style
        // (high int); toParentPoint divides by these.
        return ListUtil.packInts(this.getFormatAccessor().getFillType(), this.getFormatAccessor().getLineStyle());
    }

    public Dimension getCoordSize() {
        return ListUtil.toDimension(this.getCoordSizePacked());
    }

    final void setCoordSizePacked(final long packedValue) {
        // Either half below zero throws before anything is stored, for example a packed width of
        // −1.
        if ((int)packedValue < 0 || (int)(packedValue >>> 32) < 0) {
            throw new IllegalArgumentException("Local coordinate space size cannot be less than zero.\r\nParameter name: value");
        }
        this.setPackedValue(packedValue);
    }

    public void setCoordSize(final Dimension coordSize) {
        this.setCoordSizePacked(ListUtil.fromDimension(coordSize));
    }

    public Font getFont() {
        if (this.font == null) {
            this.font = new Font(this, this.getDocument());
        }
        return this.font;
    }

    public boolean isSignatureLine() {
        return (boolean)this.fetchShapeAttr(1983);
    }

    public boolean isLayoutInCell() {
        return (boolean)this.fetchShapeAttr(944);
    }

    public void isLayoutInCell(final boolean value) {
        this.setShapeAttr(944, value);
    }

    final FillFormat4 getFillFormat() {
        // Language 1 creates a GradientFillFormat on first use and keeps it. Language 0 reloads
        // the fill from shapeFormat every call, so a fill installed by setFill is seen at once;
        // attachTo runs on every call.
        if (this.getMarkupLanguage() == 1) {
            if (this.fillFormat == null) {
                this.fillFormat = new GradientFillFormat();
            }
        }
        else {
            this.fillFormat = ((ShapeEffects)this.shapeFormat).getFill();
        }
        this.fillFormat.attachTo(this);
        return this.fillFormat;
    }

    final int getFillLayoutOffset() {
        return this.getFormatAccessor().getShadowType();
    }

    final void setLowIntInternal(final int lowInt) {
        this.getFormatAccessor().setLowIntInternal(lowInt);
    }

    final int getAnchorTypeInternal() {
        return this.getFormatAccessor().getAnchorType();
    }

    final void setAnchorType(final int anchorType) {
        this.getFormatAccessor().setAnchorType(anchorType);
    }

    final int getId() {
        return (int)this.fetchShapeAttr(4124);
    }

    final void setId(final int value) {
        this.setShapeAttr(4124, value);
    }

    final boolean isGroupMarker() {
        return this.getShapeType() == -2;
    }

    final boolean isType201() {
        return this.getShapeType() == 201;
    }

    final boolean isSpecialShapeType() {
        return this.isGroupMarker() || this.isType201();
    }

    final boolean getFlag946() {
        return (boolean)this.fetchShapeAttr(946);
    }

    final boolean isFloatingOnly() {
        // True only when the shape is none of: image, type -2 or 201, horizontal rule, word art,
        // or type 100.
        return !this.isImage() && !this.isSpecialShapeType() && !this.isHorizontalRule() && !this.isWordArt() && !this.isTextShape();
    }

    final boolean getFlag945() {
        return (boolean)this.fetchShapeAttr(945);
    }

    final void setFlag945(final boolean value) {
        this.setShapeAttr(945, value);
    }

    final long getSizeBitsOfWidthHeight() {
        return BitConverter2.packFloats((float)this.getWidth(), (float)this.getHeight());
    }

    final int getFillTypeInternal() {
        return this.getFormatAccessor().getFillType();
    }

    final int getLineStyleInternal() {
        return this.getFormatAccessor().getLineStyle();
    }

    final double getAbsoluteRotation() {
        double n = 0.0;
        Node node = this;
        do {
            // Adds this shape's rotation and climbs while the parent has node type 17: a shape at
            // 30 degrees inside one such parent at 45 gives 75.
            n += ((ShapeBase)node).getRotation();
        } while ((node = node.getParentNode()) != null && node.getNodeType() == 17);
        return n;
    }

    final boolean hasHRef() {
        return StringUtil2.isNotEmpty(this.getHRef());
    }

    final boolean isInlineLinkedImage() {
        // Requires inline wrap, a non-empty HRef, and an image or type -2 shape.
        return this.isInline() && StringUtil2.isNotEmpty(this.getHRef()) && (this.isImage() || this.isGroupMarker());
    }

    final DefaultStyle getStyleAttrs() {
        return this.styleAttrs;
    }

    final void setStyleAttrs(final DefaultStyle styleAttrs) {
        this.styleAttrs = styleAttrs;
    }

    final AttrSet getRunProperties() {
        return this.runProperties;
    }

    final void setRunProperties(final AttrSet runProperties) {
        this.runProperties = runProperties;
    }

    int getShapeLevel() {
        return (int)this.fetchShapeAttr(771);
    }

    final boolean isNotLevelThree() {
        return this.getShapeLevel() != 3;
    }

    final int getIntAttr128() {
        return (int)this.fetchShapeAttr(128);
    }

    final void setIntAttr128(final int value) {
        this.setShapeAttr(128, value);
    }

    final int getIntAttr138() {
        return (int)this.fetchShapeAttr(138);
    }

    final void setIntAttr138(final int value) {
        this.setShapeAttr(138, value);
    }

    final byte[] getBlobAttr1792() {
        return (byte[])this.getDirectShapeAttr(1792);
    }

    final boolean getFlag1855() {
        return (boolean)this.fetchShapeAttr(1855);
    }

    final OleEmbedding2 getOleEmbedding() {
        return (OleEmbedding2)this.fetchShapeAttr(4112);
    }

    final boolean hasInlinePicture() {
        // Inline shapes that isFloatingOnly accepts.
        return this.isInline() && this.isFloatingOnly();
    }

    final long[] getPolygonPoints() {
        final FixedPoint[] array;
        // Points under 899, resolved with inheritance, packed by MergeUtil.
        return MergeUtil.toPackedArray(array = (FixedPoint[])this.fetchShapeAttr(899), null);
    }

    final boolean isConnectorType() {
        switch (this.getShapeType()) {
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
            case 106:
            case 178:
            case 179:
            case 180:
            case 181: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    final boolean isCalloutType() {
        switch (this.getShapeType()) {
            case 120:
            case 177:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    final boolean isArrowType() {
        switch (this.getShapeType()) {
            case 85:
            case 86:
            case 185: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    final boolean isBracketType() {
        switch (this.getShapeType()) {
            case 87:
            case 88:
            case 186: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    final boolean hasDmlShape() {
        return this.getDmlShape() != null;
    }

    final int getLayoutFlow() {
        // Language 0 derives the flow from the text direction and right-to-left flag of the DML
        // shape, or 0 without one; language 1 reads attribute 136 with its default.
        if (this.getMarkupLanguage() == 0) {
            if (this.getDmlShape() != null) {
                return MergeUtil.computeLayoutFlow(this.getDmlShape().getBodyProperties().getTextDirection(), this.getDmlShape().isRightToLeft());
            }
            return 0;
        }
        else {
            return (int)this.styleAttrs.getValueOrDefault(136);
        }
    }

    final int getOffsetX() {
        return this.offsetX;
    }

    final void setOffsetX(final int offsetX) {
        this.offsetX = offsetX;
    }

    final int getOffsetY() {
        return this.offsetY;
    }

    final void setOffsetY(final int offsetY) {
        this.offsetY = offsetY;
    }

    final int getOffsetZ() {
        return this.offsetZ;
    }

    final void setOffsetZ(final int offsetZ) {
        this.offsetZ = offsetZ;
    }

    final boolean hasOffset() {
        // Positive X or Y offsets count, as does a first child at node level 3.
        if (this.offsetX > 0 || this.offsetY > 0) {
            return true;
        }
        final Node firstChild = this.getFirstChildNode();
        return firstChild != null && firstChild.getNodeLevel() == 3;
    }

    final ShapeBase getFirstChildShape() {
        // Null when there is no child container or its first child is not a ShapeBase.
        if (this.getChildContainer() != null) {
            return ObjectUtil.tryCast(this.getChildContainer().getFirstChild(), ShapeBase.class);
        }
        return null;
    }

    final boolean hasValidImage() throws Exception {
        // Returns false only for a language 0 node of type 18 whose image data has a valid size
        // and valid bytes; every other case returns true.
        if (this.getMarkupLanguage() == 0 && this.getNodeType() == 18) {
            final ImageData imageData;
            if ((imageData = ((Shape)this).getImageData()).hasValidImageSize() && ImageFormatUtil.isValidImage(imageData.getImageBytes())) {
                return false;
            }
            return true;
        }
        else {
            return true;
        }
    }

    final int getLayoutIndex() {
        return this.layoutIndex;
    }

    final void setLayoutIndex(final int layoutIndex) {
        this.layoutIndex = layoutIndex;
    }

    final long getExtentA() {
        return this.extentA;
    }

    final void setExtentA(final long extentA) {
        this.extentA = extentA;
    }

    final long getExtentB() {
        return this.extentB;
    }

    final void setExtentB(final long extentB) {
        this.extentB = extentB;
    }

    final ShapeFormatBase getShapeFormat() {
        return this.shapeFormat;
    }

    final void setShapeFormat(final ShapeFormatBase shapeFormatBase) {
        // Binds the format to this shape before storing it, and makes it the accessor too; passing
        // null leaves the next getFormatAccessor to build a ShapeFormat5.
        if (shapeFormatBase != null) {
            shapeFormatBase.attachShape(this);
        }
        this.shapeFormat = shapeFormatBase;
        this.formatAccessor = this.shapeFormat;
    }

    final ShapeFormatBase2 getFormatAccessor() {
        if (this.formatAccessor == null) {
            this.formatAccessor = new ShapeFormat5(this);
        }
        return this.formatAccessor;
    }

    final boolean hasSizeRelative() {
        // True when either size reference attribute (1988 or 1989) is present locally.
        return this.styleAttrs.containsAttr(1988) || this.styleAttrs.containsAttr(1989);
    }

    final boolean isFlagged() {
        return this.flagged;
    }

    final void setFlagged(final boolean flagged) {
        this.flagged = true;
    }

    final long getEffectiveCoordSize() {
        // When both declared coordinate sides are positive, they are returned as they are and the
        // cache is not used.
        if (this.getFormatAccessor().getFillType() > 0 && this.getFormatAccessor().getLineStyle() > 0) {
            return this.getCoordSizePacked();
        }
        if (ListUtil.isUnset(this.cachedSize)) {
            RectF outerRect;
            // Otherwise each non-positive side comes from the outer rectangle of the point list,
            // with 1 × 1 for an empty list: declared width 0, height 500 and a 300 × 200 outer
            // rectangle give (300, 500), cached from then on.
            if ((outerRect = this.getOuterRect()).isEmpty()) {
                outerRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
            }
            final int width = (this.getFormatAccessor().getFillType() <= 0) ? ((int)outerRect.getWidth()) : this.getFormatAccessor().getFillType();
            final int height = (this.getFormatAccessor().getLineStyle() <= 0) ? ((int)outerRect.getHeight()) : this.getFormatAccessor().getLineStyle();
            this.cachedSize = ListUtil.packInts(width, height);
        }
        return this.cachedSize;
    }

    final int getEffectiveCoordWidth() {
        // Low int of the effective size is the width and high int the height.
        return (int)this.getEffectiveCoordSize();
    }

    final int getEffectiveCoordHeight() {
        return (int)(this.getEffectiveCoordSize() >>> 32);
    }

    final DmlShape2 getDmlShape() {
        if (this.dmlShape != null) {
            return this.dmlShape;
        }
        return this.dmlShape = ObjectUtil.tryCast(this.shapeFormat, DmlShape2.class);
    }

    final boolean isShapeOrTextRange() {
        // Excludes types 75, 100, 0, -2 and 201.
        return this.getShapeType() != 75 && this.getShapeType() != 100 && this.getShapeType() != 0 && !this.isSpecialShapeType();
    }

    final boolean isWatermarkHeader() {
        // Only language 1 shapes count, and only when the name and kind match one of the two
        // watermark checks and the nearest type-4 ancestor is a header.
        if (this.getMarkupLanguage() != 1) {
            return false;
        }
        if (this.isPowerPlusWatermark() || this.isWordPictureWatermark()) {
            final HeaderFooter headerFooter;
            if ((headerFooter = ObjectUtil.tryCast(this.getAncestorOrNull(4), HeaderFooter.class)) != null && headerFooter.isHeader()) {
                return true;
            }
        }
        return false;
    }

    final boolean isPowerPlusWatermark() {
        // Matches by substring of the name together with the word-art or image check.
        return this.getName().contains("PowerPlusWaterMarkObject") && this.isWordArt();
    }

    final boolean isWordPictureWatermark() {
        return this.getName().contains("WordPictureWatermark") && this.isImage();
    }

    final long getSizeBits() {
        return this.sizeBits;
    }

    final boolean isRootedInLayer() {
        final ShapeBase topLevelShape = this.getTopLevelShape();
        // Looks at the top-level shape's format and tests for kind 5.
        return topLevelShape.shapeFormat != null && topLevelShape.shapeFormat.getShapeKind() == 5;
    }

    private boolean isTextShape() {
        return this.getShapeType() == 100;
    }

    private boolean isQuarterTurned() {
        final double normalizeAngle;
        // Rotation is normalized first; 90 is a quarter turn and 180 is not.
        return (normalizeAngle = MathUtils.normalizeAngle(this.getRotation())) >= 45.0 && normalizeAngle < 135.0 || (normalizeAngle >= 225.0 && normalizeAngle < 315.0);
    }

    private CompositeNode getChildContainer() {
        final ShapeChildren shapeChildren;
        // The child container comes from the children holder kept in the run attributes; null when
        // either is missing.
        if ((shapeChildren = this.runProperties.getChildrenHolder()) != null && shapeChildren.getChildContainer() != null) {
            return shapeChildren.getChildContainer();
        }
        return null;
    }

    static {
        ShapeBase.DEFAULT_SIZE = 216.0;
    }

}
