/*
 * Reads a timelines XML part with a pull reader into the worksheet's timeline collection.
 * readTimelines checks the root element, then visits each child, creating one Timeline per
 * timeline element and skipping all other elements. Each Timeline is added to the collection
 * before its attributes are read and is tagged with sourceName. Once its attributes are applied,
 * it is registered in the source context's rowIndexes map. From a timeline's children only extLst
 * is kept, as raw XML.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.util.strings.ElementName;

class TimelinesReader
{
    private CommentsContext source;
    private String name;
    WorkbookReadContext owner = null;
    private Timeline currentTimeline;
    private TimelineCollection timelines;
    private String sourceName;
    /**
     * Attribute names in the order the switch in readTimeline matches them; any index outside
     * 0..10 falls to the default case and is ignored.
     */
    private static final ElementName TIMELINE_ATTRIBUTES = new com.belvovio.signature.internal.shapes4.runtime.util.strings.ElementName("name", "cache", "caption", "showHeader", "showSelectionLabel", "showTimeLevel", "showHorizontalScrollbar", "level", "selectionLevel", "scrollPosition", "style");

    TimelinesReader(WorkbookReadContext owner, CommentsContext source, String name, String sourceName)
    {
        this.owner = owner;
        this.source = source;
        this.name = name;
        this.timelines = this.source.worksheet.getTimelines();
        this.sourceName = sourceName;
    }

    /**
     * Throws unless the first content node is a timelines element; an empty root yields no
     * timelines.
     */
    void readTimelines(XmlPullReader reader) throws Exception {
        readRootElement(reader);
        if (reader.isEmptyElement()) {
            return;
        }
        if ("timelines".equals(reader.getLocalName()) && reader.getNodeType() == 1) {
            readEmptyTimelines(reader);
        }
        reader.read();
        // Each pass has to consume one child, and readTimeline or skip moves past it.
        while (ReaderUtil.isInsideElement(reader)) {
            reader.moveToContent();
            if ("timeline".equals(reader.getLocalName())) {
                readTimeline(reader);
            } else {
                reader.skip();
            }
        }
    }

    private void readTimeline(XmlPullReader reader) throws Exception {
        String a;
        currentTimeline = new Timeline(timelines);
        currentTimeline.a = sourceName;
        timelines.a(currentTimeline);
        if (reader.hasAttributes()) {
            while (reader.moveToNextAttribute()) {
                switch (TIMELINE_ATTRIBUTES.indexOf(reader.getLocalName())) {
                    case 0:
                        currentTimeline.setName(reader.getValue());
                        break;
                    case 1:
                        a = reader.getValue();
                        currentTimeline.b(a);
                        break;
                    case 2:
                        a = reader.getValue();
                        currentTimeline.setCaption(a);
                        break;
                    case 3:
                        currentTimeline.e = reader.getBooleanValue(false);
                        break;
                    case 4:
                        currentTimeline.f = reader.getBooleanValue(false);
                        break;
                    case 5:
                        currentTimeline.g = reader.getBooleanValue(false);
                        break;
                    case 6:
                        currentTimeline.h = reader.getBooleanValue(false);
                        break;
                    case 7:
                        currentTimeline.i = TimelineUtil.toLevel(reader.getIntValue(0));
                        break;
                    case 8:
                        currentTimeline.j = TimelineUtil.toLevel(reader.getIntValue(0));
                        break;
                    case 9:
                        currentTimeline.k = TimelineUtil.toScrollPosition(reader.getTypedValue());
                        break;
                    case 10:
                        a = reader.getValue();
                        currentTimeline.a(a);
                        break;
                    default:
                        break;
                }
            }
            // Moves back from the attributes to the element, so isEmptyElement below checks the
            // element itself.
            reader.moveToElement();
        }
        // Made after all attributes are applied, so both values reflect them.
        this.source.rowIndexes.put(currentTimeline.b, currentTimeline.p);
        if (reader.isEmptyElement()) {
            reader.skip();
            return;
        }
        reader.read();
        while (ReaderUtil.isInsideElement(reader)) {
            reader.moveToContent();
            // An empty extLst is skipped and leaves m unset; otherwise its full markup is stored
            // in m.
            if ("extLst".equals(reader.getLocalName())) {
                if (reader.isEmptyElement()) {
                    reader.skip();
                    continue;
                }
                currentTimeline.m = reader.readOuterXml();
            } else {
                reader.skip();
            }
        }
    }

    /**
     * Skips the root when it is an empty element, otherwise returns the reader to it;
     * readTimelines then steps into its children.
     */
    private void readEmptyTimelines(XmlPullReader reader) throws Exception {
        if (reader.isEmptyElement()) {
            reader.skip();
            return;
        }
        reader.moveToElement();
    }

    private void readRootElement(XmlPullReader reader) throws Exception {
        reader.moveToContent();
        if (reader.getNodeType() != 1 || !"timelines".equals(reader.getLocalName())) {
            throw new CellsException(6, "timelines root element eror");
        }
    }
}
