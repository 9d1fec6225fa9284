package com.belvovio.signature.internal.c.a.s.internal.syntax;

/// <summary>
/// Hash table that interns <c>SourceNode</c> objects. When an equal node is already
/// present, that node is returned and the new one is kept for reuse.
/// </summary>

public final class NodeTable {
    /**
     * Hash buckets, each a chain of nodes linked through their next reference
     */


    private SourceNode[] buckets = new SourceNode[32];

    /**
     * Chain of nodes kept for reuse by <c>intern</c>
     */


    private SourceNode head;

    /**
     * Number of bucket entries
     */
    private int size = 0;

    /**
     * Takes a node from the reuse chain, or creates one, and fills it; callers must use the
     * returned node, which may be an older equal one.
     */
    public final SourceNode intern(String name, String key, String prefix, String ns, XmlNode[] parents, XmlNode[] siblings, XmlNode[] similar, com.belvovio.signature.internal.c.a.s.internal.format.FormattingElementList location, int lineNum, int linePos) {
        SourceNode orgNode = head;

        SourceNode node;

        if (orgNode == null) {
            node = new SourceNode(name, key, prefix, ns, parents, siblings, similar, location, lineNum, linePos);
        } else {
            node = orgNode;
            head = node.getNext();
            node.init(name, key, prefix, ns, parents, siblings, similar, location, lineNum, linePos);
        }

        return insertOrFind(node);
    }

    private SourceNode insertOrFind(SourceNode obj) {
        SourceNode foundObj1 = null;
        // Masking with length - 1 picks a bucket only because the length stays a power of two: 32,
        // then doubled.
        for (SourceNode obj1 = buckets[obj.hashCode() & (buckets.length - 1)]; obj1 != null; obj1 = obj1.getNext()) {
            if (obj.equals(obj1)) {
                foundObj1 = obj1;
                break;
            }
        }

        if (foundObj1 != null) {
            // The unused candidate goes back on the reuse chain for the next intern call.
            obj.setNext(head);
            head = obj;
            return foundObj1;
        }

        /*
         * Rebuild table if it's full
         */

        if (size >= buckets.length) {
            SourceNode[] oldbuckets = buckets;
            buckets = new SourceNode[oldbuckets.length * 2];
            size = 0;

            for (int i = 0; i < oldbuckets.length; ++i) {
                SourceNode node = oldbuckets[i];
                while (node != null) {
                    // Read next before insertIntoBucket overwrites it when relinking.
                    SourceNode nodeNext = node.getNext();
                    insertIntoBucket(node);
                    node = nodeNext;
                }
            }
        }

        insertIntoBucket(obj);
        return obj;
    }

    private void insertIntoBucket(SourceNode obj) {
        int tableIdx = obj.hashCode() & (buckets.length - 1);
        // Pushes onto the front of the chain, so the newest nodes are checked first.
        obj.setNext(buckets[tableIdx]);
        buckets[tableIdx] = obj;
        ++size;
    }

    /**
     * <summary>
     * Generate readable string with table's info
     * </summary>
     * <returns>
     * readable string</returns>
     */

    @Override
    public String toString() {
        com.belvovio.signature.internal.buffer3.TextBuilder2 sb = new com.belvovio.signature.internal.buffer3.TextBuilder2();
        for (int bucketIdx = 0; bucketIdx < buckets.length; ++bucketIdx) {
            sb.appendFormat("{0,4}: ", new Object[]{Integer.valueOf(bucketIdx)});

            SourceNode node = buckets[bucketIdx];
            while (node != null) {
                // Later nodes of a bucket go on new lines, indented six spaces to line up after
                // the four-wide index and ": ".
                if (node != buckets[bucketIdx]) {
                    sb.append("\n      ");
                }

                sb.append(node);
                node = node.getNext();
            }

            sb.append('\n');
        }

        return sb.toString();
    }

}
