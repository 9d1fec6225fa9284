/*
 * Holds event producers keyed by name and writes them out as one XML element. Producers are looked
 * up by name or by a type's full name. writeXml wraps each producer's own XML output in an
 * event-model element, in the order the dictionary yields its values.
 */
package com.belvovio.signature.internal.codec.core.pd.internal.events;

import com.belvovio.signature.internal.c.a.pd.internal.imagecache.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.sax.NamespaceTable;
import com.belvovio.signature.internal.c.a.pd.internal.sax.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;

public class EventModel implements XmlNode {
    private Dictionary2<String, Producer> producers = new Dictionary2<String, Producer>();

    public void addProducer(Producer p) {
        producers.addItem(p.getName(), p);
    }

    /**
     * Copies the current values into a new list, so producers added after this call do not appear
     * in the returned enumerator.
     */
    public Enumerator<Producer> getProducers() {
        GenericList<Producer> prodList = new GenericList<Producer>();
        for (Producer p : producers.getValues()) {
            prodList.addItem(TypeConverter.<Producer>cast(p, Producer.class));
        }
        return new ListEnumerator<Producer>(prodList);
    }

    public Producer getProducer(String name) {
        return producers.get_Item(name);
    }

    /**
     * Succeeds only for producers registered under the type's full name, because the key is the
     * name the producer had when it was added.
     */
    public Producer getProducerByType(ReflectedType t) {
        return getProducer(t.getFullName());
    }

    private static void saveTo(XmlNode node, Stream stream) {
        throw new NotSupportedException3();
    }

    public void save(Stream stream) {
        saveTo(this, stream);
    }

    /**
     * The empty table gives the root element no attributes; the same literal is passed as local
     * and qualified name so that the end tag matches the start tag.
     */
    public void writeXml(XmlWriter w) {
        NamespaceTable nsTable = new NamespaceTable();
        final String eventModel = "event-model";
        w.writeStartElement(StringHelper.NO_NAMESPACE, eventModel, eventModel, nsTable);
        Enumerator<Producer> prodEnum = getProducers();
        while (prodEnum.hasNext()) {
            prodEnum.next().writeXml(w);
        }
        w.writeEndElement(StringHelper.NO_NAMESPACE, eventModel, eventModel);
    }
}
