/*
 * Runs a compound command by casting it to ElementSource, wrapping each entry as an action through
 * ElementWrapper.wrap, and running, in entry order, only those wrappers that are non-null and
 * report themselves enabled.
 */
package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing3.ElementSource;
import com.belvovio.signature.internal.c.a.pd.internal.stream2.AppearanceEntry;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ActionListAction extends ActionCommand {

    public ActionListAction(ElementSource command) {
        super(command);
    }

    @Override
    protected void apply() {
        AppearanceEntry[] entries = TypeConverter.cast(getCommand(), ElementSource.class).getEntries();

        for (AppearanceEntry entry : entries) {
            ActionCommand item = ElementWrapper.wrap(entry);
            if (item != null && item.isEnabled()) {
                item.run();
            }
        }
    }

}
