/*
 * Holds the resolved 3D settings of a shape or chart element: contour and extrusion sizes and
 * colors, bevels, camera, light rig, material and backdrop. Unset numbers are NaN and unset codes
 * are -1, so a value becomes known only after a base object is copied in and the owner's own
 * ThreeDFormat is laid over it. resolve picks that base from the owner's parent; copyFromAndApply
 * runs copyFrom and then loadFrom, and applySlideData resolves colors and sub-settings against a
 * slide. hasThemeChanged returns every field to its unset state.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

final class ThreeDFormatEffective
        extends ShapeStyleBase<ThreeDFormat, ThreeDFormatEffective>
        implements IThreeDFormatEffectiveData {
    /**
     * NaN marks a size that no format has supplied yet; loadFrom overwrites it only with non-NaN
     * values, and hasThemeChanged puts NaN back.
     */
    private double contourWidth = Double.NaN;

    @Override
    public final double getContourWidth() {
        return contourWidth;
    }

    private double extrusionHeight = Double.NaN;

    @Override
    public final double getExtrusionHeight() {
        return extrusionHeight;
    }

    private double depth = Double.NaN;

    @Override
    public final double getDepth() {
        return depth;
    }

    private final BevelEffectiveData bevelTop = new BevelEffectiveData(true);

    @Override
    public final IShapeBevelEffectiveData getBevelTop() {
        return bevelTop;
    }

    private final BevelEffectiveData bevelBottom = new BevelEffectiveData(false);

    @Override
    public final IShapeBevelEffectiveData getBevelBottom() {
        return bevelBottom;
    }

    private final ResolvedColor contourColor = new ResolvedColor();

    @Override
    public final java.awt.Color getContourColor() {
        // Converts the contour color resolved by applySlideData into an AWT color.
        return ColorValue.toAwtColor(hasFontSchemeChanged());
    }

    ColorValue hasFontSchemeChanged() {
        return contourColor.getResolvedColorData();
    }

    private final ResolvedColor extrusionColor = new ResolvedColor();

    @Override
    public final java.awt.Color getExtrusionColor() {
        return ColorValue.toAwtColor(extrusionColorValue());
    }

    ColorValue extrusionColorValue() {
        return extrusionColor.getResolvedColorData();
    }

    private final CameraData camera = new CameraData();

    @Override
    public final ICameraEffectiveData getCamera() {
        return camera;
    }

    private final LightRigEffective lightRig = new LightRigEffective();

    @Override
    public final ILightRigEffectiveData getLightRig() {
        return lightRig;
    }

    /**
     * -1 means no material is set; loadFrom keeps the inherited value whenever the format reports
     * -1.
     */
    int material = -1;

    @Override
    public final int getMaterial() {
        return material;
    }

    /**
     * Three states: -1 unresolved, 0 backdrop off, 1 on. isBackdropEnabled is true only for 1, so
     * an unresolved flag reads as disabled.
     */
    private byte backdropFlag = -1;

    final boolean isBackdropEnabled() {
        return backdropFlag == 1;
    }

    private float backdropDepth = Float.NaN;

    final float getBackdropDepth() {
        return backdropDepth;
    }

    Backdrop3DState backdrop = new Backdrop3DState();

    /**
     * Stays -1 until it is copied from a base, and the default instance sets it to 0; loadFrom
     * never changes it, so its value always comes from the base.
     */
    int revision = -1;

    ThreeDFormatEffective(ThreeDFormat owner) {
        super(owner);
    }

    /**
     * Puts every field and sub-object back to its unset sentinel so the next resolution starts
     * from nothing; a field left out of this list would keep its value from before the change.
     */
    final void hasThemeChanged() {
        contourWidth = Double.NaN;
        extrusionHeight = Double.NaN;
        depth = Double.NaN;
        bevelTop.reset();
        bevelBottom.reset();
        contourColor.reset();
        extrusionColor.reset();
        camera.reset();
        lightRig.reset();
        material = -1;
        backdropFlag = -1;
        backdropDepth = Float.NaN;
        backdrop.clear();
        revision = -1;
    }

    /**
     * Chooses base 3D settings from the type of the format's parent. A geometry shape with a shape
     * style takes the theme's effect style at the style's effect index. Any other shape, including
     * a geometry shape with no style, inherits its base placeholder's effective data, or the
     * default when there is no placeholder. Format schemes and text frames get the default, chart
     * series and series groups map the chart style to an index, and any other parent throws
     * NotImplementedException.
     */
    static ThreeDFormatEffective resolve(ThreeDFormat currentObject) {
        IPresentationComponent parent = currentObject.getParent_IPresentationComponent();

        if (TypeHelper.isInstanceOf(parent, Shape.class)) {
            Shape shape = ((Shape) parent);

            if (TypeHelper.isInstanceOf(shape, GeometryShape.class) &&
                    ((GeometryShape) shape).getShapeStyle() != null) {
                IShapeStyle shapeStyle = ((GeometryShape) shape).getShapeStyle();
                IBaseSlide slide = findSlide((ISlideComponent) currentObject);
                // A null theme falls back to the shared default instead of failing.
                EffectiveTheme theme = (EffectiveTheme) slide.createThemeEffective();

                if (theme != null) {
                    ThreeDFormatEffective e = theme.getThreeDFormatById(shapeStyle.getEffectStyleIndex());
                    // An index that the theme does not hold also yields the default.
                    return e != null ? e : defaultInstance;
                }

                return defaultInstance;
            } else {
                Shape basePlaceholder = (Shape) shape.getBasePlaceholder();

                // Asks the placeholder's own ThreeDFormat for its effective data, so inheritance
                // can run up a chain of placeholders.
                return basePlaceholder != null ? basePlaceholder.obtainThreeDFormat().getEffectiveData() : defaultInstance;
            }
        } else if (TypeHelper.isInstanceOf(parent, FormatScheme.class)) {
            return defaultInstance;
        } else if (TypeHelper.isInstanceOf(parent, TextFrame.class)) {
            return defaultInstance;
        } else if (TypeHelper.isInstanceOf(parent, ChartSeries.class)) {
            int chartStyle = ((ChartSeries) parent).getChart().getStyle();
            long styleIndex;

            // Chart style ranges map to effect style indexes: below 16 gives 1, 16 to 23 gives 2,
            // 24 to 31 gives 3, 32 to 39 gives 1 again, and 40 or more gives 3. For example, chart
            // style 26 selects index 3.
            if (chartStyle < 16) {
                styleIndex = 1L;
            } else if (chartStyle < 24) {
                styleIndex = 2L;
            } else if (chartStyle < 32) {
                styleIndex = 3L;
            } else if (chartStyle < 40) {
                styleIndex = 1L;
            } else {
                styleIndex = 3L;
            }

            IBaseSlide slide = findSlide((ISlideComponent) currentObject);
            EffectiveTheme theme = (EffectiveTheme) slide.createThemeEffective();

            if (theme != null) {
                ThreeDFormatEffective e = theme.getThreeDFormatById(styleIndex);
                return e == null ? defaultInstance : e;
            }

            return defaultInstance;
        } else if (TypeHelper.isInstanceOf(parent, ChartSeriesGroup.class)) {
            // Same style-to-index mapping as for a single series, applied to the group's chart.
            int chartStyle = ((ChartSeriesGroup) parent).getChart().getStyle();

            long styleIndex;

            if (chartStyle < 16) {
                styleIndex = 1L;
            } else if (chartStyle < 24) {
                styleIndex = 2L;
            } else if (chartStyle < 32) {
                styleIndex = 3L;
            } else if (chartStyle < 40) {
                styleIndex = 1L;
            } else {
                styleIndex = 3L;
            }

            IBaseSlide slide = findSlide((ISlideComponent) currentObject);
            EffectiveTheme theme = (EffectiveTheme) slide.createThemeEffective();

            if (theme != null) {
                ThreeDFormatEffective e = theme.getThreeDFormatById(styleIndex);
                return e == null ? defaultInstance : e;
            }

            return defaultInstance;
        } else {
            throw new NotImplementedException();
        }
    }

    /**
     * A single instance shared by every resolve call that finds no better base; it has no owner,
     * and changing its fields would change the result for all of those callers.
     */
    private static final ThreeDFormatEffective defaultInstance = createDefault();

    /**
     * Gives the number and code sentinels concrete values: zero sizes and backdrop depth, the
     * default color for both colors, material 14, backdrop off and revision 0. Bevels, camera,
     * light rig and backdrop state keep whatever their own constructors give them.
     */
    private static ThreeDFormatEffective createDefault() {
        ThreeDFormatEffective effective = new ThreeDFormatEffective(null);
        effective.contourWidth = 0;
        effective.extrusionHeight = 0;
        effective.depth = 0;
        effective.contourColor.copyInheritedColorTo(ColorValue.getDefault().copy());
        effective.extrusionColor.copyInheritedColorTo(ColorValue.getDefault().copy());
        effective.material = 14;
        effective.backdropFlag = 0;
        effective.backdropDepth = 0;
        effective.revision = 0;
        return effective;
    }

    /**
     * p must be a ThreeDFormatEffective, or the cast throws ClassCastException. Every field,
     * sentinels included, is taken from the other object, so this replaces the whole current state
     * before loadFrom overlays local values.
     */
    final void copyFrom(IMarker p) {
        ThreeDFormatEffective other = (ThreeDFormatEffective) p;

        contourWidth = other.contourWidth;
        extrusionHeight = other.extrusionHeight;
        depth = other.depth;
        bevelTop.copyFrom(other.bevelTop);
        bevelBottom.copyFrom(other.bevelBottom);
        contourColor.inheritFrom(other.contourColor);
        extrusionColor.inheritFrom(other.extrusionColor);
        camera.copyState(other.camera);
        lightRig.copyFrom(other.lightRig);
        material = other.material;
        backdropFlag = other.backdropFlag;
        backdropDepth = other.backdropDepth;
        backdrop.copyFrom(other.backdrop);
        revision = other.revision;
    }

    @Override
    void copyFromAndApply(IMarker p, ThreeDFormat format) {
        // Order matters: the base is copied first so that the local values loaded second win over
        // the inherited ones.
        copyFrom(p);
        loadFrom(format);
    }

    final void loadFrom(ThreeDFormat format) {
        // A NaN on the format means the value is not set locally, so the value inherited through
        // copyFrom is kept.
        if (!ObjectUtils.safeEquals(format.getContourWidth(), Double.NaN)) {
            contourWidth = format.getContourWidth();
        }
        if (!ObjectUtils.safeEquals(format.getExtrusionHeight(), Double.NaN)) {
            extrusionHeight = format.getExtrusionHeight();
        }
        if (!ObjectUtils.safeEquals(format.getDepth(), Double.NaN)) {
            depth = format.getDepth();
        }

        // Bevels, colors, camera and light rig hand their local parts to the matching sub-objects;
        // the casts require the concrete format classes.
        bevelTop.loadFrom((ShapeBevel) format.getBevelTop());
        bevelBottom.loadFrom((ShapeBevel) format.getBevelBottom());
        contourColor.setSourceColor((ColorFormat) format.getContourColor());
        extrusionColor.setSourceColor((ColorFormat) format.getExtrusionColor());
        camera.updateFrom((Camera) format.getCamera());
        lightRig.applyRig((LightRig) format.getLightRig());

        if (format.getMaterial() != -1) {
            material = format.getMaterial();
        }

        // Unlike the other fields, the backdrop flag is always taken from the local scene, so an
        // inherited flag never survives loadFrom and the flag ends as 0 or 1, never -1.
        backdropFlag = format.getSceneHolder().isBackdropEnabled() ? (byte) 1 : (byte) 0;

        if (!ObjectUtils.safeEquals(format.getSceneHolder().getBackdropDepth(), Float.NaN)) {
            backdropDepth = format.getSceneHolder().getBackdropDepth();
        }

        backdrop.setFromScene((Backdrop3DScene) format.getSceneHolder().getBackdrop());
    }

    @Override
    void applySlideData(IBaseSlide slide, FillDescriptor ent) {
        // Passes the slide and fill descriptor to the bevels, both colors, camera, light rig and
        // backdrop; the plain numbers, material, flag and backdrop depth are not touched here.
        bevelTop.applySlideData(slide, ent);
        bevelBottom.applySlideData(slide, ent);
        contourColor.resolve(slide, ent);
        extrusionColor.resolve(slide, ent);
        camera.applySlideData(slide, ent);
        lightRig.applySlideData(slide, ent);
        backdrop.applySlideData(slide, ent);
    }

    @Override
    boolean isEqualTo(ThreeDFormatEffective other) {
        if (other == null) {
            return false;
        } else if (ObjectUtils.referenceEquals(this, other)) {
            return true;
        }

        return contourWidth == other.contourWidth &&
                extrusionHeight == other.extrusionHeight &&
                depth == other.depth &&
                bevelTop.isEqualTo(other.bevelTop) &&
                bevelBottom.isEqualTo(other.bevelBottom) &&
                contourColor.isSameColor(other.contourColor) &&
                extrusionColor.isSameColor(other.extrusionColor) &&
                camera.isSameAs(other.camera) &&
                lightRig.equalsSettings(other.lightRig) &&
                material == other.material &&
                backdropFlag == other.backdropFlag &&
                backdropDepth == other.backdropDepth &&
                backdrop.isStateEqual(other.backdrop) &&
                revision == other.revision;
    }

    /**
     * Makes a new instance owned by threeDFormat, seeded by copyFrom when effective is given and
     * left fully unset otherwise; its sub-objects are its own final fields, filled by copying
     * rather than shared.
     */
    static ThreeDFormatEffective create(ThreeDFormat threeDFormat, ThreeDFormatEffective effective) {
        ThreeDFormatEffective frame = new ThreeDFormatEffective(threeDFormat);

        if (effective != null) {
            frame.copyFrom(effective);
        }

        return frame;
    }
}
