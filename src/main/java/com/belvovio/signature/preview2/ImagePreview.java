/*
 * Writes the page preview of a single-image document. render casts the batch's document to Image
 * and, when both the image and the preview options exist, renders page index 0 if the options
 * select it. The options supply the page's output stream and get it back through releasePageStream
 * after BaseSignatureRenderer's output has been written to it. create returns the instance kept by
 * InstanceRegistry for this class.
 */
package com.belvovio.signature.preview2;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.domain.rendering.BaseSignatureRenderer;
import com.belvovio.signature.domain.rendering.StreamUtils;
import com.belvovio.signature.handlers.BatchContext;
import com.belvovio.signature.handlers.PreviewRenderer;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.options.preview.PreviewOptions;
import com.belvovio.signature.options.preview.PreviewPageData;

import java.io.OutputStream;

/// <summary>
/// Image preview handler  
/// </summary>
public class ImagePreview extends InstanceRegistry<ImagePreview> implements PreviewRenderer
{
	@Override
	public final void render(BatchContext batchContext) throws Exception
	{
		// The null check below means that a document which is not an Image, or a batch without
		// preview options, produces no output.
		Image image = Operators.as(batchContext.getDocumentContext().getDocument(), Image.class);
		PreviewOptions previewOptions = batchContext.getPreviewOptions();		
		if (image != null && previewOptions != null)
		{
			// an image document has a single page
			int count = 1;

			for (int page = 0; page < count; page++)
			{
				// Pages are zero-based here, so contains is asked about index 0 for the one page.
				if (previewOptions.contains(page))
				{
					PreviewPageData pageData = new PreviewPageData(batchContext, page);
					OutputStream stream = previewOptions.createPageStream(pageData);
					// A null stream from the options skips the page, and releasePageStream is then not
					// called.
					if (stream != null)
					{
						// The stream is released only after the write returns; an exception from
						// rendering or writing propagates out of render before releasePageStream
						// runs.
						StreamUtils.writeTo(BaseSignatureRenderer.renderPreview(image, page, previewOptions), stream);
						previewOptions.releasePageStream(pageData, stream);
					}
				}
			}
		}
	}

    public static ImagePreview create()
    {
        return getInstance(ImagePreview.class);
    }

    @Override
    protected Class<ImagePreview> getClazz()
    {
		return ImagePreview.class;
	}
}
