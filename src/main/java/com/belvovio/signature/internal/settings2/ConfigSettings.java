/*
 * Holds a flat set of interpreter parameters (booleans, integers and strings) and converts them to
 * and from a PsDictionary keyed by the SettingNames constants. toDictionary writes every field
 * under its key. fromDictionary reads each key back through readValue, which assigns a field only
 * when the key is present and its value passes the type check. Fields with no matching entry keep
 * their current values, so fromDictionary acts as a partial update. Until it is called, the fields
 * hold the Java defaults of false, 0 and null.
 */
package com.belvovio.signature.internal.settings2;

import com.belvovio.signature.internal.bundled.engine.shared.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.ActionDelegate2;
import com.belvovio.signature.internal.lib.ported.core.internal.postscript.PsDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class ConfigSettings {
    /**
     * Written out as a Boolean and accepted back only as a Boolean; an entry of any other type
     * under this key leaves the field unchanged.
     */
    private boolean byteOrder;
    /**
     * Every int field is boxed with Integer.valueOf on output and must pass the Integer type check
     * in readValue on input, so a value of another numeric type is ignored rather than converted.
     */
    private int buildTime;
    /**
     * No check ties a cur value to its max counterpart; fromDictionary accepts any Integer for
     * either, negatives included.
     */
    private int curDisplayList;
    private int curFontCache;
    private int curFormCache;
    private int curOutlineCache;
    private int curPatternCache;
    private int curScreenStorage;
    private int curSourceList;
    private int curStoredScreenCache;
    private int curUPathCache;
    private boolean factoryDefaults;
    /**
     * String fields stay null until set and are handed to the dictionary as they are.
     */
    private String fontResourceDir;
    private String genericResourceDir;
    private String genericResourcePathSep;
    private String licenseId;
    private int maxDisplayAndSourceList;
    private int maxDisplayList;
    private int maxFontCache;
    private int maxFormCache;
    private int maxImageBuffer;
    private int maxOutlineCache;
    private int maxPatternCache;
    private int maxScreenStorage;
    private int maxSourceList;
    private int maxStoredScreenCache;
    private int maxUPathCache;
    private int pageCount;
    private String printerName;
    private String realFormat;
    private int revision;
    private String startJobPassword;
    private int startupMode;
    private String systemParamsPassword;

    /**
     * Builds a new dictionary on each call from copied primitive and String values. Later changes
     * to the fields do not show up in a dictionary already returned, and edits to that dictionary
     * do not flow back into this object.
     */
    public final PsDictionary toDictionary() {
        final PsDictionary dictionary = new PsDictionary();
        // Each key comes from the same SettingNames constant that fromDictionary reads, and a
        // field round-trips only while both methods use that one constant for it.
        dictionary.set(SettingNames.byteOrder, Boolean.valueOf(byteOrder));
        dictionary.set(SettingNames.buildTime, Integer.valueOf(buildTime));
        dictionary.set(SettingNames.curDisplayList, Integer.valueOf(curDisplayList));
        dictionary.set(SettingNames.curFontCache, Integer.valueOf(curFontCache));
        dictionary.set(SettingNames.curFormCache, Integer.valueOf(curFormCache));
        dictionary.set(SettingNames.curOutlineCache, Integer.valueOf(curOutlineCache));
        dictionary.set(SettingNames.curPatternCache, Integer.valueOf(curPatternCache));
        dictionary.set(SettingNames.curScreenStorage, Integer.valueOf(curScreenStorage));
        dictionary.set(SettingNames.curSourceList, Integer.valueOf(curSourceList));
        dictionary.set(SettingNames.curStoredScreenCache, Integer.valueOf(curStoredScreenCache));
        dictionary.set(SettingNames.curUPathCache, Integer.valueOf(curUPathCache));
        dictionary.set(SettingNames.factoryDefaults, Boolean.valueOf(factoryDefaults));
        // Strings are passed without conversion, so a field that is still null is handed to set as
        // null.
        dictionary.set(SettingNames.fontResourceDir, fontResourceDir);
        dictionary.set(SettingNames.genericResourceDir, genericResourceDir);
        dictionary.set(SettingNames.genericResourcePathSep, genericResourcePathSep);
        dictionary.set(SettingNames.licenseId, licenseId);
        dictionary.set(SettingNames.maxDisplayAndSourceList, Integer.valueOf(maxDisplayAndSourceList));
        dictionary.set(SettingNames.maxDisplayList, Integer.valueOf(maxDisplayList));
        dictionary.set(SettingNames.maxFontCache, Integer.valueOf(maxFontCache));
        dictionary.set(SettingNames.maxFormCache, Integer.valueOf(maxFormCache));
        dictionary.set(SettingNames.maxImageBuffer, Integer.valueOf(maxImageBuffer));
        dictionary.set(SettingNames.maxOutlineCache, Integer.valueOf(maxOutlineCache));
        dictionary.set(SettingNames.maxPatternCache, Integer.valueOf(maxPatternCache));
        dictionary.set(SettingNames.maxScreenStorage, Integer.valueOf(maxScreenStorage));
        dictionary.set(SettingNames.maxSourceList, Integer.valueOf(maxSourceList));
        dictionary.set(SettingNames.maxStoredScreenCache, Integer.valueOf(maxStoredScreenCache));
        dictionary.set(SettingNames.maxUPathCache, Integer.valueOf(maxUPathCache));
        dictionary.set(SettingNames.pageCount, Integer.valueOf(pageCount));
        dictionary.set(SettingNames.printerName, printerName);
        dictionary.set(SettingNames.realFormat, realFormat);
        dictionary.set(SettingNames.revision, Integer.valueOf(revision));
        dictionary.set(SettingNames.startJobPassword, startJobPassword);
        dictionary.set(SettingNames.startupMode, Integer.valueOf(startupMode));
        dictionary.set(SettingNames.systemParamsPassword, systemParamsPassword);
        return dictionary;
    }

    /**
     * Copies matching entries into this object's fields one key at a time. A dictionary holding
     * only PageCount updates pageCount and leaves every other field alone.
     */
    public final void fromDictionary(PsDictionary dictionary) {
        // A null dictionary is rejected before any field changes, so this case never leaves the
        // object half-updated.
        if (dictionary == null) {
            throw new ArgumentNullException("dictionary");
        }

        // Final alias of this that the anonymous callbacks assign through; each callback writes
        // one field of this same instance.
        final ConfigSettings settings = this;

        // Each readValue call pairs one key with one field and the type that field expects. The
        // calls are independent, so their order does not matter, and adding a setting takes one
        // call here plus one line in toDictionary.
        readValue(Boolean.class, dictionary, SettingNames.byteOrder, new ActionDelegate2<Boolean>() {
            @Override
            public void invoke(Boolean value) {
                settings.byteOrder = value;
            }
        });

        // The accepted Integer is unboxed into the int field inside the callback, which runs only
        // after readValue's type check has passed.
        readValue(Integer.class, dictionary, SettingNames.buildTime, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.buildTime = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.curDisplayList, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.curDisplayList = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.curFontCache, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.curFontCache = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.curFormCache, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.curFormCache = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.curOutlineCache, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.curOutlineCache = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.curPatternCache, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.curPatternCache = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.curScreenStorage, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.curScreenStorage = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.curSourceList, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.curSourceList = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.curStoredScreenCache, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.curStoredScreenCache = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.curUPathCache, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.curUPathCache = value;
            }
        });

        // As with byteOrder, a non-Boolean value here is skipped: an Integer 1 under
        // FactoryDefaults does not set the field to true.
        readValue(Boolean.class, dictionary, SettingNames.factoryDefaults, new ActionDelegate2<Boolean>() {
            @Override
            public void invoke(Boolean value) {
                settings.factoryDefaults = value;
            }
        });

        // String settings accept only String values; a non-String entry under this key leaves the
        // field as it was, which is null if it was never set.
        readValue(String.class, dictionary, SettingNames.fontResourceDir, new ActionDelegate2<String>() {
            @Override
            public void invoke(String value) {
                settings.fontResourceDir = value;
            }
        });

        readValue(String.class, dictionary, SettingNames.genericResourceDir, new ActionDelegate2<String>() {
            @Override
            public void invoke(String value) {
                settings.genericResourceDir = value;
            }
        });

        readValue(String.class, dictionary, SettingNames.genericResourcePathSep, new ActionDelegate2<String>() {
            @Override
            public void invoke(String value) {
                settings.genericResourcePathSep = value;
            }
        });

        readValue(String.class, dictionary, SettingNames.licenseId, new ActionDelegate2<String>() {
            @Override
            public void invoke(String value) {
                settings.licenseId = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.maxDisplayAndSourceList, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.maxDisplayAndSourceList = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.maxDisplayList, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.maxDisplayList = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.maxFontCache, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.maxFontCache = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.maxFormCache, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.maxFormCache = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.maxImageBuffer, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.maxImageBuffer = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.maxOutlineCache, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.maxOutlineCache = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.maxPatternCache, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.maxPatternCache = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.maxScreenStorage, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.maxScreenStorage = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.maxSourceList, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.maxSourceList = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.maxStoredScreenCache, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.maxStoredScreenCache = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.maxUPathCache, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.maxUPathCache = value;
            }
        });

        // An entry that exists but has the wrong type behaves exactly like a missing one: no
        // callback runs and nothing changes.
        readValue(Integer.class, dictionary, SettingNames.pageCount, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.pageCount = value;
            }
        });

        readValue(String.class, dictionary, SettingNames.printerName, new ActionDelegate2<String>() {
            @Override
            public void invoke(String value) {
                settings.printerName = value;
            }
        });

        readValue(String.class, dictionary, SettingNames.realFormat, new ActionDelegate2<String>() {
            @Override
            public void invoke(String value) {
                settings.realFormat = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.revision, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.revision = value;
            }
        });

        readValue(String.class, dictionary, SettingNames.startJobPassword, new ActionDelegate2<String>() {
            @Override
            public void invoke(String value) {
                settings.startJobPassword = value;
            }
        });

        readValue(Integer.class, dictionary, SettingNames.startupMode, new ActionDelegate2<Integer>() {
            @Override
            public void invoke(Integer value) {
                settings.startupMode = value;
            }
        });

        // Last of the reads, and no cross-field check follows. Values are accepted one by one, so
        // a CurFontCache larger than MaxFontCache is stored as given.
        readValue(String.class, dictionary, SettingNames.systemParamsPassword, new ActionDelegate2<String>() {
            @Override
            public void invoke(String value) {
                settings.systemParamsPassword = value;
            }
        });
    }

    // Passes the value to the action only when the key exists and holds an instance of the given type.
    @SuppressWarnings("unchecked")
    private static <T> void readValue(Class<T> cls, PsDictionary dictionary, String key, ActionDelegate2<T> action) {
        // One-element array that receives the looked-up value from tryGet, standing in for an out
        // parameter; slot 0 starts as null.
        Object[] tempObject = {null};

        if (dictionary.tryGet(key, tempObject)) {
            if (TypeHelper.isInstance(tempObject[0], cls)) {
                // The unchecked cast only follows a passed type check against cls, which is why
                // the warning is suppressed; the action receives the value already typed as T.
                action.invoke((T) tempObject[0]);
            }
        }
    }
}
