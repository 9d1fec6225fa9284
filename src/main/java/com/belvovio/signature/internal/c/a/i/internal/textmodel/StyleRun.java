/*
 * Holds one StyleSheet reference as a DataNode, exposed through a single descriptor named
 * StyleSheet with key "0". TextContent keeps these objects in its StyleRun array, in the same way
 * that ParagraphRun refers to a ParagraphSheet.
 */
package com.belvovio.signature.internal.c.a.i.internal.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class StyleRun extends DataNode {
    public final StyleSheet getStyleSheet() {
        return styleSheet;
    }

    public final void setStyleSheet(StyleSheet value) {
        styleSheet = value;
    }

    private StyleSheet styleSheet;

    public StyleRun() {
        this.descriptors.addItem(new NodeDescriptor(new Delegates.LazyValue<Object>() {
            @Override
            public Object getValue() {
                return StyleRun.this.getStyleSheet();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // The sheet is stored by reference, so runs given the same StyleSheet share it and
                // see its later edits.
                StyleRun.this.setStyleSheet((StyleSheet) value);
            }
        }, TypeHelper.typeOf(StyleSheet.class), "StyleSheet", "0"));

    }
}
