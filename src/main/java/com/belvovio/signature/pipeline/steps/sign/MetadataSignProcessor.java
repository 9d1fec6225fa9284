/*
 * Sign handler that writes metadata signatures into an image document as TIFF tags. sign checks
 * the document type, loads the image held by the signed document, reads its tag directories and
 * starts from the last one. For each metadata sign option it folds every signature into that
 * directory through applyTiffType, keeps each intermediate result, and writes the collected
 * results into the loaded document's raster image. Each option is released after it is processed,
 * and a false progress report between options stops the loop. applyOptions only performs the
 * document-type check.
 */
package com.belvovio.signature.pipeline.steps.sign;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.metadata.ImageTagConverter;
import com.belvovio.signature.domain.page.AbstractPagedDocument;
import com.belvovio.signature.domain.signatures.metadata.ImageMetadataSignature;
import com.belvovio.signature.domain.signatures.metadata.MetadataSignature;
import com.belvovio.signature.exception.SignatureExceptions;
import com.belvovio.signature.handlers.SignHandler;
import com.belvovio.signature.handlers.SignTask;
import com.belvovio.signature.internal.c.a.i.RasterImage;
import com.belvovio.signature.internal.c.a.i.fileformats.tiff.TiffDataType;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Image;
import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.sign.MetadataSignOptions;
import com.belvovio.signature.options.sign.SignOptions;

import java.util.Iterator;

@SuppressWarnings({"UnusedParameters"})
public class MetadataSignProcessor extends InstanceRegistry<MetadataSignProcessor> implements SignHandler {
    @Override
    protected Class<MetadataSignProcessor> getClazz() {
    	return MetadataSignProcessor.class;
    }

    public static MetadataSignProcessor getInstance() {
        return getInstance(MetadataSignProcessor.class);
    }
    
    @Override
    public final void applyOptions(SignTask context, SignOptions options) {
        // Document type 62 is rejected with the named validation error, so it fails when options
        // are applied as well as when signing.
        validateDocumentType(context);
    }

    @Override
    public final void sign(SignTask context) throws Exception {
        validateDocumentType(context);
        SignedDocument signedDocument = Operators.as(context, SignedDocument.class);
        // There is nothing to do without input data or with an empty option list.
        if (signedDocument.getInputDataSource() == null || signedDocument.getSignOptions().getItems().size() <= 0) {
            return;
        }

        Image bitmap = signedDocument.loadImage();
        // Tags are read from the image that loadImage caches on the signed document, so a second
        // call reuses that image.
        TiffDataType[] ifds = ImageTagConverter.readTags(ImageTagConverter.loadFromImage(bitmap));
        int oldTiffCount = ifds.length;
        if (bitmap == null || oldTiffCount <= 0) { // no image or no TIFF data
            return;
        }

        // The last directory is the starting point; with three directories, index 2 is used.
        TiffDataType ifd =  ifds[oldTiffCount - 1];

        final Iterator<SignOptions> signOptionsIterator = signedDocument.getSignOptions().getItems().iterator();
	    try
	    {
	    	while (signOptionsIterator.hasNext())
	    	{
	    		// Options that are not metadata options are skipped without a release or a
	    		// progress report.
	    		SignOptions currentOption = signOptionsIterator.next();
	            // cast the input options class to the required type
	            MetadataSignOptions metaOpt = Operators.as(currentOption, MetadataSignOptions.class);
	            if (metaOpt == null) {
	                continue;
	            }

	            try {
	                int i = 0;
			    	final Iterator<MetadataSignature> metadataIterator = metaOpt.getSignatures().iterator();
				    try
				    {
				    	int sigCount = metaOpt.getSignatures().getCount();
	                    // One slot per signature: slot i receives the directory after signature i
	                    // is applied, so with two image signatures slot 1 holds the effect of
	                    // both.
	                    TiffDataType[] appliedTiffElements = new TiffDataType[sigCount];

			    		while (metadataIterator.hasNext())
			    		{
			    			MetadataSignature currentSignature = metadataIterator.next();
	                        // ifd is carried across signatures and across options, so each applied
	                        // tag builds on the result before it.
	                        ifd = applyTiffType(currentSignature, ifd);
	                        metaOpt.addSignature(currentSignature);
	                        appliedTiffElements[i++] = ifd;
	                    }
	                    // The tags go into the loaded document's image, which is the one saved.
	                    ImageTagConverter.writeTags((RasterImage) ((AbstractPagedDocument) signedDocument.getDocument()).getNativeDocument(), appliedTiffElements);
	                } catch (Exception e) {
	                    // Any failure is rethrown unchecked with only its message, after the
	                    // iterator is disposed and the option released.
	                    throw new RuntimeException(e.getMessage());
	                } finally {
					    if (Operators.is(metadataIterator, IDisposable.class))
					    {
							((IDisposable)metadataIterator).dispose();
					    }
				    }
	            }
	            finally {
	                // The option is released whether tagging succeeded or failed.
	                metaOpt.release();
	            }

	            // A false progress report ends the processing of the remaining options.
	            if (!signedDocument.reportProgress()) {
	                break;
	            }
	    	}
	    }
        finally
        {
            if (Operators.is(signOptionsIterator, IDisposable.class))
            {
                ((IDisposable)signOptionsIterator).dispose();
            }
        }
    }

    private void validateDocumentType(SignTask context) {
        if (context.getDocumentType() == 62) {
            SignatureExceptions.throwError("BELVOVIO.SIGNATURE.METADATA.VALIDATION.DICOM");
        }
    }

    // Signatures that are not image metadata leave the directory unchanged, and image ones return
    // the directory produced by toTiffTag.
    public static TiffDataType applyTiffType(MetadataSignature metadataSignature, TiffDataType ifd) throws Exception {
        ImageMetadataSignature imgMetadata = Operators.as(metadataSignature, ImageMetadataSignature.class);
        if (imgMetadata != null) {
            return imgMetadata.toTiffTag(ifd);
        }
        return ifd;
    }
}
