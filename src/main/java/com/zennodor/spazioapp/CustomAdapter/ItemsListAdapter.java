/*
 * Declares an empty public class with no fields or methods.
 */
package com.zennodor.spazioapp.CustomAdapter;

public class ItemsListAdapter {
}
