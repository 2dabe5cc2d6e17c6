/*
 * Turns a parsed YFileFreqResponse into a ChannelResponse by converting each stage, in sorted
 * order, into one filter added to a FilterGroup named after the header description. The stage type
 * picks the filter kind: coefficient filters for types 0, 2, 3 and 4, poles and zeros for type 1,
 * and an empty CoefFilter for types 7 and 8. Every other type fails. Units, stage number, delay,
 * decimation, sample rate and gain are then copied onto each filter, and the header's start and
 * end dates go into the response.
 */
package ca.syberia.yfile;

import ca.syberia.earthquake.ChannelInfo;
import ca.syberia.earthquake.ChannelResponse;
import ca.syberia.math.Complex;
import ca.syberia.math.filter.CoefFilter;
import ca.syberia.math.filter.FilterGroup;
import ca.syberia.math.filter.GenericFilter;
import ca.syberia.math.filter.PolesZerosFilter;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class YFileResponseFactory
{
	private YFileResponseFactory()
	{
		// Don't allow instantiation
	}

    /**
     * Fails with an IOException when a stage has an unsupported type or too few coefficients. The
     * message names the stage's position in the sorted array counted from 1, which can differ from
     * the stage's own number.
     */
    public static ChannelResponse createChannelResponse(YFileFreqResponse responseFile, ChannelInfo channel) throws IOException
    {
        FilterGroup filters = new FilterGroup(responseFile.getHeader().getDescription());
        
        // For all the stages in the file...
        for (int curStage=0; curStage<responseFile.getStages().length; curStage++)
        {
            // Get the stage region
            YFileFreqResponse.Stage stage = responseFile.getStages()[curStage];
            
            // Create the filter giving the coefficients
            GenericFilter filter = null;
            
            try
            {
                switch (stage.getType())
                {
                    case 0: // Analog Laplace Filter
                        filter = getCoefFilter(stage.getCoefficients(), stage.getNumberOfTerms(),
                                               stage.getNumberOfDenomiators(), false, false, false);
                        filter.setSPlane(true);
                        break;

                    case 1: // Analog Poles and Zeros Filter
                        filter = getPolesFilter(stage.getCoefficients(), stage.getNumberOfTerms(),
                                                stage.getNumberOfDenomiators());
                        filter.setSPlane(true);
                        break;
                        
                    case 2: // Digital Filter
                        // setCenter is true only when the stage reports no applied delay. With at
                        // most one denominator term, getCoefFilter then sets a first offset of
                        // half the numerator count, so 5 terms give 2.
                        filter = getCoefFilter(stage.getCoefficients(), stage.getNumberOfTerms(),
                                               stage.getNumberOfDenomiators(), false, false, (stage.getStageDelayApplied() == 0.0));
                        filter.setSPlane(false);
                        break;

                    case 3: // Symmetric Digital Filter
                        // Type 3 reads its stored half of the numerator terms backwards, while
                        // type 4 reads them in list order.
                        filter = getCoefFilter(stage.getCoefficients(), stage.getNumberOfTerms(),
                                               stage.getNumberOfDenomiators(), false, true, (stage.getStageDelayApplied() == 0.0));
                        filter.setSPlane(false);
                        break;

                    case 4: // Symmetric Digital Filter
                        filter = getCoefFilter(stage.getCoefficients(), stage.getNumberOfTerms(),
                                               stage.getNumberOfDenomiators(), true, true, (stage.getStageDelayApplied() == 0.0));
                        filter.setSPlane(false);
                        break;

                    case 7: // Linear Gain
                        // The stage's coefficient list is not read for types 7 and 8, so only the
                        // values copied after the switch describe these filters.
                        filter = new CoefFilter();
                        filter.setSPlane(true);
                        break;

                    case 8:
                        filter = new CoefFilter();
                        filter.setSPlane(true);
                        break;

                    default:
                        throw new IOException("Unsupported stage type " + stage.getType());
                }
            }
            catch (IOException ex)
            {
                // Example message: "Stage 2: Unsupported stage type 5".
                throw new IOException("Stage "+(curStage+1)+": "+ex.getMessage());
            }
            // Set other parameters on the filter
            filter.setName(stage.getName());
            filter.setInputUnits(stage.getInputUnits());
            filter.setOutputUnits(stage.getOutputUnits());
            filter.setStage(stage.getStageNumber());
            filter.setDelay(stage.getStageDelayApplied());
            filter.setDecimation(stage.getDecimationFactor());
            // A zero rate counts as not given, so the filter keeps whatever rate it already had.
            if (stage.getInputSampleRate() != 0.0d)
                filter.setInputSampleRate(stage.getInputSampleRate());
            filter.setGainFreq(stage.getGainFrequency());
            filter.setGain(stage.getGainOrSensitivity());
            
            filters.addFilter(filter);
        }

        
        // Create the channel response
        return new ChannelResponse(filters,
                                   responseFile.getHeader().getStartDate(),
                                   responseFile.getHeader().getEndDate(),
                                   channel);
    }
    
    /**
     * Needs at least the expected count of values, and extra values at the end are ignored. With
     * halfTerms only (n+1)/2 numerator values are stored, so n=5 needs 3 plus the denominator
     * count and n=4 needs 2. Negative counts are rejected.
     */
    private static CoefFilter getCoefFilter(List coefficients, int numNumerTerms, int numDenomTerms, boolean increasingOrder, boolean halfTerms, boolean setCenter) throws IOException
    {
        int numTerms;
        
        if (halfTerms)
            numTerms = (numNumerTerms+1)/2 + numDenomTerms;
        else
            numTerms = numNumerTerms + numDenomTerms;

        if ((numTerms > coefficients.size()) || (numNumerTerms < 0) || (numDenomTerms < 0))
            throw new IOException("Incorrect number of coefficients provided");
        
        CoefFilter filter = new CoefFilter();

        // Reads the list in order when increasingOrder equals halfTerms (types 0, 2 and 4) and
        // backwards otherwise (type 3).
        if ((!increasingOrder && !halfTerms) || (halfTerms && increasingOrder))
        {
            numTerms = halfTerms ? (numNumerTerms+1)/2 : numNumerTerms;

            Iterator iter = coefficients.iterator();
        
            // Get the numerator coefficients
            for (int index=0; index<numTerms; index++)
                filter.addNumerCoef(((Double)iter.next()).doubleValue());
        
            // Get the denomenator coefficients
            for (int index=0; index<numDenomTerms; index++)
                filter.addDenomCoef(((Double)iter.next()).doubleValue());
        }
        else
        {
            // Example: halfTerms with n=5 and values a, b, c gives numerator c, b, a. The
            // denominators are likewise read backwards from the end of their own block.
            numTerms = halfTerms ? (numNumerTerms+1)/2 : numNumerTerms;
            
            // In the file, the coefficients are stored in descending
            //  order of exponent.  In the filter, they are kept in
            //   the reverse order; therefore, I have to traverse
            //    the list backwards if I want to duplicate it.
            for (int index=0, coefIndex = numTerms-1; index<numTerms; index++, coefIndex--)
                filter.addNumerCoef(((Double)coefficients.get(coefIndex)).doubleValue());
        
            // Get the denomenator coefficients
            for (int index=0, coefIndex = numTerms+numDenomTerms-1; index<numDenomTerms; index++, coefIndex--)
                filter.addDenomCoef(((Double)coefficients.get(coefIndex)).doubleValue());
        }

        // If we expanded the terms by making a symmetric set,
        //  we must set the symmetry of the filter
        if (halfTerms)
        {
            // An odd count gives symmetry 2 and an even count gives 1, so n=5 gives 2 and n=4
            // gives 1.
            if ((numNumerTerms & 1) > 0)
                filter.setNumerSymmetry(2);
            else
                filter.setNumerSymmetry(1);
        }
        
        // Set the first offset
        if (setCenter && (numDenomTerms <= 1))
            filter.setFirstXOffset(numNumerTerms / 2);

        return filter;
    }

    /**
     * Reads zeros then poles, each as a real value followed by an imaginary one, so 2 zeros and 3
     * poles need 10 values. Fewer values, or a negative count, fail with IOException.
     */
    private static PolesZerosFilter getPolesFilter(List coefficients, int numZeroes, int numPoles) throws IOException
    {
        int numTerms = (numZeroes + numPoles) * 2;
        
        if ((numTerms > coefficients.size()) || (numZeroes < 0) || (numPoles < 0))
            throw new IOException("Incorrect or invalid number of coefficients provided or reported");
        
        PolesZerosFilter filter = new PolesZerosFilter();
        Iterator iter = coefficients.iterator();
        
        // Get the zeros
        for (int index=0; index<numZeroes; index++)
        {
            double real = ((Double)iter.next()).doubleValue();
            double imag = ((Double)iter.next()).doubleValue();

            filter.addZero(new Complex(real, imag));
        }
        
        // Get the poles
        for (int index=0; index<numPoles; index++)
        {
            double real = ((Double)iter.next()).doubleValue();
            double imag = ((Double)iter.next()).doubleValue();

            filter.addPole(new Complex(real, imag));
        }

        // Conjugates are not implied; every pole and zero is listed
        filter.setAssumeConjugate(false);
        
        return filter;
    }
}
