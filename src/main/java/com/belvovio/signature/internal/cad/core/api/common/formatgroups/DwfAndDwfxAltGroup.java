package com.belvovio.signature.internal.cad.core.api.common.formatgroups;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.Tag;

/**
 * The alternative implementation of DWF and DWFX format group.
 * 
 **/
public class DwfAndDwfxAltGroup implements Tag
{
    /**
     * Same Dwf and Dwfx pair, in the same order, as DwfAndDwfxGroup.
     */
    private final ImageFileType[] formats =
    {
        ImageFileType.Dwf, ImageFileType.Dwfx
    };
}
