package com.galrano.performa.sqlhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.galrano.performa.apis.response.AllDivision;
import com.galrano.performa.apis.response.CategoryData;
import com.galrano.performa.apis.response.FullProductData;
import com.galrano.performa.apis.response.ProductData;
import com.galrano.performa.models.Doctor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One SQLite file holds four tables. Ids from the API are bound as strings, and INTEGER affinity
 * on the key columns converts numeric text, so "12" and 12 match.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * onCreate runs only once per install, so a schema change reaches existing installs only when
     * this number is raised, which triggers onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Galrano";
    private static final String TABLE_DOCTORS = "Doctors";
    private static final String TABLE_DIVISON = "Divisions";
    private static final String TABLE_CATEGORIES = "CATEGORIES";
    private static final String TABLE_PRODUCTS = "TABLE_PRODUCTS";


    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Each table's column order below fixes the cursor indexes used by the readers that select all
     * columns; reordering a column here shifts every such index.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        //create doctor table
        String CREATE_DOCTOR_TABLE = "CREATE TABLE " + TABLE_DOCTORS + "(" + DoctorKeys.KEY_ID + " INTEGER PRIMARY KEY," + DoctorKeys.KEY_NAME + " TEXT," + DoctorKeys.KEY_EMAIL + " TEXT," +
                DoctorKeys.KEY_ADDRESS + " TEXT," + DoctorKeys.KEY_PH_NO + " TEXT," + DoctorKeys.KEY_PRODUCTIDS + " TEXT)";

        //create division table
        String CREATE_DIVISION_TABLE = "CREATE TABLE " + TABLE_DIVISON + "(" + DivisionKeys.KEY_DIVISION_ID + " INTEGER PRIMARY KEY," + DivisionKeys.KEY_DIVISION_NAME + " TEXT," + DivisionKeys.KEY_DIVISION_DESC + " TEXT," +
                DivisionKeys.KEY_DIVISION_URL + " TEXT," + DivisionKeys.KEY_DIVISION_IMG + " TEXT)";

        //create category table
        String CREATE_CATEGORIES_TABLE = "CREATE TABLE " + TABLE_CATEGORIES + "(" + CategoryKeys.KEY_CAT_ID + " INTEGER PRIMARY KEY," + CategoryKeys.KEY_DIVISION_ID + " TEXT," + CategoryKeys.KEY_CAT_NAME + " TEXT)";

        // create product table
        String CREATE_PRODUCTS_TABLE = "CREATE TABLE " + TABLE_PRODUCTS + "(" + ProductKeys.KEY_ID + " INTEGER PRIMARY KEY," + ProductKeys.KEY_DIV_ID + " TEXT," + ProductKeys.KEY_CAT_ID + " TEXT," +
                ProductKeys.KEY_NAME + " TEXT," + ProductKeys.KEY_SHORT_DESC + " TEXT," + ProductKeys.KEY_FULL_DESC + " TEXT," + ProductKeys.KEY_SHORT_IMG + " TEXT," + ProductKeys.KEY_FULL_IMG + " TEXT )";


        //excute create product table
        db.execSQL(CREATE_PRODUCTS_TABLE);
        //excute create doctor table
        db.execSQL(CREATE_DOCTOR_TABLE);
        //excute create division table
        db.execSQL(CREATE_DIVISION_TABLE);
        //excute create category table
        db.execSQL(CREATE_CATEGORIES_TABLE);


    }


    /**
     * Every table is dropped and rebuilt, so all cached doctors, divisions, categories and
     * products are lost on any version change.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Drop all older table if exist
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOCTORS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DIVISON);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORIES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCTS);

        // create fresh tables
        onCreate(db);
    }

    /**
     * Empties every table but keeps the schema and version, so onCreate does not run again.
     */
    public void deleteAllTableData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_DOCTORS);
        db.execSQL("delete from " + TABLE_DIVISON);
        db.execSQL("delete from " + TABLE_CATEGORIES);
        db.execSQL("delete from " + TABLE_PRODUCTS);


    }

    /** Doctor Table Operations **/
    // code to add the new doctor
    public void addDoctor(Doctor doctor) {
        // The id is not supplied, so the INTEGER PRIMARY KEY column gets the next rowid from
        // SQLite.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DoctorKeys.KEY_NAME, doctor.getName()); // Name
        values.put(DoctorKeys.KEY_PH_NO, doctor.getPhone()); // Phone
        values.put(DoctorKeys.KEY_EMAIL, doctor.getEmail()); // Email
        values.put(DoctorKeys.KEY_ADDRESS, doctor.getAddress()); // Address
        // Product ids are kept as one comma-separated string, for example "3,7,9", which
        // getAllProducts(Doctor) later splits.
        values.put(DoctorKeys.KEY_PRODUCTIDS, doctor.getProductIds()); // Product Ids

        // Inserting Row
        db.insert(TABLE_DOCTORS, null, values);

    }

    // code to get the single doctor
    public Doctor getDoctor(String doctorId) {
        // The id passed in must exist; with no matching row the cursor stays before the first row
        // and the getString calls fail.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_DOCTORS, new String[]{DoctorKeys.KEY_ID,
                        DoctorKeys.KEY_NAME, DoctorKeys.KEY_PH_NO, DoctorKeys.KEY_EMAIL,
                        DoctorKeys.KEY_ADDRESS, DoctorKeys.KEY_PRODUCTIDS}, DoctorKeys.KEY_ID + "=?",
                new String[]{doctorId}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // Arguments follow this projection's order (id, name, phone, email, address, productIds),
        // not the table's column order.
        Doctor doctor = new Doctor(cursor.getString(0),
                cursor.getString(1), cursor.getString(2), cursor.getString(3),
                cursor.getString(4), cursor.getString(5));
        // return doctor
        cursor.close();
        return doctor;
    }

    // code to get all doctors in a list view
    public List<Doctor> getAllDoctors() {
        // Also returns an empty list when the table is empty.
        List<Doctor> doctorList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_DOCTORS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Doctor doctor = new Doctor();
                // Indexes follow the CREATE TABLE order: 0 id, 1 name, 2 email, 3 address, 4
                // phone, 5 productIds.
                doctor.setId(cursor.getString(0));
                doctor.setName(cursor.getString(1));
                doctor.setEmail(cursor.getString(2));
                doctor.setAddress(cursor.getString(3));
                doctor.setPhone(cursor.getString(4));
                doctor.setProductIds(cursor.getString(5));

                doctorList.add(doctor);

            } while (cursor.moveToNext());
        }
        cursor.close();
        // return doctor list
        return doctorList;
    }

    // code to update the single doctor
    public int updateDoctor(Doctor doctor) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Returns the number of rows changed, which is 0 when no doctor has this id.
        ContentValues values = new ContentValues();
        values.put(DoctorKeys.KEY_NAME, doctor.getName());
        values.put(DoctorKeys.KEY_PH_NO, doctor.getPhone());
        values.put(DoctorKeys.KEY_EMAIL, doctor.getEmail());
        values.put(DoctorKeys.KEY_ADDRESS, doctor.getAddress());
        values.put(DoctorKeys.KEY_PRODUCTIDS, doctor.getProductIds());

        // updating row
        return db.update(TABLE_DOCTORS, values, DoctorKeys.KEY_ID + " = ?",
                new String[]{String.valueOf(doctor.getId())});

    }

    // Deleting single doctor
    public void deleteDoctor(Doctor doctor) {
        // Deleting an id that is not present changes nothing and raises no error.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_DOCTORS, DoctorKeys.KEY_ID + " = ?",
                new String[]{String.valueOf(doctor.getId())});

    }


    // Getting doctors Count
    public int getDoctorsCount() {
        // The count is the row count of a full select; every row is read into the cursor to get
        // it.
        String countQuery = "SELECT  * FROM " + TABLE_DOCTORS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    /** Divison Table Operations **/
    // code to add the new division
    public void addDivision(AllDivision allDivision) {
        // The division id comes from the API and is stored explicitly. A duplicate id makes insert
        // return -1 rather than throw, which is why insertORUpdataDivision checks first.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(DivisionKeys.KEY_DIVISION_ID, allDivision.getDivisionId()); // Division id
        values.put(DivisionKeys.KEY_DIVISION_NAME, allDivision.getDivisionName()); // Division Name
        values.put(DivisionKeys.KEY_DIVISION_DESC, allDivision.getDivisionDesc()); // Division Desc
        values.put(DivisionKeys.KEY_DIVISION_URL, allDivision.getDivisionUrl()); // Division Url
        values.put(DivisionKeys.KEY_DIVISION_IMG, allDivision.getDivisionImg()); // Division Image

        // Inserting Row
        db.insert(TABLE_DIVISON, null, values);

    }

    // code to get the single division
    public AllDivision getDivision(int did) {
        // The id must exist; with no match the getString calls below fail.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_DIVISON, new String[]{DivisionKeys.KEY_DIVISION_ID,
                        DivisionKeys.KEY_DIVISION_NAME, DivisionKeys.KEY_DIVISION_DESC, DivisionKeys.KEY_DIVISION_URL,
                        DivisionKeys.KEY_DIVISION_IMG}, DivisionKeys.KEY_DIVISION_ID + "=?",
                new String[]{String.valueOf(did)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        AllDivision allDivision = new AllDivision(cursor.getString(0), cursor.getString(1),
                cursor.getString(2), cursor.getString(3), cursor.getString(4));
        // return division
        cursor.close();
        return allDivision;
    }

    /*** add OR Update Divison  ****/
    public void insertORUpdataDivision(AllDivision allDivision) {
        SQLiteDatabase mDb = this.getReadableDatabase();
        // The table name is written literally and must stay equal to TABLE_DIVISON.
        Cursor mCursor = mDb.rawQuery(
                "SELECT * FROM Divisions" + " WHERE " + DivisionKeys.KEY_DIVISION_ID + "=?", new String[]{allDivision.getDivisionId()});
        // A match by primary key routes to the update, which keeps the id; otherwise a new row is
        // inserted with the given id.
        if (mCursor.moveToFirst()) {
            // update value
            updateDivision(allDivision);
        } else {
            // insert value
            addDivision(allDivision);
        }
        mCursor.close();
    }



    // code to get all Divisions in a list view
    public List<AllDivision> getAllDivisions() {
        List<AllDivision> divisionList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_DIVISON;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Indexes follow the CREATE TABLE order: 0 id, 1 name, 2 desc, 3 url, 4 img.
                AllDivision allDivision = new AllDivision(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getString(4));
                // Adding division to list
                divisionList.add(allDivision);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return division list
        return divisionList;
    }

    // code to update the single Division
    public int updateDivision(AllDivision divison) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The id is only used in the WHERE clause, so a division's id is never rewritten.
        ContentValues values = new ContentValues();
        values.put(DivisionKeys.KEY_DIVISION_NAME, divison.getDivisionName());
        values.put(DivisionKeys.KEY_DIVISION_DESC, divison.getDivisionDesc());
        values.put(DivisionKeys.KEY_DIVISION_URL, divison.getDivisionUrl());
        values.put(DivisionKeys.KEY_DIVISION_IMG, divison.getDivisionImg());

        // updating row
        return db.update(TABLE_DIVISON, values, DivisionKeys.KEY_DIVISION_ID + " = ?",
                new String[]{String.valueOf(divison.getDivisionId())});

    }

    // Deleting single division
    public void deleteDivison(AllDivision divison) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_DIVISON, DivisionKeys.KEY_DIVISION_ID + " = ?",
                new String[]{String.valueOf(divison.getDivisionId())});

    }

    // Getting Divison Count
    public int getDivisonCount() {
        String countQuery = "SELECT  * FROM " + TABLE_DIVISON;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    /** CATEGORIES Table Operations **/
    // code to add the new Category
    public void addCategory(CategoryData categoryData) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The category id is stored explicitly; a duplicate makes insert return -1 instead of
        // throwing.
        values.put(CategoryKeys.KEY_CAT_ID, categoryData.getCatId()); // Category id
        values.put(CategoryKeys.KEY_DIVISION_ID, categoryData.getDivisionId()); // Division id
        values.put(CategoryKeys.KEY_CAT_NAME, categoryData.getCatName()); // Category Name

        // Inserting Row
        db.insert(TABLE_CATEGORIES, null, values);

    }

    // code to get the single category
    public CategoryData getCategory(int cid) {
        // The id must exist; with no match the getString calls below fail.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_CATEGORIES, new String[]{CategoryKeys.KEY_CAT_ID,
                        CategoryKeys.KEY_DIVISION_ID, CategoryKeys.KEY_CAT_NAME}, CategoryKeys.KEY_CAT_ID + "=?",
                new String[]{String.valueOf(cid)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        CategoryData categoryData = new CategoryData(cursor.getString(0),
                cursor.getString(1), cursor.getString(2));
        // return category
        cursor.close();
        return categoryData;
    }

    // code to get all Categories in a list view
    public List<CategoryData> getAllCategories() {
        List<CategoryData> categoryDatas = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORIES;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Indexes follow the CREATE TABLE order: 0 cat_id, 1 division_id, 2 cat_name.
                CategoryData categoryData = new CategoryData(cursor.getString(0),
                        cursor.getString(1), cursor.getString(2));
                // Adding category to list
                categoryDatas.add(categoryData);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return category list
        return categoryDatas;
    }
    // code to get all Categories in a list view according to their Divisions
    public List<CategoryData> getAllCategories(String did) {
        List<CategoryData> categoryDatas = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORIES;

        SQLiteDatabase db = this.getWritableDatabase();
        // division_id is a TEXT column here, so the bound string is compared as text.
        Cursor cursor = db.rawQuery(selectQuery + " WHERE " + CategoryKeys.KEY_DIVISION_ID + "=?", new String[]{did});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                CategoryData categoryData = new CategoryData(cursor.getString(0),
                        cursor.getString(1), cursor.getString(2));
                // Adding category to list
                categoryDatas.add(categoryData);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return category list
        return categoryDatas;
    }

    // code to update the single Category
    public int updateCategory(CategoryData categoryData) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id is rewritten with the same value it is matched on, so the row keeps its key.
        values.put(CategoryKeys.KEY_CAT_ID, categoryData.getCatId());
        values.put(CategoryKeys.KEY_DIVISION_ID, categoryData.getDivisionId());
        values.put(CategoryKeys.KEY_CAT_NAME, categoryData.getCatName());

        // updating row
        return db.update(TABLE_CATEGORIES, values, CategoryKeys.KEY_CAT_ID + " = ?",
                new String[]{String.valueOf(categoryData.getCatId())});

    }
    /*** add OR Update Category table ****/
    public void insertORUpdataCategory(CategoryData categoryData) {
        SQLiteDatabase mDb = this.getReadableDatabase();
        // The table name is written literally and must stay equal to TABLE_CATEGORIES.
        Cursor mCursor = mDb.rawQuery(
                "SELECT * FROM CATEGORIES" + " WHERE " + CategoryKeys.KEY_CAT_ID + "=?", new String[]{categoryData.getCatId()});
        // An existing category id is updated in place; an unknown one is inserted.
        if (mCursor.moveToFirst()) {
            // update value
            updateCategory(categoryData);
        } else {
            // insert value
            addCategory(categoryData);
        }
        mCursor.close();
    }

    // Deleting single category
    public void deleteCategory(CategoryData categoryData) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_CATEGORIES, CategoryKeys.KEY_CAT_ID + " = ?",
                new String[]{String.valueOf(categoryData.getCatId())});

    }


    // Getting Categories Count
    public int getCategoriesCount() {
        String countQuery = "SELECT  * FROM " + TABLE_CATEGORIES;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    /** Products Table Operations **/
    // code to add the new Product
    public void addProduct(FullProductData productData) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The product id is stored explicitly; a duplicate makes insert return -1 instead of
        // throwing.
        values.put(ProductKeys.KEY_ID, productData.getProdId()); // id
        values.put(ProductKeys.KEY_CAT_ID, productData.getProdCatId()); // Category id
        values.put(ProductKeys.KEY_DIV_ID, productData.getProdDivisionId()); // Division id
        values.put(ProductKeys.KEY_NAME, productData.getProdName()); // Name
        values.put(ProductKeys.KEY_FULL_DESC, productData.getProdFullDesc()); // Full Desc
        values.put(ProductKeys.KEY_FULL_IMG, productData.getProdFullImage()); // Full Image
        values.put(ProductKeys.KEY_SHORT_DESC, productData.getProdShortDesc()); // Short Desc
        values.put(ProductKeys.KEY_SHORT_IMG, productData.getProdShortImage()); // Short Image

        // Inserting Row
        db.insert(TABLE_PRODUCTS, null, values);

    }

    // code to get the single product
    public FullProductData getProduct(String productId) {
        // The id must exist; with no match the getString calls below fail.
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_PRODUCTS, new String[]{ProductKeys.KEY_ID,
                        ProductKeys.KEY_DIV_ID, ProductKeys.KEY_CAT_ID, ProductKeys.KEY_NAME, ProductKeys.KEY_SHORT_DESC,
                        ProductKeys.KEY_FULL_DESC, ProductKeys.KEY_SHORT_IMG, ProductKeys.KEY_FULL_IMG}, ProductKeys.KEY_ID + "=?",
                new String[]{productId}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        // Indexes follow the CREATE TABLE order: 0 id, 1 division, 2 category, 3 name, 4 short
        // desc, 5 full desc, 6 short image, 7 full image.
        FullProductData productData = new FullProductData(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));

        // return product
        cursor.close();
        return productData;
    }

    // code to get all Products in a list view
    public List<FullProductData> getAllProducts() {
        List<FullProductData> fullProductDatas = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PRODUCTS;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Same index order as the product table: 0 id through 7 full image.
                FullProductData productData = new FullProductData(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7));
                // Adding product to list
                fullProductDatas.add(productData);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return product list
        return fullProductDatas;
    }
    // code to get all Products in a list view by Division
    public List<ProductData> getAllProducts(AllDivision allDivision) {
        List<ProductData> products = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PRODUCTS;

        SQLiteDatabase db = this.getWritableDatabase();
        // prod_division_id is a TEXT column, so the division id is compared as text.
        Cursor cursor = db.rawQuery(selectQuery + " WHERE " + ProductKeys.KEY_DIV_ID + "=? ", new String[]{allDivision.getDivisionId()});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Only the summary fields are filled; full desc (5) and full image (7) are not
                // read into ProductData.
                ProductData productData = new ProductData();
                productData.setDivisionId(cursor.getString(1));
                productData.setCatId(cursor.getString(2));
                productData.setProdId(cursor.getString(0));
                productData.setProdName(cursor.getString(3));
                productData.setProdShortDesc(cursor.getString(4));
                productData.setProdShortImage(cursor.getString(6));

                products.add(productData);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return product list
        return products;
    }
    // code to get all Products in a list view by Category
    public List<ProductData> getAllProducts(CategoryData categoryData) {
        List<ProductData> products = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PRODUCTS;

        SQLiteDatabase db = this.getWritableDatabase();
        // prod_cat_id is a TEXT column, so the category id is compared as text.
        Cursor cursor = db.rawQuery(selectQuery + " WHERE " + ProductKeys.KEY_CAT_ID + "=? ", new String[]{categoryData.getCatId()});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ProductData productData = new ProductData();
                productData.setDivisionId(cursor.getString(1));
                productData.setCatId(cursor.getString(2));
                productData.setProdId(cursor.getString(0));
                productData.setProdName(cursor.getString(3));
                productData.setProdShortDesc(cursor.getString(4));
                productData.setProdShortImage(cursor.getString(6));

                products.add(productData);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return product list
        return products;
    }
    // code to get all Products in a list view by the doctor's product ids
    public List<ProductData> getAllProducts(Doctor doctor) {
        List<ProductData> products = new ArrayList<>();

        //explode the id's from the string
        // One placeholder is built per piece, for example "3,7,9" gives "IN (?,?,?)" with
        // arguments {"3","7","9"}. Trailing empty pieces are dropped by split, and pieces are not
        // trimmed.
        String[] ids = doctor.getProductIds().split(",");
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PRODUCTS + " WHERE " + ProductKeys.KEY_ID + " IN (" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")";

        SQLiteDatabase db = this.getWritableDatabase();
        // The number of bound ids is limited by SQLite's host-parameter limit.
        Cursor cursor = db.rawQuery(selectQuery, ids);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ProductData productData = new ProductData();
                productData.setDivisionId(cursor.getString(1));
                productData.setCatId(cursor.getString(2));
                productData.setProdId(cursor.getString(0));
                productData.setProdName(cursor.getString(3));
                productData.setProdShortDesc(cursor.getString(4));
                productData.setProdShortImage(cursor.getString(6));

                products.add(productData);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return product list
        return products;
    }


    // code to get all full Products in a list view by the doctor's product ids
    public List<FullProductData> getAllFullProducts(Doctor doctor) {
        List<FullProductData> fullProductDatas = new ArrayList<>();

        //explode the id's from the string
        // Same splitting as getAllProducts(Doctor): one "?" per id piece, untrimmed.
        String[] ids = doctor.getProductIds().split(",");
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_PRODUCTS + " WHERE " + ProductKeys.KEY_ID + " IN (" + TextUtils.join(",", Collections.nCopies(ids.length, "?")) + ")";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, ids);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Unlike the ProductData readers, this fills the full description and full image
                // as well.
                FullProductData productData = new FullProductData();
                productData.setProdDivisionId(cursor.getString(1));
                productData.setProdCatId(cursor.getString(2));
                productData.setProdId(cursor.getString(0));
                productData.setProdName(cursor.getString(3));
                productData.setProdShortDesc(cursor.getString(4));
                productData.setProdFullDesc(cursor.getString(5));
                productData.setProdShortImage(cursor.getString(6));
                productData.setProdFullImage(cursor.getString(7));

                fullProductDatas.add(productData);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return product list
        return fullProductDatas;
    }

    // code to update the single Product
    public int updateProduct(FullProductData productData) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(ProductKeys.KEY_ID, productData.getProdId()); // id
        values.put(ProductKeys.KEY_CAT_ID, productData.getProdCatId()); // Category id
        values.put(ProductKeys.KEY_DIV_ID, productData.getProdDivisionId()); // Division id
        values.put(ProductKeys.KEY_NAME, productData.getProdName()); // Name

        // The full description and full image are written only when a non-empty full description
        // is given, so an update from summary data keeps the stored full text and image.
        if (!productData.getProdFullDesc().equals("")) {
            values.put(ProductKeys.KEY_FULL_DESC, productData.getProdFullDesc()); // Full Desc
            values.put(ProductKeys.KEY_FULL_IMG, productData.getProdFullImage()); // Full Image
        }
        values.put(ProductKeys.KEY_SHORT_DESC, productData.getProdShortDesc()); // Short Desc
        values.put(ProductKeys.KEY_SHORT_IMG, productData.getProdShortImage()); // Short Image

        // updating row
        return db.update(TABLE_PRODUCTS, values, ProductKeys.KEY_ID + " = ?",
                new String[]{String.valueOf(productData.getProdId())});

    }


    public void insertORUpdataProduct(FullProductData productData) {
        SQLiteDatabase mDb = this.getReadableDatabase();
        // The literal "TABLE_PRODUCTS" is the actual table name; it must stay equal to the
        // TABLE_PRODUCTS constant's value.
        Cursor mCursor = mDb.rawQuery(
                "SELECT * FROM TABLE_PRODUCTS" + " WHERE " + ProductKeys.KEY_ID + "=?", new String[]{productData.getProdId()});
        // An existing product id goes to updateProduct, with its rule of keeping the full fields;
        // an unknown id is inserted.
        if (mCursor.moveToFirst()) {
            // update value
            updateProduct(productData);
        } else {
            // insert value
            addProduct(productData);
        }
        mCursor.close();
    }

    // Deleting single Product
    public void deleteProduct(FullProductData productData) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PRODUCTS, ProductKeys.KEY_ID + " = ?",
                new String[]{String.valueOf(productData.getProdId())});

    }


    // Getting Product Count
    public int productCount() {
        // The count is the row count of a full select; every row is read into the cursor to get
        // it.
        String countQuery = "SELECT  * FROM " + TABLE_PRODUCTS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }

    class DoctorKeys {
        // Doctors Table Columns names
        static final String KEY_ID = "id";
        static final String KEY_NAME = "name";
        static final String KEY_PH_NO = "phone";
        static final String KEY_EMAIL = "email";
        static final String KEY_ADDRESS = "address";
        static final String KEY_PRODUCTIDS = "productIds";
    }

    /**
     * KEY_DIVISION_ID has the same column name as CategoryKeys.KEY_DIVISION_ID, which links
     * categories to divisions by name.
     */
    class DivisionKeys {
        // Divisions Table Columns names
        static final String KEY_DIVISION_ID = "division_id";
        static final String KEY_DIVISION_NAME = "division_name";
        static final String KEY_DIVISION_DESC = "division_desc";
        static final String KEY_DIVISION_URL = "division_url";
        static final String KEY_DIVISION_IMG = "division_img";
    }

    class CategoryKeys {
        // Category Table Columns names
        static final String KEY_DIVISION_ID = "division_id";
        static final String KEY_CAT_ID = "cat_id";
        static final String KEY_CAT_NAME = "cat_name";

    }

    /**
     * These names fix the product schema used in onCreate and in the literal-name query in
     * insertORUpdataProduct.
     */
    class ProductKeys {
        // Products Table Columns names

        static final String KEY_ID = "prod_id";
        static final String KEY_DIV_ID = "prod_division_id";
        static final String KEY_CAT_ID = "prod_cat_id";
        static final String KEY_NAME = "prod_name";
        static final String KEY_SHORT_DESC = "prod_short_desc";
        static final String KEY_FULL_DESC = "prod_full_desc";
        static final String KEY_SHORT_IMG = "prod_short_image";
        static final String KEY_FULL_IMG = "prod_full_image";

    }
}
