/*
 * Maps string keys to string values with trie nodes. add walks the key's characters, creating any
 * missing nodes, and stores the value on the last node. getValue and isAbsent walk the same path
 * through findNode, which falls back to a shared empty node as soon as a step is missing.
 */
package com.belvovio.signature.internal.layout5;

import java.util.HashMap;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

// Character trie: for each character, a map from a parent node to its child node.
final class StringTrie {
    /**
     * For keys "ab" and "ac", the 'a' map holds root→n1, the 'b' map holds n1→n2 and the 'c' map
     * holds n1→n3.
     */
    private HashMap<Character, HashMap<StringFlag, StringFlag>> transitions;
    private StringFlag root;

    StringTrie() {
        super();
        this.transitions = new HashMap<>();
        // The root stands for the empty key, so add("", v) stores v on it.
        this.root = new StringFlag();
    }

    final void add(String key, String value) {
        StringUtil2.hasText(key);
        StringUtil2.hasText(value);
        StringFlag parent = this.root;
        for (int i = 0; i < key.length(); i++) {
            char ch = key.charAt(i);
            HashMap<StringFlag, StringFlag> map;
            if ((map = ObjectUtil.<HashMap<StringFlag, StringFlag>>lookup(this.transitions, ch)) == null) {
                map = new HashMap<>();
                this.transitions.put(ch, map);
            }
            StringFlag node;
            if ((node = ObjectUtil.<StringFlag>lookup(map, parent)) == null) {
                node = new StringFlag();
                map.put(parent, node);
            }
            parent.markNotFirst(false);
            parent = node;
        }
        // A key that is a prefix of another shares the nodes along its path and keeps its value on
        // its own end node.
        parent.setText(value);
    }

    final String getValue(String s) {
        return findNode(s).getText();
    }

    final boolean isAbsent(String key) {
        if (!findNode(key).isFirst()) return true;
        return false;
    }

    /**
     * A null key is treated like the empty key and yields the root.
     */
    private StringFlag findNode(String key) {
        StringFlag parent = this.root;
        if (key != null) {
            for (int i = 0; i < key.length(); i++) {
                char ch = key.charAt(i);
                HashMap<StringFlag, StringFlag> map;
                // Unknown keys end at emptyNode, so callers get a node back rather than null.
                if ((map = ObjectUtil.<HashMap<StringFlag, StringFlag>>lookup(this.transitions, ch)) == null) return StringTrie.emptyNode;
                StringFlag node;
                if ((node = ObjectUtil.<StringFlag>lookup(map, parent)) == null)
                    return StringTrie.emptyNode;
                parent = node;
            }
        }
        return parent;
    }

    private static StringFlag emptyNode;

    static {
        StringTrie.emptyNode = new StringFlag();
    }
}
