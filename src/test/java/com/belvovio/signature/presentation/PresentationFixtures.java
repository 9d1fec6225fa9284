/*
 * Builds the inputs the presentation tests use, so no files need to be checked in: slide decks
 * written by Apache POI, a small PNG drawn with Java 2D, and a PKCS#12 store holding a freshly
 * made self-signed certificate. open wraps bytes in a Signature. shapeTexts reads a deck back with
 * Apache POI so that a test can see what a signing step left on each slide.
 */
package com.belvovio.signature.presentation;

import com.belvovio.signature.Signature;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xslf.usermodel.XSLFTextShape;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Inputs the presentation tests make: decks written by Apache POI, a picture, a PKCS#12 store. */
final class PresentationFixtures {
    /**
     * Used both for the key entry and for the store itself, so one password unlocks both.
     */
    static final String CERTIFICATE_PASSWORD = "1234567";

    private PresentationFixtures() {
    }

    /** A deck of the given count of slides, each with a text box "Slide n". */
    static byte[] deck(int slides) throws Exception {
        // The slide show is closed by try-with-resources after it has been written to bytes.
        try (XMLSlideShow show = new XMLSlideShow()) {
            for (int i = 1; i <= slides; i++) {
                XSLFTextBox box = show.createSlide().createTextBox();
                // Every box gets the same anchor, at x 50 and y 50, 300 wide and 50 high.
                box.setAnchor(new Rectangle(50, 50, 300, 50));
                box.setText("Slide " + i);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            show.write(out);
            return out.toByteArray();
        }
    }

    /** A deck of two slides: the evaluation mode processes at most two pages. */
    static byte[] deck() throws Exception {
        return deck(2);
    }

    static Signature open(byte[] document) {
        return new Signature(new ByteArrayInputStream(document));
    }

    /** A small PNG picture. */
    static byte[] picture() throws Exception {
        // An 80 by 40 RGB image with an orange background and a blue circle of diameter 30 whose
        // bounding box starts at 20,5.
        BufferedImage image = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.ORANGE);
        g.fillRect(0, 0, 80, 40);
        g.setColor(Color.BLUE);
        g.fillOval(20, 5, 30, 30);
        // dispose releases the graphics context before the image is encoded.
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * A PKCS#12 file with a self-signed RSA certificate and its key, under a named alias as keytool
     * and openssl make it.
     */
    static Path certificate(Path dir) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Presentation Test Signer, O=Tests");
        long now = System.currentTimeMillis();
        // The serial number is the current time in milliseconds. Validity runs from one day before
        // now (86,400,000 ms) to 365 days after, so a signature made now falls well inside the
        // range.
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 86_400_000L),
                new Date(now + 365L * 86_400_000L), name, pair.getPublic());
        // Subject and issuer are the same name, and the new key signs its own certificate, which
        // makes it self-signed.
        X509Certificate certificate = new JcaX509CertificateConverter()
                .getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore store = KeyStore.getInstance("PKCS12");
        // Loading with null creates an empty store before the entry is added.
        store.load(null, null);
        // The chain holds only the self-signed certificate, stored under the alias signer.
        store.setKeyEntry("signer", pair.getPrivate(), CERTIFICATE_PASSWORD.toCharArray(), new Certificate[]{certificate});
        Path file = dir.resolve("signer.pfx");
        try (OutputStream out = Files.newOutputStream(file)) {
            store.store(out, CERTIFICATE_PASSWORD.toCharArray());
        }
        return file;
    }

    /** The texts of the shapes of each slide, as Apache POI reads them. */
    static List<List<String>> shapeTexts(byte[] document) throws Exception {
        List<List<String>> result = new ArrayList<List<String>>();
        try (XMLSlideShow show = new XMLSlideShow(new ByteArrayInputStream(document))) {
            for (XSLFSlide slide : show.getSlides()) {
                List<String> texts = new ArrayList<String>();
                for (XSLFShape shape : slide.getShapes()) {
                    // Text shapes contribute their text, and any other shape contributes its
                    // class's simple name, so non-text shapes still appear in slide order.
                    texts.add(shape instanceof XSLFTextShape ? ((XSLFTextShape) shape).getText() : shape.getClass().getSimpleName());
                }
                result.add(texts);
            }
        }
        return result;
    }
}
