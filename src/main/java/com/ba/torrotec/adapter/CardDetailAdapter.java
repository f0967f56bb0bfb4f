package com.ba.torrotec.adapter;

import android.content.Context;

/**
 * Flip-card reward rows of the mine tab (user/cards): which round, when, and how much, drawn as the
 * income rows are.
 */
public class CardDetailAdapter extends AccountDetailAdapter {

    public CardDetailAdapter(Context context) {
        super(context);
    }
}
