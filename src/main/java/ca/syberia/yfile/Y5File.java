package ca.syberia.yfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;

/**
 * An in-memory representation of a version 5 yfile.
 * <p>
 * There is no check as to the validity of the yfile.
 */
public class Y5File {

    /** tag number of the root tag that opens a version 5 yfile */
    public static final int TAG_NUMBER = 0;

    //------------------------------------------------------------------------------------------//
    // constructors

    /**
     * Creates an empty Y5File object with an empty header and data segment.
     */
    public Y5File() {
        this(new Y5Header(), new YData());
    }

    /**
     * Creates a Y5File object with the given Y5Header and YData
     * 
     * @param yHeader  the yfile header 
     * @param yData    the yfile data
     */
    public Y5File(Y5Header yHeader, YData yData) {
        // Null header or data is rejected here, so every other method uses m_header and m_data
        // without checks.
        if (yHeader == null) {
            throw new NullPointerException("Y5File.header");
        }
        if (yData == null) {
            throw new NullPointerException("Y5File.data");
        }
        m_header = yHeader;
        m_data = yData;
    }

    /**
     * Creates a Y5File object with the given Y5Header and data values
     * <p>
     * The header is not updated, i.e. Calling the updateHeader method is advised.
     * 
     * @param yHeader  the yfile header 
     * @param vals     the data values
     * @see #updateHeader
     */
    public Y5File(Y5Header yHeader, int[] vals) {
        this(yHeader, new YData(vals));
    }

    /**
     * Creates a Y5File created from the given info
     * <p>
     * The header is updated with the given info.
     *
     * @param yHeader  the yfile header
     * @param vals       the data
     * @param startTime  the start time of this yfile
     * @param sampleRate the nominal sampling rate for this yfile
     */
    public Y5File(Y5Header yHeader, int[] vals, double startTime, double sampleRate) {
        this(yHeader, new YData(vals));
        // This must run after the data is in place, because the end time, sample count and
        // amplitude stats are taken from m_data.
        updateHeader(startTime, sampleRate);
    }

    /**
     * Creates a Y5File object with the given info
     * <p>
     * The header is updated with the given info.
     * 
     * @param yHeader  the yfile header 
     * @param vals       the data
     * @param startTime  the start time of this yfile
     * @param sampleRate the nominal sampling rate for this yfile
     */
    public Y5File(Y5Header yHeader, double[] vals, double startTime, double sampleRate) {
        this(yHeader, new YData(vals));
        updateHeader(startTime, sampleRate);
    }

    /**
     * Creates a Y5File initialized with the given input stream is a forward data order.
     * 
     * @param input   the source of information to read.
     * @exception IOException if any failure occurs when reading the input.
     */
    public Y5File(DataInput input) throws IOException {
        this();
        readFrom(input);
    }

    //------------------------------------------------------------------------------------------//
    // I/O

    /**
     * Reads the Y5File from the given input.
     * 
     * @param source  the source of information to read.
     */
    public void readFrom(DataInput source) throws IOException {
        // The root tag must be type 0 (version 5). Anything else is rejected before any header
        // section is parsed.
        DataTag tag = new DataTag(source);
        
        // check for version 5 yfile
        if (tag.getType() != TAG_NUMBER) {
            throw new IOException("Not a Y-File");
        }
        
        // The data is filled in when readHeader meets the data tag. Sections absent from the input
        // keep their current values.
        m_header.readHeader(source, m_data);
    }
    
    /**
     * Writes the Y5File to the given output.
     * 
     * @param output where to write to
     * @exception IOException If any failure occurs when writing to the output.
     */
    public void writeTo(DataOutput output) throws IOException {
        // The root tag covers the header, the 16-byte data tag and 4 bytes per sample. For
        // example, a 500-byte header and 100 samples give 500 + 16 + 400 = 916.
        int nextSame = m_header.getDataLength()+DataTag.LENGTH + m_data.getDataLength();
        DataTag tag  = new DataTag(TAG_NUMBER, 0, nextSame);
        tag.writeTo(output);
        m_header.writeTo(output);
        DataTag.writeRecord(output, m_data);
    }

    /**
     * Updates station and series header for this Y5File. These headers typically contain
     * information such as sampling rate, start time and end times that correspond to the
     * user specified data.
     * <p>
     * Note: the host yfile file, StnLocation, and StnResponse as well as
     *       sensitivity, channel, net, station and location parameters are not changed.
     *
     * @param startTime  the start time of this yfile
     * @param sampleRate the nominal sampling rate for this yfile
     */
    public void updateHeader(double startTime, double sampleRate) {
        // A zero or negative rate becomes 1.0, so the end-time division never divides by zero. The
        // 1.0 is also what gets stored.
        if (sampleRate<=0.0){sampleRate=1.0;}
        m_header.getStnParameters().setSampleRate(sampleRate);

        SeriesInfo info = m_header.getSeriesInfo();
        info.setStartTime(startTime);

        int nSamples = m_data.getNumSamples();
        if (nSamples > 0) {
            // The end time is that of the last sample, not one past it. For example, 100 samples
            // at 50 Hz from t=10 end at 10 + 99/50 = 11.98.
            info.setEndTime(startTime + (nSamples-1)/sampleRate);  
        }
        else {
            // With no samples, the start and end times are equal.
            info.setEndTime(startTime);
        }
        info.setNumSamples(nSamples);

        // The mean is rounded to the nearest int. Min and max are 0 for empty data.
        info.setDcOffset((int) Math.round(m_data.getDcOffset()));
        info.setMinAmplitude(m_data.getMinSample());
        info.setMaxAmplitude(m_data.getMaxSample());
        info.setFormat("YFILE");
        info.setFormatVersion("5.0");
    }


    /**
     * Displays information on this object through the given output stream.
     * 
     * @param out   the destination for the output
     */
    public void display(PrintStream out) {
        m_header.display(out);
        m_data.display(out);
    }

    //------------------------------------------------------------------------------------------//
    // accessor
    
    /**
     * Returns the Y5File data of type YData.
     * 
     * @return  the Y5File data
     */
    public YData getData() {
        return m_data;
    }
    
    /**
     * Returns the Y5Header object of this Y5File.
     * 
     * @return the Y5Header object
     */
    public Y5Header getHeader() {
        return m_header;
    }

    
    //------------------------------------------------------------------------------------------//
    // private data
    
    private final Y5Header m_header;
    private final YData    m_data;
}
