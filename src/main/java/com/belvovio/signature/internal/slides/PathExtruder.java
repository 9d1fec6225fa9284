/*
 * Turns a 2D graphics path into a 3D extruded mesh. The mesh has front and back faces built from
 * triangulated contours, plus side walls joining them. A subclass supplies the contour set through
 * createPathShape and maps each 2D point to a 3D front or back vertex. buildMesh calls
 * createPathShape once, then passes the same Bounds to addFrontFaces and addSideFaces, which
 * append triangle meshes to one Mesh. Mirror mode moves the face normals from the Y axis to the X
 * axis and reverses every triangle's winding, while capMode controls how addCapFaces merges side
 * normals at joints.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.geometry4.Bounds;
import com.belvovio.signature.internal.geometry4.Contour;
import com.belvovio.signature.internal.geometry4.Contour2D;
import com.belvovio.signature.internal.geometry4.Mesh;
import com.belvovio.signature.internal.geometry4.MeshPart;
import com.belvovio.signature.internal.geometry4.PointD2;
import com.belvovio.signature.internal.geometry4.SegmentList;
import com.belvovio.signature.internal.geometry4.StripBuilder;
import com.belvovio.signature.internal.geometry4.TriangleMesh;
import com.belvovio.signature.internal.geometry4.Vector2;
import com.belvovio.signature.internal.geometry4.Vector3;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Nullable;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

/**
 * Holds a private copy of the path, the extrusion parameters and the source path's bounding box,
 * which subclasses read through getters and protected fields.
 */
abstract class PathExtruder {
    private float left;
    private float top;
    private float width;
    private float height;
    private float bottom;
    private float right;
    private float centerX;
    private float centerY;
    protected boolean capped = false;
    protected GraphicsPath2 path;
    protected float depth;
    protected float scale;
    /**
     * The constructor copies the caller's value into this instance rather than keeping the
     * caller's object.
     */
    protected Nullable<Vector2> texCoords = new Nullable<Vector2>();
    /**
     * Selects how addCapFaces merges side normals at joints: -1 none, 0 by point type, 1 by angle,
     * 2 at every joint.
     */
    protected int capMode = 0;
    /**
     * Passed to ChartStyleChecker.isMirrored, which chooses the face normal axis and the triangle
     * winding.
     */
    protected int mirrorMode;
    protected FloatPoint2 transform;

    /**
     * Rejects a null path, stores a deep clone so later changes to the caller's path don't reach
     * this extruder, and caches the source path's bounding box. For bounds x=10, y=20, width=100,
     * height=40 it stores right 110, bottom 60, centerX 60 and centerY 40.
     */
    public PathExtruder(GraphicsPath2 graphicsPath, float depth, float scale, int mirrorMode, FloatPoint2 transform, Nullable<Vector2> texCoords) {
        if (graphicsPath == null) {
            throw new ArgumentNullException("graphicsPath");
        }
        this.path = TypeHelper.<GraphicsPath2>cast(graphicsPath.deepClone(), GraphicsPath2.class);
        this.depth = depth;
        this.scale = scale;
        this.mirrorMode = mirrorMode;
        this.transform = transform;
        texCoords.copyTo(this.texCoords);
        RectangleF2 bnds = graphicsPath.getBounds28().toRectangle();
        this.setLeft(bnds.getX());
        this.setTop(bnds.getY());
        this.setWidth(bnds.getWidth());
        this.setHeight(bnds.getHeight());
        this.setBottom(bnds.getY() + bnds.getHeight());
        this.setRight(bnds.getX() + bnds.getWidth());
        this.setCenterX(bnds.getX() + bnds.getWidth() / 2);
        this.setCenterY(bnds.getY() + bnds.getHeight() / 2);
    }

    public final float getLeft() {
        return left;
    }

    private void setLeft(float value) {
        left = value;
    }

    public final float getTop() {
        return top;
    }

    private void setTop(float value) {
        top = value;
    }

    public final float getWidth() {
        return width;
    }

    private void setWidth(float value) {
        width = value;
    }

    public final float getHeight() {
        return height;
    }

    private void setHeight(float value) {
        height = value;
    }

    public final float getBottom() {
        return bottom;
    }

    private void setBottom(float value) {
        bottom = value;
    }

    public final float getRight() {
        return right;
    }

    private void setRight(float value) {
        right = value;
    }

    public final float getCenterX() {
        return centerX;
    }

    private void setCenterX(float value) {
        centerX = value;
    }

    public final float getCenterY() {
        return centerY;
    }

    private void setCenterY(float value) {
        centerY = value;
    }

    /**
     * Order matters: createPathShape runs first and its Bounds feeds both face passes, so the
     * front and back faces are appended before the side walls.
     */
    public Mesh buildMesh() {
        Mesh mesh = new Mesh();

        Bounds bounds = this.createPathShape();
        this.addFrontFaces(mesh, bounds);
        this.addSideFaces(mesh, bounds);

        return mesh;
    }

    /**
     * Returns the contours to extrude: its face contours feed the front and back faces, and
     * iterating it yields the contours for the side walls.
     */
    protected abstract Bounds createPathShape();

    /**
     * The side walls connect the front and back vertex of each point, so this mapping and
     * createBackVertex together define the extrusion.
     */
    protected abstract Vector3 createFrontVertex(float x, float y);

    protected abstract Vector3 createBackVertex(float x, float y);

    /**
     * Triangulates each face contour into strips and adds two meshes per strip, one at the front
     * and one at the back, sharing points and uv.
     */
    protected void addFrontFaces(Mesh mesh, Bounds bounds) {

        // Front vertices take the left normal and back vertices the right normal, which are -Y and
        // +Y when not mirrored.
        Vector3 m1 = getLeftNormal().normalize();
        Vector3 m2 = getRightNormal().normalize();

        Vector2 boundsMin = bounds.getMin().toVector2();
        // UV maps the bounds to 0..1: with min (0,0) and max (200,100), point (50,25) gets uv
        // (0.25, 0.25).
        Vector2 boundsDelta = Vector2.subtract(bounds.getMax().toVector2(), boundsMin).copy();

        Iterator iterator = bounds.getFaceContours().iterator();
        try {
            while (iterator.hasNext()) {
                Contour contour = (Contour) iterator.next();
                SegmentList strips;
                // A contour the triangulator rejects with a runtime exception is logged and
                // skipped, so one bad contour leaves the rest of the mesh intact.
                try {
                    strips = new StripBuilder(new Contour2D(contour.toPath())).build();
                } catch (RuntimeException e) {
                    Debug2.logLine("Drawing3D: Triangulation error. The mesh is skipped.");
                    continue;
                }
                if (strips == null) {
                    continue;
                }

                for (int j = 0; j < strips.getCount(); j++) {
                    MeshPart strip = strips.itemAt(j);
                    int[] tmp1 = new int[strip.getTriangles().getCount() * 3];
                    int[] tmp2 = new int[strip.getTriangles().getCount() * 3];

                    // One slot per strip point: the same x,y has index i in both the front array
                    // v1 and the back array v2, so both faces share one index space and one uv
                    // array.
                    Vector3[] v1 = (Vector3[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(Vector3.class), strip.getPoints().getCount()));
                    Vector3[] v2 = (Vector3[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(Vector3.class), strip.getPoints().getCount()));
                    Vector3[] n1 = (Vector3[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(Vector3.class), strip.getPoints().getCount()));
                    Vector3[] n2 = (Vector3[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(Vector3.class), strip.getPoints().getCount()));
                    Vector2[] uv = (Vector2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(Vector2.class), strip.getPoints().getCount()));

                    for (int i = 0; i < strip.getPoints().getCount(); i++) {
                        PointD2 pt = strip.getPoints().getPoint(i);
                        this.createFrontVertex((float) pt.getX(), (float) pt.getY()).copyTo(v1[i]);
                        this.createBackVertex((float) pt.getX(), (float) pt.getY()).copyTo(v2[i]);
                        m1.copyTo(n1[i]);
                        m2.copyTo(n2[i]);
                        uv[i].setX(((float) pt.getX() - boundsMin.getX()) / boundsDelta.getX());
                        uv[i].setY(((float) pt.getY() - boundsMin.getY()) / boundsDelta.getY());
                    }

                    // Triangle corners are looked up as strip-local indices. The front list gets
                    // each triple reversed (c,b,a) and the back list keeps (a,b,c), so the two
                    // faces wind opposite ways and face away from each other: triangle (0,1,2)
                    // gives front 2,1,0 and back 0,1,2.
                    int ptr = 0;
                    for (int i = 0; i < strip.getTriangles().getCount(); i++) {
                        int a = strip.getPoints().indexOfPoint(strip.getTriangles().getTriangle(i).getIndices()[0]);
                        int b = strip.getPoints().indexOfPoint(strip.getTriangles().getTriangle(i).getIndices()[1]);
                        int c = strip.getPoints().indexOfPoint(strip.getTriangles().getTriangle(i).getIndices()[2]);
                        tmp1[ptr] = c;
                        tmp2[ptr] = a;
                        tmp1[ptr + 1] = b;
                        tmp2[ptr + 1] = b;
                        tmp1[ptr + 2] = a;
                        tmp2[ptr + 2] = c;
                        ptr += 3;
                    }

                    TriangleMesh mesh1 = new TriangleMesh(4);
                    // Mirroring reverses each triple again, so that triangle ends up as 0,1,2 on
                    // the front and 2,1,0 on the back; the back mesh is added first here.
                    if (ChartStyleChecker.isMirrored(mirrorMode)) {
                        int[] tmpU1 = new int[tmp2.length];
                        for (int i = 0; i < tmpU1.length; i += 3) {
                            tmpU1[i] = tmp2[i + 2];
                            tmpU1[i + 1] = tmp2[i + 1];
                            tmpU1[i + 2] = tmp2[i];
                        }
                        TriangleMesh mesh2 = new TriangleMesh(4);
                        mesh2.setVertices(v2);
                        mesh2.setTriangles(tmpU1);
                        mesh2.setNormals(n2);
                        mesh2.setTextures(uv);
                        mesh.addMesh(mesh2);
                        tmpU1 = new int[tmp1.length];
                        for (int i = 0; i < tmpU1.length; i += 3) {
                            tmpU1[i] = tmp1[i + 2];
                            tmpU1[i + 1] = tmp1[i + 1];
                            tmpU1[i + 2] = tmp1[i];
                        }
                        mesh2 = new TriangleMesh(4);
                        mesh2.setVertices(v1);
                        mesh2.setTriangles(tmpU1);
                        mesh2.setNormals(n1);
                        mesh2.setTextures(uv);
                        mesh.addMesh(mesh2);
                        continue;
                    } else {
                        mesh1.setVertices(v1);
                        mesh1.setTriangles(tmp1);
                        mesh1.setNormals(n1);
                        mesh1.setTextures(uv);
                        mesh.addMesh(mesh1);
                        mesh1 = new TriangleMesh(4);
                        mesh1.setVertices(v2);
                        mesh1.setTriangles(tmp2);
                        mesh1.setNormals(n2);
                        mesh1.setTextures(uv);
                        mesh.addMesh(mesh1);
                    }
                }
            }
            return;
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Builds one wall mesh per contour: each segment between consecutive points becomes a flat
     * quad of two triangles joining its front and back edges.
     */
    protected void addSideFaces(Mesh mesh, Bounds bounds) {
        Vector2 boundsMin = bounds.getMin().toVector2();
        Vector2 boundsDelta = Vector2.subtract(bounds.getMax().toVector2(), boundsMin).copy();

        Iterator iterator = bounds.iterator();
        try {
            while (iterator.hasNext()) {
                Contour contour = (Contour) iterator.next();
                // A wall needs at least one segment, so contours with fewer than two points are
                // skipped.
                if (contour.getPointCount() < 2) {
                    continue;
                }

                // front vertices fill the first half of the arrays, back vertices the second half
                int end = contour.getPointCount() - 2;
                // With end = count - 2 there are end + 1 segments and four vertices per segment.
                // For 4 points end is 2, giving 12 vertices: segment 0 uses front 0,1 and back
                // 6,7, and segment 1 uses front 2,3 and back 8,9.
                Vector3[] vertices = (Vector3[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(Vector3.class), (end + 1) * 4));
                for (int j = 0; j <= end; j++) {
                    this.createFrontVertex(contour.getPoint(j).getX(), contour.getPoint(j).getY()).copyTo(vertices[j * 2]);
                    this.createFrontVertex(contour.getPoint(j + 1).getX(), contour.getPoint(j + 1).getY()).copyTo(vertices[j * 2 + 1]);
                    this.createBackVertex(contour.getPoint(j).getX(), contour.getPoint(j).getY()).copyTo(vertices[j * 2 + end * 2 + 2]);
                    this.createBackVertex(contour.getPoint(j + 1).getX(), contour.getPoint(j + 1).getY()).copyTo(vertices[j * 2 + end * 2 + 3]);
                }
                Vector3[] normals = (Vector3[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(Vector3.class), (end + 1) * 4));
                for (int j = 0; j <= end; j++) {
                    // n11 runs from the back start to the front start (along the extrusion) and
                    // n21 runs along the front edge. Their negated cross product is perpendicular
                    // to the quad, and all four of the quad's vertices share it, giving flat
                    // shading.
                    Vector3 n11 = Vector3.subtract(vertices[j * 2], vertices[j * 2 + end * 2 + 2]).normalize();
                    Vector3 n21 = Vector3.subtract(vertices[j * 2 + 1], vertices[j * 2]).normalize();
                    Vector3 n = Vector3.copyOf(Vector3.crossProduct(n11.normalize(), n21.normalize()).negate()).normalize();
                    n.copyTo(normals[j * 2 + end * 2 + 3]);
                    n.copyTo(normals[j * 2 + end * 2 + 2]);
                    n.copyTo(normals[j * 2 + 1]);
                    n.copyTo(normals[j * 2]);
                }
                Vector2[] uv = (Vector2[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(Vector2.class), (end + 1) * 4));
                for (int j = 0; j < uv.length; j++) {
                    // U spans the bounds width, while V uses this extruder's height, so y = 0 maps
                    // to 0.5 and y = height/2 maps to 0 (for height 40, y = 20 gives 0). A zero
                    // bounds extent in either direction gives 0 for that coordinate.
                    uv[j].setX(boundsDelta.getX() > 0 ? (vertices[j].getX() - boundsMin.getX()) / boundsDelta.getX() : 0);
                    uv[j].setY(boundsDelta.getY() > 0 ? (this.getHeight() / 2 - vertices[j].getY()) / this.getHeight() : 0);
                }

                // Runs after the flat normals exist and before the arrays go into the mesh, so its
                // in-place edits to normals are what the mesh receives.
                this.addCapFaces(contour, normals, this.capMode);

                // Two triangles per segment: (front start, back start, front end) and (back end,
                // front end, back start). For segment 0 with end 2 that is 0,6,1 and 7,1,6.
                int[] indices = new int[(end + 1) * 6];
                int ptr = 0;
                for (int j = 0; j <= end; j++) {
                    indices[ptr++] = j * 2;
                    indices[ptr++] = j * 2 + end * 2 + 2;
                    indices[ptr++] = j * 2 + 1;
                    indices[ptr++] = j * 2 + end * 2 + 3;
                    indices[ptr++] = j * 2 + 1;
                    indices[ptr++] = j * 2 + end * 2 + 2;
                }

                TriangleMesh mesh2 = new TriangleMesh(4);
                // Mirrored output copies each normal into a new array and reverses every
                // triangle's winding, so 0,6,1 becomes 1,6,0.
                if (ChartStyleChecker.isMirrored(mirrorMode)) {
                    Vector3[] normalsUpd = (Vector3[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(Vector3.class), normals.length));
                    for (int j = 0; j < normalsUpd.length; j++) {
                        Vector3.copyOf(normals[j]).copyTo(normalsUpd[j]);
                    }
                    int[] tmpU = new int[indices.length];
                    for (int j = 0; j < tmpU.length; j += 3) {
                        tmpU[j] = indices[j + 2];
                        tmpU[j + 1] = indices[j + 1];
                        tmpU[j + 2] = indices[j];
                    }
                    mesh2 = new TriangleMesh(4);
                    mesh2.setVertices(vertices);
                    mesh2.setTriangles(tmpU);
                    mesh2.setNormals(normalsUpd);
                    mesh2.setTextures(uv);
                    mesh.addMesh(mesh2);
                    continue;
                }

                mesh2.setVertices(vertices);
                mesh2.setTriangles(indices);
                mesh2.setNormals(normals);
                mesh2.setTextures(uv);
                mesh.addMesh(mesh2);
            }
            return;
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    /**
     * Normal for front-face vertices: -X when mirrored, otherwise -Y.
     */
    protected Vector3 getLeftNormal() {
        return ChartStyleChecker.isMirrored(this.mirrorMode)
                ? new Vector3(-1.0F, 0.0F, 0.0F)
                : new Vector3(0.0F, -1.0F, 0.0F);
    }

    /**
     * Normal for back-face vertices: +X when mirrored, otherwise +Y.
     */
    protected Vector3 getRightNormal() {
        return ChartStyleChecker.isMirrored(this.mirrorMode)
                ? new Vector3(1.0F, 0.0F, 0.0F)
                : new Vector3(0.0F, 1.0F, 0.0F);
    }

    /**
     * Replaces side normals at joints between neighbouring segments in place. At joint i,
     * normals[2i-1] is the end of segment i-1 and normals[2i] is the start of segment i. Both of
     * these, plus their back counterparts offset by 2*end+2, get the negated, normalized cross
     * product of the two. For a closed contour, the joint between the last segment's end (2*end+1)
     * and the first segment's start (0) is handled the same way.
     */
    protected final void addCapFaces(Contour contour, Vector3[] normals, int capMode) {
        // -1 leaves every normal as computed, and values other than 0, 1 and 2 also fall through
        // the switch with nothing changed.
        if (capMode == -1) {
            return;
        }
        int end = contour.getPointCount() - 2;

        switch (capMode) {
            // Mode 0 merges only where both points around the joint have point type 2.
            case 0:
                if (!contour.isReversed()) {
                    for (int i = 1; i <= end; i++) {
                        if (contour.getPoint(i).getPointType() == 2 && contour.getPoint(i + 1).getPointType() == 2) {
                            Vector3 k = Vector3.cross(normals[i * 2 - 1], normals[i * 2]).negate().normalize();
                            k.copyTo(normals[i * 2 + end * 2 + 2]);
                            k.copyTo(normals[i * 2 - 1 + end * 2 + 2]);
                            k.copyTo(normals[i * 2]);
                            k.copyTo(normals[i * 2 - 1]);
                        }
                    }
                    if (contour.isClosed() && contour.getPoint(end + 1).getPointType() == 2 && contour.getPoint(1).getPointType() == 2) {
                        Vector3 k = Vector3.cross(normals[0], normals[end * 2 + 1]).negate().normalize();
                        k.copyTo(normals[end * 2 + 1 + end * 2 + 2]);
                        k.copyTo(normals[end * 2 + 2]);
                        k.copyTo(normals[end * 2 + 1]);
                        k.copyTo(normals[0]);
                    }
                } else {
                    // A reversed contour walks the joints backwards and checks the preceding point
                    // instead of the following one.
                    for (int i = end; i >= 1; i--) {
                        if (contour.getPoint(i).getPointType() == 2 && contour.getPoint(i - 1).getPointType() == 2) {
                            Vector3 k = Vector3.cross(normals[i * 2 - 1], normals[i * 2]).negate().normalize();
                            k.copyTo(normals[i * 2 + end * 2 + 2]);
                            k.copyTo(normals[i * 2 - 1 + end * 2 + 2]);
                            k.copyTo(normals[i * 2]);
                            k.copyTo(normals[i * 2 - 1]);
                        }
                    }
                    if (contour.isClosed() && contour.getPoint(0).getPointType() == 2 && contour.getPoint(end).getPointType() == 2) {
                        Vector3 k = Vector3.cross(normals[0], normals[end * 2 + 1]).negate().normalize();
                        k.copyTo(normals[end * 2 + 1 + end * 2 + 2]);
                        k.copyTo(normals[end * 2 + 2]);
                        k.copyTo(normals[end * 2 + 1]);
                        k.copyTo(normals[0]);
                    }
                }
                break;

            // Mode 1 merges only where the dot product of the two normalized normals exceeds about
            // 0.7071, that is, where they differ by less than 45 degrees.
            case 1:
                for (int i = 1; i <= end; i++) {
                    if (Vector3.dot(normals[i * 2 - 1].normalize(), normals[i * 2].normalize()) > 0.707106769F) {
                        Vector3 k = Vector3.cross(normals[i * 2 - 1], normals[i * 2]).negate().normalize();
                        k.copyTo(normals[i * 2 + end * 2 + 2]);
                        k.copyTo(normals[i * 2 - 1 + end * 2 + 2]);
                        k.copyTo(normals[i * 2]);
                        k.copyTo(normals[i * 2 - 1]);
                    }
                }
                if (contour.isClosed() && Vector3.dot(normals[0].normalize(), normals[end * 2 + 1].normalize()) > 0.707106769F) {
                    Vector3 k = Vector3.cross(normals[0], normals[end * 2 + 1]).negate().normalize();
                    k.copyTo(normals[end * 2 + 1 + end * 2 + 2]);
                    k.copyTo(normals[end * 2 + 2]);
                    k.copyTo(normals[end * 2 + 1]);
                    k.copyTo(normals[0]);
                }
                break;

            // Mode 2 merges at every joint, and at the closing joint when the contour is closed.
            case 2:
                for (int i = 1; i <= end; i++) {
                    Vector3 k = Vector3.cross(normals[i * 2 - 1], normals[i * 2]).negate().normalize();
                    k.copyTo(normals[i * 2 + end * 2 + 2]);
                    k.copyTo(normals[i * 2 - 1 + end * 2 + 2]);
                    k.copyTo(normals[i * 2]);
                    k.copyTo(normals[i * 2 - 1]);
                }
                if (contour.isClosed()) {
                    Vector3 k = Vector3.cross(normals[0], normals[end * 2 + 1]).negate().normalize();
                    k.copyTo(normals[end * 2 + 1 + end * 2 + 2]);
                    k.copyTo(normals[end * 2 + 2]);
                    k.copyTo(normals[end * 2 + 1]);
                    k.copyTo(normals[0]);
                }
                break;
        }
    }
}
