/*
 * Sorts the faces of a contour mesh into nested layers and trims the mesh by layer parity. Faces
 * are flood-filled into regions bounded by linked segments. The start face's region is layer 0,
 * and each crossing of a linked segment opens the next layer. Even-layer faces next to segments
 * are then passed to the removal helpers. When more than one odd-layer region is counted, faces
 * are relabelled into connected regions, and each region becomes its own MeshPart that a fresh
 * builder processes again. Face index fields hold the shared layer or region label throughout.
 */
package com.belvovio.signature.internal.geometry4;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.slides.Collections.Generic.Queue;

public final class StripBuilder {
    private Contour2D mesh;

    public StripBuilder(Contour2D mesh) {
        this.mesh = mesh;
    }

    /**
     * The result of computeStrips picks the path. A result of -1 (no start) gives null, 0 or 1
     * gives a one-item list holding the mesh's own part, and a larger count rebuilds the mesh as
     * that many parts.
     */
    public final SegmentList build() {
        int initialCount = 0;
        // The one-element array lets buildSingle hand the count back alongside its return value.
        int[] countHolder = new int[]{0};
        SegmentList single = this.buildSingle(countHolder);
        int componentCount = countHolder[0];
        return componentCount <= 1 ? single : this.buildSegments(componentCount);
    }

    private SegmentList buildSingle(int[] countHolder) {
        countHolder[0] = this.computeStrips();
        if (countHolder[0] != 1 && countHolder[0] != 0) {
            return countHolder[0] == -1 ? null : null;
        } else {
            SegmentList result = new SegmentList(1);
            result.add(this.mesh.getPart());
            return result;
        }
    }

    // Breadth-first fill over faces that are not separated by a linked segment.
    private void labelComponent(Face start, int label) {
        // The queue is sized to the face count because a face is queued only while its index is -1
        // and is relabelled before queuing, so no face enters twice.
        WorkQueue queue = new WorkQueue(this.mesh.getFaces().getCount());
        Face current = start;
        current.setIndex(label);
        // pending counts queued faces not yet taken. With two open neighbours and no others, it
        // reaches 2 and then falls to 1, 0 and -1, stopping after three faces.
        int pending = 0;

        while(true) {
            for(int edge = 0; edge < 3; ++edge) {
                // Only unlinked edges are crossed, so linked segments form the region boundary. A
                // null face on the other side is skipped.
                if (!current.getEdges()[edge].isLinked()) {
                    Face neighbor = current.getEdges()[edge].opposite(current);
                    if (neighbor != null && neighbor.getIndex() == -1) {
                        neighbor.setIndex(label);
                        queue.enqueue(neighbor);
                        ++pending;
                    }
                }
            }

            --pending;
            if (pending < 0) {
                start.setIndex(label);
                break;
            }

            current = queue.dequeue();
        }

    }

    private SegmentList buildSegments(int componentCount) {
        int faceCount = this.mesh.getFaces().getCount();

        // Every face is cleared to -1 first because labelComponent treats -1 as unvisited. Regions
        // are then labelled 0, 1, 2 in face order.
        for(int i = 0; i < faceCount; ++i) {
            this.mesh.getFaces().itemAt(i).setIndex(-1);
        }

        int label = 0;

        for(int i = 0; i < faceCount; ++i) {
            if (this.mesh.getFaces().itemAt(i).getIndex() == -1) {
                this.labelComponent(this.mesh.getFaces().itemAt(i), label);
                ++label;
            }
        }

        // Both tables are indexed by region label, so the face labels and the offsets read from
        // contour vertices must stay below componentCount.
        VertexTable vertexTable = this.buildAdjacency(componentCount);
        EdgeTable edgeTable = this.buildEdgeTable(componentCount);
        SegmentList result = new SegmentList(componentCount);

        for(int i = 0; i < componentCount; ++i) {
            // Each part is run through a new builder so that its own layers are computed and
            // trimmed. The returned count is ignored.
            MeshPart part = new MeshPart(vertexTable.itemAt(i), edgeTable.itemAt(i));
            (new StripBuilder(part)).computeStrips();
            result.add(part);
        }

        return result;
    }

    /**
     * Gives each contour one fresh point per distinct vertex offset. The point is stored in the
     * contour's neighbours array at that offset and added to that region's point list. A contour
     * whose vertices have offsets 0, 2, 0 gets two points, at slots 0 and 2, and slot 1 stays
     * null.
     */
    private VertexTable buildAdjacency(int componentCount) {
        VertexTable table = new VertexTable(componentCount);

        for(int i = 0; i < componentCount; ++i) {
            table.add(new PointList());
        }

        List offsets = new List<>();
        int contourCount = this.mesh.getContours().getCount();

        for(int contour = 0; contour < contourCount; ++contour) {
            // The list is reused for every contour, so it is cleared before that contour's offsets
            // are collected.
            offsets.clear();
            int vertexCount = this.mesh.getContours().itemAt(contour).getVertices().getCount();

            for(int vertex = 0; vertex < vertexCount; ++vertex) {
                if (offsets.indexOf(Integer.valueOf(this.mesh.getContours().itemAt(contour).getVertices().getPoint(vertex).getOffset())) == -1) {
                    offsets.addItem(this.mesh.getContours().itemAt(contour).getVertices().getPoint(vertex).getOffset());
                }
            }

            int offsetCount = offsets.size();
            this.mesh.getContours().itemAt(contour).setNeighbors(new PointD2[componentCount]);

            for(int i = 0; i < offsetCount; ++i) {
                PointD2 neighbor = new PointD2(this.mesh.getContours().itemAt(contour));
                this.mesh.getContours().itemAt(contour).getNeighbors()[((Integer)offsets.get_Item(i)).intValue()] = neighbor;
                table.itemAt(((Integer)offsets.get_Item(i)).intValue()).add(neighbor);
            }
        }

        return table;
    }

    /**
     * Assigns each linked segment to the region of each face beside it. It goes in once if both
     * faces share a region, into both regions if they differ, or into the present face's region if
     * the other is null. Segments with no faces are dropped.
     */
    private EdgeTable buildEdgeTable(int componentCount) {
        EdgeTable table = new EdgeTable(componentCount);

        for(int i = 0; i < componentCount; ++i) {
            table.add(new FaceBucket());
        }

        int segmentCount = this.mesh.getSegments().getCount();

        for(int i = 0; i < segmentCount; ++i) {
            if (this.mesh.getSegments().itemAt(i).isLinked()) {
                Segment segment = this.mesh.getSegments().itemAt(i);
                Face first = segment.getTriangles()[0];
                Face second = segment.getTriangles()[1];
                if (first != null && second != null) {
                    if (first.getIndex() == second.getIndex()) {
                        this.addEdge(table, segment, first.getIndex());
                    } else {
                        this.addEdge(table, segment, first.getIndex());
                        this.addEdge(table, segment, second.getIndex());
                    }
                } else if (first != null && second == null) {
                    this.addEdge(table, segment, first.getIndex());
                } else if (first == null && second != null) {
                    this.addEdge(table, segment, second.getIndex());
                }
            }
        }

        return table;
    }

    /**
     * Rebuilds the segment between the endpoints' per-region copies made in buildAdjacency, so
     * those copies must exist for this region. A segment whose copies nearly coincide is left out.
     */
    private void addEdge(EdgeTable table, Segment segment, int component) {
        if (!segment.getEndpoints()[0].getNeighbors()[component].nearlyEquals(segment.getEndpoints()[1].getNeighbors()[component])) {
            table.itemAt(component).add(new Segment(segment.getEndpoints()[0].getNeighbors()[component], segment.getEndpoints()[1].getNeighbors()[component]));
        }

    }

    /**
     * Returns -1 without touching the mesh when there is no start. Otherwise it labels the layers,
     * trims by parity, and returns the number of regions labelled on odd layers.
     */
    private int computeStrips() {
        if (this.mesh.getStart() == null) {
            return -1;
        } else {
            int oddLayers = this.countLayers();
            this.fixParity();
            return oddLayers;
        }
    }

    private int countLayers() {
        FaceBucket linked = new FaceBucket();
        int segmentCount = this.mesh.getSegments().getCount();

        for(int i = 0; i < segmentCount; ++i) {
            if (this.mesh.getSegments().itemAt(i).isLinked()) {
                linked.add(this.mesh.getSegments().itemAt(i));
            }
        }

        // The start face comes from the first child of the start entry, and its region becomes
        // layer 0. Faces not yet reached must hold -1 for labelComponent to spread into them.
        Face startFace = this.mesh.getStart().getChildren().itemAt(0).getFace();
        int oddLayers = 0;
        int layer = 0;
        this.labelComponent(startFace, layer);
        // Bucket i holds linked segments waiting to be crossed from layer i. Segments touching
        // layer 0 start in bucket 0, and all others wait in bucket 1.
        EdgeTable buckets = new EdgeTable();
        buckets.add(new FaceBucket());
        buckets.add(new FaceBucket());
        int linkedCount = linked.getCount();

        for(int i = 0; i < linkedCount; ++i) {
            if (linked.itemAt(i).getTriangles()[0].getIndex() == 0 || linked.itemAt(i).getTriangles()[1].getIndex() == 0) {
                buckets.itemAt(0).add(linked.itemAt(i));
            } else {
                buckets.itemAt(1).add(linked.itemAt(i));
            }
        }

        while(true) {
            // Each pass crosses the current layer's segments into unlabelled faces and labels
            // those regions one layer deeper, stopping at the first layer with no segments. An
            // outer region, loop, inner region, inner loop and core give layers 0, 1 and 2, with
            // one odd region counted.
            while(buckets.itemAt(layer).getCount() > 0) {
                for(int i = 0; i < buckets.itemAt(layer).getCount(); ++i) {
                    Face openFace = this.findOpenNeighbor(buckets, layer, i);
                    if (openFace != null) {
                        this.labelComponent(openFace, layer + 1);
                        if ((layer + 1) % 2 == 1) {
                            ++oddLayers;
                        }
                    }
                }

                // The next bucket is swapped for an empty one and another bucket is appended, so
                // index layer+2 exists. Segments that do not touch the newly labelled layer are
                // deferred to that bucket.
                FaceBucket nextBucket = buckets.itemAt(layer + 1);
                buckets.setBucket(layer + 1, new FaceBucket());
                buckets.add(new FaceBucket());

                for(int i = 0; i < nextBucket.getCount(); ++i) {
                    if (nextBucket.itemAt(i).getTriangles()[0].getIndex() != layer + 1 && nextBucket.itemAt(i).getTriangles()[1].getIndex() != layer + 1) {
                        buckets.itemAt(layer + 2).add(nextBucket.itemAt(i));
                    } else {
                        buckets.itemAt(layer + 1).add(nextBucket.itemAt(i));
                    }
                }

                ++layer;
            }

            return oddLayers;
        }
    }

    /**
     * Returns an unlabelled face beside the segment, preferring the second face when both qualify.
     * It returns null once both sides are labelled, so later segments bordering an already reached
     * region do nothing.
     */
    private Face findOpenNeighbor(EdgeTable buckets, int layer, int position) {
        Face result = null;
        if (buckets.itemAt(layer).itemAt(position).getTriangles()[0].getIndex() == -1) {
            result = buckets.itemAt(layer).itemAt(position).getTriangles()[0];
        }

        if (buckets.itemAt(layer).itemAt(position).getTriangles()[1].getIndex() == -1) {
            result = buckets.itemAt(layer).itemAt(position).getTriangles()[1];
        }

        return result;
    }

    private void fixParity() {
        // Segments are copied into a queue, and the loop runs for the count taken at that point,
        // so each segment present at the start is checked once.
        Queue queue = new Queue<>(this.mesh.getSegments().getCount());

        for(int i = 0; i < this.mesh.getSegments().getCount(); ++i) {
            queue.enqueue(this.mesh.getSegments().itemAt(i));
        }

        for(int remaining = queue.size(); remaining != 0; --remaining) {
            Segment segment = (Segment)queue.dequeue();
            // Unlinked segments whose every present face is on an even layer, including boundary
            // segments with one face, are passed to removeVertex.
            if (!segment.isLinked()) {
                if (segment.getTriangles()[0] != null && segment.getTriangles()[1] != null && segment.getTriangles()[0].getIndex() % 2 == 0 && segment.getTriangles()[1].getIndex() % 2 == 0) {
                    MeshEdgeRemover.removeVertex(this.mesh, segment, false);
                }

                if (segment.getTriangles()[0] == null && segment.getTriangles()[1] != null && segment.getTriangles()[1].getIndex() % 2 == 0 || segment.getTriangles()[1] == null && segment.getTriangles()[0] != null && segment.getTriangles()[0].getIndex() % 2 == 0) {
                    MeshEdgeRemover.removeVertex(this.mesh, segment, false);
                }
            }
        }

        int segmentCount = this.mesh.getSegments().getCount();

        // For each linked segment between two faces, the even-layer side is passed to
        // removeTriangle, taking the first face if both are even. The segment count is read once
        // before the loop.
        for(int i = 0; i < segmentCount; ++i) {
            Segment segment = this.mesh.getSegments().itemAt(i);
            if (segment.isLinked() && segment.getTriangles()[0] != null && segment.getTriangles()[1] != null) {
                if (segment.getTriangles()[0].getIndex() % 2 == 0) {
                    MeshEdgeRemover.removeTriangle(this.mesh, segment.getTriangles()[0], true);
                } else if (segment.getTriangles()[1].getIndex() % 2 == 0) {
                    MeshEdgeRemover.removeTriangle(this.mesh, segment.getTriangles()[1], true);
                }
            }
        }

    }
}
