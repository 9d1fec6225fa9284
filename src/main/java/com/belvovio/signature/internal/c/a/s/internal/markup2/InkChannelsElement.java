/*
 * Reads and writes an element that carries an optional xml:id, an ordered series of channel
 * children and an optional intermittentChannels child. The reading constructor collects each
 * channel as a ValueScale in document order and keeps the last intermittentChannels it sees.
 * writeTo replays them as the id attribute, then the channels in list order, then the intermittent
 * channels, with every child element under the inkml prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.api.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.core.api.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.core.api.shared.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class InkChannelsElement extends ElementBase {
    private String xmlId;
    /**
     * Created empty by initChannels in both constructors, so it is never null; the order items are
     * added is the order they are written.
     */
    private List<ValueScale> channels;
    private InkChannels intermittentChannels;
    private static final KeywordTable attributeNames = new KeywordTable("xml:id", "channel", "intermittentChannels");

    public InkChannelsElement(XmlReader reader) {
        initChannels();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String atName, String atValue) {
                switch (attributeNames.indexOf(atName)) {
                    case 0:
                        xmlId = atValue;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader node) {
                // Child names share the attribute table: index 1 is channel and index 2 is
                // intermittentChannels, and any other index, 0 included, returns false.
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 1:
                        ValueScale channel = new ValueScale(reader);
                        channels.addItem(channel);
                        break;
                    case 2:
                        // A second intermittentChannels child replaces the first, because the
                        // field holds a single value.
                        intermittentChannels = new InkChannels(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public InkChannelsElement() {
        initChannels();
    }

    private void initChannels() {
        channels = new List();
    }

    @Override
    public void writeTo(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        if (xmlId != null) {
            xmlWriter.writeAttributeString("xml:id", xmlId);
        }
        // The iterator is disposed in finally when it implements IDisposable, so it is released
        // even if writing a channel throws.
        Iterator iterator = channels.iterator();
        try {
            while (iterator.hasNext()) {
                ValueScale channel = (ValueScale) iterator.next();
                channel.writeTo("inkml", xmlWriter, "channel");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        // Written after every channel, so the output order is fixed whatever order the children
        // had in the source.
        if (intermittentChannels != null) {
            intermittentChannels.writeTo("inkml", xmlWriter, "intermittentChannels");
        }
        xmlWriter.writeEndElement();
    }

    /**
     * Appends after the existing channels, and writeTo emits them in that same order.
     */
    public final void addChannel(ValueScale channel) {
        channels.addItem(channel);
    }

    public final void setIntermittentChannels(InkChannels intermittentChannels) {
        this.intermittentChannels = intermittentChannels;
    }

    public final String getXmlId() {
        return xmlId;
    }

    public final void setXmlId(String xmlId) {
        this.xmlId = xmlId;
    }

    public final ValueScale[] getChannels() {
        return (ValueScale[]) channels.toArray(new ValueScale[0]);
    }

    public final InkChannels getIntermittentChannels() {
        return intermittentChannels;
    }
}
