/*
 * Draws a path as an extruded, rotated 3D shape on the owner's canvas, once for the fill and once
 * for the outline. draw splits the work into separate fill-only and line-only calls to
 * drawWithRotation. drawWithRotation picks the brushes, builds a mesh from a copy of the path,
 * sizes the extrusion from the mesh bounds, and sets up the rotation, camera and projection. The
 * fill pass hands off to renderShape. The line pass goes through fillFaces, which projects each
 * mesh triangle into an offscreen bitmap and draws that bitmap back through the owner.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.Nullable;
import com.belvovio.signature.internal.drawing8.Bitmap2;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.geometry4.Mesh;
import com.belvovio.signature.internal.geometry4.MathHelper;
import com.belvovio.signature.internal.geometry4.Point2;
import com.belvovio.signature.internal.geometry4.Quaternion;
import com.belvovio.signature.internal.geometry4.Rgba;
import com.belvovio.signature.internal.geometry4.TriangleMesh;
import com.belvovio.signature.internal.geometry4.TriangleSource;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;
import com.belvovio.signature.internal.paths.OperationHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

import java.util.Iterator;

class ShapeRenderer3 extends ShapeRenderer3D {
    public ShapeRenderer3(ShapeDrawer owner) {
        super(owner);
    }

    /**
     * Each pass gets its own copy of the rectangle, so the fill pass and the line pass never share
     * a mutable rectangle; a fill of type 0 or a hidden line skips that pass entirely.
     */
    public final void draw(RectangleF2 r, FillBrush fill, LineFormatData line, GraphicsPath2 path,
                                  float depth, float bevelSize) {
        if (fill != null && fill.getFillType() != 0) {
            drawWithRotation(getOwner().getContext(), r.copy(), fill, null, path, depth, bevelSize);
        }
        if (line != null && line.isVisible()) {
            drawWithRotation(getOwner().getContext(), r.copy(), null, line, path, depth, bevelSize);
        }
    }

    private void drawWithRotation(ChartContext ctx, RectangleF2 isoRect, FillBrush fill,
                                        LineFormatData lineFormat, GraphicsPath2 path, float depth, float bevelSize) {
        // An empty path has nothing to extrude, so the pass stops here before any rotation work.
        if (path.getPointCount() == 0) {
            return;
        }
        IRotation3D r3D = ctx.getChart().getRotation3D();
        float[] rotation = createMatrixFromAngles(buildRotationTransform(r3D));
        // A null matrix from the angles aborts the pass without drawing anything.
        if (rotation == null) {
            return;
        }
        Quaternion viewerDirection = createRotationMatrix(r3D).copy();
        Quaternion localViewerDirection = createMatrix(rotation).copy();
        ControlData pd = new ControlData();
        boolean showFill = false;
        // Fill types 0 and -1 produce no fill brush; type 1 uses a solid brush of the fore colour,
        // and any other type is built by BrushFactory from the options, path and fill.
        if (fill != null && fill.getFillType() != 0 && fill.getFillType() != -1) {
            pd.setFillStyle(fill.getFillType() != 1 ? BrushFactory.createBrush(ctx.getOptions(), path, fill) : BrushFactory.createSolidBrush(fill.getForeColor().copy()));
            showFill = true;
        }
        Nullable<ColorValue> lineColor = getLineColor(fill, lineFormat).copy();
        // When getLineColor gives no colour, the line brush falls back to the fill brush, which on
        // the line pass is still null.
        pd.setLineStyle(Nullable.nullableNotEquals(lineColor, null) ? BrushFactory.createSolidBrush(((ColorValue) lineColor.getValue()).copy()) : pd.getFillStyle());
        boolean showLine = false;
        // Only a visible line with a fill format whose type is neither 0 nor -1 sets showLine.
        // Without an explicit line colour, the line's own fill colour (unless Empty) becomes the
        // line brush and also stands in for a missing fill brush. With an explicit colour, a
        // missing fill brush is made from the line's fill colour.
        if (lineFormat != null && lineFormat.isVisible() && lineFormat.getFillFormat() != null && lineFormat.getFillFormat().getFillType() != 0 && lineFormat.getFillFormat().getFillType() != -1) {
            if (!Nullable.nullableNotEquals(lineColor, null)) {
                if (ColorValue.notEquals(lineFormat.getFillColor(), ColorValue.Empty)) {
                    pd.setLineStyle(BrushFactory.createSolidBrush(lineFormat.getFillColor().copy()));
                }
                if (pd.getFillStyle() == null) {
                    pd.setFillStyle(pd.getLineStyle());
                }
            }
            else {
                if (pd.getFillStyle() == null) {
                    pd.setFillStyle(BrushFactory.createSolidBrush(lineFormat.getFillColor().copy()));
                }
            }
            showLine = true;
        }
        // Neither brush set means nothing can be drawn, e.g. a line pass with no colour from
        // getLineColor and a line fill type of 0 or -1.
        if (pd.getFillStyle() == null && pd.getLineStyle() == null) {
            return;
        }
        // The path is deep-cloned so the pen binding below and the mesh work on a private copy
        // rather than the caller's path, which the other pass reuses.
        GraphicsPath2 relevantPath = (GraphicsPath2) path.deepClone();
        pd.setItems(new List<GraphicsPath2>());
        pd.getItems().addItem(relevantPath);
        // Mesh flags: 4 is always set and 2 marks a fill, giving 6 on the fill pass and 4 on the
        // line pass until the outline branch below adds 2.
        pd.setColIndex((showFill ? 2 : 0) | 4);
        pd.setRowIndex(0);
        Vector2 pathCenterOffset = new Vector2(0F, 0F);
        // Only the line pass enters here, because the fill pass either sets showFill or passes a
        // null lineFormat. Dashes are turned off when depth is non-zero, the pen is bound to the
        // cloned path, and the mesh is marked locked with flags 6 and row 1.
        if (!showFill && lineFormat != null) {
            Pen2 pen = lineFormat.createDrawable();
            if (depth != 0) {
                pen.setDashStyle(0);
            }
            OperationHelper.bind(relevantPath, pen);
            pd.setLocked(true);
            pd.setColIndex(pd.getColIndex() | 2);
            pd.setRowIndex(1);
        }
        // The extrusion starts as half the rectangle's width and height plus the full depth, e.g.
        // 100x40 at depth 10 gives (50, 20, 10); it is widened below by the mesh bounds.
        Vector3 extrusion = new Vector3(isoRect.getWidth() / 2F, isoRect.getHeight() / 2F, depth);
        Vector2 center = new Vector2(isoRect.getX() + isoRect.getWidth() / 2F, isoRect.getY() + isoRect.getHeight() / 2F);
        Vector2.add(center, pathCenterOffset).copyTo(center);
        // The mesh takes the cloned path, bevel, depth, the flags and lock state chosen above, and
        // the rectangle's centre.
        pd.setPictureFormat(new Mesh((GraphicsPath2) pd.getItems().get_Item(0), bevelSize, depth, pd.getColIndex(), pd.getRowIndex(), null, false, pd.isLocked(), new Nullable<Vector2>(center.copy())));
        // if more than one part, add it to same mesh
        for (int part = 1; part < pd.getItems().size(); part++) {
            pd.getPictureFormat().addPart((GraphicsPath2) pd.getItems().get_Item(part), bevelSize, depth, pd.getColIndex(), pd.getRowIndex(), null, false, pd.isLocked(), new Nullable<Vector2>(center.copy()));
        }
        if (pd.getItems().size() > 1) {
            pd.getPictureFormat().setTextureRange(new Vector2(0F, 0F), new Vector2(1F, 1F));
        }
        // bounds of the mesh as seen from the local viewer direction
        Vector3 minCorner = new Vector3();
        Vector3 maxCorner = new Vector3();
        Vector3[] minRef = new Vector3[] { minCorner };
        Vector3[] maxRef = new Vector3[] { maxCorner };
        // getBounds writes its results through the one-element arrays, which are then copied back
        // into the corner vectors.
        pd.getPictureFormat().getBounds(localViewerDirection.copy(), minRef, maxRef);
        minRef[0].copyTo(minCorner);
        maxRef[0].copyTo(maxCorner);
        // Each axis keeps the larger of its starting extent and the absolute bound values, so a
        // mesh reaching from -60 to 40 on X lifts a starting 50 to 60.
        extrusion.setX(MathHelper.max(extrusion.getX(), new float[] { MathUtil.abs(minCorner.getX()), MathUtil.abs(maxCorner.getX()) }));
        extrusion.setY(MathHelper.max(extrusion.getY(), new float[] { MathUtil.abs(minCorner.getY()), MathUtil.abs(maxCorner.getY()) }));
        extrusion.setZ(MathHelper.max(extrusion.getZ(), new float[] { MathUtil.abs(minCorner.getZ()), MathUtil.abs(maxCorner.getZ()) }));
        // calculate camera orientation and position
        Point2 size = new Point2(ctx.getOptions().getWidth(), ctx.getOptions().getHeight());
        float xFOV = 0F;
        Point2 cameraPos = new Point2();
        float[] fovRef = new float[] { 0F };
        Point2[] cameraPosRef = new Point2[] { cameraPos };
        // computeProjection returns the projection and reports, through the arrays, the field of
        // view and a point later used as the bitmap size. The field of view then becomes the
        // camera's distance along Z, with the camera looking at the origin with Y up.
        Quaternion projection = computeProjection(rotation, viewerDirection.copy(), extrusion.copy(), size.copy(), fovRef, cameraPosRef).copy();
        float fov = fovRef[0];
        cameraPosRef[0].copyTo(cameraPos);
        Vector3 viewerPos = new Vector3(0F, 0F, fov);
        Vector3 viewAt = new Vector3(0F, 0F, 0F);
        Vector3 upVec = new Vector3(0F, 1F, 0F);
        Quaternion cameraMatrix = Quaternion.lookAt(viewerPos.copy(), viewAt.copy(), upVec.copy()).copy();
        // The light direction depends on which of fill and line are shown and on the depth.
        Vector3 lightDirection = getRotationOffset(r3D, showFill, showLine, depth).copy();
        // Only the passes whose flags were set draw: renderShape for the fill, fillFaces for the
        // outline.
        if (showFill) {
            renderShape(pd, localViewerDirection.copy(), viewerDirection.copy(), cameraMatrix.copy(), projection.copy(), lightDirection.copy(), center.copy(), cameraPos.copy());
        }
        if (showLine) {
            fillFaces(pd, localViewerDirection.copy(), viewerDirection.copy(), cameraMatrix.copy(), projection.copy(), center.copy(), cameraPos.copy(), lineFormat);
        }
    }

    /**
     * Projects every mesh triangle through one combined transform and fills it with the line's
     * brush in an offscreen bitmap, which is then drawn at the shape's centre. The parameter named
     * cameraPos carries the projection matrix, and cameraPosPf gives the bitmap size before
     * scaling.
     */
    private void fillFaces(ControlData pd, Quaternion localViewerDirection, Quaternion viewerDirection,
                                     Quaternion cameraMatrix, Quaternion cameraPos, Vector2 center, Point2 cameraPosPf, LineFormatData line) {
        // The transforms are multiplied as local viewer, then viewer times camera, then
        // projection, so q maps mesh positions directly to homogeneous points that are divided by
        // W below.
        Quaternion q = Quaternion.multiply(Quaternion.multiply(localViewerDirection, Quaternion.multiply(viewerDirection, cameraMatrix)), cameraPos).copy();
        float screenSize = getOwner().getScale() * getOwner().getZoom();
        // The bitmap size is the camera size times scale times zoom, e.g. 200x150 at scale 2 and
        // zoom 1.5 gives 600x450 pixels.
        int screenWidth = TypeHelper.castToInt(Float.valueOf(cameraPosPf.getX() * screenSize), 13);
        int screenHeight = TypeHelper.castToInt(Float.valueOf(cameraPosPf.getY() * screenSize), 13);
        Brush2 lBrush = null;
        if (line != null && line.isVisible()) {
            Pen2 pen2d = line.createDrawable();
            lBrush = pen2d.getBrush();
        }
        // Without a line brush there is nothing to fill, so this returns before allocating a
        // bitmap.
        if (lBrush == null) {
            return;
        }
        {
            Bitmap2 img = new Bitmap2(screenWidth, screenHeight);
            try {
                {
                    GraphicsContext g = GraphicsContext.fromImage(img);
                    try {
                        g.setSmoothingMode(4);
                        // Clearing to ARGB 0 leaves every pixel not covered by a triangle fully
                        // transparent when the bitmap is composited.
                        g.clear(ColorValue.fromArgb(0).copy());
                        {
                            Iterator meshParts = pd.getPictureFormat().iterator();
                            try {
                                while (meshParts.hasNext()) {
                                    Iterator triangles = ((TriangleMesh) meshParts.next()).iterator();
                                    try {
                                        while (triangles.hasNext()) {
                                            TriangleSource.Triangle triangle = (TriangleSource.Triangle) triangles.next();
                                            // Each vertex becomes a homogeneous point, and a
                                            // triangle is dropped if any one of its three vertices
                                            // has negative Z after the transform.
                                            Rgba a = q.transform(triangle.vertexA.position.copy()).copy();
                                            Rgba b = q.transform(triangle.vertexB.position.copy()).copy();
                                            Rgba c = q.transform(triangle.vertexC.position.copy()).copy();
                                            // back faces, skip
                                            if (a.getZ() < 0 ||
                                                    b.getZ() < 0 ||
                                                    c.getZ() < 0) {
                                                continue;
                                            }
                                            // render
                                            Point2 pa = MathHelper.toScreen(Rgba.divide(a, a.getW()).copy(), screenWidth, screenHeight).copy();
                                            Point2 pb = MathHelper.toScreen(Rgba.divide(b, b.getW()).copy(), screenWidth, screenHeight).copy();
                                            Point2 pc = MathHelper.toScreen(Rgba.divide(c, c.getW()).copy(), screenWidth, screenHeight).copy();
                                            // The three screen points, each divided by its own W
                                            // before being mapped to the bitmap size, are joined
                                            // into a closed triangle and filled with the same line
                                            // brush, so the outline shows as solid projected
                                            // faces.
                                            GraphicsPath2 gp = new GraphicsPath2();
                                            try {
                                                gp.addLine(pa.getX(), pa.getY(),
                                                        pb.getX(), pb.getY());
                                                gp.addLine(pb.getX(), pb.getY(),
                                                        pc.getX(), pc.getY());
                                                gp.addLine(pc.getX(), pc.getY(),
                                                        pa.getX(), pa.getY());
                                                g.fillPath(lBrush, gp);
                                            }

                                            finally {
                                                // Each triangle path, and each iterator that is
                                                // IDisposable, is released in a finally block, so an
                                                // exception partway through the mesh still frees
                                                // them.
                                                if (gp != null)
                                                    gp.dispose();
                                            }
                                        }
                                    }

                                    finally {
                                        if (TypeHelper.isInstanceOf(triangles, IDisposable.class))
                                            ((IDisposable) triangles).dispose();
                                    }
                                }
                            }

                            finally {
                                if (TypeHelper.isInstanceOf(meshParts, IDisposable.class))
                                    ((IDisposable) meshParts).dispose();
                            }
                        }
                        // The bitmap is drawn while its graphics context is still open, before
                        // both are disposed in the finally blocks below.
                        getOwner().drawImage(img, center.copy(), cameraPosPf.copy(), screenSize);
                    }

                    finally {
                        if (g != null)
                            g.dispose();
                    }
                }
            }

            finally {
                if (img != null)
                    img.dispose();
            }
        }
    }
}
