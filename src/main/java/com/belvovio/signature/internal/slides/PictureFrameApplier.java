/*
 * Moves picture data between a markup container and a picture frame in both directions.
 * applyPicture reads the container's parts into the frame. applyPictureWithContext writes the
 * frame back into the container through converters that extract rather than apply. Both cast the
 * frame to PictureFrame to reach its PictureDecoratorHolder, which carries the extension list and
 * the prefer-relative-resize flag across the two directions.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.AbstractContainer;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NonVisualPictureProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfPropsBase;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeLocks;
import com.belvovio.signature.internal.c.a.s.internal.markup2.StyleRefs;

class PictureFrameApplier {

    /**
     * Applies the specified picture.
     *
     * @param target The picture frame.
     * @param picture The picture.
     * @param registry The conversion context.
     */
    public static void applyPicture(IPictureFrame target, AbstractContainer picture, SlideComponentRegistry registry) {
        // A null picture leaves the frame untouched.
        if (picture == null) {
            return;
        }

        // The cast requires target to be a PictureFrame; any other IPictureFrame implementation
        // throws ClassCastException here.
        PictureDecoratorHolder resources = ((PictureFrame) target).getDecoratorHolder();

        ShapePropertiesConverter.applyProperties(target, picture.getTertiary(), registry.getOptions());
        FillFormatConverter.applyFill((PictureFillFormat) target.getPictureFormat(), picture.getSecondary(), registry.getOptions());

        OdfPropsBase props = picture.getPrimary();
        ShapeFormatWriter.applyNonVisualProperties(target, props.getDrawingProperties(), registry);
        ShapeFormatWriter.applyCustomData(target, props.getApplicationProperties(), registry);

        ShapeStyleConverter.applyStyle(target, picture.getQuaternary());

        NonVisualPictureProperties pictureProperties = props.getPictureProperties();
        // Locks, extension list and resize flag are copied only when the picture carries
        // non-visual picture properties. Otherwise the holder keeps whatever values it had.
        if (pictureProperties != null) {
            PictureFrameLockHelper.setPictureFrameLock(target.getPictureFrameLock(), pictureProperties.getPicLocks());
            resources.setExtensionList(pictureProperties.getExtLst());

            // applyLineWidth reads getPictureProperties again, so it relies on the non-null check
            // just above. It stores isPreferRelativeResize into the decorator holder's value.
            applyLineWidth(target, picture);
        }
    }

    /**
     * Copies the prefer-relative-resize flag of the picture into the picture frame.
     *
     * @param target The picture frame.
     * @param picture The picture.
     */
    private static void applyLineWidth(IPictureFrame target, AbstractContainer picture) {
        ((PictureFrame) target).getDecoratorHolder().setValue(picture.getPrimary().getPictureProperties().isPreferRelativeResize());
    }

    /**
     * Applies specified picture.
     *
     * @param target The picture frame.
     * @param container The picture.
     * @param context The export context.
     */
    public static void applyPictureWithContext(IPictureFrame target, AbstractContainer container, ExportContext context) {
        // Unlike applyPicture, this method does no null check on container. getPictureProperties
        // must be non-null for the writes below.
        PictureDecoratorHolder resources = ((PictureFrame) target).getDecoratorHolder();

        ShapePropertiesConverter.extractProperties(target, container.getTertiary(), context);
        FillFormatConverter.extractFill((PictureFillFormat) target.getPictureFormat(), container.getSecondary(), context);
        // The style references are fetched from the container only when the provider's invoke is
        // called. The delegate id joins the container's identity hash with a fixed string, tying
        // it to this container instance.
        ShapeStyleConverter.extractStyle(target.getShapeStyle(), new ValueProvider() {
            @Override
            public Object invoke() {
                return getStyleRefs();
            }

            @Override
            public String getDelegateId() {
                return System.identityHashCode(container) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.BaseCT_PictureElementData.AddStyle()";
            }

            public StyleRefs getStyleRefs() {
                return container.getQuinary();
            }
        });

        OdfPropsBase props = container.getPrimary();
        ShapeFormatWriter.applyNonVisualDrawingProps(target, props.getDrawingProperties(), context);
        ShapeFormatWriter.applyPlaceholder(target, props.getApplicationProperties(), context);

        NonVisualPictureProperties pictureProperties = props.getPictureProperties();
        // addPicLocks is called only inside invoke, so no locks element is requested unless the
        // provider is invoked. The id is tied to the pictureProperties instance.
        PictureFrameLockHelper.setPictureFrameLock(target.getPictureFrameLock(), new ValueProvider() {
            @Override
            public Object invoke() {
                return getShapeLocks();
            }

            public ShapeLocks getShapeLocks() {
                return pictureProperties.addPicLocks();
            }

            @Override
            public String getDelegateId() {
                return System.identityHashCode(pictureProperties) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.a_CT_NonVisualPicturePropertiesElementData.AddPicLocks()";
            }
        });

        // Writes back the extension list held in the decorator holder, the counterpart of the
        // setExtensionList call in applyPicture.
        pictureProperties.setExtLst(resources.getExtensionList());

        applyPictureLocks(target, container);
    }

    /**
     * Copies the prefer-relative-resize flag of the picture frame into the picture.
     *
     * @param target The picture frame.
     * @param container The picture.
     */
    private static void applyPictureLocks(IPictureFrame target, AbstractContainer container) {
        PictureDecoratorHolder resources = ((PictureFrame) target).getDecoratorHolder();
        // Mirrors applyLineWidth: the holder's value becomes the container's
        // prefer-relative-resize flag.
        container.getPrimary().getPictureProperties().setPreferRelativeResize(resources.getValue());
    }
}
