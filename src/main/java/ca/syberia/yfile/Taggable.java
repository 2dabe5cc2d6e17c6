package ca.syberia.yfile;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A record that is written to a Y-file behind a DataTag: the tag carries its number and its data
 * length, and the record reads and writes its own data.
 */
public interface Taggable
{
    /** Returns the tag number written in front of the record. */
    int getTagNumber();

    /** Returns the length in bytes of the data that writeTo writes. */
    int getDataLength();

    /**
     * Reads the record's data from the given input.
     *
     * @param input   where to read from
     * @param length  the data length given by the record's tag
     * @exception IOException  if any failure occurs when reading the input
     */
    void readFrom(DataInput input, int length) throws IOException;

    /**
     * Writes the record's data, without its tag, to the given output.
     *
     * @param output  where to write to
     * @exception IOException  if any failure occurs when writing to the output
     */
    void writeTo(DataOutput output) throws IOException;
}
