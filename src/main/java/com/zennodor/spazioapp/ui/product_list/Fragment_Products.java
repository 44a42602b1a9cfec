/*
 * Shows a two-column grid of products for the current category or brand, loading them from the web
 * API with Retrofit and binding them through RecyclerView adapters. onCreateView builds the view
 * tree once and reuses it on later calls. It sets up the custom action bar with the basket counter
 * and back navigation, then picks one initial request from state held in the SingletonClassApp and
 * History singletons. The filter and brand loaders replace the shared products_list, while
 * GetDataMergeProductsFilters appends a further page to it. onResume re-syncs the sort and filter
 * toggles and reloads when another screen has set the filter start flag; taps on products and
 * brands write ids into the singletons before asking Activity_Home to open the next screen.
 */
package com.zennodor.spazioapp.ui.product_list;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zennodor.spazioapp.CustomAdapter.MyAdapterProduct;
import com.zennodor.spazioapp.CustomAdapter.Product_Adapter;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.DatumSearch;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.KeyValue;
import com.zennodor.spazioapp.pojo.Entity.ProductsCart;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.pojo.Entity.Tweet;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Favorites;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;
import com.zennodor.spazioapp.utils.SharedPrefsUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most navigation state lives in the singletons rather than in this fragment. The fields here
 * mostly cache views, adapters and the last request parameters so that the loaders and callbacks
 * can share them.
 */
public class Fragment_Products extends Fragment {
    /**
     * Backing list for adapter_product and adapter_productnew, which both receive this same
     * reference. It is final and is mutated only with clear and addAll, so both adapters keep
     * seeing current data without being rebuilt.
     */
    private final ArrayList<ProductsCart.Products> products_list = new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytic;
    /**
     * Overwritten from SingletonClassApp in onCreateView and again at the start of each loader, so
     * a value set from outside lasts only until the next request; "0", "1" and "2" are the ids
     * that the analytics code checks.
     */
    public String shopId = "0";
    private final String poductId ="0";
    private final boolean brend_flag = false;
    /**
     * Brand code read from History in GetDataBrand just before the brand request is built.
     */
    String brend_code;
    /**
     * Content container that is dimmed to 0.2 alpha while a request runs and set back to 1 when a
     * response or failure arrives.
     */
    ConstraintLayout constraintLayout;
    TextView textViewLoading, notifcount;
    ProgressBar progressBarProducts;
    /**
     * Row click contract used by OnResultItemClicknNew and by the clickListener field of
     * Product_Adapternew.
     */
    public interface ClickListener {
        void onItemClick(int position, View v);

        void onItemLongClick(int position, View v);
    }

    private ToggleButton btnFilter;
    private ToggleButton btnSort;
    IWebAPI IWebApi;
    private Activity_Home Activity_Home;
    /**
     * Kept across onCreateView calls so that a returning fragment reuses the same tree, list and
     * scroll state instead of reloading.
     */
    View view;
    /**
     * Stored custom action bar view, reinstalled on the cached-view path, because the action bar
     * is shared with other screens that replace its custom view.
     */
    private View actionBarView;

    //RecyclerView
    private RecyclerView productRecyclerView;
    private MyAdapterProduct productAdapter;
    private Product_Adapternew adapter_productnew;
    /**
     * Products from the most recent response, copied into a new list; mlist is pointed at the same
     * object.
     */
    ArrayList<ProductsCart.Products> MainProducts;
    /**
     * Read by loadProducts; when it is already set in onCreateView, the "bundle_products" argument
     * is removed.
     */
    ArrayList<ProductsCart.Products> mlist;
    /**
     * Offset for adapter_productnew paging; it grows by 44 each time that adapter binds its last
     * row.
     */
    private int count = 0;
    private final String offset = "0";

    private Product_Adapter adapter_product;
    /**
     * Copied from getSortingIdA before each request; a null value becomes " " in the filter
     * loaders and "0" in the brand loader.
     */
    private String sortingId = "0";//sorting
    /**
     * Sent as the first request argument: "0" when the stored language is "ru", "1" for "uk", and
     * otherwise the previous value, which starts at "0".
     */
    private String langCode = "0";
    String catcategoriesId = "0";
    String parent_category = "0";

    NestedScrollView scroll_view;
    /**
     * Empty public constructor, as the framework requires when it re-creates fragments.
     */
    public Fragment_Products() {
    }



    /**
     * Click handler installed on adapter_product. It stores the tapped product's id as the
     * singleton product id, marks the favourites shop id as "not", and asks Activity_Home to open
     * the product map screen. Integer.valueOf throws NumberFormatException for a non-numeric id
     * before any state is changed. The id that remains stored is the raw string set a few lines
     * below.
     */
    private final Product_Adapter.ClickListener OnResultItemClick = new Product_Adapter.ClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            int id = Integer.valueOf(products_list.get(position).getIdCat());
            SingletonClassApp.getInstance().setProductId(String.valueOf(id));
            Log.d("fragmentsearch", SingletonClassApp.getInstance().getCategoriesStart());
            Log.e("http+shop_id",shopId);
            SingletonClassApp.getInstance().setProductId(products_list.get(position).getIdCat());
            SingletonClassApp.getInstance().setFavoritesShopId("not");
            AppCompatActivity activity = (AppCompatActivity) v.getContext();
            ((Activity_Home) getContext()).openActivityMapProduct();
        }
        @Override
        public void onItemLongClick(int position, View v) {
        }
    };

    /**
     * Handles a tap the same way as OnResultItemClick, without the shop id log line, but typed
     * with this fragment's own ClickListener interface.
     */
    public ClickListener OnResultItemClicknNew = new ClickListener() {
        @Override
        public void onItemClick(int position, View v) {
            int id = Integer.valueOf(products_list.get(position).getIdCat());
            SingletonClassApp.getInstance().setProductId(String.valueOf(id));
            Log.d("fragmentsearch", SingletonClassApp.getInstance().getCategoriesStart());
            SingletonClassApp.getInstance().setProductId(products_list.get(position).getIdCat());
            SingletonClassApp.getInstance().setFavoritesShopId("not");
            AppCompatActivity activity = (AppCompatActivity) v.getContext();
            ((Activity_Home) getContext()).openActivityMapProduct();
        }
        @Override
        public void onItemLongClick(int position, View v) {
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            mainActivity = (AppCompatActivity) context;
        }
    }

    private AppCompatActivity mainActivity;

    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached path: a View can have only one parent, so it is detached from the old container
        // before the framework adds it again. No request is started here, so the loaded list is
        // kept.
        if (view != null) {
            if (view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(actionBarView);
            actionBar.setElevation(0);
            return view;
        }
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_activity_products, container,false);
        scroll_view = view.findViewById(R.id.nestedScrollView);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_accaunt);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        // Inflated custom action bar layout; the title, basket counter, basket button and back
        // button are all looked up inside it.
        View view2 = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        actionBarView = view2;

        TextView text_view_actbar = view2.findViewById(R.id.action_bar_accaunt_text);
        text_view_actbar.setText(SingletonClassApp.getInstance().getCategoriesName());
        ((Activity_Home) getActivity()).visibleNavigationView(true);
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        progressBarProducts = view.findViewById(R.id.progressBarProducts);
        textViewLoading = view.findViewById(R.id.textViewLoading);

        constraintLayout=view.findViewById(R.id.containresProducts);
        // Dims the content and shows the spinner until the first response arrives.
        constraintLayout.setAlpha((float) 0.2);
        progressBarProducts.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);
        SharedPrefsUtil prefsUtil = new SharedPrefsUtil();
        // Maps the stored language preference to the API language code; requireNonNull throws if
        // the fragment has no activity.
        if (prefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("ru")) {
            langCode = "0";
        } else if (prefsUtil.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("uk")) {
            langCode = "1";
        }
        shopId=SingletonClassApp.getInstance().getShopId();
        notifcount = view2.findViewById(R.id.notif_count);
        try {
            // Any NullPointerException from the counter or the basket count is swallowed, so the
            // badge simply keeps its layout state. A count of "0" hides the badge, and onResume
            // can show it again.
            notifcount.setText(Helper.getBasketcount(getContext()));
            notifcount.setText(Helper.getBasketcount(getContext()));
            if(Helper.getBasketcount(getContext()).equals("0")){notifcount.setVisibility(View.GONE);}
        }catch (NullPointerException e){}
        // Basket icon in the action bar opens the basket screen through the host activity.
        view2.findViewById(R.id.action_bar_basket_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity_Home) getActivity()).openActivityBasket();

            }
        });

        // Back button, checked in this order: a pending return to notification history wins;
        // otherwise a brand start from home resets the bottom navigation to tab 0. Then brand mode
        // opens the brands list, or else the previous category is popped from History. With no
        // history entry, the categories screen is opened unless categoriesStart is "0". The
        // home-brand branch and the brandV branch can both run on the same tap.
        view2.findViewById(R.id.action_bar_accaunt_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SingletonClassApp.getInstance().getBackToNotificationHistory()){
                    SingletonClassApp.getInstance().setBackToNotificationHistory(false);
                    ((Activity_Home) getActivity()).openFragmentNotification_page();
                }else{
                    if (SingletonClassApp.getInstance().getStart_brend_home().equals("brands")){
                        SingletonClassApp.getInstance().setStart_brend_home("");
                        ((Activity_Home) getActivity()).SetNavigatio(0);
                    }
                    if (SingletonClassApp.getInstance().getBrandV().equals("brands")){
                        SingletonClassApp.getInstance().setStartBrendIdA("");
                        ((Activity_Home) getActivity()).openActivityBrands();
                    }else{
                        // GetBack yields the previous category as Key (id), Value (name) and
                        // Parent. These are written into both singletons before the categories
                        // fragment opens, so that it reads the restored category.
                        KeyValue backPoint = History.getInstance().GetBack();
                        if (backPoint != null){
                            SingletonClassApp.getInstance().setCategoriesName((String)backPoint.Value);
                            SingletonClassApp.getInstance().setCategoriesId((String) backPoint.Key);
                            History.getInstance().setCategoriesid((String) backPoint.Key);
                            History.getInstance().setParent_category((String) backPoint.Parent);
                            Log.e("Catigoria_Back ",backPoint.Parent +" - "+backPoint.Key);
                            ((Activity_Home) getActivity()).openFragmentCtegoriesFirstNew();
                        }else{
                            if (!SingletonClassApp.getInstance().getCategoriesStart().equals("0")) {
                                ((Activity_Home) getActivity()).openFragmentCtegoriesNew();
                            }
                        }
                    }
                }
            }
        });
        SingletonClassApp.getInstance().getCategoriesStart();
        // Marks the current screen as products; categoriesStart keeps "search" or "brands" when
        // already set so those modes survive, and anything else becomes "products".
        SingletonClassApp.getInstance().setIdCatShop("products");
        if (!SingletonClassApp.getInstance().getCategoriesStart().equals("search")) {
            if (!SingletonClassApp.getInstance().getCategoriesStart().equals("brands")) {
                SingletonClassApp.getInstance().setCategoriesStart("products");
            }
        }
        // When a list was already loaded, the "bundle_products" argument is dropped so that it is
        // not read again.
        if (mlist != null) {
            Bundle bundle = getArguments();
            bundle.remove("bundle_products");
        }
        productRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view_product);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        productAdapter = new MyAdapterProduct();

        productRecyclerView = (RecyclerView)view.findViewById(R.id.recycler_view_product);
        // Two columns; this grid manager replaces the linear one set just above and is the one in
        // effect.
        productRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Paging callback from Product_Adapter: the number it reports is passed as the offset for
        // a further 44-item request, whose results are appended to products_list.
        adapter_product = new Product_Adapter(products_list, view.getContext(), number -> {
            GetDataMergeProductsFilters(Helper.GetFilters(),44,String.valueOf(number));
        });
        adapter_product.setOnItemClickListener(OnResultItemClick);
        // Built over the same products_list but not attached to the RecyclerView here.
        adapter_productnew = new Product_Adapternew(products_list, view.getContext());

        // adapter_product is attached and then replaced by productAdapter below; the filter and
        // brand loaders attach adapter_product again when their response has products.
        productRecyclerView.setAdapter(adapter_product);

        btnFilter =view. findViewById(R.id.toggleButtonFilter);
        btnSort = view.findViewById(R.id.toggleButtonSort);
        // Both toggles start unchecked and are re-checked further down from the stored sort and
        // filter values.
        btnFilter.setChecked(false);
        btnSort.setChecked(false);

        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forced to checked on tap; onResume recomputes the state from the stored values
                // when the user returns.
                btnFilter.setChecked(true);
                ((Activity_Home) getActivity()).openActivityFilters();
            }
        });

        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSort.setChecked(true);
                ((Activity_Home) getActivity()).openActivitySort();
            }
        });

        productRecyclerView.setAdapter(productAdapter);
        String startBrendIdA = SingletonClassApp.getInstance().getProductId();
        // A stored product id means a product map is opened through GoProduct, so no list is
        // loaded here. With no id, brandV picks the one request: brand mode loads by brand code,
        // and otherwise the filtered category list is loaded.
        if (startBrendIdA == null) {
            // Replaces a null home-brand marker with " " so that the equals calls in the back
            // handler do not throw.
            if (SingletonClassApp.getInstance().getStart_brend_home() == null) {
                SingletonClassApp.getInstance().setStart_brend_home(" ");
            }
        }
        if (startBrendIdA == null) {
            // Exactly one initial request: brand mode ("brands") loads by brand code, and any
            // other value loads the filtered category list. A NullPointerException from the filter
            // path is swallowed, leaving the spinner visible.
            if (!SingletonClassApp.getInstance().getBrandV().equals("brands")) {
                try {
                    GetDataRetrofit2ApiProductsFilters(Helper.GetFilters());
                }catch (NullPointerException e){}
            } else {
                GetDataBrand(Helper.GetFilters());
            }
        }
        try {
            // Objects.toString turns a null sort id into "", so the length check cannot throw.
            // Only values longer than 2 characters count as an active sort: "0" or "" leave the
            // toggle off, while a longer id turns it on. The filter string uses the same
            // threshold.
            String sort_B_ = Objects.toString(SingletonClassApp.getInstance().getSortingIdA(), "");
            Log.e("httpxx", String.valueOf(sort_B_.length()));
            if (sort_B_.length()>2){
                Log.e("httpxx", String.valueOf(sort_B_.length()));
                btnSort.setChecked(true);
            }
            if (Helper.GetFilters().length()>2){
                btnFilter.setChecked(true);
            }
        }catch (NullPointerException e){}
        // Runs after the list request, so when a product id is stored the product map is requested
        // as well.
        GoProduct();
        History history = History.getInstance();
        SingletonClassApp singleton = SingletonClassApp.getInstance();
        Bundle bundle = new Bundle();
        mFirebaseAnalytic = FirebaseAnalytics.getInstance(getContext());
        // Sends a view_item_list event whose item category is the parent category followed by a
        // label chosen by shop id. For any other shop id, the event is sent without a category.
        if(singleton.getShopId().equals("0")){
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, history.getParent_category()+"SPAZIO");
        }
        if(singleton.getShopId().equals("1")){
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, history.getParent_category()+"THE ICON");
        }
        if(singleton.getShopId().equals("2")){
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, history.getParent_category()+"NOSTALGIA");
        }
        mFirebaseAnalytic.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);

        return view;
    }
    /**
     * Asks the host to load the product map when the singleton holds a product id. A
     * NullPointerException, for example when the fragment has no activity, is swallowed.
     */
    private void GoProduct(){
        try {
            String mapIds = null;
            mapIds = SingletonClassApp.getInstance().getProductId();
            if (mapIds!=null){
                ((Activity_Home) getActivity()).GetDataRetrofit2ApiProductMap("productmap");
            }
        }catch (NullPointerException e){

        }
    }

    @Override
    public void onDestroy() {
        Log.e("DEBUG", "onResume of HomeFragment  products- Destroy");
        super.onDestroy();
    }

    @Override
    public void onStart() {
        Log.e("DEBUG", "onResume of HomeFragment  products- START");
        super.onStart();
    }

    @Override
    public void onPause() {
        try {
            Bundle bundle = getArguments();
            bundle.remove("bundle_products");
            Log.e("DEBUG", "OnPause of HomeFragment  products");
        }catch (NullPointerException e){

        }
        super.onPause();
    }

    @Override
    public void onResume() {
        try {
            notifcount.setText(Helper.getBasketcount(getContext()));
            notifcount.setText(Helper.getBasketcount(getContext()));
            // Unlike onCreateView, this branch also makes the badge visible again once the basket
            // is no longer empty.
            if(Helper.getBasketcount(getContext()).equals("0")){notifcount.setVisibility(View.GONE);}else{

                notifcount.setVisibility(View.VISIBLE);
            }
        }catch (NullPointerException e){

        }
        ((Activity_Home) getActivity()).visibleNavigationView(true);
        Log.e("DEBUG", "onResume of HomeFragment  categoriasub");
        try {
            String sort_B_ = Objects.toString(SingletonClassApp.getInstance().getSortingIdA(), "");
            Log.e("httpxx", String.valueOf(sort_B_.length()));
            // Sets each toggle both ways, using the same more-than-2-characters rule as
            // onCreateView.
            btnSort.setChecked(sort_B_.length()>2);
            btnFilter.setChecked(Objects.toString(Helper.GetFilters(), "").length()>2);
        }catch (NullPointerException e){}

        // Normalises a null filter flag to "" so that the equals check below cannot throw.
        if (SingletonClassApp.getInstance().getFilterStart()== null) {
            SingletonClassApp.getInstance().setFilterStart("");
        }
        // Any menu position other than 6 is applied to the bottom navigation once, then reset to 6
        // so that it does not fire again on the next resume.
        if (SingletonClassApp.getInstance().getPositionMenu() != 6 ){
            ((Activity_Home) getActivity()).SetNavigatio(SingletonClassApp.getInstance().getPositionMenu());
            SingletonClassApp.getInstance().setPositionMenu(6);
        }
        // The flag is cleared before reloading so that a later resume does not repeat the request.
        // The sort id is re-read and the first filtered page is loaded again, replacing the
        // current list.
        if (SingletonClassApp.getInstance().getFilterStart().equals("filter")) {
            SingletonClassApp.getInstance().setFilterStart("");
            SingletonClassApp.getInstance().getSortingId();
            sortingId = SingletonClassApp.getInstance().getSortingIdA();
            if (sortingId == null) {
                Log.v("http test-test", "null");
            } else {
                Log.v("http", sortingId);
            }
            GetDataRetrofit2ApiProductsFilters(Helper.GetFilters());
        }
        // A "subcat" or "maincat" marker redirects to the category screens unless the brand start
        // marker is "brandsstart". The marker is cleared before navigating so that the redirect
        // happens once.
        if(SingletonClassApp.getInstance().getBrandmain()!=null) {
            if (SingletonClassApp.getInstance().getBrandmain().equals("subcat")) {
                if (SingletonClassApp.getInstance().getStartBrendIdA().equals("brandsstart")) {

                } else {
                    SingletonClassApp.getInstance().setBrandmain("");
                    ((Activity_Home) getActivity()).openFragmentCtegoriesFirst();
                }
            }
            if (SingletonClassApp.getInstance().getBrandmain().equals("maincat")) {
                if (SingletonClassApp.getInstance().getStartBrendIdA().equals("brandsstart")) {

                } else {
                    SingletonClassApp.getInstance().setBrandmain("");
                    ((Activity_Home) getActivity()).GetDataRetrofit2Api("categories");
                }
            }
        }
        super.onResume();


    }
    /**
     * Packs mlist into two-product rows for productAdapter. An even index creates a new Tweet, and
     * an odd index fills the second slot of the last one created, whose index is plandex - 1. With
     * 5 products, indices 0, 2 and 4 create three rows, 1 and 3 fill the second slots, and the
     * last row holds one product. The adapter's items are then cleared and replaced.
     */
    private void loadProducts() {
        ArrayList<Tweet> f_list = new ArrayList<>();
        int plandex =0;
        for (int i=0; i<mlist.size(); i++) {
            ProductsCart.Products product = mlist.get(i);
            if (i % 2 != 0) {
                f_list.get(plandex - 1).Tweet2(product.getIdCat(), product.getName(), product.getBrand(), product.getPrevious_price(), product.getCurrent_price(), product.getImage_url(), product.getShop_id(), product.getCashback().getIsShow());

            } else {
                f_list.add(new Tweet(product.getIdCat(), product.getName(), product.getBrand(), product.getPrevious_price(), product.getCurrent_price(), product.getImage_url(), product.getShop_id(), product.getCashback().getIsShow()));
                plandex++;
            }

            Log.e("moappslistMAPProdukct", product.getImage_url());
        }
            productAdapter.clearItems();
            productAdapter.setItems(f_list);
    }
/**
 * Loads the first filtered page for the current category: the last two arguments are the same
 * values GetDataMergeProductsFilters takes as Is and offs, fixed here at "44" and "0". A non-empty
 * result replaces products_list, and an empty one leaves it unchanged and shows an error toast.
 */
public void GetDataRetrofit2ApiProductsFilters(String filters) {
//get products filter

    final SingletonClassApp singleton = SingletonClassApp.getInstance();
    // Category id and parent come from History; each falls back to "0" if reading it throws
    // NullPointerException.
    History backPoint = History.getInstance();
    shopId = singleton.getShopId();
    sortingId = SingletonClassApp.getInstance().getSortingIdA();
    String uuid = Helper.idUuid(getContext());
    String token = Helper.LoadToken(getContext());
    try {
        catcategoriesId = backPoint.getCategoriesid();
    }catch (NullPointerException e){
        catcategoriesId = "0";
    }
    try {
        parent_category = backPoint.getParent_category();
    }catch (NullPointerException e){
        parent_category = "0";
    }
    // A missing sort id is sent as a single space.
    if (sortingId == null){
        sortingId = " ";
    }
  progressBarProducts.setVisibility(View.VISIBLE);
    textViewLoading.setVisibility(View.VISIBLE);
        Call<ProductsCart> call = IWebApi.GetProtuctsFilter(langCode, shopId, catcategoriesId, parent_category, filters, sortingId,uuid,token,"44","0");
        // Retrofit on Android delivers these callbacks on the main thread, which is why they
        // update views directly.
        call.enqueue(new Callback<ProductsCart>() {
            @Override
            public void onResponse(@NonNull Call<ProductsCart> call, @NonNull Response<ProductsCart> response) {
                ProductsCart productsList = response.body();
                constraintLayout.setAlpha(1);
                progressBarProducts.setVisibility(View.GONE);
                textViewLoading.setVisibility(View.GONE);
                // A 500 response shows the no-connection dialog, and its action repeats this
                // request with the same filters. Codes other than 200 and 500 only hide the
                // spinner and undim the content.
                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                        GetDataRetrofit2ApiProductsFilters(filters);
                    });
                } else if (response.code() == 200) {
                    // If the body or its data is null, MainProducts is set to an empty list.
                    try {
                        // The response products are copied into a new list, so later changes to
                        // products_list do not touch the response object.
                        MainProducts = new ArrayList<ProductsCart.Products>(response.body().getData().getProducts());
                    }catch (NullPointerException e){
                        MainProducts = new ArrayList<ProductsCart.Products>();
                    }
                    try {
                        for (ProductsCart.Products product : MainProducts) {
                        }
                        progressBarProducts.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                        constraintLayout.setAlpha(1);
                        mlist = MainProducts;
                        // Only a non-empty page replaces the list and puts adapter_product back on
                        // the RecyclerView, in place of productAdapter set in onCreateView.
                        if (mlist.size() != 0) {
                            products_list.clear();
                            products_list.addAll(MainProducts);
                            productRecyclerView.setAdapter(adapter_product);
                            adapter_product.notifyDataSetChanged();

                        } else {
                            constraintLayout.setAlpha(1);
                            progressBarProducts.setVisibility(View.GONE);
                            textViewLoading.setVisibility(View.GONE);
                            CustomToast.showToastMessage(getContext(), R.string.erro_text_categories);
                        }
                    } catch (NullPointerException e) {
                        constraintLayout.setAlpha(1);
                        progressBarProducts.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<ProductsCart> call, @NonNull Throwable t) {
               // Timeouts, socket errors and unknown hosts show the retry dialog, which repeats
               // the call with the same filters. Other failures only restore the UI.
               if (t instanceof SocketTimeoutException || t instanceof SocketException
                        || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                        GetDataRetrofit2ApiProductsFilters(filters);
                    });
                }else{
                   constraintLayout.setAlpha(1);
                   progressBarProducts.setVisibility(View.GONE);
                   textViewLoading.setVisibility(View.GONE);
               }
                call.cancel();

            }
        });
    }
    /**
     * Loads a further page and appends it to products_list. Is and offs are sent as the last two
     * request values; for example, adapter_productnew's first end-of-list bind passes 44 and "44",
     * and the next passes 44 and "88". Unlike the first-page loader, it dims the content while
     * waiting.
     */
    public void GetDataMergeProductsFilters(String filters, int Is, String offs) {
        final SingletonClassApp singleton = SingletonClassApp.getInstance();
        History backPoint = History.getInstance();
        constraintLayout.setAlpha((float) 0.2);
        progressBarProducts.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);

        shopId = singleton.getShopId();
        sortingId = SingletonClassApp.getInstance().getSortingIdA();
        String uuid = Helper.idUuid(getContext());
        String token = Helper.LoadToken(getContext());


        try {
            catcategoriesId = backPoint.getCategoriesid();
        }catch (NullPointerException e){
            catcategoriesId = "0";
        }
        try {
            parent_category = backPoint.getParent_category();
        }catch (NullPointerException e){
            parent_category = "0";
        }
        if (sortingId == null){
            sortingId = " ";
        }
        Log.e("htttpe-shopBed",shopId);

        Call<ProductsCart> call = IWebApi.GetProtuctsFilter(langCode, shopId, catcategoriesId, parent_category, filters, sortingId,uuid,token,String.valueOf(Is),offs);
        call.enqueue(new Callback<ProductsCart>() {
            @Override
            public void onResponse(@NonNull Call<ProductsCart> call, @NonNull Response<ProductsCart> response) {
                ProductsCart productsList = response.body();

                constraintLayout.setAlpha(1);
                progressBarProducts.setVisibility(View.GONE);
                textViewLoading.setVisibility(View.GONE);
                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                        GetDataMergeProductsFilters(filters, Is, offs);
                    });
                } else if (response.code() == 200) {
                    try {
                        MainProducts = new ArrayList<ProductsCart.Products>(response.body().getData().getProducts());
                    }catch (NullPointerException e){
                        MainProducts = new ArrayList<ProductsCart.Products>();
                    }
                    try {
                        for (ProductsCart.Products product : MainProducts) {
                        }
                        constraintLayout.setAlpha(1);
                        progressBarProducts.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                        mlist = MainProducts;
                        if (mlist.size() != 0) {
                            // Appends without clearing. An empty page leaves the list as it is and
                            // shows no toast, so reaching the end of a finished list produces no
                            // error message.
                            products_list.addAll(MainProducts);
                            adapter_product.notifyDataSetChanged();

                        } else {
                            constraintLayout.setAlpha(1);
                            progressBarProducts.setVisibility(View.GONE);
                            textViewLoading.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException e) {
                        constraintLayout.setAlpha(1);
                        progressBarProducts.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(@NonNull Call<ProductsCart> call, @NonNull Throwable t) {
                 if (t instanceof SocketTimeoutException || t instanceof SocketException
                        || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                        GetDataMergeProductsFilters(filters, Is, offs);
                    });
                }else{
                    constraintLayout.setAlpha((float) 1);
                    progressBarProducts.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                }
                call.cancel();
            }
        });
    }


    /**
     * Loads products for the brand code stored in History, with sort id, filters and parent
     * category. A non-empty result replaces products_list in the same way as the first-page filter
     * loader.
     */
    public void GetDataBrand(String filters) {
        final SingletonClassApp singleton = SingletonClassApp.getInstance();
        History backPoint = History.getInstance();
        String uuid = Helper.idUuid(getContext());
        String token = Helper.LoadToken(getContext());
        shopId = singleton.getShopId();
        brend_code = backPoint.getBrend_cod();

        try {
            sortingId = singleton.getSortingIdA();
        }catch (NullPointerException e){
            sortingId = "0";
        }

        try {
            catcategoriesId = backPoint.getCategoriesid();
        }catch (NullPointerException e){
            catcategoriesId = "0";
        }
        try {
            parent_category = backPoint.getParent_category();
        }catch (NullPointerException e){
            parent_category = "0";
        }
        // A missing sort id is sent as "0" here, not " " as in the filter loaders.
        if (sortingId != null){
            Log.e("httpsorting",sortingId);
        }else{
            sortingId = "0";
        }
        progressBarProducts.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);
        Call<ProductsCart> call = IWebApi.GetProtuctsBrend(langCode, shopId,brend_code,sortingId,filters,parent_category,uuid,token);
        call.enqueue(new Callback<ProductsCart>() {
            @Override
            public void onResponse(@NonNull Call<ProductsCart> call, @NonNull Response<ProductsCart> response) {
                ProductsCart productsList = response.body();

                constraintLayout.setAlpha(1);
                progressBarProducts.setVisibility(View.GONE);
                textViewLoading.setVisibility(View.GONE);
                if (response.code() == 500) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                        GetDataBrand(filters);
                    });
                } else if (response.code() == 200) {
                    try {
                        MainProducts = new ArrayList<ProductsCart.Products>(response.body().getData().getProducts());
                    }catch (NullPointerException e){
                        MainProducts = new ArrayList<ProductsCart.Products>();
                    }
                    try {
                        for (ProductsCart.Products product : MainProducts) {
                        }
                        constraintLayout.setAlpha(1);
                        progressBarProducts.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                        mlist = MainProducts;
                        if (mlist.size() != 0) {
                            products_list.clear();
                            products_list.addAll(MainProducts);
                            productRecyclerView.setAdapter(adapter_product);
                            adapter_product.notifyDataSetChanged();

                        } else {
                            try {
                                // Any exception while building the empty-result toast is
                                // swallowed.
                                Toast.makeText(getContext(), getResources().getText(R.string.erro_text_categories), Toast.LENGTH_SHORT).show();
                            }catch (Exception e){}
                        }
                    } catch (NullPointerException e) {
                        constraintLayout.setAlpha(1);
                        progressBarProducts.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onFailure(Call<ProductsCart> call, Throwable t) {
                 if (t instanceof SocketTimeoutException || t instanceof SocketException
                        || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, () -> {
                        GetDataBrand(filters);
                    });
                }else {
                    // Failures other than connection errors show the exception text in a toast
                    // before the UI is restored.
                    Toast.makeText(getContext(), t.toString(), Toast.LENGTH_SHORT).show();
                    constraintLayout.setAlpha(1);
                    progressBarProducts.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                }
                call.cancel();
            }
        });
    }
    /**
     * Requests the category's products without sorting or filters and passes them to loadProducts,
     * which fills productAdapter in paired rows. It does not check the response code, and a
     * failure shows the exception text.
     */
    public void GetDataRetrofit2ApiProducts(String filters) {
//get products
        final SingletonClassApp singleton = SingletonClassApp.getInstance();
        History backPoint = History.getInstance();

        shopId = singleton.getShopId();
        String uuid = Helper.idUuid(getContext());
        String token = Helper.LoadToken(getContext());


        try {
            catcategoriesId = backPoint.getCategoriesid();
        }catch (NullPointerException e){
            catcategoriesId = "0";
        }
        try {
            parent_category = backPoint.getParent_category();
        }catch (NullPointerException e){
            parent_category = "0";
        }
        if (shopId != null){
            Log.e("test cat-shopgood",shopId+"-C-"+catcategoriesId);
        }else{
            Log.e("moappslist-shopBed",String.valueOf(shopId));
        }

        Log.e("test cat-shopgood",shopId+"-C-"+catcategoriesId+ " "+parent_category);
        progressBarProducts.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);
        Call<ProductsCart> call = IWebApi.GetProtucts(langCode, shopId,catcategoriesId,parent_category,uuid,token);
        call.enqueue(new Callback<ProductsCart>() {
            @Override
            public void onResponse(@NonNull Call<ProductsCart> call, @NonNull Response<ProductsCart> response) {
                ProductsCart productsList = response.body();

                progressBarProducts.setVisibility(View.GONE);
                textViewLoading.setVisibility(View.GONE);
                    // When reading the body throws, MainProducts keeps whatever list the previous
                    // response left in it.
                    try {
                        MainProducts = new ArrayList<ProductsCart.Products>(response.body().getData().getProducts());
                    }catch (NullPointerException e){
                        Log.e("SPAZxxzxIO-ApiSUBERORO", response.body().toString());
                    }
                    try {
                        for (ProductsCart.Products product : MainProducts) {
                            Log.e("moappslist", product.getName());
                        }
                        constraintLayout.setAlpha(1);
                        progressBarProducts.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                        mlist = MainProducts;
                        // loadProducts reads mlist, so mlist is assigned first.
                        loadProducts();
                    } catch (NullPointerException e) {
                        constraintLayout.setAlpha(1);
                        progressBarProducts.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                    }

            }
            @Override
            public void onFailure(Call<ProductsCart> call, Throwable t) {
                Toast.makeText(getContext(), t.toString(), Toast.LENGTH_SHORT).show();
                constraintLayout.setAlpha(1);
                progressBarProducts.setVisibility(View.GONE);
                textViewLoading.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }

    /**
     * Inner, non-static class so that it can use the fragment's resources, activity, count field
     * and GetDataMergeProductsFilters. It binds items of the list it is given, here products_list,
     * to the item_productstow_list layout.
     */
    public class Product_Adapternew extends RecyclerView.Adapter<Product_Adapternew.MyViewHolder> {
        /**
         * The same reference that was passed to the constructor, so changes the fragment makes to
         * products_list are seen on the next notify.
         */
        public ArrayList<ProductsCart.Products> list;
        private final Context _context;
        public ClickListener clickListener;


        public Product_Adapternew(ArrayList<ProductsCart.Products> list, Context context) {
            this.list = list;
            this._context = context;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_productstow_list, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * One product tile. The whole row, the brand label and the favourite checkbox all report
         * to onClick, which tells them apart by view id.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            private DatumSearch currentItem;
            private ImageView image;
            private TextView brand, name;
            private TextView text_last_new=null;
            private TextView text_isnewproducts=null;
            private TextView price;
            private CheckBox checkBoxProducts;
            ImageView imageView_point,imageView_point2;
            private LinearLayout layout_two_prices;
            private TextView price_new;
            private TextView price_old;
            public MyViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                text_last_new = (TextView) itemView.findViewById(R.id.text_last_new);
                text_isnewproducts = (TextView) itemView.findViewById(R.id.text_isnewproducts);

                checkBoxProducts = (CheckBox)itemView.findViewById(R.id.checkBoxProducts);
                checkBoxProducts.setOnClickListener(this::onClick);
                //cashback
                imageView_point=(ImageView)itemView.findViewById(R.id.imageView_point);
                imageView_point2=(ImageView)itemView.findViewById(R.id.imageView_point_2);


                image = (ImageView) itemView.findViewById(R.id.search_item_image);
                brand = (TextView) itemView.findViewById(R.id.search_item_brand);
                brand.setOnClickListener(this);
                name = (TextView) itemView.findViewById(R.id.search_item_name);
                price = (TextView) itemView.findViewById(R.id.search_item_price);

                layout_two_prices = (LinearLayout) itemView.findViewById(R.id.search_layout_two_prices);
                price_new = (TextView) itemView.findViewById(R.id.search_item_price_new);
                price_old = (TextView) itemView.findViewById(R.id.search_item_price_old);
                // OR-ing in the strike-through flag keeps the existing paint flags, so the old
                // price is shown crossed out.
                price_old.setPaintFlags(price_old.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
            }

            /**
             * Binds one product tile. position is only used in log messages.
             */
            public void display(ProductsCart.Products data,int position) {
                // A null product leaves the recycled holder showing its previous contents.
                if (data != null) {
                    String brand_free = "";
                    String name_free = "";
                    if (!(data.getBrand() == null)) brand_free = data.getBrand();
                    brand.setText(brand_free);
                    if (!(data.getName() == null)) name_free = data.getName();
                    name.setText(name_free);
                    Log.e("Cashbecknew","noteMAP: "+position+ data.getCashback().getIsShow().toString());
                    // The badge text is reset on every bind so that a recycled holder does not
                    // keep a previous "last" label.
                    text_last_new.setText(_context.getString(R.string.text_new));
                    try {
                        // If a getter here throws NullPointerException, the rest of this badge
                        // block is skipped and the error is logged with the position.
                        if (data.getIs_new()) {
                            text_last_new.setVisibility(View.VISIBLE);
                            text_last_new.setText(_context.getString(R.string.text_new));
                            if (data.getShop_id().equals("0")) {
                                Log.e("products", "Good" + position);
                                text_isnewproducts.setBackgroundColor(getResources().getColor(R.color.colorSpazio));
                                text_isnewproducts.setVisibility(View.GONE);
                            }
                            if (data.getShop_id().equals("1")) {
                                text_isnewproducts.setBackgroundColor(getResources().getColor(R.color.colorTheIcon));
                            }
                        } else {
                            text_last_new.setVisibility(View.INVISIBLE);
                            text_isnewproducts.setVisibility(View.GONE);
                        }
                    } catch (NullPointerException e){
                        Log.e("products", "ERORO" + position);
                    }
                    try {
                        // "Last" overrides the badge text with the label and size, for example the
                        // last-size string followed by " 3". Otherwise the badge is hidden only
                        // when the product is also not new.
                        if (data.isIs_last()){
                            text_last_new.setVisibility(View.VISIBLE);

                            text_last_new.setText(_context.getString(R.string.text_last) + " " + data.getLast_size());
                        }else{
                            if (!data.getIs_new()){
                                text_last_new.setVisibility(View.INVISIBLE);
                                text_isnewproducts.setVisibility(View.GONE);
                            }

                        }

                    }catch (NullPointerException e){}
                    // When the prices are equal, a single price is shown and a cashback product
                    // gets imageView_point2. When they differ, both are shown, the old one struck
                    // through, and cashback uses imageView_point. For example, previous "2000" and
                    // current "1500" give "2,000" and "1,500" in an English locale, each followed
                    // by the currency string.
                    if (data.getCurrent_price().equals(data.getPrevious_price())) {
                        try {
                            if (data.getCashback().getIsShow()){
                                imageView_point2.setVisibility(View.VISIBLE);
                                imageView_point.setVisibility(View.GONE);

                            }else{
                                imageView_point2.setVisibility(View.GONE);
                                imageView_point.setVisibility(View.GONE);
                            }
                        }catch (NullPointerException e){}
                        layout_two_prices.setVisibility(View.GONE);
                        price.setVisibility(View.VISIBLE);
                        price.setText(ConvertPrice(data.getCurrent_price()) + " " + _context.getResources().getString(R.string.text_grn));
                    } else {

                        try {
                            if (data.getCashback().getIsShow()){
                                imageView_point.setVisibility(View.VISIBLE);
                                imageView_point2.setVisibility(View.GONE);

                            }else{
                                imageView_point.setVisibility(View.GONE);
                                imageView_point2.setVisibility(View.GONE);
                            }
                        }catch (NullPointerException e){}
                        layout_two_prices.setVisibility(View.VISIBLE);
                        layout_two_prices.setVisibility(View.VISIBLE);
                        price.setVisibility(View.GONE);
                        price_old.setText(ConvertPrice(String.valueOf(data.getPrevious_price())) + " " + _context.getResources().getString(R.string.text_grn));
                        price_new.setText(ConvertPrice(String.valueOf(data.getCurrent_price())) + " " + _context.getResources().getString(R.string.text_grn));
                    }
                    // The checkbox reflects whether any local Favorites record has this product
                    // id, so it is recomputed on every bind and never carries over from a recycled
                    // holder.
                    List<Favorites> favorites = Favorites.find(Favorites.class,"productid = ?", data.getIdCat());
                    boolean checkedFav=false;
                    if (favorites.size()>0){checkedFav=true;}
                    checkBoxProducts.setChecked(checkedFav);
                    // Shops "1" and "0" priced products get a fixed text in place of the price;
                    // the single price view is visible only in the equal-prices branch.
                    if (data.getShop_id().equals("1")&&data.getCurrent_price().equals("0")){
                        price.setText("IN STORE ONLY");
                    }
                    SingletonClassApp.getInstance().getD_hight();
                    // Image height is half of (stored width - 60) times 1.5. For a width of 1080
                    // this gives 510 and then a height of 765 pixels.
                    double width_h = (SingletonClassApp.getInstance().getD_widthu() - 60) / 2;
                    width_h=width_h*1.5;

                    int heightnew = (int) Math.round(width_h);

                    image.getLayoutParams().height=heightnew;

                    // Glide loads the image URL asynchronously into the tile, bound to the
                    // adapter's context.
                    Glide.with(_context).load(data.getImage_url()).into(image);
                }
            }

            @Override
            public void onClick(View v) {
                if (v.getId()==brand.getId()){
                    Log.e("htttp",list.get(getAdapterPosition()).getBrand_id());
                    try {
                        SingletonClassApp.getInstance().setCategoriesNameBrand(list.get(getAdapterPosition()).getBrand());
                        String brend = list.get(getAdapterPosition()).getBrand_id();
                        History backPoint = History.getInstance();
                        backPoint.setBrend_cod(brend);
                        SingletonClassApp.getInstance().setCategoriesStart("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        SingletonClassApp.getInstance().setStartBrendIdA("brands");
                        // 6 is the value onResume treats as no pending menu selection.
                        SingletonClassApp.getInstance().setPositionMenu(6);
                        SingletonClassApp.getInstance().setBrandV("brands");
                        backPoint.setBrend_cod(brend);
                        backPoint.setParent_category(list.get(getAdapterPosition()).getParent_category());
                        // A null product id makes the next onCreateView start the brand list
                        // request instead of GoProduct opening a product map.
                        SingletonClassApp.getInstance().setProductId(null);
                        ((Activity_Home)getActivity()).openFragmentProductBrand();
                        return;
                    } catch (NullPointerException e) {
                    }
                }
                if(v.getId()==checkBoxProducts.getId()){
                    if (checkBoxProducts.isChecked()){
                        // A checked box sends the add call, saves a local Favorites record keyed
                        // by the product id, and logs a wishlist event in UAH.
                        Helper.FavoritesApiAdd(list.get(getAdapterPosition()).getIdCat(),_context,list.get(getAdapterPosition()).getShop_id(),mainActivity);
                        Favorites fav = new Favorites(String.valueOf(list.get(getAdapterPosition()).getIdCat()));
                        fav.save();
                        Helper.SendEventWishlist(_context, list.get(getAdapterPosition()).getIdCat(),list.get(getAdapterPosition()).getName(), list.get(getAdapterPosition()).getIdCat(),list.get(getAdapterPosition()).getShop_id(), list.get(getAdapterPosition()).getCurrent_price(), list.get(getAdapterPosition()).getIdCat(), "UAH");

                    }else{
                        // Unchecking removes only the first matching local record, and it does so
                        // only when one exists; with no record, nothing is sent.
                        List<Favorites> favorites = Favorites.find(Favorites.class,"productid = ?", list.get(getAdapterPosition()).getIdCat());
                        if (favorites.size()>0){
                            Helper.SendEvent(_context,"Удаление_из_избранного","del_from_wishlist",list.get(getAdapterPosition()).getName());
                            Helper.FavoritesApiDelete(list.get(getAdapterPosition()).getIdCat(),_context,list.get(getAdapterPosition()).getShop_id(),mainActivity);
                            favorites.get(0).delete();
                        }
                    }
                }else{
                    // Reached only when the first brand block threw NullPointerException. It
                    // repeats the same state changes but stores an empty product id instead of
                    // null.
                    if (v.getId() == brand.getId()) {
                        try {
                            SingletonClassApp.getInstance().setCategoriesNameBrand(list.get(getAdapterPosition()).getBrand());
                            String brend = list.get(getAdapterPosition()).getBrand_id();
                            History backPoint = History.getInstance();
                            backPoint.setBrend_cod(brend);
                            SingletonClassApp.getInstance().setCategoriesStart("brands");
                            SingletonClassApp.getInstance().setStartBrendIdA("brands");
                            SingletonClassApp.getInstance().setStart_brend_home("brands");
                            SingletonClassApp.getInstance().setStartBrendIdA("brands");
                            SingletonClassApp.getInstance().setPositionMenu(6);
                            SingletonClassApp.getInstance().setBrandV("brands");
                            backPoint.setBrend_cod(brend);
                            SingletonClassApp.getInstance().setProductId("");
                            backPoint.setParent_category(list.get(getAdapterPosition()).getParent_category());
                            ((Activity_Home) getActivity()).openFragmentProductBrand();
                        } catch (NullPointerException e) {
                        }
                    } else {

                        Log.e("htttpeee2", list.get(getAdapterPosition()).getBrand_id());
                        // products_list and list are the same object here, so both refer to the
                        // tapped item.
                        int id = Integer.valueOf(products_list.get(getAdapterPosition()).getIdCat());
                        SingletonClassApp.getInstance().setProductId(String.valueOf(id));
                        Log.d("fragmentsearch", SingletonClassApp.getInstance().getCategoriesStart());
                        SingletonClassApp.getInstance().setProductId(products_list.get(getAdapterPosition()).getIdCat());
                        SingletonClassApp.getInstance().setFavoritesShopId("not");
                        AppCompatActivity activity = (AppCompatActivity) v.getContext();
                        ((Activity_Home) getContext()).openActivityMapProduct();
                    }
                }
            }

            @Override
            public boolean onLongClick(View v) {
                return false;
            }

            /**
             * Parses the price as an integer and formats it with the default locale's grouping, so
             * "12500" becomes "12,500" in English. A non-integer such as "12.50" or null prints
             * the stack trace and returns "".
             */
            public String ConvertPrice(String price) {
                String price_new = "";
                try {
                    price_new = String.format("%,d", Integer.valueOf(price));
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                }
                return price_new;
            }
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ProductsCart.Products position_items = list.get(position);
            // the last item is bound: load the next page
            if (position == list.size() - 1) {
                // count is raised before the request, so the first time the last row is bound the
                // offset is "44", and after that "88" and so on. Each later bind of the last row
                // asks for the next page in the same way.
                count = count + 44;
                GetDataMergeProductsFilters(Helper.GetFilters(), 44, String.valueOf(count));
            }
            holder.display(position_items, position);
        }
        public void clickListener(ClickListener clickListener) {
        }


    }

}
