/*
 * Wraps the given value list in an item set and returns it as one named entry under this item's
 * name, keeping the semantic flag and ignoring the directive flag.
 */
package com.belvovio.signature.internal.layout5;

final class DocumentPartFactory extends AbstractNamedItem {
    DocumentPartFactory(String name) {
        super(name, false);
    }

    @Override
    final FontPropertyList processNodes(ValueList nodes, boolean isSemanticSpecifier, boolean isSpecificDirective) {
        ItemSet itemSet = new ItemSet(nodes);
        return new FontPropertyList(new NamedEntry(this.getName(), itemSet, isSemanticSpecifier));
    }
}
