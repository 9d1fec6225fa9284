/*
 * Holds the run data reached from EditorStyleHolder through its styleRun property. That data is a
 * defaultRunData StyleSheetHolder, a list of further StyleSheetHolder entries, a FillStyle value
 * and an int. The constructor registers four descriptors in field order. The list uses the
 * NodeDescriptor form that also takes StyleSheetHolder as element type, and the int goes through
 * TypeHelper.unboxTo on write. The setters store the given references without copying, so the list
 * and the FillStyle object are shared with whoever set them.
 */
package com.belvovio.signature.internal.model.styles;

import com.belvovio.signature.internal.external.ported.graphics.internal.functional.Delegates;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.external.ported.graphics.internal.drawing.FillStyle;
import com.belvovio.signature.internal.external.ported.graphics.system.collections.Generic.List;

public class StyleRunHolder extends  DataNode
{
    private StyleSheetHolder defaultRunData;
    private List<StyleSheetHolder> runArray;
    private FillStyle runLengthArray;
    private int joinable;

    public final StyleSheetHolder getDefaultRunData()
    {
        return defaultRunData;
    }

    public final void setDefaultRunData(StyleSheetHolder value)
    {
        defaultRunData = value;
    }

    public final List<StyleSheetHolder> getRunArray()
    {
        return runArray;
    }

    public final void setRunArray(List<StyleSheetHolder> value)
    {
        runArray = value;
    }

    public final FillStyle getRunLengthArray()
    {
        return runLengthArray;
    }

    public final void setRunLengthArray(FillStyle value)
    {
        runLengthArray = value;
    }

    /**
     * Returns the stored int as is; no conversion to boolean takes place, so any value set is read
     * back unchanged.
     */
    public final int isJoinable()
    {
        return joinable;
    }

    public final void setJoinable(int value)
    {
        joinable = value;
    }

    public StyleRunHolder()
    {
        // Registers the property accessors under their serialized keys.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return StyleRunHolder.this.getDefaultRunData();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                StyleRunHolder.this.setDefaultRunData((StyleSheetHolder) o);
            }
        }, TypeHelper.typeOf(StyleSheetHolder.class), "DefaultRunData"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return StyleRunHolder.this.getRunArray();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                // The cast checks only that the object is a List, since the element type is
                // erased. The StyleSheetHolder element type reaches the descriptor separately, as
                // its second type argument.
                StyleRunHolder.this.setRunArray((List<StyleSheetHolder>) o);
            }
        }, TypeHelper.typeOf(List.class), TypeHelper.typeOf(StyleSheetHolder.class), "RunArray"));
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return StyleRunHolder.this.getRunLengthArray();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                // This value is registered under "RunLengthArray" with FillStyle as its declared
                // type, so a value of any other class fails this cast with ClassCastException.
                StyleRunHolder.this.setRunLengthArray((FillStyle) o);
            }
        }, TypeHelper.typeOf(FillStyle.class), "RunLengthArray"));
        // The key here is "IsJoinable", while the accessors are isJoinable and setJoinable; the
        // key string is what names the entry. As with the other int properties, the incoming value
        // goes through TypeHelper.unboxTo before intValue.
        descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>()
        {
            @Override
            public Object getValue()
            {
                return StyleRunHolder.this.isJoinable();
            }
        }, new ActionDelegate2<Object>()
        {
            @Override
            public void invoke(Object o)
            {
                StyleRunHolder.this.setJoinable(TypeHelper.unboxTo(o, int.class).intValue());
            }
        }, TypeHelper.typeOf(int.class), "IsJoinable"));
    }
}
