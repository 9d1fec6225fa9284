package com.belvovio.signature.options.imagesignature;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * Sign options, which should be used for image sign operation on presentations.
 */
public class SlidesSignImageOptions extends SignImageOptions {

    /**
     * Slides Sign image options constructor
     */
    @Public
    public SlidesSignImageOptions() {

    }

    /**
     * Slides sign image options constructor
     *
     * @param imageStream Stream of image.
     */
    @Public
    public SlidesSignImageOptions(InputStream imageStream) {
        // The Java stream is wrapped first, so this takes the same path as the package-private
        // stream constructor.
        this(Stream.fromJava(imageStream));
    }

    /**
     * Slides sign image options constructor
     */
    SlidesSignImageOptions(Stream imageStream) {
        // The base constructor applies the image defaults before the stream is stored.
        super(imageStream);
    }

    /**
     * Slides sign image options constructor
     *
     * @param path Path to the image.
     */
    @Public
    public SlidesSignImageOptions(String path) {
        super(path);
    }
}
