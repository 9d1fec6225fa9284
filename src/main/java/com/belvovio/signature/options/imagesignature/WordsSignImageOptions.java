package com.belvovio.signature.options.imagesignature;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * Sign options, which should be used for image sign operation on documents.
 */
public class WordsSignImageOptions extends SignImageOptions {

    /**
     * Words Sign image options constructor
     */
    @Public
    public WordsSignImageOptions() {
    }

    /**
     * Words Sign image options constructor
     *
     * @param imageStream Stream of image.
     */
    @Public
    public WordsSignImageOptions(InputStream imageStream) {
        // The Java stream is wrapped first, so this takes the same path as the package-private
        // stream constructor.
        this(Stream.fromJava(imageStream));
    }

    /**
     * Words Sign image options constructor
     */
    WordsSignImageOptions(Stream imageStream) {
        // The base constructor applies the image defaults before the stream is stored.
        super(imageStream);
    }

    /**
     * Words sign image options constructor
     *
     * @param path Path to the image.
     */
    @Public
    public WordsSignImageOptions(String path) {
        super(path);
    }
}
