/*
 * Reads the global section of an IGES text file into an IgesGlobalParameterSet and, on request,
 * the directory and parameter sections into dictionaries supplied by the caller.
 * parseGlobalParameters checks and stores its collaborators, then calls populateGlobals. That
 * method asks the subclass's readGlobalSection to fill fields1, then copies those fields by
 * position into globals, using defaults for absent or empty ones. Only after that succeeds may
 * readDirectoryAndParameters run, because it uses the separators held in globals and continues
 * from currentLine. If either step returns false, the public call returns null.
 */
package com.belvovio.signature.internal.c.a.a.g.iges;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.engine.core.base.common.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.iges.globals.IgesDrawingStandard;
import com.belvovio.signature.internal.iges.globals.IgesGlobalParameterSet;
import com.belvovio.signature.internal.iges.globals.IgesGlobalParameters;
import com.belvovio.signature.internal.iges.globals.IgesStandardType;
import com.belvovio.signature.internal.iges.globals.IgesUnitType;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.engine.core.base.runtime.EnumBase;
import com.belvovio.signature.internal.collections.sorted.IDictionary2;

abstract class AbstractIgesReader implements GlobalParameterParser
{
	/**
	 * Created anew by each populateGlobals call; the subclass also stores the field and record
	 * separators here, and later parsing of parameter data depends on them.
	 */
	protected IgesGlobalParameterSet globals;
	protected com.belvovio.signature.internal.c.a.a.g.iges.IgesFileReader fileReader;
	/**
	 * Last line read from fileReader, shared between the section readers so each one continues
	 * with the line that ended the previous section.
	 */
	protected String currentLine;
	/**
	 * Global-section record built by readGlobalSection; index 0 holds the start-section text, 1
	 * and 2 the separators, and higher indexes the global parameters that populateGlobals maps.
	 */
	protected com.belvovio.signature.internal.c.a.a.g.iges.IntermediateForm fields1;
	protected com.belvovio.signature.internal.c.a.a.g.iges.FieldDecoder dataDecoder;
	/**
	 * These three maps belong to the caller and are filled here by readDirectoryAndParameters; the
	 * subclass chooses the keys.
	 */
	protected IDictionary2<Integer, IntermediateForm> entities;
	protected IDictionary2<Integer, IntermediateForm> parameters;
	protected IDictionary2<Integer, IntermediateForm> parametersByEntry;

	@Override
	public final IgesGlobalParameters parseGlobalParameters(com.belvovio.signature.internal.c.a.a.g.iges.IgesFileReader fileReader, boolean readDirectoryAndParameterSection, com.belvovio.signature.internal.c.a.a.g.iges.FieldDecoder dataDecoder, IDictionary2<Integer, IntermediateForm> interEntities, IDictionary2<Integer, IntermediateForm> interParameters, IDictionary2<Integer, IntermediateForm> interParametersByEntry)
	{
		// Each argument is checked and stored in turn, so a null later in the list throws after
		// earlier fields have already been replaced.
		if (interEntities == null)
		{
			throw new ArgumentNullException2("interEntities");
		}
		this.entities = interEntities;
		if (interParameters == null)
		{
			throw new ArgumentNullException2("interParameters");
		}
		this.parameters = interParameters;
		if (interParametersByEntry == null)
		{
			throw new ArgumentNullException2("interParametersByEntry");
		}
		this.parametersByEntry = interParametersByEntry;
		if (fileReader == null)
		{
			throw new ArgumentNullException2("fileReader");
		}
		this.fileReader = fileReader;
		if (dataDecoder == null)
		{
			throw new ArgumentNullException2("dataDecoder");
		}
		this.dataDecoder = dataDecoder;

		// Globals must be read first: the directory and parameter reader needs the separators and
		// the current line that this step leaves behind.
		if (this.populateGlobals() == false)
		{
			return null;
		}
		if (readDirectoryAndParameterSection)
		{
			if (this.readDirectoryAndParameters() == false)
			{
				return null;
			}
		}
		return this.globals;
	}

	/**
	 * Returns false only when readGlobalSection fails. Otherwise it maps fields1 by position onto
	 * globals, reading an optional field at index i only when the record has more than i + 1
	 * fields; for example, a 14-field record supplies index 12 but leaves index 13 at its default.
	 */
	protected final boolean populateGlobals()
	{
		boolean result = true;
		this.globals = new IgesGlobalParameterSet();
		// Read Global Section into Intermediate Forms
		if (this.readGlobalSection() == false)
		{
			result = false;
			return result;
		}
		// Process information read from Global section
		// Sending System ID
		this.globals.setSendingProductId(this.dataDecoder.unpackStrings(this.dataDecoder.getStringField(fields1, 0)));
		this.globals.setSendingProductId(this.dataDecoder.getStringField(fields1, fields1.getFieldCount() - 1));
		if (fields1.getFieldCount() - 1 > 3)
		{
			this.globals.setFileName(this.dataDecoder.getStringField(fields1, 3));
		}
		if (fields1.getFieldCount() - 1 > 4)
		{
			this.globals.setSystemId(this.dataDecoder.getStringField(fields1, 4));
		}
		if (fields1.getFieldCount() - 1 > 5)
		{
			this.globals.setPreprocessorVersion(this.dataDecoder.getStringField(fields1, 5));
		}
		if (fields1.getFieldCount() - 1 > 6)
		{
			this.globals.setModelName(this.dataDecoder.getStringField(fields1, 6));
		}
		if (fields1.getFieldCount() - 1 > 7)
		{
			this.globals.setIntegerBits(this.dataDecoder.getIntField(fields1, 7));
		}
		if (fields1.getFieldCount() - 1 > 8)
		{
			this.globals.setSingleMagnitudeExponent(this.dataDecoder.getIntField(fields1, 8));
		}
		if (fields1.getFieldCount() - 1 > 9)
		{
			this.globals.setSingleDigits(this.dataDecoder.getIntField(fields1, 9));
		}
		if (fields1.getFieldCount() - 1 > 10)
		{
			this.globals.setDoubleMagnitudeExponent(this.dataDecoder.getIntField(fields1, 10));
		}
		if (fields1.getFieldCount() - 1 > 11)
		{
			this.globals.setDoubleDigits(this.dataDecoder.getIntField(fields1, 11));
		}
		if (fields1.getFieldCount() - 1 > 12)
		{
			// An empty receiver field falls back to the file name, which was set only if index 3
			// was read.
			if (this.dataDecoder.isFieldEmpty(fields1, 12, false))
			{
				this.globals.setReceiverProductId(this.globals.getFileName());
			}
			else
			{
				this.globals.setReceiverProductId(this.dataDecoder.getStringField(fields1, 12));
			}
		}
		else
		{
			this.globals.setReceiverProductId(this.globals.getFileName());
		}
		if (fields1.getFieldCount() - 1 > 13)
		{
			// Empty or absent scale gives 1.0.
			if (this.dataDecoder.isFieldEmpty(fields1, 13, true))
			{
				this.globals.setModelScale(1.0);
			}
			else
			{
				this.globals.setModelScale(this.dataDecoder.getRealField(fields1, 13));
			}
		}
		else
		{
			this.globals.setModelScale(1.0);
		}
		// Unit Flag
		if (fields1.getFieldCount() - 1 > 14)
		{
			if (this.dataDecoder.isFieldEmpty(fields1, 14, true))
			{
				this.globals.setUnitFlag(1);
			}
			else
			{
				this.globals.setUnitFlag(this.dataDecoder.getIntField(fields1, 14));
				// A flag outside the IgesUnitType values is replaced by 1000000 rather than
				// rejected; an empty or absent flag gives 1.
				if (EnumBase.isDefined(TypeUtils.typeOf(IgesUnitType.class), this.globals.getUnitFlag()) == false)
				{
					this.globals.setUnitFlag(1000000);
				}
			}
		}
		else
		{
			this.globals.setUnitFlag(1);
		}
		// Unit Name
		if (fields1.getFieldCount() - 1 > 15)
		{
			// Unit name defaults to the text "1" when empty or absent.
			if (this.dataDecoder.isFieldEmpty(fields1, 15, true))
			{
				this.globals.setUnitName("1");
			}
			else
			{
				this.globals.setUnitName(this.dataDecoder.getStringField(fields1, 15));
			}
		}
		else
		{
			this.globals.setUnitName("1");
		}
		// Maximum Line Weight Gradations
		if (fields1.getFieldCount() - 1 > 16)
		{
			// Line weight gradations default to 1 when empty or absent.
			if (this.dataDecoder.isFieldEmpty(fields1, 16, true))
			{
				this.globals.setMaxLineWidth(1);
			}
			else
			{
				this.globals.setMaxLineWidth(this.dataDecoder.getIntField(fields1, 16));
			}
		}
		else
		{
			this.globals.setMaxLineWidth(1);
		}
		if (fields1.getFieldCount() - 1 > 17)
		{
			this.globals.setMinResolution(this.dataDecoder.getRealField(fields1, 17));
		}
		if (fields1.getFieldCount() - 1 > 18)
		{
			String date = this.dataDecoder.getStringField(fields1, 18);
			// A 13-character date has a two-digit year, so "19" is prepended to reach the 15
			// characters of the yyyyMMdd.HHmmss pattern: 990101.120000 becomes 19990101.120000.
			if (date.length() == 13)
			{
				date = com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.concat(new String[] {"19", date});
			}
			if (StringUtils.isNullOrEmpty(date) == false)
			{
				this.globals.copyGenerationTimeTo(DateTime2.parseExact(date, "yyyyMMdd.HHmmss", Culture.getCurrentCulture()).toDateTime());
			}
		}
		if (fields1.getFieldCount() - 1 > 19)
		{
			this.globals.setMaxCoordinate(this.dataDecoder.getRealField(fields1, 19));
		}
		if (fields1.getFieldCount() - 1 > 20)
		{
			// Empty or absent minimum coordinate gives 0.0.
			if (this.dataDecoder.isFieldEmpty(fields1, 20, true))
			{
				this.globals.setMinCoordinate(0.0);
			}
			else
			{
				this.globals.setMinCoordinate(this.dataDecoder.getRealField(fields1, 20));
			}
		}
		else
		{
			this.globals.setMinCoordinate(0.0);
		}
		// Author
		if (fields1.getFieldCount() - 1 > 21)
		{
			this.globals.setAuthor(this.dataDecoder.getStringField(fields1, 21));
		}
		// Organization
		if (fields1.getFieldCount() - 1 > 22)
		{
			this.globals.setOrganization(this.dataDecoder.getStringField(fields1, 22));
		}
		// IGES Version
		if (fields1.getFieldCount() - 1 > 23)
		{
			if (this.dataDecoder.isFieldEmpty(fields1, 23, true))
			{
				this.globals.setIgesVersion(3);
			}
			else
			{
				this.globals.setIgesVersion(this.dataDecoder.getIntField(fields1, 23));
				// The version number is checked against the IgesDrawingStandard values; an
				// undefined value becomes 1000000, and an empty or absent one gives 3.
				if (EnumBase.isDefined(TypeUtils.typeOf(IgesDrawingStandard.class), this.globals.getIgesVersion()) == false)
				{
					this.globals.setIgesVersion(1000000);
				}
			}
		}
		else
		{
			this.globals.setIgesVersion(3);
		}
		// Drafting standard code
		if (fields1.getFieldCount() - 1 > 24)
		{
			if (this.dataDecoder.isFieldEmpty(fields1, 24, true))
			{
				this.globals.setFileStandardCode(0);
			}
			else
			{
				this.globals.setFileStandardCode(this.dataDecoder.getIntField(fields1, 24));
				// Same scheme for the standard code: an undefined value becomes 1000000, and an
				// empty or absent one gives 0.
				if (EnumBase.isDefined(TypeUtils.typeOf(IgesStandardType.class), this.globals.getFileStandardCode()) == false)
				{
					this.globals.setFileStandardCode(1000000);
				}
			}
		}
		else
		{
			this.globals.setFileStandardCode(0);
		}
		// Date and time of last modification
		if (fields1.getFieldCount() - 1 > 25)
		{
			String date = this.dataDecoder.getStringField(fields1, 25);
			// Same two-digit-year widening as the generation date at index 18.
			if (date.length() == 13)
			{
				date = com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils.concat(new String[] {"19", date});
			}
			if (StringUtils.isNullOrEmpty(date) == false)
			{
				this.globals.copyModifiedTimeTo(DateTime2.parseExact(date, "yyyyMMdd.HHmmss", Culture.getCurrentCulture()).toDateTime());
			}
		}
		if (fields1.getFieldCount() - 1 > 26)
		{
			this.globals.setDraftingStandard(this.dataDecoder.getStringField(fields1, 26));
		}

		return result;
	}

	/**
	 * Expected to fill fields1, store the separators in globals and leave currentLine on the first
	 * line after the global section; returning false aborts parsing.
	 */
	protected abstract boolean readGlobalSection();

	/**
	 * Runs only after populateGlobals has succeeded and only when the caller asks for it; fills
	 * entities, parameters and parametersByEntry.
	 */
	protected abstract boolean readDirectoryAndParameters();
}
