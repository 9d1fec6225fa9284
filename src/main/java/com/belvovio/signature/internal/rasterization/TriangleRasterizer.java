/*
 * Draws triangles, lines and points from a VertexList onto a RasterSurface, passing every vertex
 * through the shader's convert step first. Triangles are clipped in homogeneous space against six
 * planes by recursive subdivision, and lines are clipped by shortening their ends. Each surviving
 * vertex then goes through DivideByW, which scales its attributes by 1/w and maps its position
 * through the surface transform with 1/w kept in w. Triangles are split into parts with one
 * horizontal edge and scanned row by row, and lines are walked cell by cell with a Bresenham-style
 * stepper. Every resulting pixel reaches plotPixel, which runs the bounds and depth tests before
 * shading; the surface is the only state shared across calls.
 */
package com.belvovio.signature.internal.rasterization;

import com.belvovio.signature.internal.engine.imaging.core.graphics.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.port.platform.runtime.system.diagnostics.Debug2;
import com.belvovio.signature.internal.engine.imaging.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.imaging.core.graphics.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.engine.imaging.core.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector3;
import com.belvovio.signature.internal.c.a.a.g.geometry4.Vector4;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.engine.imaging.core.graphics.shading.Vertex;
import com.belvovio.signature.internal.engine.imaging.core.graphics.shading.VertexShader;

/**
 * The public entry points are the nested TriangleDrawing, LineDrawing and PointDrawing classes.
 * The private static methods form the triangle path drawTriangle, subdivideTriangle,
 * rasterizeTriangle, rasterizeSorted, drawFlatTop or drawFlatBottom, scanTriangle and plotPixel.
 */
public final class TriangleRasterizer<TVIn, TFIn extends Vertex> {
    /**
     * Results come back through one-element arrays: outVertex[0] receives the vertex with every
     * value scaled by 1/w. outPosition[0] must already hold a Vector4, because the transformed
     * position is copied into it rather than assigned. For w = 2, invW is 0.5 and the vertex is
     * halved; w must be non-zero.
     */
    private static <TFIn extends Vertex<TFIn>> void DivideByW(RasterSurface surface, TFIn vertex, TFIn[] outVertex, Vector4[] outPosition) {
        float invW = 1f / vertex.getPosition().w;
        outVertex[0] = vertex.scale(invW);

        Vector4 nextPosition = outVertex[0].getPosition().copy();
        Vector4.transform(surface.transform.getMatrix(), nextPosition.copy()).copyTo(outPosition[0]);
        // Keeping 1/w in w lets the rasterizers interpolate it linearly across the screen and
        // later divide the interpolated, premultiplied attributes by it.
        outPosition[0].w = invW;
    }

    /**
     * Clips against one plane per recursion level, from bit 1 << faceCode down to bit 1, and
     * rasterizes each surviving piece once faceCode drops below zero. The holders v0, v1 and v2
     * are rewritten in place by clipping, so callers must not expect them to keep their original
     * vertices.
     */
    private static <TVIn, TFIn extends Vertex<TFIn>> void subdivideTriangle(RasterSurface surface, VertexShader<TVIn, TFIn> shader, Vertex[] v0, Vertex[] v1, Vertex[] v2, int faceCode) {
        if (faceCode < 0) {
            rasterizeTriangle(surface, shader, v0, v1, v2);
            return;
        }

        Vertex newV2 = null;
        Vertex[] newV2Holder = new Vertex[]{newV2};
        // clipTriangle returns 0 when all vertices are outside and 3 when a single triangle
        // remains, possibly with moved corners. It returns 4 or -4 when the kept region is a quad,
        // whose fourth corner is written into newV2Holder.
        int flag = ClipTests.clipTriangle(surface, 1 << faceCode, v0, v1, v2, newV2Holder);
        newV2 = newV2Holder[0];
        if (flag == 0)
            return;

        // Decrementing before any recursion moves every piece on to the next plane, since the
        // current plane has already been applied to all of them.
        faceCode--;
        if (flag == 3) //the clipped part is still a single triangle
        {
            subdivideTriangle(surface, shader, v0, v1, v2, faceCode);
            return;
        }

        // The first triangle of the quad is recursed on fresh holders. Clipping it against later
        // planes would otherwise overwrite v0, v1 and v2, which the second triangle still needs.
        Vertex v01 = v0[0], v11 = v1[0], v21 = v2[0];
        Vertex[] copyV0 = new Vertex[]{v01};
        Vertex[] copyV1 = new Vertex[]{v11};
        Vertex[] copyV2 = new Vertex[]{v21};
        subdivideTriangle(surface, shader, copyV0, copyV1, copyV2, faceCode);
        v01 = copyV0[0];
        v11 = copyV1[0];
        v21 = copyV2[0];

        if (flag == 4) //the clipped part is a quad, draw its second triangle
        {
            newV2Holder[0] = newV2;
            // For code 4 the quad runs v0, v1, v2, newV2 in order, so the fan v0, v2, newV2 covers
            // the rest. For example, with v0 outside, v0 was moved onto edge 0-1 and newV2 lies on
            // edge 0-2.
            subdivideTriangle(surface, shader, v0, v2, newV2Holder, faceCode);
            newV2 = newV2Holder[0];
        } else {
            Debug2.check(flag == -4, "Reverse triangle should come with code -4.");
            newV2Holder[0] = newV2;
            // Code -4 arises only when v1 was the outside vertex: v1 now lies on edge 0-1 and
            // newV2 on edge 1-2, so the remaining piece is v1, newV2, v2.
            subdivideTriangle(surface, shader, v1, newV2Holder, v2, faceCode);
            newV2 = newV2Holder[0];
        }
    }

    /**
     * Expects vertices already clipped against all six planes. Each vertex is divided and
     * transformed into the matching slot of a new TriangleVertices, which later supplies corner
     * positions and premultiplied attributes for per-pixel blending. Triangles for which
     * surface.isFrontFacing returns true are not drawn.
     */
    private static <TVIn, TFIn extends Vertex<TFIn>> void rasterizeTriangle(RasterSurface surface, VertexShader<TVIn, TFIn> shader, Vertex[] v0, Vertex[] v1, Vertex[] v2) {
        TriangleVertices tv = new TriangleVertices();

        // Vertex 0
        Vertex[] prevVv = new Vertex[]{tv.vertex0};
        Vector4[] prevV4 = new Vector4[]{tv.position0};

        // prevV4 wraps tv.position0 itself, so the copyTo inside DivideByW writes the screen
        // position straight into tv.
        DivideByW(surface, v0[0], prevVv, prevV4);

        tv.vertex0 = prevVv[0];
        prevV4[0].copyTo(tv.position0);

        // Vertex 1
        prevVv = new Vertex[]{tv.vertex1};
        prevV4 = new Vector4[]{tv.position1};

        DivideByW(surface, v1[0], prevVv, prevV4);

        tv.vertex1 = prevVv[0];
        prevV4[0].copyTo(tv.position1);

        // Vertex 2
        prevVv = new Vertex[]{tv.vertex2};
        prevV4 = new Vector4[]{tv.position2};

        DivideByW(surface, v2[0], prevVv, prevV4);

        tv.vertex2 = prevVv[0];
        prevV4[0].copyTo(tv.position2);

        // Check if front facing
        if (surface.isFrontFacing(tv.position0.copy(), tv.position1.copy(), tv.position2.copy()))
            return;

        // Sort edges such that 0 is above 1 and 1 is above 2
        rasterizeSorted(surface, shader, new TriangleVertices[]{tv});
    }

    /**
     * Orders the three screen positions by y and splits the triangle into parts that each have one
     * horizontal edge. Only the position copies are reordered. tv keeps its original corner order,
     * which scanTriangle relies on so that barycentric weight k matches vertexk.
     */
    private static <TVIn, TFIn extends Vertex<TFIn>> void rasterizeSorted(RasterSurface surface, VertexShader<TVIn, TFIn> shader, TriangleVertices[] tv) {
        // The three compare-and-swap steps below sort three values for any input order. For
        // example, y values 5, 1, 3 end as Vu.y = 1, Vm.y = 3, Vl.y = 5.
        Vector4 Vu = tv[0].position0.copy();
        Vector4 Vm = tv[0].position1.copy();
        Vector4 Vl = tv[0].position2.copy();

        // Sort the three vértices in y-height
        // Vu.y <= Vm.y <= Vl.y
        // swapping works on copies, the stored positions stay unchanged
        if (Vm.y < Vu.y) //Vm above Vu, swap
        {
            Vector4 temp = Vm.copy();
            Vm = Vu.copy();
            Vu = temp.copy();
        }
        if (Vl.y < Vm.y) //Vl above Vm, swap
        {
            Vector4 temp = Vl.copy();
            Vl = Vm.copy();
            Vm = temp.copy();
        }
        if (Vm.y < Vu.y) //Vm above Vu, swap again
        {
            Vector4 temp = Vm.copy();
            Vm = Vu.copy();
            Vu = temp.copy();
        }

        // Now draw the triangle(s)

        // Upper edge is horizontal
        if (MathHelper.abs(Vu.y - Vm.y) < 0.0001f) {
            // Two points share the same height
            if (Vm.x < Vu.x) {
                // The two top corners are put left then right, because drawFlatBottom starts its
                // left edge from its first argument.
                Vector4 temp = Vm.copy();
                Vm = Vu.copy();
                Vu = temp.copy();
            }
            // Both upper corners lie within 0.0001 of one height, so a single part with a
            // horizontal top edge is drawn from them down to Vl.
            drawFlatBottom(surface, shader, tv, Vu.copy(), Vm.copy(), Vl.copy());
        } else if (MathHelper.abs(Vm.y - Vl.y) < 0.0001f) {
            // Two points share the same height
            if (Vl.x < Vm.x) {
                // The two lower corners are put left then right, because drawFlatTop builds its
                // first slope toward its first argument.
                Vector4 temp = Vl.copy();
                Vl = Vm.copy();
                Vm = temp.copy();
            }
            // The argument order is the two lower corners first and the apex Vu last, matching
            // drawFlatTop's left, right, apex parameters.
            drawFlatTop(surface, shader, tv, Vm.copy(), Vl.copy(), Vu.copy());
        }
        // Split triangle, drawing flat top, then flat bottom
        else {
            // splitRatio locates Vm's height along the long edge from Vu to Vl. For example, Vu.y
            // = 0, Vm.y = 4 and Vl.y = 10 give 0.4, and interpolant is the point on that edge at y
            // = 4. The divisor cannot be zero here: both near-equal cases were handled above, so
            // Vl.y - Vu.y is at least 0.0002.
            float splitRatio = (Vm.y - Vu.y) / (Vl.y - Vu.y);
            Vector4 interpolant = Vu.lerp(Vl.copy(), splitRatio).copy();

            // Whichever of Vm and interpolant has the smaller x is passed first, so both parts
            // share one left/right order and meet along the row at Vm's height.
            if (Vm.x < interpolant.x) {
                // Vm is on the "left"
                drawFlatTop(surface, shader, tv, Vm.copy(), interpolant.copy(), Vu.copy());
                drawFlatBottom(surface, shader, tv, Vm.copy(), interpolant.copy(), Vl.copy());
            } else {
                // Vm is on the "right"
                drawFlatTop(surface, shader, tv, interpolant.copy(), Vm.copy(), Vu.copy());
                drawFlatBottom(surface, shader, tv, interpolant.copy(), Vm.copy(), Vl.copy());
            }
        }
    }

    /**
     * Because of the && order, testDepth is consulted only for pixels inside the surface. The
     * shader runs only for pixels that pass both tests, and how the depth is compared is up to the
     * surface.
     */
    private static <TVIn, TFIn extends Vertex<TFIn>> void plotPixel(RasterSurface surface, VertexShader<TVIn, TFIn> shader, int x, int y, float depth, Vertex vertex) {
        if (surface.inBounds(x, y) && surface.testDepth(x, y, depth)) {
            surface.plotColor(x, y, ((VertexShader) shader).shade(vertex).copy().copy());
        }
    }

    private static <TVIn, TFIn extends Vertex<TFIn>> TFIn fetchVertex(RasterSurface surface, VertexShader<TVIn, TFIn> shader, VertexList<TVIn> vertices, int index) {
        return shader.convert(vertices.get(index));
    }

    /**
     * Starting at faceCode 5 makes subdivideTriangle clip against plane bits 32, 16, 8, 4, 2 and
     * 1, in that order, before any rasterization.
     */
    private static <TVIn, TFIn extends Vertex<TFIn>> void drawTriangle(RasterSurface surface, VertexShader<TVIn, TFIn> shader, VertexList<TVIn> vertices, int i0, int i1, int i2) {
        final Vertex v0 = fetchVertex(surface, shader, vertices, i0);
        final Vertex v1 = fetchVertex(surface, shader, vertices, i1);
        final Vertex v2 = fetchVertex(surface, shader, vertices, i2);

        Vertex[] nextV0 = new Vertex[]{v0};
        Vertex[] nextV1 = new Vertex[]{v1};
        Vertex[] nextV2 = new Vertex[]{v2};

        subdivideTriangle(surface, shader, nextV0, nextV1, nextV2, 5);
    }

    /**
     * Draws a part whose top edge is horizontal: Vu and Vm are the left and right top corners and
     * Vl is the bottom apex. Both slopes are divided by the same height, so each has a y component
     * of 1. Stepping one row therefore adds exactly one slope to every component, including z and
     * w.
     */
    private static <TVIn, TFIn extends Vertex<TFIn>> void drawFlatBottom(RasterSurface surface, VertexShader<TVIn, TFIn> shader, TriangleVertices[] tv, Vector4 Vu, Vector4 Vm, Vector4 Vl) {
        // Slope = rise/run
        float divisor = Vl.y - Vu.y;
        // dMU runs the left edge from Vu to Vl, and dMU2 runs the right edge from Vm to Vl. For
        // example, Vu = (0,0), Vm = (8,0) and Vl = (4,4) give x steps of 1 and -1 per row, so the
        // span shrinks from 8 pixels to 0.
        Vector4 dMU = Vector4.divide(Vector4.subtract(Vl, Vu), divisor).copy();
        Vector4 dMU2 = Vector4.divide(Vector4.subtract(Vl, Vm), divisor).copy();

        // Scan convert
        scanTriangle(surface, shader, tv, Vu.copy(), Vm.copy(), dMU.copy(), dMU2.copy(), divisor);
    }

    /**
     * Draws a part whose bottom edge is horizontal. The parameter Vu is the left bottom corner, Vm
     * the right bottom corner and Vl the top apex. divisor is the positive height from the apex to
     * the base.
     */
    private static <TVIn, TFIn extends Vertex<TFIn>> void drawFlatTop(RasterSurface surface, VertexShader<TVIn, TFIn> shader, TriangleVertices[] tv, Vector4 Vu, Vector4 Vm, Vector4 Vl) {
        float divisor = Vu.y - Vl.y;
        // Both edges start at the apex, so scanTriangle receives Vl twice. The span then widens
        // each row along dMU toward the left corner and along dLU toward the right one.
        Vector4 dMU = Vector4.divide(Vector4.subtract(Vu, Vl), divisor).copy();
        Vector4 dLU = Vector4.divide(Vector4.subtract(Vm, Vl), divisor).copy();

        // Scan convert
        scanTriangle(surface, shader, tv, Vl.copy(), Vl.copy(), dMU.copy(), dLU.copy(), divisor);
    }

    /**
     * Walks rows from round(elA.y) up to but not including round(elA.y + divisor), using
     * half-to-even rounding. For elA.y = 2.3 and divisor 5 that is rows 2 to 6. The end row is
     * excluded and the lower part of a split triangle starts at the same rounded row, so the
     * shared row is drawn once. elA and elB are changed in place by the pre-step, which is why
     * callers pass copies.
     */
    private static <TVIn, TFIn extends Vertex<TFIn>> void scanTriangle(RasterSurface surface, VertexShader<TVIn, TFIn> shader, TriangleVertices[] tv, Vector4 elA, Vector4 elB, Vector4 dA, Vector4 dB, float divisor) {
        // Scan convert
        int yStartInt = TypeUtils.toInt(MathHelper.roundHalfEven(elA.y));
        int yEndInt = TypeUtils.toInt(MathHelper.roundHalfEven(elA.y + divisor));

        // Pre-step
        Vector4.add(elA, Vector4.multiply(dA, yStartInt - elA.y + 0.5f)).copyTo(elA);
        // The pre-step moves each edge from its corner to the centre of the first row. For elA.y =
        // 2.3 and yStartInt 2 the factor is 0.2, and since the slope's y is 1 the sample lands at
        // y = 2.5.
        Vector4.add(elB, Vector4.multiply(dB, yStartInt - elB.y + 0.5f)).copyTo(elB);

        for (int y = yStartInt; y < yEndInt; ++y) {
            // Each row's edge points are computed from the pre-stepped start times the row offset,
            // not by repeated addition, so slope rounding error does not build up across rows.
            Vector4 sLtVec = Vector4.add(elA, Vector4.multiply(dA, y - yStartInt)).copy();
            Vector4 sRtVec = Vector4.add(elB, Vector4.multiply(dB, y - yStartInt)).copy();

            // Generate deltas for scan edges
            int xleft = TypeUtils.toInt(MathHelper.roundHalfEven(sLtVec.x));
            int xright = TypeUtils.toInt(MathHelper.roundHalfEven(sRtVec.x));

            // Slope = 1/m
            float scanDiv = sRtVec.x - sLtVec.x;
            // When scanDiv is zero both edges round to the same column, so xleft equals xright and
            // the inner loop never uses the non-finite dMU. Columns run from xleft to xright - 1,
            // so the right edge is excluded, as the last row is.
            Vector4 dMU = Vector4.divide(Vector4.subtract(sRtVec, sLtVec), scanDiv).copy();
            // Pre-step
            Vector4 elS = sLtVec.copy();

            for (int x = xleft; x < xright; ++x) {
                // depth is the screen-space z at the current sample, advanced by dMU.z for each
                // pixel.
                float depth = elS.z;
                // Weights come from the sample's x, y and z against the three screen-space corners
                // in tv's original order, so each weight pairs with the matching vertex field.
                Vector3 baryDepth = barycentric(tv[0].position0.toVector3().copy(), tv[0].position1.toVector3().copy(), tv[0].position2.toVector3().copy(), elS.toVector3().copy()).copy();
                // vertex0 to vertex2 hold attributes premultiplied by 1/w, and elS.w holds the
                // interpolated 1/w. Scaling the blended result by 1/elS.w divides that factor back
                // out per pixel, which gives perspective-correct attributes.
                Vertex vertex = (Vertex) ((Vertex) tv[0].vertex0.blend(tv[0].vertex1, tv[0].vertex2, baryDepth.copy())).scale(1f / elS.w);
                plotPixel(surface, shader, x, y, depth, vertex);
                // The first sample sits at sLtVec itself; after that, each pixel adds one pixel's
                // worth of every component.
                Vector4.add(elS, dMU).copyTo(elS);
            }
        }
    }

    /**
     * Solves the normal equations of p - v1 = v*(v2 - v1) + w*(v3 - v1), which in effect projects
     * p onto the triangle's plane first; u is the weight of v1. Check: p = v2 gives d20 = d11 and
     * d21 = d12, so v = 1, w = 0 and u = 0. If the corners are collinear, d11*d22 - d12*d12 is
     * zero, denom becomes infinite and the weights are not finite.
     */
    private static Vector3 barycentric(Vector3 v1, Vector3 v2, Vector3 v3, final Vector3 p) {
        Vector3 r1 = Vector3.subtract(v2, v1).copy();
        Vector3 r2 = Vector3.subtract(v3, v1).copy();
        Vector3 r3 = Vector3.subtract(p, v1).copy();
        float d11 = Vector3.dot(r1.copy(), r1.copy());
        float d12 = Vector3.dot(r1.copy(), r2.copy());
        float d22 = Vector3.dot(r2.copy(), r2.copy());
        float d20 = Vector3.dot(r3.copy(), r1.copy());
        float d21 = Vector3.dot(r3.copy(), r2.copy());
        float denom = 1f / (d11 * d22 - d12 * d12);
        float v = (d22 * d20 - d12 * d21) * denom;
        float w = (d11 * d21 - d12 * d20) * denom;
        float u = 1f - v - w;

        return new Vector3(u, v, w);
    }

    /**
     * Holds one clipped triangle after DivideByW: the vertex fields carry the 1/w-premultiplied
     * attributes, and the position fields carry the transformed screen positions with 1/w in w.
     * copyTo assigns the vertex references to the target but writes the positions into the
     * target's own vectors.
     */
    private static class TriangleVertices extends TypedBase implements Cloneable {
        public Vertex vertex0;
        public Vertex vertex1;
        public Vertex vertex2;
        public Vector4 position0 = new Vector4();
        public Vector4 position1 = new Vector4();
        public Vector4 position2 = new Vector4();

        public TriangleVertices() {
        }

        public void copyTo(TriangleVertices target) {
            target.vertex0 = this.vertex0;
            target.vertex1 = this.vertex1;
            target.vertex2 = this.vertex2;
            this.position0.copyTo(target.position0);
            this.position1.copyTo(target.position1);
            this.position2.copyTo(target.position2);
        }

        public TriangleVertices copy() {
            TriangleVertices clone = new TriangleVertices();
            copyTo(clone);
            return clone;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean matches(TriangleVertices input) {
            return ObjectUtil.areEqual(input.vertex0, vertex0) &&
                    ObjectUtil.areEqual(input.vertex1, vertex1) &&
                    ObjectUtil.areEqual(input.vertex2, vertex2) &&
                    ObjectUtil.areEqual(input.position0, position0) &&
                    ObjectUtil.areEqual(input.position1, position1) &&
                    ObjectUtil.areEqual(input.position2, position2);
        }

        @Override
        public boolean equals(Object input) {
            if (this == input)
                return true;
            if (!(input instanceof TriangleVertices))
                return false;
            return matches((TriangleVertices) input);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        /**
         * Clone and CloneTo are the TypedBase forms of copy and copyTo. CloneTo casts its
         * argument, so a target of another type fails with ClassCastException.
         */
        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object target) {
            copyTo((TriangleVertices) target);
        }
    }

    /**
     * An integer pixel cell produced by LineWalkerState.currentCell; equality compares x and y.
     */
    private static class GridCell extends TypedBase implements Cloneable {
        public int x;
        public int y;

        public GridCell() {
        }

        public GridCell(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public void copyTo(GridCell target) {
            target.x = this.x;
            target.y = this.y;
        }

        public GridCell copy() {
            GridCell clone = new GridCell();
            copyTo(clone);
            return clone;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean matches(GridCell input) {
            return input.x == this.x &&
                    input.y == this.y;
        }

        @Override
        public boolean equals(Object input) {
            if (this == input)
                return true;
            if (!(input instanceof GridCell))
                return false;
            return matches((GridCell) input);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object target) {
            copyTo((GridCell) target);
        }
    }

    /**
     * Tests and clips in homogeneous clip space, before DivideByW. Every outside test is a strict
     * inequality, so a position lying exactly on a plane counts as inside.
     */
    private static class ClipTests {

        // plane bits: 1 left, 2 right, 4 bottom, 8 top, 16 near, 32 far
        public static <TVIn, TFIn> boolean isOutside(RasterSurface surface, int plane, Vector4 v) {
            // Plane values other than these seven, including combinations of bits, throw
            // NotSupportedException2.
            switch (plane) {
                case 0:
                    return false;
                case 1:
                    return v.x < -v.w;
                case 2:
                    return v.x > v.w;
                case 4:
                    return v.y < -v.w;
                case 8:
                    return v.y > v.w;
                case 16:
                    // With coverageEnabled the near plane is z = 0 instead of z = -w, so only
                    // positions with z >= 0 pass it.
                    if(surface.coverageEnabled)
                        return v.z < 0;
                    else
                        return v.z < -v.w;

                case 32:
                    return v.z > v.w;
                default:
                    throw new NotSupportedException2();
            }
        }

        /**
         * Returns the fraction t along the edge from from to to where it meets the plane: the
         * signed distance at from divided by the difference of the distances at both ends. For
         * plane 1 with from.x = 0, to.x = -3 and both w = 1, the distances are 1 and -2, giving t
         * = 1/3 and a crossing at x = -1 = -w. Callers use it only when one end is inside and the
         * other strictly outside, so the denominator is never zero.
         */
        private static <TVIn, TFIn> float intersectionRatio(RasterSurface surface, int plane, Vector4 from, Vector4 to) {
            switch (plane) {
                case 0:
                    return Float.NaN;
                case 1:
                    return (from.x + from.w) / (from.x - to.x + from.w - to.w);
                case 2:
                    return (from.x - from.w) / (from.x - to.x - from.w + to.w);
                case 4:
                    return (from.y + from.w) / (from.y - to.y + from.w - to.w);
                case 8:
                    return (from.y - from.w) / (from.y - to.y - from.w + to.w);
                case 16:

                    if(surface.coverageEnabled)
                        return (from.z) / (from.z - to.z);
                    else
                        return (from.z + from.w) / (from.z - to.z + from.w - to.w);

                case 32:
                    return (from.z - from.w) / (from.z - to.z - from.w + to.w);
                default:
                    throw new NotSupportedException2();
            }
        }

        /**
         * Returns false only when both ends are outside, which lets the segment be dropped.
         * Otherwise it returns true, after moving the outside end, if there is one, onto the
         * plane. The lerp always runs from v0 toward v1, because intersectionRatio measures t from
         * v0's position.
         */
        public static <TVIn, TFIn extends Vertex> boolean clipEdge(RasterSurface surface, int plane, TFIn[] v0, TFIn[] v1) {
            boolean f0v0 = !isOutside(surface, plane, v0[0].getPosition().copy());
            boolean f0v1 = !isOutside(surface, plane, v1[0].getPosition().copy());

            if (f0v0 && f0v1)
                return true;
            if (!f0v0 && !f0v1)
                return false;

            if (f0v0) {
                v1[0] = (TFIn) v0[0].lerp(v1[0], intersectionRatio(surface, plane, v0[0].getPosition().copy(), v1[0].getPosition().copy()));
            } else {
                v0[0] = (TFIn) v0[0].lerp(v1[0], intersectionRatio(surface, plane, v0[0].getPosition().copy(), v1[0].getPosition().copy()));
            }
            return true;
        }

        /**
         * Counts the vertices inside the plane and rewrites the holders in place. v3 receives the
         * extra corner only for results 4 and -4 and is set to null otherwise.
         */
        public static <TVIn, TFIn extends Vertex> int clipTriangle(RasterSurface surface, int plane, TFIn[] v0, TFIn[] v1, TFIn[] v2, TFIn[] v3) {
            boolean f0v0 = !isOutside(surface, plane, v0[0].getPosition().copy());
            boolean f0v1 = !isOutside(surface, plane, v1[0].getPosition().copy());
            boolean f0v2 = !isOutside(surface, plane, v2[0].getPosition().copy());
            int flag = 0;
            if (f0v0)
                flag++;
            if (f0v1)
                flag++;
            if (f0v2)
                flag++;

            if (flag == 3) //if no vertices got clipped
            {
                v3[0] = null;
                return 3;
            } else if (flag == 0) //all vertices are outside, nothing to draw
            {
                v3[0] = null;
                return 0; //v3 doesnt matter
            } else if (flag == 1) //two vertices are outside, move them onto the plane
            {
                // With one vertex inside, the other two are pulled along their edges toward it
                // onto the plane. The corner order is kept and a single triangle remains.
                if (f0v0) {
                    v1[0] = (TFIn) v0[0].lerp(v1[0], intersectionRatio(surface, plane, v0[0].getPosition().copy(), v1[0].getPosition().copy()));
                    v2[0] = (TFIn) v0[0].lerp(v2[0], intersectionRatio(surface, plane, v0[0].getPosition().copy(), v2[0].getPosition().copy()));
                    v3[0] = null;
                    return 3;
                } else if (f0v1) {
                    v0[0] = (TFIn) v1[0].lerp(v0[0], intersectionRatio(surface, plane, v1[0].getPosition().copy(), v0[0].getPosition().copy()));
                    v2[0] = (TFIn) v1[0].lerp(v2[0], intersectionRatio(surface, plane, v1[0].getPosition().copy(), v2[0].getPosition().copy()));
                    v3[0] = null;
                    return 3;
                } else if (f0v2) {
                    v0[0] = (TFIn) v2[0].lerp(v0[0], intersectionRatio(surface, plane, v2[0].getPosition().copy(), v0[0].getPosition().copy()));
                    v1[0] = (TFIn) v2[0].lerp(v1[0], intersectionRatio(surface, plane, v2[0].getPosition().copy(), v1[0].getPosition().copy()));
                    v3[0] = null;
                    return 3;
                }
            }

            // Here exactly two vertices are inside. In each branch v3 is computed before the
            // outside vertex is overwritten, because both interpolations need its original
            // position.
            if (!f0v0) {
                v3[0] = (TFIn) v0[0].lerp(v2[0], intersectionRatio(surface, plane, v0[0].getPosition().copy(), v2[0].getPosition().copy()));
                v0[0] = (TFIn) v0[0].lerp(v1[0], intersectionRatio(surface, plane, v0[0].getPosition().copy(), v1[0].getPosition().copy()));
                return 4;
            } else if (!f0v1) {
                v3[0] = (TFIn) v1[0].lerp(v2[0], intersectionRatio(surface, plane, v1[0].getPosition().copy(), v2[0].getPosition().copy()));
                v1[0] = (TFIn) v0[0].lerp(v1[0], intersectionRatio(surface, plane, v0[0].getPosition().copy(), v1[0].getPosition().copy()));
                return -4;
            } else if (!f0v2) {
                v3[0] = (TFIn) v0[0].lerp(v2[0], intersectionRatio(surface, plane, v0[0].getPosition().copy(), v2[0].getPosition().copy()));
                v2[0] = (TFIn) v1[0].lerp(v2[0], intersectionRatio(surface, plane, v1[0].getPosition().copy(), v2[0].getPosition().copy()));
                return 4;
            }

            // Not reached for any count: a count of two always leaves exactly one outside vertex,
            // which one of the branches above catches.
            throw new NotSupportedException3("Invalid logic path.");
        }
    }

    /**
     * Stores a line's screen start and end, plus the number of cells a walk visits. Coordinates go
     * through TypeUtils.toInt before measuring, and steps is the larger of |dx| and |dy| plus one.
     * For example, (0,0) to (5,2) gives 6; the swap only moves the larger difference into dx.
     */
    private static class LineWalker extends TypedBase implements Cloneable {
        private Vector4 start = new Vector4();
        private Vector4 end = new Vector4();

        public int steps;

        public LineWalker() {
            this.steps = 0;
        }

        public LineWalker(Vector4 s, Vector4 e) {
            s.copyTo(start);
            e.copyTo(end);

            int x0 = TypeUtils.toInt(s.x);
            int y0 = TypeUtils.toInt(s.y);
            int x1 = TypeUtils.toInt(e.x);
            int y1 = TypeUtils.toInt(e.y);
            int dx = MathHelper.abs(x1 - x0);
            int dy = MathHelper.abs(y1 - y0);

            if (dx < dy) {
                int[] arg1 = new int[]{dx};
                int[] arg2 = new int[]{dy};
                swap(arg1, arg2);
                dx = arg1[0];
                dy = arg2[0];
            }

            steps = dx + 1;
        }

        /**
         * Each call returns a fresh state positioned at the start cell, so separate walks of one
         * line do not affect each other.
         */
        public final LineWalkerState walker() {
            return new LineWalkerState(start.copy(), end.copy());
        }

        private static void swap(int[] a, int[] b) {
            int temp = a[0];
            a[0] = b[0];
            b[0] = temp;
        }

        public void copyTo(LineWalker target) {
            this.start.copyTo(target.start);
            this.end.copyTo(target.end);
            target.steps = this.steps;
        }

        public LineWalker copy() {
            LineWalker clone = new LineWalker();
            copyTo(clone);
            return clone;
        }

        @Override
        public Object clone() {
            return copy();
        }

        private boolean matches(LineWalker input) {
            return ObjectUtil.areEqual(input.start, start) &&
                    ObjectUtil.areEqual(input.end, end) &&
                    input.steps == steps;
        }

        @Override
        public boolean equals(Object input) {
            if (this == input)
                return true;
            if (!(input instanceof LineWalker))
                return false;
            return matches((LineWalker) input);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public Object Clone() {
            return copy();
        }

        @Override
        public void CloneTo(Object target) {
            copyTo((LineWalker) target);
        }

        /**
         * A Bresenham-style stepper over integer cells. The long axis is the one with the larger
         * difference, and each advance takes either a straight step along the long axis (xShort,
         * yShort) or a diagonal step (xLong, yLong).
         */
        public static class LineWalkerState extends TypedBase implements Cloneable {
            private int xLong;
            private int yLong;
            private int xShort;
            private int yShort;
            private int dLong;
            private int dShort;
            private int i;
            private int err;
            private int x;
            private int y;

            public LineWalkerState() {
            }

            LineWalkerState(Vector4 s, Vector4 e) {
                int x0 = TypeUtils.toInt(s.x);
                int y0 = TypeUtils.toInt(s.y);
                int x1 = TypeUtils.toInt(e.x);
                int y1 = TypeUtils.toInt(e.y);
                int dx = x1 - x0;
                int dy = y1 - y0;

                // For an x-major line xShort steps along x and yShort stays 0. The branch further
                // down switches to a y-only straight step when |dy| is larger.
                xLong = yLong = xShort = yShort = 0;

                // Horizontal vector
                if (dx < 0)
                    xLong = -1;
                else if (dx > 0)
                    xLong = 1;

                // Vertical vector
                if (dy < 0)
                    yLong = -1;
                else if (dy > 0)
                    yLong = 1;

                // Additional increments for diagonal and horizontal cases
                if (dx < 0)
                    xShort = -1;
                else if (dx > 0)
                    xShort = 1;

                dLong = MathHelper.abs(dx);
                dShort = MathHelper.abs(dy);

                // For a y-major line the lengths swap and the straight step becomes one row in the
                // direction of dy. For example, dx = 1 and dy = 4 give dLong 4, dShort 1, xShort 0
                // and yShort 1.
                if (dLong < dShort) {
                    int[] a = new int[]{dLong};
                    int[] b = new int[]{dShort};
                    LineWalker.swap(a, b);
                    dLong = a[0];
                    dShort = b[0];

                    if (dy < 0)
                        yShort = -1;
                    else if (dy > 0)
                        yShort = 1;

                    xShort = 0;
                }

                // err starts at half of dLong, rounded down by the shift, and each advance adds
                // dShort. A diagonal step is taken whenever err reaches dLong, which then drops by
                // dLong.
                err = dLong >> 1;

                // Starting i at -1 makes the first advance bring it to 0, so a walk visits dLong +
                // 1 cells, the same count as LineWalker.steps.
                i = -1;
                x = x0;
                y = y0;
            }

            /**
             * Each call adds the minor length to err, and once err reaches dLong a diagonal step
             * is taken. It returns false once i, which starts at -1, reaches dLong.
             */
            public final boolean advance() {
                err += dShort;
                if (err < dLong) {
                    x += xShort;
                    y += yShort;
                } else {
                    err -= dLong;
                    x += xLong;
                    y += yLong;
                }

                // Trace from (0,0) to (5,2): dLong 5, dShort 2, err 2, visiting (0,0), (1,0),
                // (2,1), (3,1), (4,2), (5,2). The final call still moves to (6,2) before returning
                // false, but drawLine reads the cell only before advancing, so that move is never
                // plotted. A zero-length line has dLong 0, so the first advance returns false.
                return (++i < dLong);
            }

            public final GridCell currentCell() {
                return new GridCell(this.x, this.y);
            }

            public void copyTo(LineWalkerState target) {
                target.xLong = this.xLong;
                target.yLong = this.yLong;
                target.xShort = this.xShort;
                target.yShort = this.yShort;
                target.dLong = this.dLong;
                target.dShort = this.dShort;
                target.i = this.i;
                target.err = this.err;
                target.x = this.x;
                target.y = this.y;
            }

            public LineWalkerState copy() {
                LineWalkerState clone = new LineWalkerState();
                copyTo(clone);
                return clone;
            }

            @Override
            public Object clone() {
                return copy();
            }

            private boolean matches(LineWalkerState input) {
                return input.xLong == xLong &&
                        input.yLong == yLong &&
                        input.xShort == xShort &&
                        input.yShort == yShort &&
                        input.dLong == dLong &&
                        input.dShort == dShort &&
                        input.err == err &&
                        input.i == i &&
                        input.x == x &&
                        input.y == y;
            }

            @Override
            public boolean equals(Object input) {
                if (this == input)
                    return true;
                if (!(input instanceof LineWalkerState))
                    return false;
                return matches((LineWalkerState) input);
            }

            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public Object Clone() {
                return copy();
            }

            @Override
            public void CloneTo(Object target) {
                copyTo((LineWalkerState) target);
            }
        }
    }

    public static class TriangleDrawing {
        public static class TriangleList {
            /**
             * An empty list passes, since 0 % 3 is 0, and then draws nothing.
             */
            private static <TVSIn> void checkVertexCount(VertexList<TVSIn> vertices) {
                if (vertices.size() % 3 != 0) {
                    throw new ArgumentException2(StringUtils.format("triangle list topology cannot be used to render {0} vertices. It has to be able to be divided by 3", new Object[]{Integer.valueOf(vertices.size())}));
                }
            }

            /**
             * Each run of three consecutive vertices forms one independent triangle; for 6
             * vertices these are 0-1-2 and 3-4-5.
             */
            public static <TVIn, TFIn extends Vertex<TFIn>> void draw(RasterSurface surface, VertexShader<TVIn, TFIn> shader, VertexList<TVIn> vertices) {
                checkVertexCount(vertices);

                for (int i = 0; i < vertices.size(); i += 3) {
                    drawTriangle(surface, shader, vertices, i, i + 1, i + 2);
                }
            }
        }

        public static class TriangleStrip {
            private static <TVSIn> void checkVertexCount(VertexList<TVSIn> vertices) {
                if (vertices.size() < 3) {
                    throw new ArgumentException2("triangle strip topology cannot be used to render less than 3 vertices");
                }
            }

            /**
             * A strip of n vertices yields n - 2 triangles that share edges; for 5 vertices they
             * are 0-1-2, 2-1-3 and 2-3-4.
             */
            public static <TVIn, TFIn extends Vertex<TFIn>> void draw(RasterSurface surface, VertexShader<TVIn, TFIn> shader, VertexList<TVIn> vertices) {
                checkVertexCount(vertices);

                for (int i = 0; i < vertices.size() - 2; i++) {
                    // Odd triangles swap their first two vertices to keep the strip's winding.
                    if ((i & 1) == 0)
                        drawTriangle(surface, shader, vertices, i, i + 1, i + 2);
                    else
                        drawTriangle(surface, shader, vertices, i + 1, i, i + 2);
                }
            }
        }
    }

    public static class PointDrawing {
        public static <TVIn, TFIn extends Vertex<TFIn>> void drawAll(RasterSurface surface, VertexShader<TVIn, TFIn> shader, VertexList<TVIn> vertices) {
            for (int i = 0; i < vertices.size(); i++) {
                drawAt(surface, shader, vertices, i);
            }
        }

        private static <TVIn, TFIn extends Vertex<TFIn>> void drawAt(RasterSurface surface, VertexShader<TVIn, TFIn> shader, VertexList<TVIn> vertices, int index) {
            Vector4 v1 = new Vector4();

            Vertex v0 = fetchVertex(surface, shader, vertices, index);

            // A point is dropped unless it lies inside all six planes, bits 1 through 32, checked
            // in clip space before the divide.
            for (int i = 0; i < 6; ++i) {
                if (ClipTests.isOutside(surface, 1 << i, v0.getPosition().copy()))
                    return;
            }

            // Get vertex and pixel where point is to be drawn
            Vertex[] v0Array = new Vertex[1];
            Vector4[] v1Array = new Vector4[]{v1};
            DivideByW(surface, v0, v0Array, v1Array);
            v0 = v0Array[0];
            v1Array[0].copyTo(v1);
            // DivideByW scaled the attributes by 1/w and v1.w is that 1/w, so this scale restores
            // the unscaled attributes, as the line and triangle paths do for each sample.
            v0 = (Vertex) v0.scale(1f / v1.w);

            // The pixel cell comes from TypeUtils.toInt of the transformed x and y, not from the
            // half-to-even rounding that the triangle scan uses.
            int x = TypeUtils.toInt(v1.x);
            int y = TypeUtils.toInt(v1.y);
            float depth = v1.z;

            plotPixel(surface, shader, x, y, depth, v0);
        }
    }

    public static class LineDrawing {
        public static class LineList {
            private static <TVSIn> void checkVertexCount(VertexList<TVSIn> vertices) {
                // An empty list passes as even and draws nothing. Pairs 0-1, 2-3 and so on are
                // separate segments.
                if (vertices.size() % 2 != 0) {
                    throw new ArgumentException2("line list topology cannot be used to render odd count of vertices");
                }
            }

            public static <TVIn, TFIn extends Vertex<TFIn>> void draw(RasterSurface surface, VertexShader<TVIn, TFIn> shader, VertexList<TVIn> vertices) {
                checkVertexCount(vertices);

                for (int i = 0; i < vertices.size(); i += 2) {
                    drawLine(surface, shader, vertices, i, i + 1);
                }
            }
        }

        public static class LineStrip {
            private static <TVSIn> void checkVertexCount(VertexList<TVSIn> vertices) {
                if (vertices.size() < 2) {
                    throw new ArgumentException2("line strip topology cannot be used to render less than 2 vertices");
                }
            }

            public static <TVIn, TFIn extends Vertex<TFIn>> void draw(RasterSurface surface, VertexShader<TVIn, TFIn> shader, VertexList<TVIn> vertices) {
                checkVertexCount(vertices);

                // n vertices give n - 1 connected segments, so each interior vertex is walked by
                // both of its neighbouring segments.
                for (int i = 0; i < vertices.size() - 1; i++) {
                    drawLine(surface, shader, vertices, i, i + 1);
                }
            }
        }

        /**
         * Clips the segment, divides both ends, and walks the cells between their screen
         * positions, plotting one interpolated sample per cell.
         */
        private static <TVIn, TFIn extends Vertex<TFIn>> void drawLine(RasterSurface surface, VertexShader<TVIn, TFIn> shader, VertexList<TVIn> vertices, int index0, int index1) {
            // If the whole line is clipped by any plane it can be rejected without any further processing
            Vertex v0 = fetchVertex(surface, shader, vertices, index0);
            Vertex v1 = fetchVertex(surface, shader, vertices, index1);

            // Planes are applied from bit 1 up to bit 32. Each pass may shorten the segment, and
            // the next plane tests the shortened ends.
            for (int p = 0; p < 6; ++p) {
                Vertex[] argv0 = new Vertex[]{v0};
                Vertex[] argv1 = new Vertex[]{v1};
                boolean wasClipped = ClipTests.clipEdge(surface, 1 << p, argv0, argv1);
                v0 = argv0[0];
                v1 = argv1[0];
                if (!wasClipped) {
                    return;
                }
            }

            // Get the vertices and pixels to be drawn
            Vertex[] resv0 = new Vertex[]{null};
            Vector4[] resp0 = new Vector4[]{new Vector4()};
            Vector4 pos_0 = resp0[0];
            DivideByW(surface, v0, resv0, resp0);
            v0 = resv0[0];
            resp0[0].copyTo(pos_0);
            Vertex[] resv1 = new Vertex[]{null};
            Vector4[] resp1 = new Vector4[]{new Vector4()};
            Vector4 pos_1 = resp1[0];
            DivideByW(surface, v1, resv1, resp1);
            v1 = resv1[0];
            resp1[0].copyTo(pos_1);

            // Get discretized coordinates
            LineWalker walker = new LineWalker(pos_0.copy(), pos_1.copy());

            // Walk the line
            LineWalker.LineWalkerState w = walker.walker();
            // Samples sit at the centres of the steps equal parts of the segment. For steps 6 the
            // parameter runs 1/12, 3/12 and so on up to 11/12, one value per cell the walker
            // visits.
            float stepSize = 1f / walker.steps;
            float currentStep = stepSize * 0.5f;

            do {
                GridCell nextCell = w.currentCell();

                Vector4 position = pos_0.lerp(pos_1.copy(), currentStep).copy();
                // v0 and v1 are premultiplied by 1/w and position.w is the interpolated 1/w, so
                // dividing by it gives perspective-correct attributes for each cell.
                Vertex vertex = (Vertex) ((Vertex) v0.lerp(v1, currentStep)).scale(1f / position.w);

                plotPixel(surface, shader, nextCell.x, nextCell.y, position.z, vertex);

                currentStep += stepSize;
            } while (w.advance());
        }
    }
}
