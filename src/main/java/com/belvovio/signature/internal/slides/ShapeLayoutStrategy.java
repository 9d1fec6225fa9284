/*
 * Builds the box-shaped geometry of an extruded chart element for 3D drawing. createPathShape
 * makes a rectangle outline in the plane chosen by the mirror mode. The vertex methods place
 * points of its front and back faces, blending each between the element's center and the given
 * point by the transform's front or back scale.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.Nullable;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.geometry4.Bounds;
import com.belvovio.signature.internal.slides.internal.geometry4.PathBoundsFactory;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;

class ShapeLayoutStrategy extends PathExtruder {
    public ShapeLayoutStrategy(GraphicsPath2 path, float height, float depth, int xAxis, FloatPoint2 swingFrequency, Nullable<Vector2> capped) {
        super(path, height, depth, xAxis, swingFrequency, capped);
    }

    @Override
    protected Bounds createPathShape() {
        GraphicsPath2 path = new GraphicsPath2();
        // Horizontal mode uses left and width, with the absolute scale as the rectangle's height.
        // Without tex coordinates it does not return here and goes on to the vertical check and
        // then the plain path.
        if (ChartStyleChecker.isHorizontal(this.mirrorMode)) {
            path.addRectangle(new RectangleF2(this.getLeft(), 0, this.getWidth(), MathUtil.abs(this.scale)));
            if (this.texCoords.getHasValue())
                return PathBoundsFactory.create(path, this.capped, new Nullable<>(new Vector2(this.texCoords.getValue().getX(), this.depth)));
        }

        if (ChartStyleChecker.isVertical(this.mirrorMode)) {
            path.addRectangle(new RectangleF2(this.getTop(), 0, this.getHeight(), MathUtil.abs(this.scale)));
            // If both modes hold and tex coordinates are present, the horizontal return wins and
            // this branch is not reached.
            return PathBoundsFactory.create(path, this.capped, new Nullable<>(new Vector2(this.texCoords.getValue().getY(), this.depth)));
        }

        return PathBoundsFactory.create(path, this.capped, new Nullable<>());
    }

    @Override
    protected Vector3 createFrontVertex(float x, float y) {
        float factor = this.transform.getFrontScale();
        if (ChartStyleChecker.isVertical(this.mirrorMode)) {
            // In vertical mode x is fixed at the left edge, the input x moves along y, and the
            // input y moves along z, mirrored about depth − scale / 2.
            float px = this.getLeft() - this.texCoords.getValue().getX();
            float py = -(this.getCenterY() - this.texCoords.getValue().getY()) * (1.0F - factor) - x * factor;
            float pz = (this.depth - this.scale / 2.0F) * (1.0F - factor) + (2.0F * this.depth - this.scale - y) * factor;
            return new Vector3(px, py, pz);
        } else {
            // A factor of 1 uses the given point as is, and 0 collapses it to the center. With
            // factor 0.5, x of 10 and a center offset of 4, px = 5 + 2 = 7.
            float px = x * factor + (this.getCenterX() - this.texCoords.getValue().getX()) * (1.0F - factor);
            float py = this.texCoords.getValue().getY() - this.getBottom();
            float pz = y * factor + (this.depth - this.scale / 2.0F) * (1.0F - factor);
            return new Vector3(px, py, pz);
        }
    }

    @Override
    protected Vector3 createBackVertex(float x, float y) {
        float matrix4f = this.transform.getBackScale();
        if (ChartStyleChecker.isVertical(this.mirrorMode)) {
            // Matches the front vertex except that the right edge is used here and the top edge in
            // the horizontal branch, with the back scale as the blend factor.
            float left = this.getRight() - this.texCoords.getValue().getX();
            float top = -(this.getCenterY() - this.texCoords.getValue().getY()) * (1.0F - matrix4f) - x * matrix4f;
            float depth = (this.depth - this.scale / 2.0F) * (1.0F - matrix4f) + (2.0F * this.depth - this.scale - y) * matrix4f;
            return new Vector3(left, top, depth);
        } else {
            float px = x * matrix4f + (this.getCenterX() - this.texCoords.getValue().getX()) * (1.0F - matrix4f);
            float py = this.texCoords.getValue().getY() - this.getTop();
            float pz = y * matrix4f + (this.depth - this.scale / 2.0F) * (1.0F - matrix4f);
            return new Vector3(px, py, pz);
        }
    }
}
