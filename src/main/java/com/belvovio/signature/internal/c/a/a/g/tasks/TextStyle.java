/*
 * A cloneable style value whose duplicate, clone, Clone and CloneTo all go through copyInto, which
 * copies nothing, so each copy is a fresh empty TextStyle. Equality holds between any two
 * TextStyle instances.
 */
package com.belvovio.signature.internal.c.a.a.g.tasks;

import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;
import com.belvovio.signature.internal.font.FontManager;

public class TextStyle extends TypedBase implements Cloneable {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Built during class initialization, so FontManager.getInstance and createStyle run the first
     * time TextStyle is used.
     */
    public static final Font2 DEFAULT_FONT
            = new Font2(FontManager.getInstance()
                    .createStyle("Courier New", 12.0F, DEFAULT_INDEX));

    public void copyInto(TextStyle outParams) {
    }

    public TextStyle duplicate() {
        TextStyle clonedInstance = new TextStyle();
        copyInto(clonedInstance);
        return clonedInstance;
    }

    @Override
    public Object clone() {
        return duplicate();
    }

    private boolean isEqualTo(TextStyle params) {
        return true;
    }

    @Override
    public boolean equals(Object other) {
        
        // Same reference gives true; any other TextStyle goes to isEqualTo, which returns true;
        // null and other types give false.
        return this == other
                ? true
                : other instanceof TextStyle
                ? isEqualTo((TextStyle) other)
                : false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public Object Clone() {
        return duplicate();
    }

    @Override
    public void CloneTo(Object outParams) {
        // The cast means an argument that is not a TextStyle throws ClassCastException.
        copyInto((TextStyle) outParams);
    }
    
    
}
