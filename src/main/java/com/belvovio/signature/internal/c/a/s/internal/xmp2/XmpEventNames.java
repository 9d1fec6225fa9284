package com.belvovio.signature.internal.c.a.s.internal.xmp2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * <summary>
 * Содержит список тегов свойств для XMP событий.
 * </summary>
 */
class XmpEventNames
/**
 * <summary>
 * Содержит список тегов свойств для XMP событий.
 * </summary>
 */
{
    /**
     * <summary>
     * Источника XMP событий. (stEvt)
     * </summary>
     */
    public static final String ACTION = StringHelper.concat(new String[]{"stEvt", ":action"});
    /**
     * <summary>
     * Источника XMP событий. (stEvt)
     * </summary>
     */
    public static final String CHANGED = StringHelper.concat(new String[]{"stEvt", ":changed"});
    /**
     * <summary>
     * Источника XMP событий. (stEvt)
     * </summary>
     */
    public static final String INSTANCE_ID = StringHelper.concat(new String[]{"stEvt", ":instanceID"});
    /**
     * <summary>
     * Источника XMP событий. (stEvt)
     * </summary>
     */
    public static final String PARAMETERS = StringHelper.concat(new String[]{"stEvt", ":parameters"});
    /**
     * <summary>
     * Источника XMP событий. (stEvt)
     * </summary>
     */
    public static final String SOFTWARE_AGENT = StringHelper.concat(new String[]{"stEvt", ":softwareAgent"});
    /**
     * <summary>
     * Источника XMP событий. (stEvt)
     * </summary>
     */
    public static final String WHEN = StringHelper.concat(new String[]{"stEvt", ":when"});
}
