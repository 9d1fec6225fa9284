package com.belvovio.signature.internal.c.a.pd.internal.reflection;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ReflectedType;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents the exception handling clause to a method.
 */
public final class ExceptionHandlingClause2 {
    /**
     * These fields are package-private. Code in this package fills them in after using the
     * package-private constructor.
     */
    ReflectedType catchType;
    int filterOffset;
    int flags;
    int tryOffset;
    int tryLength;
    int handlerOffset;
    int handlerLength;

    ExceptionHandlingClause2() {
    }

    /**
     * Gets the catch type.
     *
     * @return The catch type.
     */
    public ReflectedType getCatchType() {
        return this.catchType;
    }

    /**
     * Gets the offset to the exception filter block of the method.
     *
     * @return The offset to the exception filter block.
     */
    public int getFilterOffset() {
        return this.filterOffset;
    }

    /**
     * Gets the flags of the clause.
     *
     * @return The flags.
     */
    public int getFlags() {
        return this.flags;
    }

    /**
     * Gets the length of the handler block of the method.
     *
     * @return The length of the handler block.
     */
    public int getHandlerLength() {
        return this.handlerLength;
    }

    /**
     * Gets the offset to the handler block of the method.
     *
     * @return The offset to the handler block.
     */
    public int getTryLength() {
        return this.handlerOffset;
    }

    /**
     * Gets the length of the try block of the method.
     *
     * @return The length of the try block.
     */
    public int getHandlerOffset() {
        return this.tryLength;
    }

    /**
     * Gets the offset to the try block of the method.
     *
     * @return The offset to the try block.
     */
    public int getTryOffset() {
        return this.tryOffset;
    }

    @Override
    public String toString() {
        String s = StringHelper.format("Flags={0}, TryOffset={1}, TryLength={2}, HandlerOffset={3}, HandlerLength={4}", new Object[]{this.flags, this.tryOffset, this.tryLength, this.handlerOffset, this.handlerLength});
        // CatchType is appended only when a catch type is present.
        if (this.catchType != null) {
            s = StringHelper.format("{0}, CatchType={1}", new Object[]{s, this.catchType});
        }

        // FilterOffset is appended only when flags equals 1. That step formats with the invariant
        // culture, while the earlier steps do not pass a culture.
        if (this.flags == 1) {
            s = StringHelper.format(CultureInfo2.getInvariantCulture(), "{0}, FilterOffset={1}", new Object[]{s, this.filterOffset});
        }

        return s;
    }
}
