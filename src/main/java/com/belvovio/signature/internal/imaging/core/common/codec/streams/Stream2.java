/*
 * Item stream that is bound to a RandomAccessReader and a BufferDecoder and then filled one item
 * at a time. EntryCollector calls fill until it returns false.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.streams;

import com.belvovio.signature.internal.vendor.graphics.core.formats.settings.style.StyleSettings;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.BufferDecoder;
import com.belvovio.signature.internal.imaging.core.common.codec.reading.RandomAccessReader;

public interface Stream2
{
    int getCount();

    int indexOf(String value);

    void bind(RandomAccessReader streamReader, BufferDecoder decoder);

    boolean fill(StyleSettings[] item);
}
