/*
 * Changes the canvas clip when rendered, using a stored path or a stored region, and draws nothing
 * itself; it only calls clip-related canvas methods. The clip it leaves applies to whatever else
 * is drawn later on the same canvas. Equality and hashing add path and region to those of
 * ShapeEffect.
 */
package com.belvovio.signature.internal.drawing5;

import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.Region;
import com.belvovio.signature.internal.c.a.i.extensions.RegionExtensions;
import com.belvovio.signature.internal.c.a.i.internal.pixels.GraphicsPath2;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.FontData;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

@SerializableAttribute
public class ClipEffect extends ShapeEffect {
    /**
     * Path and region are both held by reference and may both be set at once; renderWith decides
     * which one is used.
     */
    private GraphicsPath2 path;
    private Region region;

    public final GraphicsPath2 getPath() {
        return this.path;
    }

    public final void setPath(GraphicsPath2 path) {
        this.path = path;
    }

    public final Region getRegion() {
        return this.region;
    }

    public final void setRegion(Region region) {
        this.region = region;
    }

    @Override
    protected void renderWith(RasterImage image, Bitmap2 bitmap, GraphicsCanvas canvas) {
        // A path takes precedence over a region; with neither, the clip is reset.
        FontData clip;
        if (this.path != null) {
            // The canvas's current clip object is modified in place by applyPath and then handed
            // back through setClipMode.
            clip = canvas.getClipShape();
            RegionExtensions.applyPath(this.path, clip);
            canvas.setClipMode(clip);
        } else if (this.region != null) {
            // The old clip object is disposed before the converted region replaces it, with mode
            // 0.
            canvas.getClipShape().dispose();
            canvas.setClipShapeMode(RegionExtensions.toGdiRegion(this.region), 0);
        } else {
            // Disposes the current clip and then calls pushState, with no new shape supplied.
            canvas.getClipShape().dispose();
            canvas.pushState();
        }

    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ClipEffect)) {
            return false;
        } else if (!super.equals(other)) {
            return false;
        } else {
            ClipEffect effect = (ClipEffect) other;
            // Null-aware comparison: two null paths match, while a null and a non-null do not;
            // otherwise path.equals decides. Region follows the same rule on the final return.
            if (this.path != null) {
                if (!this.path.equals(effect.path)) {
                    return false;
                }
            } else if (effect.path != null) {
                return false;
            }

            return this.region != null ? this.region.equals(effect.region) : effect.region == null;
        }
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 397 ^ (this.path != null ? this.path.hashCode() : 0);
        return hash * 397 ^ (this.region != null ? this.region.hashCode() : 0);
    }
}
