/*
 * Computes the fill a shape, cell or text portion actually shows by layering settings from several
 * sources. fromFormat picks the inherited source: a theme fill style, a base placeholder, a table
 * style, a paragraph's default portion format, or the shared Empty default. applyWithFormat copies
 * that inherited data and then overlays the local FillFormat, with special handling for SmartArt
 * and AutoShape parents. checkExtraChange re-reads a parent group's fill for group-inherited
 * fills, and applySlideData resolves the active sub-fill against a slide. fillType and
 * rotateWithShape use -1 for "not set", and the four sub-fill objects are created only when first
 * requested.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.s.internal.functional.Func2;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.awt.Color;

final class EffectiveFillFormat extends ShapeStyleBase implements IFillFormatEffectiveData {
    /**
     * Selects which sub-fill is active: 1 solid, 2 gradient, 3 pattern, 4 picture, 5 taken from
     * the parent group (see resolveInheritedFill), -1 not yet set.
     */
    byte fillType;
    /**
     * Three-valued flag where -1 means not set; getRotateWithShape reports true only for 1, so -1
     * and 0 both read as false.
     */
    byte rotateWithShape;
    /**
     * Set by resolveInheritedFill when this fill was taken from a parent group; applyFillData and
     * isSameFill read it.
     */
    private boolean inherited;
    ResolvedColor solidFill;
    private GradientFill gradientFill;
    private PatternFillData patternFill;
    private PictureFillFormatData pictureFill;
    /**
     * Group fill seen by the last checkExtraChange call, kept so the next call can compare hash
     * codes and skip reapplying an unchanged parent.
     */
    private EffectiveFillFormat parentEffective;
    /**
     * Shared fallback returned by fromFormat whenever no inherited source exists; built once with
     * type 0, rotation 1, white solid colour and white-on-black pattern colours.
     */
    static final EffectiveFillFormat Empty = createDefault();

    EffectiveFillFormat(FillFormat owner) {
        super(owner);
        resetFields();
    }

    EffectiveFillFormat(LineFormatSource owner) {
        super(owner);
        resetFields();
    }

    /**
     * Puts type and rotation in the unset state so later apply steps can tell inherited values
     * from local ones.
     */
    private void resetFields() {
        fillType = -1;
        rotateWithShape = -1;
        inherited = false;
    }

    /**
     * Clears type and rotation and tells each existing sub-fill to drop its resolved colour data,
     * so all are recomputed against the new theme; the sub-fill objects themselves are kept.
     */
    final void hasThemeChanged() {
        fillType = -1;
        rotateWithShape = -1;
        if (solidFill != null) {
            solidFill.reset();
        }
        if (gradientFill != null) {
            gradientFill.reset();
        }
        if (patternFill != null) {
            patternFill.resetColorData();
        }
        if (pictureFill != null) {
            pictureFill.reset();
        }
        inherited = false;
    }

    @Override
    public final byte getFillType() {
        return fillType;
    }

    /**
     * Fails with InvalidOperationException unless the fill type is 1, because hasFontSchemeChanged
     * does the type check.
     */
    @Override
    public final Color getSolidFillColor() {
        return ColorValue.toAwtColor(this.hasFontSchemeChanged());
    }

    /**
     * Returns the resolved colour of the solid sub-fill, creating that sub-fill if needed.
     */
    ColorValue hasFontSchemeChanged() {
        if (getFillType() == 1) {
            return getSolidFill().getResolvedColorData();
        }
        // The message names the current type through EnumFormatter, for example the value 2
        // formatted as a FillType constant.
        throw new InvalidOperationException(StringHelper.concat(new String[]{"SolidFillColor is unavailable for FillType=", EnumFormatter.format(FillType.class, getFillType())}));
    }

    /**
     * Like the other typed getters, returns the sub-fill only when fillType matches and throws
     * otherwise; the field may still be null if nothing ever created it.
     */
    @Override
    public final IGradientFormatEffectiveData getGradientFormat() {
        if (getFillType() == 2) {
            return gradientFill;
        }
        throw new InvalidOperationException(StringHelper.concat(new String[]{"GradientFormat is unavailable for FillType=", EnumFormatter.format(FillType.class, getFillType())}));
    }

    @Override
    public final IPatternFormatEffectiveData getPatternFormat() {
        if (getFillType() == 3) {
            return patternFill;
        }
        throw new InvalidOperationException(StringHelper.concat(new String[]{"PatternFormat is unavailable for FillType=", EnumFormatter.format(FillType.class, getFillType())}));
    }

    @Override
    public final IPictureFillFormatEffectiveData getPictureFillFormat() {
        if (getFillType() == 4) {
            return pictureFill;
        }
        throw new InvalidOperationException(StringHelper.concat(new String[]{"PictureFillFormat is unavailable for FillType=", EnumFormatter.format(FillType.class, getFillType())}));
    }

    @Override
    public final boolean getRotateWithShape() {
        return rotateWithShape == 1;
    }

    final boolean isInherited() {
        return inherited;
    }

    /**
     * Creates the solid sub-fill on first use, so callers never see null; the other three getters
     * below follow the same pattern.
     */
    final ResolvedColor getSolidFill() {
        if (solidFill == null) {
            solidFill = new ResolvedColor();
        }
        return solidFill;
    }

    final GradientFill getGradientFill() {
        if (gradientFill == null) {
            gradientFill = new GradientFill();
        }
        return gradientFill;
    }

    final PatternFillData getPatternFill() {
        if (patternFill == null) {
            patternFill = new PatternFillData();
        }
        return patternFill;
    }

    final PictureFillFormatData getPictureFill() {
        if (pictureFill == null) {
            // The picture sub-fill is given this object as its owner.
            pictureFill = new PictureFillFormatData(this);
        }
        return pictureFill;
    }

    /**
     * Copies only the source colour, and only when the given format is itself solid; other types
     * leave this object unchanged.
     */
    final void applySolidFormat(FillFormat format) {
        if (format.getFillType() == 1) {
            getSolidFill().setSourceColor((ColorFormat) format.getSolidFillColor());
        }
    }

    /**
     * Builds the Empty template; calling getPictureFill only forces the picture sub-fill to exist.
     */
    static EffectiveFillFormat createDefault() {
        EffectiveFillFormat fill = new EffectiveFillFormat((FillFormat) null);
        fill.fillType = 0;
        fill.rotateWithShape = 1;
        fill.getSolidFill().copyInheritedColorTo(ColorValue.getWhite().copy());
        fill.getPatternFill().foreColorData.copyInheritedColorTo(ColorValue.getWhite().copy());
        fill.getPatternFill().backColorData.copyInheritedColorTo(ColorValue.getBlack().copy());
        fill.getGradientFill().gradientShape = 0;
        fill.getPictureFill();
        return fill;
    }

    /**
     * Same as createDefault except the fill is solid (type 1) and rotation is 0.
     */
    static EffectiveFillFormat createSolidDefault() {
        EffectiveFillFormat fill = new EffectiveFillFormat((FillFormat) null);
        fill.fillType = 1;
        fill.rotateWithShape = 0;
        fill.getSolidFill().copyInheritedColorTo(ColorValue.getWhite().copy());
        fill.getPatternFill().foreColorData.copyInheritedColorTo(ColorValue.getWhite().copy());
        fill.getPatternFill().backColorData.copyInheritedColorTo(ColorValue.getBlack().copy());
        fill.getGradientFill().gradientShape = 0;
        fill.getPictureFill();
        return fill;
    }

    /**
     * Solid default whose solid colour is ColorValue.DEFAULT_COLOR instead of white.
     */
    static EffectiveFillFormat createSolidAltColor() {
        EffectiveFillFormat fill = new EffectiveFillFormat((FillFormat) null);
        fill.fillType = 1;
        fill.rotateWithShape = 0;
        fill.getSolidFill().copyInheritedColorTo(ColorValue.DEFAULT_COLOR.copy());
        fill.getPatternFill().foreColorData.copyInheritedColorTo(ColorValue.getWhite().copy());
        fill.getPatternFill().backColorData.copyInheritedColorTo(ColorValue.getBlack().copy());
        fill.getGradientFill().gradientShape = 0;
        fill.getPictureFill();
        return fill;
    }

    /**
     * Like createSolidAltColor but sets no pattern colours, so the pattern sub-fill stays
     * uncreated until getPatternFill is first called.
     */
    static EffectiveFillFormat createSolidAltColorOnly() {
        EffectiveFillFormat fill = new EffectiveFillFormat((FillFormat) null);
        fill.fillType = 1;
        fill.rotateWithShape = 0;
        fill.getSolidFill().copyInheritedColorTo(ColorValue.DEFAULT_COLOR.copy());
        fill.getGradientFill().gradientShape = 0;
        fill.getPictureFill();
        return fill;
    }

    /**
     * The order of the type checks decides the source; the first match wins, and any component
     * that matches none gets Empty.
     */
    static EffectiveFillFormat fromFormat(FillFormat owner) {
        IPresentationComponent comp = owner.getParent_IPresentationComponent();
        if (TypeHelper.isInstanceOf(comp, Shape.class)) {
            Shape shape = (Shape) comp;
            // A geometry shape with a shape style inherits the theme's format style at the style's
            // fill index, falling back to Empty when there is no theme or no such style.
            if (TypeHelper.isInstanceOf(shape, GeometryShape.class) && ((GeometryShape) shape).getShapeStyle() != null) {
                IShapeStyle shapeStyle = ((GeometryShape) shape).getShapeStyle();
                EffectiveTheme effectiveTheme = (EffectiveTheme) findSlide((VersionedPresentationComponent) owner).createThemeEffective();
                if (effectiveTheme != null) {
                    EffectiveFillFormat fill = effectiveTheme.getFormatStyle(shapeStyle.getFillStyleIndex());
                    return fill != null ? fill : EffectiveFillFormat.Empty;
                }
                return EffectiveFillFormat.Empty;
            }
            // Other shapes inherit the effective fill of their base placeholder.
            Shape basePlaceholder = (Shape) shape.getBasePlaceholder();
            return basePlaceholder != null ? ((FillFormat) basePlaceholder.getFillFormat()).getEffectiveData() : EffectiveFillFormat.Empty;
        }
        // Format schemes and backgrounds have no inherited fill.
        if (TypeHelper.isInstanceOf(comp, FormatScheme.class) || TypeHelper.isInstanceOf(comp, Background.class)) {
            return EffectiveFillFormat.Empty;
        }
        if (TypeHelper.isInstanceOf(comp, Cell.class)) {
            Cell cell = (Cell) comp;
            // A cell with its own fill uses it; otherwise it uses the cell fill from its table's
            // style.
            if (cell.getCellFormatData().getFill() != null) {
                return cell.getCellFormatInternal().getFillFormatInternal().getEffectiveFill();
            }
            return cell.getParentTable().getTableStyleData().getCellFill().getEffectiveFill();
        }
        // Tested before Portion, so any component that matches both gets Empty.
        if (TypeHelper.isInstanceOf(comp, PresentationChildComponent.class)) {
            return EffectiveFillFormat.Empty;
        }
        if (TypeHelper.isInstanceOf(comp, Portion.class)) {
            Portion portion = (Portion) comp;
            if (portion.getParentParagraph() != null) {
                // A portion inherits the fill of its paragraph's effective default portion format.
                return (EffectiveFillFormat) portion.getParentParagraph().getParagraphFormat().getEffective().getDefaultPortionFormat().getFillFormat();
            }
            return EffectiveFillFormat.Empty;
        }
        return EffectiveFillFormat.Empty;
    }

    /**
     * Applies only when the owner's parent is a Shape and the type is 5. It then returns the
     * parent group's effective fill, or Empty for a shape outside a group, and marks this fill as
     * inherited; in every other case it returns null.
     */
    private EffectiveFillFormat resolveInheritedFill() {
        Shape shape = TypeHelper.castTo(((FillFormat) getLocalData()).getParent_IPresentationComponent(), Shape.class);
        if (shape != null && getFillType() == 5) {
            EffectiveFillFormat fill = shape.getParentGroupInternal() != null ? ((FillFormat) shape.getParentGroupInternal().getFillFormat()).getEffectiveData() : EffectiveFillFormat.Empty;
            inherited = true;
            return fill;
        }
        return null;
    }

    @Override
    boolean checkExtraChange(boolean init) {
        boolean changed = false;
        EffectiveFillFormat fill = resolveInheritedFill();
        // Reapplies the group fill on initialisation, when no parent was recorded, or when the
        // parent's hash changed; an unchanged group fill returns false without copying.
        if (fill != null && (init || parentEffective == null || fill.getHashCode() != parentEffective.getHashCode())) {
            applyEffective(fill);
            changed = true;
        }
        // Stored even when null, so after a type change away from 5 the next group fill is always
        // applied in full.
        parentEffective = fill;
        return changed;
    }

    /**
     * Copies fill data and then rotation from another effective fill; the argument must be an
     * EffectiveFillFormat or the cast fails.
     */
    final void applyEffective(IMarker effective) {
        EffectiveFillFormat fill = (EffectiveFillFormat) effective;
        applyFillData(fill);
        applyRotation(fill);
    }

    final void applyFillData(EffectiveFillFormat fill) {
        // When the source came from a group but this fill did not, only type 5 is recorded, so
        // this fill resolves its own group in checkExtraChange instead of copying the source's
        // data.
        if (fill.inherited && !inherited) {
            fillType = 5;
        } else {
            // Copies only the sub-fill matching the new type; types 0, 5 and -1 copy nothing.
            fillType = fill.fillType;
            switch (getFillType()) {
                case 1:
                    getSolidFill().inheritFrom(fill.getSolidFill());
                    break;
                case 2:
                    getGradientFill().copyFrom(fill.getGradientFill());
                    break;
                case 3:
                    getPatternFill().copyFrom(fill.getPatternFill());
                    break;
                case 4:
                    getPictureFill().copyFrom(fill.getPictureFill());
                    break;
                default:
                    break;
            }
        }
    }

    final void applyRotation(EffectiveFillFormat fill) {
        rotateWithShape = fill.rotateWithShape;
    }

    /**
     * Order matters: inherited data first, then local overrides, then the SmartArt and AutoShape
     * rules, which win over both.
     */
    void applyWithFormat(IMarker effective, FillFormat format) {
        applyEffective(effective);
        applyFormat(format);
        IPresentationComponent parent = format.getParent_IPresentationComponent();
        if (TypeHelper.isInstanceOf(parent, SmartArtShape.class)) {
            SmartArtShape smartArtShape = TypeHelper.castTo(parent, SmartArtShape.class);
            // A SmartArt node marked as a no-fill or empty shape gets type 0 whatever its local
            // fill says.
            if (smartArtShape.getNodeData().getShapeInfo().isNoFillShape() || smartArtShape.getNodeData().getShapeInfo().isEmptyShape()) {
                fillType = 0;
            }
            // Rotation becomes 0 only when the local format leaves it unset and the SmartArt style
            // has no fill reference.
            if (format.getRotateWithShape() == -1 && smartArtShape.getShapeStyleData().getFillStyle().getFillReference() == null) {
                rotateWithShape = 0;
            }
        }
        // Path gradients of shape 3 on these shapes are replaced by gradient shape 2 with direction 4
        if ((TypeHelper.isInstanceOf(parent, SmartArtShape.class) || TypeHelper.isInstanceOf(parent, AutoShape.class))
                && TypeHelper.castTo(parent, GeometryShape.class).getGeometryData().getPresetIndex() == 0
                && format.getFillType() == 2 && format.getGradientFormat() != null && format.getGradientFormat().getGradientShape() == 3) {
            getGradientFill().gradientShape = 2;
            getGradientFill().gradientDirection = 4;
        }
    }

    /**
     * Overlays a local FillFormat onto data already copied from the inherited source.
     */
    final void applyFormat(FillFormat format) {
        // A local type of -1 keeps the inherited type, and rotation is taken only when the type is
        // also set; for example a local rotation of 1 with type -1 is ignored.
        if (format.getFillType() != -1) {
            fillType = format.getFillType();
            if (format.getRotateWithShape() != -1) {
                rotateWithShape = format.getRotateWithShape();
            }
        }
        // Only the sub-format that matches the local type and reports isSet is merged, so unset
        // sub-formats keep the inherited data.
        if (format.getFillType() == 1 && ((ColorFormat) format.getSolidFillColor()).isSet()) {
            getSolidFill().setSourceColor((ColorFormat) format.getSolidFillColor());
        } else {
            if (format.getFillType() == 2 && ((GradientFormat) format.getGradientFormat()).isSet()) {
                getGradientFill().mergeFormat((GradientFormat) format.getGradientFormat());
                return;
            }
            if (format.getFillType() == 3 && ((PatternFormat) format.getPatternFormat()).isSet()) {
                getPatternFill().applyPatternFormat((PatternFormat) format.getPatternFormat());
            } else if (format.getFillType() == 4 && ((PictureFillFormat) format.getPictureFillFormat()).isSet()) {
                getPictureFill().copyFormat((PictureFillFormat) format.getPictureFillFormat());
            }
        }
    }

    /**
     * Checks exactly the conditions under which applyWithFormat changes fill type, rotation or
     * gradient shape for SmartArt and AutoShape parents.
     */
    static boolean needsRotationFix(FillFormat customData) {
        IPresentationComponent parent = customData.getParent_IPresentationComponent();
        if (TypeHelper.isInstanceOf(parent, SmartArtShape.class)) {
            SmartArtShape smartArtShape = TypeHelper.castTo(parent, SmartArtShape.class);
            if (smartArtShape.getNodeData().getShapeInfo().isNoFillShape() || smartArtShape.getNodeData().getShapeInfo().isEmptyShape()) {
                return true;
            }
            if (customData.getRotateWithShape() == -1 && smartArtShape.getShapeStyleData().getFillStyle().getFillReference() == null) {
                return true;
            }
        }
        if ((TypeHelper.isInstanceOf(parent, SmartArtShape.class) || TypeHelper.isInstanceOf(parent, AutoShape.class))
                && TypeHelper.castTo(parent, GeometryShape.class).getGeometryData().getPresetIndex() == 0
                && customData.getFillType() == 2 && customData.getGradientFormat() != null && customData.getGradientFormat().getGradientShape() == 3) {
            return true;
        }
        return false;
    }

    /**
     * Resolves only the active sub-fill against the slide and descriptor; other types need no
     * slide data.
     */
    @Override
    void applySlideData(IBaseSlide baseSlide, FillDescriptor descriptor) {
        switch (getFillType()) {
            case 1:
                getSolidFill().resolve(baseSlide, descriptor);
                break;
            case 2:
                getGradientFill().applySlideData(baseSlide, descriptor);
                break;
            case 3:
                getPatternFill().applySlideData(baseSlide, descriptor);
                break;
            case 4:
                getPictureFill().applySlideData(baseSlide, descriptor);
                break;
            default:
                break;
        }
    }

    /**
     * Compares type and inherited flag first, then only the active sub-fill. Rotation counts only
     * for types 2 to 4, so two solid fills with the same colour but rotation 1 and 0 are equal.
     * Every other type compares equal once the type and flag match.
     */
    boolean isSameFill(EffectiveFillFormat other) {
        if (other == null) return false;
        if (ObjectUtils.referenceEquals(this, other)) return true;
        if (getFillType() != other.getFillType()) return false;
        if (isInherited() != other.isInherited()) return false;
        switch (getFillType()) {
            case 1:
                return getSolidFill().equals(other.getSolidFill());
            case 2:
                return getGradientFill().isEquivalent(other.getGradientFill())
                        && rotateWithShape == other.rotateWithShape;
            case 3:
                return getPatternFill().isEqualTo(other.getPatternFill())
                        && rotateWithShape == other.rotateWithShape;
            case 4:
                return getPictureFill().isEqualTo(other.getPictureFill())
                        && rotateWithShape == other.rotateWithShape;
            default:
                return true;
        }
    }

    /**
     * Builds a fill through createEffective, using createCopy as the factory. It gives null
     * instead of a fill of type 5, so a group-inherited result is never returned from here.
     */
    static EffectiveFillFormat createEmpty(FillFormat container) {
        EffectiveFillFormat fill = createEffective(EffectiveFillFormat.class,
                container, new Func2<FillFormat, EffectiveFillFormat, EffectiveFillFormat>() {
                    @Override
                    public String getDelegateId() {
                        return "Aspose.Slides.FillFormatEffectiveData.CreateEmpty(Aspose.Slides.FillFormat,Aspose.Slides.FillFormatEffectiveData)";
                    }

                    @Override
                    public EffectiveFillFormat invoke(FillFormat cont, EffectiveFillFormat data) {
                        return createCopy(cont, data);
                    }

                });
        return fill != null && fill.getFillType() == 5 ? null : fill;
    }

    /**
     * New fill owned by the container, seeded with a full copy of the given effective data.
     */
    private static EffectiveFillFormat createCopy(FillFormat container, EffectiveFillFormat data) {
        EffectiveFillFormat fill = new EffectiveFillFormat(container);
        fill.applyEffective(data);
        return fill;
    }

    /**
     * The argument must be an EffectiveFillFormat; a null argument passes the cast and gives
     * false.
     */
    @Override
    boolean equalsFill(FormatBase other) {
        return isSameFill((EffectiveFillFormat) other);
    }

    @Override
    void applyWithObject(IMarker effective, Object data) {
        this.applyWithFormat(effective, (FillFormat) data);
    }
}
