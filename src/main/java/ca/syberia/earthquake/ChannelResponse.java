package ca.syberia.earthquake;

import ca.syberia.math.filter.FilterGroup;

/**
 * The response of one channel over a span of time: the chain of filters from ground motion to
 * recorded counts.
 */
public class ChannelResponse {

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    private final FilterGroup m_filters;
    /** seconds since 1970-01-01 UTC */
    private final double m_startTime;
    /** seconds since 1970-01-01 UTC */
    private final double m_endTime;
    private final ChannelInfo m_channel;

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    public ChannelResponse(FilterGroup filters, double startTime, double endTime, ChannelInfo channel) {
        m_filters = filters;
        m_startTime = startTime;
        m_endTime = endTime;
        m_channel = channel;
    }

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/

    public FilterGroup getFilters() { return m_filters; }
    public double getStartTime() { return m_startTime; }
    public double getEndTime() { return m_endTime; }
    public ChannelInfo getChannel() { return m_channel; }

}
