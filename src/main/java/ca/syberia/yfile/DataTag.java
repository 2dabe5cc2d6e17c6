package ca.syberia.yfile;

import ca.syberia.util.LittleEndianDataInput;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Fixed 16-byte header written before each Y section: format byte (1), magic (1), type (2), next
 * offset (4), next-same offset (4), spare (4), so 1+1+2+4+4+4 = 16 = LENGTH.
 */
public class DataTag {

    /**********************************************************************
     *  CONSTANTS
     **********************************************************************/

    private static final String COMMA = ", ";

    /** Length of a DataTag in bytes */
    public static final int LENGTH = 16;

    // byte format indicators

    private static final char MSB_FIRST = 'M';                            // Most Significant Byte first
    private static final char LSB_FIRST = 'I';                            // Least Significant Byte first

    // value that always appears in Y section DataTag structures

    private static final byte MAGIC     = 31;

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    // byte order of tag fields

    private boolean m_forward;

    // always 31, identifies valid tag

    private byte m_magic;

    // 2-byte field identifying tagged data

    private int m_type;

    // offset in bytes to next tag

    private int m_next;

    // offset to next tag of same type

    private int m_nextSame;

    // spare field, written as 0

    private int m_spare;

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    public DataTag(int dataType, int dataLength, int bytesToSame, boolean fwd) {
        m_forward = fwd;
        m_magic = MAGIC;
        m_type = dataType;
        m_next = dataLength;
        m_nextSame = bytesToSame;
        m_spare = 0;
    }

    public DataTag(int dataType, int dataLength, int bytesToSame) {
        this(dataType, dataLength, bytesToSame, true);
    }

    public DataTag(int dataType, int dataLength) {
        this(dataType, dataLength, 0, true);
    }

    public DataTag(DataInput in) throws IOException {
        readFrom(in);
    }
    
    /**********************************************************************
     *  TYPICAL ACTIONS
     **********************************************************************/
    
    public void readFrom(DataInput in) throws IOException {
        // The format and magic bytes are single bytes, so they can be read before the byte order
        // is known. Only the multi-byte fields after them depend on it.
        char format = (char) in.readByte();
        if (format != MSB_FIRST && format != LSB_FIRST) {
            throw new IOException("Invalid DataTag format");
            }
        // Fields are set as they are read, so a failed magic check still leaves the byte order
        // changed.
        m_forward = format == MSB_FIRST;
        m_magic = in.readByte();
        if (m_magic != MAGIC)
            throw new IOException("Invalid DataTag");
        if (! isForwardByteOrder()) {
            in = new LittleEndianDataInput(in);
            }
        // readShort sign-extends, so a stored type above 0x7FFF comes back negative.
        m_type = in.readShort();
        m_next = in.readInt();
        m_nextSame = in.readInt();
        m_spare = in.readInt();
    }

    // DataOutput writes most significant byte first, so an 'I' tag's fields go out byte-reversed
    public void writeTo(DataOutput out) throws IOException {
        out.writeByte(getFormat());
        out.writeByte(m_magic);
        out.writeShort(m_forward ? m_type : Short.reverseBytes((short) m_type));
        out.writeInt(inOrder(m_next));
        out.writeInt(inOrder(m_nextSame));
        out.writeInt(inOrder(m_spare));
    }

    private int inOrder(int value) {
        return m_forward ? value : Integer.reverseBytes(value);
    }

    // reads successive tags from the stream until finding the one
    // with the "type" passed as argument
    //
    public static DataTag getTag(DataInput in, int type) throws IOException {
        // One instance is reused for every tag read. readFrom overwrites these placeholder values.
        DataTag tag = new DataTag(0, 0);
        for (;;) {
            tag.readFrom(in);
            if (tag.getType() == type) {
                break;
                }
            // The next offset counts the data bytes that follow this header, so skipping it lands
            // on the following tag. If the input runs out first, readFrom ends the loop with an
            // exception.
            in.skipBytes(tag.getNext());
            }
        return tag;
    }

    // writes a Y section to the stream, prepended with
    // the appropriate DataTag
    // 
    public static void writeRecord(DataOutput out, Taggable rec) throws IOException {
        // The next offset is the record's data length, which lets getTag skip the record.
        // Next-same is 0 and the byte order is most significant byte first.
        DataTag tag = new DataTag(rec.getTagNumber(), rec.getDataLength());
        tag.writeTo(out);
        rec.writeTo(out);
    }

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/

    public int getType() {
        return m_type;
    }
    
    public int getNext() {
        return m_next;
    }

    public int getNextSame() {
        return m_nextSame;
    }

    public boolean isForwardByteOrder() {
        return m_forward;
    }

    public void setForwardByteOrder(boolean fwd) {
        m_forward = fwd;
    }
    
    public char getFormat() {
        return m_forward ? MSB_FIRST : LSB_FIRST;
    }

    /**********************************************************************
     *  MISCELLANEOUS
     **********************************************************************/

    /** returns diagnostic form */
    public String toString() {
        return "Tag "  + m_type + 
                " ("   + getFormat() + "): " +
                m_next + COMMA +
                m_nextSame + COMMA +
                m_spare;
    }

}
