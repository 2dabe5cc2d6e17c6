/*
 * Writes the sample Y-file to a temporary folder once in each byte order and opens it by path with
 * YFileData. It checks the header values and the samples, returned as doubles either whole or as
 * an index range with the end clamped to the data.
 */
package ca.syberia.yfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class YFileDataTest {

    @Rule
    public TemporaryFolder m_dir = new TemporaryFolder();

    @Test
    public void readsHeaderAndSamplesInPartsInEitherByteOrder() throws IOException {
        Y5File written = YFileFixtures.sampleFile(1, -4, 9, 2);
        for (boolean forward : new boolean[] {true, false}) {
            // The two byte orders get different file names, so the second pass does not reread the
            // first file.
            File file = YFileFixtures.toFile(written, forward, m_dir.getRoot());
            YFileData data = new YFileData(file);

            assertEquals(2.0, data.getSampleRate(), 0.0);
            assertEquals("m/s", data.getSensitivityUnits());
            assertEquals(YFileFixtures.START, data.getStartTime(), 0.0);
            assertEquals(YFileFixtures.START + 1.5, data.getEndTime(), 0.0);
            assertEquals(90.0, data.getAzimuth(), 0.0);
            assertEquals(-45.0, data.getDip(), 0.0);
            assertEquals(4, data.getDataLength());
            assertArrayEquals(new double[] {1, -4, 9, 2}, data.getData(), 0.0);
            // The range end is exclusive: (1, 3) returns the samples at indexes 1 and 2, which are
            // -4 and 9.
            assertArrayEquals(new double[] {-4, 9}, data.getData(1, 3), 0.0);
            // An end past the data is cut down to the length 4, so (2, 99) returns indexes 2 and
            // 3.
            assertArrayEquals("end clamped", new double[] {9, 2}, data.getData(2, 99), 0.0);
            assertArrayEquals(new double[0], data.getData(3, 3), 0.0);
            // A start equal to or past the length gives an empty array rather than an exception.
            assertArrayEquals(new double[0], data.getData(4, 9), 0.0);
        }
    }
}
