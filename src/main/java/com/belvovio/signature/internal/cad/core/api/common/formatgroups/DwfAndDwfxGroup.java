package com.belvovio.signature.internal.cad.core.api.common.formatgroups;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.Tag;

/**
 * The standard implementation of DWF and DWFX format group.
 * 
 **/
public class DwfAndDwfxGroup implements Tag
{
    /**
     * Two entries, Dwf then Dwfx. The alternative group lists the same pair.
     */
    private final ImageFileType[] formats =
    {
        ImageFileType.Dwf, ImageFileType.Dwfx
    };
}
