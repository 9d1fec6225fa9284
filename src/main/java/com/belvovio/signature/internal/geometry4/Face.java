/*
 * A mesh triangle that links itself into its three vertices and three segments when it is built.
 * The constructor fixes a vertex winding, registers the face with each vertex's bounds collection
 * and in a free triangle slot of each segment, then reorders the segments so that edge k joins
 * vertex k and vertex (k+1) mod 3. The lookup methods rely on that layout: edge k lies opposite
 * vertex (k+2) mod 3.
 */
package com.belvovio.signature.internal.geometry4;

public final class Face
{
    private PointD2[] vertices = new PointD2[3];
    private Segment[] edges;
    private Marker marker;
    private int index;

    public final PointD2[] getVertices()
    {
        return this.vertices;
    }

    public final Segment[] getEdges()
    {
        return this.edges;
    }

    public final int getIndex()
    {
        return this.index;
    }

    public final void setIndex(int index)
    {
        this.index = index;
    }

    /**
     * The three segments must be the sides of the triangle formed by the three points; they may be
     * passed in any order.
     */
    public Face(PointD2 v0, PointD2 v1, PointD2 v2, Segment e0, Segment e1, Segment e2)
    {
        // store the vertices in one fixed winding order
        if ((v0.getX() - v2.getX()) * (v1.getY() - v2.getY()) - (v1.getX() - v2.getX()) * (v0.getY() - v2.getY()) < 0.0D)
        {
            this.getVertices()[0] = v0;
            this.getVertices()[1] = v1;
            this.getVertices()[2] = v2;
        }
        else
        {
            // For v0 (0, 0), v1 (1, 0), v2 (0, 1) the cross value is 1, so this branch stores (0,
            // 0), (0, 1), (1, 0), whose value is -1; the stored order always gives a negative
            // value, or zero for collinear points.
            this.getVertices()[0] = v0;
            this.getVertices()[1] = v2;
            this.getVertices()[2] = v1;
        }

        // Each vertex learns of this face through the collection returned by getBounds.
        for (int k = 0; k < 3; k++)
            this.getVertices()[k].getBounds().add(this);

        this.edges = new Segment[3];
        this.getEdges()[0] = e0;
        this.getEdges()[1] = e1;
        this.getEdges()[2] = e2;

        // The face takes the first empty triangle slot of each segment; when both slots are
        // already filled it is not recorded on that segment.
        for (int k = 0; k < 3; k++)
        {
            if (this.getEdges()[k].getTriangles()[0] == null)
                this.getEdges()[k].getTriangles()[0] = this;
            else if (this.getEdges()[k].getTriangles()[1] == null)
                this.getEdges()[k].getTriangles()[1] = this;
        }

        // reorder the edges so that edge 0 joins vertices 0 and 1, edge 1 joins vertices 1 and 2
        for (int k = 1; k < 3; k++)
            if ((this.getVertices()[0] != this.getEdges()[0].getEndpoints()[0] || this.getVertices()[1] != this.getEdges()[0].getEndpoints()[1]) && (this.getVertices()[0] != this.getEdges()[0].getEndpoints()[1] || this.getVertices()[1] != this.getEdges()[0].getEndpoints()[0]))
            {
                // Edge 0 is swapped with edge 1, then with edge 2, until it joins vertices 0 and 1
                // in either direction; the break stops at the first match.
                Segment tmp = this.getEdges()[0];
                this.getEdges()[0] = this.getEdges()[k];
                this.getEdges()[k] = tmp;
            }
            else
                break;

        // With edge 0 settled, only edges 1 and 2 can be out of place, so one swap makes edge 1
        // join vertices 1 and 2 and leaves the last side as edge 2.
        if ((this.getVertices()[1] != this.getEdges()[1].getEndpoints()[0] || this.getVertices()[2] != this.getEdges()[1].getEndpoints()[1]) && (this.getVertices()[1] != this.getEdges()[1].getEndpoints()[1] || this.getVertices()[2] != this.getEdges()[1].getEndpoints()[0]))
        {
            Segment tmp = this.getEdges()[1];
            this.getEdges()[1] = this.getEdges()[2];
            this.getEdges()[2] = tmp;
        }

        this.marker = null;
        // Index -1 marks a face that has not yet been given an index.
        this.setIndex(-1);
    }

    /**
     * Finds the vertex that is not in the pair and returns the edge opposite it, so (v0, v1) in
     * either order gives edge 0; returns null when the pair is not a side of this face.
     */
    public final Segment findEdge(PointD2 v0, PointD2 v1)
    {
        if (this.getVertices()[0] != v0 && this.getVertices()[0] != v1)
        {
            if ((this.getVertices()[1] == v0 && this.getVertices()[2] == v1) || (this.getVertices()[2] == v0 && this.getVertices()[1] == v1))
                return this.getEdges()[1];
        }
        else if (this.getVertices()[1] != v0 && this.getVertices()[1] != v1)
        {
            if ((this.getVertices()[0] == v0 && this.getVertices()[2] == v1) || (this.getVertices()[2] == v0 && this.getVertices()[0] == v1))
                return this.getEdges()[2];
        }
        else if (this.getVertices()[2] != v0 && this.getVertices()[2] != v1)
        {
            if ((this.getVertices()[1] == v0 && this.getVertices()[0] == v1) || (this.getVertices()[0] == v0 && this.getVertices()[1] == v1))
                return this.getEdges()[0];
        }

        return null;
    }

    /**
     * Returns the edge opposite v: for v in slot 0 that is edge 1, which joins vertices 1 and 2.
     * When v is not a vertex the scan stops at 3 and edge 1 is returned.
     */
    public final Segment edgeAfter(PointD2 v)
    {
        int i;
        
        for (i = 0; i < 3 && this.getVertices()[i] != v; i++)
            ;

        return this.getEdges()[(i + 1) % 3];
    }

    /**
     * Edge i joins vertices i and i+1, so the vertex opposite it is (i+2) mod 3; for i = 0 that is
     * vertex 2.
     */
    public final PointD2 oppositeVertex(int i)
    {
        return this.getVertices()[(i + 2) % 3];
    }

    public final PointD2 oppositeVertex(Segment e)
    {
        int i;
        
        // If e is not one of the edges, the scan ends at 3 and vertex 2 is returned.
        for (i = 0; i < 3 && this.getEdges()[i] != e; i++)
            ;

        return this.getVertices()[(i + 2) % 3];
    }

    public final int oppositeIndexOf(Segment e)
    {
        int i;
        
        // The same lookup as oppositeVertex, but it returns the slot; a segment that is not an
        // edge gives 2.
        for (i = 0; i < 3 && this.getEdges()[i] != e; i++)
            ;

        return (i + 2) % 3;
    }

    public final Segment nextEdge(Segment e)
    {
        int i;
        
        // The edge after e in slot order, wrapping from 2 to 0; a segment that is not an edge
        // gives edge 1.
        for (i = 0; i < 3 && this.getEdges()[i] != e; i++)
            ;

        return this.getEdges()[(i + 1) % 3];
    }
}
