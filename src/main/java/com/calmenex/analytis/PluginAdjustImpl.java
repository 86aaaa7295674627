/*
 * Sets up Adjust attribution from a per-package JSON config and forwards named game events to
 * Adjust. loadConfig must run before initAdjust and trackEvent: it fills the config map, and both
 * return without acting while that map or the needed key is missing. The config file is read from
 * the app's files directory when present, otherwise from the bundled assets, and parsed with a
 * Gson that has custom adapters for maps and doubles.
 */
package com.calmenex.analytis;

import flavor.BillingHolder;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.oaid.AdjustOaid;
import com.quaviro.wild.AppApplication;
import com.quaviro.wild.R;
import com.calmenex.utils.DoubleAdapter;
import com.calmenex.utils.IoUtils;
import com.calmenex.utils.ObjectDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import app.analysis.util.ActivityLifecycleTracker;

import common.ContextHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxHelper;

public final class PluginAdjustImpl extends AnalyticsLocator {
    public HashMap config;
    /**
     * Shared parser whose registered adapters decide how nested objects and numbers in the config
     * are built; created once in the static block.
     */
    public static final Gson gson;
    
    static {
        gson = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<HashMap<String, Object>>() {}.getType(), new ObjectDeserializer())
                .registerTypeAdapter(new TypeToken<Double>() {}.getType(), new DoubleAdapter())
                .create();
    }

    //initialise adjust
    @Override
    public final void initAdjust(AppApplication application) {

        // Reads the config that loadConfig set. Without it or an app token, Adjust is never
        // initialised.
        String appToken = config == null ? null : (String) config.get("apptoken");
        if (appToken == null)
            return;

        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

        // This local config shadows the field; the field is reached through this.config below.
        AdjustConfig config = new AdjustConfig(application, appToken, environment);
        config.setFbAppId(application.getString(R.string.facebook_app_id));
        config.setLogLevel(LogLevel.ERROR);

        String package_name = ContextHolder.getContext().getPackageName();
        // A default tracker is set only when one package name and one billing market both match.
        if(Objects.equals(package_name, "com.quaviro.wild.android") &&  BillingHolder.getInstance().market.equals("Catappult") )
        {
            config.setDefaultTracker("16nrgo0m"); // Catappult tracker token.
        }
        if (this.config != null && this.config.containsKey("Adjust_sdk_signature_key")) {
            String signatureKeysJson = (String) this.config.get("Adjust_sdk_signature_key");
            if (signatureKeysJson != null) {
                // Parse the JSON array of integers
                List signatureList = new Gson().fromJson(signatureKeysJson, new TypeToken<ArrayList<Integer>>(){}.getType());
                if (signatureList != null) {
                    signatureList.size();
                }
            }
        }

        config.setOnAttributionChangedListener(data -> {
        });

        // Read OAID
        AdjustOaid.readOaid(application);

        // Initialize SDK
        Adjust.initSdk(config);

        // One package gets a fixed market value and all others take it from the billing holder; as
        // a global callback parameter it is attached to events sent after init.
        if(Objects.equals(package_name, "com.quaviro.wild.huawei")) {
            Adjust.addGlobalCallbackParameter( "market", "Huawei");
        }
        else{
            Adjust.addGlobalCallbackParameter( "market", BillingHolder.getInstance().market);
        }

        // Register activity lifecycle callbacks
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(1));

       // The device identifier is requested only when none was stored before; AdjustAdidListener
       // saves it under the same key.
       if (Cocos2dxHelper.getStringForKey("AdjustAdid", "").isEmpty()) {
           Adjust.getAdid(new AdjustAdidListener());
       }
    }

    @Override
    public final void loadConfig() {

        InputStreamReader isr = null;
        BufferedReader br = null;
        InputStream is = null;
        try {
            String filesDir = ContextHolder.getContext().getFilesDir().getAbsolutePath();
            // A slash is appended so the relative file name joins onto the directory path.
            if (filesDir.length() > 0)
                filesDir += '/';

            File file = new File(filesDir + "src/adjust.json");
            is = file.isFile() ? new FileInputStream(file) : ContextHolder.getContext().getAssets().open("src/adjust.json");
            isr = new InputStreamReader(is);
            br =  new BufferedReader(isr);

            // Reads in 8 KB chunks and appends only the count actually read, so a short last chunk
            // adds no stale characters.
            char[] buff = new char[1024 * 8];
            StringBuilder sb = new StringBuilder();
            int count;
            while ((count = br.read(buff, 0, buff.length)) != -1) {
                sb.append(buff, 0, count);
            }

            String json = sb.toString();
            Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
            Map<String, Object> configs = gson.fromJson(json, type);

            // The top-level JSON is keyed by package name; only this package's object is kept, and
            // a missing entry leaves any earlier config in place.
            HashMap config = (HashMap) configs.get(ContextHolder.getContext().getPackageName());
            if (config != null)
                this.config = config;

        } catch (Exception e) {
            Log.e("e", e.getMessage(), e);
        } finally
        {
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly(isr);
            IoUtils.closeQuietly(is);
        }
    }

    @Override
    public final void trackEvent(HashMap hashMapJava, String eventName) {
        // Event names map to Adjust event tokens in the same config, so {"level_up": "abc123"}
        // lets trackEvent(params, "level_up") send token abc123; unmapped names are dropped
        // silently.
        String eventId = this.config == null ? null : (String) this.config.get(eventName);
        if (eventId == null)
            return;
        AdjustEvent event = new AdjustEvent(eventId);
        // Every parameter value becomes a string through Objects.toString, so a null value is sent
        // as the text null.
        Set<Map.Entry<String, Object>> set = hashMapJava.entrySet();
        for (Map.Entry<String, Object> entry : set)
            event.addCallbackParameter(entry.getKey(), Objects.toString(entry.getValue()));
        Adjust.trackEvent(event);
    }
}
