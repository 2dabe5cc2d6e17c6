/*
 * Parses response text written as "key : value" lines and checks the header and stages that
 * YFileFreqResponse builds. Stages come after "---" lines and are returned in stage-number order,
 * not file order. Values that do not parse as numbers or dates leave their defaults. A coefficient
 * list can carry on to the next line after a trailing comma and stops at a blank line or a
 * separator. The response helper is also used by YFileResponseFactoryTest to build its inputs.
 */
package ca.syberia.yfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class YFileFreqResponseTest {

    /**
     * Encodes the text as UTF-8 and parses it from an in-memory stream.
     */
    static YFileFreqResponse parse(String text) throws IOException {
        return new YFileFreqResponse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** A response file whose header names the given stages, each given as its own lines. */
    static YFileFreqResponse response(String... stages) throws IOException {
        // The minimal header has a description and start and end dates a year apart. usNumStages
        // is set to the number of arguments, and each stage text is placed after its own "---"
        // line.
        StringBuilder text = new StringBuilder("szDescription : Test sensor\n"
                                               + "rtmStartDate : 2020-01-01 00:00:00.000\n"
                                               + "rtmEndDate : 2021-01-01 00:00:00.000\n"
                                               + "usNumStages : " + stages.length + "\n");
        for (String stage : stages)
            text.append("---\n").append(stage);
        return parse(text.toString());
    }

    @Test
    public void parsesHeaderAndStagesInStageOrder() throws IOException {
        YFileFreqResponse response = parse("ulRespKey : 12345\n"
                                           + "szFilename[260]: sensor.rsp\n"
                                           + "szDescription : Test sensor\n"
                                           + "rtmStartDate : 2020-01-01 00:00:00.000\n"
                                           + "rtmEndDate : 2021-01-01 00:00:00.500\n"
                                           + "rtmLoadDate : yesterday\n"
                                           + "pszDBComment : checked\n"
                                           + "usNumStages : 2\n"
                                           + "---\n"
                                           + "usStageNumber : 2\n"
                                           + "szName : FIR\n"
                                           + "rGainOrSensitivity : 1.5e3\n"
                                           + "rGainFreq : high\n"
                                           + "usType : 3\n"
                                           + "Coefficients : 0.25, -0.5,\n"
                                           + " 1.0e-2\n"
                                           + "\n"
                                           + "szOutputUnits : COUNTS\n"
                                           + "---\n"
                                           + "usStageNumber : 1\n"
                                           + "szName : Sensor\n"
                                           + "usType : 1\n");
        YFileFreqResponse.Header header = response.getHeader();
        assertEquals(12345L, header.getResponseKey());
        assertEquals("sensor.rsp", header.getFilename());
        assertEquals("Test sensor", header.getDescription());
        // 1577836800.0 is 2020-01-01 00:00:00 UTC in seconds since the epoch.
        assertEquals(1577836800.0, header.getStartDate(), 0.0);
        assertEquals(1609459200.5, header.getEndDate(), 0.0);
        assertEquals("a bad date keeps the default", 0.0, header.getLoadDate(), 0.0);
        assertEquals("checked", header.getDatabaseComment());
        assertEquals(2, header.getNumberOfStages());

        YFileFreqResponse.Stage[] stages = response.getStages();
        assertEquals("Sensor", stages[0].getName());
        assertEquals(1, stages[0].getType());
        // A stage with no Coefficients line gives null, not an empty list.
        assertNull(stages[0].getCoefficients());
        assertEquals("FIR", stages[1].getName());
        assertEquals(1500.0, stages[1].getGainOrSensitivity(), 0.0);
        assertEquals("a bad number keeps the default", 0.0, stages[1].getGainFrequency(), 0.0);
        assertEquals(Arrays.asList(0.25, -0.5, 0.01), stages[1].getCoefficients());
        assertEquals("COUNTS", stages[1].getOutputUnits());
    }

    @Test
    public void theLineAfterACoefficientRunAndAnEmptySeedTypeLoseNothing() throws IOException {
        // Stage 1 has an empty seed type and a list with no trailing comma, so the szName line
        // after it is read as a key. Stage 2's list continues onto " 4" and is then ended by the
        // "---" separator. Stage 3's seed type is a single space.
        YFileFreqResponse.Stage[] stages = response("usStageNumber : 1\nchSeedType :\nCoefficients : 1, 2\nszName : First\n",
                                                    "usStageNumber : 2\nCoefficients : 3,\n 4\n",
                                                    "usStageNumber : 3\nchSeedType : \nszName : Third\n").getStages();
        assertEquals("First", stages[0].getName());
        assertEquals(Arrays.asList(1.0, 2.0), stages[0].getCoefficients());
        assertEquals(2, stages[1].getStageNumber());
        assertEquals(Arrays.asList(3.0, 4.0), stages[1].getCoefficients());
        assertEquals(3, stages[2].getStageNumber());
        assertEquals("Third", stages[2].getName());
        // A seed type that is blank after the colon leaves the default 0.
        assertEquals(0, stages[2].getSeedType());
    }
}
