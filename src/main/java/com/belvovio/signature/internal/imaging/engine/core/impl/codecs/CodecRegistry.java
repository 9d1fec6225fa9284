package com.belvovio.signature.internal.imaging.engine.core.impl.codecs;

import com.belvovio.signature.internal.imaging.engine.core.impl.collections.IndexedMap;
import com.belvovio.signature.internal.c.a.a.g.iccreader.IccPayloadReader;
import com.belvovio.signature.internal.imaging.engine.core.impl.runtime.Activator;
import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeType;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class CodecRegistry {

    /**
     * The wmr data decoders registry
     */
    public static final IndexedMap<RuntimeType> REGISTRY;

    // Register local codecs
    static {
        REGISTRY = new IndexedMap<RuntimeType>();
        REGISTRY.put(0x000F, TypeUtils.typeOf(ObjectRecordCodec.class));
        REGISTRY.put(0x0025, TypeUtils.typeOf(IccPayloadReader.class));
    }

    /**
     * Creates the codec from the registry
     *
     * @param type The codec type
     * @return The codec instance
     */
    public static BaseCodec createCodec(int type) {
        return REGISTRY.containsKey(type) ? ((BaseCodec) Activator.invokeWithArgs(REGISTRY.get(type), new Object[0])) : new BaseCodec();
    }
}
