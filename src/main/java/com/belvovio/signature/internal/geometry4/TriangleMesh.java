/*
 * Stores a triangle mesh as vertex positions, normals and texture coordinates, with a flat index
 * array holding three vertex indices per triangle, and enumerates it as Triangle objects. Starting
 * an enumeration first creates or grows the normal and texture arrays to the vertex length. The
 * enumerator keeps a position in the index array that hasNext advances by three, and next loads
 * the triple at that position.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;
import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerator;

public class TriangleMesh implements IGenericEnumerable<TriangleSource.Triangle> {
    private Vector3[] vertices;
    private Vector3[] normals;
    private Vector2[] textures;
    private int[] triangles;
    private int vertexCount;
    private short flags;

    /**
     * The count is only stored. Nothing here checks it against the vertices array.
     */
    public TriangleMesh(int vCount) {
        this.vertexCount = vCount;
    }

    public final Vector3[] getVertices() {
        return this.vertices;
    }

    /**
     * Vertices and triangles reject null, while normals and textures may be null and are created
     * on the first enumeration.
     */
    public final void setVertices(Vector3[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        } else {
            this.vertices = value;
        }
    }

    public final void setNormals(Vector3[] value) {
        this.normals = value;
    }

    public final Vector2[] getTextures() {
        return this.textures;
    }

    public final void setTextures(Vector2[] value) {
        this.textures = value;
    }

    public final int[] getTriangles() {
        return this.triangles;
    }

    public final void setTriangles(int[] value) {
        if (value == null) {
            throw new ArgumentNullException("Triangles");
        } else {
            this.triangles = value;
        }
    }

    public final int getVertexCount() {
        return this.vertexCount;
    }

    public final short getFlags() {
        return this.flags;
    }

    public final void setFlags(short value) {
        this.flags = value;
    }

    // Makes sure normals and textures have an entry for every vertex.
    private TriangleMesh ensureArrays() {
        // Vertices must already be set, since every length here is taken from them.
        if (this.normals == null) {
            this.normals = (Vector3[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(Vector3.class), this.vertices.length));
        }

        int oldLength;
        // A shorter array is grown through the one-element holder, and the grown array is read
        // back from it.
        if (this.normals.length < this.vertices.length) {
            oldLength = this.normals.length;
            Vector3[][] normalsHolder = new Vector3[][]{this.normals};
            SystemArray.resize(normalsHolder, this.vertices.length);
            this.normals = normalsHolder[0];
        }

        if (this.textures == null) {
            this.textures = (Vector2[])SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(Vector2.class), this.vertices.length));
        }

        if (this.textures.length < this.vertices.length) {
            oldLength = this.textures.length;
            Vector2[][] texturesHolder = new Vector2[][]{this.textures};
            SystemArray.resize(texturesHolder, this.vertices.length);
            this.textures = texturesHolder[0];
        }

        // Returns the same mesh so that the enumerator can store it directly.
        return this;
    }

    @Override
    public final IGenericEnumerator<TriangleSource.Triangle> iterator() {
        return new TriangleEnumerator(this);
    }

    private static class TriangleEnumerator implements IGenericEnumerator {
        private TriangleMesh mesh;
        private int index;
        private TriangleSource.Triangle current;

        public TriangleEnumerator(TriangleMesh mesh) {
            // Starts one triple before the array so that the first hasNext lands on 0.
            this.index = -3;
            this.current = new TriangleSource.Triangle();
            if (mesh == null) {
                throw new ArgumentNullException("mesh");
            } else {
                this.mesh = mesh.ensureArrays();
            }
        }

        @Override
        public final boolean hasNext() {
            // hasNext itself advances, so it must be called exactly once before each next. With
            // six indices it moves to 0 (true), 3 (true, since 3 < 4), then 6 (false). Trailing
            // indices short of a full triple are never visited.
            this.index += 3;
            return this.index < this.mesh.getTriangles().length - 2;
        }

        @Override
        public final void reset() {
            this.index = -3;
        }

        /**
         * Works on one shared Triangle. For each of the three indices, the mesh's position, normal
         * and texture entries are paired with that vertex's fields through setValue, and the same
         * object is returned every time.
         */
        public final TriangleSource.Triangle loadCurrent() {
            int first = this.mesh.getTriangles()[this.index];
            this.mesh.vertices[first].setValue(this.current.firstVertex.position);
            this.mesh.normals[first].setValue(this.current.firstVertex.normal);
            this.mesh.getTextures()[first].setValue(this.current.firstVertex.texture);
            int second = this.mesh.getTriangles()[this.index + 1];
            this.mesh.vertices[second].setValue(this.current.secondVertex.position);
            this.mesh.normals[second].setValue(this.current.secondVertex.normal);
            this.mesh.getTextures()[second].setValue(this.current.secondVertex.texture);
            int third = this.mesh.getTriangles()[this.index + 2];
            this.mesh.vertices[third].setValue(this.current.thirdVertex.position);
            this.mesh.normals[third].setValue(this.current.thirdVertex.normal);
            this.mesh.getTextures()[third].setValue(this.current.thirdVertex.texture);
            return this.current;
        }

        @Override
        public final void dispose() {
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object next() {
            // next does not move the position. It only loads the triple chosen by the last
            // hasNext.
            return this.loadCurrent();
        }
    }
}
