/*
 * Checks that DataTag refuses a bad format byte or magic with set messages, that a tag written
 * with its last argument false reads back the same, and that a database key section checks the
 * given length before reading any bytes.
 */
package ca.syberia.yfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class DataTagTest {

    /**
     * Each int is cast to a byte, keeping only its low eight bits.
     */
    private static DataInputStream input(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int ix = 0; ix < bytes.length; ix++)
            data[ix] = (byte) bytes[ix];
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    private static void assertRefused(String message, int... bytes) {
        try {
            new DataTag(input(bytes));
            fail(message);
        } catch (IOException expected) {
            assertEquals(message, expected.getMessage());
        }
    }

    @Test
    public void refusesABadFormatByteOrMagic() {
        // An unknown first byte gives the format message, while 'M' or 'I' followed by wrong bytes
        // gives the plain one.
        assertRefused("Invalid DataTag format", 'X', 31, 0, 0);
        assertRefused("Invalid DataTag", 'M', 30, 0, 0);
        assertRefused("Invalid DataTag", 'I', 0, 0, 0);
    }

    @Test
    public void anLsbFirstTagReadsBackAsWritten() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new DataTag(7, 400, 12, false).writeTo(new DataOutputStream(bytes));
        DataTag read = new DataTag(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals("Tag 7 (I): 400, 12, 0", read.toString());
        // The tag number 7 must appear at byte index 2 of the written tag.
        assertEquals(7, bytes.toByteArray()[2]);
    }

    @Test
    public void sectionRefusesAWrongLengthBeforeReading() throws IOException {
        DataInputStream in = input(new int[33]);
        try {
            new StnDatabase().readFrom(in, DatabaseKey.DATA_LENGTH + 1);
            fail("33 bytes is not a database key's length");
        } catch (IOException expected) {
            // All 33 bytes still being available shows the length was refused before anything was
            // read.
            assertEquals(33, in.available());
        }
    }
}
