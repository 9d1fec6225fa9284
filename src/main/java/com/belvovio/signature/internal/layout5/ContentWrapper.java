/*
 * Wraps an existing FieldResult as a ContentProvider: createReader hands back that same instance,
 * while getContent always yields null.
 */
package com.belvovio.signature.internal.layout5;

final class ContentWrapper implements ContentProvider {
    private FieldResult content;

    ContentWrapper(FieldResult fieldResult) {

        content = fieldResult;
    }

    @Override
    public final FieldResult createReader() {
        return content;
    }

    @Override
    public final ActionContext getContent() {
        return null;
    }
}
