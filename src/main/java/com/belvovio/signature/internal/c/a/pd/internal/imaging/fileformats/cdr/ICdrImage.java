package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cdr;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.cdr.objects.CdrDocument;

/**
 * The common interface for Corel Draw images.
 */
public interface ICdrImage {
    /**
     * Implemented by both the whole image and each of its pages.
     */
    CdrDocument getCdrDocument();
}
