/*
 * Models a parent-child link between matching column sets of two tables in the same DataSet, and
 * finds related rows through the keys' sort indexes. Every constructor goes through initialize,
 * which validates the columns and then stores the column arrays, their names, two DataKeys and the
 * owning DataSet. When a DataRelationCollection accepts the relation, it calls ensureConstraints.
 * That method reuses or adds a unique constraint on the parent table and a foreign key on the
 * child table, then records both on the relation. Equality and hashing compare names, not column
 * objects.
 */
package com.belvovio.signature.internal.c.a.w.net.System.Data;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

public class DataRelation {
    private DataKey childKey;
    private DataKey parentKey;
    private String relationName;
    private String namespaceName;
    private String namespacePrefix;
    private String[] parentColumnNames;
    private String[] childColumnNames;
    private DataColumn[] parentColumns;
    private DataColumn[] childColumns;
    private UniqueConstraint parentKeyConstraint;
    private ForeignKeyConstraint childKeyConstraint;
    /**
     * initialize always overwrites this default; false makes ensureConstraints return without
     * touching either table's constraints.
     */
    private boolean createConstraints = true;

    private DataSet dataSet;

    /**
     * Each name is resolved against its own table before validation, so an unknown name fails here
     * with the table name in the message. Constraint creation is always requested by this
     * overload.
     */
    public DataRelation(String relationName, DataTable parentTable, DataTable childTable, String[] parentColumnNames, String[] childColumnNames) {
        initialize(relationName, findColumns(parentTable, parentColumnNames), findColumns(childTable, childColumnNames), true);
    }

    public DataRelation(String relationName, DataColumn[] parentColumns, DataColumn[] childColumns, boolean createConstraints) {
        initialize(relationName, parentColumns, childColumns, createConstraints);
    }

    public DataRelation(String relationName, DataColumn parentColumn, DataColumn childColumn, boolean createConstraints) {
        this(relationName, new DataColumn[]{parentColumn}, new DataColumn[]{childColumn}, createConstraints);
    }

    public DataRelation(String relationName, DataColumn parentColumn, DataColumn childColumn) {
        this(relationName, new DataColumn[]{parentColumn}, new DataColumn[]{childColumn}, true);
    }

    /**
     * Names map to columns in the given order, so index i of the parent result pairs with index i
     * of the child result. A null or empty name array is rejected before the table is checked for
     * null.
     */
    private static DataColumn[] findColumns(DataTable table, String[] columnNames) {
        if (columnNames == null || columnNames.length == 0) {
            throw new IllegalArgumentException("Column names need to have at least one column name.");
        }

        if (table == null) {
            throw new IllegalArgumentException("Table cannot be null");
        }

        DataColumn[] columns = new DataColumn[columnNames.length];
        for (int i = 0; i < columnNames.length; i++) {
            DataColumn column = table.getColumns().get(columnNames[i]);
            if (column == null) {
                throw new IllegalArgumentException(StringUtil.format("The given column {0} does not exist in {1}", columnNames[i], table.getTableName()));
            }
            columns[i] = column;
        }
        return columns;
    }

    /**
     * Checks run in a fixed order: null arrays, equal length, a shared DataSet, a non-null
     * DataSet, every column on its side's table, and pairwise types. No field is assigned until
     * all checks pass.
     */
    private void initialize(String relationName, DataColumn[] parentColumns, DataColumn[] childColumns, boolean createConstraints) {
        if (parentColumns == null) {
            throw new IllegalArgumentException("parentColumns");
        }

        if (childColumns == null) {
            throw new IllegalArgumentException("childColumns");
        }

        if (parentColumns.length != childColumns.length) {
            throw new IllegalArgumentException("Key Length mismatch");
        }

        // The first column of each side fixes that side's table. Two empty arrays pass the length
        // check and then fail here on index 0.
        DataTable parentTable = parentColumns[0].getTable();
        DataTable childTable = childColumns[0].getTable();
        // Two tables that both have no DataSet share null and pass this test; the following loop
        // rejects that case.
        if (parentTable.getDataSet() != childTable.getDataSet()) {
            throw new IllegalStateException();
        }

        for (int i = 0; i < parentColumns.length; i++) {
            if (parentColumns[i].getTable().getDataSet() == null || childColumns[i].getTable().getDataSet() == null) {
                throw new IllegalArgumentException("Parent or Child columns do not have DataSet");
            }
        }

        for (DataColumn column : parentColumns) {
            if (column.getTable() != parentTable) {
                throw new IllegalStateException();
            }
        }

        for (DataColumn column : childColumns) {
            if (column.getTable() != childTable) {
                throw new IllegalStateException();
            }
        }

        // Types are compared by position. For example, parent (Id, Code) against child (OwnerId,
        // OwnerCode) checks Id with OwnerId and Code with OwnerCode.
        for (int i = 0; i < childColumns.length; i++) {
            if (!parentColumns[i].matchesType(childColumns[i])) {
                throw new IllegalStateException("Parent Columns and Child Columns don't have matching column types");
            }
        }

        this.parentColumns = parentColumns;
        this.childColumns = childColumns;
        // A null name is stored as empty so hashCode and equals can call methods on it.
        // DataRelationCollection.get rejects empty lookups, so such a relation cannot be found by
        // name.
        this.relationName = relationName == null ? "" : relationName;
        this.createConstraints = createConstraints;

        // Both keys are built from the validated arrays, and the parent and child table getters
        // read their tables back from these keys.
        this.parentKey = new DataKey(parentColumns, true);
        this.childKey = new DataKey(childColumns, true);
        this.dataSet = parentTable.getDataSet();

        // The names are read once here. Later lookups, equals and hashCode use these arrays rather
        // than the current column names.
        this.parentColumnNames = new String[parentColumns.length];
        for (int i = 0; i < parentColumns.length; i++) {
            this.parentColumnNames[i] = parentColumns[i].getColumnName();
        }

        this.childColumnNames = new String[childColumns.length];
        for (int i = 0; i < childColumns.length; i++) {
            this.childColumnNames[i] = childColumns[i].getColumnName();
        }
    }

    public String getRelationName() {
        return relationName;
    }

    /**
     * The table comes from the parent key, so null is returned only when that key reports no
     * table.
     */
    public String getParentTableName() {
        DataTable parentTable = getParentTable();
        return parentTable != null ? parentTable.getTableName() : null;
    }

    public String getChildTableName() {
        DataTable childTable = getChildTable();
        return childTable != null ? childTable.getTableName() : null;
    }

    public DataTable getParentTable() {
        return getParentKey().getTable();
    }

    public DataTable getChildTable() {
        return getChildKey().getTable();
    }

    public String[] getParentColumnNames() {
        return parentColumnNames;
    }

    public String[] getChildColumnNames() {
        return childColumnNames;
    }

    public DataColumn[] getParentColumns() {
        return parentColumns;
    }

    public DataColumn[] getChildColumns() {
        return childColumns;
    }

    public void setNested(boolean nested) { }

    public UniqueConstraint getParentKeyConstraint() {
        return parentKeyConstraint;
    }

    public void setParentKeyConstraint(UniqueConstraint parentKeyConstraint) {
        this.parentKeyConstraint = parentKeyConstraint;
    }

    public ForeignKeyConstraint getChildKeyConstraint() {
        return childKeyConstraint;
    }

    public void setChildKeyConstraint(ForeignKeyConstraint childKeyConstraint) {
        this.childKeyConstraint = childKeyConstraint;
    }

    public DataKey getChildKey() {
        return childKey;
    }

    public DataKey getParentKey() {
        return parentKey;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    @Override
    public int hashCode() {
        // The hash starts at 31 plus the name hash. It then multiplies by 31 before folding in
        // each namespace field and each parent name and child name, pair by pair along the arrays.
        int hash = 31 + relationName.hashCode();
        hash = 31 * hash + (namespaceName == null ? 0 : namespaceName.hashCode());
        hash = 31 * hash + (namespacePrefix == null ? 0 : namespacePrefix.hashCode());
        for (int i = 0; i < parentColumnNames.length; i++) {
            hash = 31 * hash + parentColumnNames[i].hashCode();
            hash = 31 * hash + childColumnNames[i].hashCode();
        }
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof DataRelation)) {
            return false;
        }

        DataRelation other = (DataRelation) obj;
        // Relation and table names must match first; table names are read through the keys, not
        // the stored arrays.
        boolean isEqual = getRelationName().equals(other.getRelationName()) && getParentTableName().equals(other.getParentTableName()) && getChildTableName()
                .equals(other.getChildTableName());

        if (!isEqual) {
            return false;
        }

        // Lengths are compared before the loop, so indexing the other relation's arrays cannot run
        // past their end.
        if ((getParentColumnNames().length != other.getParentColumnNames().length) || (getChildColumnNames().length != other.getChildColumnNames().length)) {
            return false;
        }

        for (int i = 0; i < getParentColumnNames().length; i++) {
            if (!getParentColumnNames()[i].equals(other.getParentColumnNames()[i]) || !getChildColumnNames()[i].equals(other.getChildColumnNames()[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads rowKey's values from row and looks them up in targetKey's sort index. Passing the
     * parent key as target and the child key as row key finds a child's parents; swapping the keys
     * finds a parent's children. A key made only of null or DBNull values returns an empty array
     * without touching the index.
     */
    static DataRow[] getRelatedRows(DataKey targetKey, DataKey rowKey, DataRow row) {
        Object[] keyValues = row.getKeyValues(rowKey);
        if (allNull(keyValues)) {
            return new DataRow[0];
        }
        RowIndex index = targetKey.getSortIndex();
        return index.find(keyValues);
    }

    /**
     * A null array counts as all null. An empty array also returns true because the loop never
     * runs.
     */
    private static boolean allNull(Object[] values) {
        if (values == null) {
            return true;
        }
        for (Object value : values) {
            if (!isNullValue(value)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isNullValue(Object value) {
        return value == null || DBNull.Value == value;
    }

    /**
     * The existing foreign key is looked up first. The parent unique constraint is then found or
     * added before any new foreign key is added to the child table.
     */
    final void ensureConstraints() throws InvalidConstraintException, DataException {
        if (!createConstraints) {
            return;
        }

        ForeignKeyConstraint existingFkConstraint = findForeignKeyConstraint(getChildTable().getConstraints());

        UniqueConstraint parentUniqueConstraint = findUniqueConstraint(getParentTable().getConstraints());
        if (parentUniqueConstraint == null) {
            parentUniqueConstraint = new UniqueConstraint(getParentColumns(), false);
            getParentTable().getConstraints().add(parentUniqueConstraint);
        }

        if (existingFkConstraint == null) {
            existingFkConstraint = new ForeignKeyConstraint(getRelationName(), getParentColumns(), getChildColumns());
            getChildTable().getConstraints().add(existingFkConstraint);
        }

        // Found or newly created, both constraints are stored, so the getters return what is now
        // on the tables.
        setParentKeyConstraint(parentUniqueConstraint);
        setChildKeyConstraint(existingFkConstraint);
    }

    /**
     * Returns the first unique constraint on the parent table whose columns match this relation's
     * parent columns by name, data type and table name.
     */
    private UniqueConstraint findUniqueConstraint(ConstraintCollection constraints) {
        for (Constraint ct : constraints) {
            if (ct instanceof UniqueConstraint) {
                UniqueConstraint uniqueConstraint = (UniqueConstraint) ct;
                if (columnsMatch(getParentColumns(), uniqueConstraint.getColumns())) {
                    return uniqueConstraint;
                }
            }
        }
        return null;
    }

    private ForeignKeyConstraint findForeignKeyConstraint(ConstraintCollection constraints) {
        for (Constraint ct : constraints) {
            if (ct instanceof ForeignKeyConstraint) {
                ForeignKeyConstraint fkConstraint = (ForeignKeyConstraint) ct;
                // A foreign key matches only when its own columns equal the child side and its
                // related columns equal the parent side.
                if (columnsMatch(getChildColumns(), fkConstraint.getColumns()) && columnsMatch(getParentColumns(), fkConstraint.getRelatedColumns())) {
                    return fkConstraint;
                }
            }
        }
        return null;
    }

    /**
     * Columns match by column name, data type identity and owning table name rather than by object
     * identity. Order matters, so (A, B) does not match (B, A), and arrays of different lengths
     * never match.
     */
    private static boolean columnsMatch(DataColumn[] columns1, DataColumn[] columns2) {
        if (columns1.length != columns2.length) {
            return false;
        }
        for (int i = 0; i < columns1.length; i++) {
            DataColumn column1 = columns1[i];
            DataColumn column2 = columns2[i];
            if (!column1.getColumnName().equals(column2.getColumnName()) || column1.getDataType() != column2.getDataType() || !column1.getTable()
                    .getTableName().equals(column2.getTable().getTableName())) {
                return false;
            }
        }
        return true;
    }
}
