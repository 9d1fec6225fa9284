/*
 * Package-private holder of three PointD2 corners and three Segment edges in public mutable
 * fields. The constructor stores the references exactly as passed, and nothing here ties each edge
 * to particular corners.
 */
package com.belvovio.signature.internal.geometry4;

final class TriangleVertices
{
    public PointD2 firstVertex;
    public PointD2 secondVertex; 
    public PointD2 thirdVertex; 

    public Segment firstEdge; 
    public Segment secondEdge; 
    public Segment thirdEdge; 

    public TriangleVertices(PointD2 firstVertex, PointD2 secondVertex, PointD2 thirdVertex, Segment firstEdge, Segment secondEdge, Segment thirdEdge)
    {
        this.firstVertex = firstVertex;
        this.secondVertex = secondVertex;
        this.thirdVertex = thirdVertex;
        this.firstEdge = firstEdge;
        this.secondEdge = secondEdge;
        this.thirdEdge = thirdEdge;
    }
}
