package ca.syberia.math.filter;

/**
 * The settings common to every kind of filter, and whether it works in the s-plane (analog) or the
 * z-plane (digital).
 */
public abstract class GenericFilter implements Filter {

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    private String m_name;
    private String m_inputUnits;
    private String m_outputUnits;
    private int m_stage;
    /** delay in seconds */
    private double m_delay;
    private int m_decimation;
    /** unit rate until a stage gives its own */
    private double m_inputSampleRate = 1.0;
    private double m_gainFreq;
    private double m_gain;
    /** true for an analog (Laplace) filter, false for a digital one */
    private boolean m_sPlane;

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/

    public String getName() { return m_name; }
    public String getInputUnits() { return m_inputUnits; }
    public String getOutputUnits() { return m_outputUnits; }
    public int getStage() { return m_stage; }
    public double getDelay() { return m_delay; }
    public int getDecimation() { return m_decimation; }
    public double getInputSampleRate() { return m_inputSampleRate; }
    public double getGainFreq() { return m_gainFreq; }
    public double getGain() { return m_gain; }
    public boolean isSPlane() { return m_sPlane; }

    public void setName(String name) { m_name = name; }
    public void setInputUnits(String units) { m_inputUnits = units; }
    public void setOutputUnits(String units) { m_outputUnits = units; }
    public void setStage(int stage) { m_stage = stage; }
    public void setDelay(double seconds) { m_delay = seconds; }
    public void setDecimation(int factor) { m_decimation = factor; }
    public void setInputSampleRate(double samplesPerSecond) { m_inputSampleRate = samplesPerSecond; }
    public void setGainFreq(double freqHz) { m_gainFreq = freqHz; }
    public void setGain(double gain) { m_gain = gain; }
    public void setSPlane(boolean sPlane) { m_sPlane = sPlane; }

}
