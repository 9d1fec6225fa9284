/*
 * Wraps an XmlWriter and applies two settings while forwarding. For method 0 it may emit a
 * start-document call up front, and it turns text inside elements listed in CDataSectionElements
 * into CDATA sections, using a BitStack that holds one flag per open element. When a doctype
 * system or public id is configured, it writes a doctype named after the first element just before
 * that element and drops any doctype the caller writes. Everything else goes straight to inner.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.collections2.Dictionary2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

import java.util.Iterator;

public class NamespaceFilteringWriter extends XmlWriter {

    private XmlWriter inner;
    /**
     * Set once text in a listed element has been seen, so following text pieces skip the stack
     * peek; any markup event clears it.
     */
    private boolean skipNext;
    /**
     * Used as a set: keys are the configured element names and values are always null.
     */
    private Dictionary2<XmlQualifiedName, XmlQualifiedName> namespaces;
    private BitStack scope;
    /**
     * A single key, updated in place for each element so lookups need no new allocation.
     */
    private XmlQualifiedName lookupKey;
    private boolean prefixPending;
    /**
     * True between writeStartAttribute and writeEndAttribute, so attribute text is never turned
     * into CDATA.
     */
    private boolean suppressed;
    private String prefix;
    private String namespaceUri;
    private int state;


    public NamespaceFilteringWriter(XmlWriter inner, XmlWriterSettings settings) {
        this.inner = inner;

        // The field prefix holds the doctype system id and namespaceUri holds the public id.
        prefix = settings.getDocTypeSystem();
        this.namespaceUri = settings.getDocTypePublic();

        // For method 0 the start-document call and CDATA handling apply; for method 1 only the
        // doctype is handled.
        if (settings.getOutputMethod() == 0) {
            boolean inited = false;

            if (prefix != null) {
                inited = true;
                prefixPending = true;
            }

            // Standalone 1 leads to writeStartDocument(true); a system id alone leads to a plain
            // writeStartDocument.
            if (settings.getStandalone() == 1) {
                inited = true;
                state = settings.getStandalone();
            }

            if (inited) {
                if (settings.getStandalone() == 1) {
                    this.inner.writeStartDocument(true);
                } else {
                    this.inner.writeStartDocument();
                }
            }

            // With no configured elements, namespaces stays null and every text path below falls
            // back to plain forwarding.
            if (settings.getCDataSectionElements() != null && settings.getCDataSectionElements().size() > 0) {
                scope = new BitStack();
                namespaces = new Dictionary2<XmlQualifiedName, XmlQualifiedName>();
                lookupKey = new XmlQualifiedName();

                Iterator iterator = settings.getCDataSectionElements().iterator();
                try {
                    while (iterator.hasNext()) {
                        XmlQualifiedName name = (XmlQualifiedName) iterator.next();
                        namespaces.add(name, (XmlQualifiedName) null);
                    }
                } finally {
                    // The iterator is disposed only when it implements Releasable.
                    if (TypeHelper.isInstance(iterator, Releasable.class)) {
                        ((Releasable) iterator).dispose();
                    }
                }

                // Bottom entry for the document level
                scope.push(false);
            }
        } else if (settings.getOutputMethod() == 1 && (prefix != null || this.namespaceUri != null)) {
            // For method 1, either id alone is enough to write a doctype.
            prefixPending = true;
        }
    }

    @Override
    public int getWriteState() {
        return inner.getWriteState();
    }

    @Override
    public void writeStartDocument() {
        inner.writeStartDocument();
    }

    @Override
    public void writeStartDocument(boolean value) {
        inner.writeStartDocument(value);
    }

    @Override
    public void writeEndDocument() {
        inner.writeEndDocument();
    }

    @Override
    public void writeDocType(String name, String pubid, String sysid, String subset) {
        // The caller's doctype is dropped whenever settings supply an id, since one is generated
        // at the first element instead.
        if (namespaceUri == null && prefix == null) {
            inner.writeDocType(name, pubid, sysid, subset);
        }
    }

    @Override
    public void writeStartElement(String prefix, String localName, String ns) {
        resetSkip();

        if (prefixPending) {
            // Write the document type before the first element
            switch (inner.getWriteState()) {
                // The doctype is written only in write states 0 and 1, but prefixPending is
                // cleared either way. The name uses the prefix parameter, which shadows the field:
                // prefix "x" with local "root" gives "x:root". The public id comes from
                // namespaceUri and the system id from this.prefix.
                case 0:
                case 1:
                    inner.writeDocType(prefix.length() != 0
                                    ? StringHelper.concat(new String[]{prefix, ":", localName})
                                    : localName, namespaceUri, this.prefix,
                            null);
                    break;
            }

            prefixPending = false;
        }

        inner.writeStartElement(prefix, localName, ns);

        // Push whether this element's name is in the lookup set.
        if (namespaces != null) {
            // For example, with {"script", ""} configured, a script element in no namespace pushes
            // true, so its text becomes CDATA; a nested child that is not in the set pushes false.
            lookupKey.update(localName, ns);
            scope.push(namespaces.containsKey(lookupKey));
        }
    }

    @Override
    public void writeEndElement() {
        resetSkip();

        this.inner.writeEndElement();

        if (namespaces != null) {
            // Pops the flag pushed by the matching start element; the bottom false pushed in the
            // constructor stays for document-level text.
            scope.pop();
        }
    }

    @Override
    public void writeFullEndElement() {
        resetSkip();

        this.inner.writeFullEndElement();

        if (namespaces != null) {
            scope.pop();
        }
    }

    @Override
    public void writeStartAttribute(String prefix, String localName, String ns) {
        suppressed = true;
        inner.writeStartAttribute(prefix, localName, ns);
    }

    @Override
    public void writeEndAttribute() {
        suppressed = false;
        inner.writeEndAttribute();
    }

    @Override
    public void writeCData(String str) {
        inner.writeCData(str);
    }

    @Override
    public void writeComment(String text) {
        resetSkip();
        inner.writeComment(text);
    }

    @Override
    public void writeProcessingInstruction(String name, String value) {
        resetSkip();
        inner.writeProcessingInstruction(name, value);
    }

    @Override
    public void writeWhitespace(String text) {
        // Text goes to writeCData only outside attributes and only when the innermost open element
        // is a listed one.
        if (!suppressed && (skipNext || trySkip())) {
            inner.writeCData(text);
        } else {
            inner.writeWhitespace(text);
        }
    }

    @Override
    public void writeString(String text) {
        if (!suppressed && (skipNext || trySkip())) {
            inner.writeCData(text);
        } else {
            inner.writeString(text);
        }
    }

    @Override
    public void writeChars(char[] buffer, int index, int count) {
        if (!suppressed && (skipNext || trySkip())) {
            inner.writeCData(StringHelper.fromCharRange(buffer, index, count));
        } else {
            inner.writeChars(buffer, index, count);
        }
    }

    @Override
    public void writeBase64(byte[] buffer, int index, int count) {
        if (!suppressed && (skipNext || trySkip())) {
            inner.writeBase64(buffer, index, count);
        } else {
            inner.writeBase64(buffer, index, count);
        }
    }

    @Override
    public void writeEntityRef(String str) {
        resetSkip();
        inner.writeEntityRef(str);
    }

    @Override
    public void writeCharEntity(char ch) {
        resetSkip();
        inner.writeCharEntity(ch);
    }

    @Override
    public void writeSurrogateCharEntity(char lowChar, char highChar) {
        resetSkip();
        inner.writeSurrogateCharEntity(lowChar, highChar);
    }

    @Override
    public void writeRaw(char[] buffer, int id, int count) {
        if (!suppressed && (skipNext || trySkip())) {
            inner.writeCData(StringHelper.fromCharRange(buffer, id, count));
        } else {
            inner.writeRaw(buffer, id, count);
        }
    }

    @Override
    public void writeRaw(String str) {
        if (!suppressed && (skipNext || trySkip())) {
            inner.writeCData(str);
        } else {
            inner.writeRaw(str);
        }
    }

    @Override
    public void close() {
        inner.close();
    }

    @Override
    public void flush() {
        inner.flush();
    }

    @Override
    public String lookupPrefix(String uri) {
        return inner.lookupPrefix(uri);
    }

    /**
     * Peeks the current element's flag; a true result is remembered in skipNext until the next
     * markup event.
     */
    private boolean trySkip() {
        if ((namespaces != null) && (scope.peek())) {
            skipNext = true;
            return true;
        }

        return false;
    }

    private void resetSkip() {
        skipNext = false;
    }
}
