/*
 * Static lookup from a record's flags value to the handler that reads and writes that record type.
 * RecordReader and RecordWriter both call getHandler with record.getFlags(), so one table governs
 * both directions. The handler instances in the table are shared by every caller. The table is
 * filled once when the class loads, and flags values missing from it fall back to a single
 * DefaultRecordHandler, so a lookup never fails on an unknown type.
 */
package com.belvovio.signature.internal.c.a.a.g.recordio;

import com.belvovio.signature.internal.core.common.base.graphics.ops.DefaultRecordHandler;
import com.belvovio.signature.internal.filter.ops.ImageWrapHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4001Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4002Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4003Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4008Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4009Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record400AHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record400BHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record400CHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record400DHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record400EHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record400FHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4010Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4011Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4012Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4013Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4014Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4015Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4016Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4017Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4018Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4019Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record401AHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record401BHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record401CHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record401DHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record401EHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record401FHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4020Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4021Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4022Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4023Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4024Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4025Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4026Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4027Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4028Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4029Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record402AHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record402BHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record402CHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record402DHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record402EHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record402FHandler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4030Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4031Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4032Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4033Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4034Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4035Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4036Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4038Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record4039Handler;
import com.belvovio.signature.internal.core.common.base.graphics.ops.Record403AHandler;
import com.belvovio.signature.internal.collections.sorted.Dictionary2;

public final class RecordRegistry {
    /**
     * Keys are boxed Short values; the short passed to getHandler is autoboxed and matched by
     * value. final only fixes the reference, so calling addItem on it later would change what both
     * reader and writer get.
     */
    public static final Dictionary2<Short, RecordHandler> handlers;
    /**
     * This one shared instance is returned for every unregistered flags value: 0x4005 to 0x4007,
     * 0x4037, anything below 0x4001 or above 0x403A, and every negative short.
     */
    public static final DefaultRecordHandler defaultHandler = new DefaultRecordHandler();

    /**
     * Returns the registered handler or the fallback. Every registered value is a freshly
     * constructed handler, so the result is never null. Example: flags 0x4004 yields the
     * ImageWrapHandler, and flags 0x4037 yields defaultHandler.
     */
    public static RecordHandler getHandler(short flag) {
        RecordHandler result;

        // The presence check decides between the table and the fallback, so get_Item is only
        // reached for a key known to be present.
        if (handlers.containsKey(flag)) {
            result = handlers.get_Item(flag);
        } else {
            result = defaultHandler;
        }

        return result;
    }

    static {
        // Runs once at class load, after defaultHandler's field initializer, because static
        // initializers execute in textual order; the registrations below add 54 entries.
        handlers = new Dictionary2<Short, RecordHandler>();

        // Insertion order has no effect on lookup. Every key lies between 0x4001 and 0x403A, below
        // 0x8000, so each cast to short keeps the value positive.
        handlers.addItem((short) 0x4035, new Record4035Handler());
        handlers.addItem((short) 0x4031, new Record4031Handler());
        handlers.addItem((short) 0x4033, new Record4033Handler());
        handlers.addItem((short) 0x4032, new Record4032Handler());
        handlers.addItem((short) 0x4034, new Record4034Handler());
        handlers.addItem((short) 0x4003, new Record4003Handler());
        handlers.addItem((short) 0x4002, new Record4002Handler());
        // This is the only registered handler from the filter.ops package; every other key uses a
        // graphics.ops handler named after that key.
        handlers.addItem((short) 0x4004, new ImageWrapHandler());
        handlers.addItem((short) 0x4001, new Record4001Handler());
        handlers.addItem((short) 0x4009, new Record4009Handler());
        handlers.addItem((short) 0x4012, new Record4012Handler());
        handlers.addItem((short) 0x4019, new Record4019Handler());
        handlers.addItem((short) 0x4017, new Record4017Handler());
        handlers.addItem((short) 0x4018, new Record4018Handler());
        handlers.addItem((short) 0x4036, new Record4036Handler());
        handlers.addItem((short) 0x400F, new Record400FHandler());
        handlers.addItem((short) 0x401A, new Record401AHandler());
        handlers.addItem((short) 0x401B, new Record401BHandler());
        handlers.addItem((short) 0x400D, new Record400DHandler());
        handlers.addItem((short) 0x4015, new Record4015Handler());
        handlers.addItem((short) 0x4011, new Record4011Handler());
        handlers.addItem((short) 0x400B, new Record400BHandler());
        handlers.addItem((short) 0x401C, new Record401CHandler());
        handlers.addItem((short) 0x4016, new Record4016Handler());
        handlers.addItem((short) 0x400E, new Record400EHandler());
        handlers.addItem((short) 0x4014, new Record4014Handler());
        handlers.addItem((short) 0x4010, new Record4010Handler());
        handlers.addItem((short) 0x400C, new Record400CHandler());
        handlers.addItem((short) 0x400A, new Record400AHandler());
        handlers.addItem((short) 0x4013, new Record4013Handler());
        // No key from 0x4005 to 0x4007 is registered, so records with those flags are handled by
        // defaultHandler.
        handlers.addItem((short) 0x4008, new Record4008Handler());
        // 0x4038 is registered while 0x4037 is not, so records with flags 0x4037 are read and
        // written by defaultHandler.
        handlers.addItem((short) 0x4038, new Record4038Handler());
        handlers.addItem((short) 0x401E, new Record401EHandler());

        // This group holds 0x401D, 0x401F to 0x4030, 0x4039 and 0x403A. Together with the group
        // above, the registered keys run without gaps from 0x4008 to 0x4036.
        handlers.addItem((short) 0x4023, new Record4023Handler());
        handlers.addItem((short) 0x4024, new Record4024Handler());
        handlers.addItem((short) 0x4021, new Record4021Handler());
        handlers.addItem((short) 0x4022, new Record4022Handler());
        handlers.addItem((short) 0x401D, new Record401DHandler());
        handlers.addItem((short) 0x4020, new Record4020Handler());
        handlers.addItem((short) 0x401F, new Record401FHandler());
        handlers.addItem((short) 0x4027, new Record4027Handler());
        handlers.addItem((short) 0x4028, new Record4028Handler());
        handlers.addItem((short) 0x4029, new Record4029Handler());
        handlers.addItem((short) 0x4026, new Record4026Handler());
        handlers.addItem((short) 0x4025, new Record4025Handler());
        handlers.addItem((short) 0x403A, new Record403AHandler());
        handlers.addItem((short) 0x4039, new Record4039Handler());
        handlers.addItem((short) 0x402C, new Record402CHandler());
        handlers.addItem((short) 0x402B, new Record402BHandler());
        handlers.addItem((short) 0x402F, new Record402FHandler());
        handlers.addItem((short) 0x402E, new Record402EHandler());
        handlers.addItem((short) 0x4030, new Record4030Handler());
        handlers.addItem((short) 0x402A, new Record402AHandler());
        handlers.addItem((short) 0x402D, new Record402DHandler());
    }
}
