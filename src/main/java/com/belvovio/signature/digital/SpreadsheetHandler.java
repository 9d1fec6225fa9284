/*
 * Registers SpreadsheetHandler with InstanceRegistry as a FormatHandler with no behaviour of its
 * own; the static accessor returns the registry's instance for this class.
 */
package com.belvovio.signature.digital;

import com.belvovio.signature.domain.InstanceRegistry;
import com.belvovio.signature.handlers.FormatHandler;

public class SpreadsheetHandler extends InstanceRegistry<SpreadsheetHandler> implements FormatHandler {

    @Override
    protected Class<SpreadsheetHandler> getClazz() {
        return SpreadsheetHandler.class;
    }

    public static SpreadsheetHandler getSpreadsheetHandler() {
        return getInstance(SpreadsheetHandler.class);
    }
}
