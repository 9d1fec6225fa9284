/*
 * Tracks which namespace prefixes are in scope while markup is walked, so a qualified name can be
 * checked against the declarations visible at that point. The constructor gathers declarations
 * from the root node's ancestors into a base scope. Each pushScope copies the top scope, or the
 * base scope when the stack is empty, and overlays the node's own xmlns: declarations. pushScope
 * and popScope must be called in pairs, and isDeclaredPrefix and declareXlinkNamespace need at
 * least one pushed scope because they read the top.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.AttributeMap;
import com.belvovio.signature.internal.document.layout.internal.Stack2;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

final class NamespaceScopes {
    private Stack2<AttributeMap<String>> scopeStack = new Stack2<AttributeMap<String>>();
    private AttributeMap<String> rootScope = new AttributeMap<String>(false);

    NamespaceScopes(MarkupNode rootNode) {
        Document2 currentNode = rootNode.getParentElement();

        while (currentNode != null) {
            // Because reset is false here and the walk moves outward, the nearest ancestor's
            // binding is kept when a prefix is declared more than once.
            collectNamespaces(rootScope, currentNode.getAttributes(), false);
            currentNode = currentNode.getParentElement();
        }

        // The xml prefix is bound to its fixed namespace even when no ancestor declares it.
        if (!rootScope.containsKey("xml")) {
            rootScope.add("xml", "http://www.w3.org/XML/1998/namespace");
        }
    }

    final void pushScope(Document2 node) {
        AttributeMap<String> current = new AttributeMap<String>(false);

        if (scopeStack.size() != 0) {
            current.putAll(currentScope());
        } else {
            current.putAll(rootScope);
        }

        // With reset true, the node's own declarations replace inherited bindings for the same
        // prefix.
        collectNamespaces(current, node.getAttributes(), true);
        scopeStack.push(current);
    }

    final void popScope() {
        scopeStack.size();

        scopeStack.pop();
    }

    final boolean isDeclaredPrefix(String name) {
        scopeStack.size();

        // Example: "svg:rect" yields the prefix "svg", which must be in scope. "xmlns:foo" is
        // accepted without a check, and so is any name without a colon.
        int index = name.indexOf(':');
        if (index != -1) {
            String prefix = name.substring(0, index - 0);
            if (!StringUtil2.areEqual(prefix, "xmlns") && !currentScope().containsKey(prefix)) {
                return false;
            }
        }

        return true;
    }

    public final void declareXlinkNamespace() {
        if (!currentScope().containsKey("xlink")) {
            // The binding goes only into the top scope, so it disappears when that scope is
            // popped.
            currentScope().add("xlink", "http://www.w3.org/1999/xlink");
        }
    }

    private static void collectNamespaces(AttributeMap<String> namespaces, AttributeCollection attributes, boolean reset) {
        for (NameValuePair namespace : attributes) {
            // The prefix test ignores case. A plain xmlns attribute has no colon, so it never
            // matches.
            if (StringUtil.startsWith(namespace.getName(), "xmlns:", StringComparison.ORDINAL_IGNORE_CASE)) {
                // The declared prefix follows "xmlns:".
                String ns = namespace.getName().substring(6);

                // A bare "xmlns:" with nothing after it is skipped.
                if (!StringUtil.isEqual(ns, "") && (reset || !namespaces.containsKey(ns))) {
                    namespaces.set(ns, namespace.getValue());
                }
            }
        }
    }

    private AttributeMap<String> currentScope() {
        return scopeStack.peek();
    }
}
