package ca.syberia.yfile;

import ca.syberia.util.LittleEndianDataInput;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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
		
		// A missing file is refused, since no accessor could answer without its header.
		if(!m_file.exists())
			throw new FileNotFoundException(m_file.getPath());
		
		try (DataInputStream dis = new DataInputStream(new FileInputStream(m_file))) {
			Y5Header header = new Y5Header();
			// The root tag (type 0) is consumed first, because readHeader returns as soon as it
			// sees tag 0.
			DataTag.getTag(dis, Y5File.TAG_NUMBER);

			// No data object is passed, so the data tag is skipped by its length.
			header.readHeader(dis);

			return header;
		}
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
		try (DataInputStream dis = new DataInputStream(new FileInputStream(m_file))) {
			int dataLength = alignToData(dis);

			return readData(dis, dataLength);
		}
	}
	
	/**
	 * Sample indexing from start at zero
	 * @param dataStart the first sample index to read
	 * @param dataEnd the sample index after the last one to read
	 * @return the samples read, or an empty array if the range holds no data
	 * @throws IOException
	 */
	public double[] getData(int dataStart, int dataEnd) throws IOException{
		try (DataInputStream dis = new DataInputStream(new FileInputStream(m_file))) {
			int dataLength = alignToData(dis);

			// An empty range, or one starting at or past the data, returns an empty array. An end
			// past the data is clamped.
			if(dataStart >= dataLength || dataEnd <= dataStart){
				return new double[0];
			}
			
			// fit end to data
			if(dataEnd > dataLength)
				dataEnd = dataLength;
			
			// move to start of data
			if(dataStart > 0)
				readAndTossData(dis, dataStart);

			// read from start to end
			return readData(dis, dataEnd - dataStart);
		}
	}

	public int getDataLength() throws IOException {

		try (DataInputStream dis = new DataInputStream(new FileInputStream(m_file))) {
			return alignToData(dis);
		}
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

	private double[] readData(DataInputStream data, int dataLength) throws IOException {
		DataInput in = m_forward ? data : new LittleEndianDataInput(data);
		double[] vals = new double[dataLength];
		for(int i = 0; i < vals.length; i++){
			try {
				vals[i] = in.readInt();

			} catch (IOException e) {
				// A failed read, such as past the end of a file cut short, fails the whole read.
				throw new IOException(FAILED_TO_READ_DATA_AT_INDEX + i, e);
			}
		}
			
		return vals;
	}

	private void readAndTossData(DataInputStream data, int dataLength) throws IOException {
		for(int i = 0; i < dataLength; i++){
			try {
				data.readInt();

			} catch (IOException e) {
				throw new IOException(FAILED_TO_READ_DATA_AT_INDEX + i, e);
			}
		}
	}
}
