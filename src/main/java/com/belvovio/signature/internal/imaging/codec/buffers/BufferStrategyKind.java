/*
 * Registers the two buffer strategy kinds with EnumBase as integer constants 0 and 1, the values
 * createStrategy switches on.
 */
package com.belvovio.signature.internal.imaging.codec.buffers;

import com.belvovio.signature.internal.imaging.system.EnumBase;

public final class BufferStrategyKind extends EnumBase {
    private BufferStrategyKind() {
    }

    static {
        EnumBase.register(new EnumBase.EnumDescriptor(BufferStrategyKind.class, Integer.class) {
            {
                this.addConstant("ExactSize", 0x00000000L);
                this.addConstant("ExactOrGreaterSize", 0x00000001L);
            }
        });
    }
}
