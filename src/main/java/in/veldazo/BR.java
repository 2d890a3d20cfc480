/*
 * Declares one constant, _all, whose value is zero, and nothing else.
 */
package in.veldazo;

public class BR {
  public static final int _all = 0;
}
