/*
 * Groups a fill, line, effect and 3-D format under one parent and a FormatBinding, and exposes a
 * combined version number. copyFrom copies each sub-format from another format, passes that
 * format's extra target color format to the binding, then raises its own counter. getVersion adds
 * that counter to the four sub-format versions with 32-bit wraparound, so a change in any part
 * changes the total. The owning presentation component is looked up from the parent on first
 * request and cached.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Stores the extended formatting properties.
 *  
 */
class FormatImpl implements IFormat, IVersioned
{
    /** 
      Returns FillFormat properties.
     
    */
    @Override
    public final IFillFormat getFill()
    {
        return fill;
    }

    private final FillFormat fill;
    /** 
      Returns LineFormat properties.
     
    */
    @Override
    public final ILineFormat getLine()
    {
        return line;
    }

    private final LineFormat line;
    /** 
      Returns EffectFormat properties.
     
    */
    @Override
    public final IEffectFormat getEffect()
    {
        return effect;
    }

    private final EffectFormat effect;
    /** 
      Returns ThreeDFormat properties.
     
    */
    @Override
    public final IThreeDFormat getEffect3D()
    {
        return effect3D;
    }

    private final ThreeDFormat effect3D;
    FormatImpl(IParentElement parent, FillFormat fill, LineFormat line, EffectFormat effect,
            ThreeDFormat effect3D, FormatBinding format)
    {
        this.parent = parent;
        this.binding = format;
        this.fill = fill;
        this.line = line;
        this.effect = effect;
        this.effect3D = effect3D;
    }

    /**
     * fmt must be a Format, because its extra format is read through a cast; the binding target is
     * left unchanged when the source has none. The own version is raised only after all four
     * copies.
     */
    final void copyFrom(IFormat fmt)
    {
        fill.copyFrom(fmt.getFill());
        line.copyFrom(fmt.getLine());
        effect.copyFrom(fmt.getEffect());
        effect3D.copyFrom(fmt.getEffect3D());
        if (((Format)fmt).getExtraFormat().getTarget() != null)
            binding.setTarget(((Format)fmt).getExtraFormat().getTarget()
                    .getColorFormat());
        incrementVersion();
    }

    private final IParentElement parent;
    private final FormatBinding binding;
    /** 
      Returns parent object.
     
    */
    @Override
    public final IParentElement getParent_Immediate()
    {
        return parent;
    }

    /**
     * Lazily filled cache for getParent_IPresentationComponent.
     */
    private IPresentationComponent parentComponent;
    /** 
      Returns upper presentation component.
     
    */
    @Override
    public final IPresentationComponent getParent_IPresentationComponent()
    {
        if (parentComponent == null)
        {
            IPresentationComponent tempVar = parentComponent;
            IPresentationComponent[] tempOut_parentComponent = new IPresentationComponent[]{
                    tempVar};
            // findAncestor fills slot 0 of the array, which acts as an out parameter; when no
            // ancestor is found the field stays null and the search runs again on the next call.
            ComponentFactory.findAncestor(IPresentationComponent.class,
                    parent, tempOut_parentComponent);
            parentComponent = tempOut_parentComponent[0];
        }

        return parentComponent;
    }

    /**
     * Counts changes made through copyFrom; only its low 32 bits count in getVersion.
     */
    private long version;

    /**
     * Each partial sum is masked to 32 bits, so the total wraps: an own version of 4294967295 plus
     * a fill version of 1 gives 0 before the line, effect and 3-D versions are added.
     */
    @Override
    public final long getVersion()
    {
        // versions are summed as unsigned 32-bit values
        return ((((version & 0xFFFFFFFFL) + (fill.getVersion() & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                + (line.getVersion() & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                + (effect.getVersion() & 0xFFFFFFFFL) & 0xFFFFFFFFL)
                + (effect3D.getVersion() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
    }

    private void incrementVersion()
    {
        // Changes made directly to a sub-format show up through that sub-format's own version
        // rather than here.
        version++;
    }

    @Override
    public boolean equals(Object other)
    {
        // Compares the four sub-formats with those of a Format; any other object, including null,
        // falls back to identity through super.equals.
        Format otherFmt = (Format) TypeHelper.tryCast(other, Format.class);
        if (otherFmt == null)
        {
            return super.equals(other);
        }

        return fill.equals(otherFmt.getFill()) && line.equals(otherFmt.getLine())
                && effect.equals(otherFmt.getEffect())
                && effect3D.equals(otherFmt.getEffect3D());
    }

    @Override
	public int hashCode() {
		throw new NotImplementedException();
	}
}
