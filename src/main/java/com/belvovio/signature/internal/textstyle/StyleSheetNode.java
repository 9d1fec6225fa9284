/*
 * Keeps a StyleSheetWrapper created with false and exposes it only through getDict, which builds a
 * fresh dictionary holding just its StyleSheet entry on each call. The constructor stores nothing
 * through setValue. Change events from the style sheet call this object's onChanged.
 */
package com.belvovio.signature.internal.textstyle;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Sentinel;
import com.belvovio.signature.internal.drawing.engine.core.format.handlers.EventHandlerBase;
import com.belvovio.signature.internal.pdf.syntax.PdfObject;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public class StyleSheetNode extends PdfObject {
    /**
     * Initialised at its declaration, so it exists before the constructor body binds the listener.
     */
    private final StyleSheetWrapper styleSheet = new StyleSheetWrapper(false);

    public StyleSheetNode() {
        bindListener();
    }

    public final StyleSheetWrapper getStyleSheet() {
        return styleSheet;
    }

    @Override
    public Dictionary2<String, Object> getDict() {
        Dictionary2<String, Object> dict = new Dictionary2<String, Object>();
        dict.addItem("StyleSheet", styleSheet.getDict());
        return dict;
    }

    private void bindListener() {
        styleSheet.changeEvent.addListener(new EventHandlerBase<StyleSheetNode, Sentinel>(this) {
            @Override
            protected void OnEvent(StyleSheetNode owner, Object sender, Sentinel args) {
                StyleSheetNode.this.onChanged();
            }
        });
    }
}
