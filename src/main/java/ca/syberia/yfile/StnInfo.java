package ca.syberia.yfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;

/** Station information section. */
public class StnInfo extends YSection {

    /**********************************************************************
     *  CONSTANTS
     **********************************************************************/

    /** Tag number for section instances in Y-File */
    public static final int TAG_NUMBER      = 1;

    /** Length of section update flags byte array */
    public static final int FLAG_LENGTH     = 8;
    /** Length of Station ID byte array */
    public static final int STNID_LENGTH    = 10;
    /** Length of NetworkID byte array */
    public static final int NETWORK_LENGTH  = 51;
    /** Length of SiteName byte array */
    public static final int SITENAME_LENGTH = 61;
    /** Length of Comment byte array */
    public static final int COMMENT_LENGTH  = 31;
    /** Length of Sensor type byte array */
    public static final int SENSOR_LENGTH   = 51;
    /** Length of format name byte array */
    public static final int FORMAT_LENGTH   = 7;

    /** Length of data portion of section */
    public static final int DATA_LENGTH     = FLAG_LENGTH     +
                                              STNID_LENGTH    +
                                              NETWORK_LENGTH  +
                                              SITENAME_LENGTH +
                                              COMMENT_LENGTH  +
                                              SENSOR_LENGTH   +
                                              FORMAT_LENGTH;

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    /** Section update flags */
    private final byte[] m_updateFlags = new byte[FLAG_LENGTH];
    /** SCN as formatted in a Station ID. */
    private final StnId m_stnid = new StnId();
    /** Network ID */
    private final byte[] m_networkID = new byte[NETWORK_LENGTH];
    /** Site name */
    private final byte[] m_siteName = new byte[SITENAME_LENGTH];
    /** User comment */
    private final byte[] m_comment = new byte[COMMENT_LENGTH];
    /** Sensor type */
    private final byte[] m_sensorType = new byte[SENSOR_LENGTH];
    /** Data format name */
    private final byte[] m_dataFormat = new byte[FORMAT_LENGTH];

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    /**
     * Constructor.
     */
    public StnInfo() {
        // DATA_LENGTH is 8+10+51+61+31+51+7 = 219 bytes. readFrom and writeTo must cover exactly
        // these fields in this order. The data format defaults to "X" until readFrom replaces it.
        super(TAG_NUMBER, DATA_LENGTH);

        // initialize source data for class

        setDataFormat("X");
    }

    /**
     * Constructor.
     * @param in data source.
     * @throws IOException if read from data source fails.
     */
    public StnInfo(DataInput in) throws IOException {
        // this() must run first so the arrays and station ID exist for readFrom to fill.
        this();
        readFrom(in);
    }

    /**********************************************************************
     *  TYPICAL ACTIONS
     **********************************************************************/

    public void readFrom(DataInput in) throws IOException {
        in.readFully(m_updateFlags);
        // The station ID reads its own ten bytes between the flags and the network ID, and turns
        // zero bytes into blanks.
        m_stnid.readFrom(in);
        in.readFully(m_networkID);
        in.readFully(m_siteName);
        in.readFully(m_comment);
        in.readFully(m_sensorType);
        in.readFully(m_dataFormat);
    }

    public void writeTo(DataOutput out) throws IOException {
        out.write(m_updateFlags);
        m_stnid.writeTo(out);
        out.write(m_networkID);
        out.write(m_siteName);
        out.write(m_comment);
        out.write(m_sensorType);
        out.write(m_dataFormat);
    }

    public void display(PrintStream out) {
        out.println("Station Info:");
        out.println("  STNID      = " + getStnid());
        out.println("  NetworkID  = " + getNetworkID());
        out.println("  SiteName   = " + getSiteName());
        out.println("  Comment    = " + getComment());
        out.println("  SensorType = " + getSensorType());
        out.println("  DataFormat = " + getDataFormat());
    }

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/

    public StnId getStnid() { return m_stnid; }
    /**
     * Station, location and channel live in the StnId returned by getStnid(), so changes made
     * through either path affect the same bytes.
     */
    public String getStationName() { return m_stnid.getStationName(); }
    public String getLocationName() { return m_stnid.getLocationName(); }
    public String getChannelName() { return m_stnid.getChannelName(); }
    public String getNetworkID() { return getStringField(m_networkID); }
    public String getSiteName() { return getStringField(m_siteName); }
    public String getComment() { return getStringField(m_comment); }
    public String getSensorType() { return getStringField(m_sensorType); }
    public String getDataFormat() { return getStringField(m_dataFormat); }

    /**
     * Names longer than their slot (5, 2 and 3 bytes) are truncated.
     */
    public void setStationName(String name) { m_stnid.setStationName(name); }
    public void setLocationName(String name) { m_stnid.setLocationName(name); }
    public void setChannelName(String name) { m_stnid.setChannelName(name); }
    public void setNetworkID(String name) { setStringField(m_networkID, name); }
    public void setSiteName(String name) { setStringField(m_siteName, name); }
    public void setComment(String text) { setStringField(m_comment, text); }
    public void setSensorType(String type) { setStringField(m_sensorType, type); }
    public void setDataFormat(String format) { setStringField(m_dataFormat, format); }

}
