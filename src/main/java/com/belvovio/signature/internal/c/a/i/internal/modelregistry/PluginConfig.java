/*
 * Holds one model's feature entries, its limit and its context conditions. ModelCatalog fills and
 * merges these configs; LicenseChecker queries them with tryGetFeature, checkContext and
 * isAllowed.
 */
package com.belvovio.signature.internal.c.a.i.internal.modelregistry;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

import java.util.HashMap;
import java.util.Iterator;

public class PluginConfig
{

    private final HashMap<String, FeatureEntry> features = new HashMap<String, FeatureEntry>();
    /**
     * Compared against a usage count in isAllowed; merging keeps the lower limit.
     */
    private int limit;

    private List<ContextCondition> rules;

    public final int getLimit()
    {
        return limit;
    }

    public PluginConfig(int limit)
    {
        this.limit = limit;
    }

    public PluginConfig(int limit, ContextCondition rule)
    {
        this.limit = limit;
        this.rules = new List<ContextCondition>();
        rules.addItem(rule);
    }

    /**
     * Leaves limit 0 and rules null; used only by copy.
     */
    private PluginConfig()
    {
    }

    /**
     * A second entry with the same name replaces the first.
     */
    public final PluginConfig addFeature(String name, int limit, boolean restricted)
    {
        FeatureEntry entry = new FeatureEntry(limit, restricted);
        features.put(name, entry);
        return this;
    }

    public final PluginConfig merge(PluginConfig cfg)
    {
        // Because a copy starts at 0, copy() of a config with limit 1 gets min(1, 0) = 0.
        this.limit = MathUtils.min(cfg.limit, this.limit);

        java.util.Iterator<java.util.Map.Entry<String, FeatureEntry>> ie = cfg.features.entrySet().iterator();
        while (ie.hasNext())
        {
            java.util.Map.Entry<String, FeatureEntry> entry = ie.next();
            // Existing names win, and added entries are the same FeatureEntry objects, not clones.
            if (!features.containsKey(entry.getKey()))
            {
                features.put(entry.getKey(), entry.getValue());
            }
        }

        if (cfg.rules != null)
        {
            if (this.rules == null)
                this.rules = new List<ContextCondition>();
            // Conditions are appended without a duplicate check.
            this.rules.addAll(cfg.rules);
        }
        return this;
    }

    public final boolean tryGetFeature(String feature, FeatureEntry[] featureEntry)
    {
        featureEntry[0] = features.get(feature);
        return featureEntry[0] != null;
    }

    public final boolean isAllowed(int count, FeatureEntry fe)
    {
        if (!fe.restricted)
            return true;
        // Limit 0 always passes; limit 1 needs a count of at least 1.
        return this.limit <= count;
    }

    public final boolean checkContext(LicenseContext context)
    {
        // Passes when there is nothing to test; otherwise a single matching condition is enough.
        if (rules == null || rules.isEmpty() || context == null)
            return true;

        Iterator<ContextCondition> ie = rules.iterator();
        while (ie.hasNext())
        {
            if (ie.next().matches(context))
            {
                return true;
            }
        }
        return false;
    }

    public final void addRule(ContextCondition rule)
    {
        if (rules == null)
            rules = new List<ContextCondition>();
        rules.addItem(rule);
    }

    public final int getFeatureCount()
    {
        return features.size();
    }

    public final PluginConfig copy()
    {
        return new PluginConfig().merge(this);
    }
}
