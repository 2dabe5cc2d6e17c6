/*
 * Holds a complex number as two doubles fixed at construction; the filter classes keep poles and
 * zeros as these.
 */
package ca.syberia.math;

/**
 * An immutable complex number.
 */
public class Complex {

    /**********************************************************************
     *  SOURCE
     **********************************************************************/

    private final double m_real;
    private final double m_imag;

    /**********************************************************************
     *  CONSTRUCTION
     **********************************************************************/

    public Complex(double real, double imag) {
        // Parts are stored as given, with no check, so NaN or infinite values pass through.
        m_real = real;
        m_imag = imag;
    }

    /**********************************************************************
     *  ACCESS METHODS
     **********************************************************************/

    public double getReal() { return m_real; }
    public double getImag() { return m_imag; }

}
