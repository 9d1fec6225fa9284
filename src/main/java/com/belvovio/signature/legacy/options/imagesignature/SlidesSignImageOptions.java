/*
 * Image-signature options with no members of their own. Each constructor forwards to
 * SignImageOptions, and the InputStream one wraps its stream with Stream.E first, so defaults are
 * applied before the image is set.
 */
package com.belvovio.signature.legacy.options.imagesignature;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * 
 * Sign document using image as signature.
 * 
 */
public class SlidesSignImageOptions extends SignImageOptions {

    @Public
    public SlidesSignImageOptions() {
    }

    @Public
    public SlidesSignImageOptions(InputStream imageStream) {
        this(Stream.E(imageStream));
    }

    SlidesSignImageOptions(Stream imageStream) {
        super(imageStream);
    }

    @Public
    public SlidesSignImageOptions(String imageGuid) {
        super(imageGuid);
    }
}
