package com.belvovio.signature.internal.c.a.cd.cadexceptions.imageformats;

import com.belvovio.signature.internal.c.a.cd.fileformats.psd.ResourceBlock;

/**
 * PSD Image Resource exceptions. Occurs when image resource data is corrupted
 */
public class PsdImageResourceException extends PsdImageException {

    /**
     * Set once per instance and stored as given, with no null check.
     */
    private final ResourceBlock resource;

    public PsdImageResourceException(String message, ResourceBlock resource){
        // Delegates to the three-argument constructor with a null cause.
        this(message, resource, null);
    }

    public PsdImageResourceException(String message, ResourceBlock resource, Throwable cause) {
        super(message, cause);
        this.resource = resource;
    }

    /**
     * @return Image resource with corrupted data
     */
    public ResourceBlock getResource() {
        return resource;
    }
}
