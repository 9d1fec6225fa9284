/*
 * Abstract region produced by a PreviewContext factory, whose empty, any and wildcard regions are
 * compared by identity. intersect and unite settle these special cases themselves and pass all
 * other pairs to the factory's combiner.
 */
package com.belvovio.signature.internal.xml.dom;

@SuppressWarnings("unused")
abstract class Region2 {
    public Region2(PreviewContext factory) {
        this.factory = factory;
    }

    public abstract Region2 parse(String s);

    public PreviewContext getFactory()
    {
        return factory;
    }

    public Region2 intersect(Region2 rgn)
    {
        // In intersect, the empty region acts as the neutral element: the other operand is
        // returned.
        if (this == this.getFactory().getEmpty())
            return rgn;
        if (rgn == this.getFactory().getEmpty())
            return this;
        if (this == this.getFactory().getAny() && rgn == this.getFactory().getAny())
            return this;
        if (this == this.getFactory().getWildcard() && rgn == this.getFactory().getWildcard())
            return this;
        // When only the argument is the any region, it is passed to the combiner first.
        if (rgn == this.getFactory().getAny())
            return this.getFactory().getCombiner().intersect(rgn, this);
        return this.getFactory().getCombiner().intersect(this, rgn);
    }

    public Region2 unite(Region2 rgn)
    {
        // In unite, the empty region absorbs the other operand, while the any region is the
        // neutral element.
        if (this == this.getFactory().getEmpty() || rgn == this.getFactory().getEmpty())
            return this.getFactory().getEmpty();
        if (this == this.getFactory().getAny())
            return rgn;
        if (rgn == this.getFactory().getAny())
            return this;
        return this.getFactory().getCombiner().unite(this, rgn);
    }

    public Region2 getEmpty()
    {
        return getFactory().getEmpty();
    }

   public boolean isAny()
    {
        return false;
    }

    private PreviewContext factory;
}
