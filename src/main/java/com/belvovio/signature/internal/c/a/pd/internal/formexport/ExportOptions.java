/*
 * Immutable holder of the field filter and separator that the exporter in this package reads,
 * through package-private getters, when it builds one separated line per document.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formexport;

import com.belvovio.signature.internal.c.a.pd.internal.processing.FieldEvaluator;

public final class ExportOptions extends ProcessOptions
{
    private final FieldEvaluator fieldFilter;
    private final char separator;

    public ExportOptions( FieldEvaluator fieldFilter )
    {
        // A comma is the default separator.
        this( fieldFilter, ',' );
    }

    public ExportOptions( FieldEvaluator fieldFilter, char separator )
    {
        this.fieldFilter = fieldFilter;
        this.separator = separator;
    }

    final FieldEvaluator getFieldFilter()
    {
        return fieldFilter;
    }

    final char getSeparator()
    {
        return separator;
    }
}
