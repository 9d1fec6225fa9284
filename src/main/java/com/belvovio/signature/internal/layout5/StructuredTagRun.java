/*
 * A structured-tag wrapper built from a document and text. setText always sets the tag's title,
 * and it also sets the tag itself when StringUtil.equalsOrEmpty accepts the current tag and title.
 * getChildCount always reports 5.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class StructuredTagRun
    extends StructuredTagBase
{
    StructuredTagRun(Document document, String text)
    {
        super(document, text);
    }

    @Override
    protected final void setText(String value)
    {
        StructuredDocumentTag

            tag = getStructuredTag();

        if (StringUtil.equalsOrEmpty(tag.getTag(), tag.getTitle()))
            tag.setTag(value);

        tag.setTitle(value);
    }

    @Override
    final int getChildCount()
    {
        return 5;
    }
}
