/*
 * Pairs a ParagraphFrame with a ScriptProperties identifier and registers them as descriptors with
 * ids 99 and 0. The identifier descriptor returns the ScriptProperties object itself. Its
 * normalized name is therefore reached through that object's own descriptors, not through this
 * class. TextSheetSet keeps these nodes in its font set.
 */
package com.belvovio.signature.internal.document.textmodel;

import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.c.a.i.internal.datatree.DataNode;
import com.belvovio.signature.internal.c.a.i.internal.datatree.NodeDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.richtext.ParagraphFrame;
import com.belvovio.signature.internal.common.engine.formats.internal.runtime.delegates.LazyValue;

public class StreamContainer2 extends DataNode {
    private ParagraphFrame streamTag;

    public final ParagraphFrame getStreamTag() {
        return streamTag;
    }

    public final void setStreamTag(ParagraphFrame value) {
        streamTag = value;
    }

    private ScriptProperties identifier;

    public final ScriptProperties getIdentifier() {
        return identifier;
    }

    public final void setIdentifier(ScriptProperties value) {
        identifier = value;
    }

    public StreamContainer2() {
        // Registers each property with its serialized name and id.
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return StreamContainer2.this.getStreamTag();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                StreamContainer2.this.setStreamTag((ParagraphFrame) value);
            }
        }, TypeHelper.typeOf(ParagraphFrame.class), "StreamTag", "99"));
        descriptors.addItem(new NodeDescriptor(new LazyValue<Object>() {
            @Override
            public Object get() {
                return StreamContainer2.this.getIdentifier();
            }
        }, new ActionDelegate2<Object>() {
            @Override
            public void invoke(Object value) {
                // Only ScriptProperties or null is accepted; setting replaces the whole object
                // rather than updating its fields.
                StreamContainer2.this.setIdentifier((ScriptProperties) value);
            }
        }, TypeHelper.typeOf(ScriptProperties.class), "Identifier", "0"));
    }
}
