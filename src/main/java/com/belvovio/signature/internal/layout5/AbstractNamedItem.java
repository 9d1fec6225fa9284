package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil2;

/// <summary>
/// Defines a named object, which can be enabled or disabled.
/// </summary>
abstract class AbstractNamedItem
{
    /// <summary>
    /// The name of the item.
    /// </summary>
    private String name;

    /// <summary>
    /// Indicates whether item is enabled.
    /// </summary>
    private boolean enabled;

    /// <summary>
    /// Initializes a new instance of the <see cref="AbstractNamedItem"/> class.
    /// </summary>
    ///
    /// <param name="name">The name.</param>
    /// <param name="enabled">Indicates whether item is enabled or not.</param>
    protected AbstractNamedItem(String name, boolean enabled)
    {
        // The name must be non-null and non-empty. Both are checked before anything is stored.
        StringUtil2.checkNotNull(name);
		StringUtil2.checkNotEmpty(name);

        this.name = name;
        this.enabled = enabled;
    }

    /// <summary>
    /// Processes specified component by wrapping it into a list of nodes.
    /// The flags are ignored; <strong>false</strong> is passed for both.
    /// </summary>
    ///
    /// <param name="component">The component.</param>
    /// <returns>Same as <see cref="AbstractNamedItem.processNodes(ValueList,boolean,boolean)"/>.</returns>
    final CssStyle process(CssValue component, boolean legacy, boolean systemRestricted)
    {
        // A single component reaches subclasses as a one-element list, so processNodes is the only
        // path they must implement.
        return processNodes(new ValueList(new CssValue[] { component }), false, false);
    }

    /// <summary>
    /// Processes specified nodes using specified arguments.
    /// </summary>
    ///
    /// <param name="nodes">The nodes.</param>
    abstract CssStyle processNodes(ValueList nodes, boolean legacy, boolean systemRestricted);

    /// <summary>
    /// Adjusts specified <strong>fallback</strong> item set using specified entry.
    /// </summary>
    ///
    /// <param name="fallback">Fallback item set.</param>
    /// <param name="entry">The entry.</param>
    /// <returns>The same item set.</returns>
    ItemSet adjust(ItemSet fallback, LayoutEntry entry)
    {
        // By default the fallback set is returned unchanged. Subclasses override this to adjust
        // it.
        return fallback;
    }

    /// <summary>
    /// Visits the <see cref="Table" /> item using specified arguments.
    /// </summary>
    ///
    /// <param name="fallback">Fallback item set.</param>
    /// <param name="table">The table.</param>
    void visitTable(ItemSet fallback, Table table) throws Exception
    {
    }

    /// <summary>
    /// Visits the <see cref="Row" /> item using specified arguments.
    /// </summary>
    ///
    /// <param name="fallback">Fallback item set.</param>
    /// <param name="row">The row.</param>
    void visitRow(ItemSet fallback, Row row) throws Exception
    {
    }

    /// <summary>
    /// Visits the <see cref="CellFormat" /> item using specified arguments.
    /// </summary>
    ///
    /// <param name="fallback">Fallback item set.</param>
    /// <param name="box">The cell format.</param>
    void visitCellFormat(ItemSet fallback, CellFormat box) throws Exception
    {
    }

    /// <summary>
    /// Visits the <see cref="Document"/> item using the specified arguments.
    /// </summary>
    ///
    /// <param name="fallback">Fallback item set.</param>
    /// <param name="document">The document.</param>
    void visitDocument(ItemSet fallback, Document document)
    {
    }

    /// <summary>
    /// Visits the <see cref="Shape"/> item using the specified arguments.
    /// </summary>
    ///
    /// <param name="fallback">Fallback item set.</param>
    /// <param name="shape">The shape.</param>
    void visitShape(ItemSet fallback, Shape shape) throws Exception
    {
    }

    /// <summary>
    /// Exits the <see cref="Shape"/> item using the specified arguments.
    /// </summary>
    ///
    /// <param name="fallback">Fallback item set.</param>
    /// <param name="shape">The shape.</param>
    void exitShape(ItemSet fallback, Shape shape) throws Exception
    {
    }

    /// <summary>
    /// Visits the <see cref="PageSetup"/> item using the specified arguments.
    /// </summary>
    ///
    /// <param name="fallback">Fallback item set.</param>
    /// <param name="pageSetup">The page setup.</param>
    void visitPageSetup(ItemSet fallback, PageSetup pageSetup)
    {
    }

    /// <summary>
    /// Gets the name of the item.
    /// </summary>
    ///
    /// <value>
    /// The name of the item.
    /// </value>
    final String getName()
    {
        // The name is never empty, because the constructor rejects an empty name.
        return this.name;
    }

    /// <summary>
    /// Gets a boolean value indicating whether item is enabled; or disabled.
    /// </summary>
    ///
    /// <value>
    /// A value indicating whether item is enabled; or disabled.
    /// </value>
    final boolean isEnabled()
    {
        // Enabled is fixed at construction, since this class has no setter for it.
        return this.enabled;
    }

    /**
     * Gets the fallback item set.
     * 
     * @return A <strong>null</strong> by default.
     */
    ItemSet getFallback()
    {
        // By default there is no fallback set, so callers must handle null.
        return null;
    }
}
