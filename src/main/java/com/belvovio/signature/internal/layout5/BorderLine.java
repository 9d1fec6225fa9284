/*
 * Holds a line width alongside the type, id array and navigator array kept by ItemGroup. The
 * shorter constructors wrap a single id or navigator into a one-element array and delegate to the
 * four-argument constructor, whose stored width getLineWidth returns.
 */
package com.belvovio.signature.internal.layout5;

final class BorderLine extends ItemGroup {
    private double lineWidth;

    BorderLine(int type, int id, ContentNavigator navigator) {
        this(0, new int[]{id}, new ContentNavigator[]{navigator}, 0.0D);
    }

    BorderLine(int type, int[] ids, ContentNavigator[] navigators) {
        this(0, ids, navigators, 0.0D);
    }

    BorderLine(int type, int[] ids, ContentNavigator navigator) {
        this(0, ids, new ContentNavigator[]{navigator}, 0.0D);
    }

    BorderLine(int type, int id, ContentNavigator navigator, double width) {
        this(0, new int[]{id}, new ContentNavigator[]{navigator}, 0.0D);
    }

    BorderLine(int type, int[] ids, ContentNavigator[] navigators, double lineWidth) {
        super(type, ids, navigators);
        this.lineWidth = lineWidth;
    }

    final double getLineWidth() {
        return this.lineWidth;
    }
}
