/*
 * Models one node of an in-memory archive tree, where a node holding a stream is a file and a node
 * without one is a directory. resolvePath walks and extends the tree one path segment at a time,
 * creating missing nodes as it goes. collectFiles gathers the file nodes beneath a node for
 * writing out.
 */
package com.belvovio.signature.internal.c.a.pd.internal.epub2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class ArchiveEntry extends ArchiveNode {

    /**
     * indexOf yields 0 for ".." and 1 for ".", and the switch in resolvePath depends on that
     * order; any other segment falls to its default case.
     */
    private static final ElementTagIndex DOT_SEGMENTS = new ElementTagIndex(new String[]{"..", "."});
    /**
     * A non-null stream marks the entry as a file; collectFiles adds such entries and does not
     * descend into their children.
     */
    private Stream stream = null;

    public ArchiveEntry(String name, ArchiveEntry parent) {
        this.setName(name);
        this.setParent(parent);
    }

    public Stream getStream() {
        return stream;
    }

    public void setStream(Stream value) {
        stream = value;
    }

    /**
     * Appends file descendants depth first, in child order. A child without a stream is searched
     * only if it has children, and children the cast turns into null are skipped.
     */
    public void collectFiles(GenericList<ArchiveEntry> files) {
        Iterator iterator = this.getChildren().iterator();
        try {
            while (iterator.hasNext()) {
                ArchiveEntry child = TypeConverter.cast((ArchiveNode) iterator.next(), ArchiveEntry.class);
                if (child != null) {
                    if (child.stream != null) {
                        files.addItem(child);
                    } else if (child.getChildren().size() > 0) {
                        child.collectFiles(files);
                    }
                }

            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }

        }

    }

    /**
     * Finds or builds the node the path leads to, so a lookup also adds any missing entries. For
     * segments "a", "..", "b" it creates a under this node, returns to this node, then finds or
     * creates b and returns it. Returns null when the path has no segments or when ".." climbs
     * past a node with no parent.
     */
    public ArchiveEntry resolvePath(String path) {
        ArchiveNode result = null;
        String[] pathItems = StringHelper.split(path, new char[]{}, (short) 1);

        if (pathItems.length == 0) {
            return null;
        }

        result = this;
        for (int i = 0; i < pathItems.length && result != null; ++i) {
            // ".." moves to the parent, "." stays on the current node
            switch (DOT_SEGMENTS.indexOf(pathItems[i])) {
                case 0:
                    result = result.getParent();
                    break;
                case 1:
                    break;
                default:
                    ArchiveNode child = result.findChild(pathItems[i]);
                    if (child == null) {
                        child = new ArchiveEntry(pathItems[i], ((ArchiveEntry) (result)));
                        result.getChildren().addItem(child);
                    }

                    result = child;
                    break;
            }

        }

        return ((ArchiveEntry) (result));
    }

}
