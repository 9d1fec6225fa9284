/*
 * Joins one text body to its layout: a TextContent model, a TextFrame view and an optional
 * optical-alignment flag. Document2 holds a list of these objects. The constructor registers a
 * descriptor for each of the three properties, so they can be read and written by name through the
 * inherited descriptors list.
 */
package com.belvovio.signature.internal.c.a.i.internal.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class Page2 extends DataNode {
    public final TextContent getModel() {
        return model;
    }

    public final void setModel(TextContent value) {
        model = value;
    }

    private TextContent model;

    public final TextFrame getView() {
        return view;
    }

    public final void setView(TextFrame value) {
        view = value;
    }

    private TextFrame view;

    public final Boolean getOpticalAlignment() {
        return opticalAlignment;
    }

    public final void setOpticalAlignment(Boolean value) {
        opticalAlignment = value;
    }

    /**
     * The flag is a boxed Boolean that stays null until set, so "unset" stays distinct from false;
     * its descriptor passes the value through as Boolean, without the TypeHelper.unboxValue step
     * that primitive properties use.
     */
    private Boolean opticalAlignment = null;

    public Page2() {
        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return Page2.this.getModel();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                Page2.this.setModel((TextContent) value);
            }
        }, TypeHelper.typeOf(TextContent.class), "Model", "0"));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return Page2.this.getView();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                Page2.this.setView((TextFrame) value);
            }
        }, TypeHelper.typeOf(TextFrame.class), "View", "1"));

        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return Page2.this.getOpticalAlignment();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // Null passes this cast, so writing null through the descriptor clears the flag.
                Page2.this.setOpticalAlignment((Boolean) value);
            }
        }, TypeHelper.typeOf(Boolean.class), "OpticalAlignment", ""));

    }
}
