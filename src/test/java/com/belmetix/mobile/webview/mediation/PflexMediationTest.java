/*
 * Checks PflexMediation's banner and interstitial requests: each option set on a PflexAdRequest
 * has to appear in the config last logged under the AdManager tag, and the listener records each
 * callback in heard. A request with no activity must report INTERNAL_ERROR through the same
 * listener instead of asking for an ad.
 */
package com.belmetix.mobile.webview.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.belmetix.mobile.webview.listener.PflexAdErrorCode;
import com.belmetix.mobile.webview.listener.PflexDefaultAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Requests through PflexMediation; the config that reaches the ad service is read from the ad
 * stand-in's log.
 */
@RunWith(RobolectricTestRunner.class)
public class PflexMediationTest {

    /**
     * Callbacks in the order they came; the tests compare the whole list, so exactly one callback
     * is expected per request.
     */
    private final List<String> heard = new ArrayList<String>();

    private final PflexDefaultAdListener listener = new PflexDefaultAdListener() {
        @Override
        public void onReceivedAd() {
            heard.add("received");
        }

        @Override
        public void onFailedToReceiveAd(PflexAdErrorCode errorCode) {
            heard.add(errorCode.name());
        }
    };

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String adLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdManager");
        // The last entry under the tag, the config of the most recent request.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void bannerRequestGivesViewAndPassesOptions() {
        // The banner size must turn on the matching flag, with320x50Banner here.
        PflexAdRequest request = new PflexAdRequest(activity(), PflexAdSize.BANNER_320x50);
        request.setPlacementId(42);
        request.setAppName("Jungle");
        request.getStyles().add(Collections.singletonMap("color", "green"));
        request.getRegistrationData().put("email", "a@b.c");
        PflexMediation mediation = new PflexMediation();

        mediation.requestBannerAd(request, listener);

        // The banner view the mediation returns must be the view given by the ad service, whose
        // text is "Ad".
        assertEquals("Ad", ((TextView) mediation.getBannerView()).getText().toString());
        // A successful banner request must call onReceivedAd exactly once.
        assertEquals(Collections.singletonList("received"), heard);
        String config = adLog();
        for (String value : new String[] { "withRegistration=false", "withSingleOffer=false", "with320x50Banner=true",
                "placementId=42", "appName=Jungle", "styles=[{color=green}]", "defaultLocale=en_US" }) {
            assertTrue(config, config.contains(value));
        }
    }

    @Test
    public void interstitialIsShownWithRequestConfig() {
        PflexMediation mediation = new PflexMediation();
        PflexAdRequest request = new PflexAdRequest(activity(), PflexAdSize.INTERSTITIAL);
        request.setPlacementId(7);

        mediation.requestInterstitialAd(request, listener);
        // Showing after the request must log a showAd with the request's config.
        mediation.showInterstitialAd();

        assertEquals(Collections.singletonList("received"), heard);
        String shown = adLog();
        assertTrue(shown, shown.startsWith("showAd {"));
        // registrationData is an empty map here, unlike the null one of the ad shown at launch.
        assertTrue(shown, shown.contains("placementId=7") && shown.contains("withSingleOffer=true")
                && shown.contains("withRegistration=false") && shown.contains("registrationData={}"));
    }

    @Test
    public void requestWithoutActivityReportsInternalError() {
        // A request made with the no-argument constructor has no activity.
        new PflexMediation().requestBannerAd(new PflexAdRequest(), listener);

        assertEquals(Collections.singletonList("INTERNAL_ERROR"), heard);
    }
}
