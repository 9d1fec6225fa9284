package com.belvovio.signature.internal.c.a.s.internal.xmp3;

import com.belvovio.signature.internal.compat.adapters.shared.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.io3.XmlNames;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.adapters.shared.ms.System.StringHelper;

import java.util.Iterator;

/**
 Rdf root
 */
public final class RdfRoot extends XmpNodeBase implements XmpSerializable {
    /**
     Initializes a new instance of the RdfRoot class
     */
    public RdfRoot () {
        // Every root starts with the rdf prefix declared, since the root and all description
        // elements use the rdf: prefix.
        addNamespace("xmlns:rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
    }

    /**
     Adds the namespace described by prefix and namespace
     @param prefix prefix to use in namespace description
     @param namespaceUri Namespace uri
     */
    public final void addNamespace (String prefix, String namespaceUri) {
        if (StringHelper.isNullOrEmpty (prefix)) {
            throw new ArgumentNullException("prefix", "Prefix is not provided");
        }
        if (StringHelper.isNullOrEmpty (namespaceUri)) {
            throw new ArgumentNullException("prefix", "Prefix is not provided");
        }
        // Attributes are keyed ignoring case, so adding a prefix again, in any case, replaces its
        // URI rather than adding a second declaration.
        super.setAttribute(XmlNames.stripNamespace(prefix), namespaceUri);
    }

    /**
     Gets namespace string by it's prefix
     @param prefix Prefix to extract
     @return The namespace string for the given prefix
     */
    public final String getNamespace (String prefix) {
        if (StringHelper.isNullOrEmpty (prefix)) {
            throw new ArgumentNullException("prefix", "Prefix is not provided");
        }
        // The prefix is stripped the same way as in addNamespace, so lookups match stored keys.
        // Returns null when the prefix was never added.
        return super.getAttribute(XmlNames.stripNamespace(prefix));
    }

    @Override
    public final String toXml () {
        TextBuilder2 builder = new TextBuilder2();
        builder.append('\n');

        // open rdf root
        builder.appendFormat("<{0}", new Object[]{"rdf:RDF"});

        Iterator<KeyValuePair<String, String>> iterator = super.attributes.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair<String, String> item = iterator.next();
                builder.appendFormat(" xmlns:{0}=\"{1}\"", new Object[]{ item.getKey(), item.getValue() });
            }
        } finally {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        builder.append(" >");

        builder.append('\n');
        // This "{0}" line is a placeholder left for the caller. XmpMetadata.toXmpString formats
        // the schema descriptions into it.
        builder.appendLine("{0}");
        //close rdf root
        builder.appendFormat("</{0}>", new Object[]{"rdf:RDF"});

        return builder.toString();
    }

    }
