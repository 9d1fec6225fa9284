/*
 * Supplies Photoshop metadata key strings. Each passes the "photoshop" prefix and a colon-led
 * property name to StringFormatter.concat once, when the class initializes. The private
 * constructor makes the class a pure holder, used only through its static fields. Several keys
 * share a suffix with keys in the Dublin Core holder, such as source, but the prefix keeps them
 * distinct.
 */
package com.belvovio.signature.internal.shaded.vendor.imaging.internal.photoshop;

import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Defines common Photoshop metadata tag keys.
 */
public final class  PhotoshopTags
{
    /**
     * All twenty-one suffixes are lowercase except colorMode's, so a suffix like
     * ":authorsposition" differs in case from its camel-case Java field name.
     */
    public static final String authorsPosition = StringFormatter.concat(new String[]{"photoshop", ":authorsposition"});
    public static final String captionWriter = StringFormatter.concat(new String[]{"photoshop", ":captionwriter"});
    public static final String category = StringFormatter.concat(new String[]{"photoshop", ":category"});
    public static final String city = StringFormatter.concat(new String[]{"photoshop", ":city"});
    /**
     * This is the only suffix that keeps a capital letter, ":colorMode", so keys built by hand
     * must match that spelling exactly.
     */
    public static final String colorMode = StringFormatter.concat(new String[]{"photoshop", ":colorMode"});
    public static final String country = StringFormatter.concat(new String[]{"photoshop", ":country"});
    public static final String credit = StringFormatter.concat(new String[]{"photoshop", ":credit"});
    public static final String dateCreated = StringFormatter.concat(new String[]{"photoshop", ":datecreated"});
    public static final String documentAncestors = StringFormatter.concat(new String[]{"photoshop", ":documentancestors"});
    public static final String headline = StringFormatter.concat(new String[]{"photoshop", ":headline"});
    public static final String history = StringFormatter.concat(new String[]{"photoshop", ":history"});
    public static final String iccProfile = StringFormatter.concat(new String[]{"photoshop", ":iccprofile"});
    public static final String instructions = StringFormatter.concat(new String[]{"photoshop", ":instructions"});
    public static final String source = StringFormatter.concat(new String[]{"photoshop", ":source"});
    public static final String state = StringFormatter.concat(new String[]{"photoshop", ":state"});
    public static final String supplementalCategories = StringFormatter.concat(new String[]{"photoshop", ":supplementalcategories"});
    public static final String textLayers = StringFormatter.concat(new String[]{"photoshop", ":textlayers"});
    public static final String transmissionReference = StringFormatter.concat(new String[]{"photoshop", ":transmissionreference"});
    public static final String urgency = StringFormatter.concat(new String[]{"photoshop", ":urgency"});
    /**
     * The last two keys cover per-layer values, layer name and layer text, unlike the
     * document-level keys above.
     */
    public static final String layerName = StringFormatter.concat(new String[]{"photoshop", ":layername"});
    public static final String layerText = StringFormatter.concat(new String[]{"photoshop", ":layertext"});

    private PhotoshopTags()
    {
    }
}
