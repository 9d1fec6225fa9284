/*
 * Holds a field type and a paragraph format holder of its own for a text portion. Both
 * constructors install a ParagraphFormat owned by the field and reset the tab-stop context to a
 * fresh ClassType. The copying constructor also takes the source field's type and paragraph
 * settings.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.ClassType;

public final class Field extends DomObject<Portion> implements IField
{
    private IFieldType fieldType;

    private ParagraphFormatHolder formatContainer = new ParagraphFormatHolder();

    Field(Portion owner, Field field)
    {
        super(owner);

        addFormat(new ParagraphFormat(this));

        // Must come after addFormat, because copyFrom assigns into the paragraph format installed
        // there.
        copyFrom(field);
    }

    Field(Portion owner, FieldType fieldType)
    {
        super(owner);

        this.fieldType = fieldType;

        applyContext(ClassType.create().copy());
        addFormat(new ParagraphFormat(this));
    }

    final ParagraphFormatHolder getFormatContainer() { return formatContainer; }

    /// <summary>
    /// Gets the type of the <see cref="Field"/>.
    /// </summary>
    @Override
    public final IFieldType getType()
    {
        return fieldType;
    }

    @Override
    public final void setType(IFieldType value)
    {
        fieldType = value;
    }

    final ClassType getContext()
    {
        return getFormatContainer().getTabStops();
    }

    final void applyContext(ClassType context)
    {
        getFormatContainer().copyTabStopsTo(context.copy());
    }


    private void copyFrom(Field field)
    {
        // The type object is shared with the source rather than duplicated, so a later
        // setInternalString on it shows in both fields.
        fieldType = field.fieldType;
        getParagraphFormat().assign(field.getParagraphFormat());

        // The tab-stop context is not taken from the source field; the copy always starts from a
        // fresh one.
        applyContext(ClassType.create().copy());
    }

    private ParagraphFormat getParagraphFormat()
    {
        return (ParagraphFormat)getFormatContainer().getParagraphFormat();
    }

    private void addFormat(ParagraphFormat format)
    {
        getFormatContainer().setParagraphFormat(format);
    }

    final Portion getPortion()
    { return owner; }

    /// <summary>
    /// Gets the slide, which contains the component.
    /// </summary>
    @Override
    public final IBaseSlide getSlide()
    { return owner != null ? ((IPortion) owner).getSlide() : null; }


    /// <summary>
    /// Gets the Presentation, which contains the component.
    /// </summary>
    @Override
    public final IPresentation getPresentation()
    { return owner != null ? ((IPortion) owner).getPresentation() : null; }
}
