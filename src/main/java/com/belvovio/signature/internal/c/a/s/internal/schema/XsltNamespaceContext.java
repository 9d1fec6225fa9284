/*
 * Keeps a stack of NameScope frames, reused through an ObjectStack, and a current default
 * namespace taken first from the settings. The constructor pushes a root frame. addNamespaceDecl
 * pushes a new frame seeded from the one below, and addDefaultNamespace records a binding in the
 * top frame. applyDefaultNamespaces pops the top frame and restores the default from its entries.
 * resolveNamespaceFlagged checks the default, XSLT and xml prefixes before searching the frames
 * from the top, and reports whether the match came from the top frame. createUniquePrefix
 * generates prefixes not yet in the name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

import com.belvovio.signature.internal.c.a.s.internal.globalization.CultureInfo;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.ObjectStack;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNameHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNameTable;

public class XsltNamespaceContext {

    private XmlNameTable nameTable;

    private XsltSettings settings;

    private ObjectStack scopeStack = new ObjectStack(10);

    private int tempCounter;

    private String defaultNs;

    public final String getDefaultNs() {
        return defaultNs;
    }

    public final NameScope getCurrentScope() {
        return ((NameScope) scopeStack.peek());
    }

    public XsltNamespaceContext(XmlNameTable nameTable, XsltSettings settings) {
        this.nameTable = nameTable;
        this.settings = settings;
        defaultNs = this.settings.getDefaultNamespace();
        // push hands back the object left in that slot earlier, or null the first time; a new
        // NameScope is made only then, and reset runs on both new and reused frames.
        NameScope current = (NameScope) scopeStack.push();
        if (current == null) {
            current = new NameScope();
            scopeStack.setTop(current);
        }

        current.reset(StringHelper.EMPTY, StringHelper.EMPTY, StringHelper.EMPTY, 0, StringHelper.EMPTY, false);
    }

    public final void addDefaultNamespace(String prefix, String ns) {
        // The old default is stored with the binding before it is replaced.
        getCurrentScope().addNamespace(prefix, ns, defaultNs);
        if (prefix == null || prefix.length() == 0) {
            defaultNs = ns;
        }
    }

    public final void addNamespaceDecl(String prefix, String ns, String value) {
        NameScope current = getCurrentScope();
        NameScope next = (NameScope) scopeStack.push();
        if (next == null) {
            next = new NameScope();
            scopeStack.setTop(next);
        }

        // The new frame takes its line number, value and empty flag from the frame below.
        next.reset(prefix, ns, value, current.getLineNumber(), current.getValue(), current.isEmpty());
    }

    public final void applyDefaultNamespaces() {
        // Pops the top frame, then sets the default from each entry's value in turn, so the last
        // entry wins; a frame with no entries leaves it unchanged.
        NameScope current = (NameScope) scopeStack.pop();

        for (NamespaceEntry defaultNsEntry = current.getEntries(); defaultNsEntry != null; defaultNsEntry = defaultNsEntry.getNext()) {
            defaultNs = defaultNsEntry.getValue();
        }
    }

    public final String resolveNamespace(String prefix) {
        // The flag is discarded here.
        boolean[] inCurrentScope = {false};
        return resolveNamespaceFlagged(prefix, inCurrentScope);

    }

    public final String resolveNamespaceFlagged(String prefix, boolean[] outScope) {
        // The flag stays true for the default, XSLT and xml prefixes; it turns false only when the
        // match is in a lower frame.
        outScope[0] = true;
        if (prefix == null || prefix.length() == 0) {
            return defaultNs;
        }

        if (XmlNameHelper.areEqual(prefix, settings.getXsltPrefix())) {
            return settings.getXsltNamespace();
        }

        if (XmlNameHelper.areEqual(prefix, settings.getXmlPrefix())) {
            return settings.getXmlNamespace();
        }

        // Searches from the top; with three frames, a match at index 1 sets the flag false.
        for (int idx = scopeStack.size() - 1; idx >= 0; idx--) {
            NameScope current = (NameScope) scopeStack.getAt(idx);
            String result = current.lookup(prefix);
            if (result != null) {
                outScope[0] = (idx == scopeStack.size() - 1);
                return result;
            }
        }

        // An unbound prefix gives null, not an error.
        return null;
    }

    /**
     * Finds the topmost frame where lookupNamespace yields a name, and succeeds only if resolving
     * that name gives back the argument; the found name is returned through ns.
     */
    public final boolean resolveAttributeNamespace(String prefix, String[] ns) {
        String name;
        for (int idx = scopeStack.size() - 1; idx >= 0; idx--) {
            NameScope current = (NameScope) scopeStack.getAt(idx);
            String[] found = {null};
            if (!current.lookupNamespace(prefix, found)) {
                continue;
            }

            name = found[0];
            String resolved = resolveNamespace(name);
            if (resolved != null && XmlNameHelper.areEqual(resolved, prefix)) {
                ns[0] = name;
                return true;
            }

            // Only the first frame with a hit is tried; a mismatch there ends the search with
            // failure.
            break;
        }

        ns[0] = null;
        return false;
    }

    public final String createUniquePrefix(String root) {
        String newPrefix;
        do {
            // root is a format pattern filled with the counter, so "ns{0}" yields ns0, ns1 and so
            // on; the counter keeps rising across calls and skips names already in the table.
            newPrefix = StringHelper.format(CultureInfo.getInvariantCulture(), root, new Object[]{Integer.valueOf(tempCounter++)});

        } while (nameTable.get(newPrefix) != null);
        // Adding the chosen name to the table keeps later calls from returning it again.
        return nameTable.add(newPrefix);
    }

}
