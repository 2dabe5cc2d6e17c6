/*
 * Builds channel responses with YFileResponseFactory.createChannelResponse from texts made by
 * YFileFreqResponseTest.response and checks the filters it returns. It expects one filter per
 * stage in stage-number order, a poles-and-zeros filter for type 1 and coefficient filters for the
 * other types shown. It also checks how each type splits and orders its coefficients, sets
 * symmetry, first offset and S-plane, and that a bad stage raises an IOException naming that
 * stage. The stage helper writes one stage's fields, and filters returns only the filter list.
 */
package ca.syberia.yfile;

import static ca.syberia.yfile.YFileFreqResponseTest.response;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ca.syberia.earthquake.ChannelInfo;
import ca.syberia.earthquake.ChannelResponse;
import ca.syberia.math.Complex;
import ca.syberia.math.filter.CoefFilter;
import ca.syberia.math.filter.Filter;
import ca.syberia.math.filter.PolesZerosFilter;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class YFileResponseFactoryTest {

    /**
     * The same channel goes into every response, and its name is read back from the result.
     */
    private static final ChannelInfo CHANNEL = new ChannelInfo("ABCDE.00.HHZ");

    /** A stage's lines; the coefficients end with a blank line. */
    private static String stage(int number, int type, int terms, int denoms, String coefs) {
        // The blank line at the end stops the coefficient list, so fields appended after this text
        // are read as keys. With empty coefs the line is just "Coefficients : ".
        return "usStageNumber : " + number + "\nusType : " + type + "\nusNumTerms : " + terms
               + "\nusDenTerms : " + denoms + "\nCoefficients : " + coefs + "\n\n";
    }

    private static List<Filter> filters(String... stages) throws IOException {
        return YFileResponseFactory.createChannelResponse(response(stages), CHANNEL).getFilters().getFilters();
    }

    /**
     * Splits the expected values at the filter's own numerator count: the first part must equal
     * the numerators and the rest the denominators. For example, 1, 2, 3 against a filter with two
     * numerators expects (1, 2) and (3).
     */
    private static void assertCoefs(CoefFilter filter, int symmetry, int firstOffset, Double... numerAndDenom) {
        int numer = filter.getNumerCoefs().size();
        assertEquals(Arrays.asList(numerAndDenom).subList(0, numer), filter.getNumerCoefs());
        assertEquals(Arrays.asList(numerAndDenom).subList(numer, numerAndDenom.length), filter.getDenomCoefs());
        assertEquals(symmetry, filter.getNumerSymmetry());
        assertEquals(firstOffset, filter.getFirstXOffset());
    }

    @Test
    public void buildsOneFilterPerStageInStageOrder() throws IOException {
        // Stage 2 is listed first. It is type 7 with no coefficients and a gain, while stage 1 is
        // type 1 with one zero, two poles and six numbers.
        ChannelResponse created = YFileResponseFactory.createChannelResponse(response(
            stage(2, 7, 0, 0, "") + "szName : Gain\nrGainOrSensitivity : 400000\n",
            stage(1, 1, 1, 2, "0, 0, -0.037, 0.037, -0.037, -0.037")
                + "szName : Sensor\nszInputUnits : M/S\nszOutputUnits : V\nrDelayApplied : 0.5\n"
                + "usDecimation : 2\nrInSamSec : 200\nrGainFreq : 1.0\nrGainOrSensitivity : 1500\n"), CHANNEL);

        // The name and times come from the response header's description and start and end dates,
        // not from any stage.
        assertEquals("Test sensor", created.getFilters().getName());
        assertEquals(1577836800.0, created.getStartTime(), 0.0);
        assertEquals(1609459200.0, created.getEndTime(), 0.0);
        assertEquals("ABCDE.00.HHZ", created.getChannel().getName());

        List<Filter> filters = created.getFilters().getFilters();
        assertEquals(2, filters.size());
        PolesZerosFilter sensor = (PolesZerosFilter) filters.get(0);
        assertEquals("Sensor", sensor.getName());
        assertEquals("M/S", sensor.getInputUnits());
        assertEquals("V", sensor.getOutputUnits());
        assertEquals(1, sensor.getStage());
        assertEquals(0.5, sensor.getDelay(), 0.0);
        assertEquals(2, sensor.getDecimation());
        assertEquals(200.0, sensor.getInputSampleRate(), 0.0);
        assertEquals(1.0, sensor.getGainFreq(), 0.0);
        assertEquals(1500.0, sensor.getGain(), 0.0);
        assertTrue(sensor.isSPlane());
        assertFalse(sensor.isAssumeConjugate());
        // The six numbers are read as (real, imaginary) pairs: the zero is (0, 0) and the poles
        // are (-0.037, 0.037) and (-0.037, -0.037).
        assertEquals(1, sensor.getZeros().size());
        assertEquals(2, sensor.getPoles().size());
        Complex pole = sensor.getPoles().get(1);
        assertEquals(-0.037, pole.getReal(), 0.0);
        assertEquals(-0.037, pole.getImag(), 0.0);
        assertEquals(0.037, sensor.getPoles().get(0).getImag(), 0.0);

        CoefFilter gain = (CoefFilter) filters.get(1);
        assertEquals("Gain", gain.getName());
        assertEquals(2, gain.getStage());
        assertEquals(400000.0, gain.getGain(), 0.0);
        assertTrue(gain.isSPlane());
        // A type 7 stage with no coefficients gives empty lists, symmetry 0, offset 0 and S-plane.
        assertCoefs(gain, 0, 0);
    }

    @Test
    public void readsEachStageTypesCoefficientsInItsOrder() throws IOException {
        // Expected, stage by stage: type 0 with 2+1 terms uses three of the four values and drops
        // 4. Type 2 keeps all four in file order with offset 1. Type 3 with 5 terms keeps three
        // values reversed, with symmetry 2 and offset 2. Type 3 with 4+2 terms reverses each pair,
        // giving (2, 1) and (4, 3). Type 4 keeps file order with symmetry 2 for 5 terms, or
        // symmetry 1 for 4 terms. Type 8 is empty.
        List<Filter> filters = filters(stage(1, 0, 2, 1, "1, 2, 3, 4"),
                                       stage(2, 2, 3, 1, "1, 2, 3, 4"),
                                       stage(3, 3, 5, 0, "1, 2, 3, 4"),
                                       stage(4, 3, 4, 2, "1, 2, 3, 4"),
                                       stage(5, 4, 5, 0, "1, 2, 3, 4"),
                                       stage(6, 4, 4, 0, "1, 2, 3"),
                                       stage(7, 8, 0, 0, ""));
        assertCoefs((CoefFilter) filters.get(0), 0, 0, 1.0, 2.0, 3.0);
        assertCoefs((CoefFilter) filters.get(1), 0, 1, 1.0, 2.0, 3.0, 4.0);
        assertCoefs((CoefFilter) filters.get(2), 2, 2, 3.0, 2.0, 1.0);
        assertCoefs((CoefFilter) filters.get(3), 1, 0, 2.0, 1.0, 4.0, 3.0);
        assertCoefs((CoefFilter) filters.get(4), 2, 2, 1.0, 2.0, 3.0);
        assertCoefs((CoefFilter) filters.get(5), 1, 2, 1.0, 2.0);
        assertCoefs((CoefFilter) filters.get(6), 0, 0);
        // Only types 0 and 8, stages 1 and 7, are expected in the S-plane.
        boolean[] sPlane = {true, false, false, false, false, false, true};
        for (int ix = 0; ix < sPlane.length; ix++)
            assertEquals("stage " + (ix + 1), sPlane[ix], ((CoefFilter) filters.get(ix)).isSPlane());
    }

    @Test
    public void anAppliedDelayLeavesTheFirstOffsetUnset() throws IOException {
        // With no delay, the type 2 stage in the previous test gets offset 1. Here an applied
        // delay leaves it at 0.
        assertCoefs((CoefFilter) filters(stage(1, 2, 3, 0, "1, 2, 3") + "rDelayApplied : 0.01\n").get(0),
                    0, 0, 1.0, 2.0, 3.0);
    }

    @Test
    public void tooFewCoefficientsOrAnUnsupportedTypeNameTheStage() {
        // Failing cases: type 0 needs 3+1 values but has 3, and type 1 with one zero and one pole
        // needs four values but has 3. A type 3 stage 2 with 5+1 terms fails after an identical
        // stage 1 with no denominator term passes. Then a negative term count, and type 5 after a
        // valid type 7.
        String[][] cases = {{stage(1, 0, 3, 1, "1, 2, 3")},
                            {stage(1, 1, 1, 1, "1, 2, 3")},
                            {stage(1, 3, 5, 0, "1, 2, 3"), stage(2, 3, 5, 1, "1, 2, 3")},
                            {stage(1, 2, -1, 0, "1")},
                            {stage(1, 7, 0, 0, ""), stage(2, 5, 0, 0, "")}};
        for (String[] stages : cases) {
            try {
                filters(stages);
                // The failure message is the stage text that should have been rejected.
                fail(stages[stages.length - 1]);
            } catch (IOException expected) {
                // The message must start with "Stage N: ", where N is the case's stage count, so
                // the error must name the last stage.
                assertTrue(expected.getMessage(), expected.getMessage().startsWith("Stage " + stages.length + ": "));
            }
        }
    }
}
