/*
 * Shows one brand's products in a two-column grid inside the home activity, with a custom action
 * bar that holds a title, a back button, a basket icon and a basket-count badge. onCreateView
 * builds the screen once, dims it and shows a loader, then GetDataBrand sends the current filter
 * string and sorting id to the brand endpoint. A non-empty response is copied into products_list,
 * the list given to Product_Adapter. A tap on an item stores that product's id in
 * SingletonClassApp and asks Activity_Home to open the product map. Shop, brand, category, sorting
 * and navigation state are read from the shared SingletonClassApp and History singletons each time
 * a request is made.
 */
package com.zennodor.spazioapp.ui.product_list;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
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

import com.zennodor.spazioapp.CustomAdapter.MyAdapterProduct;
import com.zennodor.spazioapp.CustomAdapter.Product_Adapter;
import com.zennodor.spazioapp.R;
import com.zennodor.spazioapp.WebDataProvider.IWebAPI;
import com.zennodor.spazioapp.WebDataProvider.WebAPIClient;
import com.zennodor.spazioapp.pojo.Entity.History;
import com.zennodor.spazioapp.pojo.Entity.ProductsCart;
import com.zennodor.spazioapp.pojo.Entity.SingletonClassApp;
import com.zennodor.spazioapp.pojo.Entity.Tweet;
import com.zennodor.spazioapp.ui.main.Activity_Home;
import com.zennodor.spazioapp.ui.other.Helper;
import com.zennodor.spazioapp.utils.CustomToast;
import com.zennodor.spazioapp.utils.NoInternetConnectionUtil;
import com.zennodor.spazioapp.utils.SharedPrefsUtil;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every cast of getActivity() or getContext() to Activity_Home assumes this fragment is hosted by
 * that activity. Most of those calls are inside catch blocks that only catch NullPointerException,
 * so a different host would throw ClassCastException.
 */
public class Fragment_Products_Brend extends Fragment
{
    private RecyclerView productRecyclerView;
    /**
     * This list adapter is given its items only by loadProducts. It stays on the recycler from
     * onCreateView until a non-empty brand or filter response sets adapter_product again.
     */
    private MyAdapterProduct productAdapter;
    private ToggleButton btnFilter, btnSort;

    ConstraintLayout constraintLayout;
    private Activity_Home Activity_Home;

    View view;
    /**
     * This is the custom action bar view created on first inflation. It is installed again when
     * the kept view is reused, so the listeners and badge set up here keep working.
     */
    private View actionBarView;
    IWebAPI IWebApi;
    TextView textViewLoading;
    ProgressBar progressBarProducts;
    /**
     * mlist is the most recent list taken from a response. loadProducts reads it, and it must not
     * be null when that runs.
     */
    ArrayList<ProductsCart.Products> mlist;
    ArrayList<ProductsCart.Products> MainProducts;
    /**
     * This is the backing list for adapter_product. It is cleared and refilled only when a
     * response carries at least one product. Item clicks index into it by adapter position, so its
     * order must match the grid.
     */
    private ArrayList<ProductsCart.Products> products_list = new ArrayList<>();
    NestedScrollView scroll_view;

    /**
     * Each request overwrites this with the shop id from SingletonClassApp, so the "0" here is
     * only a starting value.
     */
    public String shopId = "0";
    private String poductId = "0";
    String brend_code;
    private boolean brend_flag = false;
    TextView notifcount;
    String catcategoriesId = "0";
    String parent_category = "0";
    private String sortingId = "0";
    /**
     * Set in onCreateView to "0" for a stored language of "ru" and "1" for "uk". Any other
     * language keeps the current value, which is "0" on first creation. Every request sends it as
     * its first argument.
     */
    private String langCode = "0";

    private Product_Adapter adapter_product;
    /**
     * This is set only when the host context is an AppCompatActivity. It is used solely as the
     * owner of the no-internet retry dialog.
     */
    private AppCompatActivity mainActivity;
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            mainActivity = (AppCompatActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is kept across onCreateView calls. A View can have only one parent, so
        // it is detached from the old container before being returned. On this path the brand
        // request is skipped and this page's own action bar view is put back, so its title, back,
        // basket and badge serve again.
        if (view != null)
        {
            if (view.getParent() != null)
            {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(actionBarView);
            actionBar.setElevation(0);
            return view;
        }

        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        view = inflater.inflate(R.layout.fragment_activity_products, container, false);

        scroll_view = view.findViewById(R.id.nestedScrollView);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(R.layout.custom_action_bar_accaunt);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(0);
        // getCustomView returns the view inflated from the layout id passed to setCustomView just
        // above, so the title, badge and buttons below are looked up inside it.
        View view_back = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
        actionBarView = view_back;
        TextView textViewAction = view_back.findViewById(R.id.action_bar_accaunt_text);
        // The title is the brand name stored in SingletonClassApp by whichever screen opened this
        // one.
        textViewAction.setText(SingletonClassApp.getInstance().getCategoriesNameBrand());
        ((Activity_Home) getActivity()).visibleNavigationView(true);
        constraintLayout = view.findViewById(R.id.containresProducts);
        // The content stays at 0.3 alpha while the first request is in flight. Most completion
        // paths set it back to 1.0. A network failure that opens the retry dialog leaves it dimmed
        // and the loader visible.
        constraintLayout.setAlpha(0.3f);

        //подключение к WebAPIClient
        IWebApi = WebAPIClient.getClient().create(IWebAPI.class);
        progressBarProducts = view.findViewById(R.id.progressBarProducts);
        textViewLoading = view.findViewById(R.id.textViewLoading);
        progressBarProducts.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);

        //корзина
        notifcount = (TextView) view_back.findViewById(R.id.notif_count);
        SharedPrefsUtil spu = new SharedPrefsUtil();
        // The stored language is read up to twice. A value that is neither "ru" nor "uk" leaves
        // langCode unchanged.
        if (spu.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("ru"))
        {
            langCode = "0";
        }
        else if (spu.getPrefsLanguage(Objects.requireNonNull(getActivity())).equals("uk"))
        {
            langCode = "1";
        }
        try
        {
            // A count of "0" hides the badge. This path never shows it again; onResume handles
            // both directions. If the count is null, equals throws, the catch swallows it, and the
            // badge stays visible.
            notifcount.setText(Helper.getBasketcount(getContext()));
            notifcount.setText(Helper.getBasketcount(getContext()));
            if (Helper.getBasketcount(getContext()).equals("0"))
            {
                notifcount.setVisibility(View.GONE);
            }
        }
        catch (NullPointerException e){}

        ImageView imageViewBasket = (ImageView) view_back.findViewById(R.id.action_bar_basket_use);
        // The basket icon hands navigation to the host activity.
        imageViewBasket.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                ((Activity_Home) getActivity()).openActivityBasket();
            }
        });

        ImageButton imageButtonBack = (ImageButton) view_back.findViewById(R.id.action_bar_accaunt_image_back);
        imageButtonBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The menu position is set before any branch, so it is stored whichever screen
                // back leads to.
                SingletonClassApp.getInstance().setPositionMenu(6);
                try
                {
                    // start_brend_home records how this screen was reached. "brands" clears it and
                    // moves the home navigation to index 0. "notification" sets it to "brands" and
                    // opens the notification page, so a later back from here takes the "brands"
                    // branch. Any other value opens the brands screen. A null value throws in
                    // equals and the catch also opens brands.
                    if (SingletonClassApp.getInstance().getStart_brend_home().equals("brands"))
                    {
                        SingletonClassApp.getInstance().setStart_brend_home("");
                        ((Activity_Home) getActivity()).SetNavigatio(0);
                    }
                    else if (SingletonClassApp.getInstance().getStart_brend_home().equals("notification"))
                    {
                        SingletonClassApp.getInstance().setStart_brend_home("brands");
                        ((Activity_Home) getActivity()).openFragmentNotification_page();
                    }
                    else
                    {
                        ((Activity_Home) getActivity()).openActivityBrands();
                    }
                }
                catch (NullPointerException e)
                {
                    ((Activity_Home) getActivity()).openActivityBrands();
                }
            }
        });



        // These singleton values mark the current screen as the brand product list for screens
        // opened from here.
        SingletonClassApp.getInstance().setBrandV("0");
        SingletonClassApp.getInstance().setIdCatShop("productsbrand");
        // categoriesStart is overwritten with "products" unless it already reads "search" or
        // "brands", so those two sources survive this screen.
        if (!SingletonClassApp.getInstance().getCategoriesStart().equals("search") && !SingletonClassApp.getInstance().getCategoriesStart().equals("brands"))
        {
            SingletonClassApp.getInstance().setCategoriesStart("products");
        }
        // getArguments() may be null; the call here is not guarded, unlike the same removal in
        // onPause.
        if (mlist != null)
        {
            getArguments().remove("bundle_products");
        }

        productRecyclerView = view.findViewById(R.id.recycler_view_product);
        productRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        productAdapter = new MyAdapterProduct();

        // The grid layout manager replaces the linear one set just above, so each product takes
        // one of two columns.
        productRecyclerView = view.findViewById(R.id.recycler_view_product);
        productRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter_product = new Product_Adapter(products_list, view.getContext(), null);
        productRecyclerView.setAdapter(adapter_product);

        btnFilter = view.findViewById(R.id.toggleButtonFilter);
        btnSort = view.findViewById(R.id.toggleButtonSort);

        btnFilter.setChecked(false);
        btnSort.setChecked(false);

        // A tap forces the toggle to checked before the filter screen opens. onResume later sets
        // it from the filter string actually stored.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnFilter.setChecked(true);
                ((Activity_Home) getActivity()).openActivityFilters();
            }
        });

        // The sort toggle works the same way. Its state on return comes from the sorting id, not
        // from this forced check.
        btnSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSort.setChecked(true);
                ((Activity_Home) getActivity()).openActivitySort();
            }
        });

        productRecyclerView.setAdapter(productAdapter);

        SingletonClassApp.getInstance().getProductId();
        // The current filter string from Helper is sent as the brandsearch argument of the brand
        // request.
        GetDataBrand(Helper.GetFilters());
        try
        {
            String sortingIdA = Objects.toString(SingletonClassApp.getInstance().getSortingIdA(), "");
            Log.e("httpxxx", String.valueOf(sortingIdA.length()));
            // Sorting or filters count as set only when their string is longer than 2 characters,
            // so "0" leaves the button unchecked. A null sorting id counts as empty.
            if (sortingIdA.length()>2)
            {
                Log.e("httpxxx", String.valueOf(sortingIdA.length()));
                btnSort.setChecked(true);

            }
            // If GetFilters returns null, length() throws and the catch swallows it. The sort
            // toggle has already been set by then, but the filter toggle stays unchecked.
            if (Helper.GetFilters().length()>2)
            {
                btnFilter.setChecked(true);
            }
        } catch (NullPointerException e){}
        Log.d("htttp", "GooddDDd");
        // GoProduct runs after the brand request is only queued, so it does not wait for the
        // product list.
        GoProduct();
         return view;
    }
    /**
     * When SingletonClassApp already holds a product id, this asks the activity to load product
     * map data with the key "productmap". If the activity is gone, the NullPointerException is
     * caught and nothing happens.
     */
    private void GoProduct()
    {
        try
        {
            if (SingletonClassApp.getInstance().getProductId() != null)
            {
                ((Activity_Home) getActivity()).GetDataRetrofit2ApiProductMap("productmap");
            }
        } catch (NullPointerException e) {}
    }

    /**
     * Packs mlist into two-product rows for productAdapter. An even index starts a new Tweet, and
     * the following odd index fills the second half through Tweet2. For example, 5 products give 3
     * Tweets: products 0 and 1, products 2 and 3, and product 4 alone. An empty mlist clears the
     * adapter. A product with a null cashback throws NullPointerException.
     */
    private void loadProducts() {
        ArrayList<Tweet> result =   new ArrayList<Tweet>();
        int j=0;
        for(int i = 0; i < mlist.size(); i++)
        {
            ProductsCart.Products products = mlist.get(i);
            // At an odd i, j equals (i+1)/2, so j-1 is the Tweet created at i-1. For example, at
            // i=3, j is 2 and get(1) returns the Tweet started at i=2.
            if(i%2 !=0){
                result
                        .get(j-1)
                        .Tweet2(products.getIdCat(),
                                products.getName(),
                                products.getBrand(),
                                products.getPrevious_price(),
                                products.getCurrent_price(),
                                products.getImage_url(),
                                products.getShop_id(),
                        products.getCashback().getIsShow());

            }else{

                result
                        .add(
                                new Tweet(products.getIdCat(),
                                        products.getName(),
                                        products.getBrand(),
                                        products.getPrevious_price(),
                                        products.getCurrent_price(),
                                        products.getImage_url(),
                        products.getShop_id(),
                                        products.getCashback().getIsShow()));
                j++;
            }

            Log.e("moappslistMAPProdukct",products.getImage_url());
        }
        // The adapter is cleared before the new rows are set, so rows from an earlier load do not
        // remain.
        productAdapter.clearItems();
        productAdapter.setItems(result);
    }


    /**
     * Requests products by category and parent category from History, narrowed by brandsearch and
     * the stored sorting id. Its result goes into products_list and the grid adapter, like
     * GetDataBrand.
     */
    public  void GetDataRetrofit2ApiProductsFilters(String brandsearch)
    {
        SingletonClassApp singletonClassApp = SingletonClassApp.getInstance();
        History singletonHistory = History.getInstance();
        shopId = singletonClassApp.getShopId();
        sortingId = SingletonClassApp.getInstance().getSortingIdA();
        String id = Helper.idUuid(getContext());
        String token = Helper.LoadToken(getContext());
        // The fallback "0" applies only when the getter throws. A getter that returns null sends
        // null.
        try {catcategoriesId = singletonHistory.getCategoriesid();} catch (NullPointerException e){catcategoriesId = "0";}
        try {parent_category = singletonHistory.getParent_category();} catch (NullPointerException e){parent_category = "0";}

        // A missing sorting id is sent as a single space here, while GetDataBrand sends "0" in the
        // same case.
        if (sortingId==null)
        {
            sortingId =" ";
        }


        IWebApi.GetProtuctsFilter(langCode,shopId, catcategoriesId, parent_category, brandsearch, sortingId.toString(), id, token, "0", "45").enqueue(new Callback<ProductsCart>() {
            @Override
            public void onResponse(Call<ProductsCart> call, Response<ProductsCart> response) {
                ProductsCart productsCart;
                productsCart = response.body();

                // If the body or its data is null, MainProducts is set to null, so the loop below
                // throws and the catch hides the loader and shows an error.
                try{ MainProducts = new ArrayList<>(response.body().getData().getProducts());} catch (NullPointerException e) {MainProducts = null;}

                try {
                    for(ProductsCart.Products item : MainProducts)
                    {

                    }
                    progressBarProducts.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    constraintLayout.setAlpha(1.0f);
                    mlist = MainProducts;
                    // An empty list shows an error toast and leaves products_list as it was, so
                    // the grid keeps its previous items.
                    if (mlist.size() != 0)
                    {
                        products_list.clear();
                        products_list.addAll(MainProducts);
                        // The grid adapter is set again because onCreateView left productAdapter
                        // on the recycler. The click listener is attached before notifying so new
                        // rows can be tapped.
                        productRecyclerView.setAdapter(adapter_product);
                        adapter_product.setOnItemClickListener(OnResultItemClick);
                        adapter_product.notifyDataSetChanged();
                    }
                    else
                    {
                        textViewLoading.setVisibility(View.GONE);
                        progressBarProducts.setVisibility(View.GONE);
                        constraintLayout.setAlpha(1.0f);
                        CustomToast.showToastMessage(getContext(), R.string.erro_text_categories);
                    }


                }
                catch (NullPointerException e)
                {
                    progressBarProducts.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    constraintLayout.setAlpha(1.0f);
                    CustomToast.showToastMessage(getContext(), R.string.erro_text_categories);
                }

            }

            @Override
            public void onFailure(Call<ProductsCart> call, Throwable t) {
                CustomToast.showToastMessage(getContext(), R.string.erro_text_categories);
                progressBarProducts.setVisibility(View.GONE);
                textViewLoading.setVisibility(View.GONE);
                // After a failure the call is cancelled and the content restored. No retry is
                // offered on this path.
                call.cancel();
                constraintLayout.setAlpha(1.0f);
            }

        });


    }


    /**
     * This is the main request for the screen. It sends the language, shop id, brand code from
     * History, sorting id, filter string, parent category, device id and token. The loader is
     * shown before the request is queued, and the response either fills the grid, offers a retry,
     * or shows an error.
     */
    public  void GetDataBrand(String brandsearch)
    {
        SingletonClassApp singletonClassApp = SingletonClassApp.getInstance();
        History singletonHistory = History.getInstance();
        String id = Helper.idUuid(getContext());
        String token = Helper.LoadToken(getContext());
        shopId = singletonClassApp.getShopId();
        brend_code = singletonHistory.getBrend_cod();
        // As with the other fields, "0" is used only if the getter throws; a null result is
        // replaced just below.
        try {sortingId = singletonClassApp.getSortingIdA();} catch (NullPointerException e){sortingId = "0";}
        try {catcategoriesId = singletonHistory.getCategoriesid();} catch (NullPointerException e){catcategoriesId = "0";}
        try {parent_category = singletonHistory.getParent_category();} catch (NullPointerException e){parent_category = "0";}

        if (sortingId==null)
        {sortingId ="0";}


        // The arguments must stay in the order the GetProtuctsBrend call expects. brend_code comes
        // from History and may be null if no brand was chosen.
        Call<ProductsCart> call = IWebApi.GetProtuctsBrend(langCode,shopId, brend_code, sortingId, brandsearch, parent_category, id, token);

        progressBarProducts.setVisibility(View.VISIBLE);
        textViewLoading.setVisibility(View.VISIBLE);

        call.enqueue(new Callback<ProductsCart>()
        {
            @Override
            public void onResponse(Call<ProductsCart> call, Response<ProductsCart> response)
            {
                // Loader and dimming are cleared before the status is checked. A 500 therefore
                // shows its retry dialog over an undimmed screen, and a retry shows the loader
                // again without dimming the content.
                progressBarProducts.setVisibility(View.GONE);
                textViewLoading.setVisibility(View.GONE);
                constraintLayout.setAlpha(1.0f);
                // A 500 response offers a retry dialog that repeats this request with the same
                // brandsearch. Codes other than 200 and 500 hide the loader and show an error.
                if (response.code() == 500)
                {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            // The retry reads the singletons again, so a shop or sorting change
                            // made in between applies to the retried request.
                            GetDataBrand(brandsearch);
                            return null;
                        }
                    });
                }
                else if (response.code() == 200)
                {
                    ProductsCart productsCart;
                    productsCart = response.body();
                    try {
                        // As in the filter request, a missing body or data sets MainProducts to
                        // null. A null list is handled by the catch below.
                        MainProducts = new ArrayList<>(response.body().getData().getProducts());
                    } catch (NullPointerException e) {
                        MainProducts = null;
                    }


                    try {
                        for (ProductsCart.Products item : MainProducts) {

                        }
                        progressBarProducts.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                        mlist = MainProducts;
                        constraintLayout.setAlpha(1.0f);
                        // An empty list keeps products_list and the grid unchanged and only shows
                        // the error toast.
                        if (mlist.size() != 0)
                        {
                            products_list.clear();
                            products_list.addAll(MainProducts);
                            productRecyclerView.setAdapter(adapter_product);
                            adapter_product.setOnItemClickListener(OnResultItemClick);
                            adapter_product.notifyDataSetChanged();
                        }
                        else
                        {
                            try {
                                Log.d("htttp", brend_code);
                                CustomToast.showToastMessage(getContext(), R.string.erro_text_categories);
                            }catch (Exception e){}
                        }


                    } catch (NullPointerException e) {
                        progressBarProducts.setVisibility(View.GONE);
                        textViewLoading.setVisibility(View.GONE);
                        constraintLayout.setAlpha(1.0f);
                        // This toast is given the host activity as its context, unlike the other
                        // paths, which use getContext().
                        CustomToast.showToastMessage((Activity_Home) getActivity(), R.string.erro_text_categories);
                    }
                }
                else
                {
                    // The loader was already hidden at the top of onResponse, so only the message
                    // is needed here.
                    CustomToast.showToastMessage(getContext(), R.string.erro_text_categories);
                }
            }

            @Override
            public void onFailure(Call<ProductsCart> call, Throwable t)
            {
                // Socket timeouts, socket errors and unknown hosts offer the same retry dialog.
                // Any other failure shows an error toast and restores the screen.
                if (t instanceof SocketTimeoutException || t instanceof SocketException || t instanceof UnknownHostException) {
                    NoInternetConnectionUtil.showNoInternetDialog(mainActivity, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            GetDataBrand(brandsearch);
                            return null;
                        }
                    });
                } else {
                    CustomToast.showToastMessage(getContext(), R.string.erro_text_categories);
                    progressBarProducts.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    constraintLayout.setAlpha(1.0f);
                }
                // The call is cancelled on both failure branches after the dialog or toast is
                // shown.
                call.cancel();
            }
        });
    }


    //обработчик нажатия продуктов
    private Product_Adapter.ClickListener OnResultItemClick = new Product_Adapter.ClickListener()
    {
        @Override
        public void onItemClick(int position, View v)
        {
            String idProuct = products_list.get(position).getIdCat();

            // Integer.valueOf throws NumberFormatException for a non-numeric id, and nothing here
            // catches it.
            int idProductInt = Integer.valueOf(idProuct);
            SingletonClassApp.getInstance().setProductId(String.valueOf(idProductInt));
            Log.d("fragmentsearch", SingletonClassApp.getInstance().getCategoriesStart());
            // The raw id string is stored again, so the product id ends up exactly as it came from
            // the server.
            SingletonClassApp.getInstance().setProductId(products_list.get(position).getIdCat());
            // A favorites shop id of "not" is set before the map screen opens.
            SingletonClassApp.getInstance().setFavoritesShopId("not");
            AppCompatActivity activity = (AppCompatActivity) v.getContext();

            ((Activity_Home) Fragment_Products_Brend.this.getContext()).openActivityMapProduct();



        }

        @Override
        public void onItemLongClick(int position, View v)
        {

        }
    };


    //главнай получение данных ТОВАРОВ
    public  void GetDataRetrofit2ApiProducts(String caregoriesId)
    {
        SingletonClassApp singletonClassApp = SingletonClassApp.getInstance();
        History singletonHistory = History.getInstance();
        shopId = singletonClassApp.getShopId();

        String id = Helper.idUuid(getContext());
        String token = Helper.LoadToken(getContext());
        try {catcategoriesId = singletonHistory.getCategoriesid();} catch (NullPointerException e){catcategoriesId = "0";}
        try {parent_category = singletonHistory.getParent_category();} catch (NullPointerException e){parent_category = "0";}

        if (shopId != null)
        {
            Log.e("test cat-shopgood", shopId + "-C-" + catcategoriesId);
        }
        else
        {
            Log.e("moappslist-shopBed", String.valueOf(shopId));
        }

        Log.e("test cat-shopgood", shopId + "-C-" + catcategoriesId+" "+parent_category);

        Call<ProductsCart> call = IWebApi.GetProtucts(langCode,shopId, catcategoriesId, parent_category, id, token);


        call.enqueue(new Callback<ProductsCart>()
        {
            @Override
            public void onResponse(Call<ProductsCart> call, Response<ProductsCart> response)
            {
                ProductsCart productsCart;
                productsCart = response.body();

                // Unlike the other two requests, a missing body only logs and leaves MainProducts
                // as it was. An earlier list is then shown again. If there was none, the loop
                // below throws, and the catch hides the loader without a toast.
                try{ MainProducts = new ArrayList<>(response.body().getData().getProducts());} catch (NullPointerException e) {Log.e("SPAZxxzxIO-ApiSUBERORO",String.valueOf(response.body()));}

                try {
                    for(ProductsCart.Products item : MainProducts)
                    {
                        Log.e("moappslist",item.getName());
                    }
                    progressBarProducts.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    mlist = MainProducts;
                    constraintLayout.setAlpha(1.0f);
                loadProducts();


                }
                catch (NullPointerException e)
                {
                    progressBarProducts.setVisibility(View.GONE);
                    textViewLoading.setVisibility(View.GONE);
                    constraintLayout.setAlpha(1.0f);
                }

            }

            @Override
            public void onFailure(Call<ProductsCart> call, Throwable t)
            {
                // A failure here offers no retry dialog; it shows an error toast and restores the
                // screen.
                CustomToast.showToastMessage(getContext(), R.string.erro_text_categories);
                progressBarProducts.setVisibility(View.GONE);
                textViewLoading.setVisibility(View.GONE);

                call.cancel();
                constraintLayout.setAlpha(1.0f);
            }

        });
    }
    @Override
    public void onDestroy()
    {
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
        try
        {
            // The "bundle_products" argument is removed each time the fragment pauses. Missing
            // arguments throw and are ignored.
            getArguments().remove("bundle_products");
            Log.e("DEBUG", "OnPause of HomeFragment  products");
        }catch (NullPointerException e){}

        super.onPause();

    }


    @Override
    public void onResume()
    {
        //корзина
        try
        {

            // Unlike onCreateView, this path shows the badge again when the count is above zero.
            // It runs on every return, for example after the basket changes.
            notifcount.setText(Helper.getBasketcount(getContext()));
            notifcount.setText(Helper.getBasketcount(getContext()));
            if (Helper.getBasketcount(getContext()).equals("0"))
            {
                notifcount.setVisibility(View.GONE);
            }
            else
            {

                notifcount.setVisibility(View.VISIBLE);
            }
        }catch (NullPointerException e){}
        ((Activity_Home) getActivity()).visibleNavigationView(true);
        Log.e("DEBUG", "onResume of HomeFragment  categoriasub");


        try {
            String sortingIdA = Objects.toString(SingletonClassApp.getInstance().getSortingIdA(), "");
            Log.e("httpxx", String.valueOf(sortingIdA.length()));
            // The toggles are checked when sorting or filters are set and cleared otherwise, so
            // they follow changes made on those screens.
            if (sortingIdA.length()>2)
            {
                Log.e("httpxx", String.valueOf(sortingIdA.length()));
                btnSort.setChecked(true);
            }
            else
            {
                btnSort.setChecked(false);
            }
            // GetFilters is wrapped in Objects.toString, so a null filter counts as empty here and
            // clears the toggle instead of skipping it.
            if (Objects.toString(Helper.GetFilters(), "").length()>2)
            {
                btnFilter.setChecked(true);
            }
            else
            {
                btnFilter.setChecked(false);
            }
        } catch (NullPointerException e){}

        // super.onResume runs last, after the badge and toggles already show the current state.
        super.onResume();
    }

}
