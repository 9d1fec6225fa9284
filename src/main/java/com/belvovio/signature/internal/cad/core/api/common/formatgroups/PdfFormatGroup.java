/*
 * Abstract Tag for the PDF format group, so only subclasses can be instantiated; each carries a
 * one-entry format array.
 */
package com.belvovio.signature.internal.cad.core.api.common.formatgroups;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.Tag;

/**
 * The implementation of PDF format group.
 * 
 **/
public abstract class PdfFormatGroup implements Tag
{

    /**
     * A single entry, ImageFileType.Pdf, which subclasses inherit.
     */
    private final ImageFileType[] formats =
    {
        ImageFileType.Pdf
    };
}
