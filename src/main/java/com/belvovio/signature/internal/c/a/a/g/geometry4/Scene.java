/*
 * Holds a 3D scene as a path element: meshes, a tree of nodes placing mesh instances, lights,
 * other force elements, a camera and a scene transform. applyTransform walks every root node and
 * composes the 2D world transform, lifted to 4x4, with the camera's combined matrix, the scene
 * transform and each node's transform. It then grows the caller's 2D bounds by the x and y of
 * every polygon vertex it reaches. render rasterizes the scene through ScanConverter into a bitmap
 * sized from the given matrix and saves it in the requested format. It wraps the bytes in a
 * BitmapItem whose box has the bitmap's aspect ratio and covers the scene bounds.
 */
package com.belvovio.signature.internal.c.a.a.g.geometry4;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Nullable;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.nodes.BitmapItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.ElementVisitor;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.rasterization.RasterSurface;
import com.belvovio.signature.internal.rasterization.ScanConverter;
import com.belvovio.signature.internal.c.a.a.g.rendering3.BitmapCanvas;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Iterator;

/**
 * A 3D scene of meshes and nodes that can be rendered into a bitmap.
 */
@Metadata
public class Scene extends PathElement {

    private Nullable<Object> resources = new Nullable<Object>();

    public final ItemList2<Figure2> meshes;

    /**
     * Starts as the identity; in applyTransform it sits between the camera matrix and each root
     * node's transform.
     */
    public Matrix4x4 transform = Matrix4x4.identity().copy();
    /**
     * Top-level nodes; bounds gathering walks each one together with all its descendants.
     */
    public final ItemList2<Node2> roots;
    public final ItemList2<SolverParams> lights;
    public final ItemList2<ForceBase> elements;
    public TransformBase camera;
    /**
     * Colour given to the raster surface through setPixel in render.
     */
    public Vector4 stroke = new Vector4(ArgbColor.getPaletteColorB().copy());

    /**
     * Initializes a new instance of the {@link Scene} class
     */
    public Scene() {
        roots = new ItemList2<Node2>();
        meshes = new ItemList2<Figure2>();
        lights = new ItemList2<SolverParams>();
        elements = new ItemList2<ForceBase>();
    }

    /**
     * Gets a value indicating whether specified index is a valid index into the lights.
     *
     * @param index The index.
     * @return {@code true} if this index valid; otherwise - {@code false}.
     */
    public final boolean isValidIndex(int index) {
        return (index >= 0) && (index < lights.size());
    }

    /**
     * Expands min and max by the transformed vertices of the node's meshes and of all its children.
     */
    private void accumulateBounds(Node2 node, Matrix4x4 parent, Vector3[] min, Vector3[] max) {
        // The parent matrix stays on the left, and the combined result is handed to every child. A
        // vertex deep in the tree is therefore transformed by the whole chain from its root down.
        Matrix4x4 transform = Matrix4x4.multiply(parent, node.transform).copy();

        {
            int instanceIdx;
            for (instanceIdx = 0; instanceIdx < node.instanceIndices.size(); instanceIdx++) {
                int instanceIndex = node.instanceIndices.get_Item(instanceIdx);

                Figure2 mesh = this.meshes.get_Item(instanceIndex);

                {
                    int polyIdx;

                    {
                        for (polyIdx = 0; polyIdx < mesh.polygons.getCount(); polyIdx++) {
                            IndexList polygon = mesh.polygons.getItem(polyIdx);

                            {
                                int vertIdx;

                                {
                                    // Vertices are reached only through polygon index lists. A
                                    // vertex that no polygon names never affects the bounds, and
                                    // one named by several polygons is simply tested again.
                                    for (vertIdx = 0; vertIdx < polygon.indices.size(); vertIdx++) {
                                        int vertexIndex = polygon.indices.get_Item(vertIdx);

                                        Vector3 vertex = mesh.vertices.get_Item(vertexIndex);

                                        Vector3 world = Vector3.transform(transform.copy(), vertex.copy()).copy();

                                        // The vectors inside the one-element arrays are changed in
                                        // place, so the caller sees the growth without the slots
                                        // being reassigned.
                                        min[0].x = MathHelper.min(min[0].x, world.x);
                                        min[0].y = MathHelper.min(min[0].y, world.y);
                                        min[0].z = MathHelper.min(min[0].z, world.z);

                                        max[0].x = MathHelper.max(max[0].x, world.x);
                                        max[0].y = MathHelper.max(max[0].y, world.y);
                                        max[0].z = MathHelper.max(max[0].z, world.z);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The iterator is disposed in the finally block when it implements Disposable, even if a
        // recursive call throws.
        Iterator iterator = node.children.getEnumerator();
        try {
            while (iterator.hasNext()) {
                accumulateBounds((Node2) iterator.next(), transform.copy(), min, max);
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

    }

    @Override
    public void applyTransform(com.belvovio.signature.internal.c.a.a.g.nodes.Point2[] min, com.belvovio.signature.internal.c.a.a.g.nodes.Point2[] max, Matrix2 worldTransform, boolean flag2) {
        // Seeded at ±Float.MAX_VALUE so the first vertex replaces them. If no vertex is reached
        // they stay there, and the min and max calls below leave the caller's bounds as they were.
        Vector3 globalMin = new Vector3(Float.MAX_VALUE);
        Vector3 globalMax = new Vector3(-Float.MAX_VALUE);

        // A 2D affine map x' = m11·x + m21·y + offsetX, y' = m12·x + m22·y + offsetY becomes a 4x4
        // matrix that leaves z alone.
        float m11 = (float) worldTransform.getM11();
        float m21 = (float) worldTransform.getM21();
        float offsetX = (float) worldTransform.getOffsetX();
        float m12 = (float) worldTransform.getM12();
        float m22 = (float) worldTransform.getM22();
        float offsetY = (float) worldTransform.getOffsetY();

        // The product is world2D × camera × scene transform, and accumulateBounds appends each
        // node's transform on the right.
        Matrix4x4 copy = Matrix4x4.multiply(Matrix4x4.multiply(
                new Matrix4x4(m11, m21, 0.0F, offsetX, m12, m22, 0.0F, offsetY, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F),
                this.camera.combineAll()), this.transform).copy();
        Iterator iterator = this.roots.getEnumerator();
        try {
            while (iterator.hasNext()) {
                Node2 elem = (Node2) iterator.next();

                Vector3[] globalMinRef = new Vector3[1];
                globalMinRef[0] = globalMin;

                Vector3[] globalMaxRef = new Vector3[1];
                globalMaxRef[0] = globalMax;

                // Each root gets its own matrix copy, while the two vectors are shared, so the
                // bounds accumulate over all roots.
                accumulateBounds(elem, copy.copy(), globalMinRef, globalMaxRef);

                globalMin = globalMinRef[0];

                globalMax = globalMaxRef[0];
            }
        } finally {
            if (TypeUtils.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Only x and y are merged and z is dropped. The caller's values can only widen.
        min[0].setX(MathHelper.min(globalMin.x, min[0].getX()));
        min[0].setY(MathHelper.min(globalMin.y, min[0].getY()));

        max[0].setX(MathHelper.max(globalMax.x, max[0].getX()));
        max[0].setY(MathHelper.max(globalMax.y, max[0].getY()));
    }

    /**
     * Accepts the specified visitor if this element is visible.
     *
     * @param visitor The visitor.
     */
    @Override
    public void accept(ElementVisitor visitor) {
        if (isVisible()) {
            visitor.visit(this);
        }
    }

    /**
     * Renders the scene into a bitmap item.
     *
     * @param format The image's format; PNG when null.
     * @return The new {@link BitmapItem} instance.
     */
    public final BitmapItem render(Matrix2 matrix2, ImageFormat2 format) {
        if (format == null) {
            format = ImageFormat2.getPng();
        }
        float m11 = (float) matrix2.getM11();
        float m21 = (float) matrix2.getM21();
        float offsetX = (float) matrix2.getOffsetX();
        float m12 = (float) matrix2.getM12();
        float m22 = (float) matrix2.getM22();
        float offsetY = (float) matrix2.getOffsetY();

        // Lifted the same way as in applyTransform, but used only to measure the two diagonal
        // lengths that size the bitmap.
        Matrix4x4 copy = new Matrix4x4(m11, m21, 0.0F, offsetX, m12, m22, 0.0F, offsetY, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F);

        float len_1 = Diagonals.firstDiagonalLength(copy.copy());
        float len_2 = Diagonals.secondDiagonalLength(copy.copy());

        float half_1 = len_1 * 0.5F;
        float half_2 = len_2 * 0.5F;

        // Viewport mapping x' = half_1·x + half_1 and y' = half_2·y + half_2, so [-1, 1] maps onto
        // [0, len]. Example: len_1 = 200 gives half_1 = 100, so x = -1 goes to 0 and x = 1 goes to
        // 200.
        Matrix4x4 copy_2 = new Matrix4x4(half_1, 0.0F, 0.0F, half_1, 0.0F, half_2, 0.0F, half_2, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F);

        RasterBitmap bmp = new RasterBitmap(TypeUtils.toInt32(len_1), TypeUtils.toInt32(len_2));
        try {
            RasterSurface rasterSurface = new RasterSurface(copy_2.copy(), new BitmapCanvas(bmp));
            rasterSurface.setPixel(stroke.copy());
            rasterSurface.enableDepth();

            ScanConverter.rasterize(rasterSurface, this);

            // Initial capacity of four bytes per pixel; the saved length depends on format.
            MemoryStream2 tmp_bmp = new MemoryStream2(bmp.getWidth() * bmp.getHeight() * 4);
            try {
                bmp.save(tmp_bmp, format);

                Point2 min = new Point2(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);
                Point2 max = new Point2((-Double.MAX_VALUE), (-Double.MAX_VALUE), (-Double.MAX_VALUE));
                Point2[] minRef = {min};
                Point2[] maxRef = {max};

                // Bounds come from a default Matrix2, independent of matrix2, and start at
                // ±Double.MAX_VALUE.
                applyTransform(minRef, maxRef, new Matrix2(), false);

                Point2 boundsMin = minRef[0];
                Point2 boundsMax = maxRef[0];

                float abs_1 = (float) MathHelper.abs(boundsMax.getX() - boundsMin.getX());
                float abs_2 = (float) MathHelper.abs(boundsMax.getY() - boundsMin.getY());

                // Widens one side so the box has the bitmap's width/height ratio and still
                // contains the bounds. Example: a 200×100 bitmap (ratio 2) and 10×10 bounds (ratio
                // 1): 1 is not above 2, so the width becomes 20 and the box is 20×10.
                float bmp_proportion = (float) bmp.getWidth() / bmp.getHeight();

                // Zero height with nonzero width makes the ratio infinite, so the height becomes
                // width / ratio. With both zero the ratio is NaN, which fails the test and leaves
                // both sides zero.
                float calculated_proportion = abs_1 / abs_2;
                if (calculated_proportion > bmp_proportion) {
                    abs_2 = abs_1 / bmp_proportion;
                } else {
                    abs_1 = abs_2 * bmp_proportion;
                }

                // The box is centred on the origin, with its top-left corner at minus half of each
                // side, and it takes this scene's parent.
                BitmapItem tmp_img = new BitmapItem(new Point2(-abs_1 / 2.0F, -abs_2 / 2.0F), new FloatSize(abs_1, abs_2), tmp_bmp.toArray());
                tmp_img.setParent(getParent());
                BitmapItem tmp_img2 = tmp_img;

                return tmp_img2;
            } finally {
                if (tmp_bmp != null) {
                    tmp_bmp.dispose();
                }
            }
        } finally {
            if (bmp != null) {
                bmp.dispose();
            }
        }
    }

}
