/*
 * Wraps an image as a document source whose page information and metainfo come from the
 * image-specific providers, and holds an Image set from outside through the ImageHolder accessors.
 * Rendering passes this source to SignatureContext2.createThumbnail, which builds the preview.
 */
package com.belvovio.signature.preview.rendering.image;

import com.belvovio.signature.SignatureSettings;
import com.belvovio.signature.handlers.DocumentSource;
import com.belvovio.signature.handlers2.CmxImageLoader;
import com.belvovio.signature.handlers2.ImageHolder;
import com.belvovio.signature.handlers2.NullSink;
import com.belvovio.signature.preview.rendering.metadata.MetainfoProvider;
import com.belvovio.signature.imagesign.SignatureContext2;
import com.belvovio.signature.internal.c.a.i.Image;

public class ImageSource extends DocumentSource implements ImageHolder {
    @Override
    public final Image getImage() {
        return image;
    }
	@Override
	public final void setImage(Image value) {
		image = value;
	}
	private Image image;
    public ImageSource(SignatureSettings settings) {
        // Output goes to the shared NullSink instance, while page and metainfo reading go to
        // PageInfoProvider and MetainfoProvider.
        super(NullSink.getInstance(), PageInfoProvider.create(), MetainfoProvider.create(), settings);
        register(CmxImageLoader.getInstance());
    }

    @Override
    public final com.belvovio.signature.internal.c.a.ms.System.Drawing.Image renderImage(boolean needMetadata) throws Exception {
        return SignatureContext2.createThumbnail(this);
    }
}
