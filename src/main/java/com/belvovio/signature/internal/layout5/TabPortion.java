/*
 * A text portion that visitors handle through visitText; its leader is read from the source node,
 * which must be a RunPart.
 */
package com.belvovio.signature.internal.layout5;

final class TabPortion extends TextPortion {
    TabPortion(LayoutElement element) throws Exception {
        super(element);



    }

    @Override
    final void process(PortionVisitor visitor) throws Exception {
        visitor.visitText(this);
    }

    final int getLeader() {
        return ((RunPart)this.sourceNode).getLeader();
    }
}
