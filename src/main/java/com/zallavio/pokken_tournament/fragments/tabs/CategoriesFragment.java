/*
 * Shows a category's children in a grid. The tab passed in the arguments supplies the ID that
 * Config turns into a request URL, and GetTabs fetches the child list on creation and again on
 * each swipe-to-refresh. A non-empty result replaces the grid adapter and wires taps to open
 * either another CategoriesActivity or a SectionActivity, depending on the tapped item's count. An
 * empty or failed result hides the grid and shows a tinted icon with an error text. The swipe
 * spinner and progress bar are turned on by initXml and turned off by either outcome.
 */
package com.zallavio.pokken_tournament.fragments.tabs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallavio.pokken_tournament.R;
import com.zallavio.pokken_tournament.activities.tabs.CategoriesActivity;
import com.zallavio.pokken_tournament.activities.tabs.SectionActivity;
import com.zallavio.pokken_tournament.adapters.GalleryCategoriesAdapter;
import com.zallavio.pokken_tournament.objects.TabsObject;
import com.zallavio.pokken_tournament.utils.Config;
import com.zallavio.pokken_tournament.utils.Utils;
import com.zallavio.pokken_tournament.webservices.GetTabs;
import com.zallavio.pokken_tournament.webservices.RequestListener;
import com.zallavio.pokken_tournament.webservices.ResponseObject;

import java.util.List;

public class CategoriesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = CategoriesFragment.class.getName();
    private RelativeLayout layout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GridView gridview;
    /**
     * Computed once in onViewCreated from the argument tab's ID and reused by every refresh.
     */
    private String url;
    /**
     * Recreated on each successful load; the previous adapter is dropped.
     */
    private GalleryCategoriesAdapter galleryCategoriesAdapter;
    private TabsObject tabsObject;
    private ProgressBar progressbar;
    private ImageView information_img;
    private TextView information_txt;

    /**
     * Fragment newInstance
     */
    public static CategoriesFragment newInstance(TabsObject tabsObject) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        // The tab travels as a Serializable under the same key that onViewCreated reads back.
        args.putSerializable("tabsObject", tabsObject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call the host activity would not call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.frag_gallery_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabsObject = (TabsObject) getArguments().getSerializable("tabsObject");
        url = Config.getInstance(getActivity()).getUrl_get_category(getActivity(),tabsObject.getID());
        init(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        // The shared main menu is reused, with its share entry hidden on this screen.
        menu.findItem(R.id.action_share).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The toolbar's up button behaves like the back key.
        case android.R.id.home:
            getActivity().onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the same URL. The result either replaces the grid or switches
        // the screen to the error view.
        initCategory(url);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Init fragment
     */
    private void init(View view) {
        initXml(view);
        // Guarded because initXml leaves this field null when the view is missing.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        initCategory(url);

    }

    /**
     * Init xml elements
     */
    private void initXml(View view) {
        if (view != null) {
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            layout.setBackgroundColor(Utils.colorFromHexa(getResources().getString(R.string.color_background)));
            gridview = (GridView) view.findViewById(R.id.gridview);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            // The spinner is shown from the start and is stopped by successGallery or
            // errorGallery.
            swipeRefreshLayout.setRefreshing(true);
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(getResources().getString(R.string.color_main)), PorterDuff.Mode.SRC_IN);
            progressbar.setVisibility(View.VISIBLE);
            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_txt = (TextView) view.findViewById(R.id.information_txt);
        } else {
            Config.log("initXml() => view is null");
        }
    }

    /**
     * Load the categories from url
     */
    private void initCategory(String url) {
        new GetTabs(getActivity(), url, false, new RequestListener() {
            @Override
            public void onRequestCompleted(ResponseObject ro) {
                Config.log(TAG + " GetTabs onRequestCompleted");
                if (ro.data instanceof List) {
                    List<TabsObject> tabsObjectList = (List<TabsObject>) ro.data;
                    // An empty list is treated as an error, so a category with no children shows
                    // the error view instead of an empty grid.
                    if (tabsObjectList != null && tabsObjectList.size() > 0) {
                        successGallery(tabsObjectList);
                    } else {
                        Config.log(TAG + " tabsList null");
                        errorGallery();
                    }
                } else {
                    Config.log(TAG + " GetTabs error");
                    errorGallery();
                }
            }

            @Override
            public void onRequestFailed(ResponseObject ro) {
                // The error view is shown before the exception message is logged.
                errorGallery();
                Config.log(TAG + " GetTabs onRequestFailed => " + ro.exception.getMessage());
            }
        });
    }

    /**
     * Set element on gridview
     */
    private void successGallery(final List<TabsObject> tabsObjectList) {
        // Guards against the callback arriving after the fragment is detached, when getResources
        // and getActivity can no longer be used.
        if (isAdded()) {
            galleryCategoriesAdapter = new GalleryCategoriesAdapter(getActivity(), tabsObjectList);
            gridview.setAdapter(galleryCategoriesAdapter);
            gridview.setBackgroundColor(Utils.colorFromHexa(getResources().getString(R.string.color_background)));
            // The listener captures the list from this load, so after a refresh each tap maps to
            // the new items.
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> gridview, View view, int position, long id) {

                    Config.log("tabsObjectList.get(position).getID()        : "+ tabsObjectList.get(position).getID());
                    Config.log("tabsObjectList.get(position).getCount()     : "+ tabsObjectList.get(position).getCount());

                    // The two tests are complementary, so each tap opens exactly one screen. A
                    // count of 0 opens CategoriesActivity with the item; any other count, for
                    // example 3, opens SectionActivity with post_id set to the item's ID.
                    if (tabsObjectList.get(position).getCount() == 0) {
                        Intent intent = new Intent(getActivity(), CategoriesActivity.class);
                        intent.putExtra("tabsObject", tabsObjectList.get(position));
                        startActivity(intent);
                    }

                    if (tabsObjectList.get(position).getCount() != 0) {
                        Intent intent = new Intent(getActivity(), SectionActivity.class);
                        intent.putExtra("tabsObject", tabsObjectList.get(position));
                        intent.putExtra("post_id", tabsObjectList.get(position).getID());
                        startActivity(intent);
                    }
                }
            });
            gridview.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            progressbar.setVisibility(View.INVISIBLE);
            information_img.setVisibility(View.INVISIBLE);
            information_txt.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Show the error state instead of the gridview
     */
    private void errorGallery() {
        if (isAdded()) {
            // The icon is looked up by resource name in the app's own package and tinted with the
            // main color using MULTIPLY. White areas take on the main color and black areas stay
            // black.
            int res_icon = getResources().getIdentifier("ic_launcher_splash", "drawable", getActivity().getPackageName());
            Drawable drawable = getResources().getDrawable(res_icon);
            int color = Color.parseColor(getResources().getString(R.string.color_main));
            drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            information_img.setImageDrawable(drawable);
            information_txt.setText(getResources().getString(R.string.error_element));
            information_txt.setTextColor(Utils.colorFromHexa(getResources().getString(R.string.color_main)));
            // GONE rather than INVISIBLE, so the grid takes no space while the icon and message
            // are shown.
            gridview.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            progressbar.setVisibility(View.INVISIBLE);
            information_img.setVisibility(View.VISIBLE);
            information_txt.setVisibility(View.VISIBLE);
        }
    }
}
