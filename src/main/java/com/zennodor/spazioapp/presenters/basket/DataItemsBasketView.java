/*
 * Callback through which the basket presenter delivers the count reply.
 */
package com.zennodor.spazioapp.presenters.basket;

import com.zennodor.spazioapp.pojo.Entity.BasketCountResponse;

public interface DataItemsBasketView {
    void PostBasketCountSuccess(BasketCountResponse basketCountResponse);
}
