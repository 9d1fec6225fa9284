/*
 * Holds a stack of OneEraCalendar states sized from a page's width, height and margins, with the
 * last state as the current one. pushState replaces the top state when it is finished and
 * otherwise stacks a new one on top; apply passes a style to every state. isFinished reports
 * whether all states are finished, but only until it first finds one that is not.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions4;

import com.belvovio.signature.internal.c.a.pd.internal.css.StyleValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

import java.util.Iterator;

public class StateStack extends BoxNode {
    private IDoubleTimeline page;
    private GenericList<OneEraCalendar> states = new GenericList<>();
    private boolean finished = true;

    public StateStack(IDoubleTimeline page) {
        this.page = page;
        // Every new stack starts with the VISIBILITY property set to true.
        setProperty(TextElementEnumerator.VISIBILITY, true);
    }

    public OneEraCalendar pushState(boolean isVertical) {
        // Only the top state is checked and dropped; finished states below it stay.
        if (states.size() > 0 && getCurrentState().isFinished()) {
            states.removeAt(states.size() - 1);
        }

        PageMargins margins = page.getMargins();
        int top = margins.getTop();
        int bottom = margins.getBottom();
        // Example: a box height of 800 with a top margin of 50 and a bottom margin of 30 gives
        // 720.
        int availableHeight = page.getBoxHeight() - top - bottom;
        // Vertical states get width 1 instead of the page width.
        int width = isVertical ? 1 : getPageWidth();

        OneEraCalendar state = new OneEraCalendar(width, getPageHeight(), availableHeight);
        states.addItem(state);
        return getCurrentState();
    }

    public GenericList<OneEraCalendar> getStates() {
        return states;
    }

    public void setStates(GenericList<OneEraCalendar> value) {
        states = new GenericList<OneEraCalendar>(value);
    }

    public OneEraCalendar getCurrentState() {
        // The last item is the current state; with no states the index here is -1.
        return states.get_Item(states.size() - 1);
    }

    public boolean isFinished() {
        // Once an unfinished state is found, finished stays false, since nothing in this class
        // sets it back to true; with no states it stays true.
        if (finished && states != null) {
            Iterator<OneEraCalendar> iterator = states.iterator();
            try {
                while (iterator.hasNext()) {
                    if (!iterator.next().isFinished()) {
                        finished = false;
                        break;
                    }
                }
            } finally {
                if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                    ((Disposable) iterator).dispose();
                }
            }
        }

        return finished;
    }

    public int getPageWidth() {
        return page.getWidth();
    }

    public int getPageHeight() {
        return page.getHeight();
    }

    @Override
    public void apply(StyleValue style) {
        // Every state gets the style in list order, finished ones included.
        Iterator<OneEraCalendar> iterator = getStates().iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().apply(style);
            }
        } finally {
            if (TypeConverter.isInstanceOf(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }
}
