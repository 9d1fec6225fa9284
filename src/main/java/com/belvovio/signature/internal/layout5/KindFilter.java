/*
 * Child-node filter bound to one of eight allowed kind codes, which it reports as its math object
 * type. Acceptance is delegated to the inherited isAcceptedNode, and the filter reports itself as
 * neither required nor optional. It also carries a small offset kept within -2 to 2.
 */
package com.belvovio.signature.internal.layout5;

final class KindFilter extends ChildNode
{
    private int kind;
    /**
     * Starts at 0, but once setOffset stores a non-zero value, no later call can bring it back to
     * 0. For example, setOffset(5) stores 2, and a later setOffset(0) leaves 2 in place.
     */
    private int offset = 0;

    KindFilter(int kind)
    {
        // Only the listed codes are allowed, and any other value throws during construction. As a
        // result, kind always holds one of these eight codes.
        switch (kind) {
            case 7:
            case 8:
            case 11:
            case 12:
            case 14:
            case 16:
            case 24:
            case 25:
                this.kind = kind;
                break;
            default:
                throw new IllegalStateException("Please report exception");
        }
    }

    @Override
    final boolean accepts(Node node)
    {
        return isAcceptedNode(node);
    }

    final int getOffset()
    {
        return offset;
    }

    // Clamps the value to [-2, 2]; zero leaves the current offset unchanged.
    final void setOffset(int value)
    {
        int clamped;
        if ((clamped = value < -2 ? -2 : value > 2 ? 2 : value) != 0) {
            offset = clamped;
        }
    }

    @Override
    final boolean isRequired()
    {
        return false;
    }

    @Override
    final boolean isOptional()
    {
        return false;
    }

    @Override
    final int getMathObjectType()
    {
        return kind;
    }
}
