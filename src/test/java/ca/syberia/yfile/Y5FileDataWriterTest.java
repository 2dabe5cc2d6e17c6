/*
 * Checks Y5FileDataWriter on a temporary file: values placed by index or time are clipped to the
 * file's span, written ranges are tracked, resizing changes data and end time, and a new rate sets
 * the sample count, all read back through YFileData.
 */
package ca.syberia.yfile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ca.syberia.range.IntRangeListTest;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Y5FileDataWriterTest {

    @Rule
    public TemporaryFolder m_dir = new TemporaryFolder();

    @Test
    public void writesSamplesAndBuffersThenResizes() throws IOException {
        // ten samples at 1 Hz: sample i stands at time 100 + i
        Y5Header header = new Y5Header();
        header.getSeriesInfo().setStartTime(100.0);
        header.getSeriesInfo().setEndTime(110.0);
        header.getSeriesInfo().setNumSamples(10);
        File file = m_dir.newFile("w.y");

        try (Y5FileDataWriter writer = new Y5FileDataWriter(file, header)) {
            writer.writeData(7, 2);
            // At 1 Hz from 100, time 99 is index -1, so 1 is dropped and 2, 3 land at indices 0
            // and 1.
            writer.writeData(new int[] {1, 2, 3}, 99.0);      // one value before the file's start
            // Time 108 is index 8, so 5 and 6 fill 8 and 9 and the 8 at index 10 is dropped.
            writer.writeData(new int[] {5, 6, 8}, 108.0);     // one value past its end
            writer.writeData(new int[] {4}, 120.0);           // wholly past the end
            assertEquals("[0,3)[8,10)", IntRangeListTest.text(writer.getWrittenRanges()));
            // Indices 3 to 7 were never written and read back as zero.
            assertArrayEquals(new double[] {2, 3, 7, 0, 0, 0, 0, 0, 5, 6}, new YFileData(file).getData(), 0.0);

            // Growing to 12 samples moves the end to 112 and counts the new zero samples as
            // written, joining them to [8,10).
            writer.resizeData(12);
            assertEquals("[0,3)[8,12)", IntRangeListTest.text(writer.getWrittenRanges()));
            YFileData grown = new YFileData(file);
            assertEquals(112.0, grown.getEndTime(), 0.0);
            assertArrayEquals(new double[] {2, 3, 7, 0, 0, 0, 0, 0, 5, 6, 0, 0}, grown.getData(), 0.0);

            writer.resizeData(4);
            assertEquals(104.0, new YFileData(file).getEndTime(), 0.0);
            assertArrayEquals(new double[] {2, 3, 7, 0}, new YFileData(file).getData(), 0.0);

            // The 4 seconds from 100 to 104 at 2.5 per second give 10 samples.
            writer.setNumSamplesFromRate(2.5);
            YFileData faster = new YFileData(file);
            assertEquals(10, faster.getDataLength());
            assertEquals(2.5, faster.getSampleRate(), 0.0);
            // The file holds 32 bytes plus the header's data length plus four bytes per sample.
            assertEquals(32 + header.getDataLength() + 10 * 4, file.length());
        }
    }

    @Test
    public void growsAFileThatStartsWithNoSamples() throws IOException {
        Y5Header header = new Y5Header();
        header.getSeriesInfo().setStartTime(100.0);
        header.getSeriesInfo().setEndTime(100.0);
        header.getStnParameters().setSampleRate(2.0);
        File file = m_dir.newFile("empty.y");

        try (Y5FileDataWriter writer = new Y5FileDataWriter(file, header)) {
            writer.resizeData(4);
            assertEquals(2.0, writer.getSampleRate(), 0.0);
            // At 2 per second, time 101 is index 2, so the four samples read 0, 0, 1, 2 and the
            // end is 100 + 4 / 2.
            writer.writeData(new int[] {1, 2}, 101.0);
            assertEquals(102.0, new YFileData(file).getEndTime(), 0.0);
            assertArrayEquals(new double[] {0, 0, 1, 2}, new YFileData(file).getData(), 0.0);
        }
    }
}
