/*
 * Holds one fixed 64-byte series record of tag number 5 and moves it between memory and a
 * DataInput or DataOutput. The no-argument constructor fills every field with defaults. The
 * DataInput constructor then overwrites those defaults with readFrom. writeTo emits the same
 * fields in the same order, so a record read and written back keeps its byte layout. The three
 * byte arrays are read into in place, so they must exist before readFrom runs. Times become text
 * through one date formatter shared by every instance.
 */
package ca.syberia.yfile;

import ca.syberia.util.NmxDateFormat;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;

public class SeriesInfo extends YSection {

    /**********************************************************************
     *  CONSTANTS
     **********************************************************************/
    
    /** Tag number for section instances in Y-File */
    public static final int TAG_NUMBER = 5;
    /** Length of section update flags byte array */
    public static final int FLAG_LENGTH = 16;                             // update flags array size
    /** Length of data portion of section */
    public static final int DATA_LENGTH = 64;                             // standard length of data portion
    
    /**********************************************************************
     *  VALUES
     **********************************************************************/

    private static NmxDateFormat s_dateFormatter = new NmxDateFormat();

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    private byte[] m_updateFlags;                                         // expect 16 bytes
    /**
     * Times stay raw doubles through readFrom and writeTo; only getStartTimeString and
     * getEndTimeString turn them into text.
     */
    private double m_startTime;
    private double m_endTime;
    private int m_numSamples;                                             // count of samples
    private int m_dcOffset;
    private int m_maxAmplitude;
    private int m_minAmplitude;
    /**
     * These two arrays hold the text behind getFormat and getFormatVersion. Their lengths fix how
     * many bytes readFrom consumes and writeTo emits, so each must stay 8 bytes for the record to
     * total 64.
     */
    private byte[] m_formatDescriptor;                                    // expect 8 bytes
    private byte[] m_formatVer;                                           // expect 8 bytes

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/
    
    public SeriesInfo() {
        super(TAG_NUMBER, DATA_LENGTH);
        
        // initialize source data for class
        
        setUpdateFlags(new byte[FLAG_LENGTH]);
        setStartTime(0.0);
        setEndTime(0.0);
        setNumSamples(0);
        setDcOffset(0);
        setMaxAmplitude(0);
        setMinAmplitude(0);
        // Both 8-byte arrays are assigned before setFormat and setFormatVersion, which write into
        // whatever array getFormatDescriptor and getFormatVer return; reversing the order would
        // hand those calls a null array.
        setFormatDescriptor(new byte[8]);
        setFormatVer(new byte[8]);
        setFormat("YFILE");
        setFormatVersion("5.0");
    }

    /**
     * Builds the defaults first so every array exists, then replaces all fields with the next 64
     * bytes of input; the default format text is overwritten.
     */
    public SeriesInfo(DataInput in) throws IOException {
        this();
        readFrom(in);
    }

    /**********************************************************************
     *  TYPICAL ACTIONS
     **********************************************************************/
    
    public void readFrom(DataInput in) throws IOException {
        // Layout traced in order: 16 flag bytes, two 8-byte times, four 4-byte ints and two 8-byte
        // text arrays, giving 16 + 16 + 16 + 16 = 64 bytes, which matches DATA_LENGTH. readFully
        // reads exactly the array length or throws, and fields set before a failing read stay
        // changed.
        in.readFully(getUpdateFlags());
        setStartTime(in.readDouble());
        setEndTime(in.readDouble());
        setNumSamples(in.readInt());
        setDcOffset(in.readInt());
        setMaxAmplitude(in.readInt());
        setMinAmplitude(in.readInt());
        in.readFully(getFormatDescriptor());
        in.readFully(getFormatVer());
    }

    /**
     * Writes the fields in exactly the order readFrom reads them; DataOutput puts multibyte values
     * most significant byte first.
     */
    public void writeTo(DataOutput out) throws IOException {
        out.write(getUpdateFlags());
        out.writeDouble(getStartTime());
        out.writeDouble(getEndTime());
        out.writeInt(getNumSamples());
        out.writeInt(getDcOffset());
        out.writeInt(getMaxAmplitude());
        out.writeInt(getMinAmplitude());
        out.write(getFormatDescriptor());
        out.write(getFormatVer());
    }

    public void display(PrintStream out) {
        out.println("Series info:");
        out.println("  StartTime     = " + getStartTimeString());
        out.println("  EndTime       = " + getEndTimeString());
        out.println("  NumSamples    = " + getNumSamples());
        out.println("  DcOffset      = " + getDcOffset());
        out.println("  MaxAmplitude  = " + getMaxAmplitude());
        out.println("  MinAmplitude  = " + getMinAmplitude());
        out.println("  Format        = " + getFormat());
        out.println("  FormatVersion = " + getFormatVersion());
    }

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/
    
    public void setStartTime(double time) {
        m_startTime = time;
    }
    
    public void setEndTime(double time) {
        m_endTime = time;
    }
    
    public void setNumSamples(int value) {
        m_numSamples = value;
    }
    
    public void setDcOffset(int value) {
        m_dcOffset = value;
    }
    
    public void setMaxAmplitude(int value) {
        m_maxAmplitude = value;
    }
    
    public void setMinAmplitude(int value) {
        m_minAmplitude = value;
    }
    
    public void setFormat(String text) {
        setStringField(getFormatDescriptor(), text);
    }
    
    public void setFormatVersion(String text) {
        setStringField(getFormatVer(), text);
    }
    
    public double getStartTime() {
        return m_startTime;
    }
    
    public double getEndTime() {
        return m_endTime;
    }

    public int getNumSamples() {
        return m_numSamples;
    }
    
    public int getDcOffset() {
        return m_dcOffset;
    }
    
    public int getMaxAmplitude() {
        return m_maxAmplitude;
    }
    
    public int getMinAmplitude() {
        return m_minAmplitude;
    }
    
    public String getFormat() {
        return getStringField(getFormatDescriptor());
    }

    public String getFormatVersion() {
        return getStringField(getFormatVer());
    }
    
    /**
     * Formats through the shared static formatter, so a call to setDateFormatter changes this text
     * for every instance at once.
     */
    public String getStartTimeString() {
        return getDateFormatter().format(getStartTime());
    }
    
    public String getEndTimeString() {
        return getDateFormatter().format(getEndTime());
    }
    
    static void setDateFormatter(NmxDateFormat dateFormatter) {
        s_dateFormatter = dateFormatter;
    }
    
    static NmxDateFormat getDateFormatter() {
        return s_dateFormatter;
    }

    /**
     * Replaces the array rather than copying into it; its length becomes the number of flag bytes
     * that readFrom and writeTo handle.
     */
    void setUpdateFlags(byte[] updateFlags) {
        m_updateFlags = updateFlags;
    }
    
    byte[] getUpdateFlags() {
        return m_updateFlags;
    }
    
    void setFormatDescriptor(byte[] formatDescriptor) {
        m_formatDescriptor = formatDescriptor;
    }
    
    byte[] getFormatDescriptor() {
        return m_formatDescriptor;
    }

    void setFormatVer(byte[] formatVer) {
        m_formatVer = formatVer;
    }
    
    byte[] getFormatVer() {
        return m_formatVer;
    }
}
