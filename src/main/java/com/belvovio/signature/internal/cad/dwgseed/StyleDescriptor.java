/*
 * Plain holder of public fields: a name, a version that starts at 3, and three references that
 * start null.
 */
package com.belvovio.signature.internal.cad.dwgseed;

import com.belvovio.signature.internal.cad.entities.EntityRecord;
import com.belvovio.signature.internal.cad.entities.LayoutObject;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;

public class StyleDescriptor {
    public String name = null;

    public int version = 3;

    public BlockData fontDescriptor = null;

    public EntityRecord colorSpace = null;

    public LayoutObject colorMap = null;
}
