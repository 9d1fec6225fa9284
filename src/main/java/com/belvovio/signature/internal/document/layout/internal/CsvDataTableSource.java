package com.belvovio.signature.internal.document.layout.internal;

import com.belvovio.signature.internal.document.layout.engine.net.System.Data.DBNull;
import com.belvovio.signature.internal.document.layout.engine.net.System.Data.DataColumn;
import com.belvovio.signature.internal.document.layout.engine.net.System.Data.DataRow;
import com.belvovio.signature.internal.document.layout.engine.net.System.Data.DataSet;
import com.belvovio.signature.internal.document.layout.engine.net.System.Data.DataTable;

/// <summary>
/// Comma Separated Values document table source.
/// </summary>
public final class CsvDataTableSource implements TableSource {
    /// <summary>
    /// The table.
    /// </summary>
    private DataTable table;

    /// <summary>
    /// Initializes a new instance of the <see cref="CsvDataTableSource"/> class.
    /// </summary>
    public CsvDataTableSource(String path, CsvOptions options) throws Exception {
        StringUtil.isNullOrEmpty(path);

        this.table = loadTable(path, null, options);
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="CsvDataTableSource"/> class.
    /// </summary>
    public CsvDataTableSource(DocumentContext context, CsvOptions options) throws Exception {
        this.table = loadTable(null, context, options);
    }

    /// <summary>
    /// Gets the table source.
    /// </summary>
    @Override
    public final Object getData() {
        return this.table;
    }

    /// <summary>
    /// Loads the table.
    /// </summary>
    /// <returns>The table.</returns>
    private static DataTable loadTable(String path, DocumentContext context, CsvOptions options) throws Exception {
        // When no context is supplied, a reader is opened from the path, so exactly one of path or
        // context is expected to be set.
        DocumentContext ctx = context != null ? context : ArgumentChecks.openReader(path);
        // True only for a caller-supplied context, which tells loadDataSet not to close it.
        boolean isExternalContext = ctx == context;

        // loadDataSet adds exactly one table, so index 0 is always the table built from the CSV
        // data.
        return loadDataSet(ctx, isExternalContext, options).getTables().get(0);
    }

    /// <summary>
    /// Loads the data set. A context supplied by the caller is left open.
    /// </summary>
    /// <returns>The data set.</returns>
    private static DataSet loadDataSet(DocumentContext context, boolean isExternalContext, CsvOptions options) throws Exception {
        DataSet dataSet = new DataSet();
        LineReader lineReader = new LineReader(context);

        try {
            CsvParser csvReader = new CsvParser(lineReader, options.hasHeaders(), options.getDelimiter(), options.getQuoteChar(), options.getQuoteChar(), options.getCommentChar(), true);
            try {
                // Columns must exist before rows are read, because readRows takes its field count
                // from the column collection.
                DataTable dataTable = buildColumns(dataSet, csvReader);
                readRows(csvReader, dataTable);
            } catch (ChildCollectorBase e) {
                // Only parser errors are wrapped with this message; any other exception propagates
                // unchanged.
                throw new IllegalStateException("There is an error on parsing the CSV data. " + e.getMessage(), e);
            } finally {
                // The parser and line reader are released only when this class opened the context;
                // a caller's context stays open for its owner.
                if (!isExternalContext) {
                    csvReader.dispose();
                }
            }
        } finally {
            if (!isExternalContext) {
                lineReader.close();
            }
        }

        // Convert columns
        ColumnConverter.convert(dataSet);

        // Every column is created as String, and conversion runs only after all rows are loaded
        // and the readers are closed.
        return dataSet;
    }

    /// <summary>
    /// Builds the columns.
    /// </summary>
    /// <param name="dataSet">The data set.</param>
    /// <param name="csvReader">The CSV reader.</param>
    /// <returns>The data table.</returns>
    private static DataTable buildColumns(DataSet dataSet, CsvParser csvReader) throws Exception {
        DataTable dataTable = dataSet.getTables().add("Table");
        String[] headers = csvReader.hasHeaders() ? csvReader.getHeaders() : null;
        // The counter advances only for generated names, so headers {"Name", invalid, invalid}
        // give Name, Column1, Column2.
        int columnCount = 1;

        for (int i = 0; i < csvReader.getFieldCount(); i++) {
            String columnName;
            // This assumes there are at least as many headers as fields.
            if (headers != null && StringValidator.isValidName(headers[i])) {
                columnName = headers[i];
            } else {
                columnName = StringUtil.format("Column{0}",columnCount);
                columnCount++;
            }

            DataColumn dataColumn = new DataColumn(columnName, String.class);
            dataTable.getColumns().add(dataColumn);
        }

        return dataTable;
    }

    /// <summary>
    /// Reads the rows.
    /// </summary>
    /// <param name="csvReader">The CSV reader.</param>
    /// <param name="dataTable">The data table.</param>
    private static void readRows(CsvParser csvReader, DataTable dataTable) throws Exception {
        while (csvReader.next()) {
            DataRow dataRow = dataTable.newRow();
            // Each row reads as many fields as there are columns, and the column count is fixed by
            // the field count seen when the columns were built.
            for (int i = 0; i < dataTable.getColumns().getCount(); i++) {
                String value = csvReader.get(i);
                // Null or empty fields are stored as DBNull, not as an empty string.
                if (!StringUtil.isNullOrEmpty(value)) {
                    dataRow.set(i, value);
                } else {
                    dataRow.set(i, DBNull.Value);
                }
            }

            dataTable.getRows().add(dataRow);
        }
    }
}
