/*
 * Builds ShapeEffects2 rendering settings from a 3D format. createThreeDFormat does the core work:
 * it reads the format's own values when the format has a delegate, otherwise its effective data,
 * and returns null when neither applies. createShapeFormat adds camera overrides for some SmartArt
 * shapes, and createTextFormat applies the core to a text frame. createFormatWithFlag trims bevels
 * by shape size and reports, through a one-element array, whether any top bevel remains.
 */
package com.belvovio.signature.internal.slides;

class ThreeDFormatConverter {
    public static ShapeEffects2 createShapeFormat(GeometryShape shape) {
        ShapeEffects2 sFormat = createThreeDFormat(shape.obtainThreeDFormat());

        if (sFormat != null) {
            // Only for SmartArt shapes whose light rig type is -1, the root scene camera in the
            // layout definition overrides the 3D format: zoom replaces the radius, offset replaces
            // the Y offset, and rotation replaces the weights. The weights keep their earlier
            // value when the camera has no rotation.
            if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(shape, SmartArtShape.class) && shape.getThreeDFormat().getLightRig().getLightType() == -1) {
                com.belvovio.signature.internal.c.a.s.internal.markup2.Scene3D2 s = com.belvovio.signature.internal.util2.TypeHelper.asType(shape, SmartArtShape.class).getDataModel().getPresentation().getLayoutNode().getLayoutDefinition().getShapeLayout().getRoot().getScene();
                sFormat.setRadius(s.getCamera().getZoom());
                sFormat.setOffsetY(s.getCamera().getOffset());
                if (s.getCamera().getRotation() != null)
                    sFormat.setWeights(new float[]{s.getCamera().getRotation().getX(), s.getCamera().getRotation().getY(), s.getCamera().getRotation().getZ()});
            }
        }

        return sFormat;
    }

    public static ShapeEffects2 createTextFormat(com.belvovio.signature.internal.slides.TextFrame tf) {
        return createThreeDFormat(tf.getFrameFormat().getThreeDFormat());
    }


    public static ShapeEffects2 createThreeDFormat(com.belvovio.signature.internal.slides.IThreeDFormat threeDFormat) {
        // The argument must be a ThreeDFormat, or the cast throws ClassCastException. A non-null
        // delegate selects the branch that reads the format's own values.
        if (((com.belvovio.signature.internal.slides.ThreeDFormat) threeDFormat).getDelegate() != null) {
            ShapeEffects2 sFormat = new ShapeEffects2();
            sFormat.setOffsetX((float) threeDFormat.getExtrusionHeight());
            sFormat.setOffsetY((float) threeDFormat.getDepth());
            sFormat.setOpacity(threeDFormat.getMaterial());
            sFormat.setRadius((float) threeDFormat.getContourWidth());
            // Inner shadows get the extrusion color only when its color type is not -1; otherwise
            // they stay unset.
            if (threeDFormat.getExtrusionColor().getColorType() != -1)
                sFormat.setInnerShadows(new com.belvovio.signature.internal.slides.ms.System.Nullable<com.belvovio.signature.internal.drawing8.ColorValue>(((com.belvovio.signature.internal.slides.ColorFormat) threeDFormat.getExtrusionColor()).getColorValue().toColorValue()));

            // The contour color is used when its type is not -1. Failing that, a positive contour
            // width still takes its color from the effective data, and a zero width leaves outer
            // shadows unset.
            if (threeDFormat.getContourColor().getColorType() != -1)
                sFormat.setOuterShadows(new com.belvovio.signature.internal.slides.ms.System.Nullable<com.belvovio.signature.internal.drawing8.ColorValue>(((ColorFormat) threeDFormat.getContourColor()).getColorValue().toColorValue()));
            else if (sFormat.getRadius() > 0)
                sFormat.setOuterShadows(new com.belvovio.signature.internal.slides.ms.System.Nullable<com.belvovio.signature.internal.drawing8.ColorValue>(((ThreeDFormatEffective) threeDFormat.getEffective()).hasFontSchemeChanged().toColorValue()));

            // A bevel is kept only when it is present, its type is not -1 and its height is above
            // Double.MIN_VALUE, the smallest positive double. Zero or negative heights therefore
            // give null.
            sFormat.setTopBevel(threeDFormat.getBevelTop() != null && threeDFormat.getBevelTop().getBevelType() != -1 && threeDFormat.getBevelTop().getHeight() > Double.MIN_VALUE ? threeDFormat.getBevelTop() : null);
            sFormat.setBottomBevel(threeDFormat.getBevelBottom() != null && threeDFormat.getBevelBottom().getBevelType() != -1 && threeDFormat.getBevelBottom().getHeight() > Double.MIN_VALUE ? threeDFormat.getBevelBottom() : null);

            sFormat.setLightDirection(threeDFormat.getLightRig().getDirection());
            sFormat.setSizeLevel(threeDFormat.getLightRig().getLightType());
            sFormat.setWeights(threeDFormat.getLightRig().getRotation());
            return sFormat;
        } else {
            // Without a delegate, a result is built only when the effective camera type is not -1;
            // otherwise control falls through to return null.
            IThreeDFormatEffectiveData effectiveData = threeDFormat.getEffective();

            if (effectiveData.getCamera().getCameraType() != -1) {
                ShapeEffects2 sFormat = new ShapeEffects2();
                sFormat.setOffsetX((float) effectiveData.getExtrusionHeight());
                sFormat.setOffsetY((float) effectiveData.getDepth());
                sFormat.setOpacity(effectiveData.getMaterial());
                // Unlike the delegate branch, this branch sets both shadow colors unconditionally
                // from the effective data.
                sFormat.setInnerShadows(new com.belvovio.signature.internal.slides.ms.System.Nullable<com.belvovio.signature.internal.drawing8.ColorValue>(((ThreeDFormatEffective) effectiveData).extrusionColorValue().toColorValue()));
                sFormat.setRadius((float) effectiveData.getContourWidth());
                sFormat.setOuterShadows(new com.belvovio.signature.internal.slides.ms.System.Nullable<com.belvovio.signature.internal.drawing8.ColorValue>(((ThreeDFormatEffective) effectiveData).hasFontSchemeChanged().toColorValue()));

                IShapeBevelEffectiveData tiltTop = effectiveData.getBevelTop() != null && effectiveData.getBevelTop().getBevelType() != -1 && effectiveData.getBevelTop().getHeight() > Double.MIN_VALUE ? effectiveData.getBevelTop() : null;
                if (tiltTop != null) {
                    // Effective bevels are copied into new ShapeBevelData objects, built with true
                    // for the top and false for the bottom, instead of being stored directly.
                    com.belvovio.signature.internal.slides.ShapeBevelData tiltData = new com.belvovio.signature.internal.slides.ShapeBevelData(true);
                    tiltData.copyFromEffective(tiltTop);
                    sFormat.setTopBevel(tiltData);
                }
                IShapeBevelEffectiveData tiltBot = effectiveData.getBevelBottom() != null && effectiveData.getBevelBottom().getBevelType() != -1 && effectiveData.getBevelBottom().getHeight() > Double.MIN_VALUE ? effectiveData.getBevelBottom() : null;
                if (tiltBot != null) {
                    com.belvovio.signature.internal.slides.ShapeBevelData tiltData = new com.belvovio.signature.internal.slides.ShapeBevelData(false);
                    tiltData.copyFromEffective(tiltBot);
                    sFormat.setBottomBevel(tiltData);
                }
                sFormat.setLightDirection(effectiveData.getLightRig().getDirection());
                sFormat.setSizeLevel(effectiveData.getLightRig().getLightType());
                sFormat.setWeights(effectiveData.getLightRig().getRotation());
                return sFormat;
            }
        }
        return null;
    }

    public static ShapeEffects2 createFormatWithFlag(GeometryShape shape, boolean[] is3DAroundShape) {
        ShapeEffects2 sFormat = createShapeFormat(shape);
        // Defaults to true, and stays true when no format is produced or the geometry is
        // unsupported. The caller must pass an array with at least one element.
        is3DAroundShape[0] = true;
        if (sFormat != null && isSupportedGeometry(shape)) {
            // A shape narrower and shorter than maxBevelSize loses both bevels. Otherwise the top
            // bevel is dropped only when its width is below minBevelSize and its height is
            // positive, and the bottom bevel is dropped when either its width or its height is
            // below minBevelSize.
            if (shape.getWidth() < com.belvovio.signature.internal.slides.BevelPresets.maxBevelSize.getWidth() && shape.getHeight() < com.belvovio.signature.internal.slides.BevelPresets.maxBevelSize.getHeight()) {
                sFormat.setTopBevel((IShapeBevel) null);
                sFormat.setBottomBevel((IShapeBevel) null);
            } else {
                if (sFormat.getTopBevel() != null && sFormat.getTopBevel().getWidth() < com.belvovio.signature.internal.slides.BevelPresets.minBevelSize.getWidth() && 0 < sFormat.getTopBevel().getHeight())
                    sFormat.setTopBevel((IShapeBevel) null);

                if (sFormat.getBottomBevel() != null && (sFormat.getBottomBevel().getWidth() < com.belvovio.signature.internal.slides.BevelPresets.minBevelSize.getWidth()
                        || sFormat.getBottomBevel().getHeight() < com.belvovio.signature.internal.slides.BevelPresets.minBevelSize.getHeight()))
                    sFormat.setBottomBevel((IShapeBevel) null);
            }

            // True exactly when no top bevel remains, whether none was set or it was removed
            // above.
            is3DAroundShape[0] = sFormat.getTopBevel() == null;
        }
        return sFormat;
    }

    /**
     * Returns false for a SmartArt shape with layout 113 and shape type 5, and for each shape type
     * listed in the switch; every other geometry counts as supported.
     */
    private static boolean isSupportedGeometry(GeometryShape shape) {
        if (com.belvovio.signature.internal.util2.TypeHelper.isOfType(shape, SmartArtShape.class)) {
            com.belvovio.signature.internal.slides.SmartArtShape s = com.belvovio.signature.internal.util2.TypeHelper.asType(shape, SmartArtShape.class);
            if (s.getDataModel().getPresentation().getLayoutNode().getLayoutDefinition().getLayout() == 113 && s.getShapeType() == 5)
                return false;
        }
        switch (shape.getShapeType()) {
            case 68:
            case 69:
            case 70:
            case 71:
            case 73:
            case 74:
            case 82:
            case 83:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 115:
            case 116:
            case 122:
            case 123:
            case 124:
            case 125:
            case 127:
            case 128:
                return false;
            default:
                return true;
        }
    }
}
