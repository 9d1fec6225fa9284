/*
 * A format handler with no behaviour of its own. create obtains it through the registry's
 * getInstance, keyed by the class that getClazz reports.
 */
package com.belvovio.signature.handlers.impl;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.FormatHandler;

public class DefaultHandler extends InstanceRegistry<DefaultHandler> implements FormatHandler {
    @Override
    protected Class<DefaultHandler> getClazz() {
        return DefaultHandler.class;
    }

    public static DefaultHandler create() {
        return getInstance(DefaultHandler.class);
    }
}
