/*
 * Declares the operations a handler offers: getters for its state, font, resource, path, cursor
 * and name, paired begin and end calls for objects, pages, groups and tables, a document end, and
 * calls to reset, clear, flush, finish, format, add entries or write a value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.handlers;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;

public interface ObjectHandler {
    State getState();

    void setState(State state);

    Font getFont();

    com.belvovio.signature.internal.c.a.pd.internal.resources.Resource getResource();

    EventNameSet getPath();

    boolean isOpen();

    String getName();

    void reset();

    void beginObject();

    void endObject();

    void setFormat(CultureInfo2 cultureInfo2);

    void finish();

    void beginPage();

    void endPage();

    void setTitle(String name);

    void endDocument();

    void addEntry(int row, String address, String formula, SizeF2 size);

    void beginGroup();

    void endGroup();

    void clear();

    Cursor getCursor();

    void flushAll();

    void beginTable();

    void endTable();

    void write(Object value);
}
