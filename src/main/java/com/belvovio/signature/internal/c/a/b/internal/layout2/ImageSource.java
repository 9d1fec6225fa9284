/*
 * Links an integer id to a Shape2 container under Annotated. Both are stored as given, with no
 * validation.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

public final class ImageSource extends Annotated {
    private Shape2 container;
    private int id;

    public final Shape2 getContainer() {
        return container;
    }

    public final void setContainer(Shape2 value) {
        container = value;
    }

    public final int getId() {
        return id;
    }

    public final void setId(int value) {
        id = value;
    }
}
