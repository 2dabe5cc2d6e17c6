package ca.syberia.math.filter;

/**
 * One stage of a response: the settings every stage's filter carries, whatever its kind.
 */
public interface Filter {

    String getName();
    String getInputUnits();
    String getOutputUnits();
    /** Returns the stage number within the response. */
    int getStage();
    /** Returns the delay in seconds. */
    double getDelay();
    /** Returns the decimation factor. */
    int getDecimation();
    /** Returns the input sample rate in samples per second. */
    double getInputSampleRate();
    /** Returns the frequency in Hz at which the gain holds. */
    double getGainFreq();
    double getGain();

}
