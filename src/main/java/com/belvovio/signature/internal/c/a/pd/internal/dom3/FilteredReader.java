/*
 * Wraps a reader that sits on a node and exposes only that node and what follows it inside, as a
 * separate sub-document. The reader moves through three phases. While pending, the first read()
 * reports the starting node and most getters return empty values. After that, a single step enters
 * the content. The finished phase begins when the wrapped reader climbs back to the starting
 * position or runs out. Positions are reported relative to the start, and line information and
 * namespace lookups pass through only when the wrapped reader supports them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dom3;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;

class FilteredReader extends DictReader implements LocationAware,
        NamespaceResolver {

    /**
     * Holds the wrapped reader's position at construction, or -1 if it had not started;
     * getPosition subtracts it, so an inner position of 5 with an offset of 3 reports 2.
     */
    private int offset;
    /**
     * Set once the subtree is used up. After that, names, prefixes and namespace read as empty,
     * the node type reads as 0, and getState reports 3.
     */
    private boolean finished;
    /**
     * Stays true until the first read(). Until then this reader reports the Start state, depth 0
     * and no attributes, whatever the wrapped reader holds.
     */
    private boolean pending;
    /**
     * Records that the one-time step into the starting node's content has already happened.
     */
    private boolean started;
    private DictReader inner;
    /**
     * Null when the wrapped reader lacks location support; line and column then read as 0 and
     * hasLineInfo as false.
     */
    private LocationAware innerSeekable;
    /**
     * Null when the wrapped reader cannot resolve namespaces; lookups then return an empty string
     * or a new empty dictionary.
     */
    private NamespaceResolver innerLines;

    public FilteredReader(DictReader reader) {
        inner = reader;
        innerSeekable =
                (reader instanceof LocationAware) ?
                        (LocationAware) reader : null;
        innerLines = (reader instanceof NamespaceResolver)
                ? (NamespaceResolver) reader : null;
        pending = true;
        offset = reader.getPosition();

        // A reader that has not started has no current node, so an offset of -1 makes every later
        // inner position from 0 upward count as inside the subtree.
        if (reader.getState() == ReaderState.Start)
            offset = -1;
    }

    @Override
    public int getDepth() {
        // Outside the pending phase the wrapped depth passes through unchanged; it is not rebased
        // like the position.
        return pending ? 0 : inner.getDepth();
    }

    @Override
    public boolean isEmptyElement() {
        return inner.isEmptyElement();
    }

    @Override
    public boolean isDefault() {
        return inner.isDefault();
    }

    @Override
    public int getPosition() {
        return inner.getPosition() - offset;
    }

    @Override
    public String getBaseUri() {
        return inner.getBaseUri();
    }

    @Override
    public boolean isFinished() {
        // Either this reader's own flag or the end of the wrapped reader counts as finished.
        return finished || inner.isFinished();
    }

    @Override
    public boolean hasAttributes() {
        return inner.hasAttributes();
    }

    @Override
    public int getLineNumber() {
        return pending ? 0
                : ((innerSeekable != null) ? innerSeekable.getLineNumber()
                : 0);
    }

    @Override
    public int getColumnNumber() {
        return pending ? 0
                : ((innerSeekable != null) ? innerSeekable.getColumnNumber()
                : 0);
    }

    @Override
    public boolean hasValue() {
        return pending || finished ? false : inner.hasValue();
    }

    @Override
    public String getPrefix() {
        return pending || finished ? StringHelper.Empty : inner.getPrefix();
    }

    @Override
    public String getNamespaceUri() {
        return pending || finished ? StringHelper.Empty : inner.getNamespaceUri();
    }

    @Override
    public SerializationContext getContext() {
        return inner.getContext();
    }

    @Override
    public String getLocalName() {
        return pending || finished ? StringHelper.Empty : inner.getLocalName();
    }

    @Override
    public int getNodeType() {
        return pending || finished ? 0 : inner.getNodeType();
    }

    @Override
    public String getName() {
        return pending || finished ? StringHelper.Empty : inner.getName();
    }

    @Override
    public int getState() {
        return pending ? ReaderState.Start
                : (finished ? 3 : inner.getState());
    }

    @Override
    public NameTable getNameTable() {
        return inner.getNameTable();
    }

    @Override
    public NameInfo getNameInfo() {
        return inner.getNameInfo();
    }

    @Override
    public String getText() {
        return pending ? StringHelper.Empty : inner.getText();
    }

    @Override
    public void close() {
        // Reads to the end of the subtree instead of closing the wrapped reader, which stays open
        // wherever the subtree ended.
        while (read()) {
        }
    }

    @Override
    public String getAttribute(int i) {
        return pending ? null : inner.getAttribute(i);
    }

    @Override
    public String getAttribute(String name) {
        return pending ? null : inner.getAttribute(name);
    }

    @Override
    public String getAttribute(String localName, String namespaceUri) {
        return pending ? null : inner.getAttribute(localName, namespaceUri);
    }

    @Override
    public IDictionary2<String, String> getNamespaceDeclarations(int depth) {
        return innerLines != null ? innerLines.getNamespaceDeclarations(depth)
                : new Dictionary2<String, String>();
    }

    @Override
    public boolean hasLineInfo() {
        return innerSeekable != null ? innerSeekable.hasLineInfo() : false;
    }

    @Override
    public String getAttributeValue(String name) {
        return inner.getAttributeValue(name);
    }

    @Override
    public String lookupNamespace(String prefix) {
        return innerLines != null ? innerLines.lookupNamespace(prefix)
                : StringHelper.Empty;
    }

    @Override
    public boolean moveToNextAttribute() {
        return pending ? false : inner.moveToNextAttribute();
    }

    @Override
    public boolean moveToFirstAttribute() {
        return pending ? false : inner.moveToFirstAttribute();
    }

    @Override
    public void moveToAttribute(int i) {
        if (!pending) inner.moveToAttribute(i);
    }

    @Override
    public boolean moveToAttribute(String name) {
        return pending ? false : inner.moveToAttribute(name);
    }

    @Override
    public boolean moveToAttribute(String localName, String namespaceUri) {
        return pending ? false : inner.moveToAttribute(localName, namespaceUri);
    }

    @Override
    public boolean moveToElement() {
        return pending ? false : inner.moveToElement();
    }

    @Override
    public boolean read() {
        // The first call only reports the starting node.
        if (pending) {
            pending = false;
            return true;
        }

        if (!started) {
            // The second call returns from any attribute to the element before stepping on; an
            // empty element has no content, and if the step fails, the reader is finished.
            started = true;
            inner.moveToElement();
            // An empty element has no content to enter, so the wrapped reader is not advanced and
            // this reader finishes at once.
            boolean result = inner.isEmptyElement() ? false : inner.read();
            if (!result)
                finished = true;
            return result;
        }

        // Returning from any attribute first means the position check and the next step both start
        // from the element itself.
        inner.moveToElement();
        // The check runs before reading. With an offset of 2, a read from position 3 that lands on
        // 2 still returns true, and the next call stops without reading.
        if (inner.getPosition() > offset && inner.read()) {
            return true;
        }
        finished = true;
        return false;
    }

    @Override
    public boolean canReadValue() {
        // Value reads and skipping are refused before the first read and after the end, so neither
        // one moves the wrapped reader outside the subtree.
        if (pending || finished)
            return false;
        return inner.canReadValue();
    }

    @Override
    public void skipContent() {
        if (pending || finished)
            return;

        inner.skipContent();
    }
}
