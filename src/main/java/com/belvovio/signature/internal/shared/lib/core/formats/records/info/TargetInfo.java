/*
 * Empty class with no fields or methods, used only by type.
 */
package com.belvovio.signature.internal.shared.lib.core.formats.records.info;

public class TargetInfo
{
}
