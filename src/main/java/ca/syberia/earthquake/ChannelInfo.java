package ca.syberia.earthquake;

/**
 * Names the channel that a response or a series belongs to, such as "ABCDE.00.HHZ" (station,
 * location and channel, as StnId gives them).
 */
public class ChannelInfo {

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    private final String m_name;

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    public ChannelInfo(String name) {
        m_name = name;
    }

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/

    public String getName() { return m_name; }

}
