/*
 * Loads the shared part of a slide (shape tree, background, controls, custom data, extensions,
 * name) from a p_CT_CommonSlideData element into a slide object, and writes a slide back into that
 * element. On load, a SlideComponentRegistry carries state between the steps: components and
 * placeholders collected while the shape tree is built get their ids and indexes afterwards, and
 * connectors are linked to shapes only once every shape is registered by id. The write path mostly
 * hands deferred providers to other serializers, so child elements are created only when those
 * serializers ask for them. VML drawing parts are read from package relationships on load and
 * created as a new part on write.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ConnectionShapeProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.XmlPartUtil;
import com.belvovio.signature.internal.c.a.s.internal.markup2.p_CT_CommonSlideData;
import com.belvovio.signature.internal.c.a.s.internal.openxml.PackageRelationship;
import com.belvovio.signature.internal.c.a.s.internal.openxml.RelationshipPart;
import com.belvovio.signature.internal.c.a.s.internal.openxml.VmlDrawingPart;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElementWrapper;

import java.util.Iterator;

class SlideDataApplier {
    /**
     * Loads common slide data into the slide; the steps run in order because each later step reads
     * what the earlier ones put into the registry. A null element leaves the slide unchanged.
     */
    public static void applySlideData(IBaseSlide slide, p_CT_CommonSlideData commonData, SlideComponentRegistry registry) {
        if (commonData == null) {
            return;
        }

        // Building the shape tree fills the registry's component, placeholder and connector lists
        // that the rest of this method processes.
        ShapeTreeBuilder.fillGroupShape(slide.getShapes().getParentGroup(), commonData.getSpTree(), registry);
        BackgroundSerializer.readBackground(slide.getBackground(), commonData.getBackground(), registry.getOptions());

        // the next shape id follows the largest numeric key already registered
        long id = 0;
        Iterator<String> keyIterator = registry.getComponentsByName().getKeys().iterator();
        try {
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                long[] tempOutId = new long[]{0};
                // Keys that do not parse as a number are skipped, and values are compared as
                // unsigned 32-bit. With keys "2", "7" and "Title", id ends at 7, so the next shape
                // id becomes 8.
                boolean isLarger = com.belvovio.signature.internal.c.a.s.ms.System.LongConverter.tryParse(key, tempOutId)
                        && (id & 0xffffffffL) < (tempOutId[0] & 0xffffffffL);
                if (isLarger) {
                    id = tempOutId[0];
                }
            }
        } finally {
            // Disposes the iterator only when it implements IDisposable; the same pattern closes
            // every loop below.
            if (TypeHelper.canCastTo(keyIterator, IDisposable.class)) {
                ((IDisposable) keyIterator).dispose();
            }
        }
        ((BaseSlide) slide).setNextShapeId((id & 0xffffffffL) + 1 & 0xffffffffL, false);

        // The next shape id is already set when this loop calls allocateShapeId on each pending
        // Shape. Each one is registered under its id in decimal form, which is the key the
        // connector step below looks up.
        Iterator<ISlideComponent> componentIterator = registry.getComponentList().iterator();
        try {
            while (componentIterator.hasNext()) {
                ISlideComponent component = componentIterator.next();
                if (TypeHelper.isOfType(component, Shape.class)) {
                    ((Shape) component).allocateShapeId();
                    registry.tryRegisterComponent(com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.format(((Shape) component).getShapeIdHolder().getValue()), component);
                }
            }
        } finally {
            if (TypeHelper.canCastTo(componentIterator, IDisposable.class)) {
                ((IDisposable) componentIterator).dispose();
            }
        }
        // Emptying the pending list means a later call does not give these components ids a second
        // time.
        registry.getComponentList().clear();

        if (registry.getPlaceholderList().size() > 0) {
            // Master, notes master and handout master slides number their new placeholders
            // straight after the highest index in use.
            if (TypeHelper.isOfType(slide, MasterSlide.class) ||
                    TypeHelper.isOfType(slide, MasterNotesSlide.class) ||
                    TypeHelper.isOfType(slide, MasterHandoutSlide.class)) {
                long nextFreeId = 0;
                Iterator idIterator = registry.getPlaceholdersById().getKeys().iterator();
                try {
                    while (idIterator.hasNext()) {
                        long keyId = TypeHelper.unboxTo(idIterator.next(), long.class).longValue();
                        // The index 0xFFFFFFFF is left out of the maximum. With indexes {1, 2,
                        // 0xFFFFFFFF}, nextFreeId ends at 2.
                        if ((nextFreeId & 0xffffffffL) < (keyId & 0xffffffffL) && (keyId & 0xffffffffL) != 0xffffffffL) {
                            nextFreeId = keyId;
                        }
                    }
                } finally {
                    if (TypeHelper.canCastTo(idIterator, IDisposable.class)) {
                        ((IDisposable) idIterator).dispose();
                    }
                }

                // Iterates over an array copy of the pending list while registerPlaceholder adds
                // to the registry. Continuing the example, two pending placeholders get indexes 3
                // and 4.
                for (IPlaceholder placeholder : registry.getPlaceholderList().toArray(new IPlaceholder[0])) {
                    Placeholder placeholder2 = (Placeholder) placeholder;
                    placeholder2.setIndex(++nextFreeId);
                    registry.registerPlaceholder(placeholder2.getIndexValue(), placeholder2);
                }
                registry.getPlaceholderList().clear();
            } else if (TypeHelper.isOfType(slide, LayoutSlide.class) ||
                    TypeHelper.isOfType(slide, NotesSlide.class)) {
                // Layout and notes slides also leave out any entry whose placeholder index is 10,
                // 11 or 12 when finding the highest index in use.
                long nextFreeId = 0;
                Iterator<KeyValuePair<Long, IPlaceholder>> entryIterator = registry.getPlaceholdersById().iterator();
                try {
                    while (entryIterator.hasNext()) {
                        KeyValuePair<Long, IPlaceholder> item = entryIterator.next();
                        long keyId = item.getKey();
                        IPlaceholder placeholder = item.getValue();
                        if ((nextFreeId & 0xffffffffL) < (keyId & 0xffffffffL) && (keyId & 0xffffffffL) != 0xffffffffL &&
                                (placeholder.getIndex() & 0xffffffffL) != 0xA && (placeholder.getIndex() & 0xffffffffL) != 0xB && (placeholder.getIndex() & 0xffffffffL) != 0xC) {
                            nextFreeId = keyId;
                        }
                    }
                } finally {
                    if (TypeHelper.canCastTo(entryIterator, IDisposable.class)) {
                        ((IDisposable) entryIterator).dispose();
                    }
                }

                // Placeholders of types 4, 5 and 6 get their indexes from a separate counter that
                // starts at 10.
                long nextFreeId2 = 10;
                Iterator<IPlaceholder> placeholderIterator = registry.getPlaceholderList().iterator();
                try {
                    while (placeholderIterator.hasNext()) {
                        Placeholder placeholder = (Placeholder) placeholderIterator.next();
                        // When the highest index found is 9, the counter jumps to 12, so the next
                        // placeholder of another type gets 13.
                        if ((nextFreeId & 0xffffffffL) == 9) {
                            nextFreeId = 12;
                        }
                        // placeholders of types 4, 5 and 6 take the lowest free index starting at 10
                        if (placeholder.getType() == 4 ||
                                placeholder.getType() == 6 ||
                                placeholder.getType() == 5) {
                            // Moves past indexes already in the registry. With 10 taken, the first
                            // such placeholder gets 11 and the counter then stands at 12.
                            while (registry.getPlaceholdersById().containsKey(nextFreeId2)) {
                                nextFreeId2++;
                            }
                            placeholder.setIndex(nextFreeId2++);
                        } else {
                            placeholder.setIndex(++nextFreeId);
                        }

                        // Registration goes through tryRegisterPlaceholder, the non-throwing
                        // variant, with the flag set to false.
                        registry.tryRegisterPlaceholder(placeholder.getIndexValue(), placeholder, false);
                    }
                } finally {
                    if (TypeHelper.canCastTo(placeholderIterator, IDisposable.class)) {
                        ((IDisposable) placeholderIterator).dispose();
                    }
                }
                registry.getPlaceholderList().clear();
            }
        }

        // Connectors are resolved last, once every shape, including those given ids above, is in
        // the registry under its id.
        Iterator<KeyValuePair<Connector, ConnectionShapeProperties>> connectorIterator = registry.getConnectorStates().iterator();
        try {
            while (connectorIterator.hasNext()) {
                KeyValuePair<Connector, ConnectionShapeProperties> item = connectorIterator.next();
                // Checks for a requested interruption before each connector, so a long list can be
                // stopped part way.
                registry.getOptions().getToken().throwIfInterruptionRequested();
                Connector connector = item.getKey();
                ConnectionShapeProperties connectorData = item.getValue();

                // The start link applies only when the referenced id is registered and its site
                // index is below the shape's connection site count; otherwise the connector keeps
                // its loaded start.
                if (connectorData.getStCxn() != null) {
                    String shapeId = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.format(connectorData.getStCxn().getId());
                    if (registry.getComponentsByName().containsKey(shapeId)) {
                        IShape shape = (IShape) registry.getComponentsByName().get_Item(shapeId);
                        long siteIndex = connectorData.getStCxn().getSiteIndex();
                        if ((siteIndex & 0xffffffffL) >= 0 && (siteIndex & 0xffffffffL) < shape.getConnectionSiteCount()) {
                            connector.changeStartShape(shape);
                            connector.changeStartSiteIndex(siteIndex);
                        }
                    }
                }
                // The end link follows the same rules as the start link.
                if (connectorData.getEndCxn() != null) {
                    String shapeId = com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter.format(connectorData.getEndCxn().getId());
                    if (registry.getComponentsByName().containsKey(shapeId)) {
                        IShape shape = (IShape) registry.getComponentsByName().get_Item(shapeId);
                        long siteIndex = connectorData.getEndCxn().getSiteIndex();
                        if ((siteIndex & 0xffffffffL) >= 0 && (siteIndex & 0xffffffffL) < shape.getConnectionSiteCount()) {
                            connector.changeEndShape(shape);
                            connector.changeEndSiteIndex(siteIndex);
                        }
                    }
                }
                // Runs for every connector, whether or not any link was resolved.
                connector.findSketchGeometry();
            }
        } finally {
            if (TypeHelper.canCastTo(connectorIterator, IDisposable.class)) {
                ((IDisposable) connectorIterator).dispose();
            }
        }

        // A null or empty name in the data leaves the slide's current name as it is.
        if (!com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.isNullOrEmpty(commonData.getName())) {
            slide.setName(commonData.getName());
        }
        applySlideExtras(slide, commonData, registry);
    }

    /**
     * Applies controls, custom XML, extensions, the slide id taken from the extensions, and VML
     * drawings, all with the registry's conversion context.
     */
    private static void applySlideExtras(IBaseSlide slide, p_CT_CommonSlideData commonData, SlideComponentRegistry registry) {
        ShapeFormatBase shapeFormat = ((BaseSlide) slide).getShapeFormat();
        ConversionContext2 context = registry.getOptions();
        ControlCollectionUtil.applyControlList(slide.getControls(), commonData.getControlList(), registry);
        CustomDataWriter.writeCustomXml(slide.getCustomData(), commonData.getCustomDataList(), context);

        shapeFormat.setExtensions(commonData.getExtensions());
        applySlideId(slide, commonData.getExtensions(), registry);

        // When the package has several VML drawing relationships, only the first is read into the
        // slide. The others are only marked dirty, and only when the context reports a loaded
        // document.
        PackageRelationship[] vmlRelations = context.getPackage().getRelationshipsByType(VmlDrawingPart.RELATIONSHIP_TYPE);
        if (vmlRelations.length > 0) {
            for (int i = 0; i < vmlRelations.length; i++) {
                RelationshipPart relationshipPart = vmlRelations[i].getPart();
                if (i == 0) {
                    VmlDrawingWriter writer = new VmlDrawingWriter(relationshipPart, context);
                    writer.write(slide, registry);
                } else if (context.getLoaded()) {
                    relationshipPart.setDirty(true);
                }
            }
        }
    }

    /**
     * Sets the slide id from the "val" attribute of the creationId extension element. Nothing
     * changes when the element cannot be found.
     */
    static void applySlideId(IBaseSlide slide, CopyableElement extensionList, SlideComponentRegistry registry) {
        XmlElementWrapper idElement = findCreationId(extensionList);
        if (idElement != null) {
            String idValue = idElement.getAttribute("val");
            ((BaseSlide) slide).setSlideId(LongConverter.parse(idValue));
        }
    }

    /**
     * Writes the slide back into the common slide data, the reverse of applySlideData.
     */
    public static void readSlideData(IBaseSlide slide, p_CT_CommonSlideData data, SlideRenderContext renderContext) {
        ExportContext context = renderContext.getSlideContext();

        ShapeTreeBuilder.applyGroupShapeProperties(slide.getShapes().getParentGroup(), data.getSpTree(), renderContext, null);
        // The background element is created through data.addBackground() only when the serializer
        // invokes this provider. The delegate id joins the identity hash of data with a fixed
        // label, so it differs for each data instance.
        BackgroundSerializer.writeBackground(slide.getBackground(), new com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(data) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_CommonSlideDataElementData.AddBg()";
            }

            public com.belvovio.signature.internal.c.a.s.internal.markup2.BackgroundSettings getBackgroundSettings() {
                return data.addBackground();
            }

            @Override
            public Object invoke() {
                return this.getBackgroundSettings();
            }
        }, context);

        // Master slides never write their name.
        if (!TypeHelper.isOfType(slide, MasterSlide.class)) {
            data.setName(slide.getName());
        }
        readSlideExtras(slide, data, renderContext);
    }

    /**
     * Writes controls, custom XML, extensions and a new VML drawing part for the slide.
     */
    private static void readSlideExtras(IBaseSlide slide, p_CT_CommonSlideData data, SlideRenderContext renderContext) {
        ShapeFormatBase shapeFormat = ((BaseSlide) slide).getShapeFormat();
        ExportContext context = renderContext.getSlideContext();

        // Controls and custom data use the same deferred provider pattern as the background,
        // creating their list elements only on demand.
        ControlCollectionUtil.applyControlListDeferred(slide.getControls(), new com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(data) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_CommonSlideDataElementData.AddControls()";
            }

            public com.belvovio.signature.internal.c.a.s.internal.markup2.ControlList2 getControlList() {
                return data.addControls();
            }

            @Override
            public Object invoke() {
                return this.getControlList();
            }
        }, renderContext);

        CustomDataWriter.writeCustomXmlParts(slide.getCustomData(), new com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider() {
            @Override
            public String getDelegateId() {
                return System.identityHashCode(data) + "Aspose.Slides.PptxSerialization.PartParser.XmlParser.p_CT_CommonSlideDataElementData.AddCustDataLst()";
            }

            public com.belvovio.signature.internal.c.a.s.internal.markup2.CustomDataList getCustomDataList() {
                return data.addCustomData();
            }

            @Override
            public Object invoke() {
                return this.getCustomDataList();
            }
        }, context);

        // Extensions are copied only when the slide context is not suppressing links.
        if (!renderContext.getSlideContext().getSuppressLinks()) {
            data.setExtensions(shapeFormat.getExtensions());
        }

        // A VML part is created only when the render context holds component indexes.
        if (renderContext.getComponentIndexes().size() > 0) {
            // The {0} in the part name is filled with the number from getNumber, which takes the
            // next value from context.nextNoteNumber().
            RelationshipPart vmlRelationshipPart = context.getDocumentContext().createPart("/ppt/drawings/vmlDrawing{0}.vml", new com.belvovio.signature.internal.c.a.s.internal.openxml.OpcDocumentLoader.FormatInfo() {
                @Override
                public String getDelegateId() {
                    return System.identityHashCode(context) + "Aspose.Slides.PptxSerialization.PptxSerializationContext.GetNextVmlDrawingFileNumber()";
                }

                @Override
                public int getNumber() {
                    return context.nextNoteNumber();
                }
            }, new VmlDrawingPart());

            VmlDrawingWriter writer = new VmlDrawingWriter(vmlRelationshipPart, context);
            writer.write(renderContext);

            // The new part is recorded in the context's renamed parts list after its drawing has
            // been written.
            context.getRenamedParts().add(vmlRelationshipPart);
        }
    }

    /**
     * Searches the extension list for a creationId element in the given namespace, under the
     * extension whose URI is given here.
     */
    private static XmlElementWrapper findCreationId(CopyableElement extensionList) {
        return findExtensionElement(extensionList, "creationId", "{BB962C8B-B14F-4D97-AF65-F5344CB8AC3E}",
                "http://schemas.microsoft.com/office/powerpoint/2010/main");
    }

    /**
     * Returns null when the list is null or has no children, when no XML document is found for the
     * URI, or when that document has no root element.
     */
    private static XmlElementWrapper findExtensionElement(CopyableElement extensionList, String elementName, String declarationUri, String extensionNamespace) {
        if (extensionList == null || extensionList.getChildren().length == 0) {
            return null;
        }

        XmlDocument document = XmlPartUtil.getXmlDocument(extensionList, declarationUri);
        if (document == null || document.getDocumentElement() == null) {
            return null;
        }

        return (XmlElementWrapper) XmlChildLookup.getChildElement(document.getDocumentElement(), elementName, extensionNamespace);
    }
}
