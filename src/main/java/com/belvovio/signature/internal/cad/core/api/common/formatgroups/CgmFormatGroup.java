/*
 * Marks the CGM format group as a Tag; the only state it holds is a one-entry format array.
 */
package com.belvovio.signature.internal.cad.core.api.common.formatgroups;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.Tag;

/**
 * The standard implementation of CGM format group.
 * 
 **/
public class CgmFormatGroup implements Tag
{
    /**
     * A single entry, ImageFileType.CGM; it is fixed when the instance is built.
     */
    private final ImageFileType[] formats =
    {
        ImageFileType.CGM
    };
}
