/*
 * Holds settings for SWF export: hidden-slide inclusion and notes/comments layout are kept on this
 * object, while every other option reads and writes a ViewerSettings instance created in the
 * constructor. getSettings hands that same instance to package code, so values set through the
 * public setters are what that code sees. Several options are stored under differently named
 * ViewerSettings fields.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.pages.ViewerSettings;

public class SwfOptions extends SaveOptions implements ISwfOptions {

    private boolean showHiddenSlides;

    @Override
    public final boolean getShowHiddenSlides() {
        return showHiddenSlides;
    }

    @Override
    public final void setShowHiddenSlides(boolean value) {
        showHiddenSlides = value;
    }

    /**
     * Compressed is stored in and read from the ShowToolbar flag of the viewer settings.
     */
    @Override
    public final boolean getCompressed() {
        return settings.getShowToolbar();
    }

    @Override
    public final void setCompressed(boolean value) {
        settings.setShowToolbar(value);
    }

    /**
     * ViewerIncluded is stored in the ShowThumbnails flag.
     */
    @Override
    public final boolean getViewerIncluded() {
        return settings.getShowThumbnails();
    }

    @Override
    public final void setViewerIncluded(boolean value) {
        settings.setShowThumbnails(value);
    }

    /**
     * ShowPageBorder is stored in the ShowPageNumbers flag.
     */
    @Override
    public final boolean getShowPageBorder() {
        return settings.getShowPageNumbers();
    }

    @Override
    public final void setShowPageBorder(boolean value) {
        settings.setShowPageNumbers(value);
    }

    @Override
    public final boolean getShowFullScreen() {
        return settings.getShowFullScreen();
    }

    @Override
    public final void setShowFullScreen(boolean value) {
        settings.setShowFullScreen(value);
    }

    @Override
    public final boolean getShowPageStepper() {
        return settings.getShowPageStepper();
    }

    @Override
    public final void setShowPageStepper(boolean value) {
        settings.setShowPageStepper(value);
    }

    @Override
    public final boolean getShowSearch() {
        return settings.getShowSearch();
    }

    @Override
    public final void setShowSearch(boolean value) {
        settings.setShowSearch(value);
    }

    @Override
    public final boolean getShowTopPane() {
        return settings.getShowTopPane();
    }

    @Override
    public final void setShowTopPane(boolean value) {
        settings.setShowTopPane(value);
    }

    @Override
    public final boolean getShowBottomPane() {
        return settings.getShowBottomPane();
    }

    @Override
    public final void setShowBottomPane(boolean value) {
        settings.setShowBottomPane(value);
    }

    @Override
    public final boolean getShowLeftPane() {
        return settings.getShowLeftPane();
    }

    @Override
    public final void setShowLeftPane(boolean value) {
        settings.setShowLeftPane(value);
    }

    @Override
    public final boolean getStartOpenLeftPane() {
        return settings.getStartOpenLeftPane();
    }

    @Override
    public final void setStartOpenLeftPane(boolean value) {
        settings.setStartOpenLeftPane(value);
    }

    @Override
    public final boolean getEnableContextMenu() {
        return settings.getEnableContextMenu();
    }

    @Override
    public final void setEnableContextMenu(boolean value) {
        settings.setEnableContextMenu(value);
    }

    /**
     * The byte array goes straight to the settings with no null or length check here.
     */
    @Override
    public final byte[] getLogoImageBytes() {
        return settings.getLogoImage();
    }

    @Override
    public final void setLogoImageBytes(byte[] value) {
        settings.setLogoImage(value);
    }

    @Override
    public final String getLogoLink() {
        return settings.getLogoLink();
    }

    @Override
    public final void setLogoLink(String value) {
        settings.setLogoLink(value);
    }

    /**
     * JPEG quality is kept in the OpacityPercent field, so it shares that field's value.
     */
    @Override
    public final int getJpegQuality() {
        return settings.getOpacityPercent();
    }

    @Override
    public final void setJpegQuality(int value) {
        // Accepts 0 to 100 inclusive: 100 is stored, while 101 or -1 throws ArgumentException
        // before the settings change.
        if (value < 0 || value > 100) {
            throw new ArgumentException("value");
        }
        settings.setOpacityPercent(value);
    }

    /**
     * Final and created once per options object, so all delegating accessors act on one shared
     * instance.
     */
    private final ViewerSettings settings;
    /**
     * Created eagerly and never replaced; the getter returns this same object, so callers
     * configure the layout by changing it in place.
     */
    private NotesCommentsLayoutingOptions notesCommentsLayouting = new NotesCommentsLayoutingOptions();

    public SwfOptions() {
        settings = new ViewerSettings();
    }

    @Override
    public final INotesCommentsLayoutingOptions getNotesCommentsLayouting() {
        return notesCommentsLayouting;
    }

    final ViewerSettings getSettings() {
        return settings;
    }
}
