package ca.syberia.range;

/**
 * A range of ints, such as sample indices: the start is included and the end is excluded, so
 * [3,5) holds 3 and 4, and a range whose end is not past its start holds nothing.
 */
public class InclusiveExclusiveIntRange {

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    /** first value in the range */
    private final int m_start;
    /** first value past the range */
    private final int m_end;

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    public InclusiveExclusiveIntRange(int start, int end) {
        m_start = start;
        m_end = end;
    }

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/

    public int getStart() { return m_start; }
    public int getEnd() { return m_end; }

}
