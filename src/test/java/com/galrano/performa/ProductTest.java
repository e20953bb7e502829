/*
 * Drives the product screens through Robolectric, checking division and category lists, keyword
 * search, the product visual with its cached full record, the detail page and the list opened from
 * a notification. Each test builds an activity with the intent extras that screen reads
 * ("division", "productData", "fullProductData" or the notification extras). Because the views are
 * filled by asynchronous replies after setup() returns, each test then polls with waitUntil. Cache
 * behaviour is checked by reading DatabaseHandler counts, then calling offline() and repeating the
 * same steps. Each emptyReplies() call comes after a normal load, so every no-data check follows a
 * screen that has already shown data.
 */
package com.galrano.performa;

import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.galrano.performa.activities.DoctorList;
import com.galrano.performa.activities.NotificationProducts;
import com.galrano.performa.activities.ProductActivty;
import com.galrano.performa.activities.ProductDetail;
import com.galrano.performa.activities.ProductVisualAdd;
import com.galrano.performa.activities.SearchProductActivity;
import com.galrano.performa.apis.response.AllDivision;
import com.galrano.performa.apis.response.FullProductData;
import com.galrano.performa.apis.response.ProductData;
import com.galrano.performa.models.HelpConstants.ErrorMessage;
import com.galrano.performa.sqlhelper.DatabaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7, 9, 10, 11 and 16: products, search, visual, details, notified products. */
public class ProductTest extends AppTest {

    /**
     * Builds the division extra from an id and the name "Division <id>"; its other three fields
     * are empty strings.
     */
    static AllDivision division(String id) {
        return new AllDivision(id, "Division " + id, "", "", "");
    }

    /**
     * Runs the product list screen through setup(), so it is created, started and resumed for the
     * given division id.
     */
    private ProductActivty products(String divisionId) {
        return Robolectric.buildActivity(ProductActivty.class,
                new Intent().putExtra("division", division(divisionId))).setup().get();
    }

    /**
     * Reads the product name shown in the row at position, using row from AppTest.
     */
    static String name(RecyclerView list, int position) throws Exception {
        return ((TextView) row(list, position).findViewById(R.id.productName)).getText().toString();
    }

    @Test
    public void divisionWithoutCategoriesListsItsProducts() throws Exception {
        // Division 2 has no categories, so the screen lists the division's products directly and
        // hides the category spinner.
        ProductActivty activity = products("2");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Polls because the adapter is filled by a reply that arrives after setup() returns.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Dermacalm", name(list, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.categorySpinner).getVisibility());
    }

    /** Division 1 shows its three categories; choosing the second lists only its product. */
    private static void assertCategoryChoiceLoadsItsProducts(ProductActivty activity) throws Exception {
        AppCompatSpinner spinner = activity.findViewById(R.id.categorySpinner);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for the three categories and the first category's two products, so the choice
        // below is made only after the initial load has finished.
        waitUntil(() -> spinner.getVisibility() == View.VISIBLE && spinner.getCount() == 3
                && list.getAdapter().getItemCount() == 2);
        spinner.setSelection(1);
        // After choosing the second category, only its one product should remain.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Heparix", name(list, 0));
    }

    @Test
    public void categorySpinnerChoiceLoadsThatCategoryAndOfflineReadsTheCache() throws Exception {
        DatabaseHandler db = new DatabaseHandler(context());
        db.getWritableDatabase(); // makes the tables before the screen's held writers open the file
        // Only create() runs here, so the activity's db field is already set before the lock below
        // is taken.
        ActivityController<ProductActivty> created = Robolectric.buildActivity(ProductActivty.class,
                new Intent().putExtra("division", division("1"))).create();
        ProductActivty activity = created.get();
        Field field = ProductActivty.class.getDeclaredField("db");
        field.setAccessible(true);
        // Holds the screen's cache writes at their first row until another category is chosen.
        synchronized (field.get(activity)) {
            // The rest of the lifecycle runs inside the lock, so the screen loads from the network
            // while its cache writes wait on the held monitor.
            created.start().postCreate(null).resume().visible();
            assertCategoryChoiceLoadsItsProducts(activity);
        }
        // Leaving the block releases the monitor so the held writes can finish; the three products
        // are the first category's two plus the second category's one.
        waitUntil(() -> db.getCategoriesCount() == 3 && db.productCount() == 3);
        activity.finish();
        offline();
        // This second screen for division 1 is built after offline(), so its categories and
        // products can only come from the rows awaited above.
        assertCategoryChoiceLoadsItsProducts(products("1"));
    }

    @Test
    public void emptyCategoryReplyShowsNoData() throws Exception {
        ProductActivty activity = products("1");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // By this point the first load has shown two products, so the check is that the reply for
        // the newly chosen category clears the list and shows ErrorMessage.NODATA.
        emptyReplies();
        ((AppCompatSpinner) activity.findViewById(R.id.categorySpinner)).setSelection(1);
        waitUntil(() -> ErrorMessage.NODATA.equals(dialogMessage()) && list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void searchFindsTheDivisionsProductsAndBlankClears() throws Exception {
        ProductActivty productActivity = products("1");
        // The search menu item must start SearchProductActivity, and the started intent is reused
        // so the search screen gets the same extras.
        shadowOf(productActivity).clickMenuItem(R.id.action_search);
        Intent search = nextStarted(productActivity);
        assertEquals(SearchProductActivity.class.getName(), search.getComponent().getClassName());

        SearchProductActivity activity = Robolectric.buildActivity(SearchProductActivity.class, search).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Polls until the toolbar menu has been inflated, because the SearchView is that item's
        // action view.
        waitUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The expected result makes matching case-insensitive: "STAT" finds "Statinol 10".
        searchView.setQuery("STAT", false);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Statinol 10", name(list, 0));
        // A query made only of a space must leave the list empty.
        searchView.setQuery(" ", false);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        // Submitting "o" is expected to list the division's two products whose names match.
        searchView.setQuery("o", true);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * Only an id and a placeholder name are passed, so anything else the screen shows must come
     * from its own product request.
     */
    private ProductVisualAdd visual(String id) {
        ProductData product = new ProductData();
        product.setProdId(id);
        product.setProdName("Product " + id);
        return Robolectric.buildActivity(ProductVisualAdd.class, new Intent().putExtra("productData", product)).setup().get();
    }

    /**
     * Clicks the detail menu item, checks that ProductDetail was started and returns the
     * FullProductData it was given.
     */
    private static FullProductData detailOpenedFrom(ProductVisualAdd activity) {
        shadowOf(activity).clickMenuItem(R.id.action_detail);
        Intent detail = nextStarted(activity);
        assertEquals(ProductDetail.class.getName(), detail.getComponent().getClassName());
        return (FullProductData) detail.getSerializableExtra("fullProductData");
    }

    @Test
    public void visualShowsFullImageCachesProductAndOpensDetails() throws Exception {
        ProductVisualAdd activity = visual("103");
        DatabaseHandler db = new DatabaseHandler(context());
        // The visual screen stores the product it fetched, so exactly one cached row with the full
        // description appears.
        waitUntil(() -> db.productCount() == 1);
        assertEquals("Heparix injection for the prevention of clots.", db.getProduct("103").getProdFullDesc());
        // The progress view is gone once the full image has loaded, and the stored image path ends
        // with the image file name.
        waitUntil(() -> activity.findViewById(R.id.circularProgress).getVisibility() == View.GONE);
        assertTrue(db.getProduct("103").getProdFullImage().endsWith("/images/103-full.png"));
        // "Heparix" comes from the fetched record, not from the placeholder "Product 103" passed
        // in.
        assertEquals("Heparix", detailOpenedFrom(activity).getProdName());

        offline();
        // Offline, a new visual screen still gives the detail page the full description, which can
        // only come from the cached row.
        assertEquals("Heparix injection for the prevention of clots.", detailOpenedFrom(visual("103")).getProdFullDesc());
    }

    @Test
    public void unknownOrEmptyProductReplyShowsAMessage() throws Exception {
        // Id 999 is unknown, so the reply's error text "No product with this id" is expected as
        // the dialog message.
        visual("999");
        waitUntil(() -> "No product with this id".equals(dialogMessage()));
        emptyReplies();
        visual("103");
        waitUntil(() -> ErrorMessage.NODATA.equals(dialogMessage()));
    }

    @Test
    public void detailShowsTheProductPassed() {
        // The detail page must show the name and the full text, not the "short" description.
        FullProductData product = new FullProductData("101", "1", "11", "Cardiopril 5", "short", "The full text", "", "");
        ProductDetail activity = Robolectric.buildActivity(ProductDetail.class,
                new Intent().putExtra("fullProductData", product)).setup().get();
        assertEquals("Cardiopril 5", ((TextView) activity.findViewById(R.id.productName)).getText().toString());
        assertEquals("The full text", ((TextView) activity.findViewById(R.id.productDetail)).getText().toString());
    }

    private static NotificationProducts notified(String product, String category, String division) {
        // The action and package make this an implicit intent, as a notification would send, and
        // the assert below fails unless the manifest resolves that action to NotificationProducts.
        Intent intent = new Intent("com.galrano.performa.NOTIFICATION_PRODUCTS").setPackage(context().getPackageName())
                .putExtra("title", "New product").putExtra("productID", product)
                .putExtra("categoryID", category).putExtra("divisionID", division);
        assertEquals(NotificationProducts.class.getName(),
                context().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(NotificationProducts.class, intent).setup().get();
    }

    @Test
    public void notificationListsCategoryProductsWithNewBadgeOrNoData() throws Exception {
        NotificationProducts activity = notified("102", "11", "1");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // Only the notified product's row carries the new badge; the DoctorList extra below
        // confirms that row 1 is product 102.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.newTag).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.newTag).getVisibility());
        // The add-to-doctor button starts DoctorList with that row's product id.
        row(list, 1).findViewById(R.id.addtoDoctor).performClick();
        Intent doctors = nextStarted(activity);
        assertEquals(DoctorList.class.getName(), doctors.getComponent().getClassName());
        assertEquals("102", doctors.getStringExtra("productId"));
        // Tapping the row itself opens the visual screen with row 0's product, 101.
        row(list, 0).performClick();
        Intent visual = nextStarted(activity);
        assertEquals(ProductVisualAdd.class.getName(), visual.getComponent().getClassName());
        assertEquals("101", ((ProductData) visual.getSerializableExtra("productData")).getProdId());
        emptyReplies();
        // A second notification for the same product, after emptyReplies(), must show
        // ErrorMessage.NODATA.
        notified("102", "11", "1");
        waitUntil(() -> ErrorMessage.NODATA.equals(dialogMessage()));
    }

    @Test
    public void notificationWithCategoryZeroListsTheDivisionsProducts() throws Exception {
        // With category "0", the screen lists division 2's products instead of a category's
        // products.
        NotificationProducts activity = notified("202", "0", "2");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Acnelin Gel", name(list, 1));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.newTag).getVisibility());
        // assertFalse on VISIBLE accepts either GONE or INVISIBLE for the row without the badge.
        assertFalse(row(list, 0).findViewById(R.id.newTag).getVisibility() == View.VISIBLE);
    }
}
