/*
 * Reads signature metainfo back out of an image's TIFF tags. read renders the thumbnail, then
 * collectMetainfo walks the tags of the holder's raster image. The first tag judged to be hidden
 * signature data is decoded through MetadataSearch and DocumentMetainfoContainer into the context.
 * When metadata is requested, each non-hidden tag also becomes an ImageMetadataSignature. A tag
 * counts as hidden when it is longer than the hidden-data size and its text contains the hidden
 * name marker. isHiddenType is also used by ImageMetadataHandler to skip such tags.
 */
package com.belvovio.signature.preview.rendering.metadata;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.metadata.ImageTagConverter;
import com.belvovio.signature.domain.signatures.metadata.ImageMetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.InternalMetadata;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.domain.signatures.metainfo.DocumentMetainfoContainer;
import com.belvovio.signature.domain.signatures.metainfo.MetaInfoContextHolder;
import com.belvovio.signature.domain.signatures.metainfo.SignatureMetaInfoContext;
import com.belvovio.signature.handlers.MetaInfoReader;
import com.belvovio.signature.handlers.SignatureProcessor2;
import com.belvovio.signature.handlers2.ImageHolder;
import com.belvovio.signature.search2.MetadataSearch;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Image;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

import java.util.ArrayList;
import java.util.List;

/**
 * Methods for work with metadata as object in images.
 */
public class MetainfoProvider extends InstanceRegistry<MetainfoProvider> implements MetaInfoReader {
    @Override
    protected Class<MetainfoProvider> getClazz() {
        return MetainfoProvider.class;
    }

    public static MetainfoProvider create(){
        return getInstance(MetainfoProvider.class);
    }

    /**
     * Obtains signature meta info from an image.
     *
     * @param handler Provides methods to access and operate with the metadata.
     * @param settings Signature settings.
     * @param includeMetadata Include metadata signatures.
     * @return Found meta info context. If nothing was found a new empty context is returned.
     */
    @Override
    public final SignatureMetaInfoContext read(SignatureProcessor2 handler, SignatureSettings settings, boolean includeMetadata) throws Exception {
        // The thumbnail only gates whether tags are read; the tags themselves come from the
        // holder's image, which must be a RasterImage or the cast throws.
        Image thumbnail = Operators.as(handler,ImageHolder.class).renderImage(false);
        MetaInfoContextHolder infoImageHolder = collectMetainfo(handler, thumbnail, settings, includeMetadata, (RasterImage)Operators.as(handler,ImageHolder.class).getImage());
        // collectMetainfo always returns a holder, but its context is null when no hidden tag was
        // found.
        SignatureMetaInfoContext context = infoImageHolder.getContext();
        if (context == null){
            context = new SignatureMetaInfoContext();
        }

        // Visible tag signatures are appended after any signatures the decoded context already
        // carries, creating the list if it is missing.
        if (includeMetadata && infoImageHolder != null && infoImageHolder.getMetadataSignatures() != null && infoImageHolder.getMetadataSignatures().size() > 0){
            List<MetadataSignature> signatures = context.getMetadataSignatures();
            if (signatures == null){
                signatures = new ArrayList<MetadataSignature>();
            }
            context.setMetadataSignatures(signatures);
            context.getMetadataSignatures().addAll(infoImageHolder.getMetadataSignatures());
        }
        return context;
    }

    private MetaInfoContextHolder collectMetainfo(SignatureProcessor2 handler, Image thumbnail, SignatureSettings settings, boolean includeMetadata, RasterImage image) throws Exception {
        MetaInfoContextHolder holder = new MetaInfoContextHolder();
        // Null settings are replaced by defaults, which then prepare each visible signature.
        SignatureSettings settings1=settings;
        if (settings1==null)
        {
            settings1 = new SignatureSettings();
        }
        SignatureSettings signatureSettings = settings1;
        if (thumbnail != null)
        {
            TiffDataType[] types = ImageTagConverter.readTags(image);
            if (types != null && types.length > 0)
            {
                for (TiffDataType type : types) {
                            ImageMetadataSignature info = new ImageMetadataSignature(type, signatureSettings);
                            boolean hiddenSignature = isHiddenSignature(type, info);
                            // Only the first hidden tag builds the context. Later hidden tags
                            // match neither branch and are skipped.
                            if (holder.getContext() == null && hiddenSignature) {
                                // The hidden tag is decoded with fresh default settings, not the
                                // caller's.
                                DocumentMetainfoContainer container = DocumentMetainfoContainer.create(MetadataSearch.createMetadataSignature(new SignatureSettings(), type));
                                holder.setContext(container.getContext());
                                holder.getContext().setTag(type.getId());
                                // Without metadata there is nothing more to collect, so the scan
                                // stops at the first hidden tag.
                                if (!includeMetadata) return holder;
                            } else if (includeMetadata && !hiddenSignature) {
                                signatureSettings.prepareSignature(info);
                                holder.getMetadataSignatures().add(info);
                            }

                }
            }
        }
        return holder;
    }

    static boolean isHiddenSignature(TiffDataType type, ImageMetadataSignature info) {
        // The count test runs first, so the string form is checked only for large tags. The
        // comparison is strict, so a count equal to the hidden size is not hidden.
        boolean isHidden = type.getCount() > InternalMetadata.getHiddenDataSize();
        if (isHidden){
            isHidden = StringExtensions.contains(info.toString(), InternalMetadata.getHiddenNameInfo());
        }
        return isHidden;
    }

    /**
     * Same test as isHiddenSignature, but it builds the signature itself, using the handler's
     * settings or defaults when they are null.
     */
    static boolean isHiddenType(SignatureProcessor2 handler, TiffDataType type) throws Exception {
        boolean isHidden = type.getCount() > InternalMetadata.getHiddenDataSize();
        if (isHidden){
            SignatureSettings settings=handler.getSettings();
            if (settings==null)
            {
                settings = new SignatureSettings();
            }
            isHidden = StringExtensions.contains(new ImageMetadataSignature(type, settings).toString(), InternalMetadata.getHiddenNameInfo());
        }
        return isHidden;
    }
}
