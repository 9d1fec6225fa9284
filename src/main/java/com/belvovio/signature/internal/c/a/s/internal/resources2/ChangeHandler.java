package com.belvovio.signature.internal.c.a.s.internal.resources2;

import com.belvovio.signature.internal.c.a.s.internal.layout.LayoutState;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

/**
 * Receives matches for the names it lists. In ChangeNotifier, isComplete turns true after the
 * first accepted match and stays true.
 */
public interface ChangeHandler
{
    /**
     * Gets the names.
     * 
     * @return Returns the names
     */
    String[] getNames();

    /**
     * Method that gets called on matching names.
     * 
     * @param name
     *          The name of the change.
     * @param states
     *          The list of affected states.
     */
    void onMatch(String name, List<LayoutState> states);

    /**
     * Returns true if the handler is complete.
     */
    boolean isComplete();
}
