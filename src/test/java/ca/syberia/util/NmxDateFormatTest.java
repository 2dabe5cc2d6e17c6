/*
 * Checks that NmxDateFormat formats and parses milliseconds in UTC and turns bad or null text into
 * NumberFormatException.
 */
package ca.syberia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NmxDateFormatTest {

    @Test
    public void formatsAndParsesSecondsInUtc() {
        assertEquals("1970-01-01 00:00:01.500", new NmxDateFormat().format(1.5));
        assertEquals("2020-01-02 03:04:05.250", new NmxDateFormat().format(1577934245.25));
        // Parsing the text formatted above gives back the same instant, in milliseconds.
        assertEquals(1577934245250L, NmxDateFormat.parseDate("2020-01-02 03:04:05.250").getTime());
    }

    @Test(expected = NumberFormatException.class)
    public void refusesTextOutsideThePattern() {
        NmxDateFormat.parseDate("2020-01-02");
    }

    @Test(expected = NumberFormatException.class)
    public void refusesAMissingValue() {
        // A null reaches the parser as a NullPointerException, which parseDate converts.
        NmxDateFormat.parseDate(null);
    }
}
