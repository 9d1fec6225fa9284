/*
 * Collects appearance entries into a list until an end marker arrives, then replays them as action
 * commands inside a recording. The recorded canvas is handed to the parent context's
 * buildTransformNode. Path nodes added while replaying are painted before they are added.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.EndMarker;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.ElementList2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.Canvas;

import java.util.Iterator;

/**
 * Composite image appearance.
 */
public class CompositeAppearance extends GraphicsContext {
    /**
     * Stays true until an end marker is handled while recording; after that, entries are no longer
     * captured.
     */
    private boolean collecting = true;
    /**
     * Assigned only by appendRecordedNode and returned by composeEntries.
     */
    private Canvas result;
    private ElementList2 entries = new ElementList2();

    /**
     * Initializes a new instance of the {@code CompositeAppearance} class.
     */
    public CompositeAppearance() {
        super(currentContext());
    }

    @Override
    public boolean shouldReject(AppearanceEntry graphicsElement) {
        // This local shadows the field of the same name and is only the return value: true when
        // the entry was captured, false otherwise, including for every end marker.
        boolean result = false;

        if (!(graphicsElement instanceof EndMarker)) {
            if (collecting) {
                entries.add(graphicsElement);
                result = true;
            }
        } else {
            // An end marker arriving outside a recording leaves collection on, so later entries
            // keep being captured.
            if (isRecording()) {
                collecting = false;
                getParent().buildTransformNode(composeEntries(entries));
            }
        }

        return result;
    }

    @Override
    protected void appendRecordedNode() {
        result = buildRecordedNode();
    }

    @Override
    public void addNode(ApsNode node) {
        ApsPath graphicsPath = TypeConverter.to(node, ApsPath.class);
        if (graphicsPath != null) {
            applyPaint(graphicsPath);
        }

        super.addNode(node);
    }

    /**
     * Builds a {@code Canvas} from the {@code ActionCommand} objects
     * created for the elements collection provided.
     *
     * @param elements Graphics elements collection.
     * @return {@code Canvas} object with the recorded elements.
     */
    public Canvas composeEntries(ElementList2 elements) {
        beginRecording();

        Iterator iterator = elements.iterator();
        while (iterator.hasNext()) {
            // Entries that wrap to null or to a disabled command are skipped; the others run in
            // list order.
            final ActionCommand command = ElementWrapper.wrap((AppearanceEntry) iterator.next());
            if (command != null && command.isEnabled()) {
                command.run();
            }
        }

        endRecording();

        // The canvas returned is whatever appendRecordedNode last stored in the field.
        return result;
    }
}
