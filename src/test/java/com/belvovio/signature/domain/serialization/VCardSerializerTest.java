/*
 * Builds a vCard with name, company, contact and birthday fields, serializes it to text and checks
 * a few lines of that text, then deserializes it and compares each of the six fields it set.
 */
package com.belvovio.signature.domain.serialization;

import com.belvovio.signature.domain.extensions.serialization.VCard;
import org.junit.jupiter.api.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.jupiter.api.Assertions.*;

/** A QR-code payload: a vCard written as text and read back into its fields. */
class VCardSerializerTest {
    @Test
    void aCardReadsBackIntoItsFields() throws Exception {
        VCard card = new VCard();
        card.setFirstName("Ada");
        card.setLastName("Lovelace");
        card.setCompany("Analytical Engines");
        card.setEmail("ada@example.org");
        card.setCellPhone("+44 1234 5678");
        // GregorianCalendar gives local midnight of that day, which is why a date-only BDAY line
        // can still read back to an equal Date below.
        card.setBirthDay(new GregorianCalendar(1815, Calendar.DECEMBER, 10).getTime());

        VCardSerializer serializer = new VCardSerializer();
        String text = serializer.serialize(card);
        assertTrue(text.startsWith("BEGIN:VCARD\n"), text);
        // The N line puts the last name before the first, separated by semicolons.
        assertTrue(text.contains("N:Lovelace;Ada;"), text);
        assertTrue(text.contains("BDAY:1815-12-10"), text);

        VCard back = serializer.deserialize(text, VCard.class);
        assertEquals("Ada", back.getFirstName());
        assertEquals("Lovelace", back.getLastName());
        assertEquals("Analytical Engines", back.getCompany());
        assertEquals("ada@example.org", back.getEmail());
        assertEquals("+44 1234 5678", back.getCellPhone());
        assertEquals(card.getBirthDay(), back.getBirthDay());
    }
}
