/*
 * Abstract glyph key whose equality is defined over two concrete kinds, GlyphId and GlyphName. Two
 * ids are equal when their numeric ids match, and two names are equal when their name strings
 * match. Any pair that is not two ids or two names compares unequal. notEquals also accepts a null
 * left side.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Glyph key, compared by glyph id or by glyph name.
 */
public abstract class Token
{
    @Override
    public abstract String toString();

    /**
     * Subclasses must keep hashCode consistent with equals, so that equal ids or equal names hash
     * alike.
     */
    @Override
    public abstract int hashCode();

    public static boolean notEquals(Token left, Object right)
    {
        // With a null left side the result is true only when the right side is not null, so two
        // nulls count as equal.
        if (left != null)
        {
            return !left.equals(right);
        }
        else
        {
            if (right == null)
            {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean equals(Object obj)
    {
        GlyphId g1 = TypeHelper.tryCast(this, GlyphId.class), g2 = TypeHelper.tryCast(obj, GlyphId.class);
        if (g2 != null && g1 != null)
        {
            return g1.getGlyphId() == g2.getGlyphId();
        }

        GlyphName n1 = TypeHelper.tryCast(this, GlyphName.class), n2 = TypeHelper.tryCast(obj, GlyphName.class);
        if (n1 != null && n2 != null)
        {
            return StringHelper.areEqual(n1.getName(), n2.getName());
        }

        return false;
    }
}
