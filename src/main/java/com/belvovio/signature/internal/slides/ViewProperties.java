package com.belvovio.signature.internal.slides;

/// <summary>
/// This class contains user settings for viewing a presentation.
/// </summary>
public class ViewProperties implements IViewProperties, ParentNode{
    private ParentNode parent;
    private int lastView;
    private byte showComments;
    private final INormalViewProperties normalViewProperties;
    private final CommonSlideViewProperties slideViewProperties;
    private final CommonSlideViewProperties notesViewProperties;

    /// <summary>
    /// Last view the user was in when the slide deck was closed.
    /// </summary>
    @Override
    public final int getLastView()
    {
            return lastView;
    }

    /// <summary>
    /// Last view the user was in when the slide deck was closed.
    /// </summary>
    @Override
    public final void setLastView(final int value)
    {
            // No range check: any int is stored, though ViewType defines only 0 to 8.
            lastView = value;
    }

    /// <summary>
    /// Determines if comments are shown in the user's view of the document.
    /// </summary>
    @Override
    public final byte getShowComments()
    {
        return showComments;
    }

    /// <summary>
    /// Determines if comments are shown in the user's view of the document.
    /// </summary>
    @Override
    public final void setShowComments(final byte value)
    {
        showComments = value;
    }

    /// <summary>
    /// Properties for the normal view.
    /// </summary>
    @Override
    public final INormalViewProperties getNormalViewProperties()
    {
        return normalViewProperties;
    }

    /// <summary>
    /// Common properties for a slide in any slide-based view.
    /// </summary>
    @Override
    public final ICommonSlideViewProperties getSlideViewProperties()
    {
        return slideViewProperties;
    }

    /// <summary>
    /// Common properties for a slide notes view.
    /// </summary>
    @Override
    public final ICommonSlideViewProperties getNotesViewProperties()
    {
        return notesViewProperties;
    }

    /**
     * Created only within the package; the presentation becomes the parent returned by
     * getParent_Immediate.
     */
    ViewProperties(final Presentation presentation)
    {
        parent = presentation;
        // 0 is ViewType.NotDefined.
        lastView = 0;
        showComments = -1;

        normalViewProperties = new NormalViewProperties();

        slideViewProperties = new CommonSlideViewProperties();
        // Same type as the notes view below; only the starting scale differs.
        slideViewProperties.setScale(73);

        notesViewProperties = new CommonSlideViewProperties();
        notesViewProperties.setScale(1);
    }

    @Override
    public final ParentNode getParent_Immediate() {
        return parent;
    }
}
