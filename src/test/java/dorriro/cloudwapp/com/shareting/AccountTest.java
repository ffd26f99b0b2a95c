/*
 * Drives the login, sign-up, forgotten-password and change-password screens under Robolectric
 * against the test backend from AppTestBase. Each test checks what the screen shows and what the
 * backend holds afterwards. Users come from newUser or loggedIn, so every test works with its own
 * email. Server state is checked by calling the API directly instead of through the app. Field
 * errors are read with EditText.getError, toasts through ShadowToast, and on-screen messages
 * through assertShows.
 */
package dorriro.cloudwapp.com.shareting;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import dorriro.cloudwapp.com.shareting.Notification_Module.MyFirebaseMessagingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in, sign up, reset a forgotten password, change the password. */
public class AccountTest extends AppTestBase {

    /**
     * Returns the error set on an EditText, or null when the field has none. Tests use null to
     * show that validation stopped before reaching that field.
     */
    static CharSequence error(android.app.Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    @Test
    public void loginStoresTheUserSendsThePushTokenAndOpensHome() throws Exception {
        // The push token is handed to the messaging service before login so the login flow has a
        // token to send.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-42");
        String[] user = newUser("Lena");
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_login_email, user[1]);
        type(login, R.id.et_login_pass, PASSWORD);
        click(login, "Log in");

        assertOpens(login, Home_Activity.class);
        // "MyPrefLogin" is the same file loggedIn writes. The login screen must leave the id, name
        // and email there.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE);
        assertEquals(user[0], prefs.getString("userid", null));
        assertEquals("Lena", prefs.getString("username", null));
        assertEquals(user[1], prefs.getString("useremail", null));
        // The token reaches the backend asynchronously, so the check polls instead of asserting
        // once.
        waitUntil(() -> "token-42".equals(backend.user(user[1]).get("token")));
    }

    @Test
    public void loginFlagsEmptyFieldsAndShowsTheServersRefusal() throws Exception {
        String[] user = newUser("Omar");
        LoginActivity login = start(LoginActivity.class);
        // With both fields empty only the email error is checked. Filling the email then moves the
        // error to the password.
        click(login, "Log in");
        assertEquals("Enter Email", error(login, R.id.et_login_email));

        type(login, R.id.et_login_email, user[1]);
        click(login, "Log in");
        assertEquals("Enter Password", error(login, R.id.et_login_pass));

        // A registered email with a wrong password reaches the server. The server's refusal must
        // appear on screen and no user id may be saved.
        type(login, R.id.et_login_pass, "wrong-password");
        click(login, "Log in");
        assertShows(login, "Invalid email or password");
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefLogin", 0).getString("userid", null));
    }

    @Test
    public void loginLinksToSignUpAndToThePasswordReset() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // The same login activity is clicked twice. Each assertOpens consumes the next started
        // intent, so the checks follow the click order.
        click(login, "New here? Sign up");
        assertOpens(login, SignupActivity.class);
        click(login, "Forgot password?");
        assertOpens(login, Change_pass_Email.class);
    }

    @Test
    public void signUpRegistersTheUserAndOpensLogin() throws Exception {
        SignupActivity signup = start(SignupActivity.class);
        type(signup, R.id.et_signup_name, "Nina");
        type(signup, R.id.et_signup_email, "nina@mail.com");
        signup.findViewById(R.id.et_signup_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March. The field must then read
        // "2001-3-5", meaning the screen adds one to the month and pads nothing.
        picker.updateDate(2001, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date text is set from the dialog's callback, so the test waits for it instead of
        // reading it at once.
        waitUntil(() -> "2001-3-5".equals(((EditText) signup.findViewById(R.id.et_signup_dob)).getText().toString()));
        type(signup, R.id.et_signup_pass, PASSWORD);
        type(signup, R.id.et_signup_confirm, PASSWORD);
        ((CheckBox) signup.findViewById(R.id.check_box)).setChecked(true);
        // The backend must then hold "Female" and a user type of "Individual", although the test
        // picks no user type.
        signup.findViewById(R.id.rb_female).performClick();
        click(signup, "Sign up");

        assertOpens(signup, LoginActivity.class);
        Map<String, String> nina = backend.user("nina@mail.com");
        assertEquals("2001-3-5", nina.get("dob"));
        assertEquals("Female", nina.get("gender"));
        assertEquals("Individual", nina.get("user_type"));
    }

    @Test
    public void signUpChecksItsFieldsInOrderAndSendsNothingUntilTheyPass() throws Exception {
        SignupActivity signup = start(SignupActivity.class);
        // Only a bad email is filled, so the name check fails first and the email still has no
        // error. This shows the checks stop at the first failure.
        type(signup, R.id.et_signup_email, "bad-address");
        click(signup, "Sign up");
        assertEquals("Enter Name", error(signup, R.id.et_signup_name));
        assertNull(error(signup, R.id.et_signup_email));

        type(signup, R.id.et_signup_name, "Ivo");
        click(signup, "Sign up");
        assertEquals("Invalid Email Address", error(signup, R.id.et_signup_email));
        // "ivo@mailcom" has no dot after the at sign. Because the date field still has no error,
        // validation must have stopped at the email again.
        type(signup, R.id.et_signup_email, "ivo@mailcom");
        click(signup, "Sign up");
        assertNull(error(signup, R.id.et_signup_dob));

        // A mixed-case address with a subdomain passes the email check, so the next failure is the
        // empty date of birth.
        type(signup, R.id.et_signup_email, "ivo@Mail.Example.com");
        click(signup, "Sign up");
        assertEquals("Enter DOB", error(signup, R.id.et_signup_dob));

        type(signup, R.id.et_signup_dob, "2000-1-1");
        // Five characters is one short of the six the screen demands.
        type(signup, R.id.et_signup_pass, "12345");
        click(signup, "Sign up");
        assertEquals("Password cannot be less than 6 characters!", error(signup, R.id.et_signup_pass));

        type(signup, R.id.et_signup_pass, PASSWORD);
        // A password mismatch is reported by a toast, not as a field error.
        type(signup, R.id.et_signup_confirm, "secret2");
        click(signup, "Sign up");
        assertEquals("Password And Confirm Password Not Matched", ShadowToast.getTextOfLatestToast());

        type(signup, R.id.et_signup_confirm, PASSWORD);
        click(signup, "Sign up");
        // With the terms box unticked the form still refuses. The direct login then fails, proving
        // no account was created.
        assertShows(signup, "Please Check Terms & Condition");
        assertFalse(call("login", "email", "ivo@Mail.Example.com", "password", PASSWORD).get("status").getAsBoolean());
    }

    /** The sign-up form, filled in with valid values and the terms box ticked. */
    static SignupActivity filledSignUp(String name, String email) {
        // Shared by the taken-email and server-error tests so that only the server's reply
        // differs. The date is typed straight into the field instead of going through the picker.
        SignupActivity signup = start(SignupActivity.class);
        type(signup, R.id.et_signup_name, name);
        type(signup, R.id.et_signup_email, email);
        type(signup, R.id.et_signup_dob, "2000-1-1");
        type(signup, R.id.et_signup_pass, PASSWORD);
        type(signup, R.id.et_signup_confirm, PASSWORD);
        ((CheckBox) signup.findViewById(R.id.check_box)).setChecked(true);
        return signup;
    }

    @Test
    public void signUpWithATakenEmailShowsTheServersMessage() throws Exception {
        // The email belongs to a registered user, so the only check left to fail is the server's
        // duplicate test.
        String[] user = newUser("Taken");
        SignupActivity signup = filledSignUp("Other", user[1]);
        click(signup, "Sign up");
        assertShows(signup, "Email already registered");
    }

    @Test
    public void theAccountScreensSaySoWhenTheServerAnswersWithAnError() throws Exception {
        // The user is stored as logged in, as the change-password tests also do before opening
        // Forgot_Password.
        loggedIn("Uma");
        // While the body runs, every request gets HTTP 500 with a plain-text body. Each screen
        // must show its failure message and leave no progress dialog showing. The sign-up message
        // is capitalised differently from the other three.
        withServer(500, "Server error", () -> {
            SignupActivity signup = filledSignUp("Uma", "uma@mail.com");
            click(signup, "Sign up");
            assertSaysSo(signup, "Server not responding");

            Change_pass_Email askCode = start(Change_pass_Email.class);
            type(askCode, R.id.et_change_email, "uma@mail.com");
            click(askCode, "Send code");
            assertSaysSo(askCode, "Server Not Responding");

            Change_Pass_Varification verify = start(Change_Pass_Varification.class);
            type(verify, R.id.et_chanepassemail, "uma@mail.com");
            type(verify, R.id.et_varificode, "123456");
            type(verify, R.id.et_newpass, "newpass1");
            type(verify, R.id.et_newconfirmpass, "newpass1");
            click(verify, "Change password");
            assertSaysSo(verify, "Server Not Responding");

            Forgot_Password change = start(Forgot_Password.class);
            type(change, R.id.et_chaneoldpass, PASSWORD);
            type(change, R.id.et_newpass, "changed1");
            type(change, R.id.et_newconfirmpass, "changed1");
            click(change, "Change password");
            assertSaysSo(change, "Server Not Responding");
        });
    }

    @Test
    public void aForgottenPasswordIsResetWithTheMailedCode() throws Exception {
        String[] user = newUser("Rita");
        Change_pass_Email askCode = start(Change_pass_Email.class);
        type(askCode, R.id.et_change_email, user[1]);
        click(askCode, "Send code");
        assertShows(askCode, "Verification code sent to your email");
        assertOpens(askCode, Change_Pass_Varification.class);

        // The outbox holds the mails the backend has sent. The newest is taken, and the last six
        // characters of its text are read as the code.
        List<Map<String, String>> mails = backend.outbox;
        String mail = mails.get(mails.size() - 1).get("text");
        String code = mail.substring(mail.length() - 6);
        // assertOpens only reads the started intent, so the verification screen is launched here
        // by hand.
        Change_Pass_Varification verify = start(Change_Pass_Varification.class);
        type(verify, R.id.et_chanepassemail, user[1]);
        type(verify, R.id.et_varificode, code);
        type(verify, R.id.et_newpass, "newpass1");
        type(verify, R.id.et_newconfirmpass, "newpass1");
        click(verify, "Change password");
        assertOpens(verify, LoginActivity.class);
        assertTrue(call("login", "email", user[1], "password", "newpass1").get("status").getAsBoolean());
    }

    @Test
    public void theResetRefusesAnUnknownEmailAndAWrongCode() throws Exception {
        Change_pass_Email askCode = start(Change_pass_Email.class);
        // An empty email is refused on the screen. An unregistered one goes to the server, which
        // refuses it.
        click(askCode, "Send code");
        assertEquals("Enter Email", error(askCode, R.id.et_change_email));
        type(askCode, R.id.et_change_email, "nobody@mail.com");
        click(askCode, "Send code");
        assertShows(askCode, "Email is not registered");

        String[] user = newUser("Wes");
        // A code is requested directly so the account has one pending when the wrong code is
        // tried.
        call("email", "email", user[1]);
        Change_Pass_Varification verify = start(Change_Pass_Varification.class);
        type(verify, R.id.et_chanepassemail, user[1]);
        // Only the email is filled, so the missing code is the first error.
        click(verify, "Change password");
        assertEquals("Enter Varification Code", error(verify, R.id.et_varificode));
        // "000000x" has seven characters and cannot match a six-character code. The server refuses
        // it, and the old password still logs in afterwards.
        type(verify, R.id.et_varificode, "000000x");
        type(verify, R.id.et_newpass, "newpass1");
        type(verify, R.id.et_newconfirmpass, "newpass1");
        click(verify, "Change password");
        assertShows(verify, "Invalid verification code");
        assertTrue(call("login", "email", user[1], "password", PASSWORD).get("status").getAsBoolean());
    }

    @Test
    public void aLoggedInUserChangesThePassword() throws Exception {
        // loggedIn saves the id, name and email in MyPrefLogin as the login screen would, without
        // opening that screen.
        String[] user = loggedIn("Carl");
        Forgot_Password change = start(Forgot_Password.class);
        type(change, R.id.et_chaneoldpass, PASSWORD);
        type(change, R.id.et_newpass, "changed1");
        type(change, R.id.et_newconfirmpass, "changed1");
        // On success the screen confirms and opens login. The new password is then proved by a
        // direct login.
        click(change, "Change password");
        assertShows(change, "Password changed");
        assertOpens(change, LoginActivity.class);
        assertTrue(call("login", "email", user[1], "password", "changed1").get("status").getAsBoolean());
    }

    @Test
    public void changingThePasswordNeedsTheOldOneAndTwoMatchingNewOnes() throws Exception {
        String[] user = loggedIn("Dora");
        Forgot_Password change = start(Forgot_Password.class);
        // The empty form fails on the old password first. A new-password mismatch is then caught
        // by toast before any request is sent. Finally, matching new passwords with a wrong old
        // one reach the server, which refuses, and the original password still works.
        click(change, "Change password");
        assertEquals("Enter Old Password", error(change, R.id.et_chaneoldpass));
        type(change, R.id.et_chaneoldpass, "not-mine");
        type(change, R.id.et_newpass, "changed1");
        type(change, R.id.et_newconfirmpass, "changed2");
        click(change, "Change password");
        assertEquals("Password And Confirm Password Not Matched", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_newconfirmpass, "changed1");
        click(change, "Change password");
        assertShows(change, "Old password is wrong");
        assertTrue(call("login", "email", user[1], "password", PASSWORD).get("status").getAsBoolean());
    }
}
