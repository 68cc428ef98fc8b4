/*
 * Non-instantiable holder of billing constants.
 */
package app.fingerprint;

public final class BillingConstants {

    /** Payment states that App keeps as its marker: index 3 is unpaid, index 4 is paid. */
    public static final int[] PAYMENT_STATUS = {0, 1, 2, 3, 4};

    private BillingConstants() {
    }
}
