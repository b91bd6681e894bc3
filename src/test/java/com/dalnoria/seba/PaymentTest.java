/*
 * Drives the purchase of a package from start to finish. A signed-in user picks a package on the
 * pricing screen and pays on PayActivity against the stubbed PaymentGateway. The tests then ask
 * the server through check_purchase.php what was recorded. Setup signs up and signs in one fixed
 * number before each test, and every purchase query names that same number. payFor links the two
 * screens by launching PayActivity from the intent the pricing screen started. The paid test also
 * checks that a second package is refused while one is held, and that the history screen lists the
 * bought package with the transaction the server stored.
 */
package com.dalnoria.seba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnoria.seba.activities.PayActivity;
import com.dalnoria.seba.activities.PayhistoryActivity;
import com.dalnoria.seba.activities.PricingActivity;
import com.dalnoria.seba.fragments.HomeFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import stubs.services.PaymentGateway;

/** Buying a package: PricingActivity, PayActivity through the payment gateway, and the payment history. */
public class PaymentTest extends AppTestBase {
    /**
     * Used both to create the account and in every check_purchase.php query, so purchases are
     * looked up for the user who paid.
     */
    private static final String NUMBER = "01855555555";

    @Before
    public void signedInUser() throws Exception {
        // The flag is static, so it is set before any screen launches; otherwise a value left by
        // an earlier test in the same process would carry over.
        HomeFragment.homeAdShow = "NO";
        signUp(NUMBER, "secret", "রহিম");
        signedIn(NUMBER, "secret");
    }

    /**
     * packageId is the view id of a package card. The card and the pay button are clicked only
     * after the pricing screen has filled day7TV with a price. The PayActivity returned is built
     * from the intent that this click sequence started.
     */
    private static PayActivity payFor(int packageId) {
        PricingActivity pricing = launch(PricingActivity.class);
        waitFor(() -> ((TextView) pricing.findViewById(R.id.day7TV)).getText().length() > 0);
        click(pricing, packageId);
        click(pricing, R.id.payNowCV);
        return launch(PayActivity.class, nextStarted(pricing));
    }

    @Test
    public void aPackageMustBeSelected() {
        PricingActivity pricing = launch(PricingActivity.class);
        click(pricing, R.id.payNowCV);
        waitForToast("প্যাকেজ সিলেক্ট করুন!");
    }

    @Test
    public void unpaidAnswerShowsTheFailureAndRecordsNothing() throws Exception {
        PayActivity pay = payFor(R.id.package1LL);
        assertEquals("100 টাকা", ((TextView) pay.findViewById(R.id.packageValueTV)).getText().toString());
        // answerPaid(true) is never called in this test, so the gateway stub gives its unpaid
        // answer and the failure panel is expected.
        click(pay, R.id.payNowCV);
        waitFor(() -> pay.findViewById(R.id.failedLL) != null);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.failedLL).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.successLL).getVisibility());
        // With no purchase recorded, the server replies with plain text rather than the JSON array
        // the paid test parses.
        assertEquals("Not Purchase", post("check_purchase.php", "action", "action", "number", NUMBER));
    }

    @Test
    public void paidPackageIsRecordedAndNotSoldTwice() throws Exception {
        PayActivity pay = payFor(R.id.package2LL);
        PaymentGateway.answerPaid(true);
        click(pay, R.id.payNowCV);
        waitFor(() -> pay.findViewById(R.id.successLL) != null && pay.findViewById(R.id.successLL).getVisibility() == View.VISIBLE);
        // package2LL is recorded as 30 days at 300. The transaction in this row is used again
        // below to match the history entry.
        JSONObject purchase = new JSONArray(post("check_purchase.php", "action", "action", "number", NUMBER)).getJSONObject(0);
        assertEquals("30", purchase.getString("package"));
        assertEquals("300", purchase.getString("price"));

        PricingActivity again = launch(PricingActivity.class);
        waitFor(() -> ((TextView) again.findViewById(R.id.day7TV)).getText().length() > 0);
        // A different package from the one bought is refused here too, because a package is
        // already held.
        click(again, R.id.package1LL);
        click(again, R.id.payNowCV);
        waitForToast("বর্তমানে প্যাকেজ কিনা আছে!");

        PayhistoryActivity history = launch(PayhistoryActivity.class);
        View row = row(history.findViewById(R.id.recyclerView), 0);
        assertTrue(((TextView) row.findViewById(R.id.packageNameTV)).getText().toString().startsWith("৩০ দিনের"));
        assertTrue(((TextView) row.findViewById(R.id.packageTransactionTV)).getText().toString().contains(purchase.getString("transaction")));
    }
}
