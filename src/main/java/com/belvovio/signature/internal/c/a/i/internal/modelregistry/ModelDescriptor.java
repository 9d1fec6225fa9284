/*
 * Describes one licensing model: an id, a parsed unique id, a title and a PluginConfig. The fluent
 * addOption and merge calls let ModelCatalog build models in chained expressions.
 */
package com.belvovio.signature.internal.c.a.i.internal.modelregistry;

import com.belvovio.signature.internal.array.Guid2;

public class ModelDescriptor
{
    private final int modelId;
    public final String title;
    private final Guid2 uid;
    private PluginConfig config;

    /**
     * Both public constructors create the config, so addOption and merge can rely on it; only the
     * private constructor leaves it null.
     */
    public ModelDescriptor(
            int modelId,
            String uid,
            String title,
            int limit)
    {
        this(modelId, uid, title);
        this.config = new PluginConfig(limit);
    }

    public ModelDescriptor(
            int modelId,
            String uid,
            String title,
            int limit,
            ContextCondition rule)
    {
        this(modelId, uid, title);
        this.config = new PluginConfig(limit, rule);
    }

    private ModelDescriptor(int modelId, String uid, String title)
    {
        this.modelId = modelId;
        this.uid = new Guid2(uid);
        this.title = title;
    }

    public final ModelDescriptor addOption(String feature, int limit, boolean restricted)
    {
        config.addFeature(feature, limit, restricted);
        return this;
    }

    public final void addRule(ContextCondition rule)
    {
        if (config != null)
            config.addRule(rule);
    }

    /**
     * Keys from upper only fill gaps in this config, and the lower of the two limits is kept.
     */
    public final ModelDescriptor merge(ModelDescriptor upper)
    {
        config.merge(upper.config);
        return this;
    }

    /**
     * Returns the live config; LicenseChecker.mergeRules copies it before changing anything.
     */
    public final PluginConfig getConfig()
    {
        return config;
    }
}
