/*
 * Tracks a shape count and a maximum shape id for one drawing id, and keeps the cluster data in
 * DrawingRecord2's properties in step with them.
 */
package com.belvovio.signature.internal.shapes4;

class BlockCursor {
    private int shapeCount;
    private int maxShapeId;
    private int drawingId;

    BlockCursor(int drawingId) {
        this.drawingId = drawingId;
        this.shapeCount = 1;
        // The default maximum id is one 1024 block above the drawing's own block, e.g. drawingId 2
        // gives 3072.
        this.maxShapeId = drawingId * 1024 + 1024;
    }

    BlockCursor(int drawingId, int maxShapeId) {
        this.drawingId = drawingId;
        this.shapeCount = 1;
        this.maxShapeId = maxShapeId;
    }

    void reset(ShapeRecordWriter writer, DrawingRecord2 record, int count) {
        this.shapeCount = 1;
        // A result of -1 falls back to the low 16 bits of drawingId; otherwise the found index
        // plus one is used, so index 4 gives 5 * 1024 = 5120.
        int index = writer.findShapeIndex();
        if (index == -1) {
            index = this.drawingId & '\uffff';
        } else {
            ++index;
        }

        this.maxShapeId = index * 1024;
        record.getProperties().resetCluster(this.drawingId & '\uffff', count);
    }

    void copyFrom(BlockCursor other) {
        this.drawingId = other.drawingId;
        this.maxShapeId = other.maxShapeId;
        this.shapeCount = other.shapeCount;
    }

    int getDrawingId() {
        return this.drawingId;
    }

    int getShapeCount() {
        return this.shapeCount;
    }

    void setShapeCount(int shapeCount) {
        this.shapeCount = shapeCount;
    }

    int getMaxShapeId() {
        return this.maxShapeId;
    }

    void setMaxShapeId(int maxShapeId) {
        this.maxShapeId = maxShapeId;
    }

    void addShapes(DrawingRecord2 record, int count) {
        this.shapeCount += count;
        this.maxShapeId += count;
        // Both counters move by count first; any result other than -1 then replaces maxShapeId
        // with the id the properties report.
        int allocated = record.getProperties().allocateShapes(this.drawingId & '\uffff', count);
        if (allocated != -1) {
            this.maxShapeId = allocated;
        }

    }

    int getRecordSize() {
        return 8;
    }
}
