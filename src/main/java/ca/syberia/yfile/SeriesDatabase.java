/*
 * Labels a DatabaseKey section with tag number 6 and adds a heading when displayed; reading,
 * writing and the rest come from DatabaseKey.
 */
package ca.syberia.yfile;

import java.io.PrintStream;

/** Series database key section. */
public class SeriesDatabase extends DatabaseKey {

    /**********************************************************************
     *  CONSTANTS
     **********************************************************************/

    /** Tag number for section instances in Y-File */
    public static final int TAG_NUMBER = 6;

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    public SeriesDatabase() {
        // This tag number is what sets a series key apart from the station key, which passes 4.
        super(TAG_NUMBER);
    }

    /**********************************************************************
     *  TYPICAL ACTIONS
     **********************************************************************/

    public void display(PrintStream out) {
        // The heading goes out before whatever DatabaseKey prints.
        out.println("Series Database:");
        super.display(out);
    }

}
