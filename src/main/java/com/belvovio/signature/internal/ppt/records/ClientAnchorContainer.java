/*
 * Container record of type 2020 with header instance 5. The no-argument constructor seeds one
 * TextRulerAtom child, while the int constructor leaves the child list empty. Lookups scan the
 * child list from the start. getChildOrder passes the base class the childOrder table, which names
 * types 2021 and 2022, each followed by Integer.MAX_VALUE.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.api.slides.Collections.Generic.List;

public class ClientAnchorContainer extends ContainerRecord4 {
    private static final int[] childOrder = new int[] { 2021, Integer.MAX_VALUE, 2022, Integer.MAX_VALUE};

    public ClientAnchorContainer() {
        getHeader().setType(2020);
        getHeader().setInstance((short)5);
        getChildren().addItem(new TextRulerAtom());
    }

    public ClientAnchorContainer(int box) {
        getHeader().setType(2020);
        getHeader().setInstance((short)5);
    }

    /**
     * A null from findChild passes through the cast; a type-2021 child of another class throws
     * ClassCastException.
     */
    public final TextRulerAtom getFirstAnchor() {
        return (TextRulerAtom) findChild(2021);
    }

    /**
     * Returns the payload of the first AudioFormatProperties child whose getZeroItemAsInt equals
     * id, or null when no child matches.
     */
    public final AudioFormatProperties findAnchorById(int id) {
        for (int i = 0; i < getChildren().size(); i++) {
            if ((com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(getChildren().get_Item(i), AudioFormatProperties.class)) && ((AudioFormatProperties) getChildren().get_Item(i)).getZeroItemAsInt() == id) {
                return (AudioFormatProperties) ((Record) getChildren().get_Item(i)).getPayload();
            }
        }

        return null;
    }

    /**
     * Skips children flagged as terminators and returns null rather than an empty array when
     * nothing qualifies.
     */
    public final AudioFormatProperties[] getAnchors()
    {
        List<AudioFormatProperties> anchors = new List<AudioFormatProperties>();

        for (int i = 0; i < getChildren().size(); i++)
        {
            AudioFormatProperties anchor = com.belvovio.signature.internal.util2.TypeHelper.tryCast(getChildren().get_Item(i), AudioFormatProperties.class);
            if (anchor != null && !anchor.isTerminator())
            {
                anchors.addItem(anchor);
            }
        }

        return anchors.size() == 0 ? null : anchors.toArray(new AudioFormatProperties[0]);
    }

    @Override
    protected int[] getChildOrder() {
        return childOrder;
    }
}
