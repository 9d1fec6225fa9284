/*
 * Reads and writes the custom data attached to a presentation element: custom XML parts and user
 * tags, both reached through package relationships. On import, readCustomXml resolves each
 * relationship id in the custom data list to its part and adds the shared part object to the
 * element's collection, then reads tags from the tags part. On export, writeCustomXmlParts gives
 * each custom XML part an id, either from an earlier write kept in the export context or by
 * creating a new item part with a linked props part. It writes all tags into one new tags part and
 * records every id in a CustomDataList that it obtains lazily from the supplied provider.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.slides.internal.packaging.CustomXmlItemPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.CustomXmlPropsPart;
import com.belvovio.signature.internal.slides.internal.packaging.PartNumbering;
import com.belvovio.signature.internal.slides.internal.packaging.Relationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipCollection;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.UserDefinedTagsType;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CustomDataList;
import com.belvovio.signature.internal.slides.internal.schema.CustomDataReference;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Has only static methods, and keeps no state between calls: all shared state lives in the passed
 * contexts.
 */
class CustomDataWriter {
    // Reads the custom XML parts and tags referenced by the OOXML custom data list.
    public static void readCustomXml(ICustomData customData, CustomDataList customDataOoxml, PresentationContext4 context) {
        // A missing list means the element has no custom data, so neither parts nor tags are read.
        if (customDataOoxml == null) {
            return;
        }
        RelationshipCollection relationships = context.getRelationships();

        CustomDataReference[] custDataArray = customDataOoxml.getCustDataArray();
        // A null or empty array skips straight to the tags.
        if (custDataArray != null && custDataArray.length > 0) {
            for (CustomDataReference custDataRef : custDataArray) {
                String xmlPartId = custDataRef.getRelationshipId();
                Relationship xmlPartRel = relationships.getById(xmlPartId);
                RelationshipPart xmlPart = xmlPartRel.getPart();
                // The context maps the package part to its CustomXmlPart object, so elements that
                // point at the same part get the same object in their collections.
                CustomXmlPart customXmlPart = (CustomXmlPart) context.getCustomXmlPart(xmlPart);
                customXmlPart.addToCollection((CustomXmlPartCollection) customData.getCustomXmlParts());
            }
        }

        // Tags are read only when a tags reference exists and its relationship id resolves in this
        // context.
        if (customDataOoxml.getTags() != null && relationships.getById(customDataOoxml.getTags().getRelationshipId()) != null) {
            RelationshipPart tagsPart = relationships.getById(customDataOoxml.getTags().getRelationshipId()).getPart();
            // A relationship with no target part ends reading silently, leaving the tag collection
            // unchanged.
            if (tagsPart == null) {
                return;
            }

            TagCollectionPart tagsReader = new TagCollectionPart(tagsPart, context);
            tagsReader.readTags(customData.getTags());
        }
    }

    public static void writeCustomXmlParts(ICustomData shape, ValueProvider<CustomDataList> getCDataSource, PptxExportContext exportContext) {
        if (shape.getCustomXmlParts().size() == 0 && shape.getTags().size() == 0) {
            return;
        }

        // The list is fetched only after the early return, so an element with no parts and no tags
        // never asks the provider for one.
        CustomDataList customDataList = getCDataSource.invoke();
        if (shape.getCustomXmlParts().size() > 0) {
            // An element whose immediate parent is the presentation refers to reused parts by
            // relationship id. Other elements use the renamed part name.
            boolean isPresentationShape = TypeHelper.isInstanceOf(((IParentElement) shape).getParent_Immediate(), IPresentation.class);
            Iterator iterator = shape.getCustomXmlParts().iterator();
            try {
                while (iterator.hasNext()) {
                    CustomXmlPart part = (CustomXmlPart) iterator.next();

                    String customXmlId = null;
                    // A part already in the export context's map is not written again; only its
                    // existing relationship is turned into an id.
                    if (exportContext.getCustomXmlParts().containsKey(part)) {
                        Relationship customXmlRel = (Relationship) exportContext.getCustomXmlParts().get_Item(part);
                        if (isPresentationShape) {
                            customXmlId = customXmlRel.getRelationshipId();
                        } else {
                            customXmlId = exportContext.getRenamedParts().getRenamedPart(customXmlRel.getPart()).getName();
                        }
                    } else {
                        // The "{0}" in the path is filled from the number provider. The delegate
                        // id joins this export context's identity hash with a fixed counter name,
                        // so it differs per context and per kind of counter.
                        RelationshipPart customXmlPart = exportContext.getDocumentContext().createPart("/customXml/item{0}.xml", new PartNumbering.NumberProvider() {
                            @Override
                            public String getDelegateId() {
                                return System.identityHashCode(exportContext)
                                        + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextCustomXmlFileNumber()";
                            }

                            @Override
                            public int getNextNumber() {
                                return exportContext.getNextCustomXmlFileNumber();
                            }
                        }, new CustomXmlItemPart(), part.getXmlData());

                        // The props part uses its own counter, so item and props file numbers
                        // advance independently.
                        RelationshipPart customXmlPropsPart = exportContext.getDocumentContext().createPart("/customXml/itemProps{0}.xml", new PartNumbering.NumberProvider() {
                            @Override
                            public String getDelegateId() {
                                return System.identityHashCode(exportContext)
                                        + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextCustomXmlPropsFileNumber()";
                            }

                            @Override
                            public int getNextNumber() {
                                return exportContext.getNextCustomXmlPropsFileNumber();
                            }
                        }, new CustomXmlPropsPart());

                        CustomXmlPartSerializer customXmlPropsPartSerializer = new CustomXmlPartSerializer(customXmlPropsPart, exportContext);
                        // The props part content is serialized from the part before the item part
                        // links to it.
                        customXmlPropsPartSerializer.saveTo(part);

                        customXmlPart.getRelationships().addPartRelationship(customXmlPropsPart);

                        // Newly written parts always get the renamed part name as their id, even
                        // for presentation-level elements.
                        customXmlId = exportContext.getRenamedParts().getRenamedPart(customXmlPart).getName();
                    }
                    // Each custom XML part adds one custData entry, in the collection's iteration
                    // order.
                    customDataList.addCustData().add(customXmlId);
                }
            } finally {
                // The iterator is disposed in finally, so a failing write still releases it.
                if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }

        // When links are suppressed, tags are skipped but custom XML parts are still written.
        if (shape.getTags().size() > 0 && !exportContext.getSuppressLinks()) {
            // All tags of the element go into one new tags part per call.
            RelationshipPart tagsPart = exportContext.getDocumentContext().createPart("/ppt/tags/tag{0}.xml", new PartNumbering.NumberProvider() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(exportContext)
                            + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextTagFileNumber()";
                }

                @Override
                public int getNextNumber() {
                    return exportContext.getNextTagFileNumber();
                }
            }, new UserDefinedTagsType());

            TagCollectionPart tagsWriter = new TagCollectionPart(tagsPart, exportContext);
            tagsWriter.writeTags(shape.getTags());

            customDataList.addTags().add(exportContext.getRenamedParts().getRenamedPart(tagsPart).getName());
        }
    }
}
