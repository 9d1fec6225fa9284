/*
 * Writes metadata signatures into the image as TIFF tags and reloads the tagged result as the
 * context's thumbnail. sign re-renders the current image, reads its existing tags and uses the
 * last one as a seed. It then turns each signature of every type-6 option set into a tag, each new
 * tag built from the one before it. After each option set, the new tags are written into the
 * raster image, the output bytes become the thumbnail and progress is reported. applyOptions is
 * empty, and applyMetadataType is the public conversion step.
 */
package com.belvovio.signature.imagesign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.metadata.ImageTagConverter;
import com.belvovio.signature.domain.signatures.metadata.ImageMetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Image;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.MemoryStream;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.io.ByteArrayOutputStream;
import java.util.Iterator;

/**
 * Handles document sign with custom information stored to the document metadata
 */
public class MetadataSignHandler extends InstanceRegistry<MetadataSignHandler> implements SignHandler {

    /**
     * Signs the document
     *
     * @param task The task.
     */
    @Override
    public final void sign(SignTask task) throws Exception {
        Iterator signatureIterator;
        Iterator optionsIterator;
        TiffDataType[] newTags;
        SignatureContext2 signatureContext = Operators.as(task, SignatureContext2.class);
        // Returns early when there is no image or no type-6 option, so the image is not
        // re-rendered in those cases.
        if (signatureContext.getImage() == null || signatureContext.getSignOptions().getType6Options().size() <= 0) {
            return;
        }
        // Forcing the render makes SignatureContext2 save the current image to a stream and build
        // the drawing image from it for allowed document types; the result is converted to the
        // RasterImage whose tags are read and written.
        RasterImage rasterImage = ImageTagConverter.loadFromImage(signatureContext.renderImage(true));
        TiffDataType[] allTags = ImageTagConverter.readTags(rasterImage);
        int tagsCount = allTags.length;
        // With no existing tags nothing is written, and the options are neither applied nor
        // released.
        if (tagsCount > 0) {
            TiffDataType previousTag = allTags[tagsCount - 1];
            optionsIterator = signatureContext.getSignOptions().getType6Options().iterator();
            try {
                while (optionsIterator.hasNext()) {
                    MetadataSignOptions options = Operators.as((SignOptions) optionsIterator.next(), MetadataSignOptions.class);
                    if (options != null) {
                        try {
                            signatureIterator = options.getSignatures().iterator();
                            try {
                                // The array holds only this option set's tags, sized by its
                                // signature count, while previousTag carries across option sets,
                                // so the next set continues the chain from this set's last tag.
                                newTags = new TiffDataType[options.getSignatures().getCount()];
                                int indx = 0;
                                while (signatureIterator.hasNext()) {
                                    MetadataSignature signature = (MetadataSignature) signatureIterator.next();
                                    // Each tag is built from the previous one; for example,
                                    // existing tags A, B, C give seed C, the first signature
                                    // yields T1 from C and the second yields T2 from T1.
                                    previousTag = applyMetadataType(signature, previousTag);
                                    newTags[indx] = previousTag;
                                    // Each signature is recorded on the options once its tag is
                                    // built.
                                    options.addSignature(signature);
                                    indx++;
                                }
                                // Only this set's tags are written, and the resulting bytes are
                                // loaded as the context's new thumbnail.
                                ByteArrayOutputStream stream = ImageTagConverter.writeTags(rasterImage, newTags);
                                signatureContext.setThumbnail(Image.fromStream(new MemoryStream(stream.toByteArray())));
                            } catch (Exception e) {
                                // Any failure during conversion or writing is rethrown carrying
                                // only the message; the iterator is still disposed and the options
                                // released.
                                throw new BelvoVioSignatureException(e.getMessage());
                            } finally {
                                if (Operators.is(signatureIterator, IDisposable.class)) {
                                    ((IDisposable) signatureIterator).dispose();
                                }
                            }
                            // Progress is reported after the signature iterator is disposed but
                            // before release, so stopping here still releases the current options.
                            if (!signatureContext.reportProgress()) break;
                        } finally {
                            options.release();
                        }
                    }
                }
            } finally {
                if (Operators.is(optionsIterator, IDisposable.class)) {
                    ((IDisposable) optionsIterator).dispose();
                }
            }
        }
    }

    /**
     * Does nothing for this handler.
     *
     * @param task    The task.
     * @param options The sign options.
     */
    @Override
    public final void applyOptions(SignTask task, SignOptions options) {
    }

    /**
     * Converts an image metadata signature to a TIFF tag based on the given tag
     *
     * @param signature The metadata signature
     * @param tag       The initial TIFF tag
     * @return The resulting TIFF tag, or the initial one if the signature is not an image metadata signature
     * @throws Exception the exception
     */
    public static TiffDataType applyMetadataType(MetadataSignature signature, TiffDataType tag) throws Exception {
        // Signatures that are not ImageMetadataSignature leave the tag unchanged, so the chain
        // passes the previous tag through.
        ImageMetadataSignature imageSignature = Operators.as(signature, ImageMetadataSignature.class);
        if (imageSignature != null) {
            tag = imageSignature.toTiffTag(tag);
        }
        return tag;
    }

    /**
     * Returns this type for description purpose
     *
     * @return Type of this instance
     */
    @Override
    protected Class<MetadataSignHandler> getClazz() {
        return MetadataSignHandler.class;
    }

    /**
     * Gets an instance of the metadata sign handler.
     *
     * @return MetadataSignHandler instance
     */
    public static MetadataSignHandler create() {
        return getInstance(MetadataSignHandler.class);
    }
}
