/*
 * Imports a JSON stream into the workbook. It normalizes the load options, parses the whole stream
 * with a JsonTextReader and closes the reader, then passes the parsed value, column count and
 * inner-type flag to JsonUtility.a.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.runtime.core.io.BinaryStream;

class JsonWorkbookLoader
{
	private Workbook workbook;

	JsonWorkbookLoader(Workbook workbook)
	{
		this.workbook = workbook;
	}

	void loadJson(String fileName, BinaryStream fileStream, LoadOptions options) throws Exception
	{
		JsonLoadOptions jsonOptions = JsonLoadOptions.a(options);
        // A negative start row or column is clamped to zero.
        int startRow = jsonOptions.b < 0 ? 0 : jsonOptions.b;
        int startCol = jsonOptions.c < 0 ? 0 : jsonOptions.c;
		int[] startCell = new int[]{startRow, startCol};
			JsonTextReader jsonReader = new JsonTextReader(fileStream, workbook.getSettings().e());

		IndexedValue parsedValue = jsonReader.read();
        int columnsNumber = jsonReader.columnCount;
        boolean containsInnerTypes = jsonReader.hasInnerTypes;
		    
			jsonReader.close();
			Object importedData = null;
		    JsonUtility.a(parsedValue, columnsNumber, containsInnerTypes, workbook, jsonOptions);
	}

}
