/*
 * Checks IntRangeList.merge by feeding ranges as start and end pairs and comparing the text of the
 * result, for touching, overlapping, out-of-order, gapped and empty input.
 */
package ca.syberia.range;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntRangeListTest {

    /**
     * Reads the arguments two at a time, so an odd count would throw on the last start.
     */
    private static String merged(int... startsAndEnds) {
        IntRangeList list = new IntRangeList();
        for (int ix = 0; ix < startsAndEnds.length; ix += 2)
            list.merge(new InclusiveExclusiveIntRange(startsAndEnds[ix], startsAndEnds[ix + 1]));
        return text(list);
    }

    /** The ranges in order, such as "[0,3)[10,12)". */
    public static String text(IntRangeList list) {
        StringBuilder text = new StringBuilder();
        for (InclusiveExclusiveIntRange range : list.getRanges())
            text.append("[").append(range.getStart()).append(",").append(range.getEnd()).append(")");
        return text.toString();
    }

    @Test
    public void joinsRangesThatTouchOrOverlap() {
        assertEquals("[0,5)", merged(0, 3, 3, 5));
        assertEquals("[0,5)", merged(3, 5, 0, 3));
        // [3,7) overlaps both earlier ranges, so both are absorbed: start falls to 1, end rises to
        // 9.
        assertEquals("[1,9)", merged(1, 4, 6, 9, 3, 7));
        assertEquals("[0,12)", merged(0, 2, 4, 6, 8, 10, 1, 12));
    }

    @Test
    public void keepsApartRangesWithAGapInOrder() {
        assertEquals("[0,3)[10,12)", merged(0, 3, 10, 12));
        assertEquals("[0,3)[5,6)[10,12)", merged(10, 12, 0, 3, 5, 6));
    }

    @Test
    public void anEmptyRangeAddsNothing() {
        // [7,7) and [9,8) have an end not past their start, so merge returns before touching the
        // list.
        assertEquals("[0,3)", merged(0, 3, 7, 7, 9, 8));
        assertEquals("", merged(4, 4));
    }
}
