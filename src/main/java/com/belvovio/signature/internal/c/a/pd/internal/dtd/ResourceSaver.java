/*
 * Describes how rendering code stores images, style files and streams and learns the names or URLs
 * under which they were stored. FileResourceSaver supplies each of these methods by writing
 * beneath an HTML file's folder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dtd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public interface ResourceSaver
{
	ResourcePaths getPaths();

	String saveBytes(byte[] image, int counter, String extension);

	String saveBytesRelative(byte[] image, int counter, String extension);

	boolean checkAccess(String path, String[] paths);

	void registerFile(String path, String path2);

	String saveStream(Stream stream, String path);

	void writeStream(Stream stream, String path);

	/**
	 * FileResourceSaver names these parameters layoutId and pageNumber and fills its file-name
	 * pattern in argument order.
	 */
	String getStyleFileName(int pageNumber, int uid);

	String saveStreamRelative(Stream stream, String path);

	String getOutputFolder();

}
