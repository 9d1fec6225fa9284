/*
 * Maps table runtime types to the TableWriter that serializes them, for use by
 * TablesSectionWriter. The constructor registers nine table classes, each with its own writer
 * instance, in a FontIndex keyed by RuntimeType. findWriter resolves a table by the type that
 * ObjectUtil.getType reports. It returns null for a null table or for a type with no entry.
 */
package com.belvovio.signature.internal.cad.engine.core.runtime.sectionwriters;

import com.belvovio.signature.internal.c.a.a.e.c.property.ParameterMap;
import com.belvovio.signature.internal.c.a.a.e.c.property.CompositeValue;
import com.belvovio.signature.internal.c.a.a.e.c.property.DictionaryProperty;
import com.belvovio.signature.internal.c.a.a.e.c.property.LinetypeTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.LayerTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.TextStyleTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.UcsTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.ViewTable;
import com.belvovio.signature.internal.c.a.a.e.c.property.RegAppTable;
import com.belvovio.signature.internal.engine.core.cad.common.tables.AppIdTableWriter;
import com.belvovio.signature.internal.engine.core.cad.common.tables.BlockRecordWriter;
import com.belvovio.signature.internal.engine.core.cad.common.tables.DimStyleWriter;
import com.belvovio.signature.internal.engine.core.cad.common.tables.LayerWriter;
import com.belvovio.signature.internal.engine.core.cad.common.tables.LinetypeWriter;
import com.belvovio.signature.internal.engine.core.cad.common.tables.TextStyleWriter;
import com.belvovio.signature.internal.engine.core.cad.common.tables.UcsWriter;
import com.belvovio.signature.internal.engine.core.cad.common.tables.ViewportWriter;
import com.belvovio.signature.internal.engine.core.cad.common.tables.ViewWriter;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.cad.engine.core.runtime.collections.Searcher;

class TableWriterRegistry
{
    /**
     * Filled only in the constructor and only read afterwards, so each writer instance is reused
     * for every table of its type.
     */
    private final FontIndex writers;
    
    /**
     * Each addItem call pairs one table class with one writer, and the first statement also
     * assigns the field. The pairing made here decides which writer produces the DXF output for
     * each table type.
     */
    public TableWriterRegistry() {
        (this.writers = new FontIndex()).addItem(TypeUtils.typeOf(ParameterMap.class), new AppIdTableWriter());
        this.writers.addItem(TypeUtils.typeOf(CompositeValue.class), new BlockRecordWriter());
        this.writers.addItem(TypeUtils.typeOf(DictionaryProperty.class), new DimStyleWriter());
        this.writers.addItem(TypeUtils.typeOf(LinetypeTable.class), new LayerWriter());
        this.writers.addItem(TypeUtils.typeOf(LayerTable.class), new LinetypeWriter());
        this.writers.addItem(TypeUtils.typeOf(TextStyleTable.class), new TextStyleWriter());
        this.writers.addItem(TypeUtils.typeOf(UcsTable.class), new UcsWriter());
        this.writers.addItem(TypeUtils.typeOf(RegAppTable.class), new ViewportWriter());
        this.writers.addItem(TypeUtils.typeOf(ViewTable.class), new ViewWriter());
    }
    
    /**
     * A null table returns null before getType is called. containsKey is checked before getItem,
     * so a type with no entry also gives null.
     */
    public final TableWriter findWriter(final Searcher table) {
        if (table != null) {
            final RuntimeType type = ObjectUtil.getType(table);
            if (this.writers.containsKey(type)) {
                return (TableWriter)this.writers.getItem(type);
            }
        }
        return null;
    }
}
