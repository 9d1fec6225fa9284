/*
 * Holds the rows, columns, constraints and indexes of one table, optionally loaded from a JDBC
 * result set through DataKey. The table listens to its own row and column events: row inserts,
 * changes and deletes set the row's state, record the row in changedRows and are forwarded to
 * registered listeners, while column events are only forwarded. acceptChanges hands the table to
 * DataKey. The primary key is kept as a UniqueConstraint inside the constraint collection.
 * Relations are looked up through the owning data set, so the relation getters need setDataSet to
 * have been called.
 */
package com.belvovio.signature.internal.c.a.w.net.System.Data;

import com.belvovio.signature.internal.document.layout.internal.ExceptionLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Represents a table
 */
public class DataTable implements DataTableEventListener {

    private final DataRowCollection rows;
    private final DataColumnCollection columns;
    private final ConstraintCollection constraints;
    private final DataIndexer indexer;
    /**
     * Null for tables built without a result set; refresh and close then do nothing.
     */
    private ResultSet resultSet;
    private String tableName;
    private DataSet dataSet;
    private String namespace;
    private UniqueConstraint primaryKey;
    private boolean enforceConstraints = true;
    private final List<DataTableEventListener> listeners = new ArrayList<DataTableEventListener>();
    /**
     * Filled by the row event handlers, so a row changed several times is recorded once; refresh
     * empties it.
     */
    private final Set<DataRow> changedRows = new HashSet();
    private DataRelationCollection childRelations = new DataRelationCollection();

    {
        // Runs before every constructor body, so refresh in the result-set constructor already has
        // these collections.
        rows = new DataRowCollection(this);
        columns = new DataColumnCollection(this);
        constraints = new ConstraintCollection(this);
        indexer = new DataIndexer(this);
    }

    public DataTable() {
        this.namespace = "";
    }

    public DataTable(String tableName) {
        this.namespace = "";
        this.tableName = tableName;
    }

    /**
     * The table name is taken from the result set through DataKey.
     */
    public DataTable(ResultSet resultSet) throws SQLException {
        this(resultSet, DataKey.getTableName(resultSet));
    }

    /**
     * Both arguments are required, and refresh loads columns and rows right away.
     */
    public DataTable(ResultSet resultSet, String tableName) throws SQLException {
        if (resultSet == null) {
            throw new IllegalArgumentException("resultSet");
        }
        if (tableName == null) {
            throw new IllegalArgumentException("tableName");
        }
        this.namespace = "";
        this.resultSet = resultSet;
        this.tableName = tableName;
        refresh();
    }

    /**
     * Closes the whole JDBC connection of the statement, not just the result set; the result set
     * and listeners are then dropped, so a second call does nothing.
     */
    public void close() throws Exception {
        if (resultSet != null) {
            if (resultSet.getStatement() != null) {
                Connection connection = resultSet.getStatement().getConnection();
                connection.close();
            }
            resultSet = null;
            clearEventListneers();
        }
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String value) {
        this.tableName = value;
    }

    @Deprecated
    public boolean containsColumn(String columnName) {
        return getColumns().contains(columnName);
    }

    public int getColumnsCount() {
        return columns.getCount();
    }

    public String getColumnName(int index) {
        DataColumn column = columns.get(index);
        return column.getColumnName();
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    final void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * Adds every relation whose parent is this table to the stored collection and returns it;
     * dataSet must be set.
     */
    public DataRelationCollection getChildRelations() {
        for (DataRelation relation : dataSet.getRelations()) {
            if (relation.getParentTable() == this) {
                childRelations.add(relation);
            }
        }
        return childRelations;
    }

    /**
     * Builds a new collection on each call with the relations whose child is this table.
     */
    public DataRelationCollection getParentRelations() {
        DataRelationCollection childRelationsTmp = new DataRelationCollection();
        for (DataRelation relation : dataSet.getRelations()) {
            if (relation.getChildTable() == this) {
                childRelationsTmp.add(relation);
            }
        }
        return childRelationsTmp;
    }

    public DataRowCollection getRows() {
        return rows;
    }

    public DataColumnCollection getColumns() {
        return columns;
    }

    public DataRow newRow() {
        return new DataRow(this);
    }

    public ConstraintCollection getConstraints() {
        return constraints;
    }

    /**
     * Returns an empty array, not null, when no key is set.
     */
    public DataColumn[] getPrimaryKey() {
        if (primaryKey == null) {
            return new DataColumn[0];
        }
        return primaryKey.getColumns();
    }

    /**
     * Set primary key at a table based on column names
     *
     * @param columnList
     */
    final void loadPrimaryKey(List<String> columnList) {
        // Each name is resolved through the column collection in list order, and the resulting
        // array becomes the primary key.
        DataColumn[] columns = new DataColumn[columnList.size()];
        for (int i = 0; i < columns.length; i++) {
            String columnName = columnList.get(i);
            columns[i] = getColumns().get(columnName);
        }
        setPrimaryKey(columns);
    }

    /**
     * Null or empty clears the current key; the same column set is a no-op; otherwise an existing
     * unique constraint on those columns is reused or a new one added, the old key is removed, and
     * every key column is made non-nullable.
     */
    public void setPrimaryKey(DataColumn[] value) throws DataException, InvalidConstraintException {
        if (value == null || value.length == 0) {
            if (primaryKey != null) {
                primaryKey.setIsPrimary(false);
                getConstraints().remove(primaryKey);
                primaryKey = null;
            }
            return;
        }
        if (primaryKey != null
                && DataColumn.areColumnSetsTheSame(value, primaryKey.getColumns())) {
            return;
        }
        UniqueConstraint newPrimaryKey = UniqueConstraint.findUnique(getConstraints(), value);
        if (newPrimaryKey == null) {
            for (DataColumn dataColumn : value) {
                // The check stops at the first column without a table, so columns after it are not
                // checked.
                if (dataColumn.getTable() == null) {
                    break;
                }
                if (getColumns().indexOf(dataColumn) < 0) {
                    throw new IllegalArgumentException("PrimaryKey columns do not belong to this table.");
                }
            }
            newPrimaryKey = new UniqueConstraint(value, false);
            getConstraints().add(newPrimaryKey);
        }
        if (primaryKey != null) {
            primaryKey.setIsPrimary(false);
            getConstraints().remove(primaryKey);
            primaryKey = null;
        }
        UniqueConstraint.applyPrimaryKey(getConstraints(), newPrimaryKey);
        primaryKey = newPrimaryKey;
        for (DataColumn dataColumn : primaryKey.getColumns()) {
            dataColumn.setAllowDBNull(false);
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public boolean getEnforceConstraints() {
        return enforceConstraints;
    }

    public void setEnforceConstraints(boolean enforceConstraints) {
        this.enforceConstraints = enforceConstraints;
    }

    /**
     * Changed rows, rows and columns are cleared, then columns are reloaded before rows; an SQL
     * failure is reported, not thrown, and can leave the table partly filled.
     */
    public void refresh() {
        if (getResultSet() == null) {
            return;
        }
        try {
            changedRows.clear();
            getRows().clear();
            getColumns().clear();
            DataKey.fillColumns(getResultSet(), this);
            DataKey.fillRows(getResultSet(), this);
        } catch (SQLException ex) {
            ExceptionLogger.report(ex);
        }
    }

    public void acceptChanges() throws SQLException {
        DataKey.acceptChanges(this);
    }

    /**
     * A listener already registered is not added twice.
     */
    public synchronized void addEventListener(DataTableEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(TableListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public synchronized void clearEventListneers() {
        listeners.clear();
    }

    @Override
    public void onDataRowChanged(DataRow row) {
        // The row gets state 16 before listeners are called, so they see the new state.
        row.setRowState(16);
        changedRows.add(row);
        for (DataTableEventListener listener : listeners) {
            listener.onDataRowChanged(row);
        }
    }

    @Override
    public void onDataRowInserted(DataRow row) {
        // A row already in state 4 is not marked, recorded or forwarded.
        if (row.getRowState() == 4) {
            return;
        }
        row.setRowState(1);
        changedRows.add(row);
        for (DataTableEventListener listener : listeners) {
            listener.onDataRowInserted(row);
        }
    }

    @Override
    public void onDataRowDeleted(DataRow row) {
        row.setRowState(8);
        changedRows.add(row);
        for (DataTableEventListener listener : listeners) {
            listener.onDataRowDeleted(row);
        }
    }

    @Override
    public void onDataColumnInserted(DataColumn column) {
        for (DataTableEventListener listener : listeners) {
            listener.onDataColumnInserted(column);
        }
    }

    @Override
    public void onDataColumnDeleted(DataColumn column) {
        for (DataTableEventListener listener : listeners) {
            listener.onDataColumnDeleted(column);
        }
    }

    /**
     * Finds RowIndex by DataKey[]
     *
     * @param keys
     * @return RowIndex
     */
    final RowIndex findIndex(DataKey[] keys) {
        // Each key is mapped to its column in the same order, and the indexer looks up an index on
        // exactly those columns.
        DataColumn[] columns = new DataColumn[keys.length];
        for (int i = 0; i < keys.length; i++) {
            DataKey dataKey = keys[i];
            columns[i] = dataKey.getColumn();
        }
        RowIndex index = indexer.find(columns);
        // A missing index raises IllegalStateException instead of returning null.
        if (index == null) {
            throw new IllegalStateException("Index not found");
        }
        return index;
    }

    final DataIndexer getIndexer() {
        return indexer;
    }

    /**
     * Returns the live set, so changes made through it affect this table.
     */
    final Set<DataRow> getChangedRows() {
        return changedRows;
    }
}
