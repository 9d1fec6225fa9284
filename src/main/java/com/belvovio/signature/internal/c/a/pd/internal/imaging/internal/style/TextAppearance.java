/*
 * Wraps a property dictionary whose only serialized entry is a style sheet. Each constructor
 * builds a StyleSheetHolder, either from the "StyleSheet" sub-dictionary or from scratch, and then
 * subscribes to it so that the holder's changes are re-raised through this container's onChange.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.style;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.enginedata.PropertyContainer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ChangeArgs;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.ChangeHandler;
import com.belvovio.signature.internal.c.a.pd.internal.collections.Dictionary2;

public class TextAppearance extends PropertyContainer {
    private final StyleSheetHolder styleSheet;

    public TextAppearance(Dictionary2<String, Object> dic) {
        super(dic);
        this.styleSheet = new StyleSheetHolder(this.getValue(Dictionary2.class, "StyleSheet"));
        // The listener is registered only after styleSheet has been assigned, because registration
        // adds to that holder's listener list.
        registerStyleSheetListener();
    }

    public TextAppearance() {
        this.styleSheet = new StyleSheetHolder(false);
        registerStyleSheetListener();
    }

    public final StyleSheetHolder getStyleSheet() {
        return this.styleSheet;
    }

    @Override
    public Dictionary2<String, Object> toDictionary() {
        // A new dictionary is built here instead of returning the stored one, so keys other than
        // "StyleSheet" in the original dictionary are not written out.
        Dictionary2<String, Object> dic = new Dictionary2<String, Object>();
        dic.addItem("StyleSheet", this.styleSheet.toDictionary());
        return dic;
    }

    private void registerStyleSheetListener()
    {
        this.styleSheet.listeners.add(new ChangeHandler<TextAppearance, ChangeArgs>(this)
        {
            @Override
            protected void handle(TextAppearance owner, Object sender, ChangeArgs eventArgs) {
                TextAppearance.this.onChange(sender, eventArgs);
            }
        });
    }
}
