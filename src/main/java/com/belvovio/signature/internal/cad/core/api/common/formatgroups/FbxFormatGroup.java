/*
 * Marks the FBX format group as a Tag; the only state it holds is a one-entry format array.
 */
package com.belvovio.signature.internal.cad.core.api.common.formatgroups;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.Tag;

/**
 * The standard implementation of FBX format group.
 * 
 **/
public class FbxFormatGroup implements Tag
{
    /**
     * A single entry, ImageFileType.FBX; it is fixed when the instance is built.
     */
    private final ImageFileType[] formats =
    {
        ImageFileType.FBX
    };
}
