/*
 * Represents a slide master that owns its layout slides, six text styles (title, body, three
 * levels and other), a transition, a theme manager and a lazily created header/footer manager. At
 * construction it wires a layout factory into its styles, so new empty layouts are built against
 * this master. It can find the presentation slides that use it and apply an external theme file to
 * them. On a size change it scales its own shapes first, then its layouts.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.WarningInfoException;
import com.belvovio.signature.internal.io4.FileExtension;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;

import java.util.Iterator;

public class MasterSlide extends BaseSlide implements IMasterSlide {
    private ShapeContainer styles;
    private DefaultBodyStyle theme;
    MasterLayoutSlideCollection layoutSlides;
    private MasterSlideHeaderFooterManager headerFooterManager;
    TextStyle titleStyle;
    TextStyle bodyStyle;
    TextStyle firstLevelStyle;
    TextStyle secondLevelStyle;
    TextStyle thirdLevelStyle;
    TextStyle otherStyle;
    boolean preserve;
    private final MasterThemeManager themeManager;

    MasterSlide(MasterSlideCollection owner) {
        super(owner);


        if (styles == null)

        {
            styles = new ShapeContainer();
        }

        if (theme == null)

        {
            theme = new DefaultBodyStyle();
        }

        // The theme is created just above, so it is never null when its owner is set.
        theme.setOwner(this);

        // The styles object creates empty layouts through this factory, which calls addEmptyLayout
        // on this master with the requested type.
        getStyles().slideFactory = new ShapeContainer.LayoutSlideFactory() {
            @Override
            public String getDelegateId() {
                return "Aspose.Slides.MasterSlide.AddEmptyLayout(Aspose.Slides.SlideLayoutType)";
            }

            @Override
            public ILayoutSlide createLayoutSlide(byte type) {
                return addEmptyLayout(type);
            }
        };
        themeManager = new MasterThemeManager(this);


        // Bound to this master, so layouts added through the collection are created with this
        // master slide.
        this.layoutSlides = new MasterLayoutSlideCollection(this);

        // Each text style is created here with this master as owner, so the style getters never
        // return null.
        this.titleStyle = new TextStyle(this);
        this.bodyStyle = new TextStyle(this);
        this.firstLevelStyle = new TextStyle(this);
        this.secondLevelStyle = new TextStyle(this);
        this.thirdLevelStyle = new TextStyle(this);
        this.otherStyle = new TextStyle(this);

        this.transition = new SlideShowTransition(this);
        setRenderer(new SlideRenderer3(this));
    }

    @Override
    ShapeFormatBase getShapeFormat() {
        if (styles == null) {
            styles = new ShapeContainer();
        }
        return styles;
    }

    @Override
    ChartSeriesState getChartSeriesState() {
        if (theme == null) {
            theme = new DefaultBodyStyle();
        }
        return theme;
    }


    final ShapeContainer getStyles() {
        if (styles == null) {
            styles = new ShapeContainer();
        }
        return styles;
    }

    final DefaultBodyStyle getTheme() {
        if (theme == null) {
            theme = new DefaultBodyStyle();
        }
        return theme;
    }

    final ILayoutSlide addEmptyLayout(byte type) {
        return new LayoutSlide(this, type);
    }

    @Override
    public final IMasterSlideHeaderFooterManager getHeaderFooterManager() {
        return getHeaderFooterManagerImpl();
    }

    @Override
    public final IMasterSlide applyExternalThemeToDependingSlides(String useFilePath) {
        // The path is resolved before loading, and the loaded template is then applied to this
        // master; its result is returned.
        String filePath = FileExtension.resolvePath(useFilePath);
        try {
            return new PresentationContext5(filePath, ((Presentation) getPresentation()).getLoadOptions()).applyMasterTemplate(this);
        } catch (WarningInfoException ex) {
            throw new PptxReadException("External theme reading aborted.", ex);
        } catch (RuntimeException ex2) {
            throw new PptxException("Applying external theme aborted.", ex2);
        }
    }

    @Override
    public final ITextStyle getTitleStyle() {
        return this.titleStyle;
    }

    @Override
    public final ITextStyle getBodyStyle() {
        return bodyStyle;
    }

    final MasterSlideHeaderFooterManager getHeaderFooterManagerImpl() {
        if (this.headerFooterManager == null) {
            this.headerFooterManager = new MasterSlideHeaderFooterManager(this);
        }
        return this.headerFooterManager;
    }

    final ITextStyle getFirstLevelStyle() {
        return this.firstLevelStyle;
    }

    final ITextStyle getSecondLevelStyle() {
        return this.secondLevelStyle;
    }

    final ITextStyle getThirdLevelStyle() {
        return this.thirdLevelStyle;
    }

    @Override
    public final ITextStyle getOtherStyle() {
        return this.otherStyle;
    }

    @Override
    public final IMasterLayoutSlideCollection getLayoutSlides() {
        return this.layoutSlides;
    }

    @Override
    public final boolean getPreserve() {
        return preserve;
    }

    @Override
    public final void setPreserve(boolean value) {
        preserve = value;
    }

    @Override
    public final ISlide[] getDependingSlides() {
        List<ISlide> result = new List<ISlide>();

        int count = getPresentation().getSlides().size();
        for (int idx = 0; idx < count; idx++) {
            // Matches by identity against each slide's master, which may be null, and casts every
            // slide to Slide. For example, with three slides where the first and third use this
            // master, the result holds those two in presentation order.
            if (((Slide) getPresentation().getSlides().get_Item(idx)).getMasterSlideOrNull() == this) {
                result.addItem(getPresentation().getSlides().get_Item(idx));
            }
        }
        // With no match, the static SlideCollection.EMPTY_SLIDES array is returned instead of a
        // new one.
        if (result.size() > 0)
            return (ISlide[]) result.toArray(new ISlide[0]);
        else
            return SlideCollection.EMPTY_SLIDES;
    }


    @Override
    public final boolean hasDependingSlides() {
        // Same scan as getDependingSlides, but it returns at the first match without building a
        // list.
        int count = getPresentation().getSlides().size();
        for (int idx = 0; idx < count; idx++) {
            if (((Slide) getPresentation().getSlides().get_Item(idx)).getMasterSlideOrNull() == this) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final IMasterThemeManager getThemeManager() {
        return themeManager;
    }

    @Override
    public String getName() {
        // The name lives on the theme manager's override theme, not on the slide, so both get and
        // set go through it.
        return this.themeManager.getOverrideTheme().getName();
    }

    @Override
    public void setName(String value) {
        this.themeManager.getOverrideTheme().setName(value);
    }

    @Override
    public boolean getShowMasterShapes() {
        return false;
    }

    @Override
    public void setShowMasterShapes(boolean value) {
        if (value) {
            throw new NotSupportedException("MasterSlide doesn't contain another master slide and doesn't support this setter.");
        }
    }

    final void unregister() {
        // Detaches this master from the presentation component it is registered with.
        presentationComponent.detach(this);
    }

    @Override
    void scaleProportionally(float oldSlideSizeScale, float slideSizeScale, float scale) {
        // Scaling happens only if at least one of the two slide-size scales passes
        // isValidDimension. In that case the shapes scale through the base class, and the title,
        // body and other styles scale by the same factor.
        if (isValidDimension(oldSlideSizeScale) || isValidDimension(slideSizeScale)) {
            super.scaleProportionally(oldSlideSizeScale, slideSizeScale, scale);

            this.titleStyle.scaleLevels(scale);
            this.bodyStyle.scaleLevels(scale);
            this.otherStyle.scaleLevels(scale);
        }
    }

    @Override
    void scaleSlide(float slideSizeScaleWidth, float slideSizeScaleHeight) {
        // The master's own shapes are scaled first, then each layout slide with the same width and
        // height factors; every layout is cast to LayoutSlide.
        super.scaleSlide(slideSizeScaleWidth, slideSizeScaleHeight);

        Iterator iterator = getLayoutSlides().iterator();
        try {
            while (iterator.hasNext()) {
                ((LayoutSlide) iterator.next()).scaleSlide(slideSizeScaleWidth, slideSizeScaleHeight);
            }
        } finally {
            // Disposes the iterator if it supports disposal, even when scaling a layout throws.
            if (TypeHelper.is(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }
}
