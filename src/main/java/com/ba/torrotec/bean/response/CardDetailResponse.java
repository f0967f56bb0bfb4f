package com.ba.torrotec.bean.response;

/**
 * user/cards: data is the list of the user's flip-card rewards, in the same rows as user/incomes.
 */
public class CardDetailResponse extends AccountDetailsResponse {
}
