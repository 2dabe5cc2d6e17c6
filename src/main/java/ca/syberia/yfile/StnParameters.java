/*
 * Holds a 128-byte station parameters record of tag number 3 and copies it between memory and a
 * DataInput or DataOutput. The no-argument constructor zeroes every field and then applies working
 * defaults. The DataInput constructor runs it and overwrites all fields with readFrom, and writeTo
 * emits them in the same order. Times travel as 8-byte doubles, while sensitivity, its frequency,
 * sample rate and clock drift are held as doubles but travel as 4-byte floats. Text fields are
 * fixed byte arrays read and written in place.
 */
package ca.syberia.yfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;

public class StnParameters extends YSection {

    /**********************************************************************
     *  CONSTANTS
     **********************************************************************/

    private static final String NONE = "none";

    /** Tag number for section instances in Y-File */
    public static final int TAG_NUMBER = 3;
    /** Length of update-flags byte array */
    public static final int FLAG_LENGTH = 16;
    /** Length of data portion of section */
    public static final int DATA_LENGTH = 128;

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    /** Section update flags */
    private byte[] m_updateFlags;
    /** Start of valid time for this config */
    private double m_startValidTime;
    /** End of valid time for this config */
    private double m_endValidTime;
    /** Sample to physical conversion */
    private double m_sensitivity;
    /** frequency for sensor sensitivity */
    private double m_sensitivityFreq;
    /** sample rate in samples per second */
    private double m_sampleRate;
    /** max clock drift within this config */
    private double m_maxClockDrift;
    /** Short abbreviation for physical units */
    private final byte[] m_sensitivityUnits; // 24
    /** Short abbreviation for calibration units */
    private final byte[] m_calibrationUnits; // 24
    /** channel-specific status flags */
    private final byte[] m_channelFlags; // 27
    /** update flag value */
    private byte m_updateFlag;
    /** expect 4 bytes */
    private byte[] m_filler;

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    public StnParameters() {
        super(TAG_NUMBER, DATA_LENGTH);

        // initialize source data for class

        setUpdateFlags(new byte[FLAG_LENGTH]);
        setStartValidTime(0.0);
        setEndValidTime(0.0);
        setSensitivity(0.0);
        setSensitivityFreq(0.0);
        setSampleRate(0.0);
        setMaxClockDrift(0.0);
        // The three final text arrays must be assigned here, before setSensitivityUnits,
        // setCalibrationUnits and setChannelFlags below write into them. Their sizes of 24, 24 and
        // 27 fix how many bytes readFrom consumes.
        m_sensitivityUnits = new byte[24];
        m_calibrationUnits = new byte[24];
        m_channelFlags = new byte[27];
        m_updateFlag = 0;
        setFiller(new byte[4]);

        // Overrides the 0.0 set above, so a new record reports 100 samples per second; the units
        // default to none and the update flag to U.
        setSampleRate(100.0);
        setSensitivityUnits(NONE);
        setCalibrationUnits(NONE);
        setChannelFlags("");
        setUpdateFlag('U');
    }

    /**
     * Runs the defaults first so every array exists, then replaces all of them from the next 128
     * bytes of input.
     */
    public StnParameters(DataInput in) throws IOException {
        this();
        readFrom(in);
    }

    /**********************************************************************
     *  TYPICAL ACTIONS
     **********************************************************************/

    public void readFrom(DataInput in) throws IOException {
        // Layout traced: 16 flags + 2 × 8 times + 4 × 4 floats + 24 + 24 + 27 text + 1 flag byte +
        // 4 filler = 128, which matches DATA_LENGTH. A read that fails partway leaves earlier
        // fields already changed.
        in.readFully(getUpdateFlags());
        setStartValidTime(in.readDouble());
        setEndValidTime(in.readDouble());
        setSensitivity(in.readFloat());
        setSensitivityFreq(in.readFloat());
        setSampleRate(in.readFloat());
        setMaxClockDrift(in.readFloat());
        in.readFully(m_sensitivityUnits);
        in.readFully(m_calibrationUnits);
        in.readFully(m_channelFlags);
        m_updateFlag = in.readByte();
        in.readFully(getFiller());
    }

    public void writeTo(DataOutput out) throws IOException {
        out.write(getUpdateFlags());
        out.writeDouble(getStartValidTime());
        out.writeDouble(getEndValidTime());
        // The casts narrow to float precision, so values set with more than about seven
        // significant digits come back rounded after a write and read.
        out.writeFloat((float) getSensitivity());
        out.writeFloat((float) getSensitivityFreq());
        out.writeFloat((float) getSampleRate());
        out.writeFloat((float) getMaxClockDrift());
        out.write(m_sensitivityUnits);
        out.write(m_calibrationUnits);
        out.write(m_channelFlags);
        // The filler is copied out exactly as it was read, so those bytes survive a round trip
        // untouched.
        out.writeByte(m_updateFlag);
        out.write(getFiller());
    }

    /**
     * Prints decoded values only; the update flags and the filler are left out.
     */
    public void display(PrintStream out) {
        out.println("Station Parameters:");
        out.println("  StartValidTime    = " + getStartValidTime());
        out.println("  EndValidTime      = " + getEndValidTime());
        out.println("  Sensitivity       = " + getSensitivity());
        out.println("  SensitivityFreq   = " + getSensitivityFreq());
        out.println("  SampleRate        = " + getSampleRate());
        out.println("  MaxClockDrift     = " + getMaxClockDrift());
        out.println("  UpdateFlag        = " + getUpdateFlag());
        out.println("  SensitivityUnits  = " + getSensitivityUnits());
        out.println("  CalibrationUnits  = " + getCalibrationUnits());
        out.println("  ChannelFlags      = " + getChannelFlags());
    }

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/

    public void setStartValidTime(double time) {
        m_startValidTime = time;
    }

    public void setEndValidTime(double time) {
        m_endValidTime = time;
    }

    public void setSensitivity(double unitsPerBit) {
        m_sensitivity = unitsPerBit;
    }

    public void setSensitivityFreq(double freqHz) {
        m_sensitivityFreq = freqHz;
    }

    public void setSampleRate(double samplesPerSecond) {
        m_sampleRate = samplesPerSecond;
    }

    public void setMaxClockDrift(double secPerSample) {
        m_maxClockDrift = secPerSample;
    }

    /**
     * The cast keeps the low eight bits, and getUpdateFlag sign-extends them back, so only chars 0
     * to 127 round-trip unchanged; 'U' is 85 and does.
     */
    public void setUpdateFlag(char flag) {
        m_updateFlag = (byte) flag;
    }

    public void setSensitivityUnits(String units) {
        setStringField(m_sensitivityUnits, units);
    }

    public void setCalibrationUnits(String units) {
        setStringField(m_calibrationUnits, units);
    }

    /**
     * Unlike the other text setters, this one passes the blank byte to the three-argument
     * setStringField.
     */
    public void setChannelFlags(String flags) {
        setStringField(m_channelFlags, flags, StnId.BLANK);
    }

    public double getStartValidTime() {
        return m_startValidTime;
    }

    public double getEndValidTime() {
        return m_endValidTime;
    }

    public double getSensitivity() {
        return m_sensitivity;
    }

    public double getSensitivityFreq() {
        return m_sensitivityFreq;
    }

    public double getSampleRate() {
        return m_sampleRate;
    }

    public double getMaxClockDrift() {
        return m_maxClockDrift;
    }

    public char getUpdateFlag() {
        return (char) m_updateFlag;
    }

    public String getSensitivityUnits() {
        return getStringField(m_sensitivityUnits);
    }

    public String getCalibrationUnits() {
        return getStringField(m_calibrationUnits);
    }

    public String getChannelFlags() {
        return getStringField(m_channelFlags);
    }

    /**
     * Swaps in a new array instead of copying into it. Its length becomes the number of flag bytes
     * read and written, so any length other than 16 shifts the record away from 128 bytes.
     */
    void setUpdateFlags(byte[] updateFlags) {
        m_updateFlags = updateFlags;
    }

    byte[] getUpdateFlags() {
        return m_updateFlags;
    }

    void setFiller(byte[] filler) {
        m_filler = filler;
    }

    byte[] getFiller() {
        return m_filler;
    }

}
