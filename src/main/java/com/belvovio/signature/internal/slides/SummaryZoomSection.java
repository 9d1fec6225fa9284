/*
 * Holds a summary zoom section's title and description, plus x, y, width and height, on top of
 * SectionZoomFrame. Title and description are public properties; the four geometry values have
 * package-private accessors only. The constructor turns return-to-parent on and sets width and
 * height to 100, while x and y stay 0.
 */
package com.belvovio.signature.internal.slides;

/**
 * Represents summary zoom section.
 */
public class SummaryZoomSection extends SectionZoomFrame implements ISummaryZoomSection {
    //region Fields

    private String title;
    private String description;
    private float x;
    private float y;
    private float width;
    private float height;
    //endregion

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final void setTitle( String value) {
        title = value;
    }

    @Override
    public final String getDescription() {
        return description;
    }

    @Override
    public final void setDescription( String value) {
        description = value;
    }

    final float getSectionX() {
        return x;
    }

    final void setSectionX( float value) {
        x = value;
    }

    final float getSectionY() {
        return y;
    }

    final void setSectionY( float value) {
        y = value;
    }

    final float getSectionWidth() {
        return width;
    }

    final void setSectionWidth( float value) {
        width = value;
    }

    final float getSectionHeight() {
        return height;
    }

    final void setSectionHeight( float value) {
        height = value;
    }

    SummaryZoomSection(v5 parent) {
        super(parent);
        // Sections are built with return-to-parent turned on; callers must switch it off
        // afterwards if they need it off.
        setReturnToParent(true);
        setSectionWidth(100f);
        setSectionHeight(100f);
    }
}
