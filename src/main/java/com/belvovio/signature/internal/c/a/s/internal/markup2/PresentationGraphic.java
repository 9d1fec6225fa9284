/*
 * Models a graphic-data element whose "uri" attribute names the kind of content it carries. The
 * content is either typed child objects (table, chart, extended chart, diagram relationship ids,
 * OLE object, legacy drawing, or one of three zoom kinds) or, for an unlisted uri, a raw XML
 * fragment. The reader constructor first accepts only a "uri" attribute, then dispatches on its
 * value: the nine listed URIs parse typed children, and any other value captures the inner XML.
 * Building in code uses the add methods and setFragment, each of which calls clearElements first
 * so only the new content remains. writeElement emits the uri and then every non-null member in a
 * fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;

public final class PresentationGraphic
        extends ElementBase {
    
    /**
     * Starts as an empty string, so writeElement writes a uri attribute unless setUri has stored
     * null.
     */
    private String uri = "";
    private com.belvovio.signature.internal.c.a.s.ms.System.Xml.gb fragment;
    private Table2 table;
    private ChartReference chart;
    private RelationshipReference3 chartEx;
    private DiagramRelations smartArtRelId;
    private AlternateOleElement oleObject;
    private ShapeRef legacyDrawing;
    
    /**
     * The content fields below are all optional. Reading can fill several of them, while the add
     * methods leave at most one set.
     */
    private SlideZoom slideZoom;
    
    private SummaryZoom summaryZoom;
    
    private SectionZoom sectionZoom;    
    /**
     * Index 0 is the attribute name "uri", indexes 1–9 are the content URIs, and indexes 10–17 are
     * child local names. The switches in the constructor rely on these positions.
     */
    private static final com.belvovio.signature.internal.util2.KeywordTable knownNames =
            new com.belvovio.signature.internal.util2.KeywordTable("uri",
                    "http://schemas.openxmlformats.org/drawingml/2006/table",
                    "http://schemas.openxmlformats.org/drawingml/2006/chart",
                    "http://schemas.microsoft.com/office/drawing/2014/chartex",
                    "http://schemas.openxmlformats.org/drawingml/2006/diagram",
                    "http://schemas.openxmlformats.org/presentationml/2006/ole",
                    "http://schemas.openxmlformats.org/drawingml/2006/compatibility",
                    "http://schemas.microsoft.com/office/powerpoint/2016/slidezoom",
                    "http://schemas.microsoft.com/office/powerpoint/2016/summaryzoom",
                    "http://schemas.microsoft.com/office/powerpoint/2016/sectionzoom",
                    "tbl", "chart", "relIds", "oleObj", "legacyDrawing", "sldZm", "summaryZm", "sectionZm");

    PresentationGraphic(com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd reader) {
        this();
        // Captured before the loop and compared with each entry's namespace, which decides whether
        // its name is taken from t9() or from as().
        String namespace = reader.ap();
        while (reader.ic())        {
            // Entries named "xmlns" are skipped without any check.
            if ("xmlns".equals(reader.i8()))            {
                continue;            }
            switch (knownNames.indexOf(com.belvovio.signature.internal.c.a.s.ms.System.qn.yx(reader.l0(reader.i8()), namespace)
                    ? reader.t9() : reader.as()))
            {
                case 0:
                    uri = reader.z1();
                    continue;
            }
            // Any entry other than "uri" ends construction with an exception that names it, so a
            // stray attribute rejects the whole element.
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"Unknown attribute \"", reader.as(), "\""}));
        }
        reader.yx();
        // When q3() is true, construction stops here with every content field still null and only
        // uri set.
        if (reader.q3())        {
            return;        }
        // URIs at indexes 1–9 parse typed children. Any other value goes to default, including an
        // empty uri or an unlisted extension URI, and is kept as raw XML.
        switch (knownNames.indexOf(uri))
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                readChildren(reader, new ElementBase.ChildHandler()                {
                    @Override
                    public boolean handle(com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd child)                    {
                        // The handler switches on the outer reader's name, not on its child
                        // parameter. An unknown name throws instead of returning false, so every
                        // child under a listed uri must be one of the names at indexes 10–17.
                        switch (knownNames.indexOf(reader.t9()))
                        {
                            case 10:
                                table = new Table2(reader);            return true;            
                            // The "chart" local name is shared by two URIs. Index 2 gives a
                            // ChartReference and index 3 gives a RelationshipReference3. Under any
                            // other uri the child is accepted but nothing is stored. The other
                            // child names are accepted under any of the nine URIs, and a repeated
                            // name overwrites the earlier object.
                            case 11:
                                switch (knownNames.indexOf(uri))
                                {
                                    case 2:
                                        chart = new ChartReference(reader);                    return true;                
                                    case 3:
                                        chartEx = new RelationshipReference3(reader);                    return true;                    
                                }
                                return true;
                            case 12:
                                smartArtRelId = new DiagramRelations(reader);            return true;                        
                            case 13:
                                oleObject = new AlternateOleElement(reader);                    return true;                         
                            case 14:
                                legacyDrawing = new ShapeRef(reader);           return true;                
                            case 15:
                                slideZoom = new SlideZoom(reader);                    return true;            
                            case 16:
                                summaryZoom = new SummaryZoom(reader);                    return true;            
                            case 17:
                                sectionZoom = new SectionZoom(reader);            return true;            
                        }
                        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0(new String[]{"Unknown element \"", reader.t9(), "\""}));                    }            });
                break;
            default:
                // The fragment is created from a new XmlDocument and filled with the inner XML
                // from c8(), so extension content is kept as raw markup and written back
                // unchanged.
                fragment = new XmlDocument().createDocumentFragment();
                fragment.setInnerXml(reader.c8());
                break;    }    }    PresentationGraphic()    {     }    @Override
    public void writeElement(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String elementName)    {
        // Members are written in this order: chart, chartEx, table, smartArtRelId, oleObject,
        // legacyDrawing, slideZoom, sectionZoom, summaryZoom, then the fragment. If parsing filled
        // several members, all of them are written.
        writer.writeStartElement(prefix, elementName, null);        if (uri != null)        {
            writer.writeAttribute("uri", uri);        }        if (chart != null)        {
            // Both chart members are written with the local name "chart" and are told apart only
            // by their prefixes, "c" and "cx".
            chart.writeElement("c", writer, "chart");        }        if (chartEx != null)        {
            chartEx.writeElement("cx", writer, "chart");        }        if (table != null)        {
            table.writeElement("a", writer, "tbl");        }        if (smartArtRelId != null)        {
            smartArtRelId.writeElement("dgm", writer, "relIds");        }        if (oleObject != null)        {
            oleObject.writeElement("p", writer, "oleObj");        }        if (legacyDrawing != null)        {
            legacyDrawing.writeElement("com", writer, "legacyDrawing");        }                if (slideZoom != null)        {
            slideZoom.writeElement("pslz", writer, "sldZm");        }        if (sectionZoom != null)        {
            sectionZoom.writeElement("psez", writer, "sectionZm");        }        
        if (summaryZoom != null)        {            summaryZoom.writeElement("psuz", writer, "summaryZm");        }        if (fragment != null)        {
            fragment.writeTo(writer);        }        writer.writeEndElement();    } 
        
    /**
     * Throws only if a table is already present. Otherwise clearElements drops any other content,
     * including a fragment, so the graphic ends up holding just the new empty table. The uri is
     * not changed here; setUri sets it.
     */
    public final Table2 addTable()    {
        
        if (table != null)        {
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <table> element can be added.");
        }
        
        clearElements();
        table = new Table2();
        return table;    }

    /**
     * The same pattern applies to every add method. Because clearElements runs first, adding a
     * chart removes an existing chartEx, and adding a chartEx removes a chart.
     */
    public final ChartReference addChart()    {
        if (chart != null)        {            
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <chart> element can be added.");
        }
        clearElements();
        chart = new ChartReference();
        return chart;    }
    
    public final RelationshipReference3 addChartEx()    {
        if (chartEx != null)        {            
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <chart> element can be added.");
        }
        clearElements();
        chartEx = new RelationshipReference3();
        return chartEx;    }
    
    public final DiagramRelations addSmartArtRelId()    {
        if (smartArtRelId != null)        {            
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <smartArtRelId> element can be added.");
        }
        clearElements();
        smartArtRelId = new DiagramRelations();
        return smartArtRelId;    }   
    
    public final AlternateOleElement addOleObject()    {
        if (oleObject != null)        {            
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <oleObj> element can be added.");
        }
        clearElements();
        oleObject = new AlternateOleElement();
        return oleObject;    } 
    
    public final SlideZoom addSlideZoom()    {
        if (slideZoom != null)        {            
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <slideZoom> element can be added.");
        }
        
       clearElements();
        
        slideZoom = new SlideZoom();
        return slideZoom;    }   
    public final SectionZoom addSectionZoom()    {
        if (sectionZoom != null)        {            
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <sectionZoom> element can be added.");
        }
	
        clearElements();
	
        sectionZoom = new SectionZoom();
        return sectionZoom;    }        
    
    public final SummaryZoom addSummaryZoom()    {
        if (summaryZoom != null)        {            
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <sectionZoom> element can be added.");
        }	
        clearElements();	
        summaryZoom = new SummaryZoom();
        return summaryZoom;    }        
    public final ShapeRef addLegacyDrawing()    {
        if (legacyDrawing != null)        {            
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <legacyDrawing> element can be added.");
        }
        
        clearElements();
        
        legacyDrawing = new ShapeRef();
        return legacyDrawing;    }
    
    /**
     * Nulls all ten content fields but leaves uri untouched.
     */
    private void clearElements()    {
        fragment = null;        
        table = null;        
        chart = null;        
        chartEx = null;        
        smartArtRelId = null;        
        oleObject = null;
        legacyDrawing = null; 
        
        slideZoom = null;
        sectionZoom = null;
        summaryZoom = null;    }    


    /**
     * The data node could be represented as a choice group of any other element
     * of the particular schema, including extensions. Normally, should be one
     * child element.
     */
    public final com.belvovio.signature.internal.c.a.s.ms.System.Xml.gb getFragment()    {
        return fragment;    }
    /**
     * Clears every typed member first, so the fragment becomes the only content. Passing null
     * leaves the graphic with no content at all.
     */
    public final void setFragment(com.belvovio.signature.internal.c.a.s.ms.System.Xml.gb value)    {
        clearElements();
        fragment = value;    }
    
    /**
     * Identifies the presence of one of the following nested elements in this
     * graphic data section.
     */
    public final String getUri()    {
        return uri;    }
    /**
     * Changes only the uri. Existing content is kept even if it does not match the new value.
     */
    public final void setUri(String value)    {
        uri = value;    }

    
    /**
     * The object embedded in the presentation is a table.
     */
    public final Table2 getTable()    {
        return table;    }

    
    /**
     * The object embedded in the presentation is a chart.
     */
    public final ChartReference getChart()    {
        return chart;    }
    
    public final RelationshipReference3 getChartEx()    {
        return chartEx;    }
    
    /**
     *  Relationship Identifiers
     */
    public final DiagramRelations getSmartArtRelId()    {
        return smartArtRelId;    }

    public final AlternateOleElement getOleObject()    {
        return oleObject;    }
    
    public final SlideZoom getSlideZoom()    {
        return slideZoom;    }    
    public final SummaryZoom getSummaryZoom()    {
        return summaryZoom;    }
    public final SectionZoom getSectionZoom()    {
        return sectionZoom;    }
    
    public final ShapeRef getLegacyDrawing()    {
        return legacyDrawing;    }
}
