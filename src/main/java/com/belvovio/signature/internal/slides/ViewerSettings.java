package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.rendering.CommonFillFormat;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultXmlElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ExtendedElement2;

/**
 * Holds per-render options and the shape and drawing id counters. Reference-typed settings other
 * than the cache, font and entry collections stay null until set.
 */
class ViewerSettings extends AbstractFormatBase {
    private ModifyPasswordVerifier cache;
    private int pageIndex;
    private ExtendedElement2 renderer;
    private CommonFillFormat fillFormat;
    private DefaultXmlElement lineFormat;
    private CopyableElement extraText;
    private float scaleFactor;
    private boolean centerVertically;
    private boolean antialiased;
    private boolean centerHorizontally;
    private boolean showHidden;
    private boolean showNotes;
    private boolean rotateToFit;
    private boolean autoFit;
    private int maxItems;

    private SlideContext metrics;

    private RenderSettings renderMetrics;

    private EmbeddedFontCollection textFormatting;
    private List<NamedTypeInfo> transform;

    private TableStyleCollection textOptions;
    private long nextShapeId;
    private long nextDrawingId;
    private byte[] byoInternal3;
    private byte[] byoInternal4;
    private VbaProject vbaProject;

    private PresentationContext3 presentationContext;

    /**
     * Defaults: zoom 0.5, fit to window on, notes and auto-fit on, one max item, and the first
     * shape id 256.
     */
    ViewerSettings() {
        cache = new ModifyPasswordVerifier();
        nextShapeId = 256;
        // The drawing counter starts at 2147483648. Ids below that passed to syncDrawingId leave
        // it unchanged.
        nextDrawingId = 2147483648L;
        pageIndex = 0;
        scaleFactor = 0.5f;
        centerVertically = true;
        textFormatting = new EmbeddedFontCollection();
        transform = new List<NamedTypeInfo>();
        maxItems = 1;
        showNotes = true;
        autoFit = true;
    }

    /// <summary>
    /// Get cache object.
    /// </summary>
    public final ModifyPasswordVerifier getCache() {
        return cache;
    }

    /// <summary>
    /// Set current slide index.
    /// </summary>
    public final void setPageIndex(int value) {
        pageIndex = value;
    }

    /// <summary>
    /// Renderer object.
    /// </summary>
    public final ExtendedElement2 getRenderer() {
        return renderer;
    }

    public final void setRenderer(ExtendedElement2 value) {
        renderer = value;
    }

    /// <summary>
    /// Presentation context (containing different containers)
    /// </summary>
    public final PresentationContext3 getPresentationContext() {
        return presentationContext;
    }

    public final void setPresentationContext(PresentationContext3 value) {
        presentationContext = value;
    }

    /// <summary>
    /// Return common fill format
    /// </summary>
    public final CommonFillFormat getFillFormat() {
        return fillFormat;
    }

    public final void setFillFormat(CommonFillFormat value) {
        fillFormat = value;
    }

    /// <summary>
    /// return common line format
    /// </summary>
    public final DefaultXmlElement getLineFormat() {
        return lineFormat;
    }

    public final void setLineFormat(DefaultXmlElement value) {
        lineFormat = value;
    }

    /// <summary>
    /// return common effect format
    /// </summary>
    public final CopyableElement getEffectList() {
        return extraText;
    }

    public final void setEffectList(CopyableElement value) {
        extraText = value;
    }

    /// <summary>
    /// Global chart zoom.
    /// </summary>
    public final float getServerZoom() {
        return scaleFactor;
    }

    public final void setServerZoom(float value) {
        // Both ends are inclusive: 0 and 100 are accepted, while -0.1 or 100.01 throws.
        if ((value < 0) || (value > 100)) {
            throw new ArgumentOutOfRangeException("ServerZoom must be in range [0;100]");
        }
        scaleFactor = value;
    }

    /// <summary>
    /// Indicates if slide should be fit shown in window
    /// </summary>
    public final boolean isFitToWindow() {
        return centerVertically;
    }

    public final void setFitToWindow(boolean value) {
        centerVertically = value;
    }

    /// <summary>
    /// Indicates if anti-aliasing technique should be applied during rendering
    /// </summary>
    public final boolean isAntialiased() {
        return antialiased;
    }

    public final void setAntialiased(boolean value) {
        antialiased = value;
    }

    /// <summary>
    /// Indicates if page thumb version should be rendered
    /// </summary>
    public final boolean isUseThumbnails() {
        return centerHorizontally;
    }

    public final void setUseThumbnails(boolean value) {
        centerHorizontally = value;
    }

    /// <summary>
    /// Indicates if shapes with attribute Hidden should be rendered
    /// </summary>
    public final boolean isShowHidden() {
        return showHidden;
    }

    public final void setShowHidden(boolean value) {
        showHidden = value;
    }

    /// <summary>
    /// Indicates if Notes Slide should be rendered as well (if exists)
    /// </summary>
    public final boolean isShowNotes() {
        return showNotes;
    }

    public final void setShowNotes(boolean value) {
        showNotes = value;
    }

    /// <summary>
    /// Renders slide using right-to-left direction
    /// </summary>
    public final boolean isRightToLeft() {
        return rotateToFit;
    }

    public final void setRightToLeft(boolean value) {
        rotateToFit = value;
    }

    /// <summary>
    /// Auto-fits text if possible and flag is set
    /// </summary>
    public final boolean isAutoFit() {
        return autoFit;
    }

    public final void setAutoFit(boolean value) {
        autoFit = value;
    }

    public final int getMaxItems() {
        return maxItems;
    }

    public final void setMaxItems(int value) {
        maxItems = value;
    }

    public final SlideContext getLayout() {
        return metrics;
    }

    public final void setLayout(SlideContext value) {
        metrics = value;
    }

    public final RenderSettings getMetrics() {
        return renderMetrics;
    }

    public final void setMetrics(RenderSettings value) {
        renderMetrics = value;
    }

    /// <summary>
    /// Returns collection of embedded fonts to be loaded into fonts quota
    /// </summary>
    public final EmbeddedFontCollection getHistory() {
        // Created in the constructor, so it is never null. The same instance is returned each
        // time, and changes made through it stay in these settings.
        return textFormatting;
    }

    public final List<NamedTypeInfo> getEntries() {
        // Created in the constructor and returned as the live list, so entries added by a caller
        // stay in these settings.
        return transform;
    }

    /// <summary>
    /// Returns collection that can be used to configure text options while word layout is being done
    /// </summary>
    public final TableStyleCollection getTextOptions() {
        return textOptions;
    }

    public final void setTextOptions(TableStyleCollection value) {
        textOptions = value;
    }

    public final byte[] getByoInternal3() {
        return byoInternal3;
    }

    public final void setByoInternal3(byte[] value) {
        byoInternal3 = value;
    }

    public final VbaProject getVbaProject() {
        return vbaProject;
    }

    public final void setVbaProject(VbaProject value) {
        vbaProject = value;
    }

    public final byte[] getByoInternal4() {
        return byoInternal4;
    }

    public final void setByoInternal4(byte[] value) {
        byoInternal4 = value;
    }

    public final long nextShapeIdValue() {
        // Returns the current id, then advances. The first call after construction gives 256 and
        // the next gives 257.
        return nextShapeId++;
    }

    public final void syncShapeId(long newId) {
        // Only the low 32 bits of both values are compared, and the counter only moves forward.
        // With the counter at 256, newId 300 sets it to 301, while newId 100 leaves it alone.
        if ((nextShapeId & 4294967295L) <= (newId & 4294967295L)) {
            nextShapeId = ((newId & 4294967295L) + 1) & 4294967295L;
        }
    }

    public final long nextDrawingIdValue() {
        // Returns the current id, then advances, starting from 2147483648.
        return nextDrawingId++;
    }

    public final void syncDrawingId(long newId) {
        // An all-ones id (4294967295) is ignored, so the masked increment below can never wrap the
        // counter to 0.
        if ((newId & 4294967295L) != 4294967295L) {
            if ((nextDrawingId & 4294967295L) <= (newId & 4294967295L)) {
                nextDrawingId = ((newId & 4294967295L) + 1) & 4294967295L;
            }
        }
    }
}
