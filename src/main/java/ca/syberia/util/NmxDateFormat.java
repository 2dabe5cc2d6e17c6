package ca.syberia.util;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Formats and parses times held as seconds since 1970-01-01 UTC, in the pattern
 * yyyy-MM-dd HH:mm:ss.SSS and always in UTC.
 */
public class NmxDateFormat {

    /**********************************************************************
     *  CONSTANTS
     **********************************************************************/

    /** the one pattern used both ways */
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private static final DateTimeFormatter FORMATTER =
        DateTimeFormatter.ofPattern(PATTERN).withZone(ZoneOffset.UTC);

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    public NmxDateFormat() {
    }

    /**********************************************************************
     *  TYPICAL ACTIONS
     **********************************************************************/

    /**
     * Formats a time, rounded to the nearest millisecond. For example, 1.5 gives
     * "1970-01-01 00:00:01.500".
     */
    public String format(double seconds) {
        return FORMATTER.format(Instant.ofEpochMilli(Math.round(seconds * 1000.0)));
    }

    /**
     * Parses text in the pattern as a UTC time.
     * @throws NumberFormatException if the text is null or not in the pattern.
     */
    public static Date parseDate(String text) {
        try {
            return Date.from(LocalDateTime.parse(text, FORMATTER).toInstant(ZoneOffset.UTC));
            }
        catch (DateTimeException | NullPointerException ex) {
            throw new NumberFormatException("Not a date: " + text);
            }
    }

}
