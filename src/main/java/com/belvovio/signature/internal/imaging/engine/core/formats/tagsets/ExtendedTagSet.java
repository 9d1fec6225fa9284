package com.belvovio.signature.internal.imaging.engine.core.formats.tagsets;

/**
 * Defines an extended tag set.
 */
public class ExtendedTagSet extends DefaultTagSet {

}
