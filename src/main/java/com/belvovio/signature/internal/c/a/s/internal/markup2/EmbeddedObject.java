/*
 * Loads an embedded object's child elements from XML and writes them back out. The reader
 * constructor walks child nodes up to the matching end tag, keeping a movie child, a control child
 * and the last child of any other name. writeContent emits whichever of these are set inside one
 * wrapper element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Base class for an embedded object.
 * 
 */
public class EmbeddedObject extends ElementBase
{
    private SimpleElement simpleElement;
    private RelationshipReference7 movie;
    private ControlElement2 control;

    /**
     * Lookup index 0 selects the movie branch and 1 the control branch; any other result falls to
     * the default case.
     */
    private static final KeywordTable childNames = new KeywordTable("movie", "control");

    /**
     * Initializes a new instance of the EmbeddedObject class.
     * 
     * @param reader XML reader to load the element from.
     */
    public EmbeddedObject(XmlReader reader)
    {
        // A self-closing tag has no children, so all three fields stay null and writeContent later
        // emits only the empty wrapper.
        if (reader.isEmptyElement())
            return;

        // Read child elements until the matching end tag
        String endElementName = reader.getLocalName();
        // Set after an unrecognised child is loaded. The next pass then examines the node the
        // reader already sits on instead of calling read(); at end of input read() is still
        // called, because the first operand of the loop test is then false.
        boolean skipRead = false;
        while ((skipRead && !reader.isEof()) || reader.read())
        {
            // Node type 15 with the same local name is the closing tag of this element, which ends
            // the scan.
            if ((reader.getNodeType() == 15) && StringHelper.areEqual(reader.getLocalName(), endElementName))
                break;

            skipRead = false;
            if (reader.getNodeType() == 1)
            {
                switch (childNames.lookup(reader.getLocalName()))
                {
                    case 0:
                        movie = new RelationshipReference7(reader);
                        break;
                    case 1:
                        control = new ControlElement2(reader);
                        break;
                    default:
                        // Some other type of embedded object
                        simpleElement = new SimpleElement(reader);
                        // Each unrecognised child replaces the previous one, so only the last is
                        // kept and written.
                        skipRead = true;
                        break;
                }
            }
        }
    } 

    /**
     * Initializes a new instance of the EmbeddedObject class.
     */
    public EmbeddedObject()
    {
    } 

    @Override
    public void writeContent(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        if (simpleElement != null)
            simpleElement.writeContent("", writer, "");
        if (movie != null)
            movie.writeContent("w", writer, "movie");
        if (control != null)
            control.writeContent("w", writer, "control");
        writer.writeEndElement();
    } 
}
