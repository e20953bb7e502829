/*
 * Tests of doctors and the products tied to them, using a DatabaseHandler opened before each test
 * and the local server. The helpers add a doctor and read back its id, read a doctor's product ids
 * as a set, and cache full product records so screens can show them without the network. The tests
 * follow adding a product to a doctor from the product and search lists, the doctor list's open,
 * add and delete actions, saving a doctor through the server, picking a number from contacts, the
 * doctor's product pager and list, and reading cached products and categories back.
 */
package com.galrano.performa;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrano.performa.activities.AddNewDoctor;
import com.galrano.performa.activities.DoctorList;
import com.galrano.performa.activities.DoctorProductPager;
import com.galrano.performa.activities.DoctorsProductActivity;
import com.galrano.performa.activities.ProductActivty;
import com.galrano.performa.activities.ProductDetail;
import com.galrano.performa.activities.ProductVisualAdd;
import com.galrano.performa.activities.SearchProductActivity;
import com.galrano.performa.activities.SelectDivision;
import com.galrano.performa.apis.response.CategoryData;
import com.galrano.performa.apis.response.FullProductData;
import com.galrano.performa.apis.response.ProductData;
import com.galrano.performa.models.Doctor;
import com.galrano.performa.models.HelpConstants.ErrorMessage;
import com.galrano.performa.sqlhelper.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8 and 12 to 15: doctors and the products given to them. */
public class DoctorTest extends AppTest {

    /**
     * Rows written through this handler are what the screens under test read, as the assertions
     * below show.
     */
    private DatabaseHandler db;

    @Before
    public void openDatabase() {
        db = new DatabaseHandler(context());
    }

    private String doctorWith(String productIds) {
        // Passed with a null id, and the stored row's id is read back on the next line.
        db.addDoctor(new Doctor(null, "Dr Rao", "9000000001", "rao@example.com", "City Clinic", productIds));
        // The newest doctor is taken as the last entry of getAllDoctors, so this relies on that
        // list keeping insertion order.
        return db.getAllDoctors().get(db.getDoctorsCount() - 1).getId();
    }

    private Set<String> productIdsOf(String doctorId) {
        // Splitting "101,102" gives {101, 102}. An empty string would give a set holding one empty
        // string, not an empty set.
        return new HashSet<>(Arrays.asList(db.getDoctor(doctorId).getProductIds().split(",")));
    }

    private static Set<String> ids(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    private void cache(String id, String name) {
        // The sixth argument is read back as the full description and the last as the full image
        // URL, as the summary-update test shows. For id 101 the full description is "full 101".
        db.insertORUpdataProduct(new FullProductData(id, "1", "11", name, "short " + id, "full " + id, "", "http://127.0.0.1:1/" + id));
    }

    @Test
    public void productButtonAddsToDoctorInContextOrPicksOne() throws Exception {
        // The doctor starts with no products, so the first add must give exactly "201".
        String doctorId = doctorWith("");
        ProductActivty withDoctor = Robolectric.buildActivity(ProductActivty.class, new Intent()
                .putExtra("division", ProductTest.division("2")).putExtra("doctorId", doctorId)).setup().get();
        RecyclerView list = withDoctor.findViewById(R.id.recyclerView);
        // Two rows means division 2's products have arrived.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // With a doctorId in the intent, the row's add button writes to that doctor at once
        // instead of asking which doctor.
        row(list, 0).findViewById(R.id.addtoDoctor).performClick();
        assertEquals("201", db.getDoctor(doctorId).getProductIds());

        SearchProductActivity search = Robolectric.buildActivity(SearchProductActivity.class,
                new Intent().putExtra("division", ProductTest.division("2"))).setup().get();
        // The search screen has no doctorId, so its add button must open DoctorList to pick a
        // doctor, carrying the product id.
        search.searchProduct("gel");
        RecyclerView found = search.findViewById(R.id.recyclerView);
        waitUntil(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).findViewById(R.id.addtoDoctor).performClick();
        Intent pick = nextStarted(search);
        assertEquals(DoctorList.class.getName(), pick.getComponent().getClassName());
        assertEquals("202", pick.getStringExtra("productId"));
        DoctorList doctors = Robolectric.buildActivity(DoctorList.class, pick).setup().get();
        // Tapping the only doctor adds 202 beside 201. The result is compared as a set because the
        // order is not asserted.
        row(doctors.findViewById(R.id.recycler_view), 0).performClick();
        assertEquals(ids("201", "202"), productIdsOf(doctorId));
    }

    @Test
    public void addingAProductStoresEachIdOnce() throws Exception {
        // The first doctor already holds 102 and the second holds nothing; they are added in that
        // order, so they appear as rows 0 and 1.
        String doctorId = doctorWith("101,102"), newDoctorId = doctorWith("");
        DoctorList doctors = Robolectric.buildActivity(DoctorList.class, new Intent().putExtra("productId", "102")).setup().get();
        row(doctors.findViewById(R.id.recycler_view), 0).performClick();
        // 102 is already present, so the list must not grow to 101,102,102.
        assertEquals(ids("101", "102"), productIdsOf(doctorId));
        row(doctors.findViewById(R.id.recycler_view), 1).performClick();
        // An empty list gets just the id, with no leading comma.
        assertEquals("102", db.getDoctor(newDoctorId).getProductIds());
    }

    @Test
    public void doctorListShowsAddsDeletesAndOpens() throws Exception {
        ActivityController<DoctorList> controller = Robolectric.buildActivity(DoctorList.class,
                new Intent().putExtra("isShowAdd", true)).setup();
        DoctorList activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.msg).getVisibility());
        activity.findViewById(R.id.fab).performClick();
        assertEquals(AddNewDoctor.class.getName(), nextStarted(activity).getComponent().getClassName());

        String doctorId = doctorWith("101");
        // Pause then resume reloads the list, so the doctor written straight to the database
        // appears.
        controller.pause().resume();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(View.GONE, activity.findViewById(R.id.msg).getVisibility());
        assertEquals("Dr Rao", ((TextView) row(list, 0).findViewById(R.id.doctorName)).getText().toString());
        // addMedicine opens SelectDivision for this doctor, the route DivisionTest's offline case
        // repeats.
        row(list, 0).findViewById(R.id.addMedicine).performClick();
        Intent divisions = nextStarted(activity);
        assertEquals(SelectDivision.class.getName(), divisions.getComponent().getClassName());
        assertEquals(doctorId, divisions.getStringExtra("doctorId"));
        // A tap on the row body opens the pager with the whole Doctor as the extra.
        row(list, 0).performClick();
        Intent pager = nextStarted(activity);
        assertEquals(DoctorProductPager.class.getName(), pager.getComponent().getClassName());
        assertEquals(doctorId, ((Doctor) pager.getSerializableExtra("doctor")).getId());
        // Deleting the last doctor empties the table and brings the empty message back.
        row(list, 0).findViewById(R.id.deleteDoctor).performClick();
        assertEquals(0, db.getDoctorsCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.msg).getVisibility());
    }

    private AddNewDoctor addDoctorScreen() {
        return Robolectric.buildActivity(AddNewDoctor.class).setup().get();
    }

    private static void fill(AddNewDoctor activity, String... values) {
        // Field order used by fill is name, phone, email, address, and values are matched to
        // fields by index.
        int[] ids = {R.id.doctorName, R.id.phoneNumber, R.id.email, R.id.address};
        for (int i = 0; i < ids.length; i++)
            ((EditText) activity.findViewById(ids[i])).setText(values[i]);
    }

    @Test
    public void addDoctorSavesOnServerThenLocally() throws Exception {
        // Logged in, because without a stored distributor the server refuses, as the next test
        // shows.
        loggedIn();
        AddNewDoctor activity = addDoctorScreen();
        fill(activity, "Dr Mehta", "9000000002", "mehta@example.com", "Hill Road");
        activity.findViewById(R.id.save).performClick();
        waitUntil(() -> ErrorMessage.DOCTOR_SUCCESS.equals(dialogMessage()));
        // The doctor is stored locally only after the success reply, with an empty product list.
        assertEquals("Dr Mehta", db.getAllDoctors().get(0).getName());
        assertEquals("", db.getAllDoctors().get(0).getProductIds());
        // After a successful save the form is expected to be cleared.
        assertEquals("", ((EditText) activity.findViewById(R.id.doctorName)).getText().toString());
    }

    @Test
    public void addDoctorRefusedByServerStoresNothing() throws Exception {
        AddNewDoctor activity = addDoctorScreen();
        fill(activity, "Dr Mehta", "9000000002", "mehta@example.com", "Hill Road");
        activity.findViewById(R.id.save).performClick();
        waitUntil(() -> "Unknown distributor".equals(dialogMessage()));
        // When the server refuses, nothing may be stored locally.
        assertEquals(0, db.getDoctorsCount());
    }

    @Test
    public void addDoctorChecksNamePhoneEmailAddressInOrder() {
        AddNewDoctor a = addDoctorScreen();
        AccountTest.assertChecksInOrder(a.findViewById(R.id.save), a.findViewById(R.id.circularProgress),
                new EditText[]{a.findViewById(R.id.doctorName), a.findViewById(R.id.phoneNumber), a.findViewById(R.id.email), a.findViewById(R.id.address)},
                new String[]{"Dr Mehta", "9000000002", "mehta@example.com", "Hill Road"});
    }

    /** The contacts provider, holding one picked number. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true tells the framework the provider loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The row holds two values, so the screen's query must project exactly two columns or
            // MatrixCursor.addRow throws. Only the first value is checked, as the phone number.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"9000000003", "Dr Picked"});
            return cursor;
        }

        /**
         * A read-only provider: the remaining operations do nothing and report nothing changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void phoneIconPicksAContactsNumber() throws Exception {
        // Registers Contacts for the contacts authority, so the screen's query after the pick
        // reaches it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AddNewDoctor activity = addDoctorScreen();
        EditText phone = activity.findViewById(R.id.phoneNumber);
        // Waits for layout so getRight gives a real edge to touch.
        waitUntil(() -> phone.getWidth() > 0);
        // An UP event one pixel inside the right edge hits the icon at the field's end, which must
        // start a contact pick.
        phone.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, phone.getRight() - 1, 5, 0));
        Intent pick = nextStarted(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a phone row as the picker's result. The screen then reads the number from
        // Contacts into the field.
        shadowOf(activity).receiveResult(pick, AddNewDoctor.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        assertEquals("9000000003", phone.getText().toString());
    }

    private Doctor doctorWithTwoProducts() {
        cache("101", "Cardiopril 5");
        cache("102", "Statinol 10");
        // Both products are cached first so the pager can show them without the network.
        return db.getDoctor(doctorWith("101,102"));
    }

    @Test
    public void pagerDeletesViewsAndListsTheDoctorsProducts() throws Exception {
        Doctor doctor = doctorWithTwoProducts();
        String doctorId = doctor.getId();
        DoctorProductPager activity = Robolectric.buildActivity(DoctorProductPager.class,
                new Intent().putExtra("doctor", doctor)).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // One page for each of the doctor's two product ids.
        assertEquals(2, pager.getAdapter().getCount());
        // viewMedicine on page 0 must open ProductDetail with product 101's cached full record.
        activity.findViewById(R.id.viewMedicine).performClick();
        Intent detail = nextStarted(activity);
        assertEquals(ProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("full 101", ((FullProductData) detail.getSerializableExtra("fullProductData")).getProdFullDesc());
        // Deleting on page 0 removes 101 from the doctor and from the pager, leaving 102.
        activity.findViewById(R.id.deleteMedicine).performClick();
        assertEquals(ids("102"), productIdsOf(doctorId));
        assertEquals(1, pager.getAdapter().getCount());
        // The menu item must open DoctorsProductActivity for the same doctor.
        shadowOf(activity).clickMenuItem(R.id.action_doctor_products);
        Intent list = nextStarted(activity);
        assertEquals(DoctorsProductActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(doctorId, ((Doctor) list.getSerializableExtra("doctor")).getId());
    }

    @Test
    public void doctorsProductListRemovesAndOpensVisualWithoutNext() throws Exception {
        Doctor doctor = doctorWithTwoProducts();
        String doctorId = doctor.getId();
        DoctorsProductActivity activity = Robolectric.buildActivity(DoctorsProductActivity.class,
                new Intent().putExtra("doctor", doctor)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 is product 102, and opening it from a doctor's list must pass showNext as false.
        row(list, 1).performClick();
        Intent visual = nextStarted(activity);
        assertEquals(ProductVisualAdd.class.getName(), visual.getComponent().getClassName());
        assertFalse(visual.getBooleanExtra("showNext", true));
        assertEquals("102", ((ProductData) visual.getSerializableExtra("productData")).getProdId());
        // On this screen the row's add button removes the product: 101 goes, 102 stays, and the
        // list shrinks to one row.
        row(list, 0).findViewById(R.id.addtoDoctor).performClick();
        assertEquals(ids("102"), productIdsOf(doctorId));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void summaryUpdateKeepsStoredFullDescriptionAndImage() {
        cache("101", "Cardiopril 5");
        // A record with only an id and a name. Saving it must update the name and keep the cached
        // description and image instead of blanking them.
        FullProductData summary = new FullProductData();
        summary.setProdId("101");
        summary.setProdName("Cardiopril 5 mg");
        db.insertORUpdataProduct(summary);
        FullProductData stored = db.getProduct("101");
        assertEquals("Cardiopril 5 mg", stored.getProdName());
        assertEquals("full 101", stored.getProdFullDesc());
        assertEquals("http://127.0.0.1:1/101", stored.getProdFullImage());
        // The same id updates in place, so there is still one row.
        assertEquals(1, db.productCount());
    }

    @Test
    public void categoryIsReadBackWithItsOwnIds() {
        // Stored, then read back by the numeric id 11.
        db.insertORUpdataCategory(new CategoryData("11", "1", "Tablets"));
        CategoryData category = db.getCategory(11);
        // Each id must come back from its own column and not be swapped with the other.
        assertEquals("11", category.getCatId());
        assertEquals("1", category.getDivisionId());
    }
}
