/*
 * Writes a six-sample Y-file for station ABCDE, location 00, channel HHZ to a temporary file,
 * reads it back into a new Y5File and displays it. It then reads the response file named by the
 * first argument and prints each filter stage of the channel response built from it. The header
 * also records that same path as its response file, so args[0] must be given.
 */
import ca.syberia.earthquake.ChannelInfo;
import ca.syberia.earthquake.ChannelResponse;
import ca.syberia.math.filter.Filter;
import ca.syberia.yfile.Y5File;
import ca.syberia.yfile.Y5Header;
import ca.syberia.yfile.YFileFreqResponse;
import ca.syberia.yfile.YFileResponseFactory;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Writes a small Y-file, reads it back and displays it, then builds the channel response of the
 * response file named on the command line and prints its filters.
 */
public class YFileExample {

    public static void main(String[] args) throws Exception {
        Y5Header header = new Y5Header();
        header.getStnInfo().setStationName("ABCDE");
        header.getStnInfo().setLocationName("00");
        header.getStnInfo().setChannelName("HHZ");
        header.getStnResponse().setResponseFile(args[0]);
        int[] samples = {12, -7, 30, 4, -15, 8};
        // 2020-01-02 03:04:05 UTC, 100 samples per second
        Y5File written = new Y5File(header, samples, 1577934245.0, 100.0);

        File file = File.createTempFile("example", ".y");
        file.deleteOnExit();
        // Closing the output at the end of this block flushes the bytes before the file is
        // reopened for reading below.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            written.writeTo(out);
        }
        Y5File read;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            read = new Y5File(in);
        }
        read.display(System.out);

        // The channel name is taken from the header as read back, not from the one built above.
        ChannelInfo channel = new ChannelInfo(read.getHeader().getStnInfo().getStnid().toString());
        ChannelResponse response;
        try (InputStream in = new FileInputStream(args[0])) {
            response = YFileResponseFactory.createChannelResponse(new YFileFreqResponse(in), channel);
        }
        System.out.println();
        System.out.println("Response of " + channel.getName() + ": " + response.getFilters().getName());
        for (Filter filter : response.getFilters().getFilters()) {
            System.out.println("  stage " + filter.getStage() + ": " + filter.getName() + ", gain " + filter.getGain());
        }
    }
}
