/*
 * Reads and writes a list of channel property entries. The reading constructor turns each
 * channelProperty child into a DataChannel and appends it in document order, and addChannel
 * appends more. writeTo emits them all, in the same order, inside one wrapping element. Both
 * constructors create the list first, so the child handler, addChannel and writeTo never meet a
 * null list.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Channel Properties.
 */
public class ChannelPropertiesElement extends XmlElementBase {
    private List<DataChannel> channels;

    public ChannelPropertiesElement(XmlReader reader) {
        initChannels();

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader childReader) {
                // Only channelProperty, index 0 in KEYWORDS, is taken; any other child gets false,
                // so it is reported back to readChildren as not handled.
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 0: {
                        DataChannel channel = new DataChannel(reader);
                        channels.addItem(channel);
                        return true;
                    }

                    default:
                        return false;
                }
            }
        });
    }

    public ChannelPropertiesElement() {
        initChannels();
    }

    private void initChannels() {
        this.channels = new List<DataChannel>();
    }

    @Override
    public void writeTo(String schema, XmlWriter writer, String tagName) {
        writer.writeStartElement(schema, tagName, null);

        Iterator iterator = channels.iterator();
        try {
            // Each channel is written with the inkml prefix and the fixed name channelProperty,
            // whatever schema was passed for the wrapping element.
            while (iterator.hasNext()) {
                ((DataChannel) iterator.next()).writeTo("inkml", writer, "channelProperty");
            }
        } finally {
            // The finally block disposes the iterator even if a channel write throws, but only
            // when the iterator implements IDisposable.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        writer.writeEndElement();
    }

    public final void addChannel(DataChannel value) {
        channels.addItem(value);
    }

    public final DataChannel[] getChannels() {
        return channels.toArray(new DataChannel[0]);
    }

    private static final KeywordTable KEYWORDS = new KeywordTable(
            "channelProperty");
}
