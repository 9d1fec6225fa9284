/*
 * Models a data table object: scalar header values sit in parameters made by ParameterFactory with
 * group codes and the subclass name "AcDbDataTable", while labels, values, indexes and columns sit
 * in lists that start empty. The constructor sets type code 38 and fills every field, so no getter
 * returns null unless a setter is given null. Callers fill the lists through the getters or
 * replace them, and accept routes the object to its DocumentVisitor overload.
 */
package com.belvovio.signature.internal.vendor.cad.engine.internal.datatables;

import com.belvovio.signature.internal.c.a.i.internal.cad.entities.CadNonGraphicObject;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.IntParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ParameterFactory;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.ShortParameter;
import com.belvovio.signature.internal.vendor.cad.imaging.internal.parameters.StringParameter;
import com.belvovio.signature.internal.bundled.products.cad.internal.readers.DocumentVisitor;
import com.belvovio.signature.internal.vendor.cad.engine.system.collections.Generic.List;

public class DataTable2 extends CadNonGraphicObject {
	   
	private ShortParameter nameHandle;
	
	private IntParameter rowCountHandle;
	
	private IntParameter colCountHandle;

	private StringParameter description;
	
	private List<StringParameter> rowLabels;
	
	private List<StringParameter> columnLabels;
	
	private List<StringParameter> rowValues;
	
	private List<StringParameter> colValues;
	
	private List<StringParameter> indexes;

	/**
	 * Each column is a TableEntry, which reads its own fields from the token stream through
	 * parseEntry.
	 */
	private List<TableEntry> columns;

	public DataTable2() {
		setTypeCode(38);
		// Creation goes through the setters rather than direct field writes; the casts assume the
		// factory returns the parameter subclass matching each group code (70 short, 90 and 91
		// int, 1 string), else a ClassCastException is thrown here.
		this.setNameHandle((ShortParameter)ParameterFactory.create(70, this, "AcDbDataTable"));
		this.setRowCountHandle((IntParameter)ParameterFactory.create(90, this, "AcDbDataTable"));
		this.setColCountHandle((IntParameter)ParameterFactory.create(91, this, "AcDbDataTable"));
		this.setDescription((StringParameter)ParameterFactory.create(1, this, "AcDbDataTable"));
		// Each of the six list fields gets its own empty instance, so adding to one never affects
		// another.
		this.setRowLabels(new List<StringParameter>());
		this.setColumnLabels(new List<StringParameter>());
		this.setRowValues(new List<StringParameter>());
		this.setColValues(new List<StringParameter>());
		this.setIndexes(new List<StringParameter>());
		this.setColumns(new List<TableEntry>());
	}

	public final List<TableEntry> getColumns() {
		return this.columns;
	}

	/**
	 * Stores the given reference as is; passing null leaves later getColumns callers with null.
	 */
	public final void setColumns(List<TableEntry> value) {
		this.columns = value;
	}
	
	public final ShortParameter getNameHandle() {
		return this.nameHandle;
	}
	
	public final void setNameHandle(ShortParameter value) {
		this.nameHandle = value;
	}

	public final IntParameter getRowCountHandle() {
		return this.rowCountHandle;
	}
	
	public final void setRowCountHandle(IntParameter value) {
		this.rowCountHandle = value;
	}
	
	public final IntParameter getColCountHandle() {
		return this.colCountHandle;
	}
	
	public final void setColCountHandle(IntParameter value) {
		this.colCountHandle = value;
	}
	
	public final StringParameter getDescription() {
		return this.description;
	}
	
	public final void setDescription(StringParameter value) {
		this.description = value;
	}
	
	public final List<StringParameter> getRowLabels() {
		return this.rowLabels;
	}
	
	public final void setRowLabels(List<StringParameter> value) {
		this.rowLabels = value;
	}
	
	public final List<StringParameter> getColumnLabels() {
		return this.columnLabels;
	}
	
	public final void setColumnLabels(List<StringParameter> value) {
		this.columnLabels = value;
	}
	
	public final List<StringParameter> getRowValues() {
		return this.rowValues;
	}

	public final void setRowValues(List<StringParameter> value) {
		this.rowValues = value;
	}
	
	public final List<StringParameter> getColValues() {
		return this.colValues;
	}

	public final void setColValues(List<StringParameter> value) {
		this.colValues = value;
	}
	
	public final List<StringParameter> getIndexes() {
		return this.indexes;
	}
	
	public final void setIndexes(List<StringParameter> value) {
		this.indexes = value;
	}

	@Override
	public void accept(DocumentVisitor visitor) {
		// Routes to the visitor overload for DataTable2, picked from this static type.
		visitor.visit(this);
	}
}
