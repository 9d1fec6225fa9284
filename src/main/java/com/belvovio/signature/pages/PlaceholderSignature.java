/*
 * Format handler with no behaviour of its own beyond the registry hooks; create() obtains an
 * instance through the inherited getInstance.
 */
package com.belvovio.signature.pages;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.FormatHandler;

public class PlaceholderSignature extends InstanceRegistry<PlaceholderSignature> implements FormatHandler {
    @Override
    protected Class<PlaceholderSignature> getClazz() {
        return PlaceholderSignature.class;
    }


    public static PlaceholderSignature create() {
        return getInstance(PlaceholderSignature.class);
    }

}
