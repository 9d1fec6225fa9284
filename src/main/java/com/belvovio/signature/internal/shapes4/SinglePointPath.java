/*
 * Acts as a path segment made of one stored value. Every point lookup returns that value,
 * navigation and slicing return this segment, and the counts are fixed at one, except for
 * pointCount, which the caller chooses. A pending flag is raised at construction and by
 * markPending, but only when the value is not EmptyValue.INSTANCE. takePending reports that flag
 * once and clears it. The index and offset getters return -1 for the empty value and 0 otherwise.
 */
package com.belvovio.signature.internal.shapes4;

class SinglePointPath extends PathSegmentBase {
    private final CellValue shape;
    private final int pointCount;
    private final boolean closed;
    private boolean modified = false;
    private boolean pending = false;

    public SinglePointPath(CellValue shape) {
        // A null shape gets a point count of 5. Otherwise the shape supplies its own count.
        this(shape, shape == null ? 5 : shape.getPointCount(), false);
    }

    public SinglePointPath(CellValue shape, int pointCount) {
        this.shape = shape;
        this.pointCount = pointCount;
        closed = false;
        // The empty singleton never becomes pending. Any other value, null included, starts
        // pending.
        if (this.shape != EmptyValue.INSTANCE) {
            pending = true;
        }
    }

    public SinglePointPath(CellValue shape, int pointCount, boolean closed) {
        this.shape = shape;
        this.pointCount = pointCount;
        this.closed = closed;
        if (this.shape != EmptyValue.INSTANCE) {
            pending = true;
        }
    }

    @Override
    public PathSegment copy() {
        // Copies keep the shape and the point count only. They start with closed set to false,
        // modified set to false and a newly computed pending flag, and copyWithState ignores its
        // context.
        return new SinglePointPath(shape,pointCount);
    }

    @Override
    public PathSegment copyWithState(EvalContext ctx) {
        return new SinglePointPath(shape,pointCount);
    }

    @Override
    public PathSegment self() {
        return this;
    }

    @Override
    public PathSegment selfRoot() {
        return this;
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    @Override
    public void setModified(boolean val) {
        modified = val;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    @Override
    public int getSegmentCount() {
        return 1;
    }

    @Override
    public int getLineCount() {
        return 1;
    }

    @Override
    public int getCurveCount() {
        return 1;
    }

    @Override
    public boolean isSinglePoint() {
        return true;
    }

    @Override
    public boolean isStraight() {
        return true;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public int getPointCount() {
        return pointCount;
    }

    @Override
    public CellValue pointAt(int x, int y) {
        return shape;
    }

    @Override
    public CellValue pointAt(int offset) {
        return shape;
    }

    @Override
    public void markPending() {
        if (shape != EmptyValue.INSTANCE) {
            pending = true;
        }
    }

    @Override
    public boolean isOrigin(int x, int y) {
        return x == 0 && y == 0;
    }

    @Override
    public boolean isFirst(int offset) {
        return offset == 0;
    }

    @Override
    public boolean takePending() {
        if (pending) {
            pending = false;
            return true;
        }
        return false;
    }

    @Override
    public CellValue getShape() {
        return shape;
    }

    @Override
    public int getStartIndex() {
        return 0;
    }

    @Override
    public int getEndIndex() {
        return 0;
    }

    @Override
    public int getFlags() {
        return 0;
    }

    @Override
    public PathSegment atIndex(int index) {
        return this;
    }

    @Override
    public PathSegment atRange(int start, int limit, int step) {
        return this;
    }

    @Override
    public PathSegment withPointCount(int p1, int p2, int p3, int newCount) {
        // Returns this segment when the count is unchanged. Otherwise it returns a new instance,
        // which also resets closed and modified.
        return (newCount == pointCount) ? this : new SinglePointPath(shape, newCount);
    }

    @Override
    public PathSegment atOffset(int offset) {
        return this;
    }

    @Override
    public PathSegment atSpan(int a, int b, int c) {
        return this;
    }

    @Override
    public PathSegment withPointCountAt(int p1, int p2, int p3, int newCount) {
        return (newCount == pointCount) ? this : new SinglePointPath(shape, newCount);
    }

    @Override
    public boolean isFinal() {
        return true;
    }

    @Override
    public int getStartOffset() {
        return (shape == EmptyValue.INSTANCE) ? -1 : 0;
    }

    @Override
    public int getEndOffset() {
        return (shape == EmptyValue.INSTANCE) ? -1 : 0;
    }

    @Override
    public int getFirstIndex() {
        return (shape == EmptyValue.INSTANCE) ? -1 : 0;
    }

    @Override
    public int getLastIndex() {
        return (shape == EmptyValue.INSTANCE) ? -1 : 0;
    }

    @Override
    public int getMinIndex() {
        return (shape == EmptyValue.INSTANCE) ? -1 : 0;
    }

    @Override
    public int getMaxIndex() {
        return (shape == EmptyValue.INSTANCE) ? -1 : 0;
    }

    @Override
    public CellValue getFirstPoint() {
        return shape;
    }

    @Override
    public CellValue getLastPoint() {
        return shape;
    }

    @Override
    public boolean matches(CellValue pt) {
        return valuesMatch(pt, shape);
    }

    @Override
    public CellValue evaluate(double[] vals, EvalContext ctx, ValueVisitor visitor) {
        return evaluateValue(vals, shape, ctx, visitor);
    }

    @Override
    public ErrorValue evaluateMatrix(double[][] matrix, EvalContext ctx, ValueVisitor visitor) {
        CellValue res = evaluateValue(matrix[0], shape, ctx, visitor);
        return res.isError() ? (ErrorValue) res : null;
    }

    @Override
    public int resolveIndex(EvalContext ctx, boolean exits) {
        // Returns 0 when the shape resolves to an error in the context, and -1 when it does not.
        return shape.resolve(ctx).isError() ? 0 : -1;
    }
}
