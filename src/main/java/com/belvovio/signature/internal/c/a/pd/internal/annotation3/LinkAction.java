/*
 * Reads a link from an XML node: child elements give the clickable region as a list of paths and
 * the action to perform, and the Event attribute says when the link fires. parse runs parseActions
 * over the children and then parseEvents over the attributes of the same node. The two passes set
 * different fields, so their order does not change the result. The action is held as an Object
 * because it may come from any of five action parsers, picked by the child element's name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation3;

import com.belvovio.signature.internal.c.a.pd.internal.actions6.DestinationAction;
import com.belvovio.signature.internal.c.a.pd.internal.actions6.LaunchAction2;
import com.belvovio.signature.internal.c.a.pd.internal.actions6.MediaAction;
import com.belvovio.signature.internal.c.a.pd.internal.actions6.MediaControlAction;
import com.belvovio.signature.internal.c.a.pd.internal.actions6.UriAction;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlAttribute2;
import com.belvovio.signature.internal.c.a.pd.internal.dom3.XmlNode;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class LinkAction {
    /**
     * Null until a Region child is seen; a later Region replaces the paths from an earlier one.
     */
    private Path2[] paths;
    /**
     * Holds the result of whichever Goto, GotoA, Movie, Sound or URI child came last. Null when
     * none is present.
     */
    private Object action;
    /**
     * A ModeKind code; stays ZERO, the int default, when no Event attribute matches a branch.
     */
    private int eventType;

    final Path2[] getPaths() {
        return paths;
    }

    final void setPaths(Path2[] value) {
        paths = value;
    }

    final Object getAction() {
        return action;
    }

    final void setAction(Object value) {
        action = value;
    }

    final int getEventType() {
        return eventType;
    }

    final void setEventType(int value) {
        eventType = value;
    }

    public static LinkAction parse(XmlNode action) {
        LinkAction result = new LinkAction();
        parseActions(action, result);
        parseEvents(action, result);
        return result;
    }

    private static void parseActions(XmlNode action, LinkAction result) {
        Iterator iterator = action.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode child = (XmlNode) iterator.next();
                if (StringHelper.areEqual(child.getName(), "Region", (short) 5)) {
                    // Every child of Region is read as a path, whatever its element name, and the
                    // list keeps document order.
                    GenericList<Path2> paths = new GenericList<Path2>();
                    Iterator childIterator = child.getChildNodes().iterator();
                    try {
                        while (childIterator.hasNext()) {
                            XmlNode startNode = (XmlNode) childIterator.next();
                            paths.addItem(Path2.parse(startNode));
                        }
                    } finally {
                        if (TypeConverter.is(childIterator, Disposable.class)) {
                            ((Disposable) childIterator).dispose();
                        }
                    }

                    // An empty Region yields an empty array rather than null.
                    result.setPaths(paths.toArray(new Path2[0]));
                } else if (StringHelper.areEqual(child.getName(), "Goto", (short) 5)) {
                    result.setAction(DestinationAction.parse(child));
                } else if (StringHelper.areEqual(child.getName(), "GotoA", (short) 5)) {
                    result.setAction(LaunchAction2.parse(child));
                } else if (StringHelper.areEqual(child.getName(), "Movie", (short) 5)) {
                    result.setAction(MediaControlAction.parse(child));
                } else if (StringHelper.areEqual(child.getName(), "Sound", (short) 5)) {
                    result.setAction(MediaAction.parse(child));
                } else if (StringHelper.areEqual(child.getName(), "URI", (short) 5)) {
                    result.setAction(UriAction.parse(child));
                }
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Maps the Event value onto a ModeKind code, with CLICK giving TWO. The first matching branch
     * wins, and an unmatched value leaves the code as it was.
     */
    private static void parseEventType(LinkAction action, XmlAttribute2 attribute) {
        if (StringHelper.areEqual(attribute.getValue(), "", (short) 5)) {
            action.setEventType(ModeKind.ZERO);
        } else if (StringHelper.areEqual(attribute.getValue(), "", (short) 5)) {
            action.setEventType(ModeKind.ONE);
        } else if (StringHelper.areEqual(attribute.getValue(), "CLICK", (short) 5)) {
            action.setEventType(ModeKind.TWO);
        }
    }

    private static void parseEvents(XmlNode action, LinkAction result) {
        Iterator iterator = action.getAttributes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlAttribute2 attribute = (XmlAttribute2) iterator.next();
                // Only Event attributes are read here. A repeated Event is applied in order, so
                // the last matching value wins.
                if (StringHelper.areEqual(attribute.getName(), "Event", (short) 5)) {
                    parseEventType(result, attribute);
                }
            }
        } finally {
            if (TypeConverter.is(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
