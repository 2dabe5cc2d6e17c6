/*
 * Keeps a 10-byte station identifier as raw bytes split into three blank-padded text fields:
 * station in bytes 0 to 4, location in bytes 5 and 6, and channel in bytes 7 to 9. Reads and
 * writes move the whole buffer, while the getters and setters read or overwrite one slice at a
 * time.
 */
package ca.syberia.yfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class StnId {

    /**********************************************************************
     *  CONSTANTS
     **********************************************************************/

    private static final String PERIOD  = ".";

    /**
     * Byte 32, the ASCII space, is the fill used for new buffers, cleared fields and zero bytes
     * read from input.
     */
    public static final byte BLANK = 32;                                  // blank fill character

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    /** The data */
    private final byte[] m_data;                                          // expect 10 bytes

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    public StnId() {
        m_data = new byte[StnInfo.STNID_LENGTH];
        for (int ix = 0; ix < m_data.length; ix++) {
            m_data[ix] = BLANK;
            }
    }

    /**********************************************************************
     *  TYPICAL ACTIONS
     **********************************************************************/

    // replaces zero bytes with blanks
    private void sanitize() {
        // Runs after every read, so zero bytes from the input are stored as blanks and a later
        // writeTo emits blanks in their place.
        for (int ix = 0; ix < m_data.length; ix++) {
            if (m_data[ix] == 0) {
                m_data[ix] = BLANK;
                }
            }
    }

    public void readFrom(DataInput in) throws IOException {
        in.readFully(m_data);
        sanitize();
    }

    public void writeTo(DataOutput out) throws IOException {
        out.write(m_data);
    }

    private String getSubString(int offset, int length) {
        // Decodes the slice with the platform default charset and trims it. An all-blank location
        // therefore gives the empty string, and toString shows ABC..HHZ for station ABC and
        // channel HHZ.
        return new String(m_data, offset, length).trim();
    }

    private void setSubString(String name, int offset, int length) {
        // A null name throws here, before the field is touched. The field is then blank-filled and
        // at most length bytes are copied, so setStationName("ABCDEFG") stores ABCDE, while a
        // shorter name keeps trailing blanks.
        byte[] nameBytes = name.getBytes();
        for (int ix = 0; ix < length; ix++) {
            m_data[offset+ix] = BLANK;
            }
        int bytesToCopy = nameBytes.length;
        if (bytesToCopy > length) {
            bytesToCopy = length;
            }
        System.arraycopy(nameBytes, 0, m_data, offset, bytesToCopy);
    }

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/

    public String getStationName() {
        return getSubString(0,5);
    }

    public String getLocationName() {
        return getSubString(5,2);
    }

    public String getChannelName() {
        return getSubString(7,3);
    }

    public void setStationName(String name) {
        setSubString(name,0,5);
    }

    public void setLocationName(String name) {
        setSubString(name,5,2);
    }

    public void setChannelName(String name) {
        setSubString(name,7,3);
    }

    /**********************************************************************
     *  MISCELLANEOUS
     **********************************************************************/

    public String toString() {
        return getStationName() + PERIOD +
               getLocationName() + PERIOD +
               getChannelName();
    }

}
