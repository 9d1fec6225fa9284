/*
 * Mutable record of one element's namespace URI, local name, prefix, line number, value and empty
 * flag, together with a chain of namespace declarations inherited from NamespaceHolder. reset
 * overwrites every field and clears the declarations, modified and pendingNode, so one instance
 * can be reused; the constructor resets it to empty strings. lookupNamespace searches the
 * declaration chain for a prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.schema;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.StringRef;

public class NameScope extends NamespaceHolder
{
    private String namespaceUri;
    private String localName;
    private String prefix;
    private int lineNumber;
    private String value;
    private boolean empty;
    private boolean modified;
    private OutputNode pendingNode;
    
    public final String getNamespaceUri() {
        return this.namespaceUri;
    }
    
    public final String getLocalName() {
        return this.localName;
    }
    
    public final String getPrefix() {
        return this.prefix;
    }
    
    public final void setPrefix(final String prefix) {
        this.prefix = prefix;
    }
    
    public final int getLineNumber() {
        return this.lineNumber;
    }
    
    public final void setLineNumber(final int lineNumber) {
        this.lineNumber = lineNumber;
    }
    
    public final String getValue() {
        return this.value;
    }
    
    public final void setValue(final String value) {
        this.value = value;
    }
    
    public final boolean isEmpty() {
        return this.empty;
    }
    
    public NameScope() {
        this.reset(StringHelper.EMPTY, StringHelper.EMPTY, StringHelper.EMPTY, 0, StringHelper.EMPTY, false);
    }
    
    public final void reset(final String namespaceUri, final String localName, final String prefix, final int lineNumber, final String value, final boolean empty) {
        this.namespaces = null;
        this.namespaceUri = namespaceUri;
        this.localName = localName;
        this.prefix = prefix;
        this.lineNumber = lineNumber;
        this.value = value;
        this.empty = empty;
        this.modified = false;
        this.pendingNode = null;
    }
    
    public final boolean lookupNamespace(final String s, final String[] array) {
        // The chain is walked from its head, and the first declaration whose prefix matches and
        // whose URI is non-empty wins. Declarations with an empty URI are passed over, so the
        // search continues to later entries. The result is returned through array[0], which must
        // have at least one slot; a miss stores an empty string and returns false.
        for (NamespaceDecl decl = this.namespaces; decl != null; decl = decl.getNext()) {
            if (StringRef.equal(decl.getPrefix(), s) && decl.getNamespaceUri() != null && decl.getNamespaceUri().length() > 0) {
                array[0] = decl.getNamespaceUri();
                return true;
            }
        }
        array[0] = StringHelper.EMPTY;
        return false;
    }
}
