/*
 * Gathers the points of one flex sequence and turns them into two curves. begin() must run first,
 * because it allocates the arrays and resets the point count. addPoint() then routes each point by
 * its position in the sequence, and end() builds one matrix per curve with PathOps.curveBy. Any
 * point after the seventh is counted but stored nowhere. Slots left unfilled keep their 0.0
 * default.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

class FlexState {
    private boolean active = false;
    private AffineMatrix2[] matrices;
    private FontProgram2 program;
    private int count;
    private double[] ys1;
    private double[] xs1;
    private double[] ys2;
    private double[] xs2;
    private double originX;
    private double originY;

    public FlexState(FontProgram2 program) {
        this.program = program;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final AffineMatrix2[] getMatrices() {
        return this.matrices;
    }

    public final void begin() {
        this.active = true;
        this.count = 0;
        this.matrices = new AffineMatrix2[2];
        this.ys1 = new double[3];
        this.xs1 = new double[3];
        this.ys2 = new double[3];
        this.xs2 = new double[3];
    }

    public final void end() {
        // This relies on begin() having allocated matrices; otherwise the array is null.
        this.matrices[0] = PathOps.curveBy(this.program, this.xs1[0], this.ys1[0], this.xs1[1], this.ys1[1], this.xs1[2], this.ys1[2]);
        this.matrices[1] = PathOps.curveBy(this.program, this.xs2[0], this.ys2[0], this.xs2[1], this.ys2[1], this.xs2[2], this.ys2[2]);
        this.active = false;
    }

    public final void addPoint(double x, double y) {
        double xValue = x;
        double yValue = y;
        // Point 0 is the origin. Points 1 to 3 fill the first curve and points 4 to 6 fill the
        // second.
        switch (this.count) {
            case 0:
                this.originX = xValue;
                this.originY = yValue;
                break;
            case 1:
                // Only this point is made absolute. Example: origin (10,5) plus point (2,3) stores
                // (12,8).
                this.xs1[this.count - 1] = this.originX + xValue;
                this.ys1[this.count - 1] = this.originY + yValue;
                break;
            case 2:
            case 3:
                this.xs1[this.count - 1] = xValue;
                this.ys1[this.count - 1] = yValue;
                break;
            case 4:
            case 5:
            case 6:
                this.xs2[this.count - 4] = xValue;
                this.ys2[this.count - 4] = yValue;
                break;
        }
        int count = this.count;
        this.count = count + 1;
    }
}
