package ca.syberia.yfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Database key section: update flags, load date and record ID.
 */
public class DatabaseKey extends YSection {

    /**********************************************************************
     *  CONSTANTS
     **********************************************************************/
    
    /** Length of section update flags byte array */
    public static final int FLAG_LENGTH = 8;                              // update flags array size
    /** Length of record ID byte array */
    public static final int KEY_LENGTH = 16;                              // key size
    /** Length of data portion of section */
    public static final int DATA_LENGTH = 32;                             // standard length of data portion
    
    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    /** Section update flags */
    private final byte[] m_updateFlags;                                   // expect 8 bytes
    /** Time this info was loaded into database */
    private double m_loadDate;
    /** Key ID */
    private final byte[] m_recordID;                                      // expect 16 bytes

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/
    
    /**
     * Constructor.
     * @param tagnum the Y-File tag number for this type of YSection
     */
    protected DatabaseKey(int tagnum) {
        // Layout is 8 flag bytes, an 8-byte double and 16 ID bytes: 8+8+16 = 32 = DATA_LENGTH.
        // Subclasses supply the tag number.
        super(tagnum, DATA_LENGTH);
        
        // initialize source data for class
        
        m_updateFlags = new byte[FLAG_LENGTH];
        m_loadDate = 0.0;
        m_recordID = new byte[KEY_LENGTH];
    }

    /**
     * Constructor.
     * @param tagnum the Y-File tag number for this type of YSection
     * @param in any DataInput instance
     * @throws IOException if read from data source fails.
     */
    protected DatabaseKey(int tagnum, DataInput in) throws IOException {
        // Must run first so the fixed-size arrays exist before readFrom fills them in place.
        this(tagnum);
        readFrom(in);
    }

    /**********************************************************************
     *  TYPICAL ACTIONS
     **********************************************************************/
    
    public void readFrom(DataInput in) throws IOException {
        // readFully consumes exactly each array's length. Field order and sizes here must match
        // writeTo byte for byte.
        in.readFully(m_updateFlags);
        m_loadDate = in.readDouble();
        in.readFully(m_recordID);
    }

    public void writeTo(DataOutput out) throws IOException {
        out.write(m_updateFlags);
        out.writeDouble(m_loadDate);
        out.write(m_recordID);
    }

    /**
     * Update flags are not printed.
     */
    public void display(PrintStream out) {
        out.println("  LoadDate = " + getLoadDate());
        out.println("  RecordID = " + getRecordID());
    }

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/

    public double getLoadDate() {
        return m_loadDate;
    }

    public void setLoadDate(double date) {
        m_loadDate = date;
    }

    public String getRecordID() {
        return getStringField(m_recordID);
    }

    public void setRecordID(String id) {
        setStringField(m_recordID, id);
    }

}
