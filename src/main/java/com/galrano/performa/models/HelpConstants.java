/*
 * Gathers app-wide helpers and constants: two input validators built on Android's Patterns
 * regexes, the server base URL and endpoint paths, shared-preference keys, and user-facing message
 * strings.
 */
package com.galrano.performa.models;

import android.text.TextUtils;
import android.util.Patterns;

public class HelpConstants {

    /**
     * Global validation to check EMAIL throughout application
     */
    public final static boolean isValidEmail(CharSequence target) {
        // TextUtils.isEmpty is true for both null and "", so either returns false without reaching
        // the matcher.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Patterns.PHONE is loose: it accepts digit runs with spaces, dashes, dots, parentheses and a
     * leading plus. It does not check length or country format.
     */
    public final static boolean isValidPhone(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.PHONE.matcher(target).matches();
    }

    public static class ApiUrls {

        /**
         * Retrofit needs a base URL ending in a slash; the relative endpoint names below resolve
         * under index.php/.
         */
        public static final String BASE_URL = "https://203.0.113.10/index.php/";
        public static final String DISTRIBUTOR_SAVE = "appRegister";
        public static final String DISTRIBUTOR_LOGIN = "appLogin";
        public static final String Divisions = "appDivisions";
        public static final String SaveDoctor = "appDoctors";
        /**
         * Each value must match the server route character for character; only the Java constant
         * names can be renamed freely.
         */
        public static final String Categories = "appCatgeories";

        public static final String ProductDetail = "appProducts";
        public static final String CategoriesProductList = "appCategoryProducts";
        public static final String SearchProduct = "appFilterProducts";
        public static final String ForgotPassword = "appForgetPassword";
        public static final String UpdateToken= "appUpdateToken";



    }

    /**
     * Keys into default shared preferences. Changing a value leaves data already saved under the
     * old key unreadable through the new one.
     */
    public static class PrefConstant {

        public static final String DISTRIBUTOR_NAME = "DISTRIBUTORNAME";
        public static final String DISTRIBUTOR_ID = "DISTRIBUTORID";
        public static final String PHONE_NUMBER = "MOBILE";
        public static final String TOKEN = "TOKEN";

    }

    /**
     * Message texts kept in one place, so one edit changes every place that reads them.
     */
    public static class ErrorMessage {
        public static String DOCTOR_NAME_EMPTY = "Please Enter Name";
        public static String ADDRESS_EMPTY = "Please Enter Address";
        public static String EMAIL_MSG = "Please Enter Valid Email";
        public static String PHONE_MSG = "Please Enter valid Phone Numer";
        public static String PASSWORD_MSG = "Please Enter valid Password";
        public static String FAILURE = "Error Ocurred";
        public static String NODATA = "NO DATA FOUND";
        public static String DISTRIBUTER_SUCCESS = "Registration Successful Wait For admin approval";
        public static String DOCTOR_SUCCESS = "Doctor saved successfully";
        public static String AUTH_FAILURE = "You are not part of this division";


    }



}
