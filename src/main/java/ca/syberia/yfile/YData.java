package ca.syberia.yfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;

/**
 * An in-memory representation of the data portion of a yfile.
 */
public class YData implements Taggable {

    /**
     * This is the tag number Y5Header.readHeader matches to hand the data segment to readFrom.
     */
    static final int TAG_NUMBER = 0x07; // tag number for ydata tag

    private static final int INITIAL_READ_CAPACITY = 8192;

    private int[] m_data;

    //------------------------------------------------------------------------------------------//
    // constructors

    /**
     * Creates an empty YData object.
     */
    public YData()
    {
        m_data = new int[0];
    }

    /**
     * Creates a YData object with the given values.
     * 
     * @param vals    the data values
     */
    public YData(int[] vals)
    {
        setData(vals);
    }

    /**
     * Creates a YData object with the given values by rounding each value to the nearest integer.
     * 
     * @param vals    the data values
     */
    public YData(double[] vals) {
        setData(vals);
    }
    
    
    /**
     * Sets the data values to the given values.
     * 
     * @param vals    the data values
     */
    public void setData(int[] vals) {
        if (vals!=null) {
            // The array is kept as given, not copied, so later changes by the caller show up here.
            m_data = vals;
        }
        else {
            m_data = new int[0];
        }
    }
    
    /**
     * Sets the data values to the given values by rounding to the nearest integer.
     * 
     * @param vals    the data values
     */
    public void setData(double[] vals)
    {
        if (vals!=null) {
            int numvals = vals.length;
            m_data = new int[numvals];
            for (int ix=0; ix<numvals; ++ix) {
                // Math.round rounds halves up. For example, 2.5 becomes 3 and -2.5 becomes -2.
                m_data[ix] = (int) Math.round(vals[ix]);
            }
        }
        else {
            m_data = new int[0];
        }

    }
    
    //------------------------------------------------------------------------------------------//
    // methods
    
    /**
     * Returns the data.
     * 
     * @return  the data
     */
    public int[] getData() {
        // A copy is returned so callers cannot change the stored samples.
        return m_data.clone();
    }
    
    /**
     * Returns the number of data values.
     * 
     * @return  the number of data values
     */
    public int getNumSamples() {
        return m_data.length;
    }

    /**
     * Returns the tag number.
     * 
     * @return  the tag number
     */
    public int getTagNumber() {
        return TAG_NUMBER;
    }

    /**
     * Returns the length of the data segment.
     *
     * @return the data segment length
     */
    public int getDataLength() {
        // Each sample takes 4 bytes on output, matching writeTo.
        return 4*m_data.length;
    }

    /**
     * Reads the YData record from given input.
     * 
     * @param input       where to read from
     * @param length      the length of the data segment in bytes
     * @exception IOException  if any failure occurs when reading the input
     */
    public void readFrom(DataInput input, int length) throws IOException {
        // Trailing bytes beyond a multiple of 4 are not read. A negative length reads nothing.
        int numvals = length/4;
        if (numvals<0) {numvals=0;}
        // The array starts at no more than 8192 slots and grows as samples arrive. A large length
        // in a short stream therefore fails at EOF without allocating the full claimed size.
        int[] vals = new int[Math.min(numvals, INITIAL_READ_CAPACITY)];
        for (int ix=0; ix<numvals; ++ix) {
            if (ix == vals.length) {
                // Doubling is done in long so it cannot overflow int. For example, 20000 samples
                // grow the array 8192, then 16384, then 20000.
                vals = Arrays.copyOf(vals, (int) Math.min(numvals, 2L*vals.length));
            }
            vals[ix] = input.readInt();
        }
        m_data = vals;
    }

    /**
     * Writes the YData record to the given output.
     * 
     * @param output      where to write to
     * @exception IOException  if any failure occurs when writing to the output
     */
    public void writeTo(DataOutput output) throws IOException {
        if (m_data!=null) {
            for (int ix=0; ix<m_data.length; ++ix) {
                output.writeInt(m_data[ix]);
            }
        }
    }

    /**
     * Returns the lowest sample in data stream.
     *
     * @return the minimum sample value
     */
    public int getMinSample()
    {
    	// Empty data gives 0 for the minimum, as getMaxSample does for the maximum.
    	int minVal = 0;
        int length = m_data.length;
        if (length>0) {
            minVal = m_data[0];
            for (int ix=1; ix<length; ++ix) {
                if (minVal>m_data[ix]) {minVal=m_data[ix];}
            }
        }
        return minVal;
    }
    
    /**
     * Returns the highest sample in data stream.
     * 
     * @return the maximum sample value
     */
    public int getMaxSample()
    {
        int maxVal = 0;
        int length = m_data.length;
        if (length>0) {
            maxVal = m_data[0];
            for (int ix=1; ix<length; ++ix) {
                if (maxVal<m_data[ix]) {maxVal=m_data[ix];}
            }
        }
        return maxVal;
    }

    /**
     * Returns the mean sample value in data stream.
     * 
     * @return the mean sample value
     */
    public double getDcOffset()
    {
        // The sum is kept in double to avoid int overflow. Empty data gives 0.0.
        double sum = 0.0;
        int length = m_data.length;
        for (int ix=0; ix<length; ++ix) {
            sum += m_data[ix];
        }
        if (length>0) {
            sum = sum/length;
        }
        return sum;
    }

    /**
     * Displays info on this object through the given output stream.
     * 
     * @param out  the output stream for the output
     */
    public void display(PrintStream out)
    {
        out.println("YData:  "+m_data.length+" values");
        if (m_data.length>0) {
            int min=m_data[0];
            int max=m_data[0];
            
            for (int ix = 0; ix< m_data.length; ++ix) {
                if (min>m_data[ix]) { min=m_data[ix]; }
                if (max<m_data[ix]) { max=m_data[ix]; }
            }
            out.println("  min = "+min);
            out.println("  max = "+max);
        }
    }
}
