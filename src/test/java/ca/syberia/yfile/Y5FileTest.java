/*
 * Checks that a Y5File built from samples fills in its series record, reads back from its own
 * bytes in either byte order, rejects a stream that starts with a station record, and prints every
 * header section. Each test builds its file with YFileFixtures.sampleFile. Round-trip tests turn
 * it into bytes with YFileFixtures.toBytes and parse them through the stream constructor that read
 * wraps. The same four samples (1, -4, 9, 2) at 2 samples per second are used throughout, so the
 * expected minimum, maximum and end time stay the same across tests.
 */
package ca.syberia.yfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Test;

public class Y5FileTest {

    /**
     * Each call wraps the bytes in a fresh stream, so parsing always starts at the first byte of
     * the file.
     */
    private static Y5File read(byte[] bytes) throws IOException {
        return new Y5File(new DataInputStream(new ByteArrayInputStream(bytes)));
    }

    @Test
    public void writeFillsSeriesInfoFromTheSamples() throws IOException {
        Y5File file = YFileFixtures.sampleFile(1, -4, 9, 2);

        SeriesInfo info = file.getHeader().getSeriesInfo();
        assertEquals(YFileFixtures.START, info.getStartTime(), 0.0);
        // At 2.0 samples per second, four samples span three half-second steps, so the expected
        // end time is START + 1.5 and not START + 2.0.
        assertEquals(YFileFixtures.START + 1.5, info.getEndTime(), 0.0);
        assertEquals(4, info.getNumSamples());
        assertEquals(2, info.getDcOffset());
        assertEquals(-4, info.getMinAmplitude());
        assertEquals(9, info.getMaxAmplitude());
        // Expected size is a 16-byte leading tag, then the header's data length, then a 16-byte
        // tag for the data record, then four 4-byte samples: for this file, 16 + header + 16 + 16.
        assertEquals(16 + file.getHeader().getDataLength() + 16 + 4 * 4,
                     YFileFixtures.toBytes(file, true).length);
    }

    @Test
    public void readsBackEitherByteOrder() throws IOException {
        Y5File written = YFileFixtures.sampleFile(1, -4, 9, 2);
        // true writes through Y5File.writeTo and false writes the hand-built little-endian layout.
        // Both are read by the same constructor, so it must work out the byte order from the bytes
        // themselves.
        for (boolean forward : new boolean[] {true, false}) {
            Y5File file = read(YFileFixtures.toBytes(written, forward));
            Y5Header header = file.getHeader();

            assertArrayEquals(new int[] {1, -4, 9, 2}, file.getData().getData());
            // The station id is expected as the station, location and channel names set in the
            // fixture, joined with dots.
            assertEquals("ABCDE.00.HHZ", header.getStnInfo().getStnid().toString());
            assertEquals("NET", header.getStnInfo().getNetworkID());
            assertEquals(90.0, header.getStnLocation().getAzimuth(), 0.0);
            assertEquals(2.0, header.getStnParameters().getSampleRate(), 0.0);
            assertEquals("m/s", header.getStnParameters().getSensitivityUnits());
            assertEquals("resp.txt", header.getStnResponse().getResponseFile());
            assertEquals("STN-1", header.getStnDatabase().getRecordID());
            assertEquals("SER-1", header.getSeriesDatabase().getRecordID());
            // The end time and maximum are computed when the file is built, so these checks show
            // that derived values survive the round trip, not just values that were set directly.
            assertEquals(YFileFixtures.START + 1.5, header.getSeriesInfo().getEndTime(), 0.0);
            assertEquals(9, header.getSeriesInfo().getMaxAmplitude());
        }
    }

    @Test
    public void refusesAStreamThatIsNotAYFile() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Only a station record is written, with no leading file tag in front of it. The
        // constructor must throw IOException with exactly this message.
        DataTag.writeRecord(new DataOutputStream(bytes), new StnInfo());
        try {
            read(bytes.toByteArray());
            // Reached only if reading returned normally, which turns a missing rejection into a
            // test failure.
            fail("a station section is not a Y-file");
        } catch (IOException expected) {
            assertEquals("Not a Y-File", expected.getMessage());
        }
    }

    @Test
    public void displayShowsEverySection() throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // The PrintStream flushes automatically and uses UTF-8, so the buffer holds all of the
        // output before it is decoded with the same charset.
        YFileFixtures.sampleFile(1, -4, 9, 2).display(new PrintStream(text, true, "UTF-8"));
        String shown = text.toString("UTF-8");

        // StartTime is START shown in UTC to the millisecond, and EndTime is 1.5 s later, matching
        // the series end time.
        for (String line : new String[] {"Station Info:", "  STNID      = ABCDE.00.HHZ", "Station Location:",
                                         "Station Parameters:", "Station Response:", "Series Database:",
                                         "  RecordID = SER-1", "Station Database:", "  RecordID = STN-1",
                                         "  StartTime     = 2020-01-02 03:04:05.000",
                                         "  EndTime       = 2020-01-02 03:04:06.500", "YData:  4 values",
                                         "  min = -4", "  max = 9"}) {
            // Appending the line separator requires each expected text to end a line in the
            // output, not just appear somewhere inside a line.
            assertTrue(line, shown.contains(line + System.lineSeparator()));
        }
        // Both database sections print a RecordID line, so checking that each value comes after
        // its own heading ties it to the right section.
        assertTrue(shown.indexOf("Series Database:") < shown.indexOf("  RecordID = SER-1"));
        assertTrue(shown.indexOf("Station Database:") < shown.indexOf("  RecordID = STN-1"));
    }
}
