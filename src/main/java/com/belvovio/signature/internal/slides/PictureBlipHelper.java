/*
 * Reads and writes a picture's image reference and image link as shape property records.
 * loadPicture resolves the blip id through the presentation's picture store and then decodes an
 * optional link path. That link path can replace the embedded image with a linked image registered
 * under the same path. savePicture first removes the three properties, then writes link and flag
 * records for linked pictures and a blip record registered with the save context. Both methods
 * finish by passing effects to PictureEffectsMapper.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.buffer3.CharEncoder2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.ppt.records.ExtendedAtomRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.ppt.records.RecordArrayBase;
import com.belvovio.signature.internal.ppt.records.ShapeRecordContainer2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.UriParser;

class PictureBlipHelper {

    static void loadPicture
        (       ISlidesPicture pic, int blipProperty, int linkProperty, int linkFlagsProperty,
                SlideComponentHolder cs) {

        ShapeRecordContainer2 shapeContainer = cs.getShapeData();

        //blip record
        ExtendedAtomRecord blipRecord = TypeHelper.tryCast(shapeContainer.getTextBox().getProperties().getProperty(blipProperty), ExtendedAtomRecord.class);
        if (blipRecord != null) {
            // The blip property holds the image id; when that property is missing or of another
            // record type, no embedded image is set.
            long imageId = blipRecord.getValue();

            // when the high word is all ones, only the low 16 bits are used as the image id
            if ((imageId & 0xFFFF0000L & 0xffffffffL) == 0xFFFF0000L) {
                // For example, 0xFFFF0005 becomes 5; ids whose high word is not all ones pass
                // through unchanged.
                imageId &= 0xffff;
                imageId &= 0xffffffffL;
            }
            long slideCusId = imageId;
            SortedList images = cs.getPresentation3().getPictureStore().getImagesById();
            // Only an id present in the store sets the image and the embedded flag; a missing id
            // leaves the picture as it was.
            if (images.containsKey((int)slideCusId)) {
                pic.setImage(((ImageContext) images.get_Item((int)slideCusId)).getPPImage());
                ((Picture) pic).getImageFlags().setEmbedded(true);
            }
        }

        // blip link record
        RecordArrayBase linkRecord = TypeHelper.tryCast(shapeContainer.getTextBox().getProperties().getProperty(linkProperty), RecordArrayBase.class);
        ExtendedAtomRecord linkFlagsRecord = TypeHelper.tryCast(shapeContainer.getTextBox().getProperties().getProperty(linkFlagsProperty), ExtendedAtomRecord.class);
        // The link is read only when both records exist and the flags have bit 0x1 or 0x2 set.
        if (linkRecord != null && linkFlagsRecord != null
                && (((linkFlagsRecord.getValue() & 0x1) & 0xffffffffL) != 0 || ((linkFlagsRecord.getValue() & 0x2) & 0xffffffffL) != 0)) {
            String linkPath = null;
            CharEncoder2 encoder = new CharEncoder2();
            char[] linkArray = encoder.getChars(linkRecord.getData());
            if (linkArray != null && linkArray.length > 0) {
                // A trailing NUL terminator is dropped. A null or empty char array leaves linkPath
                // null, which skips all further link handling.
                if (linkArray[linkArray.length - 1] == '\0')
                    linkPath = StringHelper.fromChars(linkArray, 0, linkArray.length - 1);
                else
                    linkPath = StringHelper.fromChars(linkArray);
            }
            if (!StringHelper.isNullOrEmpty(linkPath)) {
                try {
                    // A file URI is stored as its local path, and any other URI as the text it was
                    // parsed from.
                    UriParser uri = new UriParser(linkPath);
                    ((Picture) pic).setLinkPathRaw(uri.isFile() ? uri.getLocalPath() : uri.getOriginalString());
                } catch (RuntimeException e) {
                    // If the text does not parse as a URI, it is kept verbatim only when it has no
                    // whitespace; otherwise no link path is set, and the exception is discarded
                    // either way.
                    if (!PptHelper.containsWhitespace(linkPath))
                        ((Picture) pic).setLinkPathRaw(linkPath);
                    PptHelper.ignore(e);
                }


                // An embedded picture whose link path matches a registered linked image takes that
                // image instead, unless the lookup gives null or the presentation's default image.
                if (((Picture) pic).getImageFlags().isEmbedded() && !StringHelper.isNullOrEmpty(pic.getLinkPathLong())) {
                    IPPImage linkedImage = cs.getPresentation3().getPictureStore().getLinkedImages().getByPath(pic.getLinkPathLong());
                    if (linkedImage != null && linkedImage != ((ImageCollection) pic.getPresentation().getImages()).getDefaultImage())
                        pic.setImage(linkedImage);
                }
            }
        }

        // Effects:
        PictureEffectsMapper.applyEffects(pic, cs);
    }

    static void savePicture
        (ISlidesPicture slidesPicture, PresetContainer sp, int imageBlipProperty, int pictureLinkProperty,
                int linkFlagsProperty, PptxSaveContext saveData) {
        // The three properties are removed first, so entries from an earlier state do not remain,
        // even for a null picture, which returns right after.
        sp.getProperties().removeProperty(imageBlipProperty);
        sp.getProperties().removeProperty(pictureLinkProperty);
        sp.getProperties().removeProperty(linkFlagsProperty);

        if (slidesPicture == null)
            return;

        // special save for linked picture
        if (!StringHelper.isNullOrEmpty(slidesPicture.getLinkPathLong())) {
            RecordArrayBase linkProperty = new RecordArrayBase(pictureLinkProperty, slidesPicture.getLinkPathLong());
            sp.getProperties().addProperty(linkProperty);
            // The flags are 0x2 | 0x8 = 0xA, plus 0x4 when there is no image, giving 0xE; on load,
            // bit 0x2 is enough to enable link reading.
            long linkFlagsPropertyValue =
                    (0x2 | (slidesPicture.getImage() == null ? 0x4 : 0x0) | 8) & 0xffffffffL;
            ExtendedAtomRecord linkFlagsPropertyRec = new ExtendedAtomRecord(linkFlagsProperty, linkFlagsPropertyValue);
            sp.getProperties().addProperty(linkFlagsPropertyRec);

            // A linked picture also gets a blip record only when it is flagged embedded and has an
            // image; otherwise only the link and flags are written.
            if (((Picture) slidesPicture).getImageFlags().isEmbedded()
                    && slidesPicture.getImage() != null) {
                // The blip record is created with value 0 and handed to saveData.addImage together
                // with the image.
                ExtendedAtomRecord newFillBlipId = new ExtendedAtomRecord(imageBlipProperty, true, 0L);
                sp.getProperties().addProperty(newFillBlipId);

                saveData.addImage(newFillBlipId, slidesPicture.getImage());
            }
        } else
        // not linked picture
        if (slidesPicture.getImage() != null) {
            ExtendedAtomRecord newFillBlipId = new ExtendedAtomRecord(imageBlipProperty, true, 0L);
            sp.getProperties().addProperty(newFillBlipId);

            saveData.addImage(newFillBlipId, slidesPicture.getImage());
        }
        else {
            // no image of its own: the presentation's default image is stored
            ExtendedAtomRecord newFillBlipId = new ExtendedAtomRecord(imageBlipProperty, true, 0L);
            sp.getProperties().addProperty(newFillBlipId);

            saveData.addImage(newFillBlipId, ((ImageCollection) slidesPicture.getPresentation().getImages()).getDefaultImage());
        }

        // Effects:
        PictureEffectsMapper.collectEffects(slidesPicture.getImageTransform(), sp, saveData);
    }
}
