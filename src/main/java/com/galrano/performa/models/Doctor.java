/*
 * Plain serializable record of a doctor kept on the device. It is stored through the database
 * handler and passed whole between screens as the "doctor" intent extra. The no-argument
 * constructor and the setters let a row be filled field by field. The full constructor builds one
 * at once; the tests pass a null id for a doctor that is not stored yet.
 */
package com.galrano.performa.models;

import java.io.Serializable;

/**
 * A doctor kept on the device. productIds holds the ids of the products shown to the doctor as
 * one comma-separated string.
 */
public class Doctor implements Serializable {

    /**
     * String id given on storage. getId is the value screens pass on as the doctorId extra.
     */
    private String id;
    private String name;
    private String phone;
    private String email;
    private String address;
    /**
     * An empty value means no products. The tests split it on commas, compare the ids as sets, and
     * expect an id added twice to appear only once.
     */
    private String productIds;

    public Doctor() {

    }

    public Doctor(String id, String name, String phone, String email, String address, String productIds) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.address = address;
        this.productIds = productIds;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProductIds() {
        return productIds;
    }

    public void setProductIds(String productIds) {
        this.productIds = productIds;
    }
}
