/*
 * List item position whose preferred width is the value getPosition returns for false.
 */
package com.belvovio.signature.internal.layout5;

final class ElementLayoutNode extends ListItemPosition
{
    public ElementLayoutNode(final DataModelNavigator dataModelNavigator, final DisplaceableNode displaceableNode, final ListNumbering listNumbering) {
        super(dataModelNavigator, displaceableNode, listNumbering);
    }
    
    @Override
    public final int getPreferredWidth() {
        return this.getPosition(false);
    }
}
