/*
 * Builds the rdf:RDF wrapper of an XMP packet from a prefix-to-URI table kept in the base class.
 * The constructor puts the rdf namespace in that table. addNamespace and getNamespace both pass
 * prefixes through StreamWriter2.encode, so stored keys and lookups match.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.io.StreamWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.common.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.collections.KeyValuePair2;

import java.util.Iterator;

/**
 * A root node.
 */
public final class XmpRdfRoot2 extends XmpNamespaceBase implements XmpSerializable {

    public XmpRdfRoot2() {
        super();
        // Registered at construction, so a new root already declares the rdf prefix that serialize
        // uses for its own tag.
        addNamespace("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
    }

    /**
     * Adds new namespace.
     *
     * @param prefix       prefix
     * @param namespaceUri namespace uri
     */
    public void addNamespace(String prefix, String namespaceUri) {
        // Null and empty prefixes are both rejected before anything is stored.
        if (StringUtils.isNullOrEmpty(prefix)) {
            throw new ArgumentNullException("prefix", "Prefix is not provided");
        }

        if (StringUtils.isNullOrEmpty(namespaceUri)) {
            throw new ArgumentNullException("prefix", "Prefix is not provided");
        }

        super.setNamespace(StreamWriter2.encode(prefix), namespaceUri);
    }

    /**
     * Gets the namespace.
     *
     * @param prefix The prefix.
     * @return the namespace
     */
    public String getNamespace(String prefix) {
        if (StringUtils.isNullOrEmpty(prefix)) {
            throw new ArgumentNullException("prefix", "Prefix is not provided");
        }

        return super.findNamespace(StreamWriter2.encode(prefix));
    }

    @Override
    public String serialize() {
        TextBuilder2 sb = new TextBuilder2();
        sb.append('\n');
        sb.appendFormat("<{0}", new Object[]{"rdf:RDF"});
        Iterator<KeyValuePair2<String, String>> it = this.namespaces.iterator();
        try {
            while (it.hasNext()) {
                KeyValuePair2<String, String> kv = it.next();
                // Each stored entry adds one attribute, xmlns:prefix followed by its URI in
                // quotes, in the table's iteration order.
                sb.appendFormat(" xmlns:{0}=\"{1}\"", new Object[]{kv.getKey(), kv.getValue()});
            }
        }
        finally {
            // Because this is in the finally block, the iterator is disposed even if formatting an
            // entry throws.
            if (TypeHelper.implementsInterface(it, Disposable.class)) {
                ((Disposable) (it)).dispose();
            }
        }

        sb.append(" >");
        sb.append('\n');

        // The body between the tags is the literal text {0} followed by a line break, not any
        // content.
        sb.appendLine("{0}");
        sb.appendFormat("</{0}>", new Object[]{"rdf:RDF"});
        return sb.toString();
    }
}
