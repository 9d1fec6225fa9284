/*
 * Groups event methods under a producer name and writes them as a producer element with a name
 * attribute and one method child per method. Methods are stored by name, so getMethod and
 * getMethods read the same dictionary. writeXml emits the methods in the order the dictionary's
 * values are enumerated.
 */
package com.belvovio.signature.internal.codec.core.pd.internal.events;

import com.belvovio.signature.internal.c.a.pd.internal.imagecache.Enumerator;
import com.belvovio.signature.internal.c.a.pd.internal.imagecache.ListEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.sax.NamespaceTable;
import com.belvovio.signature.internal.c.a.pd.internal.sax.XmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.StringHelper;

public class Producer implements XmlNode {
    private String name;
    private Dictionary2<String, Method2> methodsByName = new Dictionary2<String, Method2>();

    public Producer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Renaming does not re-key this producer in an EventModel that already holds it, since that
     * model keyed it by the old name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * The key is the method's name at this moment; renaming the method later leaves it under the
     * old key.
     */
    public void addMethod(Method2 m) {
        methodsByName.addItem(m.getName(), m);
    }

    /**
     * Builds a fresh list on each call, so the enumerator reflects only the methods present when
     * it was created.
     */
    public Enumerator<Method2> getMethods() {
        GenericList<Method2> methodsList = new GenericList<Method2>();
        for (Method2 m : methodsByName.getValues()) {
            methodsList.addItem(TypeConverter.<Method2>cast(m, Method2.class));
        }
        return new ListEnumerator<Method2>(methodsList);
    }

    public Method2 getMethod(String name) {
        return methodsByName.get_Item(name);
    }

    public void writeXml(XmlWriter w) {
        NamespaceTable nsTable = new NamespaceTable();
        final String cdata = "CDATA";
        final String name = "name";
        nsTable.add(StringHelper.NO_NAMESPACE, name, name, cdata, getName());
        final String producer = "producer";
        w.writeStartElement(StringHelper.NO_NAMESPACE, producer, producer, nsTable);
        Enumerator<Method2> methodsEnum = getMethods();
        while (methodsEnum.hasNext()) {
            methodsEnum.next().writeXml(w);
        }
        w.writeEndElement(StringHelper.NO_NAMESPACE, producer, producer);
    }
}
