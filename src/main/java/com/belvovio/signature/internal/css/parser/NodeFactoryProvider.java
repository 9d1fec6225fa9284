package com.belvovio.signature.internal.css.parser;

import com.belvovio.signature.internal.c.a.a.g.css.NodeFactory;

/**
 * DefaultCssBuilder asks for the factory on every node creation instead of keeping it.
 */
interface NodeFactoryProvider {

    /**
     * Returns the node factory.
     *
     * @return the node factory
     */
    NodeFactory getNodeFactory();
}
