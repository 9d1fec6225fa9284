/*
 * Holds a list of ValueScale channels, filled from XML children named "channel" or through
 * addChannel, and writes them back as "inkml:channel" children inside a start and end element
 * whose prefix and name the caller passes. Both constructors create the list first through
 * initChannels, so reading and adding always have a list to append to.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class InkChannels extends XmlElementBase {
    /**
     * Channel list, created by either constructor before anything is read or added.
     */
    private List<ValueScale> channels;
    private static final KeywordTable TAG_NAMES;

    static {
        TAG_NAMES = new KeywordTable("channel");
    }

    /**
     * Loads element from existing XML data.
     *
     * @param xmlReader Xml data to read.
     */
    public InkChannels(final XmlReader xmlReader) {
        this.initChannels();
        final ChildHandler childHandler = new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader reader) {
                // Dispatches on the child's local name: index 0 ("channel") builds a ValueScale
                // from the reader and appends it, and any other name returns false so the child is
                // reported as not handled.
                switch (InkChannels.TAG_NAMES.indexOf(xmlReader.getLocalName())) {
                    default: {
                        return false;
                    }
                    case 0: {
                        final ValueScale valueScale = new ValueScale(xmlReader);
                        InkChannels.this.channels.addItem(valueScale);
                        return true;
                    }
                }
            }
        };
        // Runs the handler above for each child of this element.
        this.readChildren(xmlReader, childHandler);
    }

    /**
     * Initializes new empty element.
     */
    public InkChannels() {
        this.initChannels();
    }

    private void initChannels() {
        this.channels = new List<>();
    }

    @Override
    public void write(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        final Iterator<ValueScale> iterator = this.channels.iterator();
        try {
            while (iterator.hasNext()) {
                // Each channel is written with the fixed prefix "inkml" and tag "channel",
                // whatever prefix was given for the enclosing element.
                iterator.next().writeTo("inkml", xmlWriter, "channel");
            }
        } finally {
            // Disposes the iterator when it implements IDisposable, even if a channel write
            // throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Adds channel
     *
     * @param channel channel to add
     */
    public final void addChannel(final ValueScale channel) {
        this.channels.addItem(channel);
    }

    public final ValueScale[] getChannels() {
        return this.channels.toArray(new ValueScale[0]);
    }
}
