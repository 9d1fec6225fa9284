/*
 * Parses an XML node into an array of layers. Each child named Layer is read by
 * ContainerObject.read and collected in document order, and any other child is skipped.
 */
package com.belvovio.signature.internal.c.a.pd.internal.page;

import com.belvovio.signature.internal.c.a.pd.internal.content4.ContainerObject;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.util.Iterator;

class LayerList {
    /**
     * Null until parse runs. After that it is an array, which is empty if the node had no Layer
     * children.
     */
    private ContainerObject[] layers;

    final ContainerObject[] getLayers() {
        return layers;
    }

    final void setLayers(ContainerObject[] value) {
        layers = value;
    }

    static LayerList parse(XmlNode node) {
        LayerList layerList = new LayerList();
        fillLayers(node, layerList);
        return layerList;
    }

    private static void fillLayers(XmlNode node, LayerList list) {
        // Items are collected in a growable list because the number of Layer children is known
        // only once iteration ends.
        GenericList<ContainerObject> layers = new GenericList<ContainerObject>();
        Iterator iterator = node.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode subNode = (XmlNode) iterator.next();
                if (StringHelper.equals(subNode.getName(), "Layer", (short) 5))
                    layers.addItem(ContainerObject.read(subNode));
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Assigned only after the finally block, so if reading a layer throws, the exception
        // propagates and layers is never set.
        list.setLayers(layers.toArray(new ContainerObject[0]));
    }
}
