/*
 * Static tables linking four spreadsheet content types, their file extensions and the values of
 * WorkbookType, built once when the class loads. Entry i of both string arrays is paired with the
 * i-th value that Enum.getValues returns for WorkbookType, so the array order and the enum order
 * must agree. Only lookupId reads the tables; it turns a content type into its id or a caller
 * default.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.Enum;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

class ExtensionMappings {
    private static final Dictionary<String, Integer> nameToId;
    private static final Dictionary<Integer, String> idToName;
    private static final Dictionary<Integer, String> idToExtension;
    private static final Dictionary<String, Integer> extensionToId;
    private static final Dictionary<String, String> nameToExtension;

    static {
        nameToId = new Dictionary<String, Integer>();
        idToName = new Dictionary<Integer, String>();

        idToExtension = new Dictionary<Integer, String>();
        extensionToId = new Dictionary<String, Integer>();

        nameToExtension = new Dictionary<String, String>();
        final String[] extensions = new String[]
                {
                    ".xlsx",
                    ".xlsm",
                    ".xltx",
                    ".xltm"
                };

        final String[] contentTypes = new String[]
                {
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml",
                    "application/vnd.ms-excel.sheet.macroEnabled.main+xml",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.template.main+xml",
                    "application/vnd.ms-excel.template.macroEnabled.main+xml",
                };

        final List<Integer> ids = new List<Integer>();
        // Collects the enum's values in the order returned; the iterator is disposed in finally if
        // it is IDisposable.
        Iterator iterator = Enum.getValues(TypeHelper.typeOf(WorkbookType.class)).iterator();
        try {
            while (iterator.hasNext())
                ids.addItem(TypeHelper.unboxEnum(iterator.next(), 11));
        } finally {
            if (TypeHelper.is(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }

        // The loop runs once per content type, and extensions must stay as long as contentTypes.
        // For example, the second content type gets ".xlsm" and the second enum value in all five
        // maps.
        for (int i = 0; i < SystemArray.wrap((Object) contentTypes).getDimensionLength(0); i++) {
            nameToId.addItem(contentTypes[i], ids.get_Item(i));
            idToName.addItem(ids.get_Item(i), contentTypes[i]);
            idToExtension.addItem(ids.get_Item(i), extensions[i]);
            extensionToId.addItem(extensions[i], ids.get_Item(i));
            nameToExtension.addItem(contentTypes[i], extensions[i]);
        }
    }

    public static int lookupId(String contentType, int defValue) {
        // Single-slot array that serves as tryGetValue's output.
        Integer[] typeId = new Integer[]{0};
        int id = defValue;
        // On a miss, defValue is returned untouched, so lookupId("text/plain", -1) gives -1.
        if (nameToId.tryGetValue(contentType, typeId))
            id = typeId[0];
        return id;
    }


}
