/*
 * Contract for a merge field built from a merge format with placeholders, exposing its document,
 * its field names, a placeholder map and each placeholder's value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ExtensionList;

interface FormattableMergeField
{
	// Methods
	Document  iFormattableMergeField_FetchDocument();

	java.lang.String  getPlaceholderValue(StringTransform transformer, PlaceholderKey key) throws Exception;

	java.lang.String  getMergeFormat() throws Exception;

	ExtensionList<java.lang.String>  getPlaceholdersToFieldsMap();

	java.lang.String[]  getFieldNames() throws Exception;
}
