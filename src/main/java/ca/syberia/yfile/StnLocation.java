/*
 * Holds a 32-byte location record of tag number 2: 8 update-flag bytes followed by six 4-byte
 * floats for latitude, longitude, elevation, depth, azimuth and dip. The values live as doubles in
 * memory but travel as floats, so readFrom widens each one and writeTo narrows it back. The flag
 * bytes have no accessor; readFrom fills them in place and writeTo copies them out unchanged.
 */
package ca.syberia.yfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;

/** Station location information section. */
public class StnLocation extends YSection {

    /**********************************************************************
     *  CONSTANTS
     **********************************************************************/

    /** Tag number for section instances in Y-File */
    public static final int TAG_NUMBER = 2;

    /** Length of section update flags byte array */
    public static final int FLAG_LENGTH = 8;
    /** Length of data portion of section */
    public static final int DATA_LENGTH = 32;

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    /** Section update flags */
    private final byte[] m_updateFlags = new byte[FLAG_LENGTH];
    /** Location's latitude in degrees */
    private double m_latitude = 0.0;
    /** Location's longitude in degrees */
    private double m_longitude = 0.0;
    /** Location's elevation in metres */
    private double m_elevation = 0.0;
    /** Location's sensor depth in metres */
    private double m_depth = 0.0;
    /** Sensor's azimuth in degrees */
    private double m_azimuth = 0.0;
    /** Sensor's dip in degrees */
    private double m_dip = 0.0;

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    /**
     * Constructor.
     */
    public StnLocation() {
        // Every value starts at 0.0 from its field initializer, so a new instance writes zeros for
        // every coordinate.
        super(TAG_NUMBER, DATA_LENGTH);
    }

    /**
     * Constructor.
     * @param in data source.
     * @throws IOException if read from data source fails.
     */
    public StnLocation(DataInput in) throws IOException {
        // Builds the zeroed record, then overwrites every field from the next 32 bytes of input.
        this();
        readFrom(in);
    }

    /**********************************************************************
     *  TYPICAL ACTIONS
     **********************************************************************/

    public void readFrom(DataInput in) throws IOException {
        // The record is 8 + 6 × 4 = 32 bytes, which matches DATA_LENGTH, and each float widens to
        // a double exactly. readFully throws if fewer than 8 bytes remain, and a failure partway
        // leaves earlier fields already updated.
        in.readFully(m_updateFlags);
        m_latitude = in.readFloat();
        m_longitude = in.readFloat();
        m_elevation = in.readFloat();
        m_depth = in.readFloat();
        m_azimuth = in.readFloat();
        m_dip = in.readFloat();
    }

    public void writeTo(DataOutput out) throws IOException {
        out.write(m_updateFlags);
        // Narrowing keeps only float precision, about seven significant digits. A latitude set to
        // 45.123456789 comes back as roughly 45.12346 after a write and read, so the getters
        // return the full double only until the record passes through a stream.
        out.writeFloat((float) m_latitude);
        out.writeFloat((float) m_longitude);
        out.writeFloat((float) m_elevation);
        out.writeFloat((float) m_depth);
        out.writeFloat((float) m_azimuth);
        out.writeFloat((float) m_dip);
    }

    public void display(PrintStream out) {
        out.println("Station Location:");
        out.println("  Latitude  = " + getLatitude());
        out.println("  Longitude = " + getLongitude());
        out.println("  Elevation = " + getElevation());
        out.println("  Depth     = " + getDepth());
        out.println("  Azimuth   = " + getAzimuth());
        out.println("  Dip       = " + getDip());
    }

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/

    public double getLatitude() { return m_latitude; }
    public double getLongitude() { return m_longitude; }
    public double getElevation() { return m_elevation; }
    public double getDepth() { return m_depth; }
    public double getAzimuth() { return m_azimuth; }
    public double getDip() { return m_dip; }

    /**
     * The setters store any double without range checks; a value beyond float range becomes
     * infinity when writeTo narrows it.
     */
    public void setLatitude(double degrees) { m_latitude  = degrees; }
    public void setLongitude(double degrees) { m_longitude = degrees; }
    public void setElevation(double meters) { m_elevation = meters; }
    public void setDepth(double meters) { m_depth = meters; }
    public void setAzimuth(double degrees) { m_azimuth = degrees; }
    public void setDip(double degrees) { m_dip = degrees; }

}
