/*
 * Writes a slide background's fill, effects and a few fixed records into shape records.
 * applyBackground sets the handler's Background to type 1 and hands its fill and effect formats,
 * with the handler, to FillWriter and EffectWriter. writeBackground picks a non-blank background
 * from a layout slide, the presentation or the slide owner. It then chooses a fill format, writes
 * it through a BackgroundFillSetter and appends three records to the text box container.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.ShapeFlags2;
import com.belvovio.signature.internal.ppt.records.ShapeFlagsAtomRecord;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.util2.TypeHelper;

class BackgroundHelper {
    /**
     * Returns before touching the Background when the handler has no record container, so the
     * Background's type is then left as it was.
     */
    static void applyBackground(EmptyShapeHandler container) {
        ShapeRecordContainer2 sourceContainer = container.getContainer();
        if (sourceContainer == null)
            return;

        Background background = container.getBackground();
        background.setType((byte)1);
        FillWriter.write((FillFormat)background.getFillFormat(), container);
        EffectWriter.write(background.getEffectFormat(), container);

        // Gradient shape 3 is what readGradient sets for a 0x180 value of 6. With fill type 2 and
        // that shape, the style binding is made visible and bound to the slide's first shape; it
        // stays unbound when the slide has no shapes.
        if (background.getFillFormat().getFillType() == 2
                && background.getFillFormat().getGradientFormat().getGradientShape() == 3) {
            ShapeBinding shape = background.getStyleList();
            shape.setVisible(true);
            if (container.getSlide().getSlide().getShapes().size() > 0)
                shape.setShape(container.getSlide().getSlide().getShapes().get_Item(0));
        }
        if (sourceContainer.getTextStyle() != null)
            TagWriter.write(background.getEffects().getEffectiveData(), sourceContainer.getTextStyle().getStyle());

        if (background.getFillFormat().getFillType() == 1)
            if (background.getFillFormat().getSolidFillColor().getColorType() == 3)
                background.getFillFormat().getSolidFillColor().getSchemeColor();

    }

    /**
     * Null and type -1 both count as blank, so callers move on to the next candidate.
     */
    private static boolean isBlank(Background bg) {
        return bg == null || bg.getType() == -1;
    }

    /**
     * Candidates are tried in this order: a kind-2 node's LayoutSlide background; the
     * presentation's background; then the slide owner's background, but only for a kind-2 node
     * whose base is not a LayoutSlide. Each blank candidate is skipped.
     */
    static void writeBackground(SlideNode slideNode) {
        Background userBackground = null;
        {
            Background slideOwnerBackground = null;
            if (slideNode.getKind() == 2) {
                IBaseSlide ls = TypeHelper.cast(slideNode.getSlideBase(), LayoutSlide.class);
                if (ls != null) {
                    userBackground = TypeHelper.cast(ls.getBackground(), Background.class);
                    if (isBlank(userBackground))
                        userBackground = null;
                } else {
                    slideOwnerBackground = TypeHelper.cast(slideNode.getPresentation().getSlideOwner().getBackground(), Background.class);
                    if (isBlank(slideOwnerBackground))
                        slideOwnerBackground = null;
                }
            }

            if (userBackground == null) {
                userBackground = TypeHelper.cast(slideNode.getPresentation().getBackground(), Background.class);
                if (isBlank(userBackground)) {
                    if (slideOwnerBackground == null) {
                        // With no usable background the node is only marked visible; no fill,
                        // effect or extra records are written.
                        slideNode.setVisible(true);
                        return;
                    }
                    userBackground = slideOwnerBackground;
                }
            }
        }

        AnimatedShapeBase bgShapeOrSlide = new BackgroundFillSetter(userBackground, slideNode.getOwnerShape());
        ShapeRecordContainer2 container = bgShapeOrSlide.getTimeline2();

        container.getLineFormat().setValue(slideNode.setVisible(true));

        PresetContainer spContianer = container.getTextBox();

        FillFormat fillFormat;
        {
            IFillFormatEffectiveData ead = userBackground.getEffective().getFillFormat();

            // The background's own fill format is used when there is no effective data, or when
            // the background is type 1 with a fill type other than -1. Otherwise a new FillFormat
            // is filled from the effective data.
            if (ead == null || (userBackground.getType() == 1 && userBackground.getFillFormat().getFillType() != -1)) {
                fillFormat = (FillFormat)userBackground.getFillFormat();
            } else {
                fillFormat = new FillFormat(userBackground);
                fillFormat.setFrom(ead);
            }

            // Effective fill type 1 on a type-0 background takes the style color's scheme color
            // when it is not -1. Effective fill type 4 on a type-1 background takes the image id
            // from the background's own picture.
            if (ead != null && ead.getFillType() == 1) {
                if (userBackground.getType() == 0
                        && userBackground.getStyleColor().getSchemeColor() != -1) {
                    fillFormat.getSolidFillColor().setSchemeColor(userBackground.getStyleColor().getSchemeColor());
                }
            } else if (ead != null && ead.getFillType() == 4 && userBackground.getType() == 1) {
                ((Picture)fillFormat.getPictureFillFormat().getPicture()).getImageData()
                        .setImageId(((Picture)userBackground.getFillFormat().getPictureFillFormat().getPicture()).getImageData().getImageId());
            }
        }

        FillWriter.write(fillFormat, bgShapeOrSlide);

        // Only type-1 backgrounds whose effect format is not marked as no-effects get effect
        // records.
        if (!userBackground.getEffectFormat().isNoEffects() && userBackground.getType() == 1)
            EffectWriter.write(bgShapeOrSlide);

        //Write some additional records
        {
            ShapeFlags2 escherFlags = new ShapeFlags2();
            spContianer.getRecords().addRecord(escherFlags);
            escherFlags.setFlag3AfterFlag19(false);

            {
                ShapeFlagsAtomRecord eSFlagsAtom = new ShapeFlagsAtomRecord();
                spContianer.getRecords().addRecord(eSFlagsAtom);
                eSFlagsAtom.setFlagA(true);
                eSFlagsAtom.setFlagB(true);
            }

            spContianer.getRecords().addRecord(new ExtendedAtomRecord(772, false, 0x09L));
        }

    }

}
