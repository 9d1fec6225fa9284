/*
 * Holds the qualified property names of the Photoshop schema, each built by passing
 * ErrorText.concat4 the "photoshop" prefix and a colon-led local name. The PhotoshopSchema setters
 * and LayerRecord.name() read these constants. The class is package-private, so only code in this
 * package can use them.
 */
package com.belvovio.signature.internal.c.a.b.internal.photoshop;

import com.belvovio.signature.internal.ext.imaging.core.internal.arrayutil.ErrorText;

/**
 * Defines names of properties declared in Photoshop schema
 */
class PropertyNames {
	/**
	 * The local names here and below are all lower case, except colorMode in COLOR_MODE.
	 */
	public static final String AUTHORS_POSITION = ErrorText.concat4(new String[] { "photoshop", ":authorsposition" });
	public static final String CAPTION_WRITER = ErrorText.concat4(new String[] { "photoshop", ":captionwriter" });
	public static final String CATEGORY = ErrorText.concat4(new String[] { "photoshop", ":category" });
	public static final String CITY = ErrorText.concat4(new String[] { "photoshop", ":city" });
	/**
	 * The mixed case here matches the key written in PhotoshopSchema's PROPERTY_INDEX table.
	 */
	public static final String COLOR_MODE = ErrorText.concat4(new String[] { "photoshop", ":colorMode" });
	public static final String COUNTRY = ErrorText.concat4(new String[] { "photoshop", ":country" });
	public static final String CREDIT = ErrorText.concat4(new String[] { "photoshop", ":credit" });
	public static final String DATE_CREATED = ErrorText.concat4(new String[] { "photoshop", ":datecreated" });
	public static final String DOCUMENT_ANCESTORS = ErrorText.concat4(new String[] { "photoshop", ":documentancestors" });
	public static final String HEADLINE = ErrorText.concat4(new String[] { "photoshop", ":headline" });
	public static final String HISTORY = ErrorText.concat4(new String[] { "photoshop", ":history" });
	public static final String ICC_PROFILE = ErrorText.concat4(new String[] { "photoshop", ":iccprofile" });
	public static final String INSTRUCTIONS = ErrorText.concat4(new String[] { "photoshop", ":instructions" });
	public static final String SOURCE = ErrorText.concat4(new String[] { "photoshop", ":source" });
	public static final String STATE = ErrorText.concat4(new String[] { "photoshop", ":state" });
	public static final String SUPPLEMENTAL_CATEGORIES = ErrorText.concat4(new String[] { "photoshop", ":supplementalcategories" });
	public static final String TEXT_LAYERS = ErrorText.concat4(new String[] { "photoshop", ":textlayers" });
	public static final String TRANSMISSION_REFERENCE = ErrorText.concat4(new String[] { "photoshop", ":transmissionreference" });
	/**
	 * setUrgency writes under this name only after checking that the value lies between 1 and 8.
	 */
	public static final String URGENCY = ErrorText.concat4(new String[] { "photoshop", ":urgency" });
	/**
	 * LayerRecord.name() uses this and LAYER_TEXT as the element names wrapped around each value.
	 */
	public static final String LAYER_NAME = ErrorText.concat4(new String[] { "photoshop", ":layername" });
	public static final String LAYER_TEXT = ErrorText.concat4(new String[] { "photoshop", ":layertext" });
}
