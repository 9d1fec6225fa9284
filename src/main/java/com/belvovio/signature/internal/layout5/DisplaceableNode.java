package com.belvovio.signature.internal.layout5;

/**
 * Gets and sets one int value, named displaced-by-custom-XML, on an implementing node.
 */
interface DisplaceableNode
{
    int getDisplacedByCustomXml();
    
    void setDisplacedByCustomXml(final int p0);
}
