/*
 * Writes the pivotCacheRecords XML part: one r element per record, holding one child per field
 * value, with the element name chosen by the value's Java type. Nothing is written when the cache
 * definition's recordsPart is empty. The count attribute and the records appear only when a record
 * list exists.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.dateformat.util.DateTimeUtils;
import com.belvovio.signature.internal.office.drawing.shapes4.system.core.globalization.CultureInfo;

import java.util.ArrayList;

class PivotCacheRecordsWriter extends AbstractPathRenderer {
	private StyleInfo pivotCache;
	private OpcPackage context;

	PivotCacheRecordsWriter(OpcPackage context, StyleInfo storage) {
		this.context = context;
		this.pivotCache = storage;
	}

	@Override
	void renderPath(XmlWriter writer) throws Exception {
		if (this.pivotCache.cache.source.getDefinition().recordsPart.isEmpty())
			return;

		writer.writeStartDocument(true);
		writer.writeStartElement("pivotCacheRecords");
		{
			writer.writeAttribute("xmlns", context.namespaces.getMainNamespace());
			writer.writeAttributeNs("xmlns", "r", null, context.namespaces.getRelationshipsNamespace());
			ArrayList records = this.pivotCache.recordList == null ? null : this.pivotCache.recordList.values;
			if (records != null) {
				int size = records.size();
				writer.writeAttribute("count", ValueFormatter.intToString(size));
				for (int i = 0; i < size; i++) {
					writer.writeStartElement("r");
					{
						// Each record is an Object[]; values of types not tested below produce no
						// element.
						for (Object value : (Object[])records.get(i)) {
							// A null value writes an empty m element; null fails every instanceof
							// test, so nothing else follows for it.
							if (value == null) {
								writer.writeEmptyElement("m", null);
							}
							if (value instanceof String) {
								writer.writeStartElement("s");
								writer.writeAttribute("v", (String)value);
								writer.writeEndElement();
							} else if (value instanceof Double) {
								String double2 = ValueFormatter.doubleToString((Double)value);
								writer.writeStartElement("n");
								writer.writeAttribute("v", double2);
								writer.writeEndElement();
							} else if (value instanceof Integer) {
								String int2 = ValueFormatter.intToString((Integer)value);
								writer.writeStartElement("x");
								writer.writeAttribute("v", int2);
								writer.writeEndElement();
							} else if (value instanceof Short) {
								String int2 = ValueFormatter.shortToString((Short)value);
								writer.writeStartElement("n");
								writer.writeAttribute("v", int2);
								writer.writeEndElement();
							} else if (value instanceof DateTime) {
								// Dates use the invariant culture, with seconds and three
								// fractional digits after a literal T.
								String date = DateTimeUtils.formatWithProvider((DateTime)value, "yyyy-MM-dd\\THH:mm:ss.fff", CultureInfo.invariant());
								writer.writeStartElement("d");
								writer.writeAttribute("v", date);
								writer.writeEndElement();
							} else if (value instanceof Boolean) {
								String bool = ((Boolean)value) ? "1": "0";
								writer.writeStartElement("b");
								writer.writeAttribute("v", bool);
								writer.writeEndElement();
							}
						}
					}
					writer.writeEndElement();
				}
			}
		}
		writer.writeEndElement();
		writer.writeEndDocument();
		// Flushing pushes the buffered XML to the writer's output before returning.
		writer.flush();
	}
}
