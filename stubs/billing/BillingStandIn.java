// Stand-in (not the real service): the billing service, answering unpaid; see README.
package billing;

/**
 * Stand-in for the operator's billing service, which can't be had here. It answers unpaid for
 * every plan; only a test's own call to setPaid changes that.
 */
public class BillingStandIn {

	private static boolean paid;

	public static boolean isPaid(String plan) {
		return paid;
	}

	public static void setPaid(boolean value) {
		paid = value;
	}
}
