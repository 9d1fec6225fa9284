/*
 * Merges a revised table into its original by casting both nodes to Table and passing the stored
 * comparison settings.
 */
package com.belvovio.signature.internal.layout5;

final class TableNodeVisitor extends FieldHandler2
{
    private ComparisonSettings options;
    
    TableNodeVisitor(ComparisonSettings options) {
        this.options = options;
    }
    
    @Override
    protected final void handle(Node rev, Node orig) throws Exception {
        TableMerger.mergeTables(((Table)rev), ((Table)orig), options);
    }
}
