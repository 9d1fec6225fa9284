/*
 * A zoom frame that points at a presentation section. It keeps a reference to the section, and a
 * copy of the section's ID holder in frameHolder. The public setter accepts only sections that
 * have a start slide, and it also makes that start slide the zoom target slide. The internal
 * setter stores the section and its ID without that check and without changing the target slide.
 */
package com.belvovio.signature.internal.slides;

public class SectionZoomFrame extends ZoomObject implements ISectionZoomFrame
{
    private com.belvovio.signature.internal.slides.ms.System.ClassType frameHolder;
    /**
     * Returns a copy, so a caller cannot change the stored holder through the returned object.
     */
    final com.belvovio.signature.internal.slides.ms.System.ClassType getFrameHolder() 
    { 
        return this.frameHolder.copy();
    }
    
    final void setFrameHolder(com.belvovio.signature.internal.slides.ms.System.ClassType value)
    {
        // Also copies on the way in, so the stored holder never shares an instance with the
        // caller.
        this.frameHolder = value.copy();
    }

    SectionZoomFrame(ParentNode parent)
    {
        super(parent);

        this.frameHolder = new com.belvovio.signature.internal.slides.ms.System.ClassType();
    }
    
    private ISection targetSection;
    
    public final ISection getTargetSection()
    {
        return this.targetSection;
    }
    
    public final void setTargetSection(ISection value)
    {
        // A section with no start slide is ignored silently, and the previous target, holder and
        // slide stay as they were.
        if (value.getStartedFromSlide() != null)
        {
            this.targetSection = value;
            // Casts to Section to reach the ID holder, so the value must be a Section instance.
            // Because of the copy here and the copy in setFrameHolder, later changes to the
            // section's holder do not reach this frame.
            setFrameHolder(((Section)this.targetSection).getSectionIdHolder().copy());
            setTargetSlide(this.targetSection.getStartedFromSlide());
        }
    }
    
    /**
     * Unlike setTargetSection, this has no start-slide check and leaves the target slide as it is.
     */
    final void setTargetSectionInternal(ISection value)
    {
        this.targetSection = value;
        setFrameHolder(((Section)value).getSectionIdHolder().copy());
    }
}
