/*
 * Turns a shape's effect settings into a Material3D that holds a diffuse color, a specular color,
 * a shininess and a light direction. createSettingsForShape reads getSizeLevel as the main shape
 * code and getOpacity as a second code, then passes the settings to one per-shape builder; any
 * code no branch matches gets the plain defaults. Most builders start from createDefaultSettings
 * and replace the colors and shininess. They then pick a light direction from getBlurLevel, and
 * some rotate that direction by the three angles in getWeights through createQuaternion. The class
 * has no fields, so each result depends only on the arguments passed in.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.geometry4.Material3D;
import com.belvovio.signature.internal.geometry4.MathHelper;
import com.belvovio.signature.internal.geometry4.Quaternion;
import com.belvovio.signature.internal.geometry4.Vector3;

class Shape3DSettingsFactory {

    /**
     * Baseline material that most builders start from and then partly overwrite; it is also the
     * fallback for unmatched shape codes. The light (1.5, -1, -2) has length sqrt(7.25), about
     * 2.693, so after normalizing it is about (0.557, -0.371, -0.743).
     */
    static Material3D createDefaultSettings() {
        Material3D settings = Material3D.create();

        settings.setDiffuseColor(new Vector3(0.3f, 0.3f, 0.3f));
        settings.setLightDirection(new Vector3(1.5f, -1, -2).normalize().copy());
        settings.setSpecularColor(new Vector3(0.3f));
        settings.setShininess(5f);

        return settings;
    }

    /**
     * Calls createSettingsForShape with isShape set to false, so this entry never reaches the cube
     * or cone builders. Size level 25 with opacity 14 gives the frame material, and size level 1
     * with opacity 9 falls through to the defaults.
     */
    static Material3D createSettings(ShapeEffects2 shape3DBaseSettings) {
        return createSettingsForShape(shape3DBaseSettings, false);
    }

    /**
     * Branch order matters because the range tests come first: codes 10 to 20 go to the text,
     * spiral and circle builders before any single-value test runs. The settings must be non-null,
     * since getSizeLevel is called at once. Example: size level 3 with opacity 8 gives the torus,
     * size level 3 with any other opacity gives the dome, and a code that no branch lists, such as
     * 5 or 21, gives createDefaultSettings().
     */
    static Material3D createSettingsForShape(ShapeEffects2 shape3DBaseSettings, boolean isShape) {
        Material3D result;
        // Main shape code; it decides which builder family applies.
        int shapeTypeNew = shape3DBaseSettings.getSizeLevel();
        // Second code, used to split some families into two builders.
        int shapeTypeAncillary = shape3DBaseSettings.getOpacity();

        //Circle
        if (shapeTypeNew >= 17 && shapeTypeNew <= 20) {
            result = createCircleSettings(shape3DBaseSettings);
        }
        //Spiral
        else if (shapeTypeNew >= 13 && shapeTypeNew <= 16) {
            result = createSpiralSettings(shape3DBaseSettings);
        }
        //Text
        else if (shapeTypeNew >= 10 && shapeTypeNew <= 12) {
            result = createTextSettings(shape3DBaseSettings);
        }
        //Prism
        else if (shapeTypeNew == 22) {
            result = createPrismSettings(shape3DBaseSettings);
        }
        //Disc
        else if (shapeTypeNew == 8) {
            result = createDiscSettings(shape3DBaseSettings);
        }
        //Cylinder
        else if (shapeTypeNew == 0) {
            //Capsule
            if (shapeTypeAncillary == 10) {
                // Size level 0 gives the capsule for opacity 10 and the cylinder for every other
                // opacity.
                result = createCapsuleSettings(shape3DBaseSettings);
            } else {
                result = createCylinderSettings(shape3DBaseSettings);
            }
        }
        //Prism base
        else if (shapeTypeNew == 26) {
            //Trapezoid
            if (shape3DBaseSettings.getOpacity() == 7) {
                // Size level 26 gives the trapezoid for opacity 7 and the prism-base material
                // otherwise.
                result = createTrapezoidSettings(shape3DBaseSettings);
            } else {
                result = createPrismBaseSettings(shape3DBaseSettings);
            }
        }
        //Pyramid
        else if (shapeTypeNew == 2) {
            //Tube
            if (shape3DBaseSettings.getOpacity() == 1) {
                // Size level 2 gives the tube for opacity 1 and the pyramid otherwise.
                result = createTubeSettings(shape3DBaseSettings);
            } else {
                result = createPyramidSettings(shape3DBaseSettings);
            }
        }
        //Dome
        else if (shapeTypeNew == 3) {
            //Torus
            if (shapeTypeAncillary == 8) {
                result = createTorusSettings(shape3DBaseSettings);
            } else {
                result = createDomeSettings(shape3DBaseSettings);
            }
        }
        //Frame
        else if (shapeTypeNew == 25) {
            //Cube
            if (shapeTypeAncillary == 14 && isShape) {
                // The cube needs both opacity 14 and isShape true; if either fails, the result is
                // the frame material.
                result = createCubeSettings(shape3DBaseSettings);
            } else {
                result = createFrameSettings(shape3DBaseSettings);
            }
        }
        //Cone
        else if (shapeTypeNew == 1 && shapeTypeAncillary == 9 && isShape) {
            // Reached only when all three conditions hold; otherwise size level 1 matches no later
            // branch and ends in the defaults.
            result = createConeSettings(shape3DBaseSettings);
        }
        else if (shapeTypeNew == 7) {
            if (shapeTypeAncillary == 2) {
                // Size level 7 gives the sphere for opacity 2 and the box for every other opacity.
                result = createSphereSettings(shape3DBaseSettings);
            } else {
                result = createBoxSettings(shape3DBaseSettings);
            }
        }
        // Plate
        else if (shapeTypeNew == 4) {
            //Ring
            if (shapeTypeAncillary == 7) {
                result = createRingSettings(shape3DBaseSettings);
            } else
            //Plate
            if (shapeTypeAncillary == 9) {
                result = createPlateSettings(shape3DBaseSettings);
            } else {
                // Size level 4 with an opacity other than 7 or 9 gets the defaults, the same as an
                // unknown code.
                result = createDefaultSettings();
            }
        } else {
            result = createDefaultSettings();
        }

        return result;
    }

    /**
     * Fixed material that ignores its argument: a lighter gray than the defaults with a stronger
     * highlight. The light (0, -0.5, -0.5) normalizes to about (0, -0.707, -0.707).
     */
    private static Material3D createPlateSettings(ShapeEffects2 shapeEffects2) {
        Material3D settings = createDefaultSettings();

        settings.setDiffuseColor(new Vector3(0.7f, 0.7f, 0.7f));
        settings.setSpecularColor(new Vector3(0.6f));
        settings.setShininess(8f);
        settings.setLightDirection(new Vector3(0, -0.5f, -0.5f).normalize().copy());

        return settings;
    }

    /**
     * Same as the plate material except for the light, (0, -0.5, -1). Its length is about 1.118,
     * so it normalizes to about (0, -0.447, -0.894), steeper toward -z.
     */
    private static Material3D createRingSettings(ShapeEffects2 shapeEffects2) {
        Material3D settings = createDefaultSettings();

        settings.setDiffuseColor(new Vector3(0.7f, 0.7f, 0.7f));
        settings.setSpecularColor(new Vector3(0.6f));
        settings.setShininess(8f);
        settings.setLightDirection(new Vector3(0, -0.5f, -1).normalize().copy());

        return settings;
    }

    /**
     * The light is assigned up to three times, and each later assignment replaces the earlier one:
     * first the base direction, then a blur-level-0 variant, then a rotation of whichever
     * direction is left.
     */
    private static Material3D createCapsuleSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D settings = createDefaultSettings();

        settings.setDiffuseColor(new Vector3(0.6f, 0.6f, 0.6f));
        settings.setSpecularColor(new Vector3(0.35f));
        settings.setShininess(3f);
        settings.setLightDirection(new Vector3(1f, -1f, -1f).normalize().copy());

        // Blur level 0 swaps in (0.7, -1, -1.2) as the base; the rotation below still applies to
        // it.
        if (shape3DBaseSettings.getBlurLevel() == 0) {
            settings.setLightDirection(new Vector3(0.7f, -1f, -1.2f).normalize().copy());
        }

        // The rotation runs only when at least one weight is non-zero, so a null or all-zero
        // weights array leaves the direction unrotated. A non-zero weight also needs at least
        // three entries, because createQuaternion reads indices 0 to 2.
        if (hasNonZeroValues(shape3DBaseSettings)) {
            settings.setLightDirection(createQuaternion(shape3DBaseSettings.getWeights()).copy().transform(settings.getLightDirection().copy()).normalize().copy());
        }

        return settings;
    }

    /**
     * Starts from Material3D.create() instead of the defaults, but sets all four properties
     * itself. The light (1, 0, -0.5) has length about 1.118 and normalizes to about (0.894, 0,
     * -0.447).
     */
    private static Material3D createBoxSettings(ShapeEffects2 shape3DBaseSettings) {
        final Material3D canvas = Material3D.create();

        canvas.setDiffuseColor(new Vector3(0.5f, 0.5f, 0.5f));
        canvas.setSpecularColor(new Vector3(0.3f));
        canvas.setShininess(5f);
        canvas.setLightDirection(new Vector3(1, 0, -0.5f).normalize().copy());

        // Any non-null weights array rotates the light, including an all-zero one, whose zero
        // angles leave the direction as it was. The array needs at least three entries, or
        // createQuaternion throws ArrayIndexOutOfBoundsException.
        if (shape3DBaseSettings.getWeights() != null) {
            canvas.setLightDirection(createQuaternion(shape3DBaseSettings.getWeights()).copy().transform(canvas.getLightDirection().copy()).normalize().copy());
        }

        return canvas;
    }

    /**
     * Same flow as the box, with a brighter diffuse color, a stronger highlight and the light (0,
     * -1, -0.5), which normalizes to about (0, -0.894, -0.447).
     */
    private static Material3D createSphereSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = Material3D.create();

        canvas.setDiffuseColor(new Vector3(0.7f, 0.7f, 0.7f));
        canvas.setSpecularColor(new Vector3(0.5f));
        canvas.setShininess(8f);
        canvas.setLightDirection(new Vector3(0, -1, -0.5f).normalize().copy());

        if (shape3DBaseSettings.getWeights() != null) {
            canvas.setLightDirection(createQuaternion(shape3DBaseSettings.getWeights()).copy().transform(canvas.getLightDirection().copy()).normalize().copy());
        }

        return canvas;
    }

    /**
     * Only blur level 1 changes anything; every other level returns the defaults untouched.
     * Weights are not read.
     */
    private static Material3D createCubeSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        if (shape3DBaseSettings.getBlurLevel() == 1) {
            canvas.setDiffuseColor(new Vector3(0.5f, 0.5f, 0.5f));
            canvas.setSpecularColor(new Vector3(0.25f));
            canvas.setShininess(8f);
            canvas.setLightDirection(new Vector3(0, -0.5f, -0.6f).normalize().copy());
        }

        return canvas;
    }

    /**
     * As with the cube, only blur level 1 overrides the defaults. Its light (0, 0, -1) is already
     * unit length, so normalizing leaves it unchanged.
     */
    private static Material3D createConeSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        if (shape3DBaseSettings.getBlurLevel() == 1) {
            canvas.setDiffuseColor(new Vector3(0.8f, 0.8f, 0.8f));
            canvas.setSpecularColor(new Vector3(0.35f));
            canvas.setShininess(6f);
            canvas.setLightDirection(new Vector3(0, 0, -1).normalize().copy());
        }

        return canvas;
    }

    /**
     * When weights are present they take over the light: the blur level is not read, and the
     * rotation starts from a fixed vector, not from the straight-on light set here.
     */
    private static Material3D createTorusSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        canvas.setDiffuseColor(new Vector3(0.7f, 0.7f, 0.7f));
        canvas.setSpecularColor(new Vector3(0.45f));
        canvas.setShininess(20f);
        canvas.setLightDirection(new Vector3(0, 0, -1).normalize().copy());

        if (shape3DBaseSettings.getWeights() != null) {
            // Fixed start vector, so the rotated result does not depend on the straight-on light
            // set above.
            Vector3 source = new Vector3(1, 0, -0.9f);
            canvas.setLightDirection(createQuaternion(shape3DBaseSettings.getWeights()).copy().transform(source.copy()).normalize().copy());
        } else {
            // Reached only for null weights. Blur levels outside 0 to 7 hit the default branch and
            // keep (0, 0, -1).
            switch (shape3DBaseSettings.getBlurLevel()) {
                default:
                    break;
                case 0:
                    // (1, 1, -0.5) has length 1.5, so it becomes about (0.667, 0.667, -0.333).
                    canvas.setLightDirection(new Vector3(1, 1, -0.5f).normalize().copy());
                    break;
                case 1:
                    canvas.setLightDirection(new Vector3(1.5f, 0.3f, -1).normalize().copy());
                    break;
                case 2:
                    canvas.setLightDirection(new Vector3(1, -0.5f, -1).normalize().copy());
                    break;
                case 3:
                    canvas.setLightDirection(new Vector3(0, -1, -1).normalize().copy());
                    break;
                case 4:
                    canvas.setLightDirection(new Vector3(-1, -1, -1).normalize().copy());
                    break;
                case 5:
                    canvas.setLightDirection(new Vector3(-1, 0, -1).normalize().copy());
                    break;
                case 6:
                    canvas.setLightDirection(new Vector3(-1, 1, -1).normalize().copy());
                    break;
                case 7:
                    canvas.setLightDirection(new Vector3(0, -1, -1).normalize().copy());
                    break;
            }
        }

        return canvas;
    }

    /**
     * Picks a light by blur level and then rotates that choice by the weights. Here the two inputs
     * combine, whereas in the torus and dome builders the weights replace the blur choice.
     */
    private static Material3D createPyramidSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        canvas.setDiffuseColor(new Vector3(0.6f, 0.6f, 0.6f));
        canvas.setSpecularColor(new Vector3(0.2f));
        canvas.setShininess(16f);
        canvas.setLightDirection(new Vector3(0, 0, -1).normalize().copy());

        // Levels outside 0 to 7 keep (0, 0, -1); levels 6 and 7 give the same direction.
        switch (shape3DBaseSettings.getBlurLevel()) {
            case 0:
                // (0, 1, -0.6) has length about 1.166 and normalizes to about (0, 0.857, -0.514).
                canvas.setLightDirection(new Vector3(0, 1, -0.6f).normalize().copy());
                break;
            case 1:
                canvas.setLightDirection(new Vector3(1, 1, -1).normalize().copy());
                break;
            case 2:
                canvas.setLightDirection(new Vector3(1, 0, -1).normalize().copy());
                break;
            case 3:
                canvas.setLightDirection(new Vector3(1, -1, -1).normalize().copy());
                break;
            case 4:
                canvas.setLightDirection(new Vector3(0, -1, -1).normalize().copy());
                break;
            case 5:
                canvas.setLightDirection(new Vector3(-1, -1, -1).normalize().copy());
                break;
            case 6:
                canvas.setLightDirection(new Vector3(-1, 1, -1).normalize().copy());
                break;
            case 7:
                canvas.setLightDirection(new Vector3(-1, 1, -1).normalize().copy());
                break;
        }

        // Rotates whichever direction the switch left, for any non-null weights array.
        if (shape3DBaseSettings.getWeights() != null) {
            canvas.setLightDirection(createQuaternion(shape3DBaseSettings.getWeights()).copy().transform(canvas.getLightDirection().copy()).normalize().copy());
        }

        return canvas;
    }

    /**
     * Only blur level 1 moves the light off straight-on, and the weights then rotate the result.
     */
    private static Material3D createTubeSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        canvas.setDiffuseColor(new Vector3(0.6f, 0.6f, 0.6f));
        canvas.setSpecularColor(new Vector3(0.2f));
        canvas.setShininess(10f);
        canvas.setLightDirection(new Vector3(0, 0, -1).normalize().copy());

        if (shape3DBaseSettings.getBlurLevel() == 1) {
            // This vector is short, with length about 0.439; normalizing scales it to about
            // (-0.684, -0.456, -0.570).
            canvas.setLightDirection(new Vector3(-0.3f, -0.2f, -0.25f).normalize().copy());
        }

        if (shape3DBaseSettings.getWeights() != null) {
            canvas.setLightDirection(createQuaternion(shape3DBaseSettings.getWeights()).copy().transform(canvas.getLightDirection().copy()).normalize().copy());
        }

        return canvas;
    }

    /**
     * Dark diffuse color with a strong, fairly tight highlight. Every blur-level direction keeps z
     * at -0.8 and varies only x and y. For level 3, (0, -1, -0.8) has length about 1.281 and
     * normalizes to about (0, -0.781, -0.625).
     */
    private static Material3D createDiscSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        canvas.setDiffuseColor(new Vector3(0.3f, 0.3f, 0.3f));
        canvas.setSpecularColor(new Vector3(0.7f));
        canvas.setShininess(12f);
        canvas.setLightDirection(new Vector3(0, 0, -1).normalize().copy());

        switch (shape3DBaseSettings.getBlurLevel()) {
            case 0:
                canvas.setLightDirection(new Vector3(1f, 1f, -0.8f).normalize().copy());
                break;
            case 1:
                canvas.setLightDirection(new Vector3(0.8f, -0.8f, -0.8f).normalize().copy());
                break;
            case 2:
                canvas.setLightDirection(new Vector3(1f, -1f, -0.8f).normalize().copy());
                break;
            case 3:
                canvas.setLightDirection(new Vector3(0, -1, -0.8f).normalize().copy());
                break;
            case 4:
                canvas.setLightDirection(new Vector3(-1, -1, -0.8f).normalize().copy());
                break;
            case 5:
                canvas.setLightDirection(new Vector3(-1, 0, -0.8f).normalize().copy());
                break;
            case 6:
                canvas.setLightDirection(new Vector3(-1, 1, -0.8f).normalize().copy());
                break;
            case 7:
                canvas.setLightDirection(new Vector3(0, 1, -0.8f).normalize().copy());
                break;
        }

        // Rotates the chosen vector for any non-null weights array; levels outside 0 to 7 rotate
        // the straight-on light instead.
        if (shape3DBaseSettings.getWeights() != null) {
            canvas.setLightDirection(createQuaternion(shape3DBaseSettings.getWeights()).copy().transform(canvas.getLightDirection().copy()).normalize().copy());
        }

        return canvas;
    }

    /**
     * With a null or all-zero weights array the result equals createDefaultSettings(). Any
     * non-zero weight switches to a brighter material and a light of (0.5, -1, -1) rotated by the
     * weights. The blur level is not read.
     */
    private static Material3D createFrameSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        if (hasNonZeroValues(shape3DBaseSettings)) {
            canvas.setDiffuseColor(new Vector3(0.7f, 0.7f, 0.7f));
            canvas.setSpecularColor(new Vector3(0.5f));
            canvas.setShininess(8f);
            canvas.setLightDirection(new Vector3(0.5f, -1, -1).normalize().copy());

            canvas.setLightDirection(createQuaternion(shape3DBaseSettings.getWeights()).copy().transform(canvas.getLightDirection().copy()).normalize().copy());
        }

        return canvas;
    }

    /**
     * The starting light (1, -1, -1) is the same as blur level 3's, so levels outside 0 to 7 end
     * up with that direction.
     */
    private static Material3D createCylinderSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        canvas.setDiffuseColor(new Vector3(0.7f, 0.7f, 0.7f));
        canvas.setSpecularColor(new Vector3(0.5f));
        canvas.setShininess(8f);
        canvas.setLightDirection(new Vector3(1f, -1f, -1f).normalize().copy());

        switch (shape3DBaseSettings.getBlurLevel()) {
            case 0:
                canvas.setLightDirection(new Vector3(1f, 1f, -1f).normalize().copy());
                break;
            case 1:
                canvas.setLightDirection(new Vector3(1f, 0.7f, -1f).normalize().copy());
                break;
            case 2:
                canvas.setLightDirection(new Vector3(-1f, -0.5f, -1f).normalize().copy());
                break;
            case 3:
                canvas.setLightDirection(new Vector3(1f, -1f, -1f).normalize().copy());
                break;
            case 4:
                canvas.setLightDirection(new Vector3(0f, -1f, -1f).normalize().copy());
                break;
            case 5:
                canvas.setLightDirection(new Vector3(-1f, -1f, -1f).normalize().copy());
                break;
            case 6:
                canvas.setLightDirection(new Vector3(-1f, 0f, -1f).normalize().copy());
                break;
            case 7:
                canvas.setLightDirection(new Vector3(-1f, 1f, -1f).normalize().copy());
                break;
        }

        // Unlike the pyramid and disc builders, the rotation here needs a non-zero weight, so an
        // all-zero array skips createQuaternion.
        if (hasNonZeroValues(shape3DBaseSettings)) {
            canvas.setLightDirection(createQuaternion(shape3DBaseSettings.getWeights()).copy().transform(canvas.getLightDirection().copy()).normalize().copy());
        }

        return canvas;
    }

    /**
     * Muted gray with a weak highlight. The chosen direction is rotated by any non-null weights.
     */
    private static Material3D createPrismSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        canvas.setDiffuseColor(new Vector3(0.55f, 0.55f, 0.55f));
        canvas.setSpecularColor(new Vector3(0.2f));
        canvas.setShininess(8f);
        canvas.setLightDirection(new Vector3(0, 0, -1).normalize().copy());

        // Levels 2 and 3, 4 and 5, and 6 and 7 share a direction; levels 0 and 1 differ only in z,
        // -1 against -1.2. Levels outside 0 to 7 keep (0, 0, -1).
        switch (shape3DBaseSettings.getBlurLevel()) {
            case 0:
                canvas.setLightDirection(new Vector3(0, -1, -1).normalize().copy());
                break;
            case 1:
                canvas.setLightDirection(new Vector3(0, -1, -1.2f).normalize().copy());
                break;
            case 2:
                canvas.setLightDirection(new Vector3(-1, 0, -1.2f).normalize().copy());
                break;
            case 3:
                canvas.setLightDirection(new Vector3(-1, 0, -1.2f).normalize().copy());
                break;
            case 4:
                canvas.setLightDirection(new Vector3(0, 1, -1).normalize().copy());
                break;
            case 5:
                canvas.setLightDirection(new Vector3(0, 1, -1).normalize().copy());
                break;
            case 6:
                canvas.setLightDirection(new Vector3(1, 0, -1.2f).normalize().copy());
                break;
            case 7:
                canvas.setLightDirection(new Vector3(1, 0, -1.2f).normalize().copy());
                break;
        }

        if (shape3DBaseSettings.getWeights() != null) {
            canvas.setLightDirection(createQuaternion(shape3DBaseSettings.getWeights()).copy().transform(canvas.getLightDirection().copy()).normalize().copy());
        }

        return canvas;
    }

    /**
     * Same colors and shininess as the prism-base material. Only blur level 1 tilts the light, and
     * the weights rotation runs afterwards.
     */
    private static Material3D createTrapezoidSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        canvas.setDiffuseColor(new Vector3(0.5f, 0.5f, 0.5f));
        canvas.setSpecularColor(new Vector3(0.4f));
        canvas.setShininess(12f);
        canvas.setLightDirection(new Vector3(0, 0, -1).normalize().copy());

        if (shape3DBaseSettings.getBlurLevel() == 1) {
            // (0.35, 1, -0.6) has length about 1.218 and normalizes to about (0.287, 0.821,
            // -0.493).
            canvas.setLightDirection(new Vector3(0.35f, 1f, -0.6f).normalize().copy());
        }

        if (shape3DBaseSettings.getWeights() != null) {
            canvas.setLightDirection(createQuaternion(shape3DBaseSettings.getWeights()).copy().transform(canvas.getLightDirection().copy()).normalize().copy());
        }

        return canvas;
    }

    /**
     * Blur levels 0 to 7 step the light through the eight compass directions of the x-y plane,
     * keeping z at -1. The weights then rotate the chosen vector, and unknown levels keep (0, 0,
     * -1).
     */
    private static Material3D createPrismBaseSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        canvas.setDiffuseColor(new Vector3(0.5f, 0.5f, 0.5f));
        canvas.setSpecularColor(new Vector3(0.4f));
        canvas.setShininess(12f);
        canvas.setLightDirection(new Vector3(0, 0, -1).normalize().copy());

        switch (shape3DBaseSettings.getBlurLevel()) {
            case 0:
                canvas.setLightDirection(new Vector3(0, 1, -1).normalize().copy());
                break;
            case 1:
                canvas.setLightDirection(new Vector3(1, 1, -1).normalize().copy());
                break;
            case 2:
                canvas.setLightDirection(new Vector3(1, 0, -1).normalize().copy());
                break;
            case 3:
                canvas.setLightDirection(new Vector3(1, -1, -1).normalize().copy());
                break;
            case 4:
                canvas.setLightDirection(new Vector3(0, -1, -1).normalize().copy());
                break;
            case 5:
                canvas.setLightDirection(new Vector3(-1, -1, -1).normalize().copy());
                break;
            case 6:
                canvas.setLightDirection(new Vector3(-1, 0, -1).normalize().copy());
                break;
            case 7:
                canvas.setLightDirection(new Vector3(-1, 1, -1).normalize().copy());
                break;
        }

        if (shape3DBaseSettings.getWeights() != null) {
            canvas.setLightDirection(createQuaternion(shape3DBaseSettings.getWeights()).copy().transform(canvas.getLightDirection().copy()).normalize().copy());
        }

        return canvas;
    }

    /**
     * Same structure as the torus builder: non-null weights rotate the fixed vector (1, 0, -0.9)
     * and skip the blur level. Otherwise the level picks the light, and levels outside 0 to 7 keep
     * (0, 0, -1). The dome has a brighter diffuse color, and its level 1 is (1.5, 0, -1) where the
     * torus uses (1.5, 0.3, -1).
     */
    private static Material3D createDomeSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        canvas.setDiffuseColor(new Vector3(0.85f, 0.85f, 0.85f));
        canvas.setSpecularColor(new Vector3(0.45f));
        canvas.setShininess(20f);
        canvas.setLightDirection(new Vector3(0, 0, -1).normalize().copy());

        if (shape3DBaseSettings.getWeights() != null) {
            Vector3 source = new Vector3(1, 0, -0.9f);
            canvas.setLightDirection(createQuaternion(shape3DBaseSettings.getWeights()).copy().transform(source.copy()).normalize().copy());
        } else {
            switch (shape3DBaseSettings.getBlurLevel()) {
                case 0:
                    canvas.setLightDirection(new Vector3(1, 1, -0.5f).normalize().copy());
                    break;
                case 1:
                    canvas.setLightDirection(new Vector3(1.5f, 0, -1).normalize().copy());
                    break;
                case 2:
                    canvas.setLightDirection(new Vector3(1, -0.5f, -1).normalize().copy());
                    break;
                case 3:
                    canvas.setLightDirection(new Vector3(0, -1, -1).normalize().copy());
                    break;
                case 4:
                    canvas.setLightDirection(new Vector3(-1, -1, -1).normalize().copy());
                    break;
                case 5:
                    canvas.setLightDirection(new Vector3(-1, 0, -1).normalize().copy());
                    break;
                case 6:
                    canvas.setLightDirection(new Vector3(-1, 1, -1).normalize().copy());
                    break;
                case 7:
                    canvas.setLightDirection(new Vector3(0, -1, -1).normalize().copy());
                    break;
            }
        }

        return canvas;
    }

    /**
     * The dispatcher sends size levels 13 to 16 here, but only 14 and 15 choose a light by blur
     * level; 13 and 16 keep (0, 0, -1). Weights are not read.
     */
    private static Material3D createSpiralSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        canvas.setDiffuseColor(new Vector3(0.2f, 0.2f, 0.2f));
        canvas.setSpecularColor(new Vector3(0.35f));
        canvas.setShininess(8f);
        canvas.setLightDirection(new Vector3(0, 0, -1).normalize().copy());

        int blurLevel = shape3DBaseSettings.getBlurLevel();
        int shapeTypeNew = shape3DBaseSettings.getSizeLevel();

        // The two ifs are independent, but a size level cannot be both 14 and 15, so at most one
        // switch runs. Blur levels outside 0 to 7 keep the straight-on light.
        if (shapeTypeNew == 14) {
            switch (blurLevel) {
                case 0:
                    canvas.setLightDirection(new Vector3(1.5f, 0f, -1).normalize().copy());
                    break;
                case 1:
                    canvas.setLightDirection(new Vector3(0.8f, -1f, -1).normalize().copy());
                    break;
                case 2:
                    canvas.setLightDirection(new Vector3(0f, -1.5f, -1).normalize().copy());
                    break;
                case 3:
                    canvas.setLightDirection(new Vector3(-1f, -1f, -1).normalize().copy());
                    break;
                case 4:
                    canvas.setLightDirection(new Vector3(-1.5f, 0f, -1).normalize().copy());
                    break;
                case 5:
                    canvas.setLightDirection(new Vector3(-0.5f, 0.5f, -1).normalize().copy());
                    break;
                case 6:
                    canvas.setLightDirection(new Vector3(0f, 1.5f, -1).normalize().copy());
                    break;
                case 7:
                    canvas.setLightDirection(new Vector3(1f, 1f, -1).normalize().copy());
                    break;
            }

        }

        //SpiralVertical
        if (shapeTypeNew == 15) {
            switch (blurLevel) {
                case 0:
                    // This entry has a positive z, unlike every other entry in either table.
                    canvas.setLightDirection(new Vector3(1f, 1f, 1f).normalize().copy());
                    break;
                case 1:
                    canvas.setLightDirection(new Vector3(1.4f, 0f, -1f).normalize().copy());
                    break;
                case 2:
                    canvas.setLightDirection(new Vector3(1f, -1f, -1f).normalize().copy());
                    break;
                case 3:
                    canvas.setLightDirection(new Vector3(0f, -0.7f, -1.3f).normalize().copy());
                    break;
                case 4:
                    canvas.setLightDirection(new Vector3(-1f, -1f, -1f).normalize().copy());
                    break;
                case 5:
                    canvas.setLightDirection(new Vector3(-1f, 0f, -1f).normalize().copy());
                    break;
                case 6:
                    canvas.setLightDirection(new Vector3(-1f, 1f, -1f).normalize().copy());
                    break;
                case 7:
                    canvas.setLightDirection(new Vector3(0f, 1.5f, -1f).normalize().copy());
                    break;
            }
        }

        return canvas;
    }

    /**
     * Uses the same two direction tables as the spiral: size 18 takes the size-14 table and size
     * 19 the size-15 table, while 17 and 20 keep the straight-on light. The early returns give the
     * same result as falling through to the final return.
     */
    private static Material3D createCircleSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        canvas.setDiffuseColor(new Vector3(0.35f, 0.35f, 0.35f));
        canvas.setSpecularColor(new Vector3(0.35f));
        canvas.setShininess(15f);
        // (0, 0, -1) is already unit length, so it is set without normalizing.
        canvas.setLightDirection(new Vector3(0, 0, -1));

        int blurLevel = shape3DBaseSettings.getBlurLevel();
        int shapeTypeNew = shape3DBaseSettings.getSizeLevel();

        //Circle1
        if (shapeTypeNew == 18) {
            switch (blurLevel) {
                case 0:
                    canvas.setLightDirection(new Vector3(1.5f, 0f, -1).normalize().copy());
                    break;
                case 1:
                    canvas.setLightDirection(new Vector3(0.8f, -1f, -1).normalize().copy());
                    break;
                case 2:
                    canvas.setLightDirection(new Vector3(0f, -1.5f, -1).normalize().copy());
                    break;
                case 3:
                    canvas.setLightDirection(new Vector3(-1f, -1f, -1).normalize().copy());
                    break;
                case 4:
                    canvas.setLightDirection(new Vector3(-1.5f, 0f, -1).normalize().copy());
                    break;
                case 5:
                    canvas.setLightDirection(new Vector3(-0.5f, 0.5f, -1).normalize().copy());
                    break;
                case 6:
                    canvas.setLightDirection(new Vector3(0f, 1.5f, -1).normalize().copy());
                    break;
                case 7:
                    canvas.setLightDirection(new Vector3(1f, 1f, -1).normalize().copy());
                    break;
            }

            return canvas;
        } else //Circle3
        if (shapeTypeNew == 19) {
            switch (blurLevel) {
                case 0:
                    canvas.setLightDirection(new Vector3(1f, 1f, 1f).normalize().copy());
                    break;
                case 1:
                    canvas.setLightDirection(new Vector3(1.4f, 0f, -1f).normalize().copy());
                    break;
                case 2:
                    canvas.setLightDirection(new Vector3(1f, -1f, -1f).normalize().copy());
                    break;
                case 3:
                    canvas.setLightDirection(new Vector3(0f, -0.7f, -1.3f).normalize().copy());
                    break;
                case 4:
                    canvas.setLightDirection(new Vector3(-1f, -1f, -1f).normalize().copy());
                    break;
                case 5:
                    canvas.setLightDirection(new Vector3(-1f, 0f, -1f).normalize().copy());
                    break;
                case 6:
                    canvas.setLightDirection(new Vector3(-1f, 1f, -1f).normalize().copy());
                    break;
                case 7:
                    canvas.setLightDirection(new Vector3(0f, 1.5f, -1f).normalize().copy());
                    break;
            }

            return canvas;
        }

        return canvas;
    }

    /**
     * Size levels 10 to 12 are the only ones the dispatcher sends here, and within that range
     * every branch replaces the default material built first. That first material is returned only
     * for a size level outside the range. None of the text-family builders read weights.
     */
    private static Material3D createTextSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        int shapeTypeNew = shape3DBaseSettings.getSizeLevel();

        //TextLines
        if (shapeTypeNew == 10) {
            //Glyph
            if (shape3DBaseSettings.getOpacity() == 3) {
                // Size level 10 splits on opacity: 3 selects the glyph material, and any other
                // value the arrow material.
                canvas = createGlyphSettings(shape3DBaseSettings);
            } else {
                canvas = createArrowSettings(shape3DBaseSettings);
            }
        } else if (shapeTypeNew == 11) {
            //Pentagon
            canvas = createPentagonSettings(shape3DBaseSettings);
        } else if (shapeTypeNew == 12) {
            //Hexagon
            canvas = createHexagonSettings(shape3DBaseSettings);
        }

        return canvas;
    }

    /**
     * Dark diffuse color with a faint highlight. Blur levels outside 0 to 7 fall to an explicit
     * straight-on light (0, 0, -1).
     */
    private static Material3D createArrowSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        int blurLevel = shape3DBaseSettings.getBlurLevel();

        canvas.setDiffuseColor(new Vector3(0.2f, 0.2f, 0.2f));
        canvas.setSpecularColor(new Vector3(0.1f));
        canvas.setShininess(8f);

        switch (blurLevel) {
            case 0:
                canvas.setLightDirection(new Vector3(1.5f, 0f, -1f).normalize().copy());
                break;
            case 1:
                canvas.setLightDirection(new Vector3(0.8f, 0.7f, -0.7f).normalize().copy());
                break;
            case 2:
                canvas.setLightDirection(new Vector3(0f, -1.5f, -1f).normalize().copy());
                break;
            case 3:
                canvas.setLightDirection(new Vector3(-1f, -1f, -1f).normalize().copy());
                break;
            case 4:
                canvas.setLightDirection(new Vector3(-1.5f, 0f, -1f).normalize().copy());
                break;
            case 5:
                canvas.setLightDirection(new Vector3(-0.8f, -0.5f, -0.7f).normalize().copy());
                break;
            case 6:
                canvas.setLightDirection(new Vector3(0f, 1.5f, -1f).normalize().copy());
                break;
            case 7:
                canvas.setLightDirection(new Vector3(1f, 1f, -1f).normalize().copy());
                break;
            default:
                canvas.setLightDirection(new Vector3(0, 0, -1));
                break;
        }

        return canvas;
    }

    /**
     * Same colors as the arrow material but with no default branch. A blur level outside 0 to 7
     * keeps the light from createDefaultSettings, about (0.557, -0.371, -0.743), not the (0, 0,
     * -1) the arrow, hexagon and glyph builders use.
     */
    private static Material3D createPentagonSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        int blurLevel = shape3DBaseSettings.getBlurLevel();

        canvas.setDiffuseColor(new Vector3(0.2f, 0.2f, 0.2f));
        canvas.setSpecularColor(new Vector3(0.1f));
        canvas.setShininess(8f);

        switch (blurLevel) {
            case 0:
                canvas.setLightDirection(new Vector3(1f, 1f, -1f).normalize().copy());
                break;
            case 1:
                canvas.setLightDirection(new Vector3(1.3f, 0.4f, -1f).normalize().copy());
                break;
            case 2:
                canvas.setLightDirection(new Vector3(0.8f, -1f, -1f).normalize().copy());
                break;
            case 3:
                canvas.setLightDirection(new Vector3(0f, -1.5f, -1f).normalize().copy());
                break;
            case 4:
                canvas.setLightDirection(new Vector3(-1f, -1f, -1f).normalize().copy());
                break;
            case 5:
                canvas.setLightDirection(new Vector3(-1.2f, -0.5f, -1f).normalize().copy());
                break;
            case 6:
                canvas.setLightDirection(new Vector3(-0.5f, 0.5f, -1f).normalize().copy());
                break;
            case 7:
                canvas.setLightDirection(new Vector3(0f, 1.5f, -1f).normalize().copy());
                break;
        }

        return canvas;
    }

    /**
     * Same colors as the arrow material with its own direction table. Levels outside 0 to 7 get
     * (0, 0, -1).
     */
    private static Material3D createHexagonSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        int blurLevel = shape3DBaseSettings.getBlurLevel();

        canvas.setDiffuseColor(new Vector3(0.2f, 0.2f, 0.2f));
        canvas.setSpecularColor(new Vector3(0.1f));
        canvas.setShininess(8f);

        switch (blurLevel) {
            case 0:
                canvas.setLightDirection(new Vector3(0f, 1.5f, -1f).normalize().copy());
                break;
            case 1:
                canvas.setLightDirection(new Vector3(1f, -0.6f, -1f).normalize().copy());
                break;
            case 2:
                canvas.setLightDirection(new Vector3(1.5f, 0f, -1f).normalize().copy());
                break;
            case 3:
                canvas.setLightDirection(new Vector3(0.8f, -1f, -1f).normalize().copy());
                break;
            case 4:
                canvas.setLightDirection(new Vector3(0f, -1.5f, -1f).normalize().copy());
                break;
            case 5:
                canvas.setLightDirection(new Vector3(-0.8f, 0.5f, -0.7f).normalize().copy());
                break;
            case 6:
                canvas.setLightDirection(new Vector3(-1.5f, 0f, -1f).normalize().copy());
                break;
            case 7:
                canvas.setLightDirection(new Vector3(-0.5f, 0.5f, -1f).normalize().copy());
                break;
            default:
                canvas.setLightDirection(new Vector3(0, 0, -1));
                break;
        }

        return canvas;
    }

    /**
     * Near-black diffuse color, with specular color and shininess both set to zero. Level 1's
     * (0.2, 0.15, -0.25) has length about 0.354 and normalizes to about (0.566, 0.424, -0.707);
     * unknown levels get (0, 0, -1).
     */
    private static Material3D createGlyphSettings(ShapeEffects2 shape3DBaseSettings) {
        Material3D canvas = createDefaultSettings();

        int blurLevel = shape3DBaseSettings.getBlurLevel();

        canvas.setDiffuseColor(new Vector3(0.05f, 0.05f, 0.05f));
        canvas.setSpecularColor(new Vector3(0f));
        canvas.setShininess(0f);

        switch (blurLevel) {
            case 0:
                canvas.setLightDirection(new Vector3(1.5f, 0f, -1f).normalize().copy());
                break;
            case 1:
                canvas.setLightDirection(new Vector3(0.2f, 0.15f, -0.25f).normalize().copy());
                break;
            case 2:
                canvas.setLightDirection(new Vector3(0f, -1.5f, -1f).normalize().copy());
                break;
            case 3:
                canvas.setLightDirection(new Vector3(-1f, -1f, -1f).normalize().copy());
                break;
            case 4:
                canvas.setLightDirection(new Vector3(-1.5f, 0f, -1f).normalize().copy());
                break;
            case 5:
                canvas.setLightDirection(new Vector3(-0.8f, -0.5f, -0.7f).normalize().copy());
                break;
            case 6:
                canvas.setLightDirection(new Vector3(0f, 1.5f, -1f).normalize().copy());
                break;
            case 7:
                canvas.setLightDirection(new Vector3(1f, 1f, -1f).normalize().copy());
                break;
            default:
                canvas.setLightDirection(new Vector3(0, 0, -1));
                break;
        }

        return canvas;
    }

    /**
     * Answers whether any weight differs from zero; null or empty weights give false. The test is
     * a float !=, so -0.0f counts as zero and NaN counts as non-zero. Null settings throw
     * ArgumentNullException instead of returning false.
     */
    private static boolean hasNonZeroValues(ShapeEffects2 shape3DBaseSettings) {
        if (shape3DBaseSettings == null) {
            throw new ArgumentNullException("shape3DBaseSettings");
        }

        boolean acc = false;

        if (shape3DBaseSettings.getWeights() != null) {
            // Stops at the first non-zero entry; an empty array skips the loop and leaves acc
            // false.
            for (int i = 0; i < shape3DBaseSettings.getWeights().length; i++) {
                if (shape3DBaseSettings.getWeights()[i] != 0) {
                    acc = true;
                    break;
                }
            }
        } else {
            acc = false;
        }

        return acc;
    }

    // Builds the rotation from three angles in degrees (third one inverted)
    private static Quaternion createQuaternion(float[] lookAt) {
        // Reads exactly indices 0, 1 and 2, so lookAt must be non-null with at least three
        // entries, and any extra entries are ignored. Each angle is converted from degrees to
        // radians before it builds a rotation about X, Y and Z in turn.
        Quaternion pitch = Quaternion.rotationX(MathHelper.toRadians(lookAt[0])).copy();
        Quaternion az = Quaternion.rotationY(MathHelper.toRadians(lookAt[1])).copy();
        Quaternion ch = Quaternion.rotationZ(-MathHelper.toRadians(lookAt[2])).copy();

        // The Y rotation is multiplied by the X rotation, and that product by the Z rotation.
        // Quaternion multiplication is not commutative, so reordering the factors changes the
        // light direction whenever more than one angle is non-zero. Example: {0, 90, 0} leaves
        // only the 90-degree Y rotation, since the zero X and Z angles give identity factors.
        return Quaternion.multiply(Quaternion.multiply(az, pitch), ch);
    }
}
