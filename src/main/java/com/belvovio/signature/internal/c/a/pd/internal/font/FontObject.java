/*
 * Holds a Color3 as a CssValue. fromName() parses a name through ColorHelper with the session,
 * copies it into a new instance and passes that through the shared cache's intern call, while the
 * nested creator converts other values into this type or defers to its fallback.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.attributes.FoElement;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.helpers.ColorHelper;
import com.belvovio.signature.internal.c.a.pd.internal.render.RenderSession;

public class FontObject extends CssValue {
    private static ValueCache cache = new ValueCache();
    protected final Color3 dictionary = new Color3();

    public static FontObject fromName(RenderSession session, String name) {
        FontObject fontObject = new FontObject(ColorHelper.parse(session, name).copy());
        fontObject = (FontObject)cache.intern(fontObject);
        return fontObject;
    }

    private FontObject(Color3 source) {
        source.copyTo(this.dictionary);
    }

    @Override
    public Color3 getColor(RenderSession session) {
        // The session is ignored and the stored Color3 itself is returned, so changing it changes
        // this value.
        return this.dictionary;
    }

    @Override
    public String toString() {
        return ColorHelper.format(this.dictionary.copy());
    }

    public FontObject asFontObject() {
        return this;
    }

    @Override
    public Object getValue() {
        return this;
    }

    @Override
    public int hashCode() {
        return this.dictionary.hashCode();
    }

    public static class FontObjectCreator extends PropertyContext {
        public FontObjectCreator(int id) {
            super(id);
        }

        @Override
        public CssValue convert(CssValue value, AttributeSet2 attributes, FoElement element) {
            if (value instanceof FontObject) {
                return value;
            } else {
                // An explicit element wins; otherwise the element owning the attributes supplies
                // the session, and with neither the color is read with a null session.
                FoElement context = element == null ? attributes.getElement() : element;

                Color3 color = value.getColor(context == null ? null : context.getSession()).copy();
                // A non-empty color becomes a new FontObject directly, without going through the
                // cache used by fromName; an empty one goes to convertFallback.
                if (!color.isEmpty()) {
                    return new FontObject(color.copy());
                } else {
                    return this.convertFallback(value, attributes, element);
                }
            }
        }
    }
}
