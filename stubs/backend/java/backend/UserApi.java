// Part of the backend replacement for local runs and tests: the endpoints outside the quiz domain
// (accounts, app, contact, wallet and payouts, payments, rewards). Replies carry the fields the
// app's screens read; errors are {"statusCode", "message"} with the same HTTP status.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

final class UserApi {

    /** Digits of an OTP (the OTP view's box count). */
    static final int OTP_LENGTH = 4;

    interface UserRoute {
        Reply handle(Request r, User u) throws Exception;
    }

    private UserApi() {
    }

    static void register(Backend b) {
        Store s = b.store;

        // ---- accounts ----

        on(b, "POST", "user/register", r -> {
            JsonObject in = r.json();
            String name = str(in, "name"), email = str(in, "emailId"), mobile = str(in, "mobile");
            String password = str(in, "password"), code = str(in, "referralCode");
            if (blank(name) || blank(email) || blank(mobile) || blank(password)) {
                return Reply.message(400, "Name, email, mobile and passcode are required");
            }
            User byMobile = s.userByMobile(mobile);
            if (byMobile != null && byMobile.verified) return Reply.message(409, "Mobile number already registered");
            User byEmail = s.userByEmail(email);
            if (byEmail != null && byEmail != byMobile) return Reply.message(409, "Email already registered");
            User referrer = null;
            if (!blank(code)) {
                referrer = s.userByReferralCode(code.trim());
                if (referrer == null || referrer == byMobile) return Reply.message(400, "Invalid referral code");
            }
            // A sign-up that was never verified is replaced by the new one.
            User u = byMobile != null ? byMobile : new User();
            u.name = name;
            u.email = email;
            u.mobile = mobile;
            u.countryCode = or(str(in, "countryCode"), "+91");
            u.passcode = password;
            u.fcmToken = or(str(in, "fcmToken"), "");
            u.referredBy = referrer == null ? null : referrer.id;
            if (byMobile == null) s.addUser(u);
            sendOtp(s, u);
            return Reply.ok("OTP sent to your mobile number", obj("mobile", u.mobile));
        });

        on(b, "POST", "user/verifyOtp", r -> {
            User u = s.userByMobile(r.q("mobile"));
            if (u == null) return Reply.message(404, "User not found");
            if (u.otp == null || !u.otp.equals(r.q("otp"))) return Reply.message(400, "Invalid OTP");
            u.otp = null;
            u.verified = true;
            rewardReferrer(s, u);
            return Reply.ok("OTP verified successfully", loginData(u, s.newToken(u)));
        });

        on(b, "POST", "user/resendOtp", r -> {
            User u = s.userByMobile(r.q("mobile"));
            if (u == null) return Reply.message(404, "User not found");
            if (u.verified) return Reply.message(400, "Mobile number already verified");
            sendOtp(s, u);
            return Reply.ok("OTP resent to your mobile number", obj("mobile", u.mobile));
        });

        on(b, "POST", "user/login", r -> {
            JsonObject in = r.json();
            User u = s.userByMobile(str(in, "mobile"));
            if (u == null) return Reply.message(404, "User not found");
            if (u.passcode == null || !u.passcode.equals(str(in, "password"))) {
                return Reply.message(400, "Invalid passcode");
            }
            if (!u.verified) {
                sendOtp(s, u);
                return Reply.message(403, "Mobile number not verified. Please verify it with the OTP sent to you");
            }
            if (!blank(str(in, "fcmToken"))) u.fcmToken = str(in, "fcmToken");
            return Reply.ok("Login successful", loginData(u, s.newToken(u)));
        });

        on(b, "POST", "user/checkMobile", r -> {
            User u = s.userByMobile(r.q("mobile"));
            if (u == null) return Reply.ok("Mobile number is available", obj("profilePic", ""));
            return Reply.ok("Mobile number already registered", obj("profilePic", u.profilePic));
        });

        on(b, "POST", "user/checkEmail", r -> {
            User u = s.userByEmail(r.q("emailId"));
            if (u == null) return Reply.ok("Email available", new JsonObject());
            return Reply.ok("Email already registered", new JsonObject());
        });

        on(b, "GET", "user/referrerDetails", r -> {
            User u = s.userByReferralCode(r.q("referralCode"));
            if (u == null) return Reply.message(404, "Invalid referral code");
            return Reply.ok("Referrer found", obj("name", u.name, "referralCode", u.referralCode));
        });

        on(b, "POST", "user/forgotPassword", r -> {
            User u = s.userByMobile(r.q("mobile"));
            if (u == null) return Reply.message(404, "User not found");
            u.resetAllowed = false;
            sendOtp(s, u);
            return Reply.ok("OTP sent to your mobile number", obj("mobile", u.mobile));
        });

        on(b, "POST", "user/verifyResetOtp", r -> {
            User u = s.userByMobile(r.q("mobile"));
            if (u == null) return Reply.message(404, "User not found");
            if (u.otp == null || !u.otp.equals(r.q("otp"))) return Reply.message(400, "Invalid OTP");
            u.otp = null;
            u.resetAllowed = true;
            return Reply.ok("OTP verified successfully", obj("mobile", u.mobile));
        });

        on(b, "POST", "user/resendResetOtp", r -> {
            User u = s.userByMobile(r.q("mobile"));
            if (u == null) return Reply.message(404, "User not found");
            sendOtp(s, u);
            return Reply.ok("OTP resent to your mobile number", obj("mobile", u.mobile));
        });

        on(b, "POST", "user/resetPassword", r -> {
            JsonObject in = r.json();
            User u = s.userByMobile(str(in, "mobile"));
            if (u == null) return Reply.message(404, "User not found");
            if (!u.resetAllowed) return Reply.message(403, "Please verify the OTP first");
            if (blank(str(in, "newPassword"))) return Reply.message(400, "Passcode is required");
            u.passcode = str(in, "newPassword");
            u.resetAllowed = false;
            // The reset OTP went to this mobile, so it is confirmed now.
            u.verified = true;
            rewardReferrer(s, u);
            return Reply.ok("Passcode reset successfully", loginData(u, s.newToken(u)));
        });

        on(b, "POST", "user/login/social", r -> {
            JsonObject in = r.json();
            User u = s.userByEmail(str(in, "emailId"));
            if (u == null) return Reply.message(404, "Please add your contact info to complete the sign up");
            u.idToken = or(str(in, "idToken"), u.idToken);
            if (blank(u.mobile)) return Reply.message(403, "Please add your contact info to complete the sign up");
            if (!blank(str(in, "fcmToken"))) u.fcmToken = str(in, "fcmToken");
            return Reply.ok("Login successful", loginData(u, s.newToken(u)));
        });

        on(b, "POST", "user/register/social", r -> {
            JsonObject in = r.json();
            String email = str(in, "emailId");
            if (blank(email)) return Reply.message(400, "Email is required");
            User u = s.userByEmail(email);
            if (u != null && !blank(u.mobile)) return Reply.message(409, "Email already registered. Please login");
            if (u == null) {
                u = new User();
                u.email = email;
                u.name = or(str(in, "name"), email);
                u.provider = or(str(in, "provider"), "google");
                s.addUser(u);
            }
            u.idToken = or(str(in, "idToken"), u.idToken);
            u.fcmToken = or(str(in, "fcmToken"), u.fcmToken);
            return Reply.ok("Registered successfully. Please add your contact info", loginData(u, s.newToken(u)));
        });

        // Contact details of a Google account: found by session token, else by the Google ID
        // token (header accessToken or body idToken), else made from emailId, name and idToken.
        on(b, "PUT", "user/updateUserDetails", r -> {
            JsonObject in = r.json();
            String token = r.header("accessToken");
            String idToken = or(str(in, "idToken"), token);
            User u = s.user(token);
            if (u == null) u = s.userByIdToken(idToken);
            if (u == null && !blank(str(in, "emailId"))) {
                u = s.userByEmail(str(in, "emailId"));
                if (u != null && (blank(idToken) || !idToken.equals(u.idToken))) return Reply.loggedOut();
            }
            if (u == null) {
                if (blank(str(in, "emailId")) || blank(idToken)) return Reply.loggedOut();
                u = new User();
                u.email = str(in, "emailId");
                u.name = or(str(in, "name"), u.email);
                u.provider = "google";
                u.idToken = idToken;
                s.addUser(u);
            }
            String mobile = str(in, "mobile");
            if (blank(mobile) || mobile.trim().length() != 10) return Reply.message(400, "Enter a valid mobile number");
            User other = s.userByMobile(mobile.trim());
            if (other != null && other != u) return Reply.message(409, "Mobile number already registered");
            String code = str(in, "referralCode");
            if (!blank(code) && u.referredBy == null) {
                User referrer = s.userByReferralCode(code.trim());
                if (referrer == null || referrer == u) return Reply.message(400, "Invalid referral code");
                u.referredBy = referrer.id;
            }
            u.mobile = mobile.trim();
            u.countryCode = or(str(in, "countryCode"), u.countryCode);
            if (!blank(str(in, "name"))) u.name = str(in, "name");
            if (!blank(str(in, "fcmToken"))) u.fcmToken = str(in, "fcmToken");
            u.verified = true;
            rewardReferrer(s, u);
            String session = s.user(token) == u ? token : s.newToken(u);
            return Reply.ok("Contact details saved successfully", loginData(u, session));
        });

        // Not under the Store lock: QuizData takes its own lock first, then the Store's.
        b.on("GET", "user/details", r -> {
            User u = s.user(r.header("accessToken"));
            if (u == null) return Reply.loggedOut();
            int joined = b.quizzes.joinedCount(u), played = b.quizzes.playedCount(u), won = b.quizzes.wonCount(u);
            synchronized (s) {
                JsonObject d = userData(u);
                d.addProperty("joinedQuizCount", joined);
                d.addProperty("playedQuizCount", played);
                d.addProperty("wonQuizCount", won);
                int cards = 0;
                for (Store.Reward x : s.rewards(u)) if (!x.scratched && !x.expired()) cards++;
                d.addProperty("rewardCount", cards);
                return Reply.ok("User details", d);
            }
        });

        onUser(b, "PUT", "user/updateUser", (r, u) -> {
            JsonObject in = r.json();
            String mobile = str(in, "mobile");
            if (mobile != null) {
                mobile = mobile.trim();
                if (mobile.length() != 10) return Reply.message(400, "Mobile number should be 10 digit");
                User other = s.userByMobile(mobile);
                if (other != null && other != u) return Reply.message(409, "Mobile number already registered");
                u.mobile = mobile;
            }
            if (!blank(str(in, "name"))) u.name = str(in, "name");
            if (str(in, "countryCode") != null) u.countryCode = str(in, "countryCode");
            if (str(in, "dateOfBirth") != null) u.dateOfBirth = str(in, "dateOfBirth");
            return Reply.ok("Profile updated successfully", userData(u));
        });

        onUser(b, "POST", "user/uploadProfilePic", (r, u) -> {
            Part p = filePart(r);
            if (p == null || p.data.length == 0) return Reply.message(400, "Image file is required");
            String name = "profile-" + u.id + "-" + s.nextId() + ext(p.fileName);
            s.files.put(name, p.data);
            s.fileTypes.put(name, or(p.contentType, "application/octet-stream"));
            u.profilePic = b.url() + "files/" + name;
            return Reply.ok("Profile picture updated successfully", obj("profilePic", u.profilePic));
        });

        on(b, "GET", "files/*", r -> {
            String name = r.path.substring("files/".length());
            byte[] data = s.files.get(name);
            if (data == null) return Reply.message(404, "File not found");
            return Reply.bytes(200, s.fileTypes.get(name), data);
        });

        onUser(b, "DELETE", "user/delete", (r, u) -> {
            s.deleteUser(u);
            return Reply.ok("Account deleted successfully", null);
        });

        // ---- app ----

        on(b, "POST", "app/saveDeviceInfo", r -> {
            JsonObject in = r.json();
            in.addProperty("savedAt", Store.date(System.currentTimeMillis()));
            s.devices.add(in);
            return Reply.ok("Device info saved", null);
        });

        on(b, "GET", "app/checkVersion", r -> {
            JsonObject d = s.settings.deepCopy();
            d.addProperty("deviceType", or(r.q("deviceType"), d.get("deviceType").getAsString()));
            return Reply.ok("App version details", d);
        });

        on(b, "POST", "contactUs/app/all", r -> saveMessage(s, r.json(), null));
        onUser(b, "POST", "contactUs/app", (r, u) -> saveMessage(s, r.json(), u));

        // ---- wallet and payouts ----

        onSettled(b, "GET", "wallet/transactions/all", (r, u) -> {
            JsonArray list = new JsonArray();
            for (Store.Txn t : s.transactions(u)) {
                list.add(obj("id", t.id, "amount", t.amount, "type", t.type, "note", t.note,
                        "createDate", Store.date(t.time), "payoutStatus", ""));
            }
            JsonObject d = page(list, r, "transactions");
            d.addProperty("wallet", u.wallet);
            return Reply.ok("Wallet transactions", d);
        });

        onUser(b, "GET", "user/payoutMethods", (r, u) -> {
            JsonArray banks = new JsonArray();
            for (Store.BankAccount x : s.banks(u)) {
                banks.add(obj("id", x.id, "fundAccountId", x.fundAccountId, "accountHolderName", x.accountHolderName,
                        "accountNumber", x.accountNumber, "ifsc", x.ifsc, "bankName", x.bankName, "branch", x.branch));
            }
            JsonArray upis = new JsonArray();
            for (Store.UpiId x : s.upis(u)) {
                upis.add(obj("id", x.id, "fundAccountId", x.fundAccountId, "upiId", x.upiId));
            }
            return Reply.ok("Payout methods", obj("bankAccounts", banks, "upiIds", upis));
        });

        onSettled(b, "POST", "user/withdraw", (r, u) -> {
            JsonObject in = r.json();
            double amount;
            try {
                amount = Double.parseDouble(or(str(in, "amount"), "").trim());
            } catch (NumberFormatException e) {
                return Reply.message(400, "Enter a valid amount");
            }
            if (amount <= 0) return Reply.message(400, "Enter a valid amount");
            String mode = or(str(in, "mode"), ""), fundAccountId = str(in, "fundAccountId");
            boolean found = false;
            if (mode.equalsIgnoreCase("BANK")) {
                for (Store.BankAccount x : s.banks(u)) found |= x.fundAccountId.equals(fundAccountId);
            } else if (mode.equalsIgnoreCase("UPI")) {
                for (Store.UpiId x : s.upis(u)) found |= x.fundAccountId.equals(fundAccountId);
            }
            if (!found) return Reply.message(404, "Payout method not found");
            if (!s.debit(u, amount, "Withdraw", "Payout to " + mode.toUpperCase(Locale.US))) {
                return Reply.message(400, "Insufficient wallet balance");
            }
            Store.Payout p = new Store.Payout();
            p.id = s.nextId();
            p.userId = u.id;
            p.amount = amount;
            p.mode = mode.toUpperCase(Locale.US);
            p.fundAccountId = fundAccountId;
            p.status = "Processing";
            p.time = System.currentTimeMillis();
            s.payouts.add(p);
            return Reply.ok("Withdrawal request submitted successfully", payoutJson(p));
        });

        onUser(b, "DELETE", "user/bankOrUpi", (r, u) -> {
            String type = or(r.q("type"), ""), id = r.q("fundAccountId");
            if (type.equalsIgnoreCase("BANK")) {
                if (s.banks.removeIf(x -> x.userId == u.id && x.fundAccountId.equals(id))) {
                    return Reply.ok("Bank account deleted successfully", null);
                }
            } else if (type.equalsIgnoreCase("UPI")) {
                if (s.upis.removeIf(x -> x.userId == u.id && x.fundAccountId.equals(id))) {
                    return Reply.ok("UPI id deleted successfully", null);
                }
            }
            return Reply.message(404, "Payout method not found");
        });

        onUser(b, "GET", "user/payouts/all", (r, u) -> {
            JsonArray list = new JsonArray();
            for (Store.Payout p : s.payouts(u)) list.add(payoutJson(p));
            return Reply.ok("Payouts", page(list, r, "payouts"));
        });

        onUser(b, "POST", "user/addBankAccount", (r, u) -> {
            JsonObject in = r.json();
            String holder = str(in, "accountHolderName"), number = str(in, "accountNumber");
            if (blank(holder) || blank(number)) return Reply.message(400, "Account holder name and account number are required");
            JsonObject bank = s.ifsc(str(in, "ifsc"));
            if (bank == null) return Reply.message(400, "Invalid IFSC code");
            for (Store.BankAccount x : s.banks(u)) {
                if (x.accountNumber.equals(number.trim())) return Reply.message(409, "Bank account already added");
            }
            Store.BankAccount x = new Store.BankAccount();
            x.id = s.nextId();
            x.userId = u.id;
            x.fundAccountId = "fa_" + x.id + "_" + s.hex(4);
            x.accountHolderName = holder.trim();
            x.accountNumber = number.trim();
            x.ifsc = bank.get("ifsc").getAsString();
            x.bankName = bank.get("name").getAsString();
            x.branch = bank.get("branch").getAsString();
            s.banks.add(x);
            return Reply.ok("Bank account added successfully", obj("id", x.id, "fundAccountId", x.fundAccountId));
        });

        on(b, "GET", "user/verifyBank", r -> {
            JsonObject bank = s.ifsc(r.q("ifsc"));
            if (bank == null) return Reply.message(404, "Invalid IFSC code");
            return Reply.ok("IFSC code verified", bank.deepCopy());
        });

        onUser(b, "POST", "user/addUpiId", (r, u) -> {
            String upi = or(str(r.json(), "upiId"), "").trim();
            if (!upi.matches("[A-Za-z0-9._-]{2,}@[A-Za-z]{2,}")) return Reply.message(400, "Invalid UPI id");
            for (Store.UpiId x : s.upis(u)) {
                if (x.upiId.equalsIgnoreCase(upi)) return Reply.message(409, "UPI id already added");
            }
            Store.UpiId x = new Store.UpiId();
            x.id = s.nextId();
            x.userId = u.id;
            x.fundAccountId = "fa_" + x.id + "_" + s.hex(4);
            x.upiId = upi;
            s.upis.add(x);
            return Reply.ok("UPI id added successfully", obj("id", x.id, "fundAccountId", x.fundAccountId));
        });

        // ---- payments: a billing stand-in whose orders are never paid ----

        onUser(b, "POST", "user/addCash", (r, u) -> {
            Store.Order o = s.newOrder(u, amount(r.q("amount")), "addCash");
            return Reply.ok("Order created", obj("order_id", o.orderId, "payment_session_id", o.sessionId,
                    "order_status", o.status, "order_amount", o.amount));
        });

        onUser(b, "POST", "user/createOrder", (r, u) -> {
            Store.Order o = s.newOrder(u, amount(r.q("amount")), "createOrder");
            return Reply.ok("Order created", obj("id", o.orderId, "orderId", o.orderId, "amount", o.amount,
                    "currency", "INR", "status", "created"));
        });

        onUser(b, "POST", "user/verifyPayment", (r, u) -> unpaid(s, u, r.q("orderId")));

        on(b, "POST", "users/create-order", r -> {
            JsonObject in = r.json();
            double amount = amount(or(str(in, "order_amount"), str(in, "amount")));
            Store.Order o = s.newOrder(null, amount, "create-order");
            return Reply.json(200, obj("order_id", o.orderId, "payment_session_id", o.sessionId,
                    "order_status", o.status, "order_amount", o.amount, "order_currency", "INR"));
        });

        // Payments made for an order: none, since the stand-in takes no payment.
        on(b, "GET", "users/getPaymentByOrderId", r -> {
            if (s.order(r.q("orderId")) == null) return Reply.message(404, "Order not found");
            return Reply.json(200, new JsonArray());
        });

        onUser(b, "POST", "user/updatePayment", (r, u) -> {
            JsonObject in = r.json();
            return unpaid(s, u, or(str(in, "orderId"), str(in, "order_id")));
        });

        onUser(b, "POST", "user/checkPayment", (r, u) ->
                Reply.message(402, "Payment not completed for transaction " + r.q("merchantTxnId")));

        // PhonePe status API stand-in: every transaction stays pending.
        on(b, "GET", "pg/v1/status/*", r -> {
            // Unlike PhonePe's status check, which requires the X-VERIFY checksum and
            // X-MERCHANT-ID headers and reports the transaction's own state and amount in paise,
            // this stub reads no header and looks up no transaction; it answers for any merchant
            // and transaction id taken from the path, and the amount is always 0.
            String[] parts = r.path.split("/");
            String merchantId = parts.length > 3 ? parts[3] : "", txnId = parts.length > 4 ? parts[4] : "";
            JsonObject data = obj("merchantId", merchantId, "merchantTransactionId", txnId,
                    "state", "PENDING", "responseCode", "PENDING", "amount", 0);
            return Reply.json(200, obj("success", false, "code", "PAYMENT_PENDING",
                    "message", "Payment is pending", "data", data));
        });

        // ---- rewards ----

        onUser(b, "GET", "reward/allUserRewards", (r, u) -> {
            JsonArray list = new JsonArray();
            for (Store.Reward x : s.rewards(u)) list.add(rewardJson(x));
            return Reply.ok("User rewards", list);
        });

        onUser(b, "PUT", "reward/updateReward", (r, u) -> {
            Store.Reward x = null;
            for (Store.Reward y : s.rewards(u)) if (String.valueOf(y.id).equals(r.q("rewardId"))) x = y;
            if (x == null) return Reply.message(404, "Reward not found");
            if (x.scratched) return Reply.message(400, "Reward already scratched");
            if (x.expired()) return Reply.message(400, "Reward expired");
            x.scratched = true;
            if (x.amount > 0) s.credit(u, x.amount, "Reward", "Scratch card");
            return Reply.ok(x.amount > 0 ? "You won " + x.amount : "Better luck next time", rewardJson(x));
        });
    }

    // ---- helpers ----

    private static void on(Backend b, String method, String path, Route route) {
        b.on(method, path, r -> {
            synchronized (b.store) {
                return route.handle(r);
            }
        });
    }

    private static void onUser(Backend b, String method, String path, UserRoute route) {
        on(b, method, path, r -> {
            User u = b.store.user(r.header("accessToken"));
            return u == null ? Reply.loggedOut() : route.handle(r, u);
        });
    }

    /** As onUser, after QuizData has paid out every quiz that is over (outside the Store lock). */
    private static void onSettled(Backend b, String method, String path, UserRoute route) {
        b.on(method, path, r -> {
            b.quizzes.settle();
            synchronized (b.store) {
                User u = b.store.user(r.header("accessToken"));
                return u == null ? Reply.loggedOut() : route.handle(r, u);
            }
        });
    }

    /** Stands in for the SMS gateway: a new OTP, kept in the user record and printed. */
    private static void sendOtp(Store s, User u) {
        u.otp = s.digits(OTP_LENGTH);
        System.out.println("SMS to " + u.mobile + ": your OTP is " + u.otp);
    }

    /** A confirmed, referred account earns its referrer a scratch card, once. */
    private static void rewardReferrer(Store s, User u) {
        if (u.referredBy == null || u.referralRewarded) return;
        User referrer = s.userById(u.referredBy);
        u.referralRewarded = true;
        if (referrer != null) s.grantReward(referrer, "referral");
    }

    private static JsonObject userData(User u) {
        return obj("id", u.id, "name", u.name, "emailId", u.email, "countryCode", u.countryCode,
                "mobile", or(u.mobile, ""), "profilePic", u.profilePic, "referralCode", u.referralCode,
                "wallet", u.wallet, "dateOfBirth", u.dateOfBirth);
    }

    private static JsonObject loginData(User u, String token) {
        JsonObject d = userData(u);
        d.addProperty("accessToken", token);
        return d;
    }

    private static Reply saveMessage(Store s, JsonObject in, User u) {
        if (blank(str(in, "message"))) return Reply.message(400, "Message is required");
        if (u != null) in.addProperty("userId", u.id);
        in.addProperty("createDate", Store.date(System.currentTimeMillis()));
        s.messages.add(in);
        return Reply.ok("Thank you for contacting us. We will get back to you soon", null);
    }

    private static Reply unpaid(Store s, User u, String orderId) {
        Store.Order o = s.order(orderId);
        if (o == null || (o.userId != null && o.userId != u.id)) return Reply.message(404, "Order not found");
        return Reply.message(402, "Payment not completed for order " + o.orderId);
    }

    private static double amount(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject payoutJson(Store.Payout p) {
        return obj("id", p.id, "amount", p.amount, "mode", p.mode, "fundAccountId", p.fundAccountId,
                "payoutStatus", p.status, "createDate", Store.date(p.time));
    }

    private static JsonObject rewardJson(Store.Reward x) {
        return obj("id", x.id, "amount", x.amount, "reason", x.reason, "expiryDate", Store.date(x.expiry),
                "isExpired", x.expired(), "isScratched", x.scratched, "createDate", Store.date(x.time));
    }

    /** One page (1-based pageNo, default pageSize 10) of list under key, with totalPages. */
    private static JsonObject page(JsonArray list, Request r, String key) {
        int pageNo = Math.max(1, (int) amount(or(r.q("pageNo"), "1")));
        int pageSize = Math.max(1, (int) amount(or(r.q("pageSize"), "10")));
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(list.size(), pageNo * pageSize); i++) items.add(list.get(i));
        return obj(key, items, "pageNo", pageNo, "pageSize", pageSize, "totalCount", list.size(),
                "totalPages", (list.size() + pageSize - 1) / pageSize);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) o.add(k, com.google.gson.JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String or(String v, String otherwise) {
        return blank(v) ? otherwise : v;
    }

    // ---- multipart (profile picture upload) ----

    private static final class Part {
        String fileName, contentType;
        byte[] data;
    }

    /** The first part of a multipart/form-data body that carries a file, else the first part. */
    private static Part filePart(Request r) {
        String type = or(r.header("Content-Type"), "");
        int at = type.indexOf("boundary=");
        if (at < 0) return null;
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] body = r.body();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        Part first = null;
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (text.startsWith("--", start)) break;
            int headEnd = text.indexOf("\r\n\r\n", start);
            if (headEnd < 0) break;
            int next = text.indexOf("\r\n" + delim, headEnd + 4);
            if (next < 0) break;
            Part p = new Part();
            for (String line : text.substring(start, headEnd).split("\r\n")) {
                String lower = line.toLowerCase(Locale.US);
                if (lower.startsWith("content-type:")) p.contentType = line.substring(13).trim();
                int f = lower.indexOf("filename=\"");
                if (f >= 0) p.fileName = line.substring(f + 10, line.indexOf('"', f + 10));
            }
            p.data = Arrays.copyOfRange(body, headEnd + 4, next);
            if (p.fileName != null) return p;
            if (first == null) first = p;
            pos = next + 2;
        }
        return first;
    }

    private static String ext(String fileName) {
        if (fileName == null) return "";
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
    }
}
