/*
 * Builds a static table of licensing models keyed by ProductFeature bit values. Each model lists
 * feature keys with a limit and a restricted flag, then merges an earlier model so it inherits
 * that model's keys. getModel looks models up by id, getPluginNames maps titles back to ids, and
 * registerRules attaches context conditions to existing models.
 */
package com.belvovio.signature.internal.c.a.i.internal.modelregistry;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntDictionary2;
import com.belvovio.signature.internal.c.a.i.internal.collections.IntKeyDictionary;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.IDisposable;

import java.util.Iterator;

public final class ModelCatalog
{

    private final static Object loadLock = new Object();
    private final static Object mergeLock = new Object();
    private final static IntKeyDictionary<ModelDescriptor> models = new IntKeyDictionary<ModelDescriptor>();
    private static IntDictionary2<String> pluginNames;

    static
    {
        // Model 1 is the base: loading, saving, sizes and page stepping. Only "Image.save" is
        // restricted. Keys are bare method names or Class.method, with <init> for constructors,
        // matching what LicenseChecker builds from stack frames.
        models.add(1,
                new ModelDescriptor(1, "ec5b6c2f-2130-4b21-b309-ed91c18a34bb",
                        "Aspose.Imaging Conversion", 0)
        .addOption("DataLoader.<init>", 0, false)
        .addOption("Image.load", 0, false)
        .addOption("DataStreamSupporter.save", 0, false)
        .addOption("getWidth", 0, false)
        .addOption("getHeight", 0, false)
        .addOption("getSize", 0, false)
        .addOption("DjvuImage.getPreviousPage", 0, false)
        .addOption("DjvuImage.getNextPage", 0, false)
        .addOption("Image.save", 0, true));

        // merge needs model 1 already in the table, so insertion order matters. Merging takes the
        // lower limit, min(0, 1) = 0, so this model ends at limit 0. Its own getWidth and
        // getHeight entries win over the base's.
        models.add(8,
                new ModelDescriptor(8, "8dec2b6c-349d-45ee-ac6e-cd03dcc7bd6b",
                        "Aspose.Imaging Resize", 1)
        .addOption("getDefaultPage", 0, false)
        .addOption("getActivePage", 0, false)
        .addOption("getPageCount", 0, false)
        .addOption("getPages", 0, false)
        .addOption("getWidth", 0, false)
        .addOption("getHeight", 0, false)
        .addOption("resize", 1, false)
        .addOption("resizeWidthProportionally", 1, false)
        .addOption("resizeHeightProportionally", 1, false)
        .addOption("resizeProportional", 1, false)
        .merge(models.getValue(1)));

        // Merges the finished model 8, so it inherits the Resize keys and, through them, model
        // 1's. Its limit becomes min(0, 2) = 0.
        models.add(2,
                new ModelDescriptor(2, "da726579-20cc-499d-8143-d609cec5220f",
                        "Aspose.Imaging Merge Image", 2)
        .addOption("Image.create", 0, false)
        .addOption("MultipageImage.create", 2, false)
        .addOption("RasterImage.<init>", 0, false)
        .addOption("Graphics.<init>", 0, false)
        .addOption("Graphics.drawImage", 2, false)
        .addOption("Graphics.drawRectangle", 1, false)
        .addOption("Graphics.clear", 1, false)
        .addOption("getBackgroundColor", 0, false)
        .addOption("setBackgroundColor", 0, false)
        .merge(models.getValue(8))); // Resize list

        // Shares the frame-editing keys with model 512 and also inherits model 8's keys and limit.
        models.add(4,
                new ModelDescriptor(4, "db20a07e-719d-4797-9cdf-8491b7f14a54",
                        "Aspose.Imaging Image Album", 2)
        .addOption("Image.create", 0, false)
        .addOption("RasterImage.<init>", 0, false)
        .addOption("Graphics.<init>", 0, false)
        .addOption("Graphics.clear", 1, false)
        .addOption("addFrame", 2, false)
        .addOption("addPage", 2, false)
        .addOption("addFrames", 2, false)
        .addOption("insertFrame", 2, false)
        .addOption("replaceFrame", 2, false)
        .addOption("removeFrame", 2, false)
        .addOption("dispose", 0, false)
        .addOption("getPageCount", 0, false)
        .addOption("getPages", 0, false)
        .addOption("setActiveFrame", 0, false)
        .addOption("getActiveFrame", 0, false)
        .addOption("getFrames", 0, false)
        .addOption("getDefaultPage", 0, false)
        .addOption("hasAlpha", 0, false)
        .merge(models.getValue(8))); // Resize list

        // Adds the two rotation keys on top of model 1.
        models.add(16, new ModelDescriptor(16, "c473a80f-d2df-451f-a8ae-7531a293704a",
                        "Aspose.Imaging Rotate-Flip", 1)
        .addOption("rotate", 1, false)
        .addOption("rotateFlip", 1, false)
        .merge(models.getValue(1)));

        models.add(64, new ModelDescriptor(64, "caa8d40f-3275-4165-99fd-a11c4c9adfe0",
                        "Aspose.Imaging Crop", 1)
        .addOption("crop", 1, false)
        .merge(models.getValue(1)));

        // Merges model 16 rather than 1, so it gets the rotation keys and the base keys through
        // it.
        models.add(128, new ModelDescriptor(128, "932bf870-bd09-44f6-be83-1e0f2ebd9035",
                        "Aspose.Imaging Deksew", 1)
        .addOption("getSkewAngle", 1, false)
        .addOption("normalizeAngle", 1, false)
        .merge(models.getValue(16)));

        // Adds one restricted-limit-1 key for each image adjustment on top of model 1.
        models.add(256, new ModelDescriptor(256, "9280c5ce-5d31-427e-b094-cdf0c2620265",
                        "Aspose.Imaging Image Effect", 1)
        .addOption("binarizeFixed", 1, false)
        .addOption("binarizeOtsu", 1, false)
        .addOption("binarizeBradley", 1, false)
        .addOption("grayscale", 1, false)
        .addOption("adjustGamma", 1, false)
        .addOption("adjustContrast", 1, false)
        .addOption("adjustBrightness", 1, false)
        .addOption("filter", 1, false)
        .addOption("dither", 1, false)
        .merge(models.getValue(1)));

        // Many entries carry limit 1 or 2; these become allowedLimit values that LicenseChecker
        // records as the counter's maximum.
        models.add(512, new ModelDescriptor(512, "5babcf35-8f97-497a-9d0b-731f75a327fe",
                        "Aspose.Imaging Animation", 2)
        .addOption("Image.create", 0, false)
        .addOption("RasterImage.<init>", 0, false)

        .addOption("addFrame", 2, false)
        .addOption("addPage", 2, false)
        .addOption("addFrames", 2, false)
        .addOption("insertFrame", 2, false)
        .addOption("replaceFrame", 2, false)
        .addOption("removeFrame", 2, false)

        .addOption("removeFrameAt", 1, false)
        .addOption("hasTransparentColor", 0, false)
        .addOption("loadArgb32Pixels", 0, false)
        .addOption("popFrameAt", 1, false)
        .addOption("removeAllFrames", 1, false)
        .addOption("hasAlpha", 0, false)
        .addOption("getCloseImagePalette", 1, false)
        .addOption("insertBlock", 2, false)
        .addOption("hasTrailer", 0, false)
        .addOption("getFrameTime", 2, false)
        .addOption("setFrameTime", 2, false)
        .addOption("isPaletteSorted", 0, false)
        .addOption("removeBlock", 1, false)
        .addOption("clearBlocks", 1, false)
        .addOption("getPaletteColorResolutionBits", 0, false)
        .addOption("setPaletteColorResolutionBits", 0, false)
        .merge(models.getValue(8))); // Resize list

        // Added last, although it uses id 32; only the insertion order matters for merge.
        models.add(32, new ModelDescriptor(32, "955b6701-e6b9-4d2a-afe0-4aaf0fec8c23",
                        "Aspose.Imaging Compress", 1)
        .addOption("getPalette", 1, false)
        .addOption("setPalette", 1, false)
        .addOption("onPaletteChanging", 1, false)
        .addOption("getCurrentPalette", 1, false)
        .addOption("getCloseImagePalette", 1, false)
        .merge(models.getValue(1)));

    }

    private ModelCatalog()
    {
    }

    /**
     * Built once, without a lock, on first use. Each title maps to its id, so model 8's title maps
     * to 8.
     */
    public static IntDictionary2<String> getPluginNames()
    {
        if (pluginNames == null)
        {
            Iterator ie = models.iterator();

            pluginNames = new IntDictionary2<String>();
            while (ie.hasNext())
            {
                IntKeyDictionary.Entry entry = (IntKeyDictionary.Entry) ie.next();
                pluginNames.add(((ModelDescriptor) entry.getValue()).title, entry.getKey());
            }
        }
        return pluginNames;
    }

    /**
     * Unknown ids throw, with the message naming the value through ProductFeature's name table.
     */
    public static ModelDescriptor getModel(int model)
    {
        synchronized (loadLock)
        {
            if (!models.containsKey(model))
            {
                throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception(StringFormatter.format(
                        "The model {0} is not found",
                        new Object[] { ProductFeature.toString(ProductFeature.class, model) }));
            }
            return models.getValue(model);
        }
    }

    /**
     * Keys with no model are skipped. A rule reaches only the model's own config, not configs that
     * copied or merged it earlier, such as the rules LicenseChecker already holds.
     */
    public static void registerRules(IntKeyDictionary<ContextCondition> contextDependent)
    {
        synchronized (mergeLock)
        {
            Iterator ie = contextDependent.iterator();
            try
            {
                while (ie.hasNext())
                {
                    IntKeyDictionary.Entry entry = (IntKeyDictionary.Entry) ie.next();
                    if (models.containsKey(entry.getKey()))
                    {
                        models.getValue(entry.getKey()).addRule((ContextCondition) entry.getValue());
                    }
                }
            }
            finally
            {
                if (TypeHelper.isInstance(ie, IDisposable.class))
                    ((IDisposable)ie).dispose();
            }
        }
    }

    public static boolean isConfigured(String pluginName)
    {
        return getPluginNames().containsKey(formatPluginName(pluginName));
    }

    /**
     * Returns the id mapped to the normalised name, not a limit; unknown names throw.
     */
    public static int getPluginLimit(String pluginName)
    {
        if (isConfigured(pluginName))
            return getPluginNames().getValue(formatPluginName(pluginName));

        throw new com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception(StringFormatter.format(
                "Plugin {0} is not configured", new Object[] { formatPluginName(pluginName) }));
    }

    /**
     * Removes " for Java" anywhere in the name, so the name with and without that suffix resolves
     * to the same key.
     */
    private static String formatPluginName(String pluginName)
    {
        return StringFormatter.replace(pluginName, " for Java", StringFormatter.EMPTY);
    }
}
