/*
 * Tracks a total and a current position for a task and notifies registered ImageTransform handlers
 * each time the position advances. setHandler adds handlers to an EventBase, whose invocation list
 * is wrapped, during field initialization, by a CompositeHandler that calls each handler in list
 * order. advance stores the position and reports whether notification completed. A
 * RuntimeException from any handler is printed to the console, skips the remaining handlers, and
 * makes advance return false.
 */
package com.belvovio.signature.internal.progress;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Console2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ImageTransform;
import com.belvovio.signature.internal.imaging.core.drawing.events.EventBase;

import java.util.List;

public class ProgressTracker {
    private int position;
    private int updateCount;
    private int total;
    private ImageTransform handler;
    private ImageTransform combinedHandler;
    /**
     * The initializer runs during field setup, before the constructor body, so combinedHandler is
     * set as soon as an instance exists.
     */
    private final EventBase<ImageTransform> handlers = new EventBase<ImageTransform>() {
        {
            combinedHandler = new CompositeHandler(this.invocationList);
        }
    };

    private static class CompositeHandler extends ImageTransform {

        private final List<ImageTransform> handlers;

        CompositeHandler(List<ImageTransform> handlers) {

            this.handlers = handlers;
        }

        @Override
        public void apply(ProgressTracker t) {
            for (ImageTransform h : this.handlers) {
                h.apply(t);
            }
        }
    }

    ProgressTracker(int total) {
        this.total = total;
    }

    public static ProgressTracker create(int total) {
        return new ProgressTracker(total);
    }

    public final int getTotal() {
        return total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public ImageTransform getHandler() {
        return handler;
    }

    public boolean advance(int position) {
        updateCount++;
        this.position = position;
        return notifyHandler();
    }

    /**
     * Null is ignored. The handler field keeps only the most recent handler, while every non-null
     * handler is added to the notification list.
     */
    public final void setHandler(ImageTransform handler) {
        if (handler != null) {
            this.handler = handler;
            handlers.add(handler);
        }
    }

    private boolean notifyHandler() {
        if (combinedHandler != null) {
            try {
                combinedHandler.apply(this);
            } catch (RuntimeException ex) {
                Console2.writeStringLine(StringUtils.concat(new String[]{"FYI - Custom progress event handler caused exception ",
                        ex.getMessage()}));
                return false;
            }

        }
        return true;
    }
}
