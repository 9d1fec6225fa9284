/*
 * The contract for an OLE embedding: its name, object and class id, the file name and extension
 * shown to users, saving to a stream, a Forms 2 control check, and an integer id that can be set.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.XmlInput;

interface OleEmbedding2
{
	String getName() throws Exception;

	OleObjectImpl getOleObject() throws Exception;

	String getClsidInternal();

	String getExtensionForUser(String document) throws Exception;

	String getFileNameForUser() throws Exception;

	void saveForUser(XmlInput stream, ShapeAttributeAccessor oleObjectof) throws Exception;

	boolean isForms2OleControlInternal();

	int getId();

	void setId(int value);
}
