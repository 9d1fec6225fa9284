/*
 * Passes a node only if the base filter built with 18 accepts it and the Shape has an image.
 */
package com.belvovio.signature.internal.layout5;

final class ImageShapeFilter extends NodeTypeFilter
{
    public ImageShapeFilter() {
        super(18);
    }
    
    @Override
    final boolean matchesNode(final Node node) throws Exception {
        return super.matchesNode(node) && ((Shape)node).hasImage();
    }
}
