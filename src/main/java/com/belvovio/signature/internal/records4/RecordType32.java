/*
 * Record type 32 stores four integers via FourIntRecord and adds no processing.
 */
package com.belvovio.signature.internal.records4;

public final class RecordType32 extends FourIntRecord
{
        @Override
        public int getType()
        {
            return 32;
        }
}
