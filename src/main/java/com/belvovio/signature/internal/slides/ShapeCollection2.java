/*
 * Declares an enumerable collection of ChartSettings with bounds, count, level, depth and
 * start/end index queries, lookup by index or by period and cycle phase, trimming from either end
 * into another ShapeCollection2, and a style accessor.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;

interface ShapeCollection2 extends IGenericEnumerable<ChartSettings>
{
    CellGrid getBounds();
    int getCount();
    int getLevel();
    boolean isClosed();
    boolean isFilled();
    int getStartIndex();
    int getEndIndex();

    int getDepth();

    ChartSettings getItem(int index);
    ChartSettings getItemAt(int period, int cyclePhase);

    ShapeCollection2 trimStart(int periods);
    ShapeCollection2 trimEnd(int periods);

    ShapeContext2 getStyle();
}
