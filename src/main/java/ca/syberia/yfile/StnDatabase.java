/*
 * Labels a DatabaseKey section with tag number 4 and adds a heading when displayed; reading,
 * writing and the rest come from DatabaseKey.
 */
package ca.syberia.yfile;

import java.io.PrintStream;

/** Station database key section. */
public class StnDatabase extends DatabaseKey {

    /**********************************************************************
     *  CONSTANTS
     **********************************************************************/

    /** Tag number for section instances in Y-File */
    public static final int TAG_NUMBER = 4;

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    public StnDatabase() {
        // This tag number is what sets a station key apart from the series key, which passes 6.
        super(TAG_NUMBER);
    }

    /**********************************************************************
     *  TYPICAL ACTIONS
     **********************************************************************/

    public void display(PrintStream out) {
        // The heading goes out before whatever DatabaseKey prints.
        out.println("Station Database:");
        super.display(out);
    }

}
