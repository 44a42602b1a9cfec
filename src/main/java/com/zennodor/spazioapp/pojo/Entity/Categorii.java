/*
 * Category payload read from JSON: the outer object holds data, whose categories list holds
 * Categories entries. Both nested types are inner rather than static classes, so each instance
 * keeps a reference to its enclosing object. Java serialization therefore also writes that
 * enclosing object, which is why every level implements Serializable.
 */
package com.zennodor.spazioapp.pojo.Entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Categorii implements Serializable {
    public Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * This inner Data shadows com.zennodor.spazioapp.pojo.Entity.Data inside Categorii; qualify the
     * name to reach the other one.
     */
    public class Data implements Serializable {
        @SerializedName("categories")
        private ArrayList<Categories> categories;

        public void setCategories(ArrayList<Categories> categories) {
            this.categories = categories;
        }

        public ArrayList<Categories> getCategories() {
            return categories;
        }

    }

    public class Categories implements Serializable {
        /**
         * These package-private fields carry no annotations, so Gson matches JSON keys by exact
         * field name; for example has_subcategories is stored as a String, not a boolean.
         */
        String id;
        String key;
        String parent_category;
        String name;
        String has_subcategories;

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public void setParent_category(String parent_category) {
            this.parent_category = parent_category;
        }

        public String getParent_category() {
            return parent_category;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setHas_subcategories(String has_subcategories) {
            this.has_subcategories = has_subcategories;
        }

        public String getHas_subcategories() {
            return has_subcategories;
        }

        public void setIdCat(String id) {
            this.id = id;
        }

        public String getIdCat() {
            return id;
        }
    }

}
