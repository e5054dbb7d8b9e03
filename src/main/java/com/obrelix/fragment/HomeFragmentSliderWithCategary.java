/*
 * Builds a shop home screen from one homepage web request: an auto-rotating image pager, a banner
 * list and ten titled sections of products or categories, plus a cart strip and an account row.
 * The activity must exist before InitView runs, because it wires every view to its adapter and
 * sends the request through ApiManager. onApiRequestComplete parses the JSON into fresh
 * per-section lists, copies them into the long-lived lists that back each adapter, and then sets
 * visibility from the data and from two stored preference flags. Taps on any list look up the
 * entry at the tapped position in those same backing lists and open a product page or a category
 * list according to its type. On every resume, the cart is fetched in an AsyncTask when a customer
 * id is stored, and the greeting is rebuilt from stored names.
 */
package com.obrelix.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrelix.ObreLixApplication;
import com.obrelix.CartlistActivity;
import com.obrelix.MainActivity;
import com.obrelix.Manager.ApiManager;
import com.obrelix.R;
import com.obrelix.adapter.HomeBrandAdapter;
import com.obrelix.adapter.HomeCartListAdapter;
import com.obrelix.adapter.HomeCategaryBestSellerAdapter;
import com.obrelix.adapter.HomeImageAdapter;
import com.obrelix.adapter.HomeSectionImageAdapter;
import com.obrelix.adapter.HomeSectionSmallImageAdapter;
import com.obrelix.adapter.HomeViewPegarAdapter;
import com.obrelix.comman.AppLog;
import com.obrelix.comman.CirclePageIndicator;
import com.obrelix.comman.CustomeGridView;
import com.obrelix.comman.CustomeListView;
import com.obrelix.comman.Util;
import com.obrelix.model.CartItemModel;
import com.obrelix.model.HomeListModel;
import com.obrelix.model.SectionModel;
import com.obrelix.webservices.WSGetCartList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, item-click and API listener, so every tappable view and the
 * ApiManager report back to methods of this object. Those methods tell the sources apart by view
 * id, or by the api name passed with each request.
 */
public class HomeFragmentSliderWithCategary extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ApiManager.APIFETCHER {

    private View view;
    FragmentManager fragManager;
    private FragmentActivity myContext;
    /**
     * addtocartviews shows the cart items, and the other lists show the banner and the list-style
     * sections. Every one gets its adapter in InitView, except addtocartviews, which gets one only
     * when a cart list arrives.
     */
    private CustomeListView lvBanner,lvSection1,lvsmallSection2,lvsmallSection4,lvSection5,lvsmallSection6,lvSection8,lvSection10,addtocartviews;
    /**
     * Sections 3, 7 and 9 are shown as grids rather than lists, and their taps go through the same
     * onItemClick switch.
     */
    private CustomeGridView gdSection3,gdSection7,gdSection9;
    /**
     * Each title is shown only when a response gives its section both a non-empty name and at
     * least one data entry.
     */
    private TextView tvSection1,tvSection2,tvSection3,tvSection4,tvSection5,tvSection6,tvSection7,tvSection8,tvSection9,tvSection10;
    private HomeImageAdapter adapterBannerList;
    private HomeSectionImageAdapter adapterSection10List,adapterSection1List,adapterSection5List,adapterSection8List;
    private HomeSectionSmallImageAdapter adapterSection2List,adapterSection4List,adapterSection6List;
    private HomeBrandAdapter adapterSection9List;
    private HomeCategaryBestSellerAdapter adapterSection3Grid,adapterSection7List;
    private ScrollView mainScrollView;
    private FrameLayout flSlider;
    private ViewPager viewPager;
    private HomeViewPegarAdapter sliderAdapter;
    private CirclePageIndicator viewIndicator;
    private FragmentHandler fragmentHandler;
    private ObreLixApplication application;
    private SharedPreferences preferences;
    /**
     * These productList lists are created once in InitView and handed to the adapters, and
     * onItemClick indexes them by tapped position. Each response refills them with clear and
     * addAll, so the list object itself is never replaced.
     */
    private ArrayList<HomeListModel> productListSlider, productListBanner;
    private ArrayList<SectionModel> productListSection1;
    private ArrayList<SectionModel> productListSection2;
    private ArrayList<SectionModel> productListSection3;
    private ArrayList<SectionModel> productListSection4;
    private ArrayList<SectionModel> productListSection5;
    private ArrayList<SectionModel> productListSection6;
    private ArrayList<SectionModel> productListSection7;
    private ArrayList<SectionModel> productListSection8;
    private ArrayList<SectionModel> productListSection9;
    private ArrayList<SectionModel> productListSection10;
    /**
     * The home lists are new lists built for each homepage response. They only collect parsed
     * entries before the entries are copied into the matching productList list.
     */
    private ArrayList<HomeListModel> homeBannerList;
    private ArrayList<SectionModel> homeSection1list;
    private ArrayList<SectionModel> homeSection2list;
    private ArrayList<SectionModel> homeSection3list;
    private ArrayList<SectionModel> homeSection4list;
    private ArrayList<SectionModel> homeSection5list;
    private ArrayList<SectionModel> homeSection6list;
    private ArrayList<SectionModel> homeSection7list;
    private ArrayList<SectionModel> homeSection8list;
    private ArrayList<SectionModel> homeSection9list;
    private ArrayList<SectionModel> homeSection10list;
    private ArrayList<HomeListModel> homeSliderList;
    /**
     * The delay is in milliseconds, so the slider advances one page every ten seconds.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 10000;
    LinearLayout accountll;
    TextView signin, hello;
    LinearLayout lltoaddcart;
    LinearLayout llforbottom;
    TextView checkout,proceed;
    /**
     * Created in onCreateView with this fragment as its callback. It must exist before InitView
     * sends the homepage request.
     */
    ApiManager apiManager;
    com.obrelix.progreessbar.Progress progressv;

    /**
     * This tag goes with the homepage GET and is compared with apiName in onApiRequestComplete. A
     * response under any other tag goes to the final error-only branch.
     */
    private String HOMEPAGE ="cartlist";
    private String UpdateQty ="update";
    
    /**
     * The runnable reads this flag. While it is false, each run moves the pager and schedules the
     * next run. If it were true, a run would do nothing and not reschedule, ending the rotation.
     */
    private boolean pagerMoved = false;
    /**
     * Queues animateViewPager with a delay. onDestroy removes any run still pending on it.
     */
    private Handler sliderHandler = new Handler();
    private Runnable animateViewPager = new Runnable() {
        public void run() {
            if (!pagerMoved) {
                // Wraps from the last slide back to the first. With 3 slides, a pager on item 2
                // (size 3 minus 1) goes to 0, and one on item 0 or 1 steps forward by one. This is
                // only scheduled after productListSlider has been filled with at least one slide.
                if (viewPager.getCurrentItem() == productListSlider.size()-1) {
                    viewPager.setCurrentItem(0,true);
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1,true);
                }
                // The run schedules itself again, so the pages keep turning every
                // ANIM_VIEWPAGER_DELAY until pagerMoved becomes true or the callbacks are removed.
                sliderHandler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be a FragmentActivity. The reference is kept because
        // onCreateView reads the support fragment manager from it.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.home_fragment_slider_with_categary, container, false);
        // Reads from myContext, so onAttach must have run before this point, as the fragment
        // lifecycle ensures.
        fragManager = myContext.getSupportFragmentManager();

        // The progress view and apiManager are made here, before onActivityCreated calls InitView,
        // because InitView sends the request through apiManager and onAPIRunningState shows this
        // progress view.
        progressv = new com.obrelix.progreessbar.Progress(getActivity());
        apiManager = new ApiManager(this);
        progressv.setCancelable(true);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("hm", "acc");
        // Setup runs here rather than in onCreateView because InitView finds views through
        // getView() and reads the application from getActivity(), and both are available by this
        // point.
        InitView();

    }

    private void InitView() {

        // The application object must be a ObreLixApplication, or the cast throws.
        application = (ObreLixApplication) getActivity().getApplicationContext();
        // The field is kept for the topslider and bottombanner flags read when a homepage response
        // arrives.
        preferences = application.getSharedPreferences();
        // onClick and onItemClick use this FragmentHandler to push the next screen into
        // R.id.container.
        fragmentHandler = new FragmentHandler();

        tvSection1 = (TextView) getView().findViewById(R.id.section1txt);
        tvSection2 = (TextView) getView().findViewById(R.id.section2txt);
        tvSection3 = (TextView) getView().findViewById(R.id.section3txt);
        tvSection4 = (TextView) getView().findViewById(R.id.section4txt);
        tvSection5 = (TextView) getView().findViewById(R.id.section5txt);
        tvSection6 = (TextView) getView().findViewById(R.id.section6txt);
        tvSection7 = (TextView) getView().findViewById(R.id.section7txt);
        tvSection8 = (TextView) getView().findViewById(R.id.section8txt);
        tvSection9 = (TextView) getView().findViewById(R.id.section9txt);
        tvSection10 = (TextView) getView().findViewById(R.id.section10txt);

        lvBanner = (CustomeListView) getView().findViewById(R.id.home_fragment_listView1);
        lvSection1 = (CustomeListView) getView().findViewById(R.id.home_section_1);
        lvsmallSection2 = (CustomeListView) getView().findViewById(R.id.home_section_2);
        gdSection3 = (CustomeGridView) getView().findViewById(R.id.home_section_3);
        lvsmallSection4 = (CustomeListView) getView().findViewById(R.id.home_section_4);
        lvSection5 = (CustomeListView) getView().findViewById(R.id.home_section_5);
        lvsmallSection6 = (CustomeListView) getView().findViewById(R.id.home_section_6);
        gdSection7 = (CustomeGridView) getView().findViewById(R.id.home_section_7);
        lvSection8 = (CustomeListView) getView().findViewById(R.id.home_section_8);
        gdSection9 = (CustomeGridView) getView().findViewById(R.id.home_section_9);
        lvSection10 = (CustomeListView) getView().findViewById(R.id.home_section_10);
        // The cart items list. It stays without an adapter until GetCartListToWebTask gets a
        // non-empty cart.
        addtocartviews = (CustomeListView) getView().findViewById(R.id.home_fragment_listViewaddtocart);

        llforbottom = (LinearLayout) getView().findViewById(R.id.llforbottom);
        lltoaddcart = (LinearLayout) getView().findViewById(R.id.llforaddtocart);
        accountll = (LinearLayout) getView().findViewById(R.id.accountll);
        hello = (TextView) getView().findViewById(R.id.hello);
        signin = (TextView) getView().findViewById(R.id.signin);
        proceed = (TextView) getView().findViewById(R.id.proceed);
        checkout = (TextView) getView().findViewById(R.id.checkout);

        // The account row and the bottom bar stay hidden until a homepage response with status "1"
        // is parsed.
        accountll.setVisibility(View.GONE);
        llforbottom.setVisibility(View.GONE);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        mainScrollView = (ScrollView) getView().findViewById(R.id.scrollView_homeScreen);
        flSlider = (FrameLayout) getView().findViewById(R.id.home_fragment_frameLayout);
        viewPager = (ViewPager) getView().findViewById(R.id.home_fragment_viewpager);
        viewIndicator = (CirclePageIndicator) getView().findViewById(R.id.home_fragment_indicator);

        // The cart adapter is built here but only attached to addtocartviews in onPostExecute,
        // once cart items have come back.
        adaptercart =new HomeCartListAdapter(getActivity());
        // Each adapter receives its own FragmentTransaction, begun from getFragmentManager(),
        // rather than sharing one.
        sliderAdapter = new HomeViewPegarAdapter(getActivity(), getFragmentManager().beginTransaction());
        adapterBannerList = new HomeImageAdapter(getActivity(), getFragmentManager().beginTransaction());
        adapterSection1List = new HomeSectionImageAdapter(getActivity(), getFragmentManager().beginTransaction());
        adapterSection2List = new HomeSectionSmallImageAdapter(getActivity(), getFragmentManager().beginTransaction());
        adapterSection3Grid = new HomeCategaryBestSellerAdapter(getActivity(), getFragmentManager().beginTransaction());
        adapterSection4List = new HomeSectionSmallImageAdapter(getActivity(), getFragmentManager().beginTransaction());
        adapterSection5List = new HomeSectionImageAdapter(getActivity(), getFragmentManager().beginTransaction());
        adapterSection6List = new HomeSectionSmallImageAdapter(getActivity(), getFragmentManager().beginTransaction());
        adapterSection7List = new HomeCategaryBestSellerAdapter(getActivity(), getFragmentManager().beginTransaction());
        adapterSection8List = new HomeSectionImageAdapter(getActivity(), getFragmentManager().beginTransaction());
        adapterSection9List = new HomeBrandAdapter(getActivity(), getFragmentManager().beginTransaction());
        adapterSection10List = new HomeSectionImageAdapter(getActivity(), getFragmentManager().beginTransaction());

        // The backing lists start empty and must exist before any response or tap.
        // onApiRequestComplete clears and fills them, and onItemClick reads them by position.
        productListSlider = new ArrayList<>();
        productListBanner = new ArrayList<>();
        productListSection1 = new ArrayList<>();
        productListSection2 = new ArrayList<>();
        productListSection3 = new ArrayList<>();
        productListSection4 = new ArrayList<>();
        productListSection5 = new ArrayList<>();
        productListSection6 = new ArrayList<>();
        productListSection7 = new ArrayList<>();
        productListSection8 = new ArrayList<>();
        productListSection9 = new ArrayList<>();
        productListSection10 = new ArrayList<>();


        // Adapters are bound while their lists are still empty, and the response handler later
        // gives them data and calls notifyDataSetChanged.
        viewPager.setAdapter(sliderAdapter);
        lvBanner.setAdapter(adapterBannerList);
        lvSection1.setAdapter(adapterSection1List);
        lvsmallSection2.setAdapter(adapterSection2List);
        gdSection3.setAdapter(adapterSection3Grid);
        lvsmallSection4.setAdapter(adapterSection4List);
        lvSection5.setAdapter(adapterSection5List);
        lvsmallSection6.setAdapter(adapterSection6List);
        gdSection7.setAdapter(adapterSection7List);
        lvSection8.setAdapter(adapterSection8List);
        gdSection9.setAdapter(adapterSection9List);
        lvSection10.setAdapter(adapterSection10List);

        // The homepage request is sent under the HOMEPAGE tag, because onApiRequestComplete picks
        // responses by that tag. The URL is the server base and the homepage path resource joined
        // with no separator.
        if(Util.isNetworkAvailable(getActivity())) {
            String url = getActivity().getResources().getString(R.string.ws_url_server) + getActivity().getResources().getString(R.string.ws_homepage_detail);
            apiManager.execution_method_get(HOMEPAGE, "" + url);
        } else {
            // Without a network, only this dialog shows and no request is sent. The sections then
            // stay hidden, and the account row and bottom bar stay GONE.
            Util.displayDialog(getResources().getString(R.string.app_name), getResources().getString(R.string.tag_noInternet), getActivity(),false);
        }

        // Every section list and title starts hidden. The response handler reveals only those that
        // received data.
        lvBanner.setVisibility(View.GONE);
        tvSection1.setVisibility(View.GONE);
        lvSection1.setVisibility(View.GONE);
        tvSection2.setVisibility(View.GONE);
        lvsmallSection2.setVisibility(View.GONE);
        tvSection3.setVisibility(View.GONE);
        gdSection3.setVisibility(View.GONE);
        tvSection4.setVisibility(View.GONE);
        lvsmallSection4.setVisibility(View.GONE);
        tvSection5.setVisibility(View.GONE);
        lvSection5.setVisibility(View.GONE);
        tvSection6.setVisibility(View.GONE);
        lvsmallSection6.setVisibility(View.GONE);
        tvSection7.setVisibility(View.GONE);
        gdSection7.setVisibility(View.GONE);
        tvSection8.setVisibility(View.GONE);
        lvSection8.setVisibility(View.GONE);
        tvSection9.setVisibility(View.GONE);
        gdSection9.setVisibility(View.GONE);
        tvSection10.setVisibility(View.GONE);
        lvSection10.setVisibility(View.GONE);

        // Taps on these views arrive in onClick and onItemClick. The slider pager gets no listener
        // here.
        checkout.setOnClickListener(this);
        lvBanner.setOnItemClickListener(this);
        lvSection1.setOnItemClickListener(this);
        lvsmallSection2.setOnItemClickListener(this);
        gdSection3.setOnItemClickListener(this);
        lvsmallSection4.setOnItemClickListener(this);
        lvSection5.setOnItemClickListener(this);
        lvsmallSection6.setOnItemClickListener(this);
        gdSection7.setOnItemClickListener(this);
        lvSection8.setOnItemClickListener(this);
        gdSection9.setOnItemClickListener(this);
        lvSection10.setOnItemClickListener(this);
        accountll.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("hm", "start");
    }
    /**
     * Declared here but assigned in InitView, and the cart task uses it from onPostExecute.
     */
    private HomeCartListAdapter adaptercart;
    /**
     * Replaced with the web service's product list whenever the cart task returns code 1.
     */
    private ArrayList<CartItemModel> cartProductList;
    /**
     * A stored customerId that is non-empty after trimming counts as signed in and triggers a cart
     * fetch. A missing id reads as "", and "  " trims to "", so in both cases no request is made
     * and the cart strip is hidden.
     */
    public void cartsetData()  {
        if(application.getSharedPreferences().getString("customerId","").trim().length()>0) {
            // Starts a new task on each call, and a task runs only once. The proceed view is
            // passed in so the task can show the item count in it.
            new GetCartListToWebTask(getActivity(),proceed).execute();
        } else {
            lltoaddcart.setVisibility(View.GONE);
        }
    }
    @Override
    public void onResume() {
        // Runs on every resume, so coming back from the cart screen or from login refreshes both
        // the cart strip and the greeting.
        super.onResume();
        Log.e("hm", "res");
        // application is set in InitView, which runs from onActivityCreated before the fragment
        // resumes.
        cartsetData();
        // This local shadows the preferences field, reading the same application preferences
        // again.
        SharedPreferences preferences=application.getSharedPreferences();
        if(preferences.getString("customerId","").trim().length()>0) {
            // With firstname "Ann" and lastname "Lee", the text is "Hello Ann Lee.". When both
            // names are missing, the defaults give "Hello  ." with two spaces.
            hello.setText("Hello " + preferences.getString("firstname", "") + " " + preferences.getString("lastname", "") + ".");
            // onClick compares the label with "Your Account" to choose between the profile screen
            // and the login screen, so this text and that check must stay identical.
            signin.setText("Your Account");
        } else {
            hello.setText("Hello.");
            signin.setText("Sign in");
        }
    }


    /**
     * The scroll is posted so it runs after the current message completes, reading
     * flSlider.getTop() at that later time. It scrolls the main view so the slider frame's top
     * sits at the top of the scroll area.
     */
    private final void focusOnView() {
        new Handler().post(new Runnable() {
            public void run() {
                mainScrollView.scrollTo(0, flSlider.getTop());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending slider steps so the runnable does not keep posting and moving the pager
        // after the fragment is destroyed.
        if (sliderHandler != null)
            sliderHandler.removeCallbacks(animateViewPager);
    }

    @Override
    public void onAPIRunningState(int state ,String apiName) {
        // States 0 and 1 show the progress view. States 2 and 3 hide, cancel and dismiss it. Any
        // other state changes nothing.
        if (state == 1 || state == 0) {
            progressv.show();
            Log.e("progress", "running");
        }

        if(state == 2 || state == 3) {
            Log.e("progress", "stopped");
            progressv.hide();
            progressv.cancel();
            progressv.dismiss();
        }
    }

    @Override
    public void onApiRequestComplete(JSONObject response, String apiName) {
        // Only responses under the HOMEPAGE tag are parsed. Any other tag only gets its status
        // checked for an error message.
        if(apiName.equals(HOMEPAGE)) {

            // Status "1" carries page data, and status "2" is ignored silently. Any other status,
            // including a missing one that reads as "", shows the server message in a dialog.
            if(response.optString("status").equals("1")) {

                try {
                    // New lists for each response, so entries from an earlier response can never
                    // mix into this parse.
                    homeBannerList = new ArrayList<HomeListModel>();
                    homeSection1list = new ArrayList<SectionModel>();
                    homeSection2list = new ArrayList<SectionModel>();
                    homeSection3list = new ArrayList<SectionModel>();
                    homeSection4list = new ArrayList<SectionModel>();
                    homeSection5list = new ArrayList<SectionModel>();
                    homeSection6list = new ArrayList<SectionModel>();
                    homeSection7list = new ArrayList<SectionModel>();
                    homeSection8list = new ArrayList<SectionModel>();
                    homeSection9list = new ArrayList<SectionModel>();
                    homeSection10list = new ArrayList<SectionModel>();
                    homeSliderList = new ArrayList<HomeListModel>();

                    JSONObject jSuccesObj = response;
                    JSONObject object;
                    JSONArray arrayLoop;

                    // Each block has its own try. optString returns "" for a missing key, and new
                    // JSONObject("") throws JSONException. A missing or malformed block therefore
                    // leaves its list empty, or holding the items read before the failure, while
                    // the later blocks still parse.
                    try {
                        // The banner value is read as text and parsed again, so it may arrive
                        // either as a nested object or as a string holding JSON.
                        object = new JSONObject(jSuccesObj.optString("banner"));
                        String imgPathBanner = object.optString("bannerimgpath");
                        arrayLoop = new JSONArray(object.optString("banner"));
                        for (int i = 0; i < arrayLoop.length(); i++) {
                            HomeListModel homeListModel = new HomeListModel();
                            homeListModel.setCategary(arrayLoop.getJSONObject(i).optString("title"));
                            // The image address is the shared base path plus the entry's file
                            // name, joined with no separator. For example, "img/" plus "a.jpg"
                            // gives "img/a.jpg".
                            homeListModel.setImagePath(imgPathBanner + arrayLoop.getJSONObject(i).optString("image"));
                            // The url field is stored as the id, but banner taps use
                            // category_product_id through getCatproid, not this value.
                            homeListModel.setId(arrayLoop.getJSONObject(i).optString("url"));
                            homeListModel.setType(arrayLoop.getJSONObject(i).optString("type"));
                            // This is the value onItemClick later uses to open a product page, or
                            // a category page after parsing it as an int.
                            homeListModel.setCatproid(arrayLoop.getJSONObject(i).optString("category_product_id"));
                            Log.e("abc",""+arrayLoop.getJSONObject(i).optString("type"));
                            homeBannerList.add(homeListModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // The slider block uses the keys sliderimgpath and sliderimages, and maps
                        // each entry the same way the banner block does.
                        object = new JSONObject(jSuccesObj.optString("slider"));
                        String imgPathSlider = object.optString("sliderimgpath");
                        arrayLoop = new JSONArray(object.optString("sliderimages"));
                        for (int i = 0; i < arrayLoop.length(); i++) {
                            HomeListModel homeListModel = new HomeListModel();
                            homeListModel.setCategary(arrayLoop.getJSONObject(i).optString("title"));
                            homeListModel.setImagePath(imgPathSlider + arrayLoop.getJSONObject(i).optString("image"));
                            homeListModel.setId(arrayLoop.getJSONObject(i).optString("url"));
                            homeListModel.setType(arrayLoop.getJSONObject(i).optString("type"));
                            homeListModel.setCatproid(arrayLoop.getJSONObject(i).optString("category_product_id"));
                            homeSliderList.add(homeListModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The title defaults to "", so a section whose block fails to parse keeps its
                    // title hidden.
                    String textSection1 = "";
                    try {
                        // Sections one to ten share one shape: name gives the title, and data is
                        // an array of entries with id, name, thumbnail and type. Unlike banner
                        // images, the thumbnail is stored as given, with no base path added.
                        object = new JSONObject(jSuccesObj.optString("sectionone"));
                        textSection1 = object.optString("name");
                        // If data is missing, new JSONArray("") throws, and section 1 stays empty
                        // while the title already read is kept.
                        arrayLoop = new JSONArray(object.optString("data"));
                        for (int i = 0; i < arrayLoop.length(); i++) {
                            SectionModel homeListModel = new SectionModel();
                            homeListModel.setId(arrayLoop.getJSONObject(i).optString("id"));
                            homeListModel.setName(arrayLoop.getJSONObject(i).optString("name"));
                            homeListModel.setThumbnail(arrayLoop.getJSONObject(i).optString("thumbnail"));
                            homeListModel.setType(arrayLoop.getJSONObject(i).optString("type"));
                            Log.e("abcee",""+arrayLoop.getJSONObject(i).optString("type"));
                            homeSection1list.add(homeListModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String textSection2 = "";
                    try {
                        object = new JSONObject(jSuccesObj.optString("sectiontwo"));
                        textSection2 = object.optString("name");
                        arrayLoop = new JSONArray(object.optString("data"));
                        for (int i = 0; i < arrayLoop.length(); i++) {
                            SectionModel homeListModel = new SectionModel();
                            homeListModel.setId(arrayLoop.getJSONObject(i).optString("id"));
                            homeListModel.setName(arrayLoop.getJSONObject(i).optString("name"));
                            homeListModel.setThumbnail(arrayLoop.getJSONObject(i).optString("thumbnail"));
                            homeListModel.setType(arrayLoop.getJSONObject(i).optString("type"));
                            Log.e("abcee",""+arrayLoop.getJSONObject(i).optString("type"));
                            homeSection2list.add(homeListModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String textSection3 = "";
                    try {
                        // Section 3 feeds a grid with the best-seller adapter, although its JSON
                        // is parsed exactly like the list sections.
                        object = new JSONObject(jSuccesObj.optString("sectionthree"));
                        textSection3 = object.optString("name");
                        arrayLoop = new JSONArray(object.optString("data"));
                        for (int i = 0; i < arrayLoop.length(); i++) {
                            SectionModel homeListModel = new SectionModel();
                            homeListModel.setId(arrayLoop.getJSONObject(i).optString("id"));
                            homeListModel.setName(arrayLoop.getJSONObject(i).optString("name"));
                            homeListModel.setThumbnail(arrayLoop.getJSONObject(i).optString("thumbnail"));
                            homeListModel.setType(arrayLoop.getJSONObject(i).optString("type"));
                            Log.e("abcee",""+arrayLoop.getJSONObject(i).optString("type"));
                            homeSection3list.add(homeListModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String textSection4 = "";
                    try {
                        object = new JSONObject(jSuccesObj.optString("sectionfour"));
                        textSection4 = object.optString("name");
                        arrayLoop = new JSONArray(object.optString("data"));
                        for (int i = 0; i < arrayLoop.length(); i++) {
                            SectionModel homeListModel = new SectionModel();
                            homeListModel.setId(arrayLoop.getJSONObject(i).optString("id"));
                            homeListModel.setName(arrayLoop.getJSONObject(i).optString("name"));
                            homeListModel.setThumbnail(arrayLoop.getJSONObject(i).optString("thumbnail"));
                            homeListModel.setType(arrayLoop.getJSONObject(i).optString("type"));
                            Log.e("abcee",""+arrayLoop.getJSONObject(i).optString("type"));
                            homeSection4list.add(homeListModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String textSection5 = "";
                    try {
                        object = new JSONObject(jSuccesObj.optString("sectionfive"));
                        textSection5 = object.optString("name");
                        arrayLoop = new JSONArray(object.optString("data"));
                        for (int i = 0; i < arrayLoop.length(); i++) {
                            SectionModel homeListModel = new SectionModel();
                            homeListModel.setId(arrayLoop.getJSONObject(i).optString("id"));
                            homeListModel.setName(arrayLoop.getJSONObject(i).optString("name"));
                            homeListModel.setThumbnail(arrayLoop.getJSONObject(i).optString("thumbnail"));
                            homeListModel.setType(arrayLoop.getJSONObject(i).optString("type"));
                            Log.e("abcee",""+arrayLoop.getJSONObject(i).optString("type"));
                            homeSection5list.add(homeListModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String textSection6 = "";
                    try {
                        object = new JSONObject(jSuccesObj.optString("sectionsix"));
                        textSection6 = object.optString("name");
                        arrayLoop = new JSONArray(object.optString("data"));
                        for (int i = 0; i < arrayLoop.length(); i++) {
                            SectionModel homeListModel = new SectionModel();
                            homeListModel.setId(arrayLoop.getJSONObject(i).optString("id"));
                            homeListModel.setName(arrayLoop.getJSONObject(i).optString("name"));
                            homeListModel.setThumbnail(arrayLoop.getJSONObject(i).optString("thumbnail"));
                            homeListModel.setType(arrayLoop.getJSONObject(i).optString("type"));
                            Log.e("abcee",""+arrayLoop.getJSONObject(i).optString("type"));
                            homeSection6list.add(homeListModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String textSection7 = "";
                    try {
                        object = new JSONObject(jSuccesObj.optString("sectionseven"));
                        textSection7 = object.optString("name");
                        arrayLoop = new JSONArray(object.optString("data"));
                        for (int i = 0; i < arrayLoop.length(); i++) {
                            SectionModel homeListModel = new SectionModel();
                            homeListModel.setId(arrayLoop.getJSONObject(i).optString("id"));
                            homeListModel.setName(arrayLoop.getJSONObject(i).optString("name"));
                            homeListModel.setThumbnail(arrayLoop.getJSONObject(i).optString("thumbnail"));
                            homeListModel.setType(arrayLoop.getJSONObject(i).optString("type"));
                            Log.e("abcee",""+arrayLoop.getJSONObject(i).optString("type"));
                            homeSection7list.add(homeListModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String textSection8 = "";
                    try {
                        object = new JSONObject(jSuccesObj.optString("sectioneight"));
                        textSection8 = object.optString("name");
                        arrayLoop = new JSONArray(object.optString("data"));
                        for (int i = 0; i < arrayLoop.length(); i++) {
                            SectionModel homeListModel = new SectionModel();
                            homeListModel.setId(arrayLoop.getJSONObject(i).optString("id"));
                            homeListModel.setName(arrayLoop.getJSONObject(i).optString("name"));
                            homeListModel.setThumbnail(arrayLoop.getJSONObject(i).optString("thumbnail"));
                            homeListModel.setType(arrayLoop.getJSONObject(i).optString("type"));
                            Log.e("abcee",""+arrayLoop.getJSONObject(i).optString("type"));
                            homeSection8list.add(homeListModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String textSection9 = "";
                    try {
                        // Section 9 feeds the brand adapter in a grid, and its entries carry the
                        // same four fields as the other sections.
                        object = new JSONObject(jSuccesObj.optString("sectionnine"));
                        textSection9 = object.optString("name");
                        arrayLoop = new JSONArray(object.optString("data"));
                        for (int i = 0; i < arrayLoop.length(); i++) {
                            SectionModel homeListModel = new SectionModel();
                            homeListModel.setId(arrayLoop.getJSONObject(i).optString("id"));
                            homeListModel.setName(arrayLoop.getJSONObject(i).optString("name"));
                            homeListModel.setThumbnail(arrayLoop.getJSONObject(i).optString("thumbnail"));
                            homeListModel.setType(arrayLoop.getJSONObject(i).optString("type"));
                            Log.e("abcee",""+arrayLoop.getJSONObject(i).optString("type"));
                            homeSection9list.add(homeListModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String textSection10 = "";
                    try {
                        object = new JSONObject(jSuccesObj.optString("sectionten"));
                        textSection10 = object.optString("name");
                        arrayLoop = new JSONArray(object.optString("data"));
                        for (int i = 0; i < arrayLoop.length(); i++) {
                            SectionModel homeListModel = new SectionModel();
                            homeListModel.setId(arrayLoop.getJSONObject(i).optString("id"));
                            homeListModel.setName(arrayLoop.getJSONObject(i).optString("name"));
                            homeListModel.setThumbnail(arrayLoop.getJSONObject(i).optString("thumbnail"));
                            homeListModel.setType(arrayLoop.getJSONObject(i).optString("type"));
                            Log.e("abcee",""+arrayLoop.getJSONObject(i).optString("type"));
                            homeSection10list.add(homeListModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The account row and bottom bar are shown once parsing gets this far, even
                    // when every section came back empty.
                    accountll.setVisibility(View.VISIBLE);
                    llforbottom.setVisibility(View.VISIBLE);

                    if (response.optString("status").equals("1")) {

                        // The slider is filled only when the response has slides. Otherwise the
                        // pager and its frame are hidden.
                        if (homeSliderList.size() > 0) {

                            // Clearing and refilling keeps the same list object that the adapter
                            // and onItemClick use. For example, a response with 3 slides followed
                            // by one with 2 leaves 2 slides, not 5.
                            if (productListSlider.size() > 0)
                                productListSlider.clear();
                            productListSlider.addAll(homeSliderList);
                            sliderAdapter.setValu(productListSlider);
                            sliderAdapter.notifyDataSetChanged();
                            // The indicator is bound after the adapter has its data, so it can
                            // reflect the current page count.
                            viewIndicator.setViewPager(viewPager);
                            //handles slider
                            viewPager.setCurrentItem(0);
                            sliderHandler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                            viewPager.setVisibility(View.VISIBLE);
                            flSlider.setVisibility(View.VISIBLE);
                        } else {
                            viewPager.setVisibility(View.GONE);
                            flSlider.setVisibility(View.GONE);
                        }


                        // The banner list is refilled only when the response has banner entries.
                        // Otherwise the banner list is hidden.
                        if (homeBannerList.size() > 0) {

                            if (productListBanner.size() > 0)
                                productListBanner.clear();
                            productListBanner.addAll(homeBannerList);
                            adapterBannerList.setValu(productListBanner);
                            adapterBannerList.notifyDataSetChanged();
                            // The list is hidden and then shown again when its backing list is
                            // non-empty. Since the list was just filled from a non-empty
                            // homeBannerList, it ends visible here, but the bottombanner check
                            // further down may hide it again.
                            lvBanner.setVisibility(View.GONE);
                            if(productListBanner.size()>0)
                                lvBanner.setVisibility(View.VISIBLE);
                            else lvBanner.setVisibility(View.GONE);


                        } else {
                            lvBanner.setVisibility(View.GONE);
                        }

                        Log.e("abcee",""+homeSection1list.size());
                        // Every section follows the same steps: refill the backing list, hand it
                        // to the adapter, notify it, then show the list and, when a name came
                        // back, the title.
                        if (homeSection1list.size() > 0) {

                            if (productListSection1.size() > 0)
                                productListSection1.clear();
                            productListSection1.addAll(homeSection1list);
                            Log.e("abcee23",""+homeSection1list.size());
                            adapterSection1List.setValu(productListSection1);
                            adapterSection1List.notifyDataSetChanged();
                            lvSection1.setVisibility(View.GONE);
                            if(productListSection1.size()>0)
                                lvSection1.setVisibility(View.VISIBLE);
                            else lvSection1.setVisibility(View.GONE);
                            // The title appears only when the section has data and a non-empty
                            // name. When the data is empty, only the list is hidden, and the title
                            // keeps its previous state, which is GONE on the first load.
                            if (textSection1.length() > 0) {
                                tvSection1.setText(textSection1);
                                tvSection1.setVisibility(View.VISIBLE);
                            } else {
                                tvSection1.setVisibility(View.GONE);
                            }
                        } else {
                            lvSection1.setVisibility(View.GONE);
                        }

                        Log.e("abcee",""+homeSection2list.size());
                        if (homeSection2list.size() > 0) {

                            if (productListSection2.size() > 0)
                           productListSection2.clear();
                            productListSection2.addAll(homeSection2list);
                            Log.e("abcee23",""+homeSection2list.size());
                            adapterSection2List.setValu(productListSection2);
                            adapterSection2List.notifyDataSetChanged();
                            lvsmallSection2.setVisibility(View.GONE);
                            if(productListSection2.size()>0)
                                lvsmallSection2.setVisibility(View.VISIBLE);
                            else lvsmallSection2.setVisibility(View.GONE);
                            if (textSection2.length() > 0) {
                                tvSection2.setText(textSection2);
                                tvSection2.setVisibility(View.VISIBLE);
                            } else {
                                tvSection2.setVisibility(View.GONE);
                            }
                        } else {
                            lvsmallSection2.setVisibility(View.GONE);
                        }


                        Log.e("abcee",""+homeSection3list.size());
                        // Section 3 is a grid, so here gdSection3 is the view that is shown or
                        // hidden.
                        if (homeSection3list.size() > 0) {

                            if (productListSection3.size() > 0)
                                productListSection3.clear();
                            productListSection3.addAll(homeSection3list);
                            Log.e("abcee23",""+homeSection3list.size());
                            adapterSection3Grid.setValu(productListSection3);
                            adapterSection3Grid.notifyDataSetChanged();
                            gdSection3.setVisibility(View.GONE);
                            if(productListSection3.size()>0)
                                gdSection3.setVisibility(View.VISIBLE);
                            else gdSection3.setVisibility(View.GONE);
                            if (textSection3.length() > 0) {
                                tvSection3.setText(textSection3);
                                tvSection3.setVisibility(View.VISIBLE);
                            } else {
                                tvSection3.setVisibility(View.GONE);
                            }
                        } else {
                            gdSection3.setVisibility(View.GONE);
                        }

                        Log.e("abcee4",""+homeSection4list.size());
                        if (homeSection4list.size() > 0) {

                            if (productListSection4.size() > 0)
                                productListSection4.clear();
                            productListSection4.addAll(homeSection4list);
                            Log.e("abcee234",""+homeSection4list.size());
                            adapterSection4List.setValu(productListSection4);
                            adapterSection4List.notifyDataSetChanged();
                            lvsmallSection4.setVisibility(View.GONE);
                            if(productListSection4.size()>0)
                                lvsmallSection4.setVisibility(View.VISIBLE);
                            else lvsmallSection4.setVisibility(View.GONE);
                            if (textSection4.length() > 0) {
                                tvSection4.setText(textSection4);
                                tvSection4.setVisibility(View.VISIBLE);
                            } else {
                                tvSection4.setVisibility(View.GONE);
                            }
                        } else {
                            lvsmallSection4.setVisibility(View.GONE);
                        }

                        Log.e("abcee5",""+homeSection5list.size());
                        if (homeSection5list.size() > 0) {

                            if (productListSection5.size() > 0)
                                productListSection5.clear();
                            productListSection5.addAll(homeSection5list);
                            Log.e("abcee235",""+homeSection5list.size());
                            adapterSection5List.setValu(productListSection5);
                            adapterSection5List.notifyDataSetChanged();
                            lvSection5.setVisibility(View.GONE);
                            if(productListSection5.size()>0)
                                lvSection5.setVisibility(View.VISIBLE);
                            else lvSection5.setVisibility(View.GONE);
                            if (textSection5.length() > 0) {
                                tvSection5.setText(textSection5);
                                tvSection5.setVisibility(View.VISIBLE);
                            } else {
                                tvSection5.setVisibility(View.GONE);
                            }
                        } else {
                            lvSection5.setVisibility(View.GONE);
                        }

                        Log.e("abcee6",""+homeSection6list.size());
                        if (homeSection6list.size() > 0) {

                            if (productListSection6.size() > 0)
                                productListSection6.clear();
                            productListSection6.addAll(homeSection6list);
                            Log.e("abcee236",""+homeSection6list.size());
                            adapterSection6List.setValu(productListSection6);
                            adapterSection6List.notifyDataSetChanged();
                            lvsmallSection6.setVisibility(View.GONE);
                            if(productListSection6.size()>0)
                                lvsmallSection6.setVisibility(View.VISIBLE);
                            else lvsmallSection6.setVisibility(View.GONE);
                            if (textSection6.length() > 0) {
                                tvSection6.setText(textSection6);
                                tvSection6.setVisibility(View.VISIBLE);
                            } else {
                                tvSection6.setVisibility(View.GONE);
                            }
                        } else {
                            lvsmallSection6.setVisibility(View.GONE);
                        }

                        Log.e("abcee7",""+homeSection7list.size());
                        if (homeSection7list.size() > 0) {

                            if (productListSection7.size() > 0)
                                productListSection7.clear();
                            productListSection7.addAll(homeSection7list);
                            Log.e("abcee237",""+homeSection7list.size());
                            adapterSection7List.setValu(productListSection7);
                            adapterSection7List.notifyDataSetChanged();
                            gdSection7.setVisibility(View.GONE);
                            if(productListSection7.size()>0)
                                gdSection7.setVisibility(View.VISIBLE);
                            else gdSection7.setVisibility(View.GONE);
                            if (textSection7.length() > 0) {
                                tvSection7.setText(textSection7);
                                tvSection7.setVisibility(View.VISIBLE);
                            } else {
                                tvSection7.setVisibility(View.GONE);
                            }
                        } else {
                            gdSection7.setVisibility(View.GONE);
                        }

                        Log.e("abcee8",""+homeSection8list.size());
                        if (homeSection8list.size() > 0) {

                            if (productListSection8.size() > 0)
                                productListSection8.clear();
                            productListSection8.addAll(homeSection8list);
                            Log.e("abcee238",""+homeSection8list.size());
                            adapterSection8List.setValu(productListSection8);
                            adapterSection8List.notifyDataSetChanged();
                            lvSection8.setVisibility(View.GONE);
                            if(productListSection8.size()>0)
                                lvSection8.setVisibility(View.VISIBLE);
                            else lvSection8.setVisibility(View.GONE);
                            if (textSection8.length() > 0) {
                                tvSection8.setText(textSection8);
                                tvSection8.setVisibility(View.VISIBLE);
                            } else {
                                tvSection8.setVisibility(View.GONE);
                            }
                        } else {
                            lvSection8.setVisibility(View.GONE);
                        }

                        Log.e("abcee9",""+homeSection9list.size());
                        // Section 9 is the brand grid, and it takes taps like the other sections.
                        if (homeSection9list.size() > 0) {

                            if (productListSection9.size() > 0)
                                productListSection9.clear();
                            productListSection9.addAll(homeSection9list);
                            Log.e("abcee239",""+homeSection9list.size());
                            adapterSection9List.setValu(productListSection9);
                            adapterSection9List.notifyDataSetChanged();
                            gdSection9.setVisibility(View.GONE);
                            if(productListSection9.size()>0)
                                gdSection9.setVisibility(View.VISIBLE);
                            else gdSection9.setVisibility(View.GONE);
                            if (textSection9.length() > 0) {
                                tvSection9.setText(textSection9);
                                tvSection9.setVisibility(View.VISIBLE);
                            } else {
                                tvSection9.setVisibility(View.GONE);
                            }
                        } else {
                            gdSection9.setVisibility(View.GONE);
                        }

                        Log.e("abcee10",""+homeSection10list.size());
                        if (homeSection10list.size() > 0) {

                            if (productListSection10.size() > 0)
                                productListSection10.clear();
                            productListSection10.addAll(homeSection10list);
                            Log.e("abcee2310",""+homeSection10list.size());
                            adapterSection10List.setValu(productListSection10);
                            adapterSection10List.notifyDataSetChanged();
                            lvSection10.setVisibility(View.GONE);
                            if(productListSection10.size()>0)
                                lvSection10.setVisibility(View.VISIBLE);
                            else lvSection10.setVisibility(View.GONE);
                            if (textSection10.length() > 0) {
                                tvSection10.setText(textSection10);
                                tvSection10.setVisibility(View.VISIBLE);
                            } else {
                                tvSection10.setVisibility(View.GONE);
                            }
                        } else {
                            lvSection10.setVisibility(View.GONE);
                        }


                        // The topslider preference overrides the slider's visibility. Only "1", in
                        // any letter case, shows it, and only when slides exist. A missing flag
                        // reads as "" and hides it. The rotation scheduled above keeps running
                        // while the slider is hidden.
                        if(preferences.getString("topslider","").equalsIgnoreCase("1")) {
                            if (homeSliderList.size() > 0) {
                                viewPager.setVisibility(View.VISIBLE);
                                flSlider.setVisibility(View.VISIBLE);
                            } else {
                                viewPager.setVisibility(View.GONE);
                                flSlider.setVisibility(View.GONE);
                            }
                        } else {
                            viewPager.setVisibility(View.GONE);
                            flSlider.setVisibility(View.GONE);
                        }

                        // The bottombanner preference works the same way for the banner list,
                        // overriding the visibility set a few steps earlier.
                        if(preferences.getString("bottombanner","").equalsIgnoreCase("1")) {
                            if (homeBannerList.size() > 0) {
                                lvBanner.setVisibility(View.VISIBLE);
                            } else {
                                lvBanner.setVisibility(View.GONE);
                            }
                        } else {
                            lvBanner.setVisibility(View.GONE);
                        }

                        // The scroll is requested last, after every visibility change, so it
                        // targets the slider's final position.
                        focusOnView();


                    } else {
                        Util.displayDialog(getActivity().getResources().getString(R.string.app_name), jSuccesObj.optString("message"), getActivity(), false);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "" + e);
                }

            } else if(!response.optString("status").equals("2")) {
                Util.displayDialog(getResources().getString(R.string.app_name), response.optString("message"), getActivity(), false);
            }

        } else {
            // For responses under any other tag, only failures are reported, as a dialog with the
            // server message. A status "1" response is otherwise left unused here.
            if(!response.optString("status").equals("1")) {
                Util.displayDialog(getResources().getString(R.string.app_name), response.optString("message"), getActivity(), false);
            }
        }

    }

    @Override
    public void OnErrorMessage(String detail) {
        // The detail is shown as a short toast. Prefixing with "" turns a null detail into the
        // text "null".
        Toast.makeText(getActivity(), ""+detail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.accountll:
                String frgaName = "";
                // Signed-in state is judged from the label text that onResume sets, not from
                // preferences.
                if(signin.getText().toString().trim().equals("Your Account")) {
                    // Reads the name of the top back-stack entry. With a count of 3, this reads
                    // index 2. An empty back stack would ask for index -1 and throw, so at least
                    // one entry must exist.
                    frgaName = getFragmentManager().getBackStackEntryAt((getFragmentManager().getBackStackEntryCount()) - 1).getName();
                    Log.e("click","clllcllclclcaccelse");
                    // Skips pushing a second profile screen when the profile is already on top.
                    if(!frgaName.equalsIgnoreCase("UserProfileFragment")) {
                        Log.e("click","clllcllclclcelsein");
                        fragmentHandler.addFragment(getActivity(),R.id.container, new UserProfileFragment(), null, null, true, "UserProfileFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
                    }
                } else {
                    // This branch reads MainActivity's static fragmentManager and pushes through
                    // MainActivity's static fragmentHandler, rather than this fragment's own.
                    frgaName = MainActivity.fragmentManager.getBackStackEntryAt((MainActivity.fragmentManager.getBackStackEntryCount()) - 1).getName();
                    Log.e("click","clllcllclclcaccount");
                    // The login screen is not opened again when the login, sign-up or
                    // forgot-password screen is already on top.
                    if(!frgaName.equalsIgnoreCase("LoginFragment") && !frgaName.equalsIgnoreCase("SignUpFragment") && !frgaName.equalsIgnoreCase("FogotPasswordFragment")) {
                        Log.e("click","clllcllclclcaccin");
                        Bundle bundle = new Bundle();
                        // Tells LoginFragment under "beckScreen" that it was opened from the home
                        // screen.
                        bundle.putString("beckScreen", "Home");
                        MainActivity.fragmentHandler.addFragment(getActivity(), R.id.container, new LoginFragment(), null, bundle, true, "LoginFragment", 0, FragmentHandler.ANIMATION_TYPE.NONE);
                    }
                }
                break;
            case R.id.checkout:
                // The cart opens as its own activity, not as a fragment in the container.
                Intent cartIntent = new Intent(getActivity(), CartlistActivity.class);
                startActivity(cartIntent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The tapped entry is found by the list view's id together with the position i in the
        // matching backing list, so each list must keep the same order as its adapter.
        switch (adapterView.getId()) {

            case R.id.home_fragment_listView1:
                // As in HomeImageAdapter, the type picks the screen: "product" opens the product
                // page with category_product_id as a string, "category" the category product list
                // with it parsed as an int. Any other value is logged and the tap does nothing.
                if(productListBanner.get(i).getType().equalsIgnoreCase("product")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putString("productId", productListBanner.get(i).getCatproid());
                    bundlePro.putString("setmenu", ProductToViewFullFragment.MENU_FULL);
                    fragmentHandler.addFragment(getActivity(), R.id.container, new ProductToViewFullFragment(), null, bundlePro, true, "ProductToViewFullFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else if(productListBanner.get(i).getType().equalsIgnoreCase("category")) {
                    Bundle bundlePro = new Bundle();
                    // Integer.valueOf parses the id. For example, "12" gives 12, while a
                    // non-numeric value such as "12a", or an empty one, throws
                    // NumberFormatException.
                    bundlePro.putInt("categoryId",Integer.valueOf(productListBanner.get(i).getCatproid()));
                    fragmentHandler.addFragment(getActivity(), R.id.container, new CategoryToProductListFragment(), null, bundlePro, true, "CategoryToProductListFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else {
                    Log.e("ejhrjehre", "nothing found");
                }
                break;
            // Sections 1 to 10 route the same way but take the id from getId(), each indexing its own
            // productListSection list by the tapped position.
            case R.id.home_section_1:
                if(productListSection1.get(i).getType().equalsIgnoreCase("product")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putString("productId", productListSection1.get(i).getId());
                    bundlePro.putString("setmenu", ProductToViewFullFragment.MENU_FULL);
                    fragmentHandler.addFragment(getActivity(), R.id.container, new ProductToViewFullFragment(), null, bundlePro, true, "ProductToViewFullFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else if(productListSection1.get(i).getType().equalsIgnoreCase("category")) {
                    Bundle bundlePro = new Bundle();
                    // Sections pass getId() as the category id, so a category entry's id must be
                    // numeric.
                    bundlePro.putInt("categoryId",Integer.valueOf(productListSection1.get(i).getId()));
                    fragmentHandler.addFragment(getActivity(), R.id.container, new CategoryToProductListFragment(), null, bundlePro, true, "CategoryToProductListFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else {
                    Log.e("ejhrjehre", "nothing found");
                }
                break;
            case R.id.home_section_2:
                if(productListSection2.get(i).getType().equalsIgnoreCase("product")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putString("productId", productListSection2.get(i).getId());
                    bundlePro.putString("setmenu", ProductToViewFullFragment.MENU_FULL);
                    fragmentHandler.addFragment(getActivity(), R.id.container, new ProductToViewFullFragment(), null, bundlePro, true, "ProductToViewFullFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else if(productListSection2.get(i).getType().equalsIgnoreCase("category")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putInt("categoryId",Integer.valueOf(productListSection2.get(i).getId()));
                    fragmentHandler.addFragment(getActivity(), R.id.container, new CategoryToProductListFragment(), null, bundlePro, true, "CategoryToProductListFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else {
                    Log.e("ejhrjehre", "nothing found");
                }
                break;
            case R.id.home_section_3:
                if(productListSection3.get(i).getType().equalsIgnoreCase("product")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putString("productId", productListSection3.get(i).getId());
                    bundlePro.putString("setmenu", ProductToViewFullFragment.MENU_FULL);
                    fragmentHandler.addFragment(getActivity(), R.id.container, new ProductToViewFullFragment(), null, bundlePro, true, "ProductToViewFullFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else if(productListSection3.get(i).getType().equalsIgnoreCase("category")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putInt("categoryId",Integer.valueOf(productListSection3.get(i).getId()));
                    fragmentHandler.addFragment(getActivity(), R.id.container, new CategoryToProductListFragment(), null, bundlePro, true, "CategoryToProductListFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else {
                    Log.e("ejhrjehre", "nothing found");
                }
                break;
            case R.id.home_section_4:
                if(productListSection4.get(i).getType().equalsIgnoreCase("product")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putString("productId", productListSection4.get(i).getId());
                    bundlePro.putString("setmenu", ProductToViewFullFragment.MENU_FULL);
                    fragmentHandler.addFragment(getActivity(), R.id.container, new ProductToViewFullFragment(), null, bundlePro, true, "ProductToViewFullFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else if(productListSection4.get(i).getType().equalsIgnoreCase("category")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putInt("categoryId",Integer.valueOf(productListSection4.get(i).getId()));
                    fragmentHandler.addFragment(getActivity(), R.id.container, new CategoryToProductListFragment(), null, bundlePro, true, "CategoryToProductListFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else {
                    Log.e("ejhrjehre", "nothing found");
                }
                break;
            case R.id.home_section_5:
                if(productListSection5.get(i).getType().equalsIgnoreCase("product")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putString("productId", productListSection5.get(i).getId());
                    bundlePro.putString("setmenu", ProductToViewFullFragment.MENU_FULL);
                    fragmentHandler.addFragment(getActivity(), R.id.container, new ProductToViewFullFragment(), null, bundlePro, true, "ProductToViewFullFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else if(productListSection5.get(i).getType().equalsIgnoreCase("category")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putInt("categoryId",Integer.valueOf(productListSection5.get(i).getId()));
                    fragmentHandler.addFragment(getActivity(), R.id.container, new CategoryToProductListFragment(), null, bundlePro, true, "CategoryToProductListFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else {
                    Log.e("ejhrjehre", "nothing found");
                }
                break;
            case R.id.home_section_6:
                if(productListSection6.get(i).getType().equalsIgnoreCase("product")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putString("productId", productListSection6.get(i).getId());
                    bundlePro.putString("setmenu", ProductToViewFullFragment.MENU_FULL);
                    fragmentHandler.addFragment(getActivity(), R.id.container, new ProductToViewFullFragment(), null, bundlePro, true, "ProductToViewFullFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else if(productListSection6.get(i).getType().equalsIgnoreCase("category")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putInt("categoryId",Integer.valueOf(productListSection6.get(i).getId()));
                    fragmentHandler.addFragment(getActivity(), R.id.container, new CategoryToProductListFragment(), null, bundlePro, true, "CategoryToProductListFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else {
                    Log.e("ejhrjehre", "nothing found");
                }
                break;
            case R.id.home_section_7:
                if(productListSection7.get(i).getType().equalsIgnoreCase("product")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putString("productId", productListSection7.get(i).getId());
                    bundlePro.putString("setmenu", ProductToViewFullFragment.MENU_FULL);
                    fragmentHandler.addFragment(getActivity(), R.id.container, new ProductToViewFullFragment(), null, bundlePro, true, "ProductToViewFullFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else if(productListSection7.get(i).getType().equalsIgnoreCase("category")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putInt("categoryId",Integer.valueOf(productListSection7.get(i).getId()));
                    fragmentHandler.addFragment(getActivity(), R.id.container, new CategoryToProductListFragment(), null, bundlePro, true, "CategoryToProductListFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else {
                    Log.e("ejhrjehre", "nothing found");
                }
                break;
            case R.id.home_section_8:
                if(productListSection8.get(i).getType().equalsIgnoreCase("product")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putString("productId", productListSection8.get(i).getId());
                    bundlePro.putString("setmenu", ProductToViewFullFragment.MENU_FULL);
                    fragmentHandler.addFragment(getActivity(), R.id.container, new ProductToViewFullFragment(), null, bundlePro, true, "ProductToViewFullFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else if(productListSection8.get(i).getType().equalsIgnoreCase("category")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putInt("categoryId",Integer.valueOf(productListSection8.get(i).getId()));
                    fragmentHandler.addFragment(getActivity(), R.id.container, new CategoryToProductListFragment(), null, bundlePro, true, "CategoryToProductListFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else {
                    Log.e("ejhrjehre", "nothing found");
                }
                break;
            case R.id.home_section_9:
                if(productListSection9.get(i).getType().equalsIgnoreCase("product")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putString("productId", productListSection9.get(i).getId());
                    bundlePro.putString("setmenu", ProductToViewFullFragment.MENU_FULL);
                    fragmentHandler.addFragment(getActivity(), R.id.container, new ProductToViewFullFragment(), null, bundlePro, true, "ProductToViewFullFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else if(productListSection9.get(i).getType().equalsIgnoreCase("category")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putInt("categoryId",Integer.valueOf(productListSection9.get(i).getId()));
                    fragmentHandler.addFragment(getActivity(), R.id.container, new CategoryToProductListFragment(), null, bundlePro, true, "CategoryToProductListFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else {
                    Log.e("ejhrjehre", "nothing found");
                }
                break;
            case R.id.home_section_10:
                if(productListSection10.get(i).getType().equalsIgnoreCase("product")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putString("productId", productListSection10.get(i).getId());
                    bundlePro.putString("setmenu", ProductToViewFullFragment.MENU_FULL);
                    fragmentHandler.addFragment(getActivity(), R.id.container, new ProductToViewFullFragment(), null, bundlePro, true, "ProductToViewFullFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else if(productListSection10.get(i).getType().equalsIgnoreCase("category")) {
                    Bundle bundlePro = new Bundle();
                    bundlePro.putInt("categoryId",Integer.valueOf(productListSection10.get(i).getId()));
                    fragmentHandler.addFragment(getActivity(), R.id.container, new CategoryToProductListFragment(), null, bundlePro, true, "CategoryToProductListFragment", 1, FragmentHandler.ANIMATION_TYPE.NONE);
                } else {
                    Log.e("ejhrjehre", "nothing found");
                }
                break;

        }

    }
    /**
     * An inner, non-static class, so onPostExecute can update the fragment's cart fields and views
     * directly. The fragment must still have its views when the task finishes.
     */
    public class GetCartListToWebTask extends AsyncTask<Void, Void, Integer> {
        private WSGetCartList wsGetCartList;
        private ProgressDialog mDialog = null;
        private Activity mActivity;
        TextView proceedView;
        /**
         * The activity supplies the screen metrics and the web service's context. The proceed view
         * receives the item count.
         */
        public GetCartListToWebTask(Activity activity,TextView proceed) {
            mActivity = activity;
            proceedView=proceed;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // The width passed on is a third of the screen width in pixels. For example, 1080 px
            // gives 360.
            DisplayMetrics displayMetrics=mActivity.getResources().getDisplayMetrics();
            int width=displayMetrics.widthPixels;
            AppLog.Log("Set Width full",width+" ---  call width  "+width/3);
            wsGetCartList = new WSGetCartList(mActivity);
            // Runs on the background thread. The returned code decides what onPostExecute shows,
            // and only 1 leads to the cart list being read.
            return wsGetCartList.executeWebservice(width/3);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 1) {
                // The list is taken from the web service and stored in the fragment field. An
                // empty list hides the cart strip.
                cartProductList=wsGetCartList.getProductList();
                if(cartProductList.size()>0) {
                    if(cartProductList.size() > 0) {
                        adaptercart.setValu(cartProductList);
                        // The adapter is attached again on every fetch, after setValu has given it
                        // the new list.
                        addtocartviews.setAdapter(adaptercart);
                        adaptercart.notifyDataSetChanged();
                        lltoaddcart.setVisibility(View.VISIBLE);
                        // The text shows the number of cart entries. For example, 4 entries show
                        // "4".
                        proceedView.setText("" + cartProductList.size());
                    } else {
                        lltoaddcart.setVisibility(View.GONE);
                    }
                } else {
                    lltoaddcart.setVisibility(View.GONE);
                }
            } else if(result == 2) {
                lltoaddcart.setVisibility(View.GONE);
            }
            else {
                lltoaddcart.setVisibility(View.GONE);
            }
        }
    }
}
