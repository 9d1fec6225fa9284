/*
 * Reads, writes and removes signature metadata kept as TIFF/EXIF tags of an image. extract picks a
 * tag, either given in the handler's metadata settings or chosen by scanning the rendered
 * thumbnail, and wraps the text in an ImageMetadataSignature. writeMetadata turns the context's
 * thumbnail into a raster, writes one tag built from the signature, and stores both the rewritten
 * thumbnail and the raster back into the SignatureContext2. removeMetadata deletes the chosen tag
 * from the rendered thumbnail. findMetadataType and selectMetadataType share the tag choice,
 * preferring the default ids below.
 */
package com.belvovio.signature.preview.rendering.metadata;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.metadata.ImageTagConverter;
import com.belvovio.signature.domain.signatures.metadata.ExifTags;
import com.belvovio.signature.domain.signatures.metadata.ImageMetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.handlers.MetadataAccessor;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.handlers2.ImageHolder;
import com.belvovio.signature.imagesign.MetadataSignHandler;
import com.belvovio.signature.imagesign.SignatureContext2;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Image;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.io.ByteArrayOutputStream;

/**
 * Methods for work with metadata of images.
 */
public class ImageMetadataHandler extends InstanceRegistry<ImageMetadataHandler> implements MetadataAccessor {
    /**
     * Default identifiers of metadata properties.
     *<p/>
     * property 0x927C Exif Maker Note
     * property 0x9286 Exif User Comment
     */
    private int[] tagIds = {  37500, 37510  };

    @Override
    protected Class<ImageMetadataHandler> getClazz() {
        return ImageMetadataHandler.class;
    }

    public static ImageMetadataHandler create(){
        return getInstance(ImageMetadataHandler.class);
    }


    @Override
    public final MetadataSignature extract(SignatureProcessor2 handler, String text) throws Exception {
        // A tag of 0 means none was found, and extract then returns null.
        int tag = 0;
        TiffDataType tiffType = null;
        if (handler.getMetadata().getTag() != null){
            // An explicit tag from the settings skips the thumbnail scan, so tiffType stays null
            // in that case.
            tag = Operators.unboxing(handler.getMetadata().getTag(),int.class);
        }
        else{
            Image thumbnail = Operators.as(handler,ImageHolder.class).renderImage(true);
            if (thumbnail != null){
                tiffType = findMetadataType(handler, thumbnail, 0);
                // Ids are masked to 16 bits and read as unsigned, so an id held as -28036 becomes
                // 37500.
                tag = tiffType != null ? tiffType.getId() & 0xffff : 0;
            }
        }

        ImageMetadataSignature result = ((tag & 0xffff) > 0) ? new ImageMetadataSignature(tag, text) : null;
        if (result != null){
            result.setTiffType(tiffType);
        }
        return result;
    }

    @Override
    public final void writeMetadata(SignatureProcessor2 handler, MetadataSignature metadataSignature) throws Exception {
        SignatureContext2 signatureContext = Operators.as(handler,SignatureContext2.class);
        ImageMetadataSignature imageMetadataSignature = Operators.as(metadataSignature,ImageMetadataSignature.class);
        // Both casts must succeed; otherwise nothing is written.
        if (signatureContext != null && imageMetadataSignature != null){
            TiffDataType imageSignatureTiffType = imageMetadataSignature.getTiffType();
            Image image = signatureContext.getThumbnail();
            RasterImage rasterImage = ImageTagConverter.loadFromImage(image);
            TiffDataType[] tiffTypes = ImageTagConverter.readTags(rasterImage);
            if (image != null){
                TiffDataType rawTiff = null;
                // The signature's own TIFF type is preferred as the template. Otherwise the first
                // existing tag is used, and with no tags rawTiff stays null.
                if (imageSignatureTiffType != null){
                    rawTiff = imageSignatureTiffType;
                }
                else
                {
                    rawTiff = tiffTypes.length > 0 ? tiffTypes[0] : null;
                }
                TiffDataType rawField = MetadataSignHandler.applyMetadataType(metadataSignature, rawTiff);
                ByteArrayOutputStream buff = ImageTagConverter.writeTags(rasterImage, new TiffDataType[]{rawField});
                // The thumbnail is rebuilt from the written bytes and the raster becomes the
                // context image, so later reads of either see the new tag.
                signatureContext.setThumbnail(Image.fromStream(new MemoryStream(buff.toByteArray())));
                signatureContext.setImage(rasterImage);
            }
        }
    }

    @Override
    public final void removeMetadata(SignatureProcessor2 handler) throws Exception {
        Image thumbnail = Operators.as(handler,ImageHolder.class).renderImage(true);
        if (thumbnail != null){
            // With no tag in the settings, 0 is passed and findMetadataType chooses one of the
            // default ids.
            int tag = 0;
            if (handler.getMetadata().getTag() != null){
                tag = Operators.unboxing(handler.getMetadata().getTag(),int.class);
            }
            TiffDataType rawField = findMetadataType(handler, thumbnail, tag);
            if (rawField != null){
                // The property is removed by the chosen id from the thumbnail itself.
                thumbnail.removePropertyItem(rawField.getId());
            }
        }
    }

    /**
     * Returns null when the image has no tags at all; otherwise the result is never null.
     */
    private TiffDataType findMetadataType(SignatureProcessor2 handler, Image thumbnail, int tag) throws Exception {
        RasterImage image = ImageTagConverter.loadFromImage(thumbnail);
        TiffDataType rawField = null;
        TiffDataType[] types = ImageTagConverter.readTags(image);
        if (types.length > 0){
            rawField = selectMetadataType(handler, types, tag);
            if (rawField == null){
                int maxId = 0;
                for (TiffDataType type : types) {
                    if (!ExifTags.getTagMap().containsKey(type.getId() & 0xffff)){
                        TiffDataType value = type;
                        if ((maxId & 0xffff) < (type.getTagType() & 0xffff)){
                            maxId = type.getId() & 0xffff;
                        }
                    }
                }
                while(ExifTags.getTagMap().containsKey(maxId)) maxId++;
                maxId++;
                // If selection gives nothing, the first tag read is returned.
                rawField = types[0];
            }
        }
        return rawField;
    }

    /**
     * maxId is the requested tag; 0 asks for one of the default ids.
     */
    private TiffDataType selectMetadataType(SignatureProcessor2 handler, TiffDataType[] types, int maxId) throws Exception {
        int tag = maxId;
        boolean availableToSign = false;
        TiffDataType rawField = null;
        if ((maxId & 0xffff) == 0){
            // Defaults are tried in array order. An id counts as free when no tag has it, or when
            // every tag with that id is hidden signature data. For example, with one visible 37500
            // tag present, 37500 is rejected and 37510 is chosen.
            for (int testTagId : tagIds) {
                availableToSign = true;
                tag = testTagId;
                for (TiffDataType type : types) {
                    if (type.getId() == (testTagId & 0xffff)){
                        if (MetainfoProvider.isHiddenType(handler,type))
                        {
                            // This continues the inner loop, so a hidden tag does not block the
                            // id, but a later visible tag with the same id still does.
                            continue;
                        }
                        availableToSign = false;
                        break;
                    }
                }
                if (availableToSign){
                    rawField = types.length > 0 ? types[0] : null;
                    break;
                }
            }
        }
        else{
            rawField = types.length > 0 ? types[0] : null;
        }
        if (rawField != null){
            // A new tag is built for the chosen id; types[0] only marks that a choice was made. So
            // a nonzero requested tag always yields a new tag with that id here.
            rawField = ImageTagConverter.createTag(5, tag);
        }
        return rawField;
    }
}
