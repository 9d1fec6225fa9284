/*
 * Keeps an ordered list of relations and creates each relation's table constraints when it is
 * added. Every add overload builds a DataRelation and passes it to add(DataRelation). That method
 * drops any relation equal to one already held, so a duplicate name, table and column set is
 * ignored. Name lookup scans in insertion order and returns the first match.
 */
package com.belvovio.signature.internal.c.a.w.net.System.Data;

import com.belvovio.signature.internal.document.layout.internal.ExceptionLogger;

import java.util.ArrayList;
import java.util.Iterator;

public class DataRelationCollection implements Iterable<DataRelation> {
    private ArrayList<DataRelation> relations = new ArrayList<DataRelation>();

    DataRelationCollection() { }

    public void add(DataRelation relation) {
        // Equality is by names, so an equivalent second relation gets no constraint work. If
        // ensureConstraints throws, the error is logged and the relation remains in the list.
        if (!relations.contains(relation)) {
            relations.add(relation);
            try {
                relation.ensureConstraints();
            } catch(Exception e) {
                ExceptionLogger.log(e);
            }
        }
    }

    public void add(DataTable parentTable, DataTable childTable, String parentColumn, String childColumn) {
        add(parentTable, childTable, new String[] { parentColumn }, new String[] { childColumn });
    }

    public void add(DataTable parentTable, DataTable childTable, String[] parentColumns, String[] childColumns) {
        // The generated name joins the two table names; for example, tables Orders and Lines give
        // OrdersLines.
        add(new DataRelation(parentTable.getTableName() + childTable.getTableName(), parentTable, childTable, parentColumns, childColumns));
    }

    public void add(String relationName, DataColumn parentColumn, DataColumn childColumn, boolean createConstraint) {
        add(new DataRelation(relationName, parentColumn, childColumn, createConstraint));
    }

    public void add(DataColumn parentColumn, DataColumn childColumn) {
        // The null name becomes empty in DataRelation, so get(String) cannot return this relation.
        add(new DataRelation(null, parentColumn, childColumn));
    }

    public void add(String relationName, DataColumn parentColumn, DataColumn childColumn) {
        add(new DataRelation(relationName, parentColumn, childColumn));
    }

    public Iterator<DataRelation> iterator() {
        return relations.iterator();
    }

    public int getCount() {
        return relations.size();
    }

    public boolean contains(DataRelation relation) {
        return relations.contains(relation);
    }

    public int indexOf(DataRelation relation) {
        return relations.indexOf(relation);
    }

    public DataRelation get(String relationName) {
        // A null or empty name returns null without scanning.
        if (relationName == null || "".equals(relationName)) {
            return null;
        } else {
            for (DataRelation relation : relations) {
                if (relationName.equals(relation.getRelationName())) {
                    return relation;
                }
            }
        }
        return null;
    }

    public DataRelation get(int index) {
        return relations.get(index);
    }

    /**
     * Only the list entry is removed; constraints this relation added to its tables remain there.
     */
    public void removeAt(int index) {
        relations.remove(index);
    }

    public void clear() {
        relations.clear();
    }
}
