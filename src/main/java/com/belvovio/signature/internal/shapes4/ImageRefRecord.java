/*
 * Reference token that turns an index, read from its own bytes, into a value through the owner's
 * image source. The result is cached in a RenderState2 so later calls can reuse it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.system.ByteConverter;

class ImageRefRecord extends CellReferencePtg
{
    public ImageRefRecord(byte[] data, int offset)
    {
        super(data, offset, 6);
    }

    // Resolves the referenced value once and caches it.
    @Override
    public CellValue resolveTarget(EvalContext context)
    {
        // A cached non-null geometry is returned at once; a null one, such as the one left when no
        // source was found, is looked up again.
        if (this.extra != null)
        {
            if (this.extra.geometry != null)
            {
                return this.extra.geometry;
            }
        }
        else
        {
            this.extra = new RenderState2();
        }

        // The index is read as an int starting two bytes past this token's offset.
        int index = ByteConverter.readInt(this.data, this.offset + 2);

        if (context.owner.sourceHolder.getSource() != null)
        {
            ImageSource imageSource = ((ImageSource)context.owner.sourceHolder.getSource());
            // The source's direct flag chooses which resolver turns the index into a value.
            if (imageSource.direct)
            {
                this.extra.geometry = imageSource.resolveDirect(index, context);
            }
            else
            {
                this.extra.geometry = imageSource.resolveIndirect(index, context);
            }
            return this.extra.geometry;
        }
        else
        {
            // With no source the cache is set to null and null is returned, so the next call tries
            // again.
            this.extra.geometry = null;
            return null;
        }
    }
}
