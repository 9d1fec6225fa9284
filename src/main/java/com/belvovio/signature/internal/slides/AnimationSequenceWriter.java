/*
 * Moves animation timing between slide markup and a binary timing record. applyShapeAnimation
 * reads the timing record from the context's storage root and passes it, as a one-element array,
 * to CollectionWriter to fill the time node list of a timing part newly added to the shape.
 * applyEffectSequence requires the container to hold exactly one node wrapping a common time node
 * of type 8. It then passes that node's attributes, the node itself and its children to
 * TimingConverter and CollectionWriter together with the record.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.ppt.records.PptStorageRoot;
import com.belvovio.signature.internal.c.a.s.internal.ppt.PptTimingRecord;
import com.belvovio.signature.internal.c.a.s.internal.markup2.NamedValue;
import com.belvovio.signature.internal.c.a.s.internal.markup2.SlideElement2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingCommonNodeHolder;
import com.belvovio.signature.internal.c.a.s.internal.markup2.TimingNodeContainer;
import com.belvovio.signature.internal.util2.TypeHelper;

class AnimationSequenceWriter {
    public static void applyShapeAnimation(SlideElement2 shape, TimingContext context) {
        PptStorageRoot root = (PptStorageRoot) context.getCommonData();
        // The shape is left untouched when the root, its document atom or the atom's timing record
        // is missing, so addTiming() below runs only when there is data to write.
        if ((root == null || root.getPptDocumentAtom() == null) || root.getPptDocumentAtom().getTimingRecord() == null)
            return;
        CollectionWriter.applyTimeNodes(shape.addTiming().getTimeNodes(), new PptTimingRecord[] { root.getPptDocumentAtom().getTimingRecord() }, true, context);
    }

    public static void applyEffectSequence(TimingNodeContainer container, PptTimingRecord shape, ConversionContext context) {
        // A null container or null node list means there is nothing to write, while a list that is
        // present but empty or holds more than one node is an error.
        if (container == null || container.getTimingNodeList() == null)
            return;
        if (container.getTimingNodeList().getNodes() == null
                || container.getTimingNodeList().getNodes().size() != 1)
            throw new InvalidOperationException();
        // TypeHelper.as yields null for any other element type, and the next check turns that into
        // an exception; the NamedValue cast itself throws ClassCastException for other item types.
        TimingCommonNodeHolder seqHolder = TypeHelper.as(((NamedValue) container.getTimingNodeList().getNodes().get_Item(0)).getElement(), TimingCommonNodeHolder.class);
        if (seqHolder == null)
            throw new InvalidOperationException();
        if (seqHolder.getTimeNode().getType() != 8)
            throw new InvalidOperationException();
        // Attributes are converted first, with 0 as given, then the node, and only then are the
        // children built into the same record.
        TimingConverter.convertAttributes(seqHolder.getTimeNode(), shape, 0);
        TimingConverter.convertNode(seqHolder.getTimeNode(), shape);
        CollectionWriter.buildTimeNodes(seqHolder.getTimeNode().getChildTimeNodes(), shape, context);
    }
}
