/*
 * Collects named and titled entries into a tree through a node builder, then converts that tree
 * into outline nodes that write themselves to a canvas. build must run before writeTo or getTitle,
 * because both read the root that build sets. isEmpty reads only the collected tree, so it works
 * before build.
 */
package com.belvovio.signature.internal.document.layout.internal;

/*package*/ final class OutlineBuilder {
    private Provider provider;
    private OutlineNode root;
    private NodeBuilder builder;

    /*package*/ OutlineBuilder(Provider provider) {
        this.provider = provider;
        this.builder = new NodeBuilder(provider.getContext().getOptions());
    }

    /*package*/ final void addEntry(NamedEntry source, EntryData data) {
        OutlineItem item = new OutlineItem(source.getDisplayName(), data);
        builder.addNamedEntry(source, item);
    }
    
    /*package*/ final void addEntry(TitledEntry entry, EntryData data) {
        OutlineItem item = new OutlineItem(entry.getTitle(), data);
        builder.addTitledEntry(entry, item);
    }

    /*package*/ final void writeTo(Canvas canvas) throws Exception {
        root.writeTo(canvas);
    }

    /*package*/ final void build() {
        // The collected root becomes the outline root with the root flag set; every descendant is
        // built recursively with the flag false.
        root = buildNode(builder.getRoot(), true);
    }
    
    // Recursively turns the collected tree into outline nodes.
    private OutlineNode buildNode(ShapeProperties properties, boolean isRoot) {
        OutlineNode node = new OutlineNode(provider, (OutlineItem) properties.getValue(), properties.getKey(), isRoot);

        for (ShapeProperties child : properties.getChildren()) {
            node.addChild(buildNode(child, false));
        }

        return node;
    }

    /*package*/ final boolean isEmpty() {
        // Only the root's children count, so a builder holding just its root is empty.
        if (builder.getRoot().getChildren().size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /*package*/ final String getTitle() {
        return root.getTitle();
    }
}
