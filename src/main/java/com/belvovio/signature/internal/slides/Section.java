/*
 * Represents a named section of a presentation that is owned by a SectionCollection. A section
 * holds a name, an ID holder that is filled when the section is created, and the slide the section
 * starts from. getSlidesListOfSection works out the section's slides on request. It walks the
 * presentation's slide list from this section's start slide, up to the start slide of the next
 * later section that has one, or to the end. The section's owner must be a SectionCollection, and
 * that collection's immediate parent must be the Presentation.
 */
package com.belvovio.signature.internal.slides;

import java.util.UUID;

public class Section extends DomObject<SectionCollection> implements ISection
{
    private String name;
    private com.belvovio.signature.internal.slides.ms.System.ClassType sectionIdHolder = new com.belvovio.signature.internal.slides.ms.System.ClassType();
    private ISlide startedFromSlide;

    Section(String name, SectionCollection sectionCollection, ISlide startedFromSlide)
    {
        super(sectionCollection);
        this.name = name;
        this.startedFromSlide = startedFromSlide;
        // Copies a newly created ClassType into the existing holder instead of replacing it, so
        // each section gets its own ID when it is constructed.
        com.belvovio.signature.internal.slides.ms.System.ClassType.create().copyTo(this.sectionIdHolder);
    }

    /** 
     Gets the name of the section.
     <value>The name of the section.</value>
    */
    public final String getName()
    {
        return this.name;
    }
    public final void setName(String value)
    {
        this.name = value;
    }

    /** 
     Gets the unique ID of the section.
     <value>The section ID.</value>
    */
    public final UUID getSectionId()
    {
        // Converts the stored holder to a UUID on each call; the holder itself stays internal.
        return com.belvovio.signature.internal.slides.ms.System.ClassType.toUuid(getSectionIdHolder());
    }
    com.belvovio.signature.internal.slides.ms.System.ClassType getSectionIdHolder() { return this.sectionIdHolder; }
    /**
     * Copies the given value into the current holder, so the caller's object is not shared with
     * this section.
     */
    final void setSectionIdHolder(com.belvovio.signature.internal.slides.ms.System.ClassType value)
    {
        value.copyTo(this.sectionIdHolder);
    }

    /** 
     Gets the initial slide in the section.
     <value>The initial slide in the section.</value>
    */
    public final ISlide getStartedFromSlide()
    {
        return this.startedFromSlide;
    }
    final void setStartedFromSlide(ISlide value)
    {
        this.startedFromSlide = value;
    }

    /** 
     Get a list of slides in the section.
     <value>The list of slides of section.</value>
    */
    public final ISectionSlideCollection getSlidesListOfSection()
    {
        // Builds a new collection on each call, so the result is a snapshot and later slide or
        // section changes do not update it.
        SectionSlideCollection result = new SectionSlideCollection(this);
        // A section without a start slide has no slides, and the method returns the empty
        // collection before it looks up the owner or the presentation.
        if (getStartedFromSlide() == null)
        {
            return result;
        }

        // Reaches the presentation through the owning collection's immediate parent. Both casts
        // use castOrNull, so this line depends on that parent chain being in place.
        Presentation presentation = com.belvovio.signature.internal.util2.TypeHelper.<Presentation>castOrNull(com.belvovio.signature.internal.util2.TypeHelper.<ParentNode>castOrNull(this.owner, ParentNode.class).getParent_Immediate(), Presentation.class);
        SectionCollection sectionCollection = com.belvovio.signature.internal.util2.TypeHelper.<SectionCollection>castOrNull(this.owner, SectionCollection.class);
        int startSlideIndex = presentation.getSlides().indexOf(getStartedFromSlide());

        // Despite the name, this holds this section's position in the collection; the search for
        // an end point begins at the next position.
        final int listSize = sectionCollection.indexOf(this);

        ISlide finishSlide = null;
        // The last section has no later section to end it, so it skips the search and runs to the
        // end of the slide list.
        if (sectionCollection.indexOf(this) != sectionCollection.size() - 1)
        {
            // Sections with no start slide are passed over, so the first later section that has a
            // start slide sets where this section ends.
            for (int i = listSize + 1; i < sectionCollection.size(); ++i)
            {
                if (sectionCollection.get_Item(i).getStartedFromSlide() != null)
                {
                    finishSlide = sectionCollection.get_Item(i).getStartedFromSlide();
                    break;
                }
            }
        }
        if (finishSlide != null)
        {
            // Adds slides from the start index up to, but not including, the end slide's index.
            // For example, a start at index 2 and a next start slide at index 5 give slides 2, 3
            // and 4. If the end slide's index is not above the start index, nothing is added.
            for (int i = startSlideIndex; i < presentation.getSlides().indexOf(finishSlide);
                 ++i)
            {
                result.addSlide(presentation.getSlides().get_Item(i));
            }
        }
        else
        {
            // With no later start slide, every slide from the start index to the end of the
            // presentation belongs to this section.
            for (int i = startSlideIndex; i < presentation.getSlides().size(); ++i)
            {
                result.addSlide(presentation.getSlides().get_Item(i));
            }
        }
        return result;
    }

}
