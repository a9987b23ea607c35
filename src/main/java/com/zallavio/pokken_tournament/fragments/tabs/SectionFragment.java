/*
 * Shows one tab's content: a request to the section-list URL decides whether a grid of sections or
 * the HTML of a single section is shown. With no posts, the fragment's own post_id is loaded as
 * one section; with one post, that post's ID is loaded; with more, the grid is filled. The result
 * handlers make one of the two containers visible before calling successSection, which picks what
 * to render by checking that visibility. errorSection hides both containers and shows an icon and
 * message instead. A banner ad is created with each view and added to the footer only once page
 * HTML is loaded.
 */
package com.zallavio.pokken_tournament.fragments.tabs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.zallavio.pokken_tournament.R;
import com.zallavio.pokken_tournament.activities.tabs.SectionActivity;
import com.zallavio.pokken_tournament.adapters.GallerySectionsAdapter;
import com.zallavio.pokken_tournament.objects.PostsObject;
import com.zallavio.pokken_tournament.objects.TabsObject;
import com.zallavio.pokken_tournament.utils.Config;
import com.zallavio.pokken_tournament.utils.Utils;
import com.zallavio.pokken_tournament.webservices.GetPosts;
import com.zallavio.pokken_tournament.webservices.RequestListener;
import com.zallavio.pokken_tournament.webservices.ResponseObject;

import java.util.List;

/**
 * Pull-to-refresh reruns the same request chain from the list URL, so a refresh can move between
 * the list and single-section views.
 */
public class SectionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

	private static final String TAG = SectionFragment.class.getName();

	// XML
	private RelativeLayout layout;
	private RelativeLayout footer_pub;
	private RelativeLayout layout_section;
	private RelativeLayout layout_section_list;
	private ImageView information_img;
	private TextView information_txt;
	private GridView gridview;
	private WebView webview;
	private AdView adView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ProgressBar progressbar;

	// Adapters
	private GallerySectionsAdapter gallerySectionsAdapter;

	// Objects
	private AdRequest adRequest;
	/**
	 * Read from the arguments in onViewCreated; the item click handler copies it for each opened
	 * section.
	 */
	private TabsObject tabsObject;
	/**
	 * Section-list URL built from post_id, kept so onRefresh can repeat the first request.
	 */
	private String url;
	private int post_id;

	/**
	 * Factory that stores the tab and post ID in the arguments, so they are restored with the
	 * fragment; post_id goes in as a boxed Integer, which getInt in onViewCreated reads back.
	 */
	public static SectionFragment newInstance(TabsObject tabsObject, int post_id) {
		SectionFragment sf = new SectionFragment();
		Bundle args = new Bundle();
		args.putSerializable("tabsObject", tabsObject);
		args.putSerializable("post_id", post_id);
		sf.setArguments(args);
		return sf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
		setHasOptionsMenu(true);

		adView = new AdView(getActivity());
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(getResources().getString(R.string.id_admob_ban));
		// Requests from the emulator and from the device ID in resources are marked as test
		// requests.
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice(getResources().getString(R.string.id_admob_device_test)).build();
		// The ad starts loading here, before it is attached; it is only added to footer_pub after
		// a single section's HTML is loaded.
		adView.loadAd(adRequest);

		return inflater.inflate(R.layout.frag_section, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Arguments are read here rather than in onCreateView because init needs both the view and
		// the URL built from post_id.
		tabsObject = (TabsObject) this.getArguments().getSerializable("tabsObject");
		post_id = this.getArguments().getInt("post_id");

		url = Config.getInstance(getActivity()).getUrl_get_section_list(getActivity(), post_id);

		init(view);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
		// The shared menu is reused, but sharing is hidden on this screen.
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
		initSectionList(url);
	}

	@Override
	public void onResume() {
		super.onResume();
		webview.onResume();
		adView.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		webview.onPause();
		adView.pause();
	}

	@Override
	public void onDestroyView() {
		// Each view gets its own banner (see onCreateView), so this one is released with it.
		adView.destroy();
		super.onDestroyView();
	}

	/**
	 * Initialization
	 */
	private void init(View view) {

		// initXml must run first: it hides both content containers, which successSection later
		// relies on to know which branch to take.
		initXml(view);

		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setOnRefreshListener(this);
		}

		// The first load starts as soon as the views exist; the spinner and refresh indicator were
		// switched on by initXml.
		initSectionList(url);
	}

	/**
	 * Initialization views
	 */
	private void initXml(View view) {
		if (view != null) {

			// Layout
			layout = (RelativeLayout) view.findViewById(R.id.layout);
			layout.setBackgroundColor(Utils.colorFromHexa(getResources().getString(R.string.color_background)));

			// Layout
			layout_section = (RelativeLayout) view.findViewById(R.id.layout_section);
			// Both containers start hidden; only the request callbacks make one of them visible.
			layout_section.setVisibility(View.GONE);
			layout_section_list = (RelativeLayout) view.findViewById(R.id.layout_section_list);
			layout_section_list.setVisibility(View.GONE);

			// Webview
			webview = (WebView) view.findViewById(R.id.webview);
			webview.setBackgroundColor(Color.TRANSPARENT);

			// Footer
			footer_pub = (RelativeLayout) view.findViewById(R.id.footer_pub);

			// Gridview
			gridview = (GridView) view.findViewById(R.id.gridview);

			// Layout
			swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
			// Shows the refresh indicator during the first load; successSection or errorSection
			// turns it off.
			swipeRefreshLayout.setRefreshing(true);

			// ProgressBar global
			progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
			progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(getResources().getString(R.string.color_main)), PorterDuff.Mode.SRC_IN);
			progressbar.setVisibility(View.VISIBLE);

			// ImageView
			information_img = (ImageView) view.findViewById(R.id.information_img);

			// TextView
			information_txt = (TextView) view.findViewById(R.id.information_txt);

		} else {
			Config.log("initXml() => view is null");
		}
	}

	/**
	 * initSectionList
	 */
	private void initSectionList(String url) {
		// GetPosts reports back through the listener; the handlers check isAdded only inside
		// successSection and errorSection, which touch the views.
		new GetPosts(getActivity(), url, new RequestListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onRequestCompleted(ResponseObject response) {
				Config.log(TAG + " GetPosts onRequestCompleted");
				// Any non-list result, including null data, is treated as an error.
				if (response.data instanceof List<?>) {
					List<PostsObject> postsObjectList = (List<PostsObject>) response.data;
					if (postsObjectList != null) {
						// Example: a list URL returning no posts loads post_id itself as one
						// section; a single post with ID 42 loads section 42; two or more posts
						// fill the grid.
						if (postsObjectList.size() == 0) {
							initSection(post_id);
						} else if (postsObjectList.size() == 1) {
							initSection(postsObjectList.get(0).getID());
						} else {
							// Must be set before successSection, which checks this visibility to
							// decide to fill the grid.
							layout_section_list.setVisibility(View.VISIBLE);
							successSection(postsObjectList);
						}
					} else {
						Config.log(TAG + " postsObjectList null");
						errorSection();
					}
				} else {
					Config.log(TAG + " GetPosts error");
					errorSection();
				}
			}

			@Override
			public void onRequestFailed(ResponseObject response) {
				errorSection();
				Config.log(TAG + " GetPosts onRequestFailed => " + response.exception.getMessage());
			}
		});
	}

	private void initSection(int section_id) {
		// Second request, for one section's content, built from the given ID rather than from the
		// list URL.
		new GetPosts(getActivity(), Config.getInstance(getActivity()).getUrl_get_section(getActivity(), section_id), new RequestListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onRequestCompleted(ResponseObject response) {
				Config.log(TAG + " GetPosts onRequestCompleted");
				if (response.data instanceof List<?>) {
					List<PostsObject> postsObjectList = (List<PostsObject>) response.data;
					if (postsObjectList != null) {
						// Marks the single-section container visible so successSection renders the
						// first post as HTML.
						layout_section.setVisibility(View.VISIBLE);
						successSection(postsObjectList);
					} else {
						Config.log(TAG + " postsObjectList null");
						errorSection();
					}
				} else {
					Config.log(TAG + " GetPosts error");
					errorSection();
				}
			}

			@Override
			public void onRequestFailed(ResponseObject response) {
				errorSection();
				Config.log(TAG + " GetPosts onRequestFailed => " + response.exception.getMessage());
			}
		});
	}

	/**
	 * Shows the section list or the content of a single section
	 */
	private void successSection(final List<PostsObject> postsObjectList) {

		// Results can arrive after the fragment leaves its activity; getResources and getActivity
		// below need it attached.
		if (isAdded()) {

			// Hidden first, so that an error found below stays shown.
			swipeRefreshLayout.setRefreshing(false);
			progressbar.setVisibility(View.INVISIBLE);
			information_img.setVisibility(View.INVISIBLE);
			information_txt.setVisibility(View.INVISIBLE);

			// Section list
			if (layout_section_list.getVisibility() == View.VISIBLE) {
				// A new adapter is built on each successful load, replacing the grid's earlier
				// contents.
				gallerySectionsAdapter = new GallerySectionsAdapter(getActivity(), postsObjectList);
				gridview.setAdapter(gallerySectionsAdapter);
				gridview.setBackgroundColor(Utils.colorFromHexa(getResources().getString(R.string.color_background)));
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent intent = new Intent(getActivity(), SectionActivity.class);
						// The new SectionActivity gets a copy of the tab at position 0 (no menu) with
						// the chosen post's ID; this screen's tab keeps its own position.
						Gson gson = new Gson();
						// A JSON round trip through Gson builds a separate TabsObject, so
						// setPosition below changes only the copy.
						TabsObject tabsObject = gson.fromJson(gson.toJson(SectionFragment.this.tabsObject), TabsObject.class);
						tabsObject.setPosition(0);
						intent.putExtra("tabsObject", tabsObject);
						// position indexes the list captured at load time, which is the list the
						// adapter was built from.
						intent.putExtra("post_id", postsObjectList.get(position).getID());
						startActivity(intent);
					}
				});
			}

			if (layout_section.getVisibility() == View.VISIBLE) {

				// Only the first post is rendered; an empty list falls through to errorSection.
				PostsObject postsObject = postsObjectList.isEmpty() ? null : postsObjectList.get(0);
				if (postsObject != null) {

					// JavaScript is enabled so scripts inside the post's HTML can run.
					webview.getSettings().setJavaScriptEnabled(true);
					webview.setWebChromeClient(new WebChromeClient() {
						@Override
						public void onProgressChanged(WebView view, int progress) {
							// Progress callbacks keep coming from the WebView after the fragment
							// may have been detached.
							if (isAdded()) {
								progressbar.setProgress(progress);
								// At 100 the page is shown; below that the progress bar stays
								// visible.
								if (progress == 100) {
									progressbar.setVisibility(View.INVISIBLE);
									webview.setVisibility(View.VISIBLE);
									// With ads enabled the footer holding the banner appears;
									// without ads the WebView instead gets 10-pixel margins on its
									// left, top and right.
									if (getResources().getBoolean(R.bool.config_bool_pub)) {
										footer_pub.setVisibility(View.VISIBLE);
									} else {
										ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) webview.getLayoutParams();
										params.setMargins(10, 10, 10, 0);
										webview.setLayoutParams(params);
									}
								} else {
									progressbar.setVisibility(View.VISIBLE);
								}
							}
						}
					});
					webview.setWebViewClient(new WebViewClient() {

						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
							return true;
						}

						@Override
						public void onPageFinished(WebView view, String url) {
						}

						@Override
						public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
							// A load error in the WebView switches the screen to the same error
							// state as a failed request.
							errorSection();
						}
					});

					// An empty or missing body counts as an error, so no blank page is shown.
					if (postsObject.getContent() != null && postsObject.getContent().length() > 0) {

						// Head
						String str_html = "<!DOCTYPE html> " + "<html> " + "<head> " + "<link rel=\"stylesheet\" type=\"text/css\" href=\"//fonts.googleapis.com/css?family=Maven+Pro\" /> " + "<meta charset=\"utf-8\" /> " + "<title>Titre</title> " + "<style type=\"text/css\"> " + "body {"
								+ "padding: 0; " + "margin: 0; " + "font-family: 'Maven Pro'; " + "color: #3d4042;" + " } " + "h1 {" + "margin: 0; " + "padding-top: 16px; " + "padding-bottom: 16px; " + "font-size: 20px; " + "text-transform: uppercase; " + "font-style: normal; "
								+ "text-align: center; " + "border-bottom: 2px solid #eee;" + " } " + "h2 {" + "font-size: 18px; " + "font-weight: 800; " + "font-style: normal; " + "text-align: center; " + "padding-left: 16px; " + "padding-right: 16px;" + " } " + "h3 {"
								+ "font-size: 16px; " + "text-decoration: underline; " + "font-style: normal; " + "padding-left: 16px; " + "padding-right: 16px;" + " } " + "h4 {" + "font-size: 14px; " + "font-style: normal; " + "text-transform: uppercase; " + "padding-left: 16px; "
								+ "padding-right: 16px;" + " } " + "h5 {" + "font-size: 14px; " + "font-style: italic; " + "text-transform: uppercase; " + "padding-left: 16px; " + "padding-right: 16px;" + " } " + "p {" + "font-size: 14px; " + "font-style: normal; " + "text-align: justify; "
								+ "padding-left: 18px; " + "padding-right: 18px;" + " } " + "blockquote {" + "font-size: 14px; " + "font-style: normal; " + "border-left: 4px solid #299d53; " + "text-align: justify; " + "padding-left: 16px; "
								+ "padding-right: 16px;" + " } " + "li {" + "list-style-type:circle; " + "font-size: 14px; " + "font-style: normal;" + " } " + "a {" + "color: #299d53; " + "font-size: 14px; " + "font-style: normal;" + " } " + "iframe {" + "width: 100%;"
								+ "} " + ".alignnone {" + "width: 100%; " + "height:auto;" + "} " + "</style> " + "</head> " + "<body>";
						// Post
						str_html += postsObject.getContent();
						// End page
						str_html += "</body> </html>";

						// The post's content is wrapped in a page with an inline stylesheet; empty
						// base and history URLs are passed with the data.
						webview.loadDataWithBaseURL("", str_html, "text/html", "UTF-8", "");
						// The ad view may already be attached after a refresh
						if (adView.getParent() == null) {
							footer_pub.addView(adView);
						}

						boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
						// Tablets get a larger default font of 25 in place of the WebView's
						// default.
						if (tabletSize) {
							webview.getSettings().setDefaultFontSize(25);
						}
					} else {
						Config.log("postsObject.getContent() is null");
						errorSection();
					}
				} else {
					// Reached when the section list is empty, since postsObject is null only then.
					Config.log("cmsResult is null");
					errorSection();
				}

			}

		}
	}

	/**
	 * Error
	 */
	private void errorSection() {
		if (isAdded()) {

			// The icon is found by its resource name at run time, then tinted with the main color
			// in MULTIPLY mode.
			int id = getResources().getIdentifier("ic_launcher_splash", "drawable", getActivity().getPackageName());
			Drawable d = getResources().getDrawable(id);
			int iconColor = Color.parseColor(getResources().getString(R.string.color_main));
			d.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
			information_img.setImageDrawable(d);
			information_txt.setText(getResources().getString(R.string.error_element));
			information_txt.setTextColor(Utils.colorFromHexa(getResources().getString(R.string.color_main)));
			// Both containers are hidden, so a later refresh shows content only after a callback
			// makes one of them visible again.
			layout_section_list.setVisibility(View.GONE);
			layout_section.setVisibility(View.GONE);
			// Ends the refresh indicator and spinner so the error icon and message replace the
			// loading state.
			swipeRefreshLayout.setRefreshing(false);
			progressbar.setVisibility(View.INVISIBLE);
			information_img.setVisibility(View.VISIBLE);
			information_txt.setVisibility(View.VISIBLE);
		}
	}
}
