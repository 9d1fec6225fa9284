/*
 * Wraps a single int count as a DataNode property. FrameSet keeps these as the elements of its
 * RenderedData RunList.
 */
package com.belvovio.signature.internal.text.model;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;

public class LineCounter extends DataNode {
    private int lineCount;

    public final int getLineCount() {
        return this.lineCount;
    }
    public final void setLineCount(int value) {
        this.lineCount = value;
    }

    public LineCounter() {
        // The count starts at 0 because the primitive field has no initializer. The registry reads
        // it back as a boxed Integer.
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return LineCounter.this.getLineCount();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 LineCounter.this.setLineCount(TypeUtils.castTo(value, int.class));
            }
        }, TypeUtils.getRuntimeType(int.class), "LineCount", ""));

    }
}
