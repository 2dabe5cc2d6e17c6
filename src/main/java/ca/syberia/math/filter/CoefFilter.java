package ca.syberia.math.filter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A filter given by the coefficients of its transfer function's numerator and denominator, kept
 * in the order they are added.
 */
public class CoefFilter extends GenericFilter {

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    private final List<Double> m_numerCoefs = new ArrayList<>();
    private final List<Double> m_denomCoefs = new ArrayList<>();
    /**
     * 0 when every numerator coefficient is given; 1 when they are the first half of an even
     * symmetric set, 2 when they are the first half of an odd one, the middle term given once.
     */
    private int m_numerSymmetry;
    /** sample offset of the filter's first coefficient */
    private int m_firstXOffset;

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    public CoefFilter() {
    }

    /**********************************************************************
     *  TYPICAL ACTIONS
     **********************************************************************/

    public void addNumerCoef(double coef) { m_numerCoefs.add(coef); }
    public void addDenomCoef(double coef) { m_denomCoefs.add(coef); }

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/

    public List<Double> getNumerCoefs() { return Collections.unmodifiableList(m_numerCoefs); }
    public List<Double> getDenomCoefs() { return Collections.unmodifiableList(m_denomCoefs); }
    public int getNumerSymmetry() { return m_numerSymmetry; }
    public int getFirstXOffset() { return m_firstXOffset; }

    public void setNumerSymmetry(int symmetry) { m_numerSymmetry = symmetry; }
    public void setFirstXOffset(int offset) { m_firstXOffset = offset; }

}
