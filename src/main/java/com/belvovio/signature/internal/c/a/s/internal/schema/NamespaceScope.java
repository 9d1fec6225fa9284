/*
 * Tracks in-scope namespace bindings as a chain of NamespaceNode frames plus the current default
 * namespace. pushScope adds a frame. addNamespace records a binding in the top frame together with
 * the default namespace that was in effect before. popScope restores the default from the frame's
 * entries and then drops the frame, so pushes and pops must pair. Prefix lookups walk from the top
 * frame to the root, with xml and xmlns fixed. Excluded and extension prefixes are kept per frame
 * in the same way.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

import com.belvovio.signature.internal.c.a.s.exceptions.XsltException;
import com.belvovio.signature.internal.c.a.s.internal.xpath.XPathNavigator;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class NamespaceScope {

    private String defaultNs = StringHelper.EMPTY;

    private NamespaceNode nsStack;

    private XPathNavigator navigator;

    public NamespaceScope(XPathNavigator navigator, NamespaceNode stack) {
        this.navigator = navigator;
        nsStack = stack;
    }

    public final NamespaceNode getNsStack() {
        return nsStack;
    }

    public final NamespaceNode getParentStack() {
        // Requires a non-null stack; with no frames this call fails.
        return nsStack.getParent();
    }

    /**
     * The copy shares the same frame objects, so entries added to a shared frame are seen by both,
     * while later pushes and pops move only one object's top.
     */
    public final NamespaceScope copy() {
        NamespaceScope copy = new NamespaceScope(navigator, null);
        copy.nsStack = nsStack;
        copy.defaultNs = defaultNs;
        return copy;
    }

    public final XPathNavigator getNavigator() {
        return navigator;
    }

    public final NamespaceNode pushScope() {
        nsStack = new NamespaceNode(nsStack);
        return nsStack;
    }

    public final void popScope() {
        // Popping with no frames is ignored rather than failing.
        if (nsStack == null) {
            return;
        }

        // defaultNs takes each entry's value in turn, so the last entry in the list decides the
        // restored default; a frame with no entries leaves it unchanged.
        for (NamespaceEntry entry = nsStack.getEntries(); entry != null; entry = entry.getNext()) {
            defaultNs = entry.getValue();
        }

        nsStack = nsStack.getParent();
    }

    public final void addNamespace(String prefix, String ns) {
        // The previous default is passed along before it is overwritten below; nsStack must
        // already hold a frame.
        nsStack.addEntry(prefix, ns, defaultNs);
        // A null or empty prefix declares the default namespace.
        if (prefix == null || prefix.length() == 0) {
            defaultNs = ns;
        }
    }

    public final String getDefaultNamespace() {
        return defaultNs;
    }

    private String resolvePrefix(String prefix) {
        // The two reserved prefixes resolve without looking at any frame.
        if ("xml".equals(prefix)) {
            return "http://www.w3.org/XML/1998/namespace";
        }

        if ("xmlns".equals(prefix)) {
            return "http://www.w3.org/2000/xmlns/";
        }

        // Searches innermost first, so an inner binding shadows an outer one for the same prefix.
        for (NamespaceNode scope = nsStack; scope != null; scope = scope.getParent()) {
            String ns = scope.lookup(prefix);
            if (ns != null) {
                return ns;
            }
        }

        // An unbound prefix raises an error rather than returning null.
        throw XsltException.create("Prefix '{0}' is not defined.", prefix);
    }

    public final String resolveNamespace(String prefix) {
        // An empty prefix yields the current default namespace here and an empty string in
        // resolveNamespaceOrEmpty; any other prefix resolves the same way in both.
        if (prefix.length() == 0) {
            return defaultNs;
        }

        return resolvePrefix(prefix);
    }

    public final String resolveNamespaceOrEmpty(String prefix) {
        if (prefix.length() == 0) {
            return StringHelper.EMPTY;
        }

        return resolvePrefix(prefix);
    }

    public final void addExcludedPrefixes(String[] prefixes) {
        for (int i = 0; i < prefixes.length; i++) {
            // Added to the top frame only, so the exclusions vanish when that frame is popped.
            nsStack.addExcludedPrefix(prefixes[i]);
        }
    }

    public final boolean isExcludedPrefix(String prefix) {
        // An exclusion in any enclosing frame counts, not only in the top one.
        for (NamespaceNode scope = nsStack; scope != null; scope = scope.getParent()) {
            if (scope.containsExcluded(prefix)) {
                return true;
            }
        }
        return false;
    }

    public final void addExtensionPrefixes(String[] prefixes) {
        for (int i = 0; i < prefixes.length; i++) {
            nsStack.addExtensionPrefix(prefixes[i]);
        }
    }

    public final boolean isExtensionPrefix(String prefix) {
        for (NamespaceNode scope = nsStack; scope != null; scope = scope.getParent()) {
            if (scope.containsExtension(prefix)) {
                return true;
            }
        }
        return false;
    }

}
