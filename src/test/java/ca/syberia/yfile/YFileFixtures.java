/*
 * Test fixtures shared by Y5FileTest and YFileDataTest. sampleFile fills the header fields that
 * those tests read back. toBytes either returns Y5File.writeTo output unchanged or rebuilds the
 * same record layout by hand, with record bodies passed through LittleEndianOutput. toFile saves
 * those bytes so they can be opened by path.
 */
package ca.syberia.yfile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Builds the Y-files the tests read: a filled header, and the file's bytes in either byte order.
 * A little-endian file is written as a writer on such a machine would: every tag marked 'I' and
 * every multi-byte field least significant byte first.
 */
final class YFileFixtures {

    /** 2020-01-02 03:04:05 UTC */
    static final double START = 1577934245.0;

    private YFileFixtures() {}

    /**
     * Sets only the header fields that the tests assert on. The Y5File constructor is given the
     * samples, START and 2.0, which tests later read back as the sample rate, and it fills the
     * series record from the samples.
     */
    static Y5File sampleFile(int... samples) {
        Y5Header header = new Y5Header();
        header.getStnInfo().setStationName("ABCDE");
        header.getStnInfo().setLocationName("00");
        header.getStnInfo().setChannelName("HHZ");
        header.getStnInfo().setNetworkID("NET");
        header.getStnLocation().setAzimuth(90.0);
        header.getStnLocation().setDip(-45.0);
        header.getStnParameters().setSensitivityUnits("m/s");
        header.getStnResponse().setResponseFile("resp.txt");
        header.getStnDatabase().setRecordID("STN-1");
        header.getSeriesDatabase().setRecordID("SER-1");
        return new Y5File(header, samples, START, 2.0);
    }

    static byte[] toBytes(Y5File file, boolean forward) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream plain = new DataOutputStream(bytes);
        if (forward) {
            file.writeTo(plain);
            return bytes.toByteArray();
        }
        // Tags are written straight to the underlying stream, while record bodies go through the
        // little-endian wrapper. Both end up in the same buffer, one after another.
        DataOutput out = new LittleEndianOutput(plain);
        Y5Header h = file.getHeader();
        // The leading tag has 0 in its first two fields, and its third field holds the total of
        // the header length, the 16-byte data tag and the sample bytes. For four samples this is
        // header + 16 + 16, the same sum that Y5FileTest checks.
        new DataTag(0, 0, h.getDataLength() + 16 + file.getData().getDataLength(), false).writeTo(plain);
        // The header records follow in this fixed order, each after its own tag, with the sample
        // record last.
        Taggable[] records = {h.getStnInfo(), h.getStnLocation(), h.getStnParameters(), h.getStnDatabase(),
                              h.getSeriesDatabase(), h.getSeriesInfo(), h.getStnResponse(), file.getData()};
        for (Taggable record : records) {
            // Each record's tag carries the record's tag number and data length, with 0 in the
            // third field.
            new DataTag(record.getTagNumber(), record.getDataLength(), 0, false).writeTo(plain);
            record.writeTo(out);
        }
        return bytes.toByteArray();
    }

    static File toFile(Y5File file, boolean forward, File dir) throws IOException {
        File target = new File(dir, forward ? "m.y" : "i.y");
        Files.write(target.toPath(), toBytes(file, forward));
        return target;
    }

    /** Writes multi-byte numbers least significant byte first. */
    private static final class LittleEndianOutput implements DataOutput {
        private final DataOutputStream m_out;

        LittleEndianOutput(DataOutputStream out) { m_out = out; }

        public void write(int b) throws IOException { m_out.write(b); }
        public void write(byte[] b) throws IOException { m_out.write(b); }
        public void write(byte[] b, int off, int len) throws IOException { m_out.write(b, off, len); }
        public void writeBoolean(boolean v) throws IOException { m_out.writeBoolean(v); }
        public void writeByte(int v) throws IOException { m_out.writeByte(v); }
        /**
         * Reversing the bytes before DataOutputStream's big-endian write puts the low byte first.
         * For example, 0x1234 is written as 34 12.
         */
        public void writeShort(int v) throws IOException { m_out.writeShort(Short.reverseBytes((short) v)); }
        /**
         * Chars go through writeShort, so they are also written low byte first.
         */
        public void writeChar(int v) throws IOException { writeShort(v); }
        public void writeInt(int v) throws IOException { m_out.writeInt(Integer.reverseBytes(v)); }
        public void writeLong(long v) throws IOException { m_out.writeLong(Long.reverseBytes(v)); }
        /**
         * Floats and doubles are written through their raw bit patterns, so they are reversed the
         * same way as ints and longs.
         */
        public void writeFloat(float v) throws IOException { writeInt(Float.floatToIntBits(v)); }
        public void writeDouble(double v) throws IOException { writeLong(Double.doubleToLongBits(v)); }
        /**
         * Writes one byte per char, so there is no byte order to reverse.
         */
        public void writeBytes(String s) throws IOException { m_out.writeBytes(s); }
        public void writeChars(String s) throws IOException { throw new UnsupportedOperationException(); }
        public void writeUTF(String s) throws IOException { throw new UnsupportedOperationException(); }
    }
}
