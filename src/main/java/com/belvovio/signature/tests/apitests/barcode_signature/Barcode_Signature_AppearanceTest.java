/*
 * Three TestNG tests each set up a SignatureConfig with Storage and Output folders under the test
 * base path, then create a SignatureHandler. Each signs "test.pdf" with a PdfBarcodeSignOptions
 * for the text "12345678" in Code39Standard and prints the returned path. The tests differ only in
 * which appearance settings they apply: border and opacity, colors, or inner margins and code text
 * alignment. Only the first test loads the license from file before signing.
 */
package com.belvovio.signature.tests.apitests.barcode_signature;

import com.belvovio.signature.config.SignatureConfig;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.barcodes.BarcodeTypes;
import com.belvovio.signature.handler.SignatureHandler;
import com.belvovio.signature.internal.c.a.ms.System.Console;
import com.belvovio.signature.internal.c.a.ms.System.Drawing.Color;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.options.barcodesignature.PdfBarcodeSignOptions;
import com.belvovio.signature.options.saveoptions.SaveOptions;
import com.belvovio.signature.tests.a.TestPaths;
import com.belvovio.signature.tests.apitests.common_operations._02_CommonOperationTests;
import com.belvovio.signature.utils.common.Public;

import org.testng.annotations.Test;

/**
 * The class-level annotation makes TestNG treat each public method as a test, on top of the
 * method-level annotations.
 */
@Test
public class Barcode_Signature_AppearanceTest {
	/// <summary>
	/// Barcode Signature Appearance - Border, Opacity
	/// </summary>
	@Test
	@Public
	public void _07_Barcode_Signature_Appearance_Border_Opacity() throws Exception {
		//Set license
		_02_CommonOperationTests._01_01_CommonOperations_LoadingLicenseFromFile();

		SignatureConfig sConfig = new SignatureConfig();
		// Backslash separators are hard-coded, so both folders are written in Windows path form.
		sConfig.setStoragePath(TestPaths.getBasePath() + "\\Storage");
		sConfig.setOutputPath(TestPaths.getBasePath() + "\\Output");

		// The annotation on this local declaration silences the compiler's resource warning for
		// the handler.
		@SuppressWarnings("resource")
		SignatureHandler signatureHandler = new SignatureHandler(sConfig);

		PdfBarcodeSignOptions options = new PdfBarcodeSignOptions("12345678");
		options.setEncodeType(BarcodeTypes.Code39Standard);
		options.setBorderVisiblity(true);
		// The setter is given the value returned by getNativeObject, not the Color wrapper itself.
		options.setBorderColor(Color.getBorderColor().getNativeObject());
		options.setBorderWeight(3.0);
		options.setBorderDashStyle(5);
		options.setOpacity(0.5);

		SaveOptions saveOptions = new SaveOptions();
		saveOptions.setOutputType(1);
		saveOptions.setOutputFileName("BarCode_Border_Opacity");

		// sign the signature into the document
		String signedFile = (String) signatureHandler.sign("test.pdf", options, saveOptions);
		// Nothing is asserted. The test passes if sign returns without throwing, and the cast
		// fails if it returns a non-String.
		Console.writeLine(StringExtensions.concat(new String[]{"Signed file path is: ", signedFile}));
	}

	/// <summary>
	/// Barcode Signature Appearance - Colors
	/// </summary>
	@Test
	@Public
	public void _07_Barcode_Signature_Appearance_Colors() throws Exception {
		SignatureConfig sConfig = new SignatureConfig();
		sConfig.setStoragePath(TestPaths.getBasePath() + "\\Storage");
		sConfig.setOutputPath(TestPaths.getBasePath() + "\\Output");

		@SuppressWarnings("resource")
		SignatureHandler signatureHandler = new SignatureHandler(sConfig);

		// The barcode text and encode type match the other tests, so the signed outputs differ
		// only in the appearance options set below.
		PdfBarcodeSignOptions options = new PdfBarcodeSignOptions("12345678");
		options.setEncodeType(BarcodeTypes.Code39Standard);
		options.setBackgroundColor(Color.getBackgroundColor().getNativeObject());
		options.setForeColor(Color.getForeColor().getNativeObject());

		SaveOptions saveOptions = new SaveOptions();
		saveOptions.setOutputType(1);
		// Each test uses its own output file name, so the three signed results do not overwrite
		// one another.
		saveOptions.setOutputFileName("BarCode_Colors");

		// sign the signature into the document
		String signedFile = (String) signatureHandler.sign("test.pdf", options, saveOptions);
		Console.writeLine(StringExtensions.concat(new String[]{"Signed file path is: ", signedFile}));
	}

	/// <summary>
	/// Barcode Signature Appearance - Margins, Alignments
	/// </summary>
	@Test
	@Public
	public void _07_Barcode_Signature_Appearance_Margins_Alignments() throws Exception {
		SignatureConfig sConfig = new SignatureConfig();
		sConfig.setStoragePath(TestPaths.getBasePath() + "\\Storage");
		sConfig.setOutputPath(TestPaths.getBasePath() + "\\Output");

		@SuppressWarnings("resource")
		SignatureHandler signatureHandler = new SignatureHandler(sConfig);

		PdfBarcodeSignOptions options = new PdfBarcodeSignOptions("12345678");
		options.setEncodeType(BarcodeTypes.Code39Standard);
		// The four values go to the Padding constructor in the order it declares.
		options.setInnerMargins(new Padding(5, 25, 20, 10));
		options.setCodeTextAlignment(3);

		SaveOptions saveOptions = new SaveOptions();
		saveOptions.setOutputType(1);
		saveOptions.setOutputFileName("BarCode_Margins_Alignments");

		// sign the signature into the document
		String signedFile = (String) signatureHandler.sign("test.pdf", options, saveOptions);
		Console.writeLine(StringExtensions.concat(new String[]{"Signed file path is: ", signedFile}));
	}
}
