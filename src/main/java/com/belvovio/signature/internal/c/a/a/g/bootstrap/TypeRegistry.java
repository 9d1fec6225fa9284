/*
 * Keeps static state: one primary and one secondary handler slot, and a dictionary from an int key
 * to FormatInfo records of three ints. Class initialization creates the dictionary and installs
 * the default handlers, which have no members. registerPrimary and registerSecondary each replace
 * a slot, so the last call wins.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;

public final class TypeRegistry {
    private static TypeRegistry.PrimaryHandler primaryHandler;
    private static TypeRegistry.SecondaryHandler secondaryHandler;
    private static IDictionary2<Integer, FormatInfo> formatInfoById;

    static void setPrimaryHandler(TypeRegistry.PrimaryHandler primaryHandler) {
        TypeRegistry.primaryHandler = primaryHandler;
    }

    private static void setSecondaryHandler(TypeRegistry.SecondaryHandler secondaryHandler) {
        TypeRegistry.secondaryHandler = secondaryHandler;
    }

    public static void registerDefaults() {
        registerPrimary(new DefaultPrimaryHandler());
        registerSecondary(new DefaultSecondaryHandler());
    }

    public static void registerPrimary(TypeRegistry.PrimaryHandler handler) {
        setPrimaryHandler(handler);
    }

    public static void registerSecondary(TypeRegistry.SecondaryHandler handler) {
        setSecondaryHandler(handler);
    }

    /**
     * Each call stores a fresh FormatInfo under primaryKey, holding secondaryKey, tag and marker
     * as its first, second and third values.
     */
    public static void register(int primaryKey, int secondaryKey, int tag, int marker) {
        FormatInfo format = new FormatInfo();
        format.setFirstValue(secondaryKey);
        format.setSecondValue(tag);
        format.setThirdValue(marker);
        formatInfoById.addItem(primaryKey, format);
    }

    static {
        // Runs on class initialization, so formatInfoById exists before any register call can
        // reach it.
        formatInfoById = new Dictionary2<>();
        registerDefaults();
    }

    private static class FormatInfo {
        private int firstValue;
        private int secondValue;
        private int thirdValue;

        public final void setFirstValue(int value) {
            this.firstValue = value;
        }

        public final void setSecondValue(int value) {
            this.secondValue = value;
        }

        public final void setThirdValue(int value) {
            this.thirdValue = value;
        }
    }

    private static class DefaultSecondaryHandler implements TypeRegistry.SecondaryHandler {
    }

    public interface SecondaryHandler {
    }

    private static class DefaultPrimaryHandler implements TypeRegistry.PrimaryHandler {
    }

    public interface PrimaryHandler {
    }
}
