/*
 * Holds the seven sections of a version 5 yfile header, fills them from a stream of tagged
 * records, and writes them back as tagged records. readHeader reads one tag at a time and passes
 * each record to the section, or to the supplied data record, whose tag number matches, skipping
 * unknown records. It stops at a tag that ends the header or at end of input. Y5File passes its
 * YData so the samples are read in the same pass. YFileData reads the header alone.
 */
package ca.syberia.yfile;

import ca.syberia.util.LittleEndianDataInput;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.PrintStream;

/**
 * An in-memory representation of the header of a version 5 yfile.
 * <p>
 * <b>Note:</b> This does not check as to whether or not the yfile header is valid.
 */
public class Y5Header
{
    // flag length
    public static final int FLAG_LENGTH = 16;

    /**
     * A tag with any of these numbers stops readHeader; TAG_Y_FILE has the same value as
     * Y5File.TAG_NUMBER.
     */
    public static final int      TAG_Y_FILE      = 0x00;    // version 5 yfile (root tag)
    public static final int      TAG_X_FILE      = 0x16;
    public static final int      TAG_RBF_DATA    = 0x21;

    public Y5Header() {}

    //------------------------------------------------------------------------------------------//
    // I/O

    public void readHeader(DataInput source, Taggable yData) throws IOException
    {
        // Running out of input ends the header normally, keeping whatever sections were read; any
        // other IOException reaches the caller.
        try {
            for(;;) {
                DataTag tag = new DataTag(source);
                DataInput input = source;
                int tagNumber = tag.getType();
                // Byte order is decided per record, so each section may be read big- or
                // little-endian, while the tag itself is always read from source.
                if (!tag.isForwardByteOrder()) {
                    input = new LittleEndianDataInput(source);
                }
                // these tags end the header
                if (tagNumber == TAG_Y_FILE) return;
                // The ending tag has already been read by the time the method returns, so the
                // caller's stream stands just past it.
                if (tagNumber == TAG_X_FILE) return;
                if (tagNumber == TAG_RBF_DATA) return;
                // The data tag is tested before any section tag, and tag.getNext() gives its byte
                // length; YData reads length/4 ints, so a 40-byte segment gives 10 samples.
                if (yData!=null && tagNumber==yData.getTagNumber()) {
                    yData.readFrom(input, tag.getNext());
                }
                else if (tagNumber == StnInfo.TAG_NUMBER) {
                    // Sections read their own fixed layout without using the tag's length;
                    // StnResponse, for example, reads 8 flag bytes and then 260 path bytes.
                    m_stnInfo.readFrom(input);
                }
                else if (tagNumber == StnLocation.TAG_NUMBER) {
                    m_stnLocation.readFrom(input);
                }
                else if (tagNumber == StnParameters.TAG_NUMBER) {
                    m_stnParameters.readFrom(input);
                }
                else if (tagNumber == StnResponse.TAG_NUMBER) {
                    m_stnResponse.readFrom(input);
                }
                else if (tagNumber == StnDatabase.TAG_NUMBER) {
                    m_dbaStation.readFrom(input);
                }
                else if (tagNumber == SeriesDatabase.TAG_NUMBER) {
                    m_dbaSeries.readFrom(input);
                }
                else if (tagNumber == SeriesInfo.TAG_NUMBER) {
                    m_seriesInfo.readFrom(input);
                }
                else {
                    // other tag number not implemented
                        input.skipBytes(tag.getNext());
                }
            }
        }
        catch (EOFException eofe) {
            return;
        }
    }

    /**
     * With no data record, a data tag falls through to the branch that skips unknown records.
     */
    public void readHeader(DataInput source) throws IOException {
        readHeader(source, null);
    }
    
    public void writeTo(DataOutput output) throws IOException
    {
        // The order here is the on-disk order, which differs from the order display uses;
        // getDataLength must count a tag for every record written here.
        DataTag.writeRecord(output, m_stnInfo);
        DataTag.writeRecord(output, m_stnLocation);
        DataTag.writeRecord(output, m_stnParameters);

        DataTag.writeRecord(output, m_dbaStation);
        DataTag.writeRecord(output, m_dbaSeries);
        
        DataTag.writeRecord(output, m_seriesInfo);
        DataTag.writeRecord(output, m_stnResponse);
    }

    public void display(PrintStream out)
    {
        out.println("Y5Header info:");
        m_stnInfo.display(out);
        m_stnLocation.display(out);
        m_stnParameters.display(out);
        m_stnResponse.display(out);

        m_dbaSeries.display(out);
        m_dbaStation.display(out);

        m_seriesInfo.display(out);
    }


    // convert to a byte array
    public byte[] toByteArray() {
        // Any failure is printed and gives an empty array instead of an exception.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            writeTo( dos );
            dos.flush() ;
            return baos.toByteArray();
        }
        catch (Exception any) {
            any.printStackTrace();
            return new byte[0];
        }
    }


    //------------------------------------------------------------------------------------------//
    // accessors

    public int getDataLength()
    {
        // section data plus a 16 byte tag for each of the 7 sections written by writeTo. A
        // section added there needs another tag here.
        return  m_stnInfo.getDataLength()
               +m_stnLocation.getDataLength()
               +m_stnParameters.getDataLength()
               +m_stnResponse.getDataLength()
               +m_dbaSeries.getDataLength()
               +m_dbaStation.getDataLength()
               +m_seriesInfo.getDataLength()
               +7*DataTag.LENGTH;
    }

    /**
     * Accessors return the live sections, so Y5File.updateHeader's changes through them appear in
     * the next writeTo.
     */
    public StnInfo getStnInfo()
    {
        return m_stnInfo;
    }

    public StnLocation getStnLocation()
    {
        return m_stnLocation;
    }

    public StnParameters getStnParameters()
    {
        return m_stnParameters;
    }

    public StnResponse getStnResponse()
    {
        return m_stnResponse;
    }

    public SeriesDatabase getSeriesDatabase()
    {
        return m_dbaSeries;
    }

    public StnDatabase getStnDatabase()
    {
        return m_dbaStation;
    }

    public SeriesInfo getSeriesInfo()
    {
        return m_seriesInfo;
    }

    //------------------------------------------------------------------------------------------//
    // private

    private final StnInfo          m_stnInfo = new StnInfo();
    /**
     * Every section is created with the header, and readHeader fills each one in place without
     * replacing it.
     */
    private final StnLocation      m_stnLocation = new StnLocation();
    private final StnParameters    m_stnParameters = new StnParameters();
    private final StnResponse      m_stnResponse = new StnResponse();
    private final SeriesDatabase   m_dbaSeries = new SeriesDatabase();
    private final StnDatabase      m_dbaStation = new StnDatabase();
    private final SeriesInfo       m_seriesInfo = new SeriesInfo();

}
