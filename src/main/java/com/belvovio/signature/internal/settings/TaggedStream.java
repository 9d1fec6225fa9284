/*
 * Pairs a NamedValue and a ScriptSettings object in one DataNode; this class is the element type
 * of the FontSet list in ShapeProperties. The constructor registers StreamTag first with second
 * string "99" and Identifier second with "0", so registration order does not follow the numeric
 * order of those strings.
 */
package com.belvovio.signature.internal.settings;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ResultHandler;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.drawing.engine.core.imaging.delegates.Functions;
import com.belvovio.signature.internal.c.a.a.g.layout.NamedValue;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataNode;
import com.belvovio.signature.internal.c.a.a.g.paragraphs.DataProperty;

public class TaggedStream extends DataNode {

    /**
     * Both fields start as null and are stored by reference, so the getter hands back the same
     * object the setter received.
     */
    private NamedValue streamTag;

    public final NamedValue getStreamTag() {
        return streamTag;
    }

    public final void setStreamTag(NamedValue value) {
        streamTag = value;
    }

    private ScriptSettings identifier;

    public final ScriptSettings getIdentifier() {
        return identifier;
    }

    public final void setIdentifier(ScriptSettings value) {
        identifier = value;
    }

    public TaggedStream() {

        {
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getStreamTag();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // A bare cast: a NamedValue or null is stored, and anything
                                    // else throws ClassCastException before the field changes.
                                    setStreamTag((NamedValue) value);
                                }
                            },
                            TypeUtils.typeOf(NamedValue.class),
                            "StreamTag",
                            "99"));
        }
        {
            // Added second, after StreamTag, so it holds the later position in items despite its
            // lower second string.
            items.addItem(new DataProperty(
                            new Functions.Func0<Object>() {
                                @Override
                                public Object compute() {
                                    return getIdentifier();
                                }
                            },
                            new ResultHandler<Object>() {
                                @Override
                                public void accept(Object value) {
                                    // Stores the given ScriptSettings without copying, so later
                                    // changes to that object are visible through this node.
                                    setIdentifier((ScriptSettings) value);
                                }
                            },
                            TypeUtils.typeOf(ScriptSettings.class),
                            "Identifier",
                            "0"));
        }
    }
}
