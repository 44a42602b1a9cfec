/*
 * Declares no fields, unlike the same-named class in EntityTheIconHome, so check imports.
 */
package com.zennodor.spazioapp.pojo.Entity.EntityMainPage;

public class NewProductsBlock {
}
