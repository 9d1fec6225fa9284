package com.belvovio.signature.internal.core.lib.engine.internal.swapping;

import com.belvovio.signature.internal.core.lib.engine.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.core.lib.engine.internal.buffered.PageBuffer;
import com.belvovio.signature.internal.c.a.i.internal.settings.RenderSettings;
import com.belvovio.signature.internal.core.lib.engine.internal.settings.SwappingStrategyType;
import com.belvovio.signature.internal.core.lib.engine.internal.runtime.TypeMapper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.core.lib.engine.system.EnumExtensions;

/// <summary>
/// Factory for creation of BufferSwapper objects depending on render settings.
/// </summary>
public final class BufferSwapperFactory {
    /// <summary>
    /// Creates BufferSwapper object.
    /// </summary>
    /// <param name="tType">Type of the array element.</param>
    /// <param name="backingStore">Gets information on which type of swapper to create.</param>
    /// <param name="buffers">Array of buffers.</param>
    /// <param name="bufferLength">Size of a single buffer.</param>
    /// <returns>New buffer swapper.</returns>
    public static BufferSwapper create(
            Class<?> tType,
            RenderSettings backingStore,
            final PageBuffer[] buffers,
            final int bufferLength) {
        // The element type is mapped first, so page sizes and arrays follow the mapped type, not
        // tType.
        final Class<?> mapped = TypeMapper.map(tType);

        // getRotation is read as a SwappingStrategyType value. Only 0 is supported, and it yields
        // a QueueBufferSwapper.
        if (backingStore.getRotation() == 0) {
            return new QueueBufferSwapper(mapped, backingStore, buffers, bufferLength);
        }

        // Any other value throws NotSupportedException, and the message names the value as a
        // SwappingStrategyType.
        throw new NotSupportedException(
                StringFormatter.format(
                        "Specified swapping strategy type is not supported: {0}",
                        new Object[]{EnumExtensions.toString(SwappingStrategyType.class, backingStore.getRotation())}));
    }

    /**
     * The factory has only static members, so it is never instantiated.
     */
    private BufferSwapperFactory() {
    }
}
