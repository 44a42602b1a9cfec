/*
 * Holds one Categories string, set by the constructor and read by getCategories.
 */
package com.zennodor.spazioapp.pojo.Entity;

public class DataModulCategoriesMain {
    String Categories;

    public DataModulCategoriesMain(String categories) {
        Categories = categories;
    }

    public String getCategories() {
        return Categories;
    }
}
