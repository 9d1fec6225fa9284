package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.content.ContentCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.AppearanceSpec;
import com.belvovio.signature.internal.c.a.pd.internal.drawing3.EndMarker;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.ElementList2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;

import java.util.Iterator;

/// <summary>
/// Provides building of the various widget appearances.
/// </summary>    
public class AnnotationHandler extends GraphicsContext {
    /**
     * While this is true, any entry that is not an EndMarker is collected into source20 rather
     * than handled.
     */
    private boolean ownsText;
    private AppearanceSource source20;
    private int objectState;
    private Canvas appearance;

    /// <summary>
    /// Initializes new instance of <see cref="AnnotationHandler" />.
    /// </summary>
	public AnnotationHandler() {
		this(false);
    }

    /// <summary>
    /// Initializes new instance of <see cref="AnnotationHandler" />.
    /// </summary>
    /// <param name="appearanceName"></param>
	public AnnotationHandler(String appearanceName) {
		this(true);
        // Only this constructor creates source20 and turns collection on.
        source20 = new AppearanceSource(appearanceName);
	}

	protected AnnotationHandler(boolean haveText) {
		super(createDefaultState());
        ownsText = haveText;
	}

    /// <summary>
    /// Sets specified application property.
    /// </summary>
    /// <param name="key"></param>
    /// <param name="value"></param>
    @Override
    public void setProperty(int key, Object value) {
        if (32 == key) {
            // Key 32 is kept for the state of nodes built later by createNode. It is still
            // forwarded to the parent like every other key.
            objectState = (Integer)value;
        }

        // delegate to parent
        getParent().setProperty(key, value);
    }

    @Override
    protected void appendRecordedNode() {
        // The result is kept so that renderItems can return it once recording ends.
        appearance = buildRecordedNode();
    }

    /// <summary>
    /// Indicates that command was accepted for processing.
    /// </summary>
    /// <param name="item"></param>
    /// <returns></returns>
    @Override
    public boolean shouldReject(AppearanceEntry item) {
        // The result is true only when the item was collected into source20. An EndMarker always
        // gives false.
        boolean accepted = false;

        if (item instanceof EndMarker) {
            // Each EndMarker registers the collected source in the resources, whether or not
            // recording is on.
            getResources().register(source20);

            // append transformation node
            if (isRecording()) {
                // Collection stops here, so entries after the end marker are no longer captured.
                ownsText = false;

                Canvas tx = renderItems(source20.getItems());
                getParent().buildTransformNode(tx);
            }
        } else if (ownsText) {
            source20.getItems().add(item);
            accepted = true;
        }

        return accepted;
    }

    @Override
    protected Canvas createNode() {
        ContentCanvas node = new ContentCanvas();
        node.setState(objectState);

        return node;
    }

    /// <summary>
    /// Builds the appearance.
    /// </summary>
    /// <param name="source"></param>
    /// <returns></returns>
    public Canvas buildAppearance(AppearanceSpec source) {
        Canvas marker = findAppearance(source.getName());
        // The layout is applied only when the spec carries one. An unknown name or an empty source
        // returns null.
        if (marker != null && source.hasLayout()) {
            marker.setLayout(new Matrix2(source.getX(),
                    source.getY(),
                    source.getWidth(),
                    source.getHeight(),
                    source.getRotation(),
                    source.getOpacity()));
        }

        return marker;
    }

    /// <summary>
    /// Finds the particular appearance within resources.
    /// </summary>
    /// <param name="name"></param>
    /// <returns></returns>
    public Canvas findAppearance(String name) {
        AppearanceSource source = getResources().find(name);
        // A missing or empty source yields null, not an empty canvas, so callers must check for
        // null.
        if (source == null || source.getItems().size() == 0) {
            return null;
        }

        return renderItems(source.getItems());
    }

    /// <summary>
    /// Renders specified appearance stream objects.
    /// </summary>
    /// <param name="objects"></param>
    /// <returns></returns>
    public Canvas renderItems(ElementList2 objects) {
        beginRecording();

        Iterator iter = objects.iterator();
        while (iter.hasNext()) {
            ActionCommand command = ElementWrapper.wrap((AppearanceEntry) iter.next());
            // Entries that have no command wrapper, or whose command is disabled, are skipped
            // silently.
            if (command == null || !command.isEnabled()) continue;

            command.run();
        }

        endRecording();

        // This returns the node stored by appendRecordedNode.
        return appearance;
    }
}
