package ca.syberia.range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A set of int ranges kept apart and in order: merging a range joins it with every range it
 * overlaps or touches.
 */
public class IntRangeList {

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    /** disjoint ranges in increasing order, no two touching */
    private final List<InclusiveExclusiveIntRange> m_ranges = new ArrayList<>();

    /**********************************************************************
     *  TYPICAL ACTIONS
     **********************************************************************/

    /**
     * Adds a range. For example, [0,3) then [3,5) give [0,5), while [10,12) stays apart. An empty
     * range adds nothing.
     */
    public void merge(InclusiveExclusiveIntRange range) {
        int start = range.getStart();
        int end = range.getEnd();
        if (end <= start) {
            return;
            }
        int ix = 0;
        // ranges wholly before the new one keep their place
        while (ix < m_ranges.size() && m_ranges.get(ix).getEnd() < start) {
            ix++;
            }
        // ranges that overlap or touch the new one are absorbed into it
        while (ix < m_ranges.size() && m_ranges.get(ix).getStart() <= end) {
            InclusiveExclusiveIntRange joined = m_ranges.remove(ix);
            start = Math.min(start, joined.getStart());
            end = Math.max(end, joined.getEnd());
            }
        m_ranges.add(ix, new InclusiveExclusiveIntRange(start, end));
    }

    /** Drops every value from end on. For example, [0,3)[8,12) truncated at 9 gives [0,3)[8,9). */
    public void truncate(int end) {
        for (int ix = m_ranges.size() - 1; ix >= 0 && m_ranges.get(ix).getEnd() > end; ix--) {
            InclusiveExclusiveIntRange cut = m_ranges.remove(ix);
            merge(new InclusiveExclusiveIntRange(cut.getStart(), end));
            }
    }

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/

    /** Returns the merged ranges in increasing order. */
    public List<InclusiveExclusiveIntRange> getRanges() { return Collections.unmodifiableList(m_ranges); }

}
