/*
 * Reports app installs to a stats server chosen by environment. trackInstallWithEnv first sends
 * the raw referrer. It then parses the referrer's utm_source JSON and, for matching offers, builds
 * an install URL with getStatsUrlWithEnv and sends that too. Every request goes through
 * fireCpiStatsUrl with headers from getHeaders, which combine app values from VersionBaseHelper
 * with the default WebView user agent. The JSON and encoding helpers at the end log or pass input
 * through on a missing key or encoding failure instead of throwing, so URL building can go on.
 */
package com.belmetix.mobile.webview.cpi;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.belmetix.mobile.webview.utilities.HttpAsyncTask;
import com.belmetix.mobile.webview.utilities.VersionBaseHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PflexAnalyticsUtils {
    public void trackInstall(String referrer, Context context) throws JSONException {
        // Production is the default environment; trackInstallWithEnv does all the work.
        trackInstallWithEnv(referrer, context, PflexCPIManager.PflxEnvironment.ProductionEnvironment);
    }

    /**
     * Always sends the raw referrer first. It then decodes the whole referrer, splits it into
     * query parameters and reads "utm_source" as JSON text. The install event is fired only when
     * its "ref" equals "belmetix", ignoring case.
     */
    public void trackInstallWithEnv(String referrer, Context context, PflexCPIManager.PflxEnvironment env) throws JSONException {
        // Capture referrer string
        logReferrerString(referrer, context, env);

        // Track the cpi stats.
        Map<String, String> queryData = parseURLParameters(urlDecode(referrer));
        // A null referrer decodes to null and parses to an empty map, so utmSource is null and
        // only the else-branch log runs; logReferrerString has already skipped it too.
        String utmSource = queryData.get("utm_source");
        if (utmSource != null && !"".equals(utmSource)){
	        // Text that is not a JSON object, or a missing or non-string "ref", throws
	        // JSONException or ClassCastException out of this method after the raw referrer was
	        // already sent.
	        JSONObject utmSourceObj = new JSONObject(utmSource);
	        // Discard non-Belmetix offers
	        if("belmetix".equalsIgnoreCase((String)utmSourceObj.get("ref")))
	        {
	            // An unmatched ref sends nothing more and logs nothing.
	            String urlToFire = getStatsUrlWithEnv(utmSourceObj, context, env);
	            fireCpiStatsUrl(urlToFire, getHeaders(context));
	        }
        } else {
            Log.i("Belmetix SDK", "utm_source string is empty");
        }
    }

    /**
     * Skips null or empty referrers. The whole referrer becomes one encoded path segment, so
     * "a=b&c=d" is sent as /event/referrer/a%3Db%26c%3Dd.
     */
    private void logReferrerString(String referrer, Context context, PflexCPIManager.PflxEnvironment env) {
        if(referrer != null && !"".equals(referrer)) {
            String cpiStatsUrl = getEnvUrl(env);
            String urlToFire = cpiStatsUrl + "/event/referrer/" + urlEncode(referrer);
            fireCpiStatsUrl(urlToFire, getHeaders(context));
        }
    }

    public String getStatsUrl(JSONObject referrerObject, Context context) throws JSONException {
        return getStatsUrlWithEnv(referrerObject, context, PflexCPIManager.PflxEnvironment.ProductionEnvironment);
    }

    /**
     * Picks one of two URL shapes by whether the referrer has a non-empty uuid; optString makes a
     * missing uuid read as empty, which selects the second shape.
     */
    public String getStatsUrlWithEnv(JSONObject referrerObject, Context context, PflexCPIManager.PflxEnvironment env) throws JSONException {
        String cpiStatsUrl = getEnvUrl(env);

        String uuid = getJsonString(referrerObject, "uuid");
        String statsUrl = "";
        if(uuid != null && !"".equals(uuid)){
            // Example: uuid "abc" and package "com.x.app" give
            // <base>/event/ins?uuid=abc&network=belmetix&appid=com.x.app. Values are appended
            // without URL encoding.
            statsUrl = cpiStatsUrl
                    + "/event/ins"
                    + "?uuid=" + uuid
                    + "&network=belmetix"
                    + "&appid=" + context.getPackageName();

            VersionBaseHelper helper = VersionBaseHelper.getInstance(context);
            String openudid = helper.getOpenUDID(context);
            String odin = helper.getOdin(context);
            String imei = helper.getImei(context);
            String androidid = helper.getAndroidId(context);

            // Each device identifier is appended only when non-null and non-empty, in this fixed
            // order.
            if(openudid != null && !"".equals(openudid)){
                statsUrl  = statsUrl + "&openudid=" + openudid;
            }

            if(odin != null && !"".equals(odin)){
                statsUrl  = statsUrl + "&odin=" + odin;
            }

            if(imei != null && !"".equals(imei)){
                statsUrl  = statsUrl + "&imei=" + imei;
            }

            if(androidid != null && !"".equals(androidid)){
                statsUrl  = statsUrl + "&androidid=" + androidid;
            }

        } else {
            // Without a uuid the event travels as three URL-encoded JSON path segments: placement,
            // displayed offers and selected offer ids. Missing keys read as empty strings.
            String srcId = getJsonString(referrerObject, "srcid");
            String srcType = getJsonString(referrerObject, "srctype");
            String ssid = getJsonString(referrerObject, "ssid");
            JSONObject placementJson = new JSONObject();
            placementJson.put("etype", "ins");
            placementJson.put("srctype", srcType);
            placementJson.put("appid", context.getPackageName());
            placementJson.put("eparent", "install");
            if(!"".equals(ssid)) {
                placementJson.put("ssid", ssid);
            }
            // A srctype of "appymail", in any case, never carries pid, keeps the default displayed
            // list and keeps srcid as the selected id. Any other srctype, including empty, lets
            // the referrer override each of these.
            if(!"appymail".equalsIgnoreCase(srcType)) {
                String pid = getJsonString(referrerObject, "pid");
                if(!"".equals(pid)) {
                    placementJson.put("pid", pid);
                }
            }

            // Defaults to [{"oid":srcid}]. It is replaced whole by the referrer's displayedoffers
            // when present, which must then be a JSONArray or the cast throws. A missing key logs
            // one error through getJsonValue.
            JSONArray displayedJsonArray = new JSONArray();
            JSONObject displayedJson = new JSONObject();
            displayedJson.put("oid", srcId);
            displayedJsonArray.put(displayedJson);
            if(!"appymail".equalsIgnoreCase(srcType)){
                if(getJsonValue(referrerObject, "displayedoffers") != null){
                    displayedJsonArray = (JSONArray)getJsonValue(referrerObject, "displayedoffers");
                }
            }

            // Defaults to [srcid], and a non-empty oid replaces it. For example, srcid "7" with
            // oid "9" gives {"oids":["9"]}.
            JSONArray selectedJsonArray = new JSONArray();
            selectedJsonArray.put(srcId);
            if(!"appymail".equalsIgnoreCase(srcType)){
                if(!"".equals(getJsonString(referrerObject, "oid"))){
                    selectedJsonArray = new JSONArray();
                    selectedJsonArray.put(getJsonString(referrerObject, "oid"));
                }
            }
            JSONObject selectedJson = new JSONObject();
            selectedJson.put("oids", selectedJsonArray);

            // Shape: <base>/event/ins/<placement>/<displayed>/<selected>, each segment URL-encoded
            // JSON.
            statsUrl = cpiStatsUrl
                    + "/event/ins/"
                    + urlEncode(placementJson.toString())
                    + "/" + urlEncode(displayedJsonArray.toString())
                    + "/" + urlEncode(selectedJson.toString());

        }

        return statsUrl;
    }

    /**
     * Splits on "&", then on "=". "a=b=c" maps a to "b". "flag" and "a=" both map to null. A
     * repeated key keeps its last value. A null string gives an empty map.
     */
    private Map<String, String> parseURLParameters(String paramString){
        Map<String, String> queryMap = new HashMap<String, String>();
        if(paramString == null){
            return queryMap;
        }
        String[] pairs = paramString.split("&");
        for(String param : pairs ){
            String[] nameValue = param.split("=");
            if(nameValue.length>1){
                queryMap.put(nameValue[0], nameValue[1]);
            } else if(nameValue.length==1) {
                queryMap.put(nameValue[0], null);
            }
        }
        return queryMap;
    }

    /**
     * Builds a new PflexCPIManager on every call and sets its environment before reading the base
     * URL, so calls share no manager state.
     */
    public String getEnvUrl(PflexCPIManager.PflxEnvironment env) {
        PflexCPIManager cpiManager = new PflexCPIManager();
        cpiManager.setEnvironment(env);
        return cpiManager.getCPIStatsUrl();
    }

    /**
     * Called once per request. Each call reads app values from VersionBaseHelper and creates a
     * throwaway WebView.
     */
    public Map<String, String> getHeaders(Context context) {

        Map<String, String> headers = new HashMap<String, String>();
        VersionBaseHelper helper = VersionBaseHelper.getInstance(context);
        headers.put("X-Pflex-Referer", helper.getAppUri(context));
        headers.put("X-Pflex-Agent", helper.getUserAgent(context));
        // The WebView exists only to read its default user agent string and is destroyed right
        // after, so no view outlives this method.
        WebView webView = new WebView(context);
        String uaStr = webView.getSettings().getUserAgentString();
        webView.destroy();
        headers.put("User-Agent", uaStr);
        return headers;
    }

    /**
     * Fire-and-forget: the request is queued on HttpAsyncTask and nothing here waits for or
     * inspects its result.
     */
    public void fireCpiStatsUrl(String url, Map<String, String> header){
         	try {
            // Only RejectedExecutionException is caught; any other exception from execute reaches
            // the caller.
            new HttpAsyncTask(null).execute(url, true, header);
         	} catch(RejectedExecutionException e)
            {
                // Task rejected by the executor; the request is skipped
    		}
    }

    /**
     * Null passes through. Spaces become '+' and reserved characters become %XX escapes, so "a
     * b&c" gives "a+b%26c". If UTF-8 is unavailable, the input is returned unencoded.
     */
    public String urlEncode(String str) {
        if(str != null) {
            try {
                str = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("Belmetix SDK", "UTF-8 encoding not supported on device");
            }
        }
        return str;
    }

    /**
     * Reverses urlEncode, turning '+' back into spaces. Null passes through. A malformed escape
     * such as a lone '%' makes URLDecoder throw IllegalArgumentException, which reaches the
     * caller.
     */
    protected String urlDecode(String str) {
        if(str != null) {
            try {
                str = URLDecoder.decode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("Belmetix SDK", "UTF-8 encoding not supported on device");
            }
        }
        return str;
    }

    /**
     * Returns null and logs when the key is absent, so callers can test for presence without a try
     * block.
     */
    protected Object getJsonValue(JSONObject jsonObj, String key) {
        Object obj = null;
        try {
            obj = jsonObj.get(key);
        } catch (JSONException e) {
            Log.e("Belmetix SDK", "Not able to found key in json object. Key : " + key);
        }

        return obj;
    }

    /**
     * optString yields an empty string for a missing key, so callers compare with "" rather than
     * null.
     */
    protected String getJsonString(JSONObject jsonObj, String key) {
        return jsonObj.optString(key);
    }

}
