/*
 * Maps each integer id to the root of a four-level trie whose branches are the four hexadecimal
 * nibbles of a 16-bit glyph, with a PositionedNode leaf at the bottom. getOrCreate follows the
 * nibbles and, when asked, creates any missing nodes along with a leaf payload picked by id.
 * release decrements a leaf's counter and removes the leaf and any parents left empty once the
 * payload is back at its initial value. cleanup walks the tree stored under id 6 and updates the
 * MarkSet in each leaf for a given phase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import java.util.HashMap;
import java.util.Map;

class ContextTree {
    /**
     * Root TrieNodes keyed by id. A root's own key is the id cast to a byte, and release relies on
     * that key to remove the entry.
     */
    private final Map<Integer, NodeBase> nodes = new HashMap<Integer, NodeBase>();

    TrieNode getRootNode() {
        // Id 6 is the tree whose leaves carry MarkSet payloads, as createLevel assigns.
        NodeBase node = nodes.get(6);
        if (node == null) {
            return null;
        }

        return (TrieNode)node;
    }

    // Walks the four trie levels keyed by the nibbles of the glyph, creating missing nodes when reserve is set.
    PositionedNode getOrCreate(int sid, short glyph, boolean reserve) {
        boolean success;
        NodeBase node = nodes.get(sid);
        int level = 0;
        int[] obj1 = { level };
        // checkNode sets level to -1 when the node exists. When the node is missing, it leaves
        // level at the current depth and succeeds only if reserve is set.
        success = checkNode(node, reserve, obj1);//ref obj
        level = obj1[0];

        if (!success) {
            return null;
        }
        NodeBase lastNode = null;
        byte branchId = 0;
        // For glyph 0x1234 the branches taken are 1, 2, 3 and then 4 at the leaf.
        if (level < 0) {
            lastNode = node;
            branchId = extractFirst(glyph);
            node = ((TrieNode) node).getChild(branchId);
            level = 1;
            int[] obj2 = { level };
            success = checkNode(node, reserve, obj2);//ref
            level = obj2[0];

            if (!success) {
                return null;
            }
            if (level < 0) {
                lastNode = node;
                branchId = extractSecond(glyph);
                node = ((TrieNode) node).getChild(branchId);
                level = 2;
                int[] obj3 = { level };
                success = checkNode(node, reserve, obj3);//ref
                level = obj3[0];

                if (!success) {
                    return null;
                }
                if (level < 0) {
                    lastNode = node;
                    branchId = extractThird(glyph);
                    node = ((TrieNode) node).getChild(branchId);
                    level = 3;
                    int[] obj4 = { level };
                    success = checkNode(node, reserve, obj4);//ref
                    level = obj4[0];
                    if (!success) {
                        return null;
                    }
                    if (level < 0) {
                        lastNode = node;
                        branchId = extractFourth(glyph);
                        node = ((TrieNode) node).getChild(branchId);
                        // A leaf that is found is returned directly, and so is a missing leaf when
                        // reserve is false (as null). Only a missing leaf with reserve set falls
                        // through to creation.
                        if (node == null && reserve) {
                            level = 4;
                        } else {
                            return (PositionedNode) node;
                        }
                    }

                }
            }
        }
        // These blocks cascade from the first missing depth. For example, level 2 means the root
        // and first-level node exist, so the blocks create two TrieNodes and then the leaf.
        if (level <= 0) {
            node = TrieNode.create((byte) sid, null);
            nodes.put(sid, node);
            lastNode = node;
            branchId = extractFirst(glyph);
        }
        if (level <= 1) {
            node = TrieNode.create(branchId, (TrieNode) lastNode);
            ((TrieNode) lastNode).addChild(branchId, node);
            lastNode = node;
            branchId = extractSecond(glyph);
        }
        if (level <= 2) {
            node = TrieNode.create(branchId, (TrieNode) lastNode);
            ((TrieNode) lastNode).addChild(branchId, node);
            lastNode = node;
            branchId = extractThird(glyph);
        }
        if (level <= 3) {
            node = TrieNode.create(branchId, (TrieNode) lastNode);
            ((TrieNode) lastNode).addChild(branchId, node);
            lastNode = node;
            branchId = extractFourth(glyph);
        }
        if (level <= 4) {
            // The payload type depends on the id through createLevel, and canRelease later checks
            // that payload.
            PositionedNode leaf = new PositionedNode(sid, glyph, (TrieNode) lastNode, createLevel(sid));
            ((TrieNode) lastNode).addChild(branchId, leaf);
            node = leaf;
        }


        return (PositionedNode) node;
    }

    /**
     * Ids 0 and 1 get a zero penalty, ids 2 and 3 get a char node over TexGlue.zero, id 5 gets an
     * empty token list, and id 6 gets a MarkSet. Every other id, including 4, gets a PointerNode
     * with no handle.
     */
    private Node2 createLevel(int sid) {
        switch (sid) {
            case 0:
            case 1:
                return new PenaltyNode(120, 0, (byte) 1);
            case 2:
            case 3:
                return new CharNode2(117, TexGlue.zero, (byte) 1);
            case 5:
                return new TokenListNode(71, (byte) 1, null);
            case 6:
                return new MarkSet((byte) 1);
            default:
                return new PointerNode(119, null, (byte) 1);
        }
    }

    /**
     * The one-element array lets the caller read back the depth marker.
     */
    private boolean checkNode(NodeBase node, boolean reserve, int[] level) {
        if (node == null) {
            return reserve;
        }
        level[0] = -1;
        return true;
    }

    /**
     * Nothing is removed while the counter stays nonzero.
     */
    void release(PositionedNode leaf) {
        leaf.setCounter(leaf.getCounter() - 1);
        if (leaf.getCounter() != 0) {
            return;
        }
        // Ids 0 to 5 pass only when their payload is back at the initial value set by createLevel:
        // a zero penalty, TexGlue.zero, no items or no handle.
        if (!canRelease(leaf)) {
            return;
        }
        TrieNode node = leaf.getParent();
        // The leaf is unlinked from its parent by the low nibble of getFlags.
        node.removeChild(extractFourth(leaf.getFlags()));
        byte branchId = node.getKey();
        if (node.childCount() != 0) {
            return;
        }
        do {
            node = node.getParent();
            if (node == null) {
                // At the root, branchId holds the root's key, which is its id as a byte, so this
                // drops the whole tree from the map.
                this.nodes.remove(Integer.valueOf(branchId));
                return;
            }

            node.removeChild(branchId);
            branchId = node.getKey();
        }
        while (node.childCount() == 0);
    }

    private boolean canRelease(PositionedNode node) {
        switch (node.getNumber()) {
            case 0:
            case 1:
                PenaltyNode pen = (PenaltyNode) node.getPayload();
                return pen.getValue() == 0;
            case 2:
            case 3:
                CharNode2 ch = (CharNode2) node.getPayload();
                return ch.getCharRef() == TexGlue.zero;
            case 5:
                TokenListNode tok = (TokenListNode) node.getPayload();
                return tok.getItems() == null;
            default:
                PointerNode ptr = (PointerNode) node.getPayload();
                return ptr.getHandle() == null;
        }
    }

    /**
     * Each of the four helpers returns one nibble of the glyph, from the highest (first) to the
     * lowest (fourth).
     */
    private byte extractFirst(short val) {
        return (byte) (val / 0x1000);
    }

    private byte extractSecond(short val) {
        return (byte) (val / 0x100 % 0x10);
    }

    private byte extractThird(short val) {
        return (byte) (val / 0x10 % 0x10);
    }

    private byte extractFourth(short val) {
        return (byte) (val % 0x10);
    }

    void removeRoot() {
        nodes.remove(6);
    }

    /**
     * The tree under id 6 must exist. When this returns true the tree is empty, but its root entry
     * stays in the map until removeRoot is called.
     */
    boolean cleanup(ImageStream which) {
        return cleanupNode(which, (byte) 0, getRootNode());
    }

    private boolean cleanupNode(ImageStream which, byte level, NodeBase baseNode) {
        // Depths 0 to 3 are TrieNodes with 16 possible children. Children that report they have
        // become empty are unlinked, and a node with no children left reports itself empty.
        if (level < 4) {
            TrieNode parent = (TrieNode) baseNode;
            for (byte i = 0; i < 16; i++) {
                NodeBase child = parent.getChild(i);
                if (child != null && cleanupNode(which, (byte) (level + 1), child)) {
                    parent.removeChild(i);
                }
            }
            baseNode = parent.childCount() == 0 ? null : baseNode;
            return baseNode == null;
        }

        PositionedNode leaf = (PositionedNode) baseNode;
        MarkSet markSet = (MarkSet) leaf.getPayload();
        // VSplitInit clears both split marks when the first split mark is set. FireUpInit copies
        // the bottom marks to the top and clears the first marks. FireUpDone fills unset first
        // marks from the top marks. DestroyMarks clears all marks.
        switch (which) {
            case VSplitInit:
                if (markSet.getSplitFirstMarks() == null)
                    break;
                markSet.setSplitFirstMarks(null);
                markSet.setSplitBotMarks(null);
                break;
            case FireUpInit:
                if (markSet.getBotMarks() == null)
                    break;
                markSet.setTopMarks(markSet.getBotMarks());
                markSet.setFirstMarks(null);
                break;
            case FireUpDone:
                if (markSet.getTopMarks() != null && markSet.getFirstMarks() == null) {
                    markSet.setFirstMarks(markSet.getTopMarks());
                }
                break;
            case DestroyMarks:
                markSet.clear();
                break;
        }
        // A leaf is removed once both its bottom marks and its split bottom marks are null.
        baseNode = markSet.getBotMarks() == null && markSet.getSplitBotMarks() == null ? null : leaf;
        return baseNode == null;
    }
}
