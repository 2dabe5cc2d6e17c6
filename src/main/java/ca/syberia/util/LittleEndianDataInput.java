package ca.syberia.util;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A DataInput over another DataInput that reads multi-byte numbers least significant byte first.
 * Single bytes, readFully, skipBytes and readLine pass through unchanged.
 */
public class LittleEndianDataInput implements DataInput {

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    /** the input the bytes come from */
    private final DataInput m_in;

    /** holds the bytes of one number, least significant first */
    private final byte[] m_buffer = new byte[8];

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    public LittleEndianDataInput(DataInput in) {
        m_in = in;
    }

    /**********************************************************************
     *  TYPICAL ACTIONS
     **********************************************************************/

    // reads count bytes and assembles them, the first byte read being the least significant
    private long readNumber(int count) throws IOException {
        m_in.readFully(m_buffer, 0, count);
        long value = 0;
        for (int ix = count - 1; ix >= 0; ix--) {
            value = (value << 8) | (m_buffer[ix] & 0xFF);
            }
        return value;
    }

    public short readShort() throws IOException {
        return (short) readNumber(2);
    }

    public int readUnsignedShort() throws IOException {
        return (int) readNumber(2);
    }

    public char readChar() throws IOException {
        return (char) readNumber(2);
    }

    public int readInt() throws IOException {
        return (int) readNumber(4);
    }

    public long readLong() throws IOException {
        return readNumber(8);
    }

    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    /** The length in front of the text is read least significant byte first too. */
    public String readUTF() throws IOException {
        return DataInputStream.readUTF(this);
    }

    public void readFully(byte[] b) throws IOException {
        m_in.readFully(b);
    }

    public void readFully(byte[] b, int off, int len) throws IOException {
        m_in.readFully(b, off, len);
    }

    public int skipBytes(int n) throws IOException {
        return m_in.skipBytes(n);
    }

    public boolean readBoolean() throws IOException {
        return m_in.readBoolean();
    }

    public byte readByte() throws IOException {
        return m_in.readByte();
    }

    public int readUnsignedByte() throws IOException {
        return m_in.readUnsignedByte();
    }

    public String readLine() throws IOException {
        return m_in.readLine();
    }

}
