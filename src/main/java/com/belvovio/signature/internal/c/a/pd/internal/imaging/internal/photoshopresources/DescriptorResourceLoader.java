/*
 * Recognizes resources whose 8-byte header is the 8BIM signature followed by the Lr32 tag, and
 * leaves parsing to the inherited EmbeddedResourceFactory, which is constructed with 32.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.photoshopresources;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ResourceHandler;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.system.ImageStream;

public class DescriptorResourceLoader extends EmbeddedResourceFactory implements ResourceHandler {
    public DescriptorResourceLoader() {
        super(32);
    }

    @Override
    public boolean canRead(ImageStream stream, int providerId) {
        // Reads the header from the current stream position; fewer than 8 bytes read gives false.
        byte[] typeKey = new byte[8];
        if (stream.read(typeKey) != 8)
            return false;

        final int protoVersTag = 0x3842494D; // 8BIM
        final int prodPrivTag = 0x4C723332; // Lr32

        int id = ByteConverter.readInt32(typeKey, 0);
        int type = ByteConverter.readInt32(typeKey, 4);

        return ((id == protoVersTag) && (prodPrivTag == type));
    }

    @Override
    public SignatureRecord createResource(ImageStream stream, int providerId) {
        // Passes the stream and provider id unchanged to the inherited parser.
        return super.createResource(stream, providerId);
    }
}
