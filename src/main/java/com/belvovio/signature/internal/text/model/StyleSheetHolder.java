/*
 * Wraps one StyleSheet in a DataNode with a single registered property. TextContent's style
 * RunList stores these holders rather than bare sheets.
 */
package com.belvovio.signature.internal.text.model;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;

public class StyleSheetHolder extends DataNode {
    private StyleSheet styleSheet;

    public final StyleSheet getStyleSheet() {
        return this.styleSheet;
    }
    public final void setStyleSheet(StyleSheet value) {
        this.styleSheet = value;
    }

    /**
     * Unlike ParagraphSheetHolder, this entry passes 0 as its last argument instead of an empty
     * string, and this class is public.
     */
    public StyleSheetHolder() {
        this.items.addItem(new DataProperty(new Functions.Func0<Object>() {
            public Object compute() {
                return StyleSheetHolder.this.getStyleSheet();
            }
        }, new ResultHandler<Object>() {
            public void accept(Object value) {
                 StyleSheetHolder.this.setStyleSheet((StyleSheet)value);
            }
        }, TypeUtils.getRuntimeType(StyleSheet.class), "StyleSheet", "0"));

    }
}
