/*
 * Extracts text by walking the document body with a TextNodeVisitor through DomTraverser, then
 * reading what the visitor collected. writeToFile writes a string and a line separator to a file
 * and wraps any IOException in RuntimeException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text3;

import com.belvovio.signature.internal.c.a.pd.internal.html.HtmlDocument;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class TextExtractor2 {

	public static String extractText(HtmlDocument htmlDocument) {
		TextNodeVisitor textVisitor = new TextNodeVisitor(htmlDocument);
		new DomTraverser().traverse(htmlDocument.getBody(), textVisitor);

		return textVisitor.getText();
	}

	public static void writeToFile(String fileName, String text) {
		// Files.newBufferedWriter writes UTF-8 and creates or truncates the file;
		// try-with-resources closes it even when writing fails.
		try (BufferedWriter writer = Files.newBufferedWriter(Paths.get(fileName))) {
			writer.append(text);
			writer.newLine();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
