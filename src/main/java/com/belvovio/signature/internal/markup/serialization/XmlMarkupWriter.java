/*
 * Writes elements and attributes as namespace-aware XML. Each element opened by beginElement
 * pushes a NamespaceScope whose parent is the current one. The scope holds a map from namespace
 * URI to bound prefixes, the default namespace, a counter for generated "nsN" prefixes and the
 * qualified name being built, and closeElement pops it. beginElement reads the element's xmlns
 * attributes, picks or generates a prefix and writes the qualified name plus any declaration it
 * needs. shouldSerializeAttribute then drops redundant declarations and writes each kept
 * attribute's prefix and name. endElement self-closes childless elements and marks the context
 * finished so closeElement skips the end tag, which means calls must run begin, attributes, end,
 * close for each element.
 */
package com.belvovio.signature.internal.markup.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Attr;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.DomConstants;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.OutputSink;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.NamePair;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.TypeCheck;
import com.belvovio.signature.internal.c.a.pd.internal.serializer.SerializerContext;

import java.util.Iterator;

public class XmlMarkupWriter extends HtmlNodeWriter {

    /**
     * Innermost open element's scope, replaced by a child in beginElement and restored to its
     * parent in closeElement.
     */
    private NamespaceScope scope = new NamespaceScope();
    /**
     * Namespace and local-name pairs of the current element's attributes, reset at the end of
     * beginElement and used to detect duplicates.
     */
    private GenericList<NamePair<String, String>> seenAttributes;
    /**
     * True when the current element's unprefixed xmlns attribute must be skipped. This happens
     * either because beginElement wrote its own xmlns declaration or because the element already
     * matched the scope's default while also carrying a default declaration.
     */
    private boolean defaultNamespaceWritten;
    /**
     * Maps each prefix declared by the current element's xmlns:prefix attributes to its value,
     * with an empty value kept as "". It is rebuilt for every element.
     */
    private Dictionary<String, String> localNameNamespaces;

    public XmlMarkupWriter(OutputSink outputSink) {
        super(outputSink);
    }

    @Override
    public void closeElement(Element element, SerializerContext context) {
        // When endElement self-closed the tag, the context is finished and no end tag is written.
        // Otherwise the end tag reuses the qualified name built in beginElement.
        if (!context.isFinished()) {
            writeChar('<');
            writeChar('/');
            write(scope.namespaceStack.toString());
            writeChar('>');
        }
        // The scope is popped in both cases, so bindings made by this element stop applying to its
        // siblings.
        scope = scope.parent;
    }

    @Override
    public void beginElement(Element element, SerializerContext context) {
        writeChar('<');
        // Pushes the new scope before collecting declarations, so this element's bindings land in
        // its own prefix map.
        scope = new NamespaceScope(scope);
        defaultNamespaceWritten = false;
        localNameNamespaces = new Dictionary<String, String>();

        String defaultNs = collectNamespaceDeclarations(element, scope.prefixMap, localNameNamespaces);
        String namespaceURI = element.getNamespaceURI();
        // The element's namespace is the scope's default, so its name is written unprefixed and
        // only the XML namespace gets "xml:". If the element also declares a default, that xmlns
        // attribute is later skipped.
        if (StringHelper.areEqual(scope.defaultNamespace, namespaceURI)) {
            if (defaultNs != null) {
                defaultNamespaceWritten = true;
            }
            if (StringHelper.areEqual(namespaceURI, DomConstants.Namespaces.XML_NAMESPACE)) {
                scope.namespaceStack.append("xml:");
            }
            scope.namespaceStack.append(element.getLocalName());
            write(scope.namespaceStack.toString());
        } else {
            // The element's own prefix is used if it is bound to its namespace; otherwise the last
            // prefix bound to that namespace is used, or null when none is.
            String prefix = element.getPrefix();
            String resolved = lookupPrefix(prefix, scope.prefixMap, namespaceURI);
            if (StringHelper.areEqual(prefix, DomConstants.Namespaces.XMLNS_PREFIX)) {
                resolved = DomConstants.Namespaces.XMLNS_PREFIX;
            }
            if (resolved != null) {
                scope.namespaceStack.append(resolved);
                scope.namespaceStack.append(':');
                scope.namespaceStack.append(element.getLocalName());
                write(scope.namespaceStack.toString());
                // The element's default declaration becomes the scope default unless it names the
                // XML namespace, and an empty declaration clears the default to null.
                if (defaultNs != null && !StringHelper.areEqual(defaultNs,DomConstants.Namespaces.XML_NAMESPACE)) {
                    scope.defaultNamespace = StringHelper.areEqual(defaultNs,StringHelper.EMPTY) ? null : defaultNs;
                }
            } else if (prefix != null) {
                // Lookup found no binding for the element's namespace, so a declaration of this
                // same prefix on the element belongs to another namespace. A fresh prefix is
                // generated instead, for example "ns0" with the counter moving to 1, and the
                // counter goes through a one-element array so the new value can be stored back.
                if (localNameNamespaces.containsKey(prefix)) {
                    int[] counter = {scope.depth};
                    prefix = generatePrefix(scope.prefixMap, namespaceURI, counter);
                    scope.depth = counter[0];
                }
                if (scope.prefixMap.containsKey(namespaceURI)) {
                    GenericList<String> prefixes = scope.prefixMap.get_Item(namespaceURI);
                    prefixes.addItem(prefix);
                } else {
                    scope.prefixMap.set_Item(namespaceURI, new GenericList<String>());
                    GenericList<String> prefixes1 = scope.prefixMap.get_Item(namespaceURI);
                    prefixes1.addItem(prefix);
                }
                scope.namespaceStack.append(prefix);
                scope.namespaceStack.append(':');
                scope.namespaceStack.append(element.getLocalName());
                write(scope.namespaceStack.toString());
                // The prefix is new here, so its declaration is written straight after the name,
                // with the namespace escaped as an attribute value.
                writeChar(' ');
                write(DomConstants.Namespaces.XMLNS_PREFIX);
                writeChar(':');
                write(prefix);
                write("=\"");
                write(transformAttributeValue(namespaceURI, context));
                write("\"");

                if (defaultNs != null) {
                    scope.defaultNamespace = StringHelper.areEqual(defaultNs,StringHelper.EMPTY) ? null : defaultNs;
                }
            } else if (defaultNs != null && StringHelper.areEqual(defaultNs,(namespaceURI))) {

                // With no prefix and a default declaration equal to the element's namespace, only
                // the bare name is written. The flag stays false, so the declaration itself is
                // written later as an ordinary attribute.
                scope.namespaceStack.append(element.getLocalName());
                write(scope.namespaceStack.toString());
                scope.defaultNamespace = namespaceURI;
            } else {
                // No prefix and no matching declaration, so the writer declares the namespace
                // itself. A null namespace becomes xmlns="", since transformAttributeValue turns
                // null into an empty string, and the flag makes the element's own unprefixed xmlns
                // attribute be skipped.
                defaultNamespaceWritten = true;
                scope.namespaceStack.append(element.getLocalName());
                write(scope.namespaceStack.toString());
                scope.defaultNamespace = namespaceURI;
                writeChar(' ');
                write(DomConstants.Namespaces.XMLNS_PREFIX);
                write("=\"");
                write(transformAttributeValue(namespaceURI, context));
                write("\"");

            }
        }
        // Starts the duplicate list only after the element's name and declarations are written, so
        // those declarations are not counted as attributes.
        seenAttributes = new GenericList<NamePair<String, String>>();
    }

    @Override
    public boolean shouldSerializeAttribute(Attr attr, SerializerContext context) {

        NamePair<String, String> key = new NamePair<String, String>(attr.getNamespaceURI(), attr.getLocalName());
        // A repeated namespace and local-name pair is an error only when the context's isIndent is
        // true. The pair is recorded even if the attribute is skipped below.
        if (context.isIndent() && seenAttributes.containsItem(key)) {
            throw DomExceptions.createInvalidStateError();
        }
        seenAttributes.addItem(key);
        String namespaceURI = attr.getNamespaceURI();
        String attrPrefix = null;
        if (namespaceURI != null) {
            attrPrefix = lookupPrefix(attr.getPrefix(), scope.prefixMap, namespaceURI);
            // Namespace declarations are filtered: a binding to the XML namespace is dropped, and
            // an unprefixed one is dropped when the writer already handled the default.
            if (StringHelper.areEqual(namespaceURI, DomConstants.Namespaces.XMLNS_NAMESPACE)) {
                if (StringHelper.areEqual(attr.getValue(), DomConstants.Namespaces.XML_NAMESPACE)) {
                    return false;
                }
                if (attr.getPrefix() == null && defaultNamespaceWritten) {
                    return false;
                }
                // A prefixed declaration is skipped when the scope already binds that prefix to
                // the value, but not by this element's own declaration of that prefix with that
                // value, so an existing binding is not written twice.
                if (attr.getPrefix() != null &&
                        (!localNameNamespaces.containsKey(attr.getLocalName()) ||
                                localNameNamespaces.containsKey(attr.getLocalName()) && !StringHelper.areEqual(
                                        localNameNamespaces.get_Item(attr.getLocalName()) ,attr.getValue())) &&
                        scope.prefixMap.containsKey(attr.getValue()) &&
                        scope.prefixMap.get_Item(attr.getValue()).containsItem(attr.getLocalName())) {
                    return false;
                }
                if (context.isIndent() && StringHelper.areEqual(attr.getValue(),StringHelper.EMPTY)) {
                    throw DomExceptions.createInvalidStateError();
                }
                // Declarations are always written under the "xmlns" prefix, whatever the lookup
                // returned.
                if (StringHelper.areEqual(attr.getPrefix(), DomConstants.Namespaces.XMLNS_PREFIX)) {
                    attrPrefix = DomConstants.Namespaces.XMLNS_PREFIX;
                }
            } else if (attrPrefix == null) {
                // A namespaced attribute with no bound prefix gets a generated one, declared just
                // before it. For example, {urn:b}x with the counter at 2 writes `
                // xmlns:ns2="urn:b" ns2:x=`.
                int[] counter = {scope.depth};
                attrPrefix = generatePrefix(scope.prefixMap, namespaceURI, counter);
                scope.depth = counter[0];
                writeChar(' ');
                write("xmlns:");
                write(attrPrefix);
                write("=\"");
                write(transformAttributeValue(namespaceURI, context));
                write("\"");
            }
        }
        writeChar(' ');
        if (attrPrefix != null) {
            write(attrPrefix);
            write(":");
        }
        // When isIndent is true, a local name containing ":" or an unnamespaced attribute named
        // "xmlns" is rejected after the prefix has already been written.
        if (context.isIndent() &&
                (StringHelper.contains(attr.getLocalName(), ":") ||
                        "xmlns".equals(attr.getLocalName()) &&
                                namespaceURI == null)) {
            throw DomExceptions.createInvalidStateError();
        }
        // Returns true having written only " prefix:local=", so the attribute value is not written
        // here.
        write(StringHelper.concat(new String[]{attr.getLocalName(), "="}));
        return true;
    }

    @Override
    public String transformAttributeValue(String value, SerializerContext context) {
        // Null becomes an empty string, which is how a null namespace is written in declarations.
        if (value == null) {
            return StringHelper.EMPTY;
        }

        // "&" is replaced first so the entities added by the later replacements are not escaped
        // again. For example, a<"b becomes a&lt;&quot;b.
        return StringHelper.replace(StringHelper.replace(StringHelper.replace(
                StringHelper.replace(value, "&", "&amp;"), "\"", "&quot;"), "<", "&lt;"), ">", "&gt;");
    }

    @Override
    public void endElement(Element element, SerializerContext context) {
        // An empty void XHTML element self-closes with " />". For example, an empty br gives <br
        // />, while an empty XHTML div gets ">" and a later end tag.
        if (StringHelper.areEqual(element.getNamespaceURI(), DomConstants.Namespaces.XHTML_NAMESPACE) && element.getChildren().getLength() == 0 && element._Tag.isVoid()) {
            writeChar(' ');
            writeChar('/');
            // Setting the finished flag tells closeElement to write no end tag.
            context.setFinished(true);
        }
        // Any other childless element, including one with a null namespace, self-closes as "/>"
        // with no space.
        if (!StringHelper.areEqual(element.getNamespaceURI(),DomConstants.Namespaces.XHTML_NAMESPACE) && element.getFirstChild() == null) {
            writeChar('/');
            context.setFinished(true);
        }
        writeChar('>');
    }

    // Registers the element's prefixed xmlns declarations and returns its default namespace declaration, if any.
    private String collectNamespaceDeclarations(Element element, Dictionary<String, GenericList<String>> prefixes, Dictionary<String, String> localNames) {
        String defaultNs = null;
        Iterator iterator = element.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                Attr attr = (Attr) iterator.next();
                String namespaceURI = attr.getNamespaceURI();
                String prefix = attr.getPrefix();
                if (StringHelper.areEqual(namespaceURI, DomConstants.Namespaces.XMLNS_NAMESPACE)) {
                    // An unprefixed xmlns attribute sets the default, and if there are several the
                    // last one wins.
                    if (prefix == null) {
                        defaultNs = attr.getValue();
                    } else {
                        String localName = attr.getLocalName();
                        String value = attr.getValue();
                        // Bindings to the XML namespace are ignored, so they are added neither to
                        // the prefix map nor to the local-name map.
                        if (StringHelper.areEqual(value, DomConstants.Namespaces.XML_NAMESPACE)) {
                            continue;
                        }
                        // An empty declaration is stored in the prefix map under a null key.
                        if (StringHelper.areEqual(value, StringHelper.EMPTY)) {
                            value = null;
                        }
                        if (prefixes.containsKey(value)) {
                            GenericList<String> prefixList = prefixes.get_Item(value);
                            if (prefixList == null) {
                                prefixList = new GenericList<String>();
                            } else {
                                // A prefix already bound to this value is skipped entirely,
                                // including the local-name map.
                                if (prefixList.containsItem(localName)) {
                                    continue;
                                }
                            }
                            prefixList.addItem(localName);
                        } else {
                            GenericList<String> prefixList = new GenericList<String>();
                            prefixList.addItem(localName);
                            prefixes.addItem(value, prefixList);
                        }

                        String effective = value;
                        if (effective == null) {
                            effective = StringHelper.EMPTY;
                        }
                        // The local-name map keeps "" rather than null for an empty declaration,
                        // so shouldSerializeAttribute can compare it with the attribute value.
                        localNames.addItem(localName, effective);
                    }
                }
            }
        } finally {
            // The iterator is disposed even if reading an attribute throws, whenever it implements
            // Disposable.
            if (TypeCheck.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        return defaultNs;
    }

    // Returns the given prefix if it is bound to the namespace, otherwise the last prefix bound to it.
    private String lookupPrefix(String prefix, Dictionary<String, GenericList<String>> prefixes, String namespaceURI) {
        // Returns null when the namespace has no binding. For example, with ["a","ns0"] bound,
        // prefix "a" gives "a" and prefix "b" gives "ns0".
        if (prefixes.containsKey(namespaceURI)) {
            GenericList<String> prefixList = prefixes.get_Item(namespaceURI);
            if (prefixList.containsItem(prefix)) {
                return prefix;
            }
            return prefixList.get_Item(prefixList.size() - 1);
        }
        return null;
    }

    // Creates a numbered "ns" prefix, binds it to the namespace and advances the counter.
    private String generatePrefix(Dictionary<String, GenericList<String>> prefixes, String namespaceURI, int[] depth) {
        // The counter is read and then advanced, so depth[0] = 3 produces "ns3" and leaves 4 for
        // the caller to store back.
        String generated = StringHelper.concat(new String[]{"ns", IntParser.toString(depth[0])});
        depth[0]++;
        if (prefixes.containsKey(namespaceURI)) {
            GenericList<String> prefixList = prefixes.get_Item(namespaceURI);
            prefixList.addItem(generated);
        } else {
            prefixes.set_Item(namespaceURI, new GenericList<String>());
            GenericList<String> prefixList1 = prefixes.get_Item(namespaceURI);
            prefixList1.addItem(generated);
        }
        return generated;
    }
}
