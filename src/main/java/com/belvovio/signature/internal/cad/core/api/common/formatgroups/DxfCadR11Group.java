package com.belvovio.signature.internal.cad.core.api.common.formatgroups;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.Tag;

/**
 * The standard implementation of DXF CAD R11 format group.
 * 
 **/
public class DxfCadR11Group implements Tag
{
    /**
     * This group covers exactly one format, ImageFileType.DXFCadR11.
     */
    private final ImageFileType[] formats =
    {
        ImageFileType.DXFCadR11
    };
}
