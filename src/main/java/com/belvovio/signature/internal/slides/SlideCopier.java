/*
 * Moves slide-level state between slide records and the slide object model in both directions.
 * copySlideToTarget fills a slide from its loader's style-ref container and converts it. Then, for
 * slides of type 4, it recolours text shadows so they contrast with the background.
 * copySlideContent goes the other way: it writes the slide's flags, palette and colour scheme into
 * the node's records and exports the slide while the save context is marked as changed. It then
 * calls resolveLayoutSlide to tag the palette from the linked layout or from a fallback child
 * node. The palette is finished after the geometry call, and the transition is written last.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.exceptions.NullReferenceException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.ppt.records.ColorSchemeAtom;
import com.belvovio.signature.internal.c.a.s.internal.records.FlagRecord;
import com.belvovio.signature.internal.ppt.records.PaletteAtom;
import com.belvovio.signature.internal.ppt.records.SlideStyleRefs;
import com.belvovio.signature.internal.ppt.records.UserEditRecord;
import com.belvovio.signature.internal.ppt.records.ViewInfoAtom;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

class SlideCopier {
    static void copySlideToTarget(SlideLoader slideLoader) {
        // A missing target slide raises NullReferenceException before anything is changed.
        Slide slide = (Slide) slideLoader.getSlide();
        if (slide == null)
            throw new NullReferenceException("Can\'t create target DOM Slide!");
        SlideStyleRefs styleRefs = (SlideStyleRefs) slideLoader.getSlideContainer();
        // The steps run in this order: un-hide, convert, copy the style refs, then the type-4
        // shadow pass.
        slide.setHidden(false);
        SlideTransformer.convertSlide(slideLoader);
        copyStyleRefs(slide.getLayoutOptions(), styleRefs);
        applyTextShadows(slideLoader);
    }

    /**
     * Copies three values; note that the source colour scheme becomes the target's style.
     */
    static void copyStyleRefs(LineEndpoints target, SlideStyleRefs source) {
        target.setVisible(source.isVisible());
        target.setEndPoint(source.getEndPoint());
        target.setStyle(source.getColorScheme());
    }

    private static void applyTextShadows(SlideLoader slideLoader) {
        // Only slides of loader type 4 get the shadow pass; any other type returns without
        // touching any shape.
        if (slideLoader.getSlideType() != 4)
            return;
        Iterator<ShapeWrapper> shapeIterator = slideLoader.getShapes().iterator();
        try {
            while (shapeIterator.hasNext()) {
                ShapeWrapper wrapper = shapeIterator.next();
                // A shape qualifies only when neither blob flag is valid and its shape type is 3.
                // Its text frame must also be a TextFrame with no varying margins and no bullet
                // style.
                if (!wrapper.getBlobValid() && !wrapper.getSecondBlobValid() && wrapper.getShapeType() == 3) {
                    IAutoShape as = (IAutoShape) wrapper.getHandler().getShape();
                    TextFrame textFrame = TypeHelper.tryCast(as.getTextFrame(), TextFrame.class);
                    if (textFrame == null)
                        continue;
                    if (textFrame.hasVaryingMargins() || textFrame.hasBulletStyle())
                        continue;
                    // The shape fill and the slide background fill are read once per shape and
                    // reused for every portion.
                    IFillFormatEffectiveData shapeFill = as.getFillFormat().getEffective();
                    IBackgroundEffectiveData slideFill = slideLoader.getSlide().getBackground().getEffective();
                    Iterator<?> paragraphIterator = as.getTextFrame().getParagraphs().iterator();
                    try {
                        while (paragraphIterator.hasNext()) {
                            IParagraph par = (IParagraph) paragraphIterator.next();
                            Iterator<?> portionIterator = par.getPortions().iterator();
                            try {
                                while (portionIterator.hasNext()) {
                                    IPortion pr = (IPortion) portionIterator.next();
                                    IPortionFormat prf = pr.getPortionFormat();
                                    IPortionFormatEffectiveData portionData = prf.getEffective();
                                    IOuterShadowEffectiveData ef = portionData.getEffectFormat().getOuterShadowEffect();
                                    if (ef == null)
                                        continue;
                                    // The font colour defaults to black and takes the fill's
                                    // colour only when the portion's effective fill type is 1.
                                    ColorValue fontColor = ColorValue.getBlack().copy();
                                    if (portionData.getFillFormat().getFillType() == 1)
                                        ((EffectiveFillFormat) portionData.getFillFormat()).hasFontSchemeChanged().copyTo(fontColor);
                                    // The shadow starts as opaque grey 200,200,200. A portion is
                                    // skipped unless the slide fill type is 1 or 2, or the shape
                                    // fill type is 1.
                                    ColorValue shadowColor = ColorValue.fromArgb(255, 200, 200, 200).copy();
                                    if ((slideFill.getFillFormat().getFillType() != 1) && (slideFill.getFillFormat().getFillType() != 2) && (shapeFill.getFillType() != 1))
                                        continue;
                                    // The background colour comes from the shape's type-1 fill
                                    // first, then from the slide's type-1 fill, and otherwise
                                    // (slide fill type 2) uses the starting grey.
                                    ColorValue backColor = new ColorValue();
                                    if (shapeFill.getFillType() == 1)
                                        ((EffectiveFillFormat) shapeFill).hasFontSchemeChanged().copyTo(backColor);
                                    else if (slideFill.getFillFormat().getFillType() == 1)
                                        ((EffectiveFillFormat) slideFill.getFillFormat()).hasFontSchemeChanged().copyTo(backColor);
                                    else
                                        shadowColor.copyTo(backColor);
                                    float backLightness = backColor.getBrightness();
                                    float fontLightness = fontColor.getBrightness();
                                    // A background lightness strictly between 0 and 0.942 gives a
                                    // black shadow when the font lightness is above 0, and white
                                    // for a font of lightness 0. A background of exactly 0 gives
                                    // white when the font is no lighter than the grey. Anything
                                    // else keeps the grey. For example, a background of 0.5 with
                                    // white text yields black, and black text on black yields
                                    // white.
                                    float shadowLightness = shadowColor.getBrightness();
                                    // pick a shadow colour that contrasts with the background
                                    if ((backLightness > 0) && (backLightness < 0.942F)) {
                                        (fontLightness > 0 ? ColorValue.getBlack() : ColorValue.getWhite()).copyTo(shadowColor);
                                    } else {
                                        if ((backLightness == 0) && (fontLightness <= shadowLightness)) {
                                            ColorValue.getWhite().copyTo(shadowColor);
                                        }
                                    }
                                    // The local shadow is changed only when the effective shadow
                                    // colour differs from the chosen one, so portions that already
                                    // match keep their format.
                                    if (((OuterShadowData) ef).getShadowColorData().getArgb() != shadowColor.getArgb()) {
                                        OuterShadow os = null;
                                        // When there is no local shadow, one is enabled and seeded
                                        // with the effective distance, blur, direction and
                                        // alignment, so only its colour differs from what was
                                        // shown before.
                                        if (prf.getEffectFormat().getOuterShadowEffect() == null) {
                                            prf.getEffectFormat().enableOuterShadowEffect();
                                            os = (OuterShadow) prf.getEffectFormat().getOuterShadowEffect();
                                            os.setDistance(ef.getDistance());
                                            os.setBlurRadius(ef.getBlurRadius());
                                            os.setDirection(ef.getDirection());
                                            os.setRectangleAlign(ef.getRectangleAlign());
                                        } else {
                                            os = (OuterShadow) prf.getEffectFormat().getOuterShadowEffect();
                                        }
                                        ((ColorFormat) os.getShadowColor()).setColorValue(shadowColor.copy());
                                        prf.getEffectFormat().setOuterShadowEffect(os);
                                    }
                                }
                            } finally {
                                // Each iterator is disposed in finally when it implements
                                // IDisposable, including when the loop leaves a portion or shape
                                // through continue.
                                if (TypeHelper.isInstance(portionIterator, IDisposable.class))
                                    ((IDisposable) portionIterator).dispose();
                            }
                        }
                    } finally {
                        if (TypeHelper.isInstance(paragraphIterator, IDisposable.class))
                            ((IDisposable) paragraphIterator).dispose();
                    }
                }
            }
        } finally {
            if (TypeHelper.isInstance(shapeIterator, IDisposable.class))
                ((IDisposable) shapeIterator).dispose();
        }
    }

    public static void copySlideContent(SlideNode slideNode) {
        SlideStyleRefs slideStyles = (SlideStyleRefs) slideNode.getStyleRefs();
        PptxSaveContext saveContext = slideNode.getSaveContext();
        Slide slide = (Slide) slideNode.getSlide();
        FlagRecord flagRecord = slideNode.getFlagRecord();
		// Child 0 supplies the theme for the save context here.
		SlideNode flaggedNode = slideNode.getChild(0);

        flagRecord.setFlags(slide.getSlideAtom().getFlags());

        PaletteAtom palette = slideStyles.getPaletteAtom();

        // The atom id is reset to 0, and noBackground is set only when the background type is -1.
        palette.setAtomId(0);
        palette.setNoBackground(slide.getBackground().getType() == -1);
        palette.setShowMasterShapes(slide.getShowMasterShapes());

        // check layout style
        boolean hasLayoutStyle = ((slide.getLayoutOptions().getStyle() != null) && !slide.getLayoutOptions().isFlagged());

        saveContext.setThemeFrom(flaggedNode.getSlide());

        // A layout style counts only when it is present and not flagged. With one, follow-master
        // comes from the flag; otherwise it is the inverse of the theme override setting.
        if (hasLayoutStyle)
            palette.setFollowMaster(slide.getLayoutOptions().isFlagged());
        else
            palette.setFollowMaster(!slide.getThemeManager().isOverrideThemeEnabled());

        // HasChanges is raised only for the duration of exportSlide and lowered right after it.
        saveContext.setHasChanges(true);

        SlideTransformer.exportSlide(slideNode);
        saveContext.setHasChanges(false);

        // The palette tag and the user-edit or view-info record are resolved after export and
        // before the colour scheme is written.
        resolveLayoutSlide(slideNode);

        // An existing colour scheme is updated in place from the layout style; otherwise the style
        // object itself is set on the container.
        if (hasLayoutStyle) {
            ColorSchemeAtom colorScheme = slideStyles.getColorScheme();

            if (colorScheme != null)
                colorScheme.copyFrom(slide.getLayoutOptions().getStyle());
            else
                slideStyles.setColorScheme(slide.getLayoutOptions().getStyle());
        }
        // resolveLayoutSlide above has already read needsLayoutFix before setLayoutFixed is
        // applied here.
        if (slideNode.needsLayoutFix()) {
            slideNode.setLayoutFixed(true);
        }
        // With a linked layout slide, an empty layout forces palette size 16 and zeroes the first
        // eight entries. Otherwise the size comes from PlaceholderTypes.codeForByte of the layout
        // type.
        if (slide.getLayoutSlide() != null) {
            if (slideNode.isEmptyLayout()) {
                palette.setPaletteSize(16);
                for (int i = 0; i < 8; i++)
                    palette.getPalette()[i] = 0;
            } else {
                palette.setPaletteSize(PlaceholderTypes.codeForByte(slide.getLayoutSlide().getLayoutType()));
            }
        }
        saveContext.setGeometry(palette, false);

        // The zeroing repeats after setGeometry whenever the size is 16, which also covers a size
        // of 16 produced by codeForByte or already set before this method.
        if (palette.getPaletteSize() == 16) {
            for (int i = 0; i < 8; i++)
                palette.getPalette()[i] = 0;
        }

        // The transition is written last, after every palette field is final.
        SlideTransitionConverter.writeTransition(slideNode);
    }

    private static void resolveLayoutSlide(SlideNode node) {
        Slide slide = (Slide) node.getSlide();
        SlideStyleRefs container = (SlideStyleRefs) node.getStyleRefs();
        PaletteAtom paletteAtom = container.getPaletteAtom();
        // A node that needs the fix looks up its layout by reference identity among child 0's
        // layout nodes; if none matches, ArgumentOutOfRangeException is thrown.
        if (node.needsLayoutFix()) {
            SlideNode slideNode = node.getChild(0);
            LayoutSlide slideLayout = (LayoutSlide) slide.getLayoutSlide();
            SlideNode layoutNode = null;
            Iterator<?> layoutIterator = slideNode.getLayoutNodes().iterator();
            try {
                while (layoutIterator.hasNext()) {
                    Object item = layoutIterator.next();
                    SlideNode loaderItem = (SlideNode) item;
                    if (slideLayout == loaderItem.getSlide()) {
                        layoutNode = loaderItem;
                        break;
                    }
                }
            } finally {
                if (TypeHelper.isInstance(layoutIterator, IDisposable.class))
                    ((IDisposable) layoutIterator).dispose();
            }

            if (layoutNode != null) {
                // If child 0 and the layout share the same style-refs object, a UserEditRecord is
                // created and the tag comes from child 0's flags. Distinct refs get a
                // ViewInfoAtom, with the tag taken from the layout's flags.
                if (slideNode.getStyleRefs() == layoutNode.getStyleRefs()) {
                    UserEditRecord userEdit = new UserEditRecord();
                    // The masks widen ids without sign: a record id of -1 becomes 4294967295, and
                    // a slide id of 0x12345 keeps only 0x2345.
                    userEdit.setLastViewedOffset(slideNode.getRecordId() & 0xFFFFFFFFL);
                    userEdit.setLastViewedType(layoutNode.getSlideId() & 0xFFFF);

                    container.setUserEdit(userEdit);
                    paletteAtom.setPaletteTag(slideNode.getFlagRecord().getValue());
                } else {
                    ViewInfoAtom viewInfo = new ViewInfoAtom();
                    viewInfo.setValue(slideNode.getRecordId() & 0xFFFFFFFFL);
                    container.setViewInfo(viewInfo);
                    paletteAtom.setPaletteTag(layoutNode.getFlagRecord().getValue());
                }
            } else throw new ArgumentOutOfRangeException("Mismatch layout for slide!");
        } else {
            // Otherwise the tag comes from child 3, or from child 0 when child 3 is null.
            SlideNode flaggedNode = node.getChild(3);
            if (flaggedNode == null)
                flaggedNode = node.getChild(0);
            paletteAtom.setPaletteTag(flaggedNode.getFlagRecord().getValue());
        }
    }
}
