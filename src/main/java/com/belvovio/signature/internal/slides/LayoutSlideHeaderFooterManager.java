/*
 * Pushes header/footer visibility and text changes from a layout slide down to the slides that use
 * it. Each public setter passes a fixed byte type code to applyVisibility or applyText. Those
 * methods update this manager first, then apply the same change to the header/footer manager of
 * each slide in the layout's getDependingSlides. applyHeaderFooterType instead hands the current
 * header/footer and the layout's master slide to applyToMaster.
 */
package com.belvovio.signature.internal.slides;

public final class LayoutSlideHeaderFooterManager extends BaseSlideHeaderFooterManager implements
        ILayoutSlideHeaderFooterManager
{
    
    private final LayoutSlide layoutSlide;
    
    @Override
    public final void setFooterAndChildFootersVisibility(boolean value) {
        this.applyVisibility((byte)6, value);
    }
    
    @Override
    public final void setSlideNumberAndChildSlideNumbersVisibility(boolean value) {
        this.applyVisibility((byte)5, value);
    }
    
    @Override
    public final void setDateTimeAndChildDateTimesVisibility(boolean value) {
        this.applyVisibility((byte)4, value);
    }
    
    @Override
    public final void setFooterAndChildFootersText(String value) {
        // Footer text is applied with dateAndTime false.
        this.applyText((byte)6, value, false);
    }
    
    @Override
    public final void setDateTimeAndChildDateTimesText(String value) {
        // Only the date/time setter passes true for dateAndTime.
        this.applyText((byte)4, value, true);
    }
    
    @Override
    void applyHeaderFooterType(byte headerFooterType) {
        MasterSlide master = (MasterSlide)layoutSlide.getMasterSlide();
        this.applyToMaster(this.getHeaderFooter(), master, headerFooterType);
    }
    
    /**
     * Applies the visibility to this slide and to all slides depending on it.
     */
    final void applyVisibility(byte type, boolean visibility) {
        this.setVisibility(type, visibility);
        // When no slide uses this layout the array is empty, so only this layout's own setting
        // changes.
        ISlide[] dependingSlideArr = layoutSlide.getDependingSlides();
        // Each depending slide's manager must be a SlideHeaderFooterManager for the cast to
        // succeed.
        for (ISlide dependingSlide : dependingSlideArr) {
            ((SlideHeaderFooterManager)dependingSlide.getHeaderFooterManager()).setVisibility(type, visibility);
        }
    }
    
    /**
     * Applies the text to this slide and to all slides depending on it.
     */
    final void applyText(byte type, String text, boolean dateAndTime) {
        this.setText(type, text, dateAndTime);
        ISlide[] dependingSlideArr = layoutSlide.getDependingSlides();
        for (ISlide dependingSlide : dependingSlideArr) {
            ((SlideHeaderFooterManager)dependingSlide.getHeaderFooterManager()).setText(type, text, dateAndTime);
        }
    }
    
    LayoutSlideHeaderFooterManager(LayoutSlide providerSlide) {
        super(providerSlide);
        this.layoutSlide = providerSlide;
    }
}
