package ca.syberia.math.filter;

import ca.syberia.math.Complex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A filter given by the poles and zeros of its transfer function, kept in the order they are
 * added.
 */
public class PolesZerosFilter extends GenericFilter {

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    private final List<Complex> m_zeros = new ArrayList<>();
    private final List<Complex> m_poles = new ArrayList<>();
    /** true when each complex pole or zero stands for its conjugate too */
    private boolean m_assumeConjugate;

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    public PolesZerosFilter() {
    }

    /**********************************************************************
     *  TYPICAL ACTIONS
     **********************************************************************/

    public void addZero(Complex zero) { m_zeros.add(zero); }
    public void addPole(Complex pole) { m_poles.add(pole); }

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/

    public List<Complex> getZeros() { return Collections.unmodifiableList(m_zeros); }
    public List<Complex> getPoles() { return Collections.unmodifiableList(m_poles); }
    public boolean isAssumeConjugate() { return m_assumeConjugate; }

    public void setAssumeConjugate(boolean assume) { m_assumeConjugate = assume; }

}
