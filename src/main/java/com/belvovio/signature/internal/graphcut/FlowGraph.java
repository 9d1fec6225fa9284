/*
 * Holds a flow network as parallel fixed-size buffers: per-node ints and flags sized by the node
 * count, and per-edge capacities, targets and links with two slots per declared edge. The
 * constructor allocates every buffer and fills it with starting values. Callers then read and
 * change single entries through the indexed getters and setters, which pass the index straight to
 * the matching buffer. write emits the two counts and then each buffer with its length, and read
 * rebuilds a graph from those counts before refilling the buffers in the same order; disposal
 * releases each buffer before the base class.
 */
package com.belvovio.signature.internal.graphcut;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception;
import com.belvovio.signature.internal.buffer2.ArgbStore;
import com.belvovio.signature.internal.buffer2.BitAccessor;
import com.belvovio.signature.internal.buffer2.IFloatBuffer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BufferHelper;
import com.belvovio.signature.internal.wmf.internal.io.BinaryReader;
import com.belvovio.signature.internal.wmf.internal.io.BinaryWriter;
import com.belvovio.signature.internal.array.StringFormatter;

public class FlowGraph extends DisposableObject {
    /**
     * The read helpers fill {0} with the size the buffer was allocated at and {1} with the count
     * found in the stream.
     */
    private final static String MISMATCH_MESSAGE = "An unexpected number of buffer elements were read. Expected: {0}, but was: {1}";

    /**
     * The constructor stores SOURCE_LABEL in every slot of the three parent buffers; all three
     * markers are negative, outside the range 0 to nodeCount - 1 that node indices take.
     */
    public final static int SOURCE_LABEL = -1;
    public final static int SINK_LABEL = -2;
    public final static int UNKNOWN_LABEL = -3;

    private final int nodeCount;
    private final int edgeCount;
    private final ArgbStore sourceParent;
    private final ArgbStore sinkParent;
    private final ArgbStore parent;
    private final ArgbStore nodeNext;
    private final ArgbStore nodeDistance;
    /**
     * One flag per node; the constructor clears visited and marked but leaves inQueue as
     * BufferHelper allocated it.
     */
    private final BitAccessor visited;
    private final BitAccessor marked;
    private final BitAccessor inQueue;
    /**
     * Every edge buffer, edgeHead included, holds 2 * edgeCount slots, so an edgeCount of 3 gives
     * 6 entries, indices 0 to 5.
     */
    private final IFloatBuffer edgeCapacity;
    private final ArgbStore edgeTarget;
    private final ArgbStore edgeNext;
    private final ArgbStore edgeHead;
    private final IFloatBuffer residualCapacity;

    /**
     * Both counts are kept unchanged for the getters and for write, and the buffers are sized from
     * them, so read can compare each stored length with the size rebuilt from the stored counts.
     */
    public FlowGraph(int nodeCount, int edgeCount) {
        this.nodeCount = nodeCount;
        this.edgeCount = edgeCount;
        sourceParent = BufferHelper.allocateInts(nodeCount);
        sinkParent = BufferHelper.allocateInts(nodeCount);
        parent = BufferHelper.allocateInts(nodeCount);
        nodeNext = BufferHelper.allocateInts(nodeCount);
        nodeDistance = BufferHelper.allocateInts(nodeCount);
        visited = BufferHelper.allocateBits(nodeCount);
        marked = BufferHelper.allocateBits(nodeCount);
        inQueue = BufferHelper.allocateBits(nodeCount);
        edgeCapacity = BufferHelper.allocateFloats(2 * edgeCount);
        edgeTarget = BufferHelper.allocateInts(2 * edgeCount);
        edgeNext = BufferHelper.allocateInts(2 * edgeCount);
        edgeHead = BufferHelper.allocateInts(2 * edgeCount);
        residualCapacity = BufferHelper.allocateFloats(2 * edgeCount);

        // Each node's three parent entries start as SOURCE_LABEL, its next link and distance at 0,
        // and its visited and marked flags false.
        for (int i = 0; i < nodeCount; i++) {
            sourceParent.set(i, SOURCE_LABEL);
            sinkParent.set(i, SOURCE_LABEL);
            parent.set(i, SOURCE_LABEL);
            nodeNext.set(i, 0);
            nodeDistance.set(i, 0);
            visited.set(i, false);
            marked.set(i, false);
        }

        // Edge links start at -1, which no slot index can equal since slots run from 0; both
        // capacity buffers start at 0.
        for (int i = 0; i < 2 * edgeCount; i++) {
            edgeTarget.set(i, -1);
            edgeNext.set(i, -1);
            edgeHead.set(i, -1);
            edgeCapacity.set(i, 0);
            residualCapacity.set(i, 0);
        }
    }

    public final int getNodeCount() {
        return nodeCount;
    }

    public final int getEdgeCount() {
        return edgeCount;
    }

    /**
     * Reads the two counts first, builds a fresh graph of that shape, then overwrites every buffer
     * in the order write emits them; each stored length must equal the allocated size or the
     * helper throws. For example, counts 4 and 3 give edge buffers of 6, so a stored edge length
     * of 5 fails with "Expected: 6, but was: 5".
     */
    public static FlowGraph read(BinaryReader reader) {
        int nc = reader.readInt();
        int ec = reader.readInt();
        FlowGraph graph = new FlowGraph(nc, ec);
        FlowGraph.readIntArray(graph.sourceParent, reader);
        FlowGraph.readIntArray(graph.sinkParent, reader);
        FlowGraph.readIntArray(graph.parent, reader);
        FlowGraph.readIntArray(graph.nodeNext, reader);
        FlowGraph.readIntArray(graph.nodeDistance, reader);
        FlowGraph.readBoolArray(graph.visited, reader);
        FlowGraph.readBoolArray(graph.marked, reader);
        FlowGraph.readBoolArray(graph.inQueue, reader);
        FlowGraph.readFloatArray(graph.edgeCapacity, reader);
        FlowGraph.readIntArray(graph.edgeTarget, reader);
        FlowGraph.readIntArray(graph.edgeNext, reader);
        FlowGraph.readIntArray(graph.edgeHead, reader);
        FlowGraph.readFloatArray(graph.residualCapacity, reader);
        return graph;
    }

    /**
     * The field order here is the stream format; read follows it exactly, so adding or reordering
     * a buffer means changing both methods together.
     */
    public final void write(BinaryWriter writer) {
        writer.writeInt(nodeCount);
        writer.writeInt(edgeCount);
        FlowGraph.writeIntArray(sourceParent, writer);
        FlowGraph.writeIntArray(sinkParent, writer);
        FlowGraph.writeIntArray(parent, writer);
        FlowGraph.writeIntArray(nodeNext, writer);
        FlowGraph.writeIntArray(nodeDistance, writer);
        FlowGraph.writeBoolArray(visited, writer);
        FlowGraph.writeBoolArray(marked, writer);
        FlowGraph.writeBoolArray(inQueue, writer);
        FlowGraph.writeFloatArray(edgeCapacity, writer);
        FlowGraph.writeIntArray(edgeTarget, writer);
        FlowGraph.writeIntArray(edgeNext, writer);
        FlowGraph.writeIntArray(edgeHead, writer);
        FlowGraph.writeFloatArray(residualCapacity, writer);
    }

    /**
     * Accessors pass the index unchanged to the buffer; the edge-prefixed ones index the 2 *
     * edgeCount buffers whatever their parameter is named, and the node ones take indices below
     * nodeCount.
     */
    public final float getEdgeCapacity(int edge) {
        return edgeCapacity.get(edge);
    }

    public final void setEdgeCapacity(int edge, float value) {
        edgeCapacity.set(edge, value);
    }

    public final float getResidualCapacity(int edge) {
        return residualCapacity.get(edge);
    }

    public final void setResidualCapacity(int edge, float value) {
        residualCapacity.set(edge, value);
    }

    public final int getSinkParent(int node) {
        return sinkParent.get(node);
    }

    public final void setSinkParent(int node, int value) {
        sinkParent.set(node, value);
    }

    public final int getEdgeHead(int node) {
        return edgeHead.get(node);
    }

    public final void setEdgeHead(int node, int value) {
        edgeHead.set(node, value);
    }

    public final int getParent(int node) {
        return parent.get(node);
    }

    public final void setParent(int node, int value) {
        parent.set(node, value);
    }

    public final int getEdgeNext(int node) {
        return edgeNext.get(node);
    }

    public final void setEdgeTarget(int node, int value) {
        edgeTarget.set(node, value);
    }

    public final int getSourceParent(int node) {
        return sourceParent.get(node);
    }

    public final void setSourceParent(int node, int value) {
        sourceParent.set(node, value);
    }

    public final int getEdgeTarget(int node) {
        return edgeTarget.get(node);
    }

    public final void setEdgeNext(int node, int value) {
        edgeNext.set(node, value);
    }

    public final void setNodeNext(int node, int value) {
        nodeNext.set(node, value);
    }

    public final int getNodeNext(int node) {
        return nodeNext.get(node);
    }

    public final void setNodeDistance(int node, int value) {
        nodeDistance.set(node, value);
    }

    public final int getNodeDistance(int node) {
        return nodeDistance.get(node);
    }

    public final boolean isVisited(int node) {
        return visited.get(node);
    }

    public final void setVisited(int node, boolean value) {
        visited.set(node, value);
    }

    public final boolean isInQueue(int node) {
        return inQueue.get(node);
    }

    public final void setInQueue(int node, boolean value) {
        inQueue.set(node, value);
    }

    public final boolean isMarked(int node) {
        return marked.get(node);
    }

    public final void setMarked(int node, boolean value) {
        marked.set(node, value);
    }

    /**
     * Frees all thirteen buffers, then lets the base class release its own resources.
     */
    @Override
    protected void releaseManagedResources() {
        BufferHelper.disposeBuffer(sourceParent);
        BufferHelper.disposeBuffer(sinkParent);
        BufferHelper.disposeBuffer(parent);
        BufferHelper.disposeBuffer(nodeNext);
        BufferHelper.disposeBuffer(nodeDistance);
        BufferHelper.disposeBuffer(visited);
        BufferHelper.disposeBuffer(marked);
        BufferHelper.disposeBuffer(inQueue);
        BufferHelper.disposeBuffer(edgeCapacity);
        BufferHelper.disposeBuffer(edgeTarget);
        BufferHelper.disposeBuffer(edgeNext);
        BufferHelper.disposeBuffer(edgeHead);
        BufferHelper.disposeBuffer(residualCapacity);
        super.releaseManagedResources();
    }

    /**
     * The length comes before the values and is checked against the buffer size before any value
     * is read, so a mismatch throws with the buffer untouched and the reader just past the length.
     */
    private static void readIntArray(ArgbStore array, BinaryReader reader) {
        int c = reader.readInt();
        if (c != array.size())
            throw new Exception(StringFormatter.format(MISMATCH_MESSAGE, array.size(), c));
        for (int i = 0; i < c; i++) {
            array.set(i, reader.readInt());
        }
    }

    private static void readFloatArray(IFloatBuffer array, BinaryReader reader) {
        int c = reader.readInt();
        if (c != array.size())
            throw new Exception(StringFormatter.format(MISMATCH_MESSAGE, array.size(), c));
        for (int i = 0; i < c; i++) {
            array.set(i, reader.readFloat());
        }
    }

    private static void readBoolArray(BitAccessor array, BinaryReader reader) {
        int c = reader.readInt();
        if (c != array.size())
            throw new Exception(StringFormatter.format(MISMATCH_MESSAGE, array.size(), c));
        for (int i = 0; i < c; i++) {
            array.set(i, reader.readBoolean());
        }
    }

    /**
     * Writes the length first, the prefix that readIntArray checks, then each value in index
     * order; the float and boolean versions below use the same layout.
     */
    private static void writeIntArray(ArgbStore array, BinaryWriter writer) {
        int size = array.size();
        writer.writeInt(size);
        for (int i = 0; i < size; i++) {
            writer.writeInt(array.get(i));
        }
    }

    private static void writeFloatArray(IFloatBuffer array, BinaryWriter writer) {
        int size = array.size();
        writer.writeInt(size);
        for (int i = 0; i < size; i++) {
            writer.writeFloat(array.get(i));
        }
    }

    private static void writeBoolArray(BitAccessor array, BinaryWriter writer) {
        int size = array.size();
        writer.writeInt(size);
        for (int i = 0; i < size; i++) {
            writer.writeBoolean(array.get(i));
        }
    }
}
