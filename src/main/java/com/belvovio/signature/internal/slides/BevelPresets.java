/*
 * Turns the top and bottom bevels of a ShapeEffects2 into BevelShape objects, using a static table
 * of twelve presets keyed by bevel type 0 to 11. Each preset supplies the offsets and flags for
 * its shape, while the width and height come from the effect itself. The result pairs both shapes,
 * and a bevel that is missing or has an unregistered type is left null in the pair.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.geometry4.BevelShape;
import com.belvovio.signature.internal.slides.internal.geometry4.BevelShapes;
import com.belvovio.signature.internal.geometry4.SegmentPair;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

class BevelPresets {
    public static final Vector2 minBevelSize = new Vector2(1.0F, 1.0F);
    public static final Vector2 maxBevelSize = new Vector2(8.0F, 8.0F);
    /**
     * Filled once by the static block below and only read afterwards; a bevel type with no entry
     * here produces no shape.
     */
    private static final Dictionary<Integer, BevelPresets.BevelPreset> bevelPresets = new Dictionary();

    /**
     * Returns null when neither bevel yields a shape, so callers must handle a null pair as well
     * as a null half.
     */
    public static SegmentPair createBevelEffect(ShapeEffects2 shapeEffects) {
        BevelShape topBevel = null;
        BevelShape bottomBevel = null;
        if (shapeEffects.getTopBevel() != null) {
            // tryGetValue reports the match through its return value and writes the preset into
            // element 0 of this one-slot array.
            BevelPresets.BevelPreset[] preg = new BevelPresets.BevelPreset[]{null};
            boolean found = bevelPresets.tryGetValue(shapeEffects.getTopBevel().getBevelType(), preg);
            BevelPresets.BevelPreset preset = preg[0];
            if (found) {
                // Only a top width or height below the 1.0 minimum goes through MathUtil.ceiling;
                // larger values pass unchanged, so 0.4 is adjusted while 2.5 stays 2.5.
                float bevelWidth = (float)((double)shapeEffects.getTopBevel().getWidth() < (double)minBevelSize.getX() ? MathUtil.ceiling(shapeEffects.getTopBevel().getWidth()) : shapeEffects.getTopBevel().getWidth());
                double bevelHeight = (double)shapeEffects.getTopBevel().getHeight() < (double)minBevelSize.getY() ? (double)MathUtil.ceiling(shapeEffects.getTopBevel().getHeight()) : (double)shapeEffects.getTopBevel().getHeight();
                topBevel = new BevelShape(bevelWidth, (float)bevelHeight, preset.getOffsets(), preset.getFlags());
            }
        }

        if (shapeEffects.getBottomBevel() != null) {
            BevelPresets.BevelPreset[] prbg = new BevelPresets.BevelPreset[]{null};
            boolean found = bevelPresets.tryGetValue(shapeEffects.getBottomBevel().getBevelType(), prbg);
            BevelPresets.BevelPreset preset = prbg[0];
            if (found) {
                // Unlike the top bevel, both bottom dimensions always go through MathUtil.ceiling,
                // whatever their size.
                bottomBevel = new BevelShape((float)MathUtil.ceiling(shapeEffects.getBottomBevel().getWidth()), (float)MathUtil.ceiling(shapeEffects.getBottomBevel().getHeight()), preset.getOffsets(), preset.getFlags());
            }
        }

        return topBevel == null && bottomBevel == null ? null : new SegmentPair(topBevel, bottomBevel);
    }

    static {
        // Preset keys must match the bevel type values looked up in createBevelEffect; each preset
        // takes its offsets and flags from the matching BevelShapes entry.
        bevelPresets.addItem(0, new BevelPresets.BevelPreset(BevelShapes.Preset0.createOffsets(), BevelShapes.Preset0.createFlags()));
        bevelPresets.addItem(1, new BevelPresets.BevelPreset(BevelShapes.Preset1.createOffsets(), BevelShapes.Preset1.createFlags()));
        bevelPresets.addItem(2, new BevelPresets.BevelPreset(BevelShapes.Preset2.createOffsets(), BevelShapes.Preset2.createFlags()));
        bevelPresets.addItem(3, new BevelPresets.BevelPreset(BevelShapes.Preset3.createOffsets(), BevelShapes.Preset3.createFlags()));
        bevelPresets.addItem(4, new BevelPresets.BevelPreset(BevelShapes.Preset4.createOffsets(), BevelShapes.Preset4.createFlags()));
        bevelPresets.addItem(5, new BevelPresets.BevelPreset(BevelShapes.Preset5.createOffsets(), BevelShapes.Preset5.createFlags()));
        bevelPresets.addItem(6, new BevelPresets.BevelPreset(BevelShapes.Preset6.createOffsets(), BevelShapes.Preset6.createFlags()));
        bevelPresets.addItem(7, new BevelPresets.BevelPreset(BevelShapes.Preset7.createOffsets(), BevelShapes.Preset7.createFlags()));
        bevelPresets.addItem(8, new BevelPresets.BevelPreset(BevelShapes.Preset8.createOffsets(), BevelShapes.Preset8.createFlags()));
        bevelPresets.addItem(9, new BevelPresets.BevelPreset(BevelShapes.Preset9.createOffsets(), BevelShapes.Preset9.createFlags()));
        bevelPresets.addItem(10, new BevelPresets.BevelPreset(BevelShapes.Preset10.createOffsets(), BevelShapes.Preset10.createFlags()));
        bevelPresets.addItem(11, new BevelPresets.BevelPreset(BevelShapes.Preset11.createOffsets(), BevelShapes.Preset11.createFlags()));
    }

    /**
     * Holds one preset's offsets and flags as given to the constructor; the getters return the
     * stored arrays themselves, so writing into a returned array changes the shared preset.
     */
    private static class BevelPreset {
        private Vector2[] offsets;
        private boolean[] flags;

        public final Vector2[] getOffsets() {
            return this.offsets;
        }

        private void setOffsets(Vector2[] value) {
            this.offsets = value;
        }

        public final boolean[] getFlags() {
            return this.flags;
        }

        private void setFlags(boolean[] value) {
            this.flags = value;
        }

        public BevelPreset(Vector2[] offsets, boolean[] flags) {
            this.setOffsets(offsets);
            this.setFlags(flags);
        }
    }
}
