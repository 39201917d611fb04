package dec;

/**
 * Constante comune declaratiilor: LONG_n este cel mai mare numar de n cifre.
 */
public class DECConst {
  /**************************************************************/
  /* Limite pentru intervalele numerice                         */
  /**************************************************************/
  public static final long LONG_0 = 0L;
  public static final long LONG_4 = 9999L;
  public static final long LONG_10 = 9999999999L;
  public static final long LONG_15 = 999999999999999L;
}
