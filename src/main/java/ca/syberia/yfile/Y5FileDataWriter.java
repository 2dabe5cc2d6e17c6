package ca.syberia.yfile;

import ca.syberia.range.InclusiveExclusiveIntRange;
import ca.syberia.range.IntRangeList;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File interface class for writing Y5 files. 
 * Allows data to be edited, written, and resized independently of the contents of the file.
 * If the file is going to move, resize the data first because the start position of the data
 *   will change
 */
public class Y5FileDataWriter extends RandomAccessFile{
	private static final int INT_SIZE = 4;
    private static final int YDATATAG = 0x07; // tag number for ydata tag
	
	private final Y5Header m_header;
	private final long m_offsetToDataStart;
	private final IntRangeList m_writtenRanges;
	
	/** @param y5File The file to open
	 * @param header A header object to use for the file. Will be written to disk
	 * @throws IOException
	*/
	public Y5FileDataWriter (File y5File, Y5Header header) throws IOException {
		super(y5File, "rw");
		m_header = header;
		m_writtenRanges = new IntRangeList();
		// Data starts after the 16-byte root tag, the header and the 16-byte data tag. The offset
		// is fixed here, so it relies on the header length staying the same afterwards.
		m_offsetToDataStart = DataTag.LENGTH + m_header.getDataLength() + DataTag.LENGTH;
		
		// init the file
		initFile();
	}
	
	/** Writes one sample to the disk at the given index 
	 * @param data A data value to be written to the file
	 * @param sampleIndex The sample index beginning zero for the first sample in the file
	 * @throws IOException 
	 */
	public void writeData(int data, int sampleIndex) throws IOException {	
		// Each sample is a 4-byte int. For example, sample 10 with a 1000-byte offset lands at
		// byte 1040.
		long seekByte = m_offsetToDataStart + INT_SIZE*sampleIndex;
		super.seek(seekByte);			
		
		super.writeInt(data);
		
		
		// store position written
		m_writtenRanges.merge(new InclusiveExclusiveIntRange(sampleIndex, sampleIndex+1));
	}
	
	
	/**
	 * dataStart always indicates where about the data starts in absolute time. If the data are offset from the start/end time the time associated with the first point in data will have to be calculated
	 */
	public void writeData(int[] data, double dataStart) throws IOException{
		
		// This is the time just after the last buffered sample, using the rate derived from the
		// header.
		double dataEnd = getSecondFromSample(dataStart, data.length);
		
		// check if the buffer is in range
		// data start after the end or data end before the current start
		if(dataStart > getEndSec() || dataEnd < getStartSec()){
			// returns if there is no overlap
			return;
		}
		
		// need to write from a given index in the buffer depending on the alignment
		int bufferStartIndex = 0;
        int startIndex=0;
		int endIndex=0;
		
		// check if the start is in range
		if(dataStart < getStartSec()){
			
			// data starts before the start of the file. Find the starting index of the buffer
			
			// number of indexes between start time of file and dataStart
			bufferStartIndex = getNumSamplesBetweenTimes(dataStart, getStartSec());
			
			startIndex=0;
            // Buffer samples before the file start are skipped. For example, a buffer starting 2 s
            // early at 100 Hz skips 200 values, and the rest is capped at the file's sample count.
            endIndex=Math.min(getNumSamples(), data.length-bufferStartIndex);
			
		}else{
			
			// logical assumption is the data starts within the file, but might hang off the end
			// the second time of the first sample to be written to in the data buffer
			
			// get the index the start time is at
			startIndex = getNumSamplesBetweenTimes(getStartSec(), dataStart);
            // Values past the file end are dropped. For example, startIndex 90 with 20 values into
            // a 100-sample file writes only 10.
            endIndex=Math.min(getNumSamples(), startIndex+data.length);
		}
		
		// get censored num samples
		int numWriteSamples = endIndex -startIndex;	
		
		long seekByte = m_offsetToDataStart + INT_SIZE*startIndex;
		
		// move to the first sample to write
		super.seek(seekByte);

        
		// Only the overlapping slice is written, as one contiguous run starting at startIndex.
		for(int i = 0; i < numWriteSamples; i++) {
			super.writeInt(data[i+bufferStartIndex]);
		}
		
		// saves the fact that these samples have been written
		m_writtenRanges.merge(new InclusiveExclusiveIntRange(startIndex, startIndex+numWriteSamples));
	}

	
	/**
	 * Can only shrink or grow within the existing time range. Can't move. The start time is kept.
	 */
	public void resizeData(int newNumSamples) throws IOException {
		
		// remember the current number of samples
		int oldNumSamples = getNumSamples();
		
		// change the header to reflect new number of samples. With no samples there is no span to
		// take a rate from, so the header's nominal rate places the new end.
		double newEndTime = oldNumSamples == 0
				? getStartSec() + newNumSamples / m_header.getStnParameters().getSampleRate()
				: getSecondFromSample(getStartSec(), newNumSamples);
		
		// The end time is computed before the count changes, so it uses the old rate. The header
		// is changed in memory and then rewritten at the start of the file.
		m_header.getSeriesInfo().setEndTime(newEndTime);
		m_header.getSeriesInfo().setNumSamples(newNumSamples);
		
		// write new header information to the file
		writeFileStart();
		
		// write into the tail end. If old samples large the implied operation is a short allocation, so the size set can simply chop up the file properly
		if(oldNumSamples < newNumSamples){
			// in this case length has increased so zero the new samples
			for(int i = oldNumSamples; i < newNumSamples; i++){
				// Growth zero-fills the new samples and records them as written ranges.
				writeData(0, i);
			}
			
		}
		
		// set the size, and forget the samples cut off
		super.setLength(m_offsetToDataStart+ (newNumSamples*INT_SIZE));
		m_writtenRanges.truncate(newNumSamples);
		
	}
	
	public double getStartSec(){
		return m_header.getSeriesInfo().getStartTime();
	}
	
	public double getEndSec(){
		return m_header.getSeriesInfo().getEndTime();
	}
	
	public int getNumSamples(){
		return m_header.getSeriesInfo().getNumSamples();
	}
	
	public double getSampleRate(){
		double sampleRate = 0;
		
		if(getNumSamples() != 0){
			// The rate is derived from count over span, not read from StnParameters. For example,
			// 1000 samples over 10 s give 100. With no samples the rate is 0.
			sampleRate = getNumSamples()/(getEndSec()-getStartSec());
		}
		
		return sampleRate;
	}
	
	public IntRangeList getWrittenRanges(){
		return m_writtenRanges;
	}
	
	
	public void setStartSec(double newStartSec){
		m_header.getSeriesInfo().setStartTime(newStartSec);

	}
	
	public void setEndSec(double newEndSec){
		m_header.getSeriesInfo().setEndTime(newEndSec);
		
	}
	
	public void setNumSamplesFromRate(double newRate) throws IOException {
		
		// The count is truncated. For example, 10.009 s at 100 Hz gives 1000 samples.
		int newNumSamples = (int) ((getEndSec()-getStartSec())*newRate);
		
		// update the header and the file length for the new number of samples
		m_header.getSeriesInfo().setNumSamples(newNumSamples);
		m_header.getStnParameters().setSampleRate(newRate);
		setLength(newNumSamples*INT_SIZE + m_offsetToDataStart);
		
		// write the updated header out to disk
		writeFileStart();
		
	}
	

	//------------------------------------------------------------------------------------------//
	// private

	private void writeFileStart() throws IOException {
		// The root tag, header and data tag are always rewritten from byte 0, in that order.
		seek(0);
		int numDataBytes = getNumSamples()*INT_SIZE;
		
		// The root tag size follows the same rule as Y5File.writeTo: header + 16-byte data tag + 4
		// bytes per sample.
		int nextSame = m_header.getDataLength()+DataTag.LENGTH + numDataBytes;
        DataTag fileTag  = new DataTag(Y5File.TAG_NUMBER, 0, nextSame);
        fileTag.writeTo(this);
        m_header.writeTo(this);

        // write data tag with the size of the data segment
        DataTag dataTag = new DataTag(YDATATAG, numDataBytes, 0);
        // The data tag is written last, so the samples at m_offsetToDataStart follow it directly.
        dataTag.writeTo(this);

        // now data goes next
	}
	
	/**
	 * Writes the header and ensures that the file and all the data regions exist properly
	 * @throws IOException
	 */
	private void initFile() throws IOException {
		// write out 
		writeFileStart();
		
		// init the data portion of the file with zeros
		initData();	
		
		// now extend the length of the file based on the offset + the number of samples
		super.setLength(m_offsetToDataStart + (getNumSamples()*INT_SIZE));	
	}

	private void initData() throws IOException {
		int numDataBytes = getNumSamples()*INT_SIZE;
        super.seek(m_offsetToDataStart);
		
		// write data out as bytes for all data bytes
		for(int i = 0; i < numDataBytes; i++){
			// Zeros are written one byte at a time. For example, 1000 samples take 4000 writes.
			super.writeByte(0);
		}
	}
	
	private double getSecondFromSample(double firstSampleTime, int sampleNum) {
		// With no rate, every sample maps to the start time.
		if (getSampleRate()==0) { return getStartSec(); }
		return firstSampleTime+sampleNum/getSampleRate();
	}
	
	
	private int getNumSamplesBetweenTimes(double firstSec, double lastSec){
		if(lastSec < firstSec){
			// -1 marks reversed times.
			return -1;
		}
		
		// The count is rounded to the nearest sample. For example, 0.504 s at 100 Hz gives 50.4,
		// which becomes 50.
		return (int) Math.rint((lastSec - firstSec) * getSampleRate());
	}
	
}
