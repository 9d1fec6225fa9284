/*
 * Models a command-target element with two optional markers, a document marker (docMk) and a slide
 * marker (sldMk), which are read from child elements and written back as pc-prefixed children.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;

/**
 * write writes each marker that is set. The no-argument constructor creates both. The reader
 * constructor sets a marker only when its child element is present.
 */
public class CommandTargets
    extends ElementBase
{
    private CommandExtension docMarker;
    private SlideIdRef sldMarker;
    private final static KeywordTable childNames;

    static {
        // The case numbers in the constructor depend on this order: docMk is 0 and sldMk is 1.
        childNames = new KeywordTable("docMk", "sldMk");
    }

    public CommandTargets(final XmlReader reader) {
        parseChildren(reader, new ChildHandler() {

            @Override
            public boolean onChild(XmlReader current) {
                // A repeated child replaces the earlier marker, so only the last docMk or sldMk
                // read survives.
                switch (childNames.indexOf(reader.getLocalName())) {
                    case 0:
                        docMarker = new CommandExtension(reader);
                        break;

                    case 1:
                        sldMarker = new SlideIdRef(reader);
                        break;

                    default:
                        return false;
                }
                return true;
            }

        });
    }

    public CommandTargets() {
        docMarker = new CommandExtension();
        sldMarker = new SlideIdRef();
    }

    @Override
    public void write(String namespace, XmlWriter writer, String tagName) {
        // The namespace argument is ignored: the element always goes out under the pc prefix bound
        // to the command namespace URI, with docMk written before sldMk.
        writer.writeStartElement("pc", tagName, "http://schemas.microsoft.com/office/powerpoint/2013/main/command");
        if (docMarker != null)
            docMarker.write("pc", writer, "docMk");
        if (sldMarker != null)
            sldMarker.write("pc", writer, "sldMk");
        writer.writeEndElement();
    }

	/**
	 * Returns the slide marker (<sldMk>).
	 */
	public final SlideIdRef getSldMarker() {
		return sldMarker;
	}
}
