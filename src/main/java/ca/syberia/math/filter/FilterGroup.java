package ca.syberia.math.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A named chain of filters, applied in the order they are added.
 */
public class FilterGroup {

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    private final String m_name;
    private final List<Filter> m_filters = new ArrayList<>();

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    public FilterGroup(String name) {
        m_name = name;
    }

    /**********************************************************************
     *  TYPICAL ACTIONS
     **********************************************************************/

    /** Appends a filter to the end of the chain. */
    public void addFilter(Filter filter) { m_filters.add(filter); }

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/

    public String getName() { return m_name; }
    public List<Filter> getFilters() { return Collections.unmodifiableList(m_filters); }

}
