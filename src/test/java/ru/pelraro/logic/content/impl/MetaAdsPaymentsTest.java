/*
 * Checks the data manager's settings, advertising and payment calls against the mail server stub
 * under one signed-in account. The first test sends meta-thread states and refreshes them back
 * into local smart-sort storage. It then toggles helper flags, comparing local preferences with
 * the stub's helper map, and ends with a failed update after the stub stops. The second loads
 * server ads, stores and syncs them, and hides one banner; the third requests a fee and runs
 * payments and payment-meta refreshes. Callbacks reach the test thread through Got holders that
 * each step awaits.
 */
package ru.pelraro.logic.content.impl;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.AppTest;
import ru.pelraro.data.cmd.database.BannersAdvertisingContentInfo;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MetaThreadEnableState;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.settings.smartsort.*;

import static org.junit.Assert.*;
import static stubs.MailServerStub.INBOX;

public class MetaAdsPaymentsTest extends AppTest {

    private static final String LOGIN = "pay@my.com";

    @Test
    public void metaThreadTypesAndHelpers() throws Exception {
        signIn(LOGIN, "pw");
        await(dataManager().enableMetaThreadsOnServer(Arrays.asList(new MetaThreadEnableState(500013, true),
                new MetaThreadEnableState(500011, false))).getFuture());
        // The stub keeps the states in the order they were sent.
        assertEquals("{500013=true, 500011=false}", server.account(LOGIN).getMetaThreadStates().toString());
        dataManager().refreshUserDataAndMetaThreads();
        // The refresh updates local smart-sort storage asynchronously, so the test polls until
        // SOCIALS reads disabled for LOGIN.
        waitFor(() -> !new SmartSortLocalStorage(app).isEnabled(MetaThreadType.SOCIALS, LOGIN));

        Got<Boolean> option = got();
        dataManager().setMetaThreadsEnabled(true, LOGIN, new DataManager.MetaThreadsOptionChangeListener() {
            public void onOptionChanged(boolean on) { option.set(on); }
            // An error also sets false, so the assert below fails both on an error and on a
            // disabled option.
            public void onOptionError() { option.set(false); }
        });
        assertTrue(option.await() && server.account(LOGIN).isMetaThreadsEnabled());

        // This call returns false and the next returns true; only the second passes a callback,
        // which then receives the outcome.
        assertFalse(dataManager().setHelperFlag(LOGIN, true, null));
        Got<Boolean> sent = got();
        assertTrue(dataManager().setHelperFlag(LOGIN, false, sent::set));
        assertTrue(sent.await());
        // Helper "1" on the stub becomes false and the local thread preference follows it.
        assertEquals(false, server.helpers(LOGIN).get("1"));
        assertFalse(ThreadPreferenceActivity.isThreadsEnabled(app, LOGIN));
        Got<Boolean> local = got();
        // tryUpdateHelper changes only the local preference here: the stub still holds false for
        // helper "1".
        assertTrue(dataManager().tryUpdateHelper(LOGIN, true, local::set));
        assertTrue(local.await() && ThreadPreferenceActivity.isThreadsEnabled(app, LOGIN));
        assertEquals(false, server.helpers(LOGIN).get("1"));

        Got<Boolean> toMyself = got();
        // The to-myself option is stored as helper "2" on the stub.
        dataManager().setToMyselfMetaThreadEnabled(LOGIN, true, toMyself::set);
        assertTrue(toMyself.await() && ThreadPreferenceActivity.isToMyselfMetaThreadEnabled(app, LOGIN));
        assertEquals(true, server.helpers(LOGIN).get("2"));
        // With the stub stopped, setHelperEnabled reports false and the local preference keeps the
        // true set by tryUpdateHelper.
        server.stop();
        Got<Boolean> done = got();
        dataManager().setHelperEnabled(LOGIN, false, done::set);
        assertFalse(done.await());
        assertTrue(ThreadPreferenceActivity.isThreadsEnabled(app, LOGIN));
    }

    /**
     * Loads message-body ads for one sender and returns the banners, or null on an error or a null
     * configuration; onLoadFinished is ignored.
     */
    private List<AdvertisingBanner> loadAds() {
        Got<Object> got = got();
        dataManager().loadServerAds(new BannersAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.MSG_BODY))
                .withSender("shop@x.com"), new DataManager.LoadServerAdsListener() {
            public void onServerAdsLoaded(AdsConfiguration config) { got.set(config); }
            public void onLoadFinished() { }
            public void onError() { got.set("error"); }
        });
        Object result = got.await();
        return result instanceof AdsConfiguration ? ((AdsConfiguration) result).getBanners() : null;
    }

    /**
     * Reads the stored ads configuration; an error becomes an empty list.
     */
    private List<AdvertisingBanner> storedAds() {
        Got<Object> got = got();
        dataManager().loadAdsConfiguration(new DataManager.LoadAdsConfigurationListener() {
            public void onAdsConfigLoaded(AdsConfiguration config) { got.set(config.getBanners()); }
            public void onError() { got.set(Collections.emptyList()); }
        });
        return (List<AdvertisingBanner>) got.await();
    }

    @Test
    public void serverAdsAndHiddenBanner() throws Exception {
        signIn(LOGIN, "pw");
        // No ads are on the stub yet, so no banners come back.
        assertEquals(null, loadAds());
        server.addAd("b1", "Sale", "http://ad/1");
        server.addAd("b2", "Tickets", "http://ad/2");
        List<AdvertisingBanner> banners = loadAds();
        assertEquals(2, banners.size());
        // Each banner carries the sender given in the request.
        assertEquals("shop@x.com", banners.get(0).getSender());
        // Loaded ads are also stored, so the stored configuration holds both.
        assertEquals(2, storedAds().size());
        Got<Boolean> synced = got();
        // The callback is handed an action to run; here the action marks the sync done.
        dataManager().syncAdvertising(call -> call.call(() -> synced.set(true)));
        synced.await();
        Got<AdvertisingParameters> parameters = got();
        dataManager().getAdsParameters(parameters::set);
        // The parameters count the two banners.
        assertEquals(2, parameters.await().getCount());

        Got<Boolean> hidden = got();
        dataManager().markBannerInvisible(banners.get(0), call -> call.call(() -> hidden.set(true)));
        hidden.await();
        // Reloaded after hiding, the stored configuration keeps only b2.
        loadAds();
        List<AdvertisingBanner> left = storedAds();
        assertEquals(1, left.size());
        assertEquals("b2", left.get(0).getId());
        // No ads for INBOX here, while for folder 7 the answer equals the global ads switch.
        assertFalse(dataManager().shouldShowAds(INBOX));
        assertEquals(dataManager().isAdsEnabled(), dataManager().shouldShowAds(7L));
    }

    @Test
    public void feeAndPayments() throws Exception {
        signIn(LOGIN, "pw");
        Got<String> fee = got();
        dataManager().requestFee("2500.00", "gibdd", "treasury", 7, new DataManager.FeeRequestListener() {
            public void onFeeError(long id) { fee.set("error " + id); }
            public void onFeeReceived(String f, String total, long id) { fee.set(f + "/" + total + "/" + id); }
        });
        // The fee is 1% of the amount, 25.00 on 2500.00; the total adds it to give 2525.00, and
        // the request id 7 comes back unchanged.
        assertEquals("25.00/2525.00/7", fee.await());

        String bill = server.addMessage(LOGIN, INBOX, "bills@gov", "Fine", "Pay 500");
        // The first attempt on an unpaid bill fails with its payment id 1, yet the stub has
        // recorded the amount 500 from the request.
        assertEquals("failed 1", pay(bill, 1));
        assertEquals("500", server.payment(LOGIN, bill).getString("amount"));
        server.markPaid(LOGIN, bill);
        // Once the stub marks the bill paid, the second attempt succeeds with id 2.
        assertEquals("paid 2", pay(bill, 2));

        Got<String> meta = got();
        DataManager.OnCompleteStatusListener metaListener = new DataManager.OnCompleteStatusListener() {
            public void onError() { meta.set("error"); }
            public void onSuccess() { meta.set("ok"); }
        };
        // A letter the stub knows refreshes with success; the unknown id m404 below gets the error
        // callback.
        dataManager().refreshPaymentsMeta(bill, INBOX, null, metaListener);
        assertEquals("ok", meta.await());
        // Reset to null before the holder is reused for the second refresh.
        meta.set(null);
        dataManager().refreshPaymentsMeta("m404", INBOX, null, metaListener);
        assertEquals("error", meta.await());
    }

    /**
     * Starts a payment of 500 for the bill with fixed token and payee fields and returns "paid" or
     * "failed" with the id passed in.
     */
    private String pay(String bill, long id) {
        Got<String> got = got();
        dataManager().startGooglePayment("tok", "gibdd", "treasury", "500", bill, "bills@gov", "Fine", "0", id,
                new DataManager.GooglePayListener() {
                    public void onPaymentSucceeded(long p) { got.set("paid " + p); }
                    public void onPaymentFailed(long p) { got.set("failed " + p); }
                });
        return got.await();
    }
}
