/*
 * Small category holder with three constructors that set Categories, then Code, then NameCat.
 * Fields a constructor skips stay null, and since there are no setters they can change only from
 * inside the package.
 */
package com.zennodor.spazioapp.pojo.Entity;

public class DataModulCategoriesFirst {
    String Categories;
    String Code;
    String NameCat;


    public DataModulCategoriesFirst(String categories) {
        Categories = categories;
    }

    public DataModulCategoriesFirst(String categories, String code) {
        Categories = categories;
        Code = code;
    }

    public DataModulCategoriesFirst(String categories, String code, String nameCat) {
        Categories = categories;
        Code = code;
        NameCat = nameCat;
    }

    public String getCategories() {
        return Categories;
    }

    public String getCode() {
        return Code;
    }

    public String getNameCat() {
        return NameCat;
    }
}
