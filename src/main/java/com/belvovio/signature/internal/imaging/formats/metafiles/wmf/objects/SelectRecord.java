package com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects;

/**
 * Point-and-bitmap record using the AbstractPointRecord layout with type code 505.
 */
public final class SelectRecord extends AbstractPointRecord
{
    @Override
    public int getType() { return 505; }
}
