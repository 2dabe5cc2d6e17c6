package ca.syberia.yfile;

import ca.syberia.util.LittleEndianDataInput;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The header is read once at construction. Each data read reopens the file and walks to the data
 * tag again.
 */
public class YFileData {
	
	
	private static final String FAILED_TO_READ_DATA_AT_INDEX = "Failed to read data at index: ";
	private static final int 	DATATAGNUM = 0x07; 
	private static final int	INT_SIZE   = 4;
	
	
	private final File 			m_file;
	private final Y5Header 		m_header;
	private boolean 			m_forward = true;	// byte order of the data tag last found
	
	public YFileData(File file) throws IOException{
		m_file = file;
		
		// initalize the yFile header
		m_header = getYFileHeader();
	}

	private Y5Header getYFileHeader() throws IOException {
		
		if(m_header != null)
			return m_header;
		
		// A missing file leaves the header null.
		if(!m_file.exists())
			return null;
		
		DataInputStream dis = new DataInputStream(new FileInputStream(m_file));
		
		Y5Header header = new Y5Header();
        // The root tag (type 0) is consumed first, because readHeader returns as soon as it sees
        // tag 0.
        DataTag.getTag(dis, 0);		

		// No data object is passed, so the data tag is skipped by its length.
		header.readHeader(dis);
		
		dis.close();

		return header;
	}
	
	//------------------------------------------------------------------------------------------//
	// PUBLIC ACCESSORS

	public double getSampleRate(){
		return m_header.getStnParameters().getSampleRate();
	}

	public String getSensitivityUnits(){	
		return m_header.getStnParameters().getSensitivityUnits();
	}
	
	public double getStartTime(){
		return m_header.getSeriesInfo().getStartTime();
	}
	
	public double getEndTime(){
		return m_header.getSeriesInfo().getEndTime();
	}
	
	public double getAzimuth(){
		return m_header.getStnLocation().getAzimuth();
	}
	
	public double getDip(){
		return m_header.getStnLocation().getDip();
	}

	public double[] getData() throws IOException{
		DataInputStream dis = new DataInputStream(new FileInputStream(m_file)); 
		
		int dataLength = alignToData(dis);

		double[] data = readData(dis, dataLength);
		dis.close();
		return data;
	}
	
	/**
	 * Sample indexing from start at zero
	 * @param dataStart the first sample index to read
	 * @param dataEnd the sample index after the last one to read
	 * @return the samples read, or an empty array if the range holds no data
	 * @throws IOException
	 */
	public double[] getData(int dataStart, int dataEnd) throws IOException{
		DataInputStream dis = new DataInputStream(new FileInputStream(m_file)); 
	
		int dataLength = alignToData(dis);

		// An empty range, or one starting at or past the data, returns an empty array. An end past
		// the data is clamped.
		if(dataStart >= dataLength || dataEnd <= dataStart){
			
			dis.close();
			
			return new double[0];
		}
		
		// fit end to data
		if(dataEnd > dataLength)
			dataEnd = dataLength;
		
		// move to start of data
		if(dataStart > 0)
			readAndTossData(dis, dataStart);

		// read from start to end
		double[] data = readData(dis, dataEnd - dataStart);
				
		dis.close();
		
		return data;
	}

	public int getDataLength() throws IOException {

		DataInputStream dis = new DataInputStream(new FileInputStream(m_file));
		
		int dataLength = alignToData(dis);

		dis.close();

		return dataLength;
	}

	//------------------------------------------------------------------------------------------//
	// PRIVATE
	
	private int alignToData(DataInput dis) throws IOException {
		
		// move into data
		DataTag dataTag = DataTag.getTag(dis, DATATAGNUM);
		m_forward = dataTag.isForwardByteOrder();
		
		// number of int samples in the data segment
		int dataLength = dataTag.getNext()/INT_SIZE;

		// the data segment cannot hold more samples than the file itself
		long maxSamples = m_file.length()/INT_SIZE;
		// The tag's sample count is capped by the file size, so a bad length cannot force a huge
		// allocation. For example, a 4000-byte file allows at most 1000 samples.
		if (dataLength > maxSamples)
			dataLength = (int) maxSamples;

		return dataLength;
	}

	private double[] readData(DataInputStream data, int dataLength) {
		DataInput in = m_forward ? data : new LittleEndianDataInput(data);
		double[] vals = new double[dataLength];
		for(int i = 0; i < vals.length; i++){
			try {
				vals[i] = in.readInt();

			} catch (IOException e) {
				// A failed read is reported and leaves that value at 0.0, and reading continues
				// with the next index.
				System.out.println(FAILED_TO_READ_DATA_AT_INDEX + i);
			}
		}
			
		return vals;
	}

	private double[] readAndTossData(DataInputStream data, int dataLength) {
		for(int i = 0; i < dataLength; i++){
			try {
				data.readInt();

			} catch (IOException e) {
				System.out.println(FAILED_TO_READ_DATA_AT_INDEX + i);
			}
		}
			
		return null;
	}
}
