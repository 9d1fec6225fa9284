/*
 * Filters a Relationships XML document. Source ids and source types are read from a Transform
 * element or added directly. transform parses every Relationship, sorts them by Id with this class
 * as the comparator, and writes a new Relationships document into a memory stream. That document
 * keeps only relationships whose Id is a source id or whose Type is a source type. writeTransform
 * serializes the configured ids and types back as a Transform element.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DocEventsWriter;
import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;
import com.belvovio.signature.internal.document.layout.internal.Relationship;
import com.belvovio.signature.internal.document.layout.internal.SimpleXmlReader;
import com.belvovio.signature.internal.document.layout.internal.StringComparer;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.XmlInput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

final class RelationshipsTransform extends Transform implements Comparator {
    /**
     * Kept in the order added; writeTransform emits them in that order.
     */
    private ArrayList<String> sourceIds = new ArrayList<>();
    private ArrayList<String> sourceTypes = new ArrayList<>();
    /**
     * The code treats lookup index 0 as the Relationship element and indexes 1 to 4 as its
     * attributes.
     */
    private static final KeywordTable RELATIONSHIP_NAMES = new KeywordTable("Relationship", "Id", "Type", "Target", "TargetMode");

    /**
     * Defines the sort order, comparing Ids with StringComparer.comparer.compareOrdinal.
     */
    private static int compareIds(Relationship relationship, Relationship relationship2) {
        return StringComparer.comparer.compareOrdinal(relationship.getId(), relationship2.getId());
    }

    @Override
    protected final void readTransform(SimpleXmlReader simpleXmlReader) {
        while (simpleXmlReader.moveToElement("Transform")) {
            if ("RelationshipReference".equals(simpleXmlReader.getLocalName())) {
                addSourceId(simpleXmlReader.getAttribute("SourceId", null));
            } else if ("RelationshipsGroupReference".equals(simpleXmlReader.getLocalName())) {
                addSourceType(simpleXmlReader.getAttribute("SourceType", null));
            }
        }
    }

    @Override
    final MemoryStream2 transform(XmlInput xmlInput) throws Exception {
        SimpleXmlReader simpleXmlReader = new SimpleXmlReader(xmlInput);
        ArrayList arrayList = new ArrayList();
        // Every child must be a Relationship element; any other name throws with that name in the
        // message.
        while (simpleXmlReader.moveToElement("Relationships")) {
            switch (RELATIONSHIP_NAMES.lookup(simpleXmlReader.getLocalName())) {
                case 0:
                    readRelationship(simpleXmlReader, arrayList);
                    break;
                default:
                    throw new IllegalStateException(StringUtil.format("Unexpected element '{0}'.", simpleXmlReader.getLocalName()));
            }
        }
        // All parsed relationships are sorted before filtering, so kept ones come out ordered by
        // Id.
        Collections.sort(arrayList, this);
        MemoryStream2 memoryStream2 = new MemoryStream2();
        DocEventsWriter docEventsWriter = new DocEventsWriter(memoryStream2, false);
        docEventsWriter.writeStartDocument("Relationships");
        docEventsWriter.writeAttribute("xmlns", "http://schemas.openxmlformats.org/package/2006/relationships");
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Boolean valueOf2;
            Relationship relationship2 = (Relationship) it.next();
            if (this.sourceIds.contains(relationship2.getId())) {
                valueOf2 = true;
            } else {
                valueOf2 = false;
            }
            // Only relationships selected by id or by type are kept.
            if (valueOf2.booleanValue() || this.sourceTypes.contains(relationship2.getType())) {
                docEventsWriter.writeStartElement("Relationship");
                docEventsWriter.writeAttribute("Id", relationship2.getId());
                docEventsWriter.writeAttribute("Type", relationship2.getType());
                docEventsWriter.writeAttribute("Target", relationship2.getTarget());
                // TargetMode is always written, as Internal when not external, even if the input
                // omitted it.
                docEventsWriter.writeAttribute("TargetMode", relationship2.isExternal() ? "External" : "Internal");
                docEventsWriter.writeEndElement("Relationship");
            }
        }
        docEventsWriter.close();
        return memoryStream2;
    }

    @Override
    final void writeTransform(DocEventsWriter docEventsWriter) {
        docEventsWriter.writeStartElement("Transform");
        docEventsWriter.writeAttribute("Algorithm", "http://schemas.openxmlformats.org/package/2006/RelationshipTransform");
        Iterator it2 = this.sourceIds.iterator();
        while (it2.hasNext()) {
            String str = (String) it2.next();
            docEventsWriter.writeStartElement("mdssi:RelationshipReference");
            docEventsWriter.writeAttribute("SourceId", str);
            docEventsWriter.writeEndElement("mdssi:RelationshipReference");
        }
        it2 = this.sourceTypes.iterator();
        while (it2.hasNext()) {
            String str2 = (String) it2.next();
            docEventsWriter.writeStartElement("opc:RelationshipsGroupReference");
            docEventsWriter.writeAttribute("SourceType", str2);
            docEventsWriter.writeEndElement("opc:RelationshipsGroupReference");
        }
        docEventsWriter.writeEndElement("Transform");
    }

    final void addSourceId(String str) {
        ListUtil.add(this.sourceIds, str);
    }

    final void addSourceType(String str) {
        ListUtil.add(this.sourceTypes, str);
    }

    /**
     * Missing attributes stay empty strings and unknown ones are ignored. Only the exact value
     * External marks a target external, so "external" counts as internal.
     */
    private static void readRelationship(SimpleXmlReader simpleXmlReader, ArrayList<Relationship> relationships) {
        String id = "";
        String type = "";
        String target = "";
        boolean isExternal = false;
        while (simpleXmlReader.moveToNextAttribute()) {
            switch (RELATIONSHIP_NAMES.lookup(simpleXmlReader.getLocalName())) {
                case 1:
                    id = simpleXmlReader.getValue();
                    break;
                case 2:
                    type = simpleXmlReader.getValue();
                    break;
                case 3:
                    target = simpleXmlReader.getValue();
                    break;
                case 4:
                    isExternal = "External".equals(simpleXmlReader.getValue());
                    break;
                default:
                    break;
            }
        }
        ListUtil.add(relationships, new Relationship(id, type, target, isExternal));
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return compareIds((Relationship) obj, (Relationship) obj2);
    }
}
