package com.belvovio.signature.internal.cad.core.api.common.formatgroups;

import com.belvovio.signature.internal.drawing.text.ImageFileType;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.Tag;

/**
 * The standard implementation of STP format group.
 */
public class StpFormatGroup implements Tag
{
    /**
     * One-entry list. It is an instance field, so each group object creates its own.
     */
    private final ImageFileType[] formats = { ImageFileType.STP };
}
