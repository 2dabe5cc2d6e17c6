package ca.syberia.yfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.PrintStream;

/**
 * A yfile section made of 8 bytes of update flags followed by a 260-byte response file path, read
 * and written with no length prefix.
 */
public class StnResponse extends YSection {
    
    /** Identifies the yfile tag number */
    public static final int TAG_NUMBER = 0x1a;
    /** the length of flag field of the data segment */
    public static final int FLAG_LENGTH = 8;
    /** the length of path field of the data segment */
    public static final int PATH_LENGTH = 260;
    /** the length of whole section data segment */
    public static final int DATA_LENGTH = 268;

    /**
     * Creates an empty StnResponse object.
     */
    public StnResponse() {
        // The declared section length must match the two arrays (8 + 260 = 268), since readFrom
        // and writeTo move exactly these bytes.
        super(TAG_NUMBER, DATA_LENGTH);
    }
    
    /**
     * Creates a StnResponse initialized with the given input stream then forward byte order.
     *
     * @param input   the source of information to read.
     * @exception IOException  If any failure occurs when reading the input.
     */
    public StnResponse(DataInput input) throws IOException {
        this();
        readFrom(input);
    }
    
    /**
     * Reads the station response from the given input.
     *
     * @param input   where to read from
     * @exception IOException  If any failure occurs when reading the input.
     */
    public void readFrom(DataInput input) throws IOException {
        // The flags come before the path. readFully throws EOFException if the input ends before
        // all 268 bytes arrive.
        input.readFully(m_updateFlags);
        input.readFully(m_responseFile);
    }

    /**
     * Writes the station response to the give destination.
     *
     * @param output   where to write to
     * @exception IOException  If any failure occurs when writing to the output.
     */
    public void writeTo(DataOutput output) throws IOException {
        // The arrays are always written in full, so the section is 268 bytes however short the
        // name is.
        output.write(m_updateFlags);
        output.write(m_responseFile);
    }

    /**
     * Displays information on this object through the given output stream.
     *
     * @param out  the destination for the output
     */
    public void display(PrintStream out) {
        out.println("Station Response:");
        out.println("  ResponseFile = " + getResponseFile());
    }

    /**
     * Sets the response file name to the given file.
     *
     * @param name  the response file name
     */
    public void setResponseFile(String name) { 
        // The name goes into the existing 260-byte array, which never changes size.
        setStringField(m_responseFile, name);
    }

    /**
     * Returns the response file name.
     *
     * @return  the response file name
     */
    public String getResponseFile() {
        return getStringField(m_responseFile);
    }


    // Private data
    private final byte[] m_updateFlags = new byte[FLAG_LENGTH];      // update flags
    private final byte[] m_responseFile = new byte[PATH_LENGTH];    // response file

}
