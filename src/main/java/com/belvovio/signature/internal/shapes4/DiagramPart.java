/*
 * A document part using the name prefix "dgm"; all other behaviour comes from DocumentPart.
 */
package com.belvovio.signature.internal.shapes4;

class DiagramPart extends DocumentPart
{
    DiagramPart(PartOwner part)
    {
        super(part);

        this.namePrefix = "dgm";
    }
}
