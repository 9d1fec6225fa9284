package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.common.platform.dotnet.system.primitives.AxisContext;

/**
 * The factory class for creating instances of {@link PacketFilter} interface.
 */
@Deprecated
public class ResultFactories {

    /**
     * Gets the default {@link PacketFilter} instance.
     *
     * @return {@link PacketFilter} instance.
     */
    public static PacketFilter createDefault() {
        // Hands back the default web proxy as the filter.
        return WebRequest.getDefaultWebProxy();
    }

    /**
     * Gets a pass-through {@link PacketFilter} instance.
     * It accepts every context and returns it unchanged.
     *
     * @return {@link PacketFilter} instance.
     */
    public static PacketFilter createPassThrough() {
        return new PassThroughPolicy();
    }


    /**
     * The filter state is always null; every context is accepted and returned as the same object.
     */
    static class PassThroughPolicy implements PacketFilter {

        private FilterState filterState = null;

        @Override
        public FilterState getFilterState() {
            return filterState;
        }

        @Override
        public boolean accepts(AxisContext context) {
            return true;
        }

        @Override
        public AxisContext apply(AxisContext context) {
            return context;
        }

    }

}
