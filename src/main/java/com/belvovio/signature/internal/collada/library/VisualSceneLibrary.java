package com.belvovio.signature.internal.collada.library;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.imaging.core.lib.system.xml.XmlType;

/// <summary>
/// Represents an visual scene library that can be embeded in a collada document package.
/// </summary>
@Metadata
@XmlType(typeName = "library_visual_scenes_type")
public class VisualSceneLibrary extends LibraryBase
{
}
