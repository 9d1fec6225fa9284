/*
 * Reads and writes an XPS FixedDocument part. The constructor loads the part's XML from the
 * package, requires a FixedDocument root, and creates a FixedPage for each PageContent with a
 * non-empty Source. It also registers that entry's link targets with the shared context, then
 * reads metadata. writeFixedDocument reverses this: it adds a FixedDocument.fdoc part, writes
 * metadata, writes the pages renumbered from 1 with their link targets, and saves the XML. It then
 * emits a DocumentStructure part when the context holds outlines for this document. The metadata
 * overrides supply the parser, path naming and empty-metadata defaults to the base class.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlReader;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlElement;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.OpcPackage;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.Part;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xps.metadata.EmptyMetadata;
import com.belvovio.signature.internal.c.a.pd.internal.xps.metadata.MetadataParser;
import com.belvovio.signature.internal.c.a.pd.internal.xps.metadata.XpsMetadata;

import java.util.List;

// FixedDocument models FixedDocument parts of the XML Paper Specification.
class FixedDocument extends XpsPartBase {
    
    // #region Fields
    
    private IGenericList<FixedPage> pages = new GenericList<FixedPage>(); 
    /**
     * This is stored with a leading slash and serves as the key for the stream lookup and for
     * document registration.
     */
    private String partName;
    
    /**
     * Only index 0 (PageContent) is matched in this class.
     */
    private static final ElementTagIndex KNOWN_ELEMENTS = 
            new ElementTagIndex("PageContent", 
                    "DocumentStructure.Outline", 
                    "DocumentOutline", 
                    "Description", 
                    "OutlineTarget", 
                    "OutlineLevel");
    // #endregion
    
    // #region Ctor
    FixedDocument()
    {
    }
    
    /**
     * Throws IllegalArgumentException when the part stream is missing or has length 0, and when
     * the root element is not named FixedDocument.
     */
    FixedDocument(String source, OpcPackage fixedContainer, 
            XpsNodeContext context)
    {
        this.partName = XpsParseUtils.ensureLeadingSlash(source);
        
        Stream fixedDocStream = fixedContainer.getStream(partName); 
        
        if (fixedDocStream != null && fixedDocStream.getLength() != 0L)
        {
            // Registration comes before page parsing, so the context already knows this document
            // while its FixedPage objects are built.
            context.registerDocument(this, partName, fixedContainer);
            
            XmlReader fixedDocReader = new XmlReader();
            
            XpsParseUtils.readXmlDocument(fixedDocReader);
            fixedDocReader.load(fixedDocStream);    
            
            // This compares the qualified name, so a prefixed root such as x:FixedDocument is
            // rejected.
            if(!"FixedDocument".equals(fixedDocReader.getDocumentElement().getName())) {
                
                throw new IllegalArgumentException(
                        StringHelper.format("FixedDocument root element not found: {0} ", new Object[]{partName}));
            }

            // read fixed pages 
            for (XmlNode pageContentNode : (Iterable<XmlNode>) fixedDocReader.getDocumentElement())
            {
                // Children other than PageContent are ignored. A PageContent with a missing or
                // empty Source is skipped silently.
                switch (KNOWN_ELEMENTS.indexOf(pageContentNode.getLocalName()))
                {
                    case 0:
                        if (pageContentNode.getAttributes().getNamedItem("Source") != null)
                        {
                            if (!StringHelper.isNullOrEmpty(pageContentNode.getAttributes().getNamedItem("Source").getValue()))
                            {
                                FixedPage fpage = new FixedPage(pageContentNode.getAttributes().getNamedItem(
                                    "Source").getValue(), fixedContainer, partName, context);                        
                               
                                // Pages are kept in document order, and that order becomes their
                                // page numbers when written.
                                pages.addItem(fpage);
                                
                                // collect all link target nodes
                                collectLinkTargets(context, pageContentNode);
                                
                                // The debug trace prints the current time and the running page
                                // count.
                                if (context.debug)
                                {
                                    System.out.println(
                                        StringHelper.concat(TypeConverter.asString(
                                            DateHelper.getNow()), " Prepare page ", 
                                            IntParser.toString(
                                            pages.size()), " ..."));
                                }
                            }
                        }
                        break;
                }
            } 
            // Metadata is read only after all pages have been parsed.
            readMetadata(fixedContainer, fixedContainer.getPart(partName), context);
        }
        else
        {
            throw new IllegalArgumentException(
                    StringHelper.format("FixedDocument part not found: {0}", new Object[]{partName}));
        }
    }
    
    /**
     * Only the first child of PageContent is examined, as the container of link targets. Each
     * LinkTarget child with a non-empty Name is registered in the context as pointing to this
     * document.
     */
    private void collectLinkTargets(XpsNodeContext context, XmlNode pageContentNode)
    {
        if (!pageContentNode.hasChildNodes())
        {
            return;
        }

        XmlNode linkTargetNodes = pageContentNode.getFirstChild();
        if (!linkTargetNodes.hasChildNodes())
        {
            return;
        }

        for (XmlNode n : (Iterable<XmlNode>) linkTargetNodes)
        {
            if (n.getLocalName().equals("LinkTarget"))
            {
                if (!StringHelper.isNullOrEmpty((n.getAttributes().getNamedItem("Name").getValue())))
                {
                    String linkTarget = n.getAttributes().getNamedItem("Name").getValue();
                    context.registerLinkTarget(linkTarget, this);
                }
            }
        }
    }
    
    // #endregion

    // #region Properties
    
    /// <summary>
    ///     Gets the fixed pages contained
    /// in this fixed document.
    /// </summary>
    IGenericList<FixedPage> getPages() {
        
        // Returns the internal list itself, so changes made through it affect writing and dispose.
        return pages;
    }
    
    String getPartName() {
        
        return partName;
    }
    
    void setPartName(String value) {
        
        partName = value;
    }
    // #endregion
    
    // #region Methods
    
    void writeFixedDocument(XpsNodeContext context, 
            OpcPackage fixedDocContainer, String fixedDocLocation) {
        
        // The name is plain concatenation, so the location needs a trailing separator. For
        // example, "/Documents/1/" gives "/Documents/1/FixedDocument.fdoc".
        Part fixedDocPart = new Part(
                StringHelper.concat(new String[]{fixedDocLocation, "FixedDocument.fdoc"}), 
                    "application/vnd.ms-package.xps-fixeddocument+xml");
        
        fixedDocContainer.getParts().add(fixedDocPart);
        // Metadata is written before any page content is produced.
        writeMetadata(context, fixedDocContainer, fixedDocPart);
        XmlReader fixedDocReader = new XmlReader();
                    
        XpsParseUtils.readXmlDocument(fixedDocReader);
        fixedDocReader.appendChild((XmlNode)fixedDocReader.createElement("FixedDocument", "http://schemas.microsoft.com/xps/2005/06"));
        fixedDocReader.getDocumentElement().setAttribute("xmlns", "http://schemas.microsoft.com/xps/2005/06");
        
        // Pages are renumbered from 1 regardless of their original Source. For example, the third
        // page goes to fixedDocLocation + "Pages/3.fpage".
        int pageNumber = 1;
        for (FixedPage page : pages)
        {
            // Each page takes this document's sharedState before it is written.
            page.sharedState = sharedState;
            XmlElement pageContentNode = (XmlElement)fixedDocReader.getDocumentElement().appendChild(
                    (XmlNode)fixedDocReader.createElement("PageContent", "http://schemas.microsoft.com/xps/2005/06"));
            
            final String PAGE_NAME_FORMAT = "Pages/{0}.fpage"; 
            String pageSource = StringHelper.format(PAGE_NAME_FORMAT, new Object[]{Integer.valueOf(pageNumber)});
            pageContentNode.setAttribute("Source", pageSource);
            
            // elements stored under key 4 are the page's link targets
            if (page.getRoot().getElementsByType().containsKey(4))
            {
                XmlElement linkTargetContainerNode = 
                        (XmlElement)pageContentNode.appendChild(
                        (XmlNode)fixedDocReader.createElement("PageContent.LinkTargets", "http://schemas.microsoft.com/xps/2005/06"));
                
                for (XpsNode target : (List<XpsNode>) (List) page.getRoot().getElementsByType().get(4))
                {
                    XmlElement linkTarget = (XmlElement)linkTargetContainerNode.appendChild(
                            (XmlNode)fixedDocReader.createElement("LinkTarget", "http://schemas.microsoft.com/xps/2005/06"));
                    
                    String linkTargetName = context.resolveLinkTarget(target.name);
                    // A name resolved through the context is used when available. When
                    // resolveLinkTarget returns null, the element's own name is kept.
                    linkTarget.setAttribute("Name", (linkTargetName != null) ? linkTargetName : target.name);
                }
            }
            
            page.writeTo(StringHelper.concat(new String[]{fixedDocLocation, pageSource}));
            pageNumber++;
            
            // Cleanup runs after every page. shouldStop is checked only after a page is written,
            // so a stop still keeps that page and the ones before it.
            context.cleanup();

            if (context.shouldStop())
            {
                break;
            }
        }
        
        // The FixedDocument XML is saved after the loop, so it lists exactly the pages that were
        // written.
        fixedDocReader.save(fixedDocPart.getStream());
        writeDocumentStructure(context, fixedDocContainer, fixedDocPart, fixedDocLocation);
    }
    
    /**
     * Writes a DocumentStructure part holding the outline entries the context keeps for this
     * document. Without such entries, no part or relationship is created.
     */
    private void writeDocumentStructure(XpsNodeContext context, 
            OpcPackage fixedDocContainer, Part fixedDocPart, 
            String fixedDocLocation)
    {
        if (!context.getOutlines().containsKey(this))
        {
            return;
        }
        
        // creating document structure
        Part docStructurePart = new Part(
                (fixedDocLocation + "Structure/DocStructure.struct"), 
                    "application/vnd.ms-package.xps-documentstructure+xml");
        fixedDocContainer.getParts().add(docStructurePart);
        
        XmlReader docStructurePartReader = new XmlReader();
        
        XpsParseUtils.readXmlDocument(docStructurePartReader);
        docStructurePartReader.appendChild(
                (XmlNode)docStructurePartReader.createElement("DocumentStructure", "http://schemas.microsoft.com/xps/2005/06/documentstructure"));
        docStructurePartReader.getDocumentElement().setAttribute("xmlns", "http://schemas.microsoft.com/xps/2005/06/documentstructure");
        
        XmlElement documentOutline = (XmlElement)((XmlElement)docStructurePartReader.getDocumentElement()
                .appendChild((XmlNode)docStructurePartReader.createElement("DocumentStructure.Outline", 
                        "http://schemas.microsoft.com/xps/2005/06/documentstructure"))).appendChild(
                (XmlNode)docStructurePartReader.createElement("DocumentOutline", "http://schemas.microsoft.com/xps/2005/06/documentstructure"));
        
        // The outline language is always en-US.
        documentOutline.setAttribute("xml:lang", "en-US");
        for (OutlineEntry outlineEntry : (List<OutlineEntry>) (List) context.getOutlines().get(this))
        {
            LinkTarget linkTarget = TypeConverter.asType(
                outlineEntry.getTarget(), LinkTarget.class);

            // For a LinkTarget target, the name comes from its bound element if there is one,
            // otherwise from the context. An entry with no name is skipped. Targets of other types
            // are always written.
            if (linkTarget != null)
            {
                String linkTargetName = linkTarget.getElement() != null
                                            ? linkTarget.getElement().name
                                            : context.resolveLinkTarget(linkTarget.getName());

                if (StringHelper.isNullOrEmpty(linkTargetName))
                {
                    continue;
                }
            }

            XmlElement outlineEntry1 = (XmlElement)documentOutline.appendChild(
                    (XmlNode)docStructurePartReader.createElement(
                    "OutlineEntry", "http://schemas.microsoft.com/xps/2005/06/documentstructure"));
            
            outlineEntry1.setAttribute("OutlineLevel", Integer.toString(outlineEntry.getLevel()));
            outlineEntry1.setAttribute("Description", outlineEntry.getDescription());
            outlineEntry1.setAttribute("OutlineTarget", outlineEntry.getTarget().getUri(context));                       
        }
        docStructurePartReader.save(docStructurePart.getStream());
        // The relationship path matches the name given to the structure part above.
        fixedDocPart.getRelationships().add("http://schemas.microsoft.com/xps/2005/06/documentstructure", fixedDocLocation+"Structure/DocStructure.struct", false);
    }

    @Override
    XpsMetadata parseMetadata(String name, Stream stream) {
        
        return MetadataParser.parse(name, stream);
    }

    @Override
    String getMetadataPath(XpsNodeContext context, XpsMetadata metadata) {
        String uri = null;
        
        // A metadata object whose source path the context has mapped reuses the mapped name.
        // Otherwise a fresh name is built from the id source; for example, id 7 gives
        // "/Metadata/Document7_PT.xml".
        uri = (MetadataParser.getSourcePath(metadata) != null) ? 
                context.getMappedName(MetadataParser.getSourcePath(metadata)) : null;
        
        if (uri == null) {
            return StringHelper.format("/Metadata/Document{0}_PT.xml", 
                    new Object[]{TypeConverter.asString(context.getIdSource().nextId())});
        
        } else {
        
            return uri;
        }
    }

    @Override
    String getEmptyMetadataPath(XpsNodeContext context) {
        
        // Relies on the mapping added by registerEmptyMetadata for the fixed empty-metadata path.
        return context.getMappedName("/Metadata/MXDC_Empty_PT.xml");
    }

    @Override
    String registerEmptyMetadata(XpsNodeContext context) {
        
        // The fixed path is mapped to itself, so later lookups through getMappedName return the
        // same path.
        context.mapName("/Metadata/MXDC_Empty_PT.xml", 
                "/Metadata/MXDC_Empty_PT.xml");
        return "/Metadata/MXDC_Empty_PT.xml";
    }

    @Override
    XpsMetadata createMetadata(XpsNodeContext context, Part part) {
        
        // The part is not read: an empty metadata object is always returned.
        return new EmptyMetadata();
    }
    
    // #endregion
    
    @Override
    void dispose() {
        
        // Pages are disposed before the list is cleared and before the base class disposes its own
        // state.
        for (FixedPage fpage : pages){
            
            fpage.dispose();
        }
        pages.clear();
        
        super.dispose();
    }

}
