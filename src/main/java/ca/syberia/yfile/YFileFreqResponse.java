/*
 * Parses a text response description, read line by line as "key: value" pairs, into one header and
 * a list of stages. The header block is read first. Its stage count then decides how many stage
 * blocks follow, and each block ends at a line starting with "---" or at end of stream. Header and
 * Stage are inner classes, so their constructors share the enclosing object's parsing helpers and
 * one BufferedReader, which must be consumed strictly in order: header first, then each stage.
 * Once all blocks are read, the stages are sorted by stage number.
 */
package ca.syberia.yfile;

import ca.syberia.util.NmxDateFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

public class YFileFreqResponse
{
	/**
	 * Holds the file-level values. Any key that is absent, or whose number fails to parse, leaves
	 * its field at the zero or null default given here.
	 */
	public class Header
	{
		private long   m_responseKey       = 0L;
		private String m_filename          = null;
		private String m_description       = null;
		private double m_startDate         = 0.0d;
		private double m_endDate           = 0.0d;
		private double m_loadDate          = 0.0d;
		private String m_databaseComment   = null;
		/**
		 * Sizes the stage array in the outer constructor. It stays 0 when the key is missing, and
		 * then no stage blocks are read at all.
		 */
		private int    m_numberOfStages    = 0;
		
		/**
		 * Consumes lines up to and including the first "---" line, which leaves the shared reader
		 * at the start of the first stage block. Unknown keys are skipped.
		 */
		public Header(BufferedReader responseFile) throws IOException
		{
			String line;
			while ((line = responseFile.readLine()) != null)
			{
				if (isEndSegment(line))
					return;

				// Null when the line has no colon or ends right at it. For numeric keys,
				// Long.parseLong(null) throws NumberFormatException and the field keeps its
				// default; the string setters just store the null.
				String params = getParamList(line);
				
				try
				{
					// Example: "usNumStages: 3" gives params "3" and a count of 3, while
					// "usNumStages: 3 " fails because Long.parseLong does not trim, so the count
					// stays 0.
					if (line.startsWith("ulRespKey "))
						setResponseKey(paramsToNumber(params));
					else if (line.startsWith("szFilename["))
						setFilename(params);
					else if (line.startsWith("szDescription "))
						setDescription(params);
					else if (line.startsWith("rtmStartDate "))
						setStartDate(paramsToTime(params));
					else if (line.startsWith("rtmEndDate "))
						setEndDate(paramsToTime(params));
					else if (line.startsWith("rtmLoadDate "))
						setLoadDate(paramsToTime(params));
					else if (line.startsWith("pszDBComment "))
						setDatabaseComment(params);
					else if (line.startsWith("usNumStages "))
						setNumberOfStages((int)paramsToNumber(params));
				}
				catch (NumberFormatException ex)
				{
					// Ignore numerical errors
				}
			}
		}
		
		public void setResponseKey(long responseKey) { m_responseKey = responseKey; }
		public long getResponseKey() { return m_responseKey; }
		
		public void setFilename(String filename) { m_filename = filename; }
		public String getFilename() { return m_filename; }

		public void setDescription(String description) { m_description = description; }
		public String getDescription() { return m_description; }

		public void setStartDate(double startDate) { m_startDate = startDate; }
		public double getStartDate() { return m_startDate; }

		public void setEndDate(double endDate) { m_endDate = endDate; }
		public double getEndDate() { return m_endDate; }
		
		public void setLoadDate(double loadDate) { m_loadDate = loadDate; }
		public double getLoadDate() { return m_loadDate; }

		public void setDatabaseComment(String databaseComment) { m_databaseComment = databaseComment; }
		public String getDatabaseComment() { return m_databaseComment; }

		public void setNumberOfStages(int numberOfStages) { m_numberOfStages = numberOfStages; }
		public int getNumberOfStages() { return m_numberOfStages; }
	}
	
	/**
	 * One stage block. Unlike the header, its load date is kept as raw text and is not converted
	 * through paramsToTime.
	 */
	public class Stage
	{
		private int    m_stageNumber             =   0;
		private long   m_stageKey                = 0L;
		private int    m_seedBlockette           =   0;
		private String m_name                    = null;
		private char   m_seedType                = (char)0;
		private String m_inputUnits              = null;
		private String m_outputUnits             = null;
		private double m_normalizationFactor     = 0.0d;
		private double m_normalizationFrequence  = 0.0d;
		private double m_inputSampleRate         = 0.0d;
		private int    m_decimationFactor        = 0;
		private int    m_decimationOffset        = 0;
		private double m_stageDelayEstimate      = 0.0d;
		private double m_stageDelayApplied       = 0.0d;
		private double m_gainOrSensitivity       = 0.0d;
		private double m_gainFrequency           = 0.0d;
		private double m_frequency               = 0.0d;
		private int    m_type                    = 0;
		private String m_design                  = null;
		private int    m_numberOfTerms           = 0;
		private int    m_numberOfDenomiators     = 0;
		private String m_loadDate                = null;
		private String m_databaseComment         = null;
		/**
		 * Holds Double values from paramsToCoefficients. It stays null if the block has no
		 * Coefficients line, and a second such line replaces the earlier list.
		 */
		private List   m_coefficients            = null;
		
		/**
		 * Reads the next block from the shared reader, stopping after its "---" line or at end of
		 * stream. If the stream ends early, the remaining stages are built with every field at its
		 * default.
		 */
		public Stage(BufferedReader responseFile) throws IOException
		{
			String line;
			while ((line = responseFile.readLine()) != null)
			{
				if (isEndSegment(line))
					return;

				String params = getParamList(line);
				
				try
				{
					// The trailing space in each key keeps prefixes apart: "usDecimationOffset: 2"
					// does not match "usDecimation " because an "O" follows the shorter name, not
					// a space.
					if (line.startsWith("usStageNumber "))
						m_stageNumber = (int)paramsToNumber(params);
					else if (line.startsWith("ulStageKey "))
						m_stageKey = paramsToNumber(params);
					else if (line.startsWith("usSeedBlockette "))
						setSeedBlockette((int)paramsToNumber(params));
					else if (line.startsWith("szName "))
						m_name = params;
					else if (line.startsWith("chSeedType "))
						m_seedType = paramsToChar(params);
					else if (line.startsWith("szInputUnits "))
						m_inputUnits = params;
					else if (line.startsWith("szOutputUnits "))
					    m_outputUnits = params;
					else if (line.startsWith("rNormFactor "))
						m_normalizationFactor = paramsToDouble(params);
					else if (line.startsWith("rNormFreq "))
						m_normalizationFrequence = paramsToDouble(params);
					else if (line.startsWith("rInSamSec "))
						m_inputSampleRate = paramsToDouble(params);
					else if (line.startsWith("usDecimation "))
						m_decimationFactor = (int)paramsToNumber(params);
					else if (line.startsWith("usDecimationOffset "))
						m_decimationOffset = (int)paramsToNumber(params);
					else if (line.startsWith("rDelayEstimate "))
						m_stageDelayEstimate = paramsToDouble(params);
					else if (line.startsWith("rDelayApplied "))
						m_stageDelayApplied = paramsToDouble(params);
					else if (line.startsWith("rGainOrSensitivity "))
						m_gainOrSensitivity = paramsToDouble(params);
					else if (line.startsWith("rGainFreq "))
						m_gainFrequency = paramsToDouble(params);
					else if (line.startsWith("rFrequency "))
						m_frequency = paramsToDouble(params);
					else if (line.startsWith("usType "))
						m_type = (int)paramsToNumber(params);
					else if (line.startsWith("szDesign "))
						m_design = params;
					else if (line.startsWith("usNumTerms "))
						m_numberOfTerms = (int)paramsToNumber(params);
					else if (line.startsWith("usDenTerms "))
						m_numberOfDenomiators = (int)paramsToNumber(params);
					else if (line.startsWith("rtmLoadDate "))
						m_loadDate = params;
					else if (line.startsWith("pszDBComment "))
						m_databaseComment = params;
					else if (line.startsWith("Coefficients "))
					{
						// Reads further lines of the file as well. A line that ends the run with
						// no number on it is read again by this loop.
						m_coefficients = paramsToCoefficients(params, responseFile);
					}

				}
				catch (NumberFormatException ex)
				{
					// Ignore numerical errors
				}
			}
		}
		
		public void setSeedBlockette(int seedBlockette) { m_seedBlockette = seedBlockette; }
		public int getSeedBlockette() { return m_seedBlockette; }
		
		public int getStageNumber() { return m_stageNumber; }
		public void setStageNumber(int stageNumber) { m_stageNumber = stageNumber; }

		public long getStageKey() { return m_stageKey; }
		public void setStageKey(long stageKey) { m_stageKey = stageKey; }

		public String getName() { return m_name; }
		public void setName(String name) { m_name = name; }

		public char getSeedType() { return m_seedType; }
		public void setSeedType(char seedType) { m_seedType = seedType; }

		public String getInputUnits() { return m_inputUnits; }
		public void setInputUnits(String inputUnits) { m_inputUnits = inputUnits; }

		public String getOutputUnits() { return m_outputUnits; }
		public void setOutputUnits(String outputUnits) { m_outputUnits = outputUnits; }

		public double getNormalizationFactor() { return m_normalizationFactor; }
		public void setNormalizationFactor(double normalizationFactor) { m_normalizationFactor = normalizationFactor; }

		public double getNormalizationFrequence() { return m_normalizationFrequence; }
		public void setNormalizationFrequence(double normalizationFrequence) { m_normalizationFrequence = normalizationFrequence; }

		public double getInputSampleRate() { return m_inputSampleRate; }
		public void setInputSampleRate(double inputSampleRate) { m_inputSampleRate = inputSampleRate; }

		public int getDecimationFactor() { return m_decimationFactor; }
		public void setDecimationFactor(int decimationFactor) { m_decimationFactor = decimationFactor; }

		public int getDecimationOffset() { return m_decimationOffset; }
		public void setDecimationOffset(int decimationOffset) { m_decimationOffset = decimationOffset; }

		public double getStageDelayEstimate() { return m_stageDelayEstimate; }
		public void setStageDelayEstimate(double stageDelayEstimate) { m_stageDelayEstimate = stageDelayEstimate; }

		public double getStageDelayApplied() { return m_stageDelayApplied; }
		public void setStageDelayApplied(double stageDelayApplied) { m_stageDelayApplied = stageDelayApplied; }

		public double getGainOrSensitivity() { return m_gainOrSensitivity; }
		public void setGainOrSensitivity(double gainOrSensitivity) { m_gainOrSensitivity = gainOrSensitivity; }

		public double getGainFrequency() { return m_gainFrequency; }
		public void setGainFrequency(double gainFrequency) { m_gainFrequency = gainFrequency; }

		public double getFrequency() { return m_frequency; }
		public void setFrequency(double frequency) { m_frequency = frequency; }
		
		public int getType() { return m_type; }
		public void setType(int type) { m_type = type; }

		public String getDesign() { return m_design; }
		public void setDesign(String design) { m_design = design; }
		
		public int getNumberOfTerms() { return m_numberOfTerms; }
		public void setNumberOfTerms(int numberOfTerms) { m_numberOfTerms = numberOfTerms; }

		public int getNumberOfDenomiators() { return m_numberOfDenomiators; }
		public void setNumberOfDenomiators(int numberOfDenomiators) { m_numberOfDenomiators = numberOfDenomiators; }

		public String getLoadDate() { return m_loadDate; }
		public void setLoadDate(String loadDate) { m_loadDate = loadDate; }
		
		public String getDatabaseComment() { return m_databaseComment; }
		public void setDatabaseComment(String databaseComment) { m_databaseComment = databaseComment; }
		
		public List getCoefficients() { return m_coefficients; }
		public void setCoefficients(List coefficients) { m_coefficients = coefficients; }
	}

	/** The longest line, in characters, that a coefficient run can hand back to the stage. */
	private static final int LINE_LIMIT = 8192;

	private Header m_header = null;
	/**
	 * Its length equals the header's stage count even when the stream held fewer blocks.
	 */
	private Stage[] m_stages = null;


	/**
	 * Reads with the platform default charset and never closes the stream, so the caller keeps
	 * ownership of it. A null stream fails with an IOException that has no message.
	 */
	public YFileFreqResponse(InputStream responseFile) throws IOException
	{
		if (responseFile == null)
			throw new IOException();
			
		BufferedReader bufferedFile = new BufferedReader(new InputStreamReader(responseFile));
		m_header = new Header(bufferedFile);
		
		// A header without usNumStages yields an empty array, and any text after the header is
		// left unread.
		m_stages = new Stage[m_header.getNumberOfStages()];
		
		for (int curStage=0; curStage<m_header.getNumberOfStages(); curStage++)
			m_stages[curStage] = new Stage(bufferedFile);

		// Sort the stages based on the stage number
		Arrays.sort(m_stages, new Comparator()
			{
				// Orders by ascending stage number, so 3, 1, 2 become 1, 2, 3. Arrays.sort on
				// objects is stable, so stages that share a number keep their file order.
				public int compare(Object o1, Object o2)
				{
					return ((Stage) o1).getStageNumber() - ((Stage) o2).getStageNumber();
				}

				// Equal only to this same comparator instance.
				public boolean equals(Object obj)
				{
					if (obj == this)
						return true;
					else
						return false;
				}
			});
	}
	
    /**
     * Parses a long, so the unsigned 32-bit keys keep values above the int range.
     */
    long paramsToNumber(String params) throws NumberFormatException
    {
        return Long.parseLong(params);
    }

    /**
     * Divides the parsed value's getTime() by 1000.0 and keeps the fraction, so 1500 becomes 1.5.
     */
    double paramsToTime(String params)
    {
        return NmxDateFormat.parseDate(params).getTime() / 1000.0d;
    }
    
    /**
     * A missing or empty value throws NumberFormatException, so the field keeps its default.
     */
    char paramsToChar(String params)
    {
        if (params == null || params.isEmpty())
            throw new NumberFormatException("No value");
        return params.charAt(0);
    }
    
    /**
     * Double.parseDouble trims surrounding whitespace, so " 2.5" from a comma-split line parses,
     * unlike the same text in paramsToNumber.
     */
    double paramsToDouble(String params)
    {
        if (params == null)
            throw new NumberFormatException("No value");
        return Double.parseDouble(params);
    }
    
    /**
     * Collects comma-separated values from the current line and every following line. It stops at
     * end of stream, at a line with no tokens, or at the first token that is not a number. A
     * following line that holds no number, such as "---" or the next key, is left to be read again.
     */
    List paramsToCoefficients(String params, BufferedReader responseFile) throws IOException
    {
        List coefs = new ArrayList();
        // Marks before any read, so a failure on the Coefficients line itself resets without
        // losing input. Reading more than LINE_LIMIT characters past a mark makes
        // BufferedReader.reset throw IOException.
        responseFile.mark(LINE_LIMIT);
        
        do
        {
            // Parse the coefficients into doubles
            StringTokenizer tokenizer = new StringTokenizer(params, ",");
            
            // An empty line, or one of only commas, ends the run. That line has already been
            // consumed and is not read again.
            if (tokenizer.countTokens() <= 0)
                break;

            // Records where this line's values begin, so a parse failure can tell whether the line
            // gave any numbers.
            int lineStart = coefs.size();
            try
            {
                while (tokenizer.hasMoreTokens())
                    coefs.add(new Double(tokenizer.nextToken()));
            }
            catch (NumberFormatException ex)
            {
                // Example: "1.5, x" keeps 1.5 and consumes the line, while "x, 1.5" adds nothing
                // and is handed back to the stage loop.
                if (coefs.size() == lineStart)
                    responseFile.reset();
                return coefs;
            }
            
            // Moves the mark to just before the line about to be read, so a reset returns exactly
            // that line.
            responseFile.mark(LINE_LIMIT);
            params = responseFile.readLine();
        }
        while (params != null);

        return coefs;
    }

    

    /**
     * Only the prefix is checked, so "----" or "--- end" also ends a block.
     */
    boolean isEndSegment(String text)
    {
        return text.startsWith("---");
    }

    /**
     * Takes the text two characters past the first colon, skipping the colon and one space.
     * "usType: 2" gives "2", while "usType:2" gives an empty string. Later colons, such as those
     * in a time value, stay in the result.
     */
    String getParamList(String line)
    {
        int index = line.indexOf(':');

        if (index < 0)
            return null;
        
        try
        {
            return line.substring(index + 2);
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    
    public Header getHeader() { return m_header; }
    public Stage[] getStages() { return m_stages; }
}
