package com.belvovio.signature.internal.collada.library;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.imaging.core.lib.system.xml.XmlType;

/// <summary>				 
/// Represents an effect library that can be embeded in a collada document package.				 
/// </summary>				 
@Metadata
@XmlType(typeName = "library_effects_type")
public class EffectLibrary extends LibraryBase
{
}
