package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * The type of connector.
 */
public class ConnectorType {

    /**
     * Gets the connector type.
     * @param value The value.
     */
    public static int parseConnectorType(final String value) {
        // A name not in the table yields 0 instead of an index.
        return connectorTypes.contains(value) ? connectorTypes
                .indexOf(value) : 0;
    }

    /**
     * Gets the connector type name.
     * @param value The value.
     */
    public static String formatConnectorType(final int value) {
        // Reverses parseConnectorType by reading the name stored at the given index.
        return connectorTypes.nameAt(value);
    }

    /**
     * The list of connector types.
     */
    private static final NameTable connectorTypes = new NameTable(1, new String[]{"none", "straight", "elbow", "curved"});


}
