/*
 * Writes a Character[] one char per element through the accessor and reads the same sequence back
 * into an existing Character[], with accessor.lock held for the whole pass.
 */
package com.belvovio.signature.internal.c.a.i.internal.arraystorage;

import com.belvovio.signature.internal.cache.StreamAccessor;

class CharacterArraySaver extends ArraySaver
{
    @Override
    public void save(Object value, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            for (Character aChar : (Character[]) value)
                accessor.writeChar(aChar);

        }
    }

    @Override
    public void load(Object arr, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            // syncPosition runs inside the lock, so no other code locking the same object can act
            // between it and the reads below.
            accessor.syncPosition();
            Character[] arrTyped = (Character[]) arr;
            // No count is stored; the loop reads exactly arrTyped.length chars, so the array must
            // match the saved length.
            for (int i = 0; i < arrTyped.length; i++)
                arrTyped[i] = accessor.readChar();
        }
    }
}
