/*
 * Runs one sign, search and verify pass over a document. main opens the input with a Signature,
 * prints its pages, signs into a copy in the output folder and disposes that Signature. It then
 * opens the copy, since the copy exists only once sign has written it. search and verify each
 * catch the library's exception, so a refused job prints its message and the run goes on. Both
 * pass what they find to print, which writes one line per signature.
 */
package com.belvovio.signature.examples;

import com.belvovio.signature.Signature;
import com.belvovio.signature.domain.SearchResult;
import com.belvovio.signature.domain.SignResult;
import com.belvovio.signature.domain.VerificationResult;
import com.belvovio.signature.domain.documentpreview.IDocumentInfo;
import com.belvovio.signature.domain.documentpreview.PageInfo;
import com.belvovio.signature.domain.enums.TextSignatureImplementation;
import com.belvovio.signature.domain.signatures.BaseSignature;
import com.belvovio.signature.domain.signatures.QrCodeSignature;
import com.belvovio.signature.domain.signatures.TextSignature;
import com.belvovio.signature.exception.BelvoVioSignatureException;
import com.belvovio.signature.options.loadoptions.LoadOptions;
import com.belvovio.signature.options.search.QrCodeSearchOptions;
import com.belvovio.signature.options.search.SearchOptions;
import com.belvovio.signature.options.search.TextSearchOptions;
import com.belvovio.signature.options.sign.QrCodeSignOptions;
import com.belvovio.signature.options.sign.SignOptions;
import com.belvovio.signature.options.sign.TextSignOptions;
import com.belvovio.signature.options.verify.QrCodeVerifyOptions;
import com.belvovio.signature.options.verify.TextVerifyOptions;
import com.belvovio.signature.options.verify.VerifyOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/// <summary>
/// The example of the README: opens the document named on the command line, prints its document
/// info, signs it with a text and a QR-code signature into the output folder, then searches and
/// verifies the signed copy and prints what it found.
/// Usage: SignatureExample input-document output-folder
/// </summary>
public final class SignatureExample {
    /**
     * The sign options and the search and verify options read these same constants, so the later
     * jobs look for exactly what was signed.
     */
    private static final String TEXT = "John Smith";
    private static final String QR_TEXT = "Signed by John Smith";

    private SignatureExample() {
    }

    public static void main(String[] args) throws Exception {
        // Any argument count other than two exits with status 2 before any document is opened.
        if (args.length != 2) {
            System.err.println("Usage: SignatureExample <input document> <output folder>");
            System.exit(2);
        }
        String input = args[0];
        // The copy keeps the input's file name inside the output folder: input docs/a.pdf with
        // folder out gives out/a.pdf.
        String output = new File(args[1], new File(input).getName()).getPath();

        // Open the document and print its document info.
        LoadOptions loadOptions = new LoadOptions();
        Signature signature = new Signature(input, loadOptions);
        IDocumentInfo info = signature.getDocumentInfo();
        System.out.println("Document: " + input);
        System.out.println("  file type: " + loadOptions.getFileType());
        System.out.println("  pages: " + info.getPageCount());
        for (PageInfo page : info.getPages()) {
            System.out.println("  " + page);
        }

        // Sign it with a text and a QR-code signature.
        TextSignOptions text = new TextSignOptions(TEXT);
        // Verification below asks for the same Stamp implementation, so it checks the kind that
        // was made here.
        text.setSignatureImplementation(TextSignatureImplementation.Stamp);
        text.setLeft(50);
        text.setTop(50);
        text.setWidth(200);
        text.setHeight(40);
        // The text box spans top 50 to 90 and the QR code starts at 120, which leaves a 30-unit
        // gap between them.
        QrCodeSignOptions qrCode = new QrCodeSignOptions(QR_TEXT);
        qrCode.setLeft(50);
        qrCode.setTop(120);
        qrCode.setWidth(100);
        qrCode.setHeight(100);
        List<SignOptions> signOptions = new ArrayList<SignOptions>();
        signOptions.add(text);
        signOptions.add(qrCode);
        // Both signatures are made in one call and written to the copy, not to the input.
        SignResult signed = signature.sign(output, signOptions);
        // The first Signature is not used after this point; later jobs go through the reopened
        // copy.
        signature.dispose();
        System.out.println("Signed into " + output + ": " + signed.getSucceeded().size() + " made, "
                + signed.getFailed().size() + " failed");
        print(signed.getSucceeded());

        // Search the signed copy for each of them, then verify each of them. A format that does
        // not hold a kind of signature (images hold no searchable text) refuses that job.
        Signature copy = new Signature(output);
        search(copy, "text", new TextSearchOptions(TEXT));
        // No text is given, so any QR code in the copy counts as found.
        search(copy, "QR code", new QrCodeSearchOptions());
        TextVerifyOptions textVerify = new TextVerifyOptions(TEXT);
        textVerify.setSignatureImplementation(TextSignatureImplementation.Stamp);
        verify(copy, "text", textVerify);
        QrCodeVerifyOptions qrCodeVerify = new QrCodeVerifyOptions();
        // This sets the QR text the verification checks for.
        qrCodeVerify.setText(QR_TEXT);
        verify(copy, "QR code", qrCodeVerify);
        copy.dispose();
    }

    private static void search(Signature document, String kind, SearchOptions options) throws Exception {
        try {
            // The single options object is wrapped in a one-element list for the call.
            SearchResult found = document.search(Collections.singletonList(options));
            System.out.println("Search for " + kind + " signatures: " + found.getSignatures().size() + " found");
            print(found.getSignatures());
        } catch (BelvoVioSignatureException e) {
            System.out.println("Search for " + kind + " signatures: " + e.getMessage());
        }
    }

    private static void verify(Signature document, String kind, VerifyOptions options) throws Exception {
        try {
            VerificationResult verified = document.verify(options);
            System.out.println("Verify the " + kind + " signature: " + (verified.isValid() ? "valid" : "not valid"));
            print(verified.getSucceeded());
        } catch (BelvoVioSignatureException e) {
            System.out.println("Verify the " + kind + " signature: " + e.getMessage());
        }
    }

    private static void print(List<BaseSignature> signatures) {
        for (BaseSignature item : signatures) {
            // Only text and QR-code signatures show a text; any other kind prints empty quotes.
            String text = item instanceof TextSignature ? ((TextSignature) item).getText()
                    : item instanceof QrCodeSignature ? ((QrCodeSignature) item).getText() : "";
            // Verification results carry no page number.
            String page = item.getPageNumber() == null ? "" : " on page " + item.getPageNumber();
            // The text signature above would print as TextSignature, its text in quotes, then "on
            // page 1 at 50,50 size 200x40" when its page is known.
            System.out.println("  " + item.getClass().getSimpleName() + " \"" + text + "\"" + page + " at "
                    + item.getLeft() + "," + item.getTop() + " size " + item.getWidth() + "x" + item.getHeight());
        }
    }
}
