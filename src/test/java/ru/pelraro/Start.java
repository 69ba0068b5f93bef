package ru.pelraro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ru.pelraro.ui.MailActivity;

import static org.junit.Assert.assertTrue;

/**
 * The start: the app in its host (Robolectric) with the mail server stand-in running, one account signed in
 * through the app's auth path, the launcher activity opened and what its screen shows printed.
 * Run: mvn -B -q test -Dtest=Start
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        signIn("user@my.com", "secret");
        MailActivity activity = Robolectric.buildActivity(MailActivity.class).setup().get();
        waitFor(() -> dataManager().isInitialized());
        StringBuilder screen = new StringBuilder();
        print(activity.getWindow().getDecorView(), screen);
        System.out.println("Mail server stand-in at " + server.getBaseUrl() + ", data manager initialised: "
                + dataManager().isInitializedSuccessfully() + ", current account: " + dataManager().getCurrentLogin());
        System.out.println("Screen of " + activity.getClass().getSimpleName() + ":\n" + screen);
        assertTrue(screen.toString().contains("user@my.com"));
    }

    private static void print(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
