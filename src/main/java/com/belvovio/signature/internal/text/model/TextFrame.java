/*
 * Binds one TextContent, registered as Model, to one FrameSet, registered as View, plus an
 * optional Boolean flag. Each is published through the DataNode property registry. DocumentData
 * keeps its frames in an ItemList2 of this class, so each element there carries its own content
 * and its own FrameSet.
 */
package com.belvovio.signature.internal.text.model;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;

public class TextFrame extends DataNode {
    private TextContent model;
    private FrameSet view;
    /**
     * A boxed Boolean, so the flag has three states: null when never set, true or false. Code that
     * unboxes it must handle null first, or it gets a NullPointerException.
     */
    private Boolean opticalAlignment = null;

    public final TextContent getModel() {
        return this.model;
    }
    public final void setModel(TextContent value) {
        this.model = value;
    }

    public final FrameSet getView() {
        return this.view;
    }
    public final void setView(FrameSet value) {
        this.view = value;
    }

    public final Boolean getOpticalAlignment() {
        return this.opticalAlignment;
    }
    public final void setOpticalAlignment(Boolean value) {
        this.opticalAlignment = value;
    }

    public TextFrame() {
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return TextFrame.this.getModel();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 TextFrame.this.setModel((TextContent)value);
            }
        }, TypeUtils.getRuntimeType(TextContent.class), "Model", "0"));

        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return TextFrame.this.getView();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 TextFrame.this.setView((FrameSet)value);
            }
        }, TypeUtils.getRuntimeType(FrameSet.class), "View", "1"));

        // The last string argument is empty here, while Model and View carry 0 and 1.
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return TextFrame.this.getOpticalAlignment();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 // Casts straight to Boolean instead of going through castTo, as the primitive
                 // properties do. A null stays null, and a value of another class throws
                 // ClassCastException.
                 TextFrame.this.setOpticalAlignment((Boolean)value);
            }
        }, TypeUtils.getRuntimeType(Boolean.class), "OpticalAlignment", ""));

    }
}
