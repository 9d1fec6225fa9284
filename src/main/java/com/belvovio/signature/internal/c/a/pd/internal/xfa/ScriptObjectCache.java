/*
 * Holds one process-wide map from XslNodeBase nodes to their JsValue wrappers, created lazily by
 * getInstance. clearCache and reset empty that map and drop the instance, so the next getInstance
 * starts with a new, empty map.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DebugLog;
import com.belvovio.signature.internal.c.a.pd.internal.javascript.JsValue;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;

import java.util.logging.Logger;

public class ScriptObjectCache
{
    private static final Logger logger = DebugLog.getLogger(ScriptObjectCache.class.getName());
    private static ScriptObjectCache instance = null;
    private Dictionary2<XslNodeBase, JsValue> cache = new Dictionary2<>();

    private ScriptObjectCache()
    {
    }

    static ScriptObjectCache getInstance()
    {
        if (instance == null)
        {
            instance = new ScriptObjectCache();
        }

        return instance;
    }

    Dictionary2<XslNodeBase, JsValue> getCache()
    {
        return cache;
    }

    void clearCache()
    {
        cache.clear();
        // A caller still holding the old instance keeps its now-empty map, separate from the one a
        // later getInstance creates.
        instance = null;
    }

    public static void reset()
    {
        if (instance != null)
        {
            instance.clearCache();
        }

        instance = null;
    }
}
