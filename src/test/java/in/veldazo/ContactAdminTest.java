/*
 * Robolectric tests for the Contact admin form. They cover what a guest's message looks like once
 * the backend stores it, the order in which the form rejects bad input, an email with several
 * parts, and a server-side refusal. Device.backend() starts a single backend per JVM, so every
 * test first records how many messages are stored and compares against that number rather than an
 * absolute count.
 */
package in.veldazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** Job 10, the logged-out part: Contact admin from Home's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ContactAdminTest {

    @Test
    public void guestSendsAMessageFromTheDrawerAndTheBackendStoresIt() throws Exception {
        Backend backend = Device.backend();
        // Earlier tests in the same JVM may already have stored messages, so the new message is
        // counted from this baseline.
        int stored = backend.store.messages.size();
        Activity home = HomeTest.guestHome();
        home.findViewById(R.id.ll_contactus).performClick();
        Activity contact = Device.next(home);
        assertTrue(contact instanceof ContactAdminActivity);

        field(contact, R.id.et_name).setText("Kiran Guest");
        // Picking phone shows the phone check mark and hides the email one.
        contact.findViewById(R.id.rd_option_phone).performClick();
        assertEquals(View.VISIBLE, contact.findViewById(R.id.check_phone).getVisibility());
        assertEquals(View.GONE, contact.findViewById(R.id.check_email).getVisibility());
        field(contact, R.id.et_mobile).setText("9500001234");
        field(contact, R.id.message_box).setText("I cannot find my quiz");
        contact.findViewById(R.id.submit).performClick();
        // Submitting sends a request to the backend, and the form closes only after the reply, so
        // the test waits for it to finish.
        HomeTest.until(contact::isFinishing, 3000);

        assertTrue(contact.isFinishing());
        assertEquals("Thank you for contacting us. We will get back to you soon", ShadowToast.getTextOfLatestToast());
        List<JsonObject> messages = backend.store.messages;
        // The new message is the last one in the list.
        JsonObject message = messages.get(messages.size() - 1);
        assertEquals(stored + 1, messages.size());
        assertEquals("Kiran Guest", message.get("name").getAsString());
        assertEquals("Phone", message.get("method").getAsString());
        // "+91" arrives even though the test never enters a country code.
        assertEquals("+91", message.get("countryCode").getAsString());
        assertEquals("9500001234", message.get("mobile").getAsString());
        assertEquals("I cannot find my quiz", message.get("message").getAsString());
        // The guest is not logged in, so the stored message has no userId.
        assertFalse(message.has("userId"));
    }

    @Test
    public void eachMissingOrWrongFieldIsNamedInTurnAndNothingIsSent() throws Exception {
        Backend backend = Device.backend();
        int stored = backend.store.messages.size();
        // Opened straight from an intent, with no drawer, since only validation is under test
        // here.
        Activity contact = Device.start(new Intent(RuntimeEnvironment.getApplication(), ContactAdminActivity.class));
        View submit = contact.findViewById(R.id.submit);

        // An empty form reports the name first. Each later step fixes one field, and the next
        // problem appears in the order name, method, email or phone, then message.
        submit.performClick();
        assertEquals("Enter Name", field(contact, R.id.et_name).getError().toString());

        field(contact, R.id.et_name).setText("Kiran Guest");
        submit.performClick();
        // A missing method is reported by a toast, not by a field error.
        assertEquals("Please select preferred method", ShadowToast.getTextOfLatestToast());

        contact.findViewById(R.id.rd_option_email).performClick();
        submit.performClick();
        assertEquals("Enter Email", field(contact, R.id.et_email).getError().toString());
        // "kiran@mail" is not empty but is rejected as badly formed, which is a different message
        // from the empty case.
        field(contact, R.id.et_email).setText("kiran@mail");
        submit.performClick();
        assertEquals("Enter Valid Email", field(contact, R.id.et_email).getError().toString());

        contact.findViewById(R.id.rd_option_phone).performClick();
        // An empty number and the 9-digit number below both get the same "Enter Valid Number"
        // error.
        submit.performClick();
        assertEquals("Enter Valid Number", field(contact, R.id.et_mobile).getError().toString());
        field(contact, R.id.et_mobile).setText("950000123");
        // Clearing the earlier error means the error asserted next must come from checking the
        // 9-digit value again.
        field(contact, R.id.et_mobile).setError(null);
        submit.performClick();
        assertEquals("Enter Valid Number", field(contact, R.id.et_mobile).getError().toString());

        field(contact, R.id.et_mobile).setText("9500001234");
        submit.performClick();
        assertEquals("Write a messgae", field(contact, R.id.message_box).getError().toString());

        // Lets 300 ms of real and looper time pass, so any request sent would already show up in
        // the count.
        Device.run(300);
        assertEquals(stored, backend.store.messages.size());
        assertFalse(contact.isFinishing());
    }


    @Test
    public void anEmailWithSubdomainsDigitsHyphensAndCapitalsIsAcceptedAndSent() throws Exception {
        Backend backend = Device.backend();
        int stored = backend.store.messages.size();
        Activity contact = Device.start(new Intent(RuntimeEnvironment.getApplication(), ContactAdminActivity.class));
        field(contact, R.id.et_name).setText("Asha Guest");
        contact.findViewById(R.id.rd_option_email).performClick();
        field(contact, R.id.et_email).setText("Asha.K@mail.example-1.co.in");
        field(contact, R.id.message_box).setText("Please write to me");
        contact.findViewById(R.id.submit).performClick();
        // No error right after the click shows the form's own check accepted this address.
        assertNull(field(contact, R.id.et_email).getError());
        HomeTest.until(contact::isFinishing, 3000);

        assertTrue(contact.isFinishing());
        List<JsonObject> messages = backend.store.messages;
        assertEquals(stored + 1, messages.size());
        // The list grew by exactly one from stored, so index stored is the new message.
        assertEquals("Email", messages.get(stored).get("method").getAsString());
        assertEquals("Asha.K@mail.example-1.co.in", messages.get(stored).get("emailId").getAsString());
    }

    @Test
    public void aBlankMessageRefusedByTheBackendKeepsTheFormOpen() throws Exception {
        Backend backend = Device.backend();
        int stored = backend.store.messages.size();
        Activity contact = Device.start(new Intent(RuntimeEnvironment.getApplication(), ContactAdminActivity.class));
        field(contact, R.id.et_name).setText("Kiran Guest");
        contact.findViewById(R.id.rd_option_email).performClick();
        field(contact, R.id.et_email).setText("kiran@mail.com");
        // The three spaces get past the form, and the refusal arrives from the backend as a toast.
        field(contact, R.id.message_box).setText("   ");
        contact.findViewById(R.id.submit).performClick();
        HomeTest.until(() -> "Message is required".equals(ShadowToast.getTextOfLatestToast()), 3000);

        assertEquals("Message is required", ShadowToast.getTextOfLatestToast());
        assertFalse(contact.isFinishing());
        // After the refusal the form stays open and the typed email is still in the field.
        assertEquals("kiran@mail.com", field(contact, R.id.et_email).getText().toString());
        assertEquals(stored, backend.store.messages.size());
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
