/*
 * Empty class whose only content is XML metadata naming the camera library type.
 */
package com.belvovio.signature.internal.collada.library;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.imaging.core.lib.system.xml.XmlType;

@Metadata
@XmlType(typeName = "library_cameras_type")
public class CameraLibrary
{
}
