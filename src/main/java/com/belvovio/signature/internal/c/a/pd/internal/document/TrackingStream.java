/*
 * Wraps another Stream and forwards reads, writes, seeks and state queries to it, while keeping
 * its own position and high-water length. reportProgress feeds megabyte and unit counts into
 * MeterState whenever growth since the last checkpoint exceeds the threshold given at
 * construction. When equals is handed a StreamEntry, that entry is stored and is then flushed and
 * closed together with the inner stream. getLength and getPosition report the inner stream's
 * values, not the tracked counters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.document;

import com.belvovio.signature.internal.c.a.pd.internal.api.LicenseHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class TrackingStream extends Stream implements com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable {
    private Stream inner;
    private long length = 0;
    private long position = 0;
    private long checkpoint = 0;

    /**
     * True when the stream is either the tracker itself or the stream it wraps, compared by
     * reference.
     */
    public static boolean sameStream(TrackingStream item, Stream stream) {
        return ObjectHelper.referenceEquals(item, stream) || ObjectHelper.referenceEquals(item.inner, stream);
    }

    public static boolean differs(TrackingStream item, Stream stream) {
        return !sameStream(item, stream);
    }

    @Override
    public boolean equals(Object theValue) {
        if ( com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstanceOf(theValue, Stream.class) ) {
            return ObjectHelper.referenceEquals(theValue, this) || ObjectHelper.referenceEquals(theValue, this.inner);
        }
        else if ( com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.isInstanceOf(theValue, StreamEntry.class) ) {
            // A StreamEntry argument is not compared. A fresh 16-slot array replaces any previous
            // one, the entry goes into slot 5 where getCurrentEntry reads it, and the call reports
            // true.
            allocateSlots(this)[0x5] = (StreamEntry) theValue;
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    private StreamEntry[] slots = null;
    public static StreamEntry[] allocateSlots(TrackingStream owner) {
        owner.slots = new StreamEntry[0xF + 1];
        return owner.slots;
    }

    public TrackingStream(Stream stream, long maxLength) {
        init(stream, maxLength);
    }

    private void init(Stream stream, long maxLength) {
        this.inner = stream;
        this.baseSize = maxLength;
    }

    /**
     * Returns null until equals has been given a StreamEntry.
     */
    StreamEntry getCurrentEntry() {
        if ( slots == null ) {
            return null;
        }
        return slots[0x5];
    }

    @Override
    public void flush() {
        inner.flush();

        // jeżeli obiekt ma nadrzędną encję to spróbuj również flush-nąć ją
        if ( getCurrentEntry() != null ) {
            getCurrentEntry().flush();
        }
    }


    /**
     * Updates the tracked position only when the result stays non-negative. For example, with
     * origin 1 and position 10, offset -4 gives 6 while offset -12 leaves it at 10. The inner seek
     * runs and its result is returned in every case.
     */
    @Override
    public long seek(long offset, int origin) {
        // pozycje ujemne nie są zapamiętywane
        switch ( origin ) {
            case 0: {
                if ( offset < 0 ) {
                    break;
                }

                position = offset;
                break;
            }
            case 1: {
                if ( position + offset < 0 ) {
                    break;
                }

                position += offset;
                break;
            }
            case 2: {
                if ( (length - offset) < 0 ) {
                    break;
                }

                position = length - offset;
                break;
            }

        }

        return inner.seek(offset, origin);
    }

    @Override
    public void setLength(long value) {
        length = value;
        inner.setLength(value);
    }

    /**
     * Adds the count returned by the inner read to the tracked position, and raises the tracked
     * length when the position passes it.
     */
    @Override
    public int read(byte[] buffer, int offset, int count) {
        int result = inner.read(buffer, offset, count);

        position += result;

        if ( position > length ) {
            length = position;
        }

        return result;
    }

    /**
     * Advances the position by count and lifts the length to it when exceeded. For example, length
     * 100, position 95 and count 10 give position and length 105.
     */
    @Override
    public void write(byte[] buffer, int offset, int count) {
        position += count;

        if ( position > length ) {
            length = position;
        }

        inner.write(buffer, offset, count);
    }

    @Override
    public boolean canRead() {
        return inner.canRead();
    }

    @Override
    public boolean canSeek() {
        return inner.canSeek();
    }

    @Override
    public boolean canWrite() {
        return inner.canWrite();
    }

    /**
     * Reports the inner stream's length; the tracked high-water value is available through
     * getMaxLength.
     */
    @Override
    public long getLength()
    {
        return inner.getLength();
    }

    @Override
    public int readByte() {
        return inner.readByte();
    }

    @Override
    public void writeByte(byte value) {
        position++;
        length++;

        inner.writeByte(value);
    }

    @Override
    public long getPosition() {
        return inner.getPosition();
    }

    @Override
    public void setPosition(long value) {
        inner.setPosition(value);
    }

    public long getMaxLength() {
        return length;
    }

    public long getCheckpoint() {
        return checkpoint;
    }

    public void saveCheckpoint() {
        checkpoint = length;
    }

    /**
     * Growth threshold in bytes, set from maxLength at construction and compared in megabytes by
     * reportProgress.
     */
    private long baseSize;

    /**
     * Measures growth since the last checkpoint in megabytes; for example, length 3145728 with
     * checkpoint 1048576 gives 2.0. Once that passes the threshold, it adds the amount to
     * MeterState and adds any positive unit count LicenseHelper computes for the full tracked
     * length. It then moves the checkpoint to the current length so the same growth is not
     * reported again.
     */
    public void reportProgress() {
        // przyrost w MB od ostatniego punktu kontrolnego
        double progress = (getMaxLength() - getCheckpoint()) / (1024.0 * 1024.0);
        if ( com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper.subtract(progress, baseSize / (1024.0 * 1024.0)) > 0 ) {
            MeterState.getInstance().addProgress(progress);

            int unitsValue = LicenseHelper.computeUnits(getMaxLength());

            if ( unitsValue > 0 ) {
                MeterState.getInstance().addUnits(unitsValue, true);
            }

            // zapisz maksimum
            saveCheckpoint();
        }
    }

    @Override
    public void close() {
        // ma nadrzędnego rodzica? to spróbuj zamknąć go
        if ( getCurrentEntry() != null ) {
            getCurrentEntry().close();
        }

        // zamknij inner stream
        inner.close();
    }

    /**
     * Releases the inner stream and clears the reference, so any later delegating call fails with
     * NullPointerException.
     */
    @Override
    public void dispose() {
        inner.dispose();
        inner = null;
    }
    int index = 0;
}
