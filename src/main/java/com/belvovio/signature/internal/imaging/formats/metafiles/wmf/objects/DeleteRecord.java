/*
 * Point-and-bitmap record using the AbstractPointRecord layout with type code 322.
 */
package com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects;

public final class DeleteRecord extends AbstractPointRecord
{
    @Override
    public int getType() { return 322; }
}
