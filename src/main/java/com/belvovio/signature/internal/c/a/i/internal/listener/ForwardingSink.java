/*
 * Reports style declarations for one XML node: each value goes to the base listener and is also
 * copied into the node's own style map, and property handlers are resolved through the engine for
 * that node.
 */
package com.belvovio.signature.internal.c.a.i.internal.listener;

import com.belvovio.signature.internal.drawing.internal.colors.CssValue;
import com.belvovio.signature.internal.drawing.internal.colors.ElementStyle;
import com.belvovio.signature.internal.core.port.lib.internal.dom.XmlNode;
import com.belvovio.signature.internal.common.base.impl.internal.values.StyleMap;

public class ForwardingSink extends ListenerBase {

    private XmlNode node;

    public ForwardingSink(StyleMap target, XmlNode node, StyleEngine cache) {
        super(target, cache);
        this.node = node;
    }

    @Override
    public void notifyBlock(int block, CssValue value, boolean important) {
        super.notifyBlock(block, value, important);

        // Mirror the value into the element's own style map, if it has one
        StyleMap target = (((ElementStyle) this.node).getStyleMap(null));
        // Copied values keep their importance as reported and are marked not inherited.
        if (target != null) {
            target.setValue(block, value);
            target.setImportant(block, important);
            target.setInherited(block, false);
        }
    }

    @Override
    protected DeclarationBlock lookupHandler(java.lang.String property) {
        return (DeclarationBlock) getEngine().resolveElementRule(property, node);
    }
}
