package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/// <summary>
/// Represents the last view mode of the document.
/// </summary>
public final class ViewType extends Enum
{
    /// <summary>
    /// Last view type is not defined
    /// </summary>
    public static final int NotDefined = 0;

    /// <summary>
    /// Last view type is slide view
    /// </summary>
    public static final int SlideView = 1;

    /// <summary>
    /// Last view type is slide master view
    /// </summary>
    public static final int SlideMasterView = 2;

    /// <summary>
    /// Last view type is notes view
    /// </summary>
    public static final int NotesView = 3;

    /// <summary>
    /// Last view type is handout view
    /// </summary>
    public static final int HandoutView = 4;

    /// <summary>
    /// Last view type is notes master view
    /// </summary>
    public static final int NotesMasterView = 5;

    /// <summary>
    /// Last view type is outline view
    /// </summary>
    public static final int OutlineView = 6;

    /// <summary>
    /// Last view type is slide sorter view
    /// </summary>
    public static final int SlideSorterView = 7;

    /// <summary>
    /// Last view type is slide thumbnail view
    /// </summary>
    public static final int SlideThumbnailView = 8;

    static
    {
        // Registers the name/value pairs with Enum at class load. The fields and this table are
        // kept separately, so each name and value here must match its field.
        Enum.register(new Enum.PlainEnumInfo(ViewType.class, Integer.class)
        {
            {
                addConstant("NotDefined", 0L);
                addConstant("SlideView", 1L);
                addConstant("SlideMasterView", 2L);
                addConstant("NotesView", 3L);
                addConstant("HandoutView", 4L);
                addConstant("NotesMasterView", 5L);
                addConstant("OutlineView", 6L);
                addConstant("SlideSorterView", 7L);
                addConstant("SlideThumbnailView", 8L);
            }
        });
    }

    /**
     * Never instantiated; a view is carried as a plain int, as in ViewProperties.getLastView.
     */
    private ViewType()
    {
        super();
    }
}
