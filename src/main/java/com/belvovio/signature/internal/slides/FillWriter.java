/*
 * Translates shape fills between record-based property containers and an IFillFormat model, in
 * both directions. readFill looks up fill properties on the shape's container, falling back to the
 * parent item's container. It chooses a fill type from those properties and hands colour, picture,
 * pattern and gradient details to the matching helper. It then merges the shape's and the parent's
 * property-447 bits into the rotate-with-shape setting. writeFill goes the other way: it puts a
 * flags record and per-type property records into the target's main-sequence record collection.
 * writeRotateWithShape stores the rotate-with-shape choice as flag 5 of a tag record on the effect
 * track.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.diagnostics.ExceptionHelper;
import com.belvovio.signature.internal.c.a.s.internal.drawing.Bitmap;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.ParagraphFlagsRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.PropertyLookup;
import com.belvovio.signature.internal.ppt.records.RecordCollection;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.ppt.records.TagsRecord;
import com.belvovio.signature.internal.util2.TypeHelper;

class FillWriter
{
    /**
     * Fills fillFormat from the shape and parent containers held by componentHolder. The shape
     * data must be non-null, because its presentation tag and line format are read without any
     * null check.
     */
    static void readFill(IFillFormat fillFormat, SlideComponentHolder componentHolder)
    {

        ShapeRecordContainer2 shapeContainer = componentHolder.getShapeData();

        // Property 447 is taken straight from the shape's properties. It is tested for null below,
        // together with the tag-list variant.
        ExtendedAtomRecord rotateWithShapeRecord =
                TypeHelper.castTo((PropertyLookup.getProperty(shapeContainer, 447)), ExtendedAtomRecord.class);

        TagsRecord presentation = shapeContainer.getPresentation();
        ExtendedAtomRecord paragraphFlagsRecord = null;

        // The same property may instead sit in the shape's tag list. The two null checks let
        // shapes with no tag data skip this lookup.
        if (presentation != null && presentation.getTagList() != null)
            paragraphFlagsRecord = TypeHelper.castTo((presentation.getTagList().getRecord(447)), ParagraphFlagsRecord.class);


        ShapeRecordContainer2 parentContainer = null;
        // Only shapes with a parent item get a parent container. All the fallback lookups below
        // accept a null parent.
        if (componentHolder.getParentItem() != null)
            parentContainer = (ShapeRecordContainer2)componentHolder.getParentItem().getFrame();


        // When ColorSerializer.hasColorContent reports no colour content, the fill is inferred
        // from the line format, the text box and property 385. Otherwise property 384 chooses the
        // fill type explicitly.
        if (!ColorSerializer.hasColorContent(rotateWithShapeRecord != null ? rotateWithShapeRecord : paragraphFlagsRecord, shapeContainer, parentContainer))
        {
            ExtendedAtomRecord fillRecord = TypeHelper.castTo((PropertyLookup.getProperty(shapeContainer, 385)), ExtendedAtomRecord.class);

            // A present 447 record, a missing shape-level 385 colour, or line-format type 75 leads
            // to either a default solid fill or no fill. Only a shape-level 385 colour with none
            // of those conditions is read as a real solid colour.
            if (rotateWithShapeRecord != null || fillRecord == null || shapeContainer.getLineFormat().getType() == 75)
            {
                // The && chain binds tighter than ||. So the default colour applies either to an
                // invisible type-202 line format with no shape-level 447 record, or to any shape
                // without a text box.
                if (rotateWithShapeRecord == null && !shapeContainer.getLineFormat().isVisible() && shapeContainer.getLineFormat().getType() == 202
                        || (shapeContainer.getTextBox() == null))
                {
                    fillFormat.setFillType((byte)1);
                    ((ColorFormat)fillFormat.getSolidFillColor()).setColorValue(ColorValue.defaultColor().toColorValue());
                }
                else
                    fillFormat.setFillType((byte)0);
            }
            else
            {
                // Every solid-colour read in this method uses the same 385/386 property pair and
                // the same 16777215L value.
                fillFormat.setFillType((byte)1);
                ColorSerializer.readColor((ColorFormat)fillFormat.getSolidFillColor(), shapeContainer, parentContainer, 385,
                        386, 16777215L);
            }
        }
        else
        {
            // Property 384 is looked up on the shape, then on the parent. When neither has it,
            // line-format type 75 yields 4294967295 and any other type yields 0. The (int) cast in
            // the switch turns 4294967295 into -1, so that default lands in the first case.
            long fillType = PropertyLookup.getLongPropertyWithFallback(shapeContainer,
                    parentContainer, 384, ((shapeContainer.getLineFormat().getType() == 75) ? (4294967295L) : 0));

            switch ((int)fillType)
            {
                // A -1 value keeps a solid fill only if property 385 or 386 exists on the shape or
                // the parent. If both still hold the 4294967295 fallback, the fill type becomes 0.
                case -1:
                    {
                        long primaryColor = PropertyLookup.getLongPropertyWithFallback(shapeContainer,
                                parentContainer, 385, 4294967295L);

                        long secondaryColor = PropertyLookup.getLongPropertyWithFallback(shapeContainer,
                                parentContainer, 386, 4294967295L);

                        if (primaryColor != 4294967295L || secondaryColor != 4294967295L)
                        {
                            fillFormat.setFillType((byte)1);
                            ColorSerializer.readColor(fillFormat.getSolidFillColor(), shapeContainer, parentContainer,
                                    385, 386, 16777215L);
                        }
                        else
                            fillFormat.setFillType((byte)0);
                    }
                    break;
                case 0:
                    {
                        fillFormat.setFillType((byte)1);
                        ColorSerializer.readColor((ColorFormat)fillFormat.getSolidFillColor(), shapeContainer, parentContainer, 385, 386, 16777215L);
                    }
                    break;
                // Values 2 and 3 both become fill type 4. The raw value is passed on, so
                // applyFillMode can tell the two apart.
                case 2:
                case 3:
                    fillFormat.setFillType((byte)4);
                    PictureFillWriter.applyFillMode((PictureFillFormat)fillFormat.getPictureFillFormat(), fillType, componentHolder);
                    break;
                // Pattern fill. If the pattern style reads back as 0, the shape may instead
                // reference a picture through property 390.
                case 1:
                    {
                        fillFormat.setFillType((byte)3);

                        PatternFormatter.readPattern((PatternFormat)fillFormat.getPatternFormat(), false, componentHolder);

                        if (fillFormat.getPatternFormat().getPatternStyle() == 0)
                        {
                            long imageIndex = PropertyLookup.getLongPropertyWithFallback(shapeContainer,
                                    parentContainer, 390, 0);

                            // The masked index must lie between 1 and the picture count, so 0
                            // means no picture. For example, with 3 pictures, indexes 1 to 3 pass
                            // and 4 fails.
                            if ((imageIndex & 0xffffffffL) > 0 && (imageIndex & 0xffffffffL) <
                                    componentHolder.getPresentation3().getDocument().getPictures().size() + 1)
                            {
                                fillFormat.setFillType((byte)4);
                                // The fill is switched to a picture fill, using the same mode
                                // value 2 that case 2 would pass.
                                PictureFillWriter.applyFillMode((PictureFillFormat)fillFormat.getPictureFillFormat(), 2, componentHolder);
                                IPPImage image = fillFormat.getPictureFillFormat().getPicture().getImage();
                                // Recolouring is attempted only for a non-WMF image when the shape
                                // itself, not the parent, carries property 385 or 387.
                                if (image != null && (PropertyLookup.getProperty(shapeContainer, 385) != null
                                        || PropertyLookup.getProperty(shapeContainer, 387) != null) &&
                                        !"image/x-wmf".equals(image.getContentType()))
                                {
                                    // The loaded bitmap is disposed in the finally block below,
                                    // whether or not it is 8x8 and whether or not recolouring
                                    // succeeds.
                                    Bitmap bmpOld = (Bitmap)((PPImage)fillFormat.getPictureFillFormat().getPicture().getImage()).loadImage();
                                    try
                                    {
                                        // an 8x8 image is redrawn with the pattern's back and fore colors
                                        if (bmpOld.getWidth() == 8 && bmpOld.getHeight() == 8)
                                        {
                                            Bitmap bitmap = null;
                                            try
                                            {
                                                // A new bitmap is drawn rather than editing bmpOld.
                                                // It is disposed after being added to the image
                                                // collection, or in the catch block if something
                                                // fails.
                                                bitmap = new Bitmap(8, 8, 2498570);
                                                ColorValue back = ((ColorFormat)fillFormat.getPatternFormat().getBackColor()).getColorValue().toColorValue();
                                                ColorValue fore = ((ColorFormat)fillFormat.getPatternFormat().getForeColor()).getColorValue().toColorValue();

                                                for (int x = 0; x < 8; x++)
                                                    for (int y = 0; y < 8; y++)
                                                    {
                                                        // A pixel exactly equal to ColorValue.zero() takes
                                                        // the back colour, and every other pixel takes the
                                                        // fore colour, giving a two-colour image.
                                                        if (bmpOld.getPixel(x, y).getArgb() == ColorValue.zero().getArgb())
                                                            bitmap.setPixel(x, y, back.toColorValue());
                                                        else
                                                            bitmap.setPixel(x, y, fore.toColorValue());
                                                    }

                                                // The recoloured bitmap is added to the document's
                                                // image collection, and the result replaces the
                                                // fill's picture.
                                                IPPImage newImage = ((ImageCollection)componentHolder.getPresentation3().getDocument().getContainer().getImages()).addImage(bitmap);
                                                fillFormat.getPictureFillFormat().getPicture().setImage(newImage);
                                                bitmap.dispose();
                                            }
                                            catch (RuntimeException x_)
                                            {
                                                // Runtime failures during recolouring are swallowed
                                                // so reading can continue; the temporary bitmap is
                                                // still released.
                                                ExceptionHelper.ignore(x_);
                                                if (bitmap != null)
                                                    bitmap.dispose();
                                            }
                                        }
                                    }
                                    finally
                                    {
                                        if (bmpOld != null)
                                            bmpOld.dispose();
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Values 4 to 7 all map to gradient fill type 2. The gradient details come from
                // GradientFormatConverter.
                case 4:
                case 5:
                case 6:
                case 7:
                    fillFormat.setFillType((byte)2);
                    GradientFormatConverter.readGradient((GradientFormat)fillFormat.getGradientFormat(), componentHolder);
                    break;
                // Value 9 sets no fill type. It only marks an owning AutoShape as using the
                // background fill, which is the value writeFill stores for such shapes.
                case 9:
                    {
                        AutoShape autoShape = TypeHelper.castTo(((FillFormat)fillFormat).getParent_IPresentationComponent(), AutoShape.class);

                        if (autoShape != null)
                            autoShape.setUseBackgroundFill(true);
                    }
                    break;
                // Any unrecognised value, including 8, becomes fill type -1.
                default:
                    fillFormat.setFillType((byte)-1);
                    break;
            }
        }

        //read the rotate with shape
        if (paragraphFlagsRecord != null)
            rotateWithShapeRecord = paragraphFlagsRecord;

        // At this point a tag-list record, when present, has replaced the shape's property-447
        // record. The parent is searched the same way: its tag list first, then its property 447.
        ExtendedAtomRecord parentRotateWithShapeRecord = null;
        if (parentContainer != null)
        {
            TagsRecord drawingContainerTag = parentContainer.getPresentation();
            if (drawingContainerTag != null && drawingContainerTag.getTagList() != null)
                parentRotateWithShapeRecord = TypeHelper.castTo(drawingContainerTag.getTagList().getRecord(447), ExtendedAtomRecord.class);

            if (parentRotateWithShapeRecord == null)
                parentRotateWithShapeRecord = PropertyLookup.getIntegerProperty(parentContainer, 447);
        }

        // the upper 16 bits of the shape's value mark which of its lower bits override the parent's
        long shapeOptions;
        if (rotateWithShapeRecord != null)
        {
            if (parentRotateWithShapeRecord != null)
            {
                // For example, a shape value of 0x00200020 gives a mask of 0x20. Bit 0x20 then
                // comes from the shape and every other low bit from the parent.
                long overrideMask = (rotateWithShapeRecord.getValue() & 0xffffffffL) >> 16;
                shapeOptions = (parentRotateWithShapeRecord.getValue() & ~overrideMask | rotateWithShapeRecord.getValue() & overrideMask) & 0xffffL;
            }
            else
                shapeOptions = rotateWithShapeRecord.getValue() & 0xffffL;
        }
        else
            shapeOptions = parentRotateWithShapeRecord != null ? (parentRotateWithShapeRecord.getValue() & 0xffffL) : 4294967295L;

        // The 4294967295 value can only come from the no-record case, because the other paths mask
        // to 16 bits. That case sets rotate-with-shape to -1; otherwise bit 0x20 chooses 1 or 0.
        if (shapeOptions == 4294967295L)
            fillFormat.setRotateWithShape((byte)-1);
        else
            fillFormat.setRotateWithShape(((shapeOptions & 0x20L) != 0 ? (byte)1 : (byte)0));
    }

    /**
     * Writes fillFormat into the records of res's main sequence; a null fillFormat writes nothing.
     * fillFormat must be a FillFormat, because its parent component is read through that class.
     */
    static void writeFill(IFillFormat fillFormat, AnimatedShapeBase res)
    {
        if (fillFormat == null)
            return;

        IPresentationComponent owner = ((FillFormat)fillFormat).getParent_IPresentationComponent();

        PresetContainer sorContainer = res.getMainSequence2();
        RecordCollection container = sorContainer.getRecords();

        ParagraphFlagsRecord rec0x2f13;
        // The flags record is placed first. Later steps change flags on this same instance, so no
        // second flags record is added.
        container.putRecord(rec0x2f13 = new ParagraphFlagsRecord());

        // A target that is a BackgroundFillSetter gets flag 1 and two fixed extra records. For
        // gradient and picture fills it also skips the rotate-with-shape write.
        boolean backFill = TypeHelper.castTo(res, BackgroundFillSetter.class) != null;
        if (backFill)
        {
            rec0x2f13.enableFlag1(true);
            container.addRecord(new ExtendedAtomRecord(403, false, 9150350L));
            container.addRecord(new ExtendedAtomRecord(404, false, 6864350L));
        }

        // An AutoShape that uses the background fill is written only as property 384 with value 9,
        // which readFill maps back. No other fill data is written for it.
        if (TypeHelper.isInstanceOf(owner, AutoShape.class) && ((AutoShape)owner).getUseBackgroundFill())
        {
            container.putRecord(new ExtendedAtomRecord(384, 9L));
            rec0x2f13.enableFlag4(true);
        }
        else
        {
            PptxSaveContext context = res.getEffectFormat().getContext();
            TagsRecord shapeOptions = res.getEffectTrack();

            switch (fillFormat.getFillType())
            {
                // Fill types -1 and 0 clear flag 4. A Cell owner sets flag 0 and clears flag 2;
                // any other owner does the reverse.
                case -1:
                case 0:
                    if (TypeHelper.isInstanceOf(owner, Cell.class))
                    {
                        rec0x2f13.enableFlag0(true);
                        rec0x2f13.enableFlag2(false);
                    }
                    else
                    {
                        rec0x2f13.enableFlag0(false);
                        rec0x2f13.enableFlag2(true);
                    }
                    rec0x2f13.enableFlag4(false);
                    break;
                case 1:
                    rec0x2f13.enableFlag4(true);
                    if (TypeHelper.isInstanceOf(owner, Cell.class))
                        rec0x2f13.enableFlag2(false);
                    else
                        rec0x2f13.enableFlag2(true);

                    // A detached colour is written when the solid colour has more than one
                    // transform, or a single transform whose operation type is not 5. For example,
                    // two transforms write the resolved colour value, while none, or one of type
                    // 5, passes the original colour format.
                    IColorFormat sourceColor = new ColorFormat(null);

                    if (fillFormat.getSolidFillColor().getColorTransform().size() > 1 || (fillFormat.getSolidFillColor().getColorTransform().size() == 1 && fillFormat.getSolidFillColor().getColorTransform().get_Item(0).getOperationType() != 5))
                        ((ColorFormat)sourceColor).setColorValue(((ColorFormat)fillFormat.getSolidFillColor()).getColorValue().toColorValue());
                    else
                        sourceColor = fillFormat.getSolidFillColor();

                    ColorSerializer.writeColor(sourceColor, container, 385, 386, context);
                    break;
                case 2:
                    rec0x2f13.enableFlag4(true);

                    // Any 447 record left by the gradient writer is removed and replaced with the
                    // fixed 0x100010 value.
                    GradientFormatConverter.writeGradient((GradientFormat)fillFormat.getGradientFormat(), sorContainer, context);
                    container.removeRecord(447);
                    container.addRecord(new ExtendedAtomRecord(447, 0x100010L));

                    // The rotate-with-shape flag goes to the effect track's tag list, not to the
                    // main-sequence collection.
                    if (!backFill)
                        writeRotateWithShape(fillFormat.getRotateWithShape(), shapeOptions);
                    break;
                case 3:
                    rec0x2f13.enableFlag4(true);
                    PatternFormatter.writePattern((PatternFormat)fillFormat.getPatternFormat(), sorContainer, false, context);
                    break;
                case 4:
                    rec0x2f13.enableFlag4(true);
                    PictureFillWriter.writeFillFormat((PictureFillFormat)fillFormat.getPictureFillFormat(), sorContainer, context);
                    if (!backFill)
                        writeRotateWithShape(fillFormat.getRotateWithShape(), shapeOptions);
                    break;
                // Group fills only send a warning through the save context, so only the flags
                // record is written for them.
                case 5:
                    context.sendWarning2("FillType.Group PPT serialization is not implemented yet.", 3);
                    break;
                default:
                    throw new ArgumentOutOfRangeException();
            }
        }
    }

    /**
     * Stores the rotate-with-shape choice as flag 5 of the 447 record in shapeOptions' tag list,
     * creating that record if it is absent. A value of -1 changes nothing, 1 sets the flag, and
     * any other value clears it. An existing 447 record must be a ParagraphFlagsRecord, or the
     * cast throws.
     */
    static void writeRotateWithShape(byte rotateWithShapeFlag, TagsRecord shapeOptions)
    {
        if (rotateWithShapeFlag != -1)
        {
            ParagraphFlagsRecord rotateWithShapeRecord = (ParagraphFlagsRecord)shapeOptions.getTagList().getRecord(447);
            if (rotateWithShapeRecord == null)
                shapeOptions.getTagList().addRecord(rotateWithShapeRecord = new ParagraphFlagsRecord());
            rotateWithShapeRecord.enableFlag5(rotateWithShapeFlag == 1);
        }
    }
}
