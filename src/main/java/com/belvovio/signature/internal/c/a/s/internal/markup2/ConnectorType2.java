package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/** 
 Provides helper methods for dealing with the connector type in OOXML document. 
*/
public class ConnectorType2 {
    /**
     * The table position is the numeric connector type that is parsed and formatted.
     */
    private static final NameTable CONNECTOR_TYPES = new NameTable(1, new String[] {"standard", "lines", "line", "curve"});

    /** 
     Parses the type of the connector. 
     @param connectorType The string representation of the connector type. 
     @return The parsed connector type. 
    */
    public static int parseConnectorType(String connectorType) {
        // An unrecognised name maps to 0 instead of causing a failure, so it cannot be told apart
        // from the type at index 0.
        return CONNECTOR_TYPES.contains(connectorType) ? CONNECTOR_TYPES.indexOf(connectorType) : ((int)0);
    }

    /** 
     Formats the connector type. 
     @param connectorType The connector type. 
     @return The string representation of the connector type. 
    */
    public static String formatConnectorType(int connectorType) {
        return CONNECTOR_TYPES.nameAt(connectorType);
    }


}
