/*
 * Copies the children of a coreProperties element from an XML pull reader into the workbook's
 * built-in document properties. readCoreProperties uses isCorePropertiesStart to check where the
 * reader stands, and returns at once if it is not on that element or the element is empty. It then
 * walks the children, matching each to one setter, until node type 4 or any exception ends the
 * loop.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.vendor.office.cells.platform.system.StringUtil;
import com.belvovio.signature.internal.dateformat.util.DateTimeUtils;

class CorePropertiesReader {
	CorePropertiesReader(WorkbookReadContext workbookReadContext) {
		this.workbook = workbookReadContext;
	}

	private WorkbookReadContext workbook = null;

	void readCoreProperties(XmlPullReader reader) throws Exception {
		if (!isCorePropertiesStart(reader)) {
			return;
		}

		if (reader.isEmptyElement()) {
			return;
		}

		BuiltInDocumentPropertyCollection props = workbook.workbook.getWorksheets().getBuiltInDocumentProperties();
		reader.read();
		while (true) {
			try {
				// The test runs before moveToContent, so the node left by the previous read or
				// skip decides whether the loop stops.
				if (reader.getNodeType() != 4) {
				} else {
					break;
				}

				reader.moveToContent();
				// Nodes of any type other than 1 are skipped, as are children with unlisted names
				// at the final branch.
				if (reader.getNodeType() != 1) {
					reader.skip();
				} else {
					// Matching uses the local name only, so prefixes play no part; several names
					// map to differently named properties: creator to author, description to
					// comments, modified to last-saved time.
					if ("title".equals(reader.getLocalName())) {
						props.setTitle(reader.readElementString());
					} else if ("creator".equals(reader.getLocalName())) {
						props.setAuthor(reader.readElementString());
					} else if ("subject".equals(reader.getLocalName())) {
						props.setSubject(reader.readElementString());
					} else if ("description".equals(reader.getLocalName())) {
						// Description is read with normalization on, and the reader's earlier
						// setting is put back so later children read as before.
						boolean normalize = reader.getNormalization();
						reader.setNormalization(true);
						props.setComments(reader.readElementString());
						reader.setNormalization(normalize);
					} else if ("lastModifiedBy".equals(reader.getLocalName())) {
						props.setLastSavedBy(reader.readElementString());
					} else if ("keywords".equals(reader.getLocalName())) {
						props.setKeywords(reader.readElementString());
					} else if ("category".equals(reader.getLocalName())) {
						props.setCategory(reader.readElementString());
					} else if ("version".equals(reader.getLocalName())) {
						props.setDocumentVersion(reader.readElementString());
					} else if ("contentType".equals(reader.getLocalName())) {
						props.setContentType(reader.readElementString());
					} else if ("contentStatus".equals(reader.getLocalName())) {
						props.setContentStatus(reader.readElementString());
					} else if ("revision".equals(reader.getLocalName())) {
						String revisionNumber = reader.readElementString();
						// Empty revision and date strings leave existing values untouched, and a
						// parseUtc failure lands in the catch below.
						if (!StringUtil.isNullOrEmpty(revisionNumber)) {
							props.c(revisionNumber);
						}
					} else if ("lastPrinted".equals(reader.getLocalName())) {
						String datetime = reader.readElementString();
						if (datetime.length() > 0) {
							props.setLastPrintedUniversalTime(DateTimeUtils.parseUtc(datetime));
						}
					} else if ("created".equals(reader.getLocalName())) {
						String createdTime = reader.readElementString();
						if (createdTime.length() > 0) {
							props.setCreatedUniversalTime(DateTimeUtils.parseUtc(createdTime));
						}
					} else if ("modified".equals(reader.getLocalName())) {
						String modifiedTime = reader.readElementString();
						if (modifiedTime.length() > 0) {
							props.setLastSavedUniversalTime(DateTimeUtils.parseUtc(modifiedTime));
						}
					} else if ("language".equals(reader.getLocalName())) {
						props.setLanguage(reader.readElementString());
					} else {
						reader.skip();
					}
				}
			} catch (Exception e) {
				// Properties already set stay set; the rest keep their prior values.
				break;
			}
		}
	}

	private boolean isCorePropertiesStart(XmlPullReader reader) throws Exception {
		reader.moveToContent();
		if (reader.getNodeType() != 1 || !"coreProperties".equals(reader.getLocalName())) {
			return false;
		} else {
			return true;
		}
	}
}
