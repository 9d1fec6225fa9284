package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DescriptorKey;

/**
 * Document-level layer resource.
 */
public class DocumentResource extends ImageLayerBase {
    public DocumentResource(DescriptorKey descriptorKey, boolean x, boolean y) {
        // The key's string form becomes the resource name.
        super(descriptorKey.toKeyString(), x, y);
    }

    /**
     * Initializes a new instance of the DocumentResource class.
     */
    public DocumentResource() {
    }

    @Override
    public int getId() {
        return 1399802980;
    }
}
