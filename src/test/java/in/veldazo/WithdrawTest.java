/*
 * Drives the withdraw, add-bank and add-UPI screens under Robolectric against the local backend,
 * reusing WalletTest's helpers for accounts, API calls, row reading and polling. Payout methods
 * and past withdrawals are set up through the API before login, so the screens load them from the
 * backend. Tests click rows and dialogs, then check both the shown texts and the backend store's
 * banks, UPI ids and payouts. row() and shown() use only rows the list has laid out, while
 * WalletTest.rows binds every adapter item.
 */
package in.veldazo;

import static in.veldazo.WalletTest.api;
import static in.veldazo.WalletTest.newUser;
import static in.veldazo.WalletTest.open;
import static in.veldazo.WalletTest.rows;
import static in.veldazo.WalletTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import backend.User;
import in.veldazo.wallet.AddBankDetailsActivity;
import in.veldazo.wallet.AddCardActivity;
import in.veldazo.wallet.WalletActivity;
import in.veldazo.wallet.WithdrawActivity;

/** Jobs 19 and 20: withdraw to a bank account or UPI id, payout history, adding both methods. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Returns the fund account id the backend assigns, which tests compare against a payout's
     * fundAccountId.
     */
    static String addBank(User u, String number, String ifsc) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("accountHolderName", u.name);
        body.addProperty("accountNumber", number);
        body.addProperty("ifsc", ifsc);
        return api("POST", "user/addBankAccount", u, body).getAsJsonObject("data").get("fundAccountId").getAsString();
    }

    /**
     * Reads the fund account id from the reply's data object, as addBank does.
     */
    static String addUpi(User u, String upiId) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("upiId", upiId);
        return api("POST", "user/addUpiId", u, body).getAsJsonObject("data").get("fundAccountId").getAsString();
    }

    /** The shown row at a position of a list. */
    static View row(Activity screen, int list, int position) {
        // Only a position the list has laid out has a holder; for others the lookup returns null,
        // so tests let the list settle before calling this.
        RecyclerView.ViewHolder holder = ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    /** The rows that a list has laid out within its own visible height, read as rows() reads them. */
    static List<String> shown(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // A child counts when it has height and at least part of it lies between the list's
            // top edge and its height, that is, inside what the list shows.
            if (child.getHeight() > 0 && child.getBottom() > 0 && child.getTop() < list.getHeight()) {
                StringBuilder row = new StringBuilder();
                WalletTest.collect(child, row);
                rows.add(row.toString().trim());
            }
        }
        return rows;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String error(EditText field) {
        // Returns null when no error is set, so assertNull can check that a field was left
        // unmarked.
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void withdrawToABankAccountDebitsTheWalletAndShowsThePayout() throws Exception {
        User u = newUser(300);
        // Account number 123456789012 is shown masked to its last four digits, "**9012".
        String bank = addBank(u, "123456789012", "HDFC0000001");
        addUpi(u, "wallet.user@okaxis");
        Device.logIn(u.mobile);
        Activity withdraw = open(WithdrawActivity.class);
        // rows() binds from the adapter, so this wait doesn't need the list laid out.
        until(() -> rows(withdraw.findViewById(R.id.rv_bank)).size() == 1);
        assertEquals("300", text(withdraw, R.id.wallet_amount));
        assertEquals("[HDFC Bank | **9012 |]", rows(withdraw.findViewById(R.id.rv_bank)).toString());
        assertEquals("[wallet.user@okaxis |]", rows(withdraw.findViewById(R.id.rv_upi)).toString());
        // Payouts start empty, since none were made through the API.
        assertTrue(rows(withdraw.findViewById(R.id.rv_payouts)).isEmpty());

        row(withdraw, R.id.rv_bank, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_amount)).setText("120.5");
        // A valid amount closes the dialog at once, before the backend replies.
        dialog.findViewById(R.id.withdraw).performClick();
        assertFalse(dialog.isShowing());
        // 300 − 120.5 = 179.5 must appear alongside the one payout row.
        until(() -> rows(withdraw.findViewById(R.id.rv_payouts)).size() == 1 && text(withdraw, R.id.wallet_amount).equals("179.5"));

        assertEquals("Withdrawal request submitted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(179.5, u.wallet, 0);
        List<Store.Payout> payouts = Device.backend().store.payouts(u);
        assertEquals(1, payouts.size());
        // The bank row leads to a BANK payout to the account id addBank returned.
        assertEquals("BANK", payouts.get(0).mode);
        assertEquals(bank, payouts.get(0).fundAccountId);
        assertEquals("179.5", text(withdraw, R.id.wallet_amount));
        List<String> shown = rows(withdraw.findViewById(R.id.rv_payouts));
        assertEquals(1, shown.size());
        // A new payout shows as Processing.
        assertTrue(shown.get(0), shown.get(0).endsWith(" | 120.5 | Processing |"));
    }

    @Test
    public void withdrawalIsCheckedAgainstTheStoredBalanceAndRefusedByTheBackendAboveTheWallet() throws Exception {
        User u = newUser(100);
        addUpi(u, "check.user@oksbi");
        Device.logIn(u.mobile);
        Activity withdraw = open(WithdrawActivity.class);
        until(() -> rows(withdraw.findViewById(R.id.rv_upi)).size() == 1);
        // Gives the list time to lay out its rows so row() finds a holder.
        Device.run(300);

        row(withdraw, R.id.rv_upi, 0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.et_amount);
        dialog.findViewById(R.id.withdraw).performClick();
        // With the field empty the dialog marks it instead of sending.
        assertEquals("Enter amount", error(amount));
        // A lone decimal point is no amount either.
        amount.setText(".");
        dialog.findViewById(R.id.withdraw).performClick();
        assertEquals("Enter amount", error(amount));
        amount.setText("100.01");
        dialog.findViewById(R.id.withdraw).performClick();
        // 100.01 is above the balance of 100 the screen loaded, so it is refused locally and the
        // dialog stays.
        assertEquals("Can't withdraw more than wallet amount", error(amount));
        assertTrue(dialog.isShowing());
        Device.run(500);
        assertEquals(100.0, u.wallet, 0);

        // The wallet is spent elsewhere: the stored balance still allows 80, the backend does not.
        Device.backend().store.debit(u, 60, "Entry fee", "Another device");
        amount.setText("80");
        // 80 passes the screen's check against 100, so the request is sent and the dialog closes.
        dialog.findViewById(R.id.withdraw).performClick();
        assertFalse(dialog.isShowing());
        // The backend refuses 80 against 40 and the app shows its message; the balance stays 40
        // and no payout is recorded.
        until(() -> "Insufficient wallet balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(40.0, u.wallet, 0);
        assertTrue(Device.backend().store.payouts(u).isEmpty());
    }

    @Test
    public void deletingAPayoutMethodAsksFirstAndRemovesIt() throws Exception {
        User u = newUser(0);
        addBank(u, "555566667777", "SBIN0000001");
        addUpi(u, "delete.me@okhdfc");
        Device.logIn(u.mobile);
        Activity withdraw = open(WithdrawActivity.class);
        until(() -> rows(withdraw.findViewById(R.id.rv_upi)).size() == 1);
        Device.run(300);

        row(withdraw, R.id.rv_upi, 0).findViewById(R.id.iv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the confirmation without deleting; the wait lets any request reach the
        // backend before the count is checked.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        Device.run(500);
        assertEquals(1, Device.backend().store.upis(u).size());

        row(withdraw, R.id.rv_upi, 0).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // The UPI list is hidden once its last id is gone, while the bank list stays since an
        // account remains.
        until(() -> withdraw.findViewById(R.id.rv_upi).getVisibility() == View.GONE);
        assertEquals("UPI id deleted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(Device.backend().store.upis(u).isEmpty());
        assertEquals(1, Device.backend().store.banks(u).size());
        assertEquals(View.GONE, withdraw.findViewById(R.id.rv_upi).getVisibility());
        assertEquals(View.VISIBLE, withdraw.findViewById(R.id.rv_bank).getVisibility());
    }

    @Test
    public void walletAndPayoutHistoriesAddTheNextPageOnScrollingAndAWithdrawalStartsPayoutsAgain() throws Exception {
        User u = newUser(1000);
        String bank = addBank(u, "998877665544", "ICIC0000001");
        String second = addBank(u, "112233445566", "SBIN0000001");
        addUpi(u, "paging@okbank");
        addUpi(u, "paging2@okbank");
        // Twelve withdrawals of 1 to 12, 78 in all, make thirteen wallet transactions with the
        // deposit and twelve payouts, more than one page of ten each.
        for (int i = 1; i <= 12; i++) {
            JsonObject body = new JsonObject();
            body.addProperty("amount", String.valueOf(i));
            body.addProperty("mode", "BANK");
            body.addProperty("fundAccountId", bank);
            api("POST", "user/withdraw", u, body);
        }
        Device.logIn(u.mobile);

        Activity wallet = open(WalletActivity.class);
        // The first page holds ten transactions.
        until(() -> rows(wallet.findViewById(R.id.rv_transactions)).size() == 10);
        Device.run(300);
        ((RecyclerView) wallet.findViewById(R.id.rv_transactions)).scrollBy(0, 10_000);
        until(() -> rows(wallet.findViewById(R.id.rv_transactions)).size() > 10);
        List<String> transactions = rows(wallet.findViewById(R.id.rv_transactions));
        assertEquals(13, transactions.size());
        // The oldest transaction, the opening deposit, comes last, written with a thousands
        // separator.
        assertTrue(transactions.get(12), transactions.get(12).endsWith(" | 1,000 | Deposit |"));

        // On the default screen, below two bank accounts and two UPI ids, the history shows and pages.
        Activity withdraw = open(WithdrawActivity.class);
        RecyclerView history = withdraw.findViewById(R.id.rv_payouts);
        until(() -> rows(history).size() == 10);
        Device.run(300);
        // The newest payout, 12, is on top.
        assertTrue(shown(history).get(0).endsWith(" | 12 | Processing |"));
        history.scrollBy(0, 10_000);
        Device.run(1000);
        // The spinner going away marks the end of the page load.
        until(() -> withdraw.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        List<String> payouts = rows(history);
        // Ten plus the remaining two gives all twelve, oldest last.
        assertEquals(12, payouts.size());
        assertTrue(payouts.get(0), payouts.get(0).endsWith(" | 12 | Processing |"));
        assertTrue(payouts.get(11), payouts.get(11).endsWith(" | 1 | Processing |"));
        // A further scroll at the end must neither add rows nor lose the last one.
        history.scrollBy(0, 10_000);
        Device.run(300);
        List<String> last = shown(history);
        assertTrue(last.toString(), last.get(last.size() - 1).endsWith(" | 1 | Processing |"));

        // The second bank account has its own row too; after a withdrawal to it the history starts
        // again at its first page, with the new payout on top.
        assertEquals("[ICICI Bank | **5544 |, State Bank of India | **5566 |]", shown(withdraw.findViewById(R.id.rv_bank)).toString());
        // Position 1 is the second bank account in the order shown.
        row(withdraw, R.id.rv_bank, 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_amount)).setText("13");
        dialog.findViewById(R.id.withdraw).performClick();
        until(() -> rows(withdraw.findViewById(R.id.rv_payouts)).get(0).endsWith(" | 13 | Processing |"));
        // After the withdrawal the history is reloaded from its first page: ten rows, not
        // thirteen.
        assertEquals(10, rows(withdraw.findViewById(R.id.rv_payouts)).size());
        Store.Payout latest = Device.backend().store.payouts(u).get(0);
        // store.payouts lists newest first, so index 0 is the withdrawal just made.
        assertEquals(13, latest.amount, 0);
        assertEquals(second, latest.fundAccountId);
    }

    @Test
    public void aPayoutPageLostOnTheNetworkHidesTheSpinnerAndComesOnTheNextScroll() throws Exception {
        User u = newUser(100);
        String bank = addBank(u, "776655443322", "HDFC0000001");
        for (int i = 1; i <= 12; i++) {
            JsonObject body = new JsonObject();
            body.addProperty("amount", String.valueOf(i));
            body.addProperty("mode", "BANK");
            body.addProperty("fundAccountId", bank);
            api("POST", "user/withdraw", u, body);
        }
        Device.logIn(u.mobile);
        Activity withdraw = open(WithdrawActivity.class);
        RecyclerView history = withdraw.findViewById(R.id.rv_payouts);
        View spinner = withdraw.findViewById(R.id.progress_bar);
        until(() -> rows(history).size() == 10);
        Device.run(300);

        // Inside this block payout page requests are dropped.
        try (AutoCloseable offline = Device.backend().drop("GET /user/payouts/all")) {
            history.scrollBy(0, 10_000);
            // The spinner shows as soon as the next page is asked for.
            assertEquals(View.VISIBLE, spinner.getVisibility());
            Device.run(1000);
            until(() -> spinner.getVisibility() == View.GONE);
        }
        // The lost page adds nothing, and the ten rows already shown remain.
        assertEquals(10, rows(history).size());

        // Scrolling back a little first lets the next downward scroll move the list and reach the
        // end again; a list already at its end would not move.
        history.scrollBy(0, -100);
        history.scrollBy(0, 10_000);
        Device.run(1000);
        until(() -> rows(history).size() == 12);
        List<String> payouts = rows(history);
        // The page that came now holds payouts 2 and 1 at positions 10 and 11.
        assertTrue(payouts.get(10), payouts.get(10).endsWith(" | 2 | Processing |"));
        assertTrue(payouts.get(11), payouts.get(11).endsWith(" | 1 | Processing |"));
    }

    @Test
    public void addBankAccountLooksUpTheIfscAndSavesTheAccount() throws Exception {
        User u = newUser(0);
        Device.logIn(u.mobile);
        Activity withdraw = open(WithdrawActivity.class);
        withdraw.findViewById(R.id.add_bank_acc).performClick();
        Activity add = Device.next(withdraw);
        assertTrue(add instanceof AddBankDetailsActivity);

        ((EditText) add.findViewById(R.id.et_holder_name)).setText("Bank Holder");
        ((EditText) add.findViewById(R.id.et_account_number)).setText("4000123412341234");
        ((EditText) add.findViewById(R.id.et_cnf_account_number)).setText("4000123412341234");
        ((EditText) add.findViewById(R.id.et_ifsc_code)).setText("SBIN0000001");
        // Typing the IFSC starts a lookup; the branch view shows once its reply fills bank name
        // and branch.
        until(() -> add.findViewById(R.id.branch).isShown());
        assertEquals("State Bank of India", text(add, R.id.et_bank_name));
        assertEquals("Kolkata Main", text(add, R.id.branch));
        assertTrue(add.findViewById(R.id.showBankName).isShown());

        add.findViewById(R.id.submit_bt).performClick();
        // Submitting saves and finishes only after the backend replies.
        until(add::isFinishing);
        assertEquals("Bank account added successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        List<Store.BankAccount> banks = Device.backend().store.banks(u);
        assertEquals(1, banks.size());
        assertEquals("Bank Holder", banks.get(0).accountHolderName);
        assertEquals("4000123412341234", banks.get(0).accountNumber);
        assertEquals("SBIN0000001", banks.get(0).ifsc);
    }

    @Test
    public void addBankAccountChecksEachFieldAnUnknownIfscAndDifferingAccountNumbers() throws Exception {
        User u = newUser(0);
        Device.logIn(u.mobile);
        Activity add = open(AddBankDetailsActivity.class);
        EditText name = add.findViewById(R.id.et_holder_name), number = add.findViewById(R.id.et_account_number),
                confirm = add.findViewById(R.id.et_cnf_account_number), ifsc = add.findViewById(R.id.et_ifsc_code);
        View submit = add.findViewById(R.id.submit_bt);

        // Each submit stops at the first empty field, in the order name, number, confirm, IFSC.
        submit.performClick();
        assertEquals("Enter Name", error(name));
        name.setText("Check Holder");
        submit.performClick();
        assertEquals("Enter Account Number", error(number));
        number.setText("1111222233");
        submit.performClick();
        assertEquals("Enter Confirm Account Number", error(confirm));
        confirm.setText("1111222234");
        submit.performClick();
        // Differing numbers give a toast, not a field error, and stop before the IFSC check.
        assertEquals("Account Number and confirm Account Number should same", ShadowToast.getTextOfLatestToast());
        assertNull(error(ifsc));
        confirm.setText("1111222233");
        submit.performClick();
        assertEquals("Enter IFSC Code", error(ifsc));

        ifsc.setText("ABCD0123456");
        // An unknown code found by the lookup gives a toast and keeps bank name and branch hidden.
        until(() -> "Invalid IFSC code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.findViewById(R.id.showBankName).isShown());
        assertFalse(add.findViewById(R.id.branch).isShown());
        int toasts = ShadowToast.shownToastCount();
        submit.performClick();
        // Submitting with the unknown code shows the same toast again and saves nothing.
        until(() -> ShadowToast.shownToastCount() == toasts + 1);
        assertEquals("Invalid IFSC code", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertTrue(Device.backend().store.banks(u).isEmpty());
    }

    @Test
    public void addUpiIdAsksToConfirmTheIdAndSavesItOnceTheBackendAcceptsIt() throws Exception {
        User u = newUser(0);
        Device.logIn(u.mobile);
        Activity withdraw = open(WithdrawActivity.class);
        withdraw.findViewById(R.id.select_upi_id).performClick();
        Activity add = Device.next(withdraw);
        assertTrue(add instanceof AddCardActivity);
        EditText upi = add.findViewById(R.id.et_upiid);

        add.findViewById(R.id.bt_submit).performClick();
        assertEquals("Enter UPI ID", error(upi));
        // Spaces around the id are trimmed before it is shown for confirmation.
        upi.setText(" upi.user ");
        add.findViewById(R.id.bt_submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("upi.user", ((TextView) dialog.findViewById(R.id.upi_id_text)).getText().toString());
        // Cancel closes the dialog without saving.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());

        add.findViewById(R.id.bt_submit).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_yes).performClick();
        // The backend refuses "upi.user", and the dialog stays open for another try.
        until(() -> "Invalid UPI id".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        assertFalse(add.isFinishing());

        // The field is changed under the open dialog; yes is expected to send the field's current
        // text, not what the dialog showed.
        upi.setText("upi.user@okaxis");
        dialog.findViewById(R.id.btn_yes).performClick();
        until(add::isFinishing);
        assertEquals("UPI id added successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(add.isFinishing());
        // The stored id is the corrected one.
        assertEquals("upi.user@okaxis", Device.backend().store.upis(u).get(0).upiId);
    }
}
