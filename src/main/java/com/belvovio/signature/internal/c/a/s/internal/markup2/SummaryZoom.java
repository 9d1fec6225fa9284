/*
 * Models a summary zoom element: a list of summaryZmObj frames, one optional layout (gridLayout or
 * fixedLayout) and an optional extLst. Reading sorts children into these three slots by name.
 * writeElement always uses the psuz prefix and its own namespace, and declares four other
 * namespace prefixes only when the writer has none bound for them. It then writes frames, layout
 * and extension in that order. Callers building one from scratch use addItem and createLayout, and
 * createLayout allows only one layout.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class SummaryZoom extends XmlElementBase
{
    /**
     * Created by resetItems in both constructors; frames keep insertion order.
     */
    private List<FrameProperties> items;
    /**
     * Holds either an EmptyElement7 under gridLayout or a FixedLayoutElement under fixedLayout,
     * and the name decides the cast on write.
     */
    private NamedValue layout;
    private ExtensionListNode extension;
    
    public SummaryZoom(XmlReader reader)
    {
        resetItems();
        readChildren
        (
            reader,
            new ChildHandler()
            {
                @Override
                public boolean handle(XmlReader child)
                {
                    switch (childNames.indexOf(reader.getLocalName()))
                    {
                        case 0:
                            {
                                FrameProperties frameProperties = new FrameProperties(reader);
                                items.addItem(frameProperties);
                                break;
                            }
                        case 1:
                            // Reading assigns layout directly, so a second layout child overwrites
                            // the first; only createLayout refuses a second one.
                            layout = new NamedValue("gridLayout", new EmptyElement7(reader));
                            break;
                        case 2:
                            layout = new NamedValue("fixedLayout", new FixedLayoutElement(reader));
                            break;
                        case 3:
                            extension = new ExtensionListNode(reader);
                            break;
                        default:
                            return false;
                    }
                    
                    return true;
                }
            }
        );
    }
    
    public SummaryZoom()
    {
        resetItems();
    }
    
    private void resetItems()
    {
        items = new List<FrameProperties>();
    }
    
    @Override
    public void writeElement(String prefix, XmlWriter writer, String name)
    {
        // The prefix argument is not used: this element is always written as psuz in its own
        // namespace.
        writer.writeStartElement
        (
            "psuz",
            name,
            "http://schemas.microsoft.com/office/powerpoint/2016/summaryzoom"
        );
        
        // Declares p166 only when lookupPrefix returns null for its namespace, so a declaration
        // already in scope is not repeated. The next three checks do the same for a, r and p.
        if (writer.lookupPrefix("http://schemas.microsoft.com/office/powerpoint/2016/6/main") == null)
        {
            writer.writePrefixedAttribute("xmlns", "p166", null, "http://schemas.microsoft.com/office/powerpoint/2016/6/main");
        }
        
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null)
        {
            writer.writePrefixedAttribute("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
        }
        
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
        {
            writer.writePrefixedAttribute("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        }
        
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/presentationml/2006/main") == null)
        {
            writer.writePrefixedAttribute("xmlns", "p", null, "http://schemas.openxmlformats.org/presentationml/2006/main");
        }
        
        Iterator<FrameProperties> iterator = items.iterator();
        try
        {
            while (iterator.hasNext())
            {
                // Frames are written before the layout and extension, whatever their position in
                // the input.
                iterator.next().writeElement("psuz", writer, "summaryZmObj");
            }
        }
        finally
        {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable)iterator).dispose();
        }
        
        if (layout != null)
        {
            // Uses childNames positions 1 and 2, so a layout with any other name writes nothing.
            switch (childNames.indexOf(layout.getName()))
            {
                case 1:
                    ((EmptyElement7)layout.getValue()).writeElement("psuz", writer, layout.getName());
                    break;
                
                case 2:
                    ((FixedLayoutElement)layout.getValue()).writeElement("psuz", writer, layout.getName());
                    break;
            }
        }
        
        if (extension != null)
        {
            extension.writeElement("psuz", writer, "extLst");
        }
        
        writer.writeEndElement();
    }
    
    /**
     * Appends and returns a new empty frame for the caller to set up; there is no limit on how
     * many are added.
     */
    public final FrameProperties addItem()
    {
        FrameProperties frameProperties = new FrameProperties();
        items.addItem(frameProperties);
        return frameProperties;
    }
    
    /**
     * Creates the single layout from a name: gridLayout gives an EmptyElement7 and fixedLayout a
     * FixedLayoutElement. It throws if a layout already exists, for example after reading input
     * that had one. It also throws for any other name, including summaryZmObj, which is in
     * childNames but has no case here.
     */
    public final NamedValue createLayout(String name)
    {
        if (layout != null)
        {
            throw new Exception("SummaryZoom already is initialized.");
        }
        
        switch (childNames.indexOf(name))
        {
            case 1:
                layout = new NamedValue("gridLayout", new EmptyElement7());
                break;
            
            case 2:
                layout = new NamedValue("fixedLayout", new FixedLayoutElement());
                break;
            
            default:
                throw new Exception(StringHelper.concatAll(new String[]{"Wrong element: ", name}));
        }
        
        return layout;
    }
    
    public final FrameProperties[] getItems()
    {
        return items.toArray(new FrameProperties[0]);
    }
    
    public final NamedValue getLayout()
    {
        return layout;
    }
    
    /**
     * Positions here are the case numbers used by reading, writing and createLayout, so their
     * order must not change.
     */
    private static final KeywordTable childNames = new KeywordTable
    (
        "summaryZmObj",
        "gridLayout",
        "fixedLayout",
        "extLst"
    );
}
