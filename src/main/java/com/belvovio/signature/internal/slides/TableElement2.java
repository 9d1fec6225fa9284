/*
 * An Open XML document whose element factories come from one shared registry for the spreadsheetml
 * namespace. In that registry, "table" elements are built by TableDefinition's factory, and
 * getTable returns the first such element found.
 */
package com.belvovio.signature.internal.slides;

class TableElement2 extends OpenXmlDocument {
    static final ElementFactoryRegistry nameTable = new ElementFactoryRegistry("http://schemas.openxmlformats.org/spreadsheetml/2006/main", PositionedXmlElement.createFactory());

    static {
        // This runs once when the class loads, so every instance shares the registration through
        // the static registry.
        nameTable.register("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "table", TableDefinition.createNodeFactory());
    }

    @Override
    protected ElementFactoryRegistry createNodeFactory() {
        return nameTable;
    }

    /// <summary>
    /// Gets the table.
    /// </summary>
    /// <value>
    /// The table.
    /// </value>
    final TableDefinition getTable() {
        return (TableDefinition) findFirstElement("table", "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
    }

}
