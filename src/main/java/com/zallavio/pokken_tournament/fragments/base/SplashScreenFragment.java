/*
 * Runs the launch screen: it shows a branded progress view, loads an interstitial ad, and
 * meanwhile fetches an app id and then the tab list from the server through GetTabs. The id
 * request returns a list, and its first entry's ID is stored in the Config singleton before the
 * tab request is sent, so the tab call only follows a successful id call. Two flags are set by
 * separate callbacks: pub on the ad side and init on the tab side. startBaseMenuActivity is called
 * from both sides and launches the prepared intent only once both flags are true. Any failure in
 * the request chain shows a network error message instead.
 */
package com.zallavio.pokken_tournament.fragments.base;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.zallavio.pokken_tournament.R;
import com.zallavio.pokken_tournament.activities.tabs.CategoriesActivity;
import com.zallavio.pokken_tournament.activities.tabs.SectionActivity;
import com.zallavio.pokken_tournament.objects.TabsObject;
import com.zallavio.pokken_tournament.utils.Config;
import com.zallavio.pokken_tournament.utils.Preferences;
import com.zallavio.pokken_tournament.utils.Utils;
import com.zallavio.pokken_tournament.webservices.GetTabs;
import com.zallavio.pokken_tournament.webservices.RequestListener;
import com.zallavio.pokken_tournament.webservices.ResponseObject;

import java.util.List;

public class SplashScreenFragment extends Fragment {
    private static final String TAG = SplashScreenFragment.class.getName();
    private LinearLayout layout;
    private ProgressBar progressbar;
    private ImageView information_img;
    private TextView information_txt;
    private InterstitialAd mInterstitialAd;
    private AdRequest adRequest;
    /**
     * Destination built by successTabs and read by startBaseMenuActivity; it stays null until the
     * tab list has arrived and been accepted.
     */
    private Intent intent;
    /**
     * Set by every ad outcome: the ad was shown and closed, it was skipped because ads are
     * disabled, or it failed to load. It is one of the two gates checked in startBaseMenuActivity.
     */
    private boolean pub = false;
    /**
     * Set only after successTabs has stored the tabs and built intent, and it is the other gate
     * for startBaseMenuActivity. It stays false if any request fails, so the splash remains on
     * screen.
     */
    private boolean init = false;

    /**
     * Fragment newInstance
     */
    public static SplashScreenFragment newInstance() {
        SplashScreenFragment fragment = new SplashScreenFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.frag_splashscreen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ad is requested as soon as the view exists, so it loads while the id and tab
        // requests started from onResume are running.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.id_admob_inter));

        // Requests from the emulator and from the device whose id is stored in resources receive
        // test ads instead of live ones.
        adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getResources().getString(R.string.id_admob_device_test))
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // With ads enabled, a loaded ad is shown and pub waits for onAdClosed. With ads
                // disabled, the loaded ad is ignored and the splash proceeds at once. The ad can
                // finish loading after the fragment has been detached, when getResources would
                // throw: then nothing is shown, and startBaseMenuActivity starts nothing.
                if (isAdded() && getResources().getBoolean(R.bool.config_bool_pub)) {
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }else{
                    pub = true;
                    startBaseMenuActivity();
                }
            }

            @Override
            public void onAdClosed() {
                // Reached after a shown ad is dismissed. If the tabs are already loaded, this call
                // launches the first tab; otherwise successTabs will launch it later.
                pub = true;
                startBaseMenuActivity();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed ad does not block the splash and counts as done: pub becomes true, and
                // the screen then waits only on init.
                pub = true;
                startBaseMenuActivity();
            }

        });

        init(view);
    }

    public static void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The id request runs on every resume: the first one starts the load, and coming back to
        // the splash after a network error retries it.
        initId();
    }

    /**
     * Init fragment
     */
    private void init(View view) {
        initXml(view);
    }

    /**
     * Init xml elements
     */
    private void initXml(View view) {
        if (view != null) {
            layout = (LinearLayout) view.findViewById(R.id.layout);
            layout.setBackgroundColor(Utils.colorFromHexa(getResources().getString(R.string.color_main)));

            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(getResources().getString(R.string.color_background)), PorterDuff.Mode.SRC_IN);
            progressbar.setVisibility(View.VISIBLE);

            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_img.setBackgroundResource(R.drawable.ic_launcher_splash);
            information_img.setVisibility(View.VISIBLE);

            information_txt = (TextView) view.findViewById(R.id.information_txt);
            information_txt.setTextColor(Utils.colorFromHexa(getResources().getString(R.string.color_background)));
        } else {
            Config.log("initXml() => view is null");
        }
    }


    /**
     * Fetch the app id, then load the tabs
     */
    private void initId() {
        new GetTabs(getActivity(), Config.getInstance(getActivity()).getUrl_get_id(getActivity()), false, new RequestListener() {
            @Override
            public void onRequestCompleted(ResponseObject ro) {
                Config.log(TAG + " GetTabs onRequestCompleted");
                // A null data also fails this instanceof test, so it reaches the error branch.
                if (ro.data instanceof List) {
                    List<TabsObject> tabsObjectList = (List<TabsObject>) ro.data;
                    // The app id is taken from the first list entry only. An empty list or a null
                    // first entry is treated as a network error.
                    if (tabsObjectList != null && tabsObjectList.size() > 0) {
                        if (tabsObjectList.get(0) != null) {
                            Config.getInstance(getActivity()).setId_app(tabsObjectList.get(0).getID());
                            initTabs();
                        } else {
                            Config.log(TAG + " tabsList null");
                            errorTabs();
                        }
                    } else {
                        Config.log(TAG + " tabsList null");
                        errorTabs();
                    }

                } else {
                    Config.log(TAG + " GetTabs error");
                    errorTabs();
                }
            }

            @Override
            public void onRequestFailed(ResponseObject ro) {
                // The error is shown before logging. The progress bar stops and the message stays
                // until a later resume runs the request again.
                errorTabs();
                Config.log(TAG + " GetTabs onRequestFailed => " + ro.exception.getMessage());
            }
        });
    }

    private void initTabs() {
        new GetTabs(getActivity(), Config.getInstance(getActivity()).getUrl_get_tabs(getActivity()), true, new RequestListener() {
            @Override
            public void onRequestCompleted(ResponseObject ro) {
                Config.log(TAG + " GetTabs onRequestCompleted");
                if (ro.data instanceof List) {
                    List<TabsObject> tabsObjectList = (List<TabsObject>) ro.data;
                    // Unlike the id step, an empty list passes this check; successTabs then
                    // rejects it as an error.
                    if (tabsObjectList != null) {
                        successTabs(tabsObjectList);
                    } else {
                        Config.log(TAG + " tabsList null");
                        errorTabs();
                    }
                } else {
                    Config.log(TAG + " GetTabs error");
                    errorTabs();
                }
            }

            @Override
            public void onRequestFailed(ResponseObject ro) {
                errorTabs();
                Config.log(TAG + " GetTabs onRequestFailed => " + ro.exception.getMessage());
            }
        });
    }

    private void successTabs(List<TabsObject> tabsObjectList) {
        if (tabsObjectList != null && tabsObjectList.size() > 0) {
            Gson gson = new Gson();
            // The whole list is stored as one JSON string in Preferences before navigating.
            String json = gson.toJson(tabsObjectList);
            Preferences.getInstance(getActivity()).setTabsObjectList(json);
            TabsObject tabsObject = tabsObjectList.get(0);
            if (tabsObject != null) {
                intent = null;
                // The first tab picks the destination. A count of 0 opens CategoriesActivity with
                // the tab; any other count opens SectionActivity with the tab and its ID as
                // post_id. A null first entry sets neither intent nor init, so the splash stays on
                // its progress view.
                if (tabsObject.getCount() == 0) {
                    intent = new Intent(getActivity(), CategoriesActivity.class);
                    intent.putExtra("tabsObject", tabsObject);
                } else {
                    intent = new Intent(getActivity(), SectionActivity.class);
                    intent.putExtra("tabsObject", tabsObject);
                    intent.putExtra("post_id", tabsObject.getID());
                }
                init = true;
                startBaseMenuActivity();
            }
        } else {
            Config.log("tabsObjectList null");
            errorTabs();
        }
    }

    /**
     * Start the first tab once both the ad and the tabs are done
     */
    private void startBaseMenuActivity() {
        // Both completion paths call this, and whichever sets its flag second makes the check
        // pass. Example: the tabs arrive first, giving init true and pub false, so nothing
        // happens; when the ad closes, pub becomes true and the activity starts. isAdded keeps a
        // detached fragment from starting or finishing anything.
        if (pub && init && isAdded()) {
            startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Show the network error
     */
    private void errorTabs() {
        // Skipped when detached, because resources are unavailable then. Neither flag is reset, so
        // the ad side can still complete.
        if (isAdded()) {
            information_txt.setText(getResources().getString(R.string.error_network));
            progressbar.setVisibility(View.INVISIBLE);
            information_txt.setVisibility(View.VISIBLE);
        }
    }
}
