/*
 * Drives CalendarActivity against the mail server stub under Robolectric, once online and once
 * offline. Each test signs in two accounts and makes the second current. It then opens the
 * activity and watches the shadow WebView's last URL, its reload count and the session cookie. A
 * 401 is simulated by calling the WebViewClient's onReceivedHttpError directly. A server logout of
 * the token is used to make the error view appear.
 */
package ru.pelraro.calendar;

import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.my.mail.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.Collections;

import ru.pelraro.AppTest;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.utils.Locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar host's online and offline strategies with the stand-in's session cookie. */
public class CalendarActivityTest extends AppTest {

    private static final String LOGIN = "cal@my.com";

    /** Another account signs in first; the page is asked for as the current one, LOGIN. */
    private void signInAsCurrent() throws Exception {
        signIn("first@my.com", "pw");
        signIn(LOGIN, "pw");
        // The page must then use LOGIN's token, not that of the first account to sign in.
        dataManager().setCurrentProfile(dataManager().findProfileByLogin(LOGIN));
    }

    @Test
    public void onlineLoadsAfterCookieReloadsOnAuthErrorAndTellsRefusal() throws Exception {
        signInAsCurrent();
        CalendarActivity a = Robolectric.setupActivity(CalendarActivity.class);
        // Online, the first URL seen is the calendar page, and the cookie is already set when it
        // appears.
        waitFor(() -> page().equals(web(a).getLastLoadedUrl()));
        assertTrue(CookieManager.getInstance().getCookie(page()).contains(cookie()));
        // Cookies are wiped so the assert after the 401 proves the cookie was set again, not left
        // over.
        CookieManager.getInstance().removeAllCookies(null);
        authError(a, page() + "day");
        // The URL that failed, not the start page, is the one loaded again.
        waitFor(() -> (page() + "day").equals(web(a).getLastLoadedUrl()));
        assertTrue(CookieManager.getInstance().getCookie(page()).contains(cookie()));

        revokeToken();
        CalendarActivity refused = Robolectric.setupActivity(CalendarActivity.class);
        waitFor(() -> refused.findViewById(R.id.calendar_error).getVisibility() == View.VISIBLE);
        // After the logout, an online start shows the error view and loads no URL at all.
        assertNull(web(refused).getLastLoadedUrl());
    }

    @Test
    public void offlineLoadsAtOnceReloadsAfterCookieIgnoringAuthErrorsMeanwhile() throws Exception {
        signInAsCurrent();
        // A null active network makes the app see no connection. The page then loads at once,
        // before the cookie exists.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        CalendarActivity a = Robolectric.setupActivity(CalendarActivity.class);
        assertEquals(page(), web(a).getLastLoadedUrl());
        // The single reload follows the arrival of the cookie.
        waitFor(() -> web(a).getReloadInvocations() == 1);
        assertTrue(CookieManager.getInstance().getCookie(page()).contains(cookie()));
        authError(a, page());
        authError(a, page()); // arrives while the first error's refresh runs: ignored
        waitFor(() -> web(a).getReloadInvocations() == 2);
        // The pause gives any extra refresh time to post a reload before the count is checked
        // again.
        Thread.sleep(300);
        idle();
        assertEquals(2, web(a).getReloadInvocations());

        revokeToken();
        CalendarActivity refused = Robolectric.setupActivity(CalendarActivity.class);
        // Offline, the page still loads at once. The failed session then shows the error and
        // causes no reload.
        assertEquals(page(), web(refused).getLastLoadedUrl());
        waitFor(() -> refused.findViewById(R.id.calendar_error).getVisibility() == View.VISIBLE);
        assertEquals(0, web(refused).getReloadInvocations());
    }

    private String page() {
        // A trailing slash is stripped from the base URL so that "/calendar/" does not produce a
        // double slash.
        return server.getBaseUrl().replaceAll("/$", "") + "/calendar/";
    }

    private String cookie() {
        // Built from LOGIN's token, so a cookie for the first account would not match.
        return "sdcs=s" + NetworkCommand.token(app, LOGIN).hashCode();
    }

    private static ShadowWebView web(CalendarActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.calendar_web_view));
    }

    private void revokeToken() throws Exception {
        Locator.locate(app, NetworkServiceFactory.class).create()
                .post("auth/logout", NetworkCommand.token(app, LOGIN), Collections.emptyMap());
    }

    /** The page answered 401. */
    private static void authError(CalendarActivity a, String url) {
        // WebResourceRequest is an interface, so a dynamic proxy implements it. getUrl returns the
        // given URL, isForMainFrame returns true, and every other method returns null.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : m.getName().equals("isForMainFrame") ? true : null);
        web(a).getWebViewClient().onReceivedHttpError(a.findViewById(R.id.calendar_web_view), request,
                new WebResourceResponse("text/html", "utf-8", 401, "Unauthorized", Collections.emptyMap(), null));
    }
}
