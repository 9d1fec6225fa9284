/*
 * Creates the parts of a PresentationML package, links them with relationships and then writes the
 * content-types part. Each write method makes a Part with a fixed name or a name numbered by a
 * per-kind counter, adds it to the OpcPackage, and relates it from the package root or the given
 * parent part. The new part comes back through the one-element array, and the method returns the
 * relationship id. The add methods only relate a parent to a target that already exists.
 * writeContentTypes reads every part added so far, so it belongs after all other parts are
 * created.
 */
package com.belvovio.signature.internal.c.a.pd.internal.slides;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.HtmlWriter;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.TextElementEnumerator;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.OpcPackage;
import com.belvovio.signature.internal.c.a.pd.internal.packaging.Part;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.ElementTagIndex;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;

import java.util.Iterator;

class PresentationPartWriter
{
    /**
     * Package that receives every part and root relationship created here.
     */
    private final OpcPackage partContext;
    /**
     * This and the following counters number the part names; each is incremented before use, so
     * the first part of a kind gets number 1.
     */
    private int imageCount = 0;
    private int layoutCount = 0;
    private long slideCount = 0;
    private int masterCount = 0;
    private int fontCount = 0;
    private long themeCount = 0;
    private static final ElementTagIndex KNOWN_CONTENT_TYPES = new ElementTagIndex(
    		"application/vnd.openxmlformats-package.relationships+xml", "image/bmp", "image/x-emf", "image/gif", "image/jpeg", "image/x-pcz", "image/png", "image/x-wmf", "application/vnd.ms-package.obfuscated-opentype");
    
    public PresentationPartWriter(OpcPackage pkg)
    {
        this.partContext = pkg;
    }
    
    /**
     * Adds the main presentation part with an officeDocument relationship from the package root;
     * the id returned belongs to the root relationships.
     */
    String writePresentationPart(Part[] part)
    {
        String rId;
        part[0] = new Part("/ppt/presentation.xml", "application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml");
        this.partContext.getParts().add(part[0]);
        rId = this.partContext.getRootRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument", "/ppt/presentation.xml", false);
        return rId;
    }
    
    /**
     * Core properties are related from the package root with a metadata relationship, like the
     * main part.
     */
    String writeCorePropertiesPart(Part[] part)
    {
        String rId;
        part[0] = new Part("/docProps/core.xml", "application/vnd.openxmlformats-package.core-properties+xml");
        this.partContext.getParts().add(part[0]);
        rId = this.partContext.getRootRelationships().addRelationship("http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties", "/docProps/core.xml", false);
        return rId;
    }

    /**
     * Extended properties are also related from the package root, not from a parent part.
     */
    String writeAppPropertiesPart(Part[] part)
    {
        String rId;
        part[0] = new Part("/docProps/app.xml", "application/vnd.openxmlformats-officedocument.extended-properties+xml");
        this.partContext.getParts().add(part[0]);
        rId = this.partContext.getRootRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties", "/docProps/app.xml", false);
        return rId;
    }

    /**
     * presProps, tableStyles and viewProps are related from parentPart, so the returned id is
     * valid only within that part's relationships.
     */
    String writePresPropsPart(Part parentPart, Part[] part)
    {
        String rId;
        part[0] = new Part("/ppt/presProps.xml", "application/vnd.openxmlformats-officedocument.presentationml.presProps+xml");
        this.partContext.getParts().add(part[0]);
        rId = parentPart.getRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps", "/ppt/presProps.xml", false);
        return rId;
    }

    String writeTableStylesPart(Part parentPart, Part[] part)
    {
        String rId;
        part[0] = new Part("/ppt/tableStyles.xml", "application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml");
        this.partContext.getParts().add(part[0]);
        rId = parentPart.getRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles", "/ppt/tableStyles.xml", false);
        return rId;
    }

    String writeViewPropsPart(Part parentPart, Part[] part)
    {
        String rId;
        part[0] = new Part("/ppt/viewProps.xml", "application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml");
        this.partContext.getParts().add(part[0]);
        rId = parentPart.getRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps", "/ppt/viewProps.xml", false);
        return rId;
    }
    
    /**
     * Each call creates a new theme part; e.g. the third call gives /ppt/theme/theme3.xml, related
     * from parentPart.
     */
    String writeThemePart(Part parentPart, Part[] part)
    {
        String str;
        str = StringHelper.format("/ppt/theme/theme{0}.xml", new Object[]{TypeConverter.convert(Long.valueOf(this.themeCount += 1L))});
        part[0] = new Part(str, "application/vnd.openxmlformats-officedocument.theme+xml");
        this.partContext.getParts().add(part[0]);
        return parentPart.getRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", str, false);
    }
    
    /**
     * Relates parentPart to an existing part without creating one; the rId argument is used as the
     * relationship target.
     */
    String addThemeRelationship(String rId, Part parentPart)
    {
        return parentPart.getRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", rId, false);
    }

    /**
     * Slides are numbered in call order, so slide N is the Nth call on this writer whatever its
     * parent.
     */
    String writeSlidePart(Part parentPart, Part[] part)
    {
        String str;
        str = StringHelper.format("/ppt/slides/slide{0}.xml", new Object[]{TypeConverter.convert(Long.valueOf(this.slideCount += 1L))});
        part[0] = new Part(str, "application/vnd.openxmlformats-officedocument.presentationml.slide+xml");
        this.partContext.getParts().add(part[0]);
        return parentPart.getRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide", str, false);
    }
    
    /**
     * Besides the slideLayout relationship from parentPart, the new layout gets a slideMaster
     * relationship back to parentPart's name, so parentPart is taken to be the master.
     */
    String writeSlideLayoutPart(Part parentPart, Part[] part)
    {
        String str;
        str = StringHelper.format("/ppt/slideLayouts/slideLayout{0}.xml", new Object[]{TypeConverter.convert(Integer.valueOf(++this.layoutCount))});
        part[0] = new Part(str, "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml");
        this.partContext.getParts().add(part[0]);
        part[0].getRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster", parentPart.getPartName(), false);
        return parentPart.getRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout", str, false);
    }
    
    /**
     * Lets several parents share one layout part by adding just the relationship.
     */
    String addSlideLayoutRelationship(String rId, Part parentPart)
    {
        return parentPart.getRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout", rId, false);
    }

    String addSlideRelationship(String rId, Part parentPart)
    {
        return parentPart.getRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide", rId, false);
    }
    
    /**
     * Passes true, unlike every part relationship here, because a hyperlink target is not a part
     * of this package.
     */
    String addHyperlinkRelationship(String target, Part parentPart)
    {
        return parentPart.getRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", target, true);
    }
    
    String writeSlideMasterPart(Part parentPart, Part[] part)
    {
        String str;
        str = StringHelper.format("/ppt/slideMasters/slideMaster{0}.xml", new Object[]{TypeConverter.convert(Integer.valueOf(++this.masterCount))});
        part[0] = new Part(str, "application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml");
        this.partContext.getParts().add(part[0]);
        return parentPart.getRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster", str, false);
    }

    /**
     * application/x-fontdata is not in KNOWN_CONTENT_TYPES, so each font part gets its own
     * Override entry.
     */
    String writeFontPart(Part parentPart, Part[] part)
    {
        String str;
        str = StringHelper.format("/ppt/fonts/font{0}.fntdata", new Object[]{TypeConverter.convert(Integer.valueOf(++this.fontCount))});
        part[0] = new Part(str, "application/x-fontdata");
        this.partContext.getParts().add(part[0]);
        return parentPart.getRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/font", str, false);
    }
    
    /**
     * JPG gives a .jpeg part typed image/jpeg, and any other format value falls back to PNG. One
     * counter serves both formats: a JPG added second becomes /ppt/media/image2.jpeg.
     */
    String writeImagePart(int imageFormat, Part parentPart, Part[] part)
    {
        String partName, contentType;
        
        switch (imageFormat)
		{
            case ImageFormat.JPG:
            	contentType = "image/jpeg";
                partName = "jpeg";
                break;
            default:
            	contentType = "image/png";
                partName = "png";
                break;
        }
        partName = StringHelper.format("/ppt/media/image{0}.{1}", new Object[]{TypeConverter.convert(Integer.valueOf(++this.imageCount)), partName});
        part[0] = new Part(partName, contentType);
        this.partContext.getParts().add(part[0]);
        return parentPart.getRelationships().addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image", partName, false);
    }
    
    /**
     * Writes /[Content_Types].xml from the parts added so far. Known image and font types are
     * collected by extension, the relationships type is skipped, and every other type is collected
     * by part name. The content-types part is added after the scan, so it has no entry of its own.
     */
    void writeContentTypes()
    {
        TextElementEnumerator contentTypes;
        TextElementEnumerator partTypes;
        Iterator partEn;
        Part part;
        partTypes = new TextElementEnumerator<>();
        contentTypes = new TextElementEnumerator<>();
        for (partEn = this.partContext.getParts().iterator(); partEn.hasNext();)
        {
            part = (Part)partEn.next();
            
            // Known types become Default entries by extension; the relationships type is written separately below
            switch (KNOWN_CONTENT_TYPES.indexOf(part.getContentType()))
            {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                	// Keyed by extension, so parts sharing an extension share one Default entry.
                	partTypes.set_Item(part.getExtension(), part.getContentType());
                    break;
                case 0:
                    break;
                // Types missing from the index, which gives -1, also land here as Overrides.
                default:
                	contentTypes.set_Item(part.getPartName(), part.getContentType());
                    break;
            }
        }

        part = new Part("/[Content_Types].xml", StringHelper.EMPTY);
        this.partContext.getParts().add(part);
        HtmlWriter writer = new HtmlWriter(part.getStream(), false);
        writer.beginElement("Types");
        writer.writeAttribute("xmlns", "http://schemas.openxmlformats.org/package/2006/content-types");
        KeyValuePair2 entry;
        // The update clause runs after the body assigns entry, so each pair is written right after
        // it is read; all Defaults come before any Override.
        for (partEn = partTypes.iterator(); partEn.hasNext(); addDefaultContentType((String) entry.getKey(), (String) entry.getValue(), writer))
        {
            entry = (KeyValuePair2)partEn.next();
        }

        // rels and xml are always declared, covering relationship parts and any .xml part without
        // an Override.
        addDefaultContentType("rels", "application/vnd.openxmlformats-package.relationships+xml", writer);
        addDefaultContentType("xml", "application/xml", writer);
        for (partEn = contentTypes.iterator(); partEn.hasNext(); addOverrideContentType((String) entry.getKey(), (String) entry.getValue(), writer))
        {
            entry = (KeyValuePair2)partEn.next();
        }
        // Closes the open Types element and finishes the content-types stream.
        writer.endDocument();
    }
    
    /**
     * Writes one Default element mapping a file extension to a content type.
     */
    private static void addDefaultContentType(String ext, String contentType, HtmlWriter writer)
    {
        writer.beginElement("Default");
        writer.writeAttribute("Extension", ext);
        writer.writeAttribute("ContentType", contentType);
        writer.endElement();
    }

    /**
     * Writes one Override element giving a single part its content type.
     */
    private static void addOverrideContentType(String partName, String contentType, HtmlWriter writer)
    {
        writer.beginElement("Override");
        writer.writeAttribute("PartName", partName);
        writer.writeAttribute("ContentType", contentType);
        writer.endElement();
    }
    
    /**
     * Format codes switched on by writeImagePart; the registered names mirror the constants.
     */
    private static final class ImageFormat extends EnumBase {
    	private ImageFormat() {
    	}
    	
    	public static final int PNG = 0;
        public static final int JPG = 1;
        
        static {
            EnumBase.register(new EnumBase.EnumDefinition(ImageFormat.class, Integer.class) {
				{
					addValue("Png", 0L);
					addValue("Jpg", 1L);
				}
            });
        }
    }
}
