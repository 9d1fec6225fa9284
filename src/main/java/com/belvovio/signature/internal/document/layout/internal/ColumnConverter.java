/*
 * Turns string columns of the tables in a DataSet into typed columns when every non-empty value
 * parses as one type. For each table, convert first rewrites column mapping 3 to 1. It then
 * collects string columns that are not mapped as 4, not part of a unique or foreign key constraint
 * and not excluded by name. detectType tries the candidate types in order, and convertColumn swaps
 * in a typed column; revision dates are parsed by an optional ValueResolver or else by
 * NumberParser.
 */
package com.belvovio.signature.internal.document.layout.internal;

import com.belvovio.signature.internal.document.layout.engine.net.System.Data.Constraint;
import com.belvovio.signature.internal.document.layout.engine.net.System.Data.ConstraintCollection;
import com.belvovio.signature.internal.document.layout.engine.net.System.Data.DBNull;
import com.belvovio.signature.internal.document.layout.engine.net.System.Data.DataColumn;
import com.belvovio.signature.internal.document.layout.engine.net.System.Data.DataRow;
import com.belvovio.signature.internal.document.layout.engine.net.System.Data.DataRowCollection;
import com.belvovio.signature.internal.document.layout.engine.net.System.Data.DataSet;
import com.belvovio.signature.internal.document.layout.engine.net.System.Data.DataTable;
import com.belvovio.signature.internal.document.layout.engine.net.System.Data.ForeignKeyConstraint;
import com.belvovio.signature.internal.document.layout.engine.net.System.Data.UniqueConstraint;

import java.util.ArrayList;

final class ColumnConverter
{
    /**
     * Candidate order matters: long is tried before double, so "12" becomes a long and "1.5" only
     * becomes a double.
     */
    private static Class[] supportedTypes;
    
    static {
        ColumnConverter.supportedTypes = new Class[] { Long.TYPE, Double.TYPE, Boolean.TYPE, LineStyle.revisionDateType };
    }
    
    static void convert(final DataSet set) {
        convert(set, null);
    }
    
    static void convert(final DataSet set, final ValueResolver valueResolver) {
        convert(set, ColumnConverter.supportedTypes, valueResolver);
    }
    
    /**
     * Columns are handled one by one; a column whose detected type is null stays a string column.
     */
    static void convert(final DataSet set, final Class[] types, final ValueResolver valueResolver) {
        for (final DataTable dataTable : set.getTables()) {
            normalizeMappings(dataTable);
            // An empty exclusion array leaves no column out by name.
            final ArrayList<DataColumn> stringColumns = findStringColumns(dataTable, new String[0]);
            for (int i = 0; i < stringColumns.size(); ++i) {
                final DataColumn dataColumn = stringColumns.get(i);
                final Class type = detectType(dataTable.getRows(), dataColumn, types, valueResolver);
                if (type != null) {
                    convertColumn(dataTable, dataColumn, type, valueResolver);
                }
            }
        }
    }
    
    static ArrayList<DataColumn> findStringColumns(final DataTable dataTable, final String... excludedNames) {
        final ArrayList<DataColumn> list = new ArrayList<DataColumn>(dataTable.getColumns().getCount());
        for (final DataColumn element : dataTable.getColumns()) {
            // A null excludedNames array also turns off the name filter.
            if (element.getDataType() == String.class && element.getColumnMapping() != 4 && !isConstrained(element, dataTable.getConstraints()) && (excludedNames == null || !ArrayUtil.contains(excludedNames, element.getColumnName()))) {
                ListUtil.add(list, element);
            }
        }
        return list;
    }
    
    static void normalizeMappings(final DataTable dataTable) {
        for (final DataColumn dataColumn : dataTable.getColumns()) {
            if (dataColumn.getColumnMapping() != 3) {
                continue;
            }
            dataColumn.setColumnMapping(1);
        }
    }
    
    /**
     * Returns true when the column appears in the column list of any unique or foreign key
     * constraint of the table.
     */
    private static boolean isConstrained(final DataColumn dataColumn, final ConstraintCollection constraintCollection) {
        for (final Constraint element : constraintCollection) {
            final UniqueConstraint uniqueConstraint = ObjectUtil.<UniqueConstraint>cast(element, UniqueConstraint.class);
            if (uniqueConstraint != null) {
                final DataColumn[] columns = uniqueConstraint.getColumns();
                if (0 <= ArrayUtil2.indexOf((DataColumn[])columns, dataColumn, 0, columns.length)) {
                    return true;
                }
            }
            final ForeignKeyConstraint foreignKeyConstraint = ObjectUtil.<ForeignKeyConstraint>cast(element, ForeignKeyConstraint.class);
            if (foreignKeyConstraint != null) {
                final DataColumn[] columns2 = foreignKeyConstraint.getColumns();
                if (0 <= ArrayUtil2.indexOf((DataColumn[])columns2, dataColumn, 0, columns2.length)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    private static Class detectType(final DataRowCollection rows, final DataColumn dataColumn, final Class[] types, final ValueResolver valueResolver) {
        dataColumn.getDataType();
        // Types are tried in array order, and the first one that every non-empty value matches
        // wins. For values "1", "2.5" and "", long fails at "2.5" and double is returned.
        for (final Class type : types) {
            boolean hasValue = false;
            boolean allMatch = true;
            for (final DataRow row : rows) {
                final Object value = row.get(dataColumn);
                // DBNull and empty strings are skipped and do not count as values.
                if (value == DBNull.Value) {
                    continue;
                }
                if (!StringUtil.equals((String)value, "")) {
                    hasValue = true;
                    // Stops checking this type at the first value it rejects and moves on to the
                    // next type.
                    if ((allMatch = matches((String)value, type, valueResolver)) == false) {
                        break;
                    }
                    continue;
                }
            }
            // a column without any non-empty value keeps its type
            if (!hasValue) {
                return null;
            }
            if (allMatch) {
                return type;
            }
        }
        return null;
    }
    
    /**
     * Guesses a type for one string. Null or empty input gives null; otherwise it returns the
     * first of long, double and boolean that matches, skipping the revision date type, or String
     * when none does; "TRUE" gives boolean.
     */
    static Class inferType(final String s) {
        if (StringUtil.isNullOrEmpty(s)) {
            return null;
        }
        for (final Class clazz : ColumnConverter.supportedTypes) {
            if (clazz != LineStyle.revisionDateType && matches(s, clazz, null)) {
                return clazz;
            }
        }
        return String.class;
    }
    
    /**
     * A null or empty value never matches.
     */
    private static boolean matches(final String value, final Class type, final ValueResolver valueResolver) {
        if (StringUtil.isNullOrEmpty(value)) {
            return false;
        }
        if (type == Long.TYPE) {
            // A parse result of Long.MIN_VALUE counts as a failed parse.
            return inLongRange(value, Long.MIN_VALUE, Long.MAX_VALUE);
        }
        if (type == Double.TYPE) {
            // NaN from NumberParser.parseDouble marks a failed parse.
            final double parseDouble = NumberParser.parseDouble(value);
            return !Double.isNaN(parseDouble);
        }
        if (type == Boolean.TYPE) {
            // Only the words true and false, in any letter case, count as booleans.
            return StringUtil2.equalsIgnoreCase(value, "true") || StringUtil2.equalsIgnoreCase(value, "false");
        }
        // A date matches when the resolved value differs from RevisionDate.UNSET.
        return type == LineStyle.revisionDateType && !RevisionDate.isSame(resolveRevisionDate(value, valueResolver), RevisionDate.UNSET);
    }
    
    private static boolean inLongRange(final String s, final long min, final long max) {
        final long parseLong = NumberParser.parseLong(s);
        return parseLong != Long.MIN_VALUE && parseLong >= Long.MIN_VALUE && parseLong <= Long.MAX_VALUE;
    }
    
    /**
     * Parses a value already accepted by matches. Null or empty text becomes DBNull, and a type
     * outside the supported set yields null.
     */
    private static Object parseValue(final String s, final Class type, final ValueResolver valueResolver) {
        if (StringUtil.isNullOrEmpty(s)) {
            return DBNull.Value;
        }
        if (type == Long.TYPE) {
            return NumberParser.parseLong(s);
        }
        if (type == Double.TYPE) {
            return NumberParser.parseDouble(s);
        }
        if (type == Boolean.TYPE) {
            // Any text other than true, in any letter case, gives false.
            return StringUtil2.equalsIgnoreCase(s, "true");
        }
        if (type == LineStyle.revisionDateType) {
            return LineStyle.toValue(resolveRevisionDate(s, valueResolver));
        }
        return null;
    }
    
    /**
     * A supplied resolver takes over date parsing entirely; otherwise
     * NumberParser.parseRevisionDate is called with true.
     */
    private static RevisionDate resolveRevisionDate(final String text, final ValueResolver valueResolver) {
        if (valueResolver != null) {
            return valueResolver.resolve(text);
        }
        return NumberParser.parseRevisionDate(text, true);
    }
    
    // Replaces the string column by a typed column of the same name and copies the parsed values.
    static void convertColumn(final DataTable dataTable, final DataColumn dataColumn, final Class type, final ValueResolver valueResolver) {
        final String columnName = dataColumn.getColumnName();
        // The old column first gets a new name from ClassId.nextId() so the typed column can be
        // added under the original name. The old column stays readable until all rows are copied.
        dataColumn.setColumnName(ClassId.nextId().toString());
        final DataColumn newColumn = dataTable.getColumns().add(columnName, type);
        for (final DataRow dataRow : dataTable.getRows()) {
            final Object value = dataRow.get(dataColumn);
            // DBNull is copied as is; every other value is cast to String, so the column must hold
            // strings.
            if (value != DBNull.Value) {
                dataRow.set(newColumn, parseValue((String)value, type, valueResolver));
            }
            else {
                dataRow.set(newColumn, value);
            }
        }
        // Removed only after the copy, because the loop still reads from it.
        dataTable.getColumns().remove(dataColumn);
    }
    
    /**
     * Lets the caller supply its own text-to-RevisionDate parsing, used both when detecting and
     * when converting date columns.
     */
    interface ValueResolver
    {
        RevisionDate resolve(final String text);
    }
}
