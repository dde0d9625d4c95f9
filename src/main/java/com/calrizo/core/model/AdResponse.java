/*
 * Copies the given ads into its own list when built, so later changes to the caller's list do not
 * show here. getAdList returns that inner list itself, so changes made through it do show.
 */
package com.calrizo.core.model;

import java.util.ArrayList;
import java.util.List;

/** The ad server's answer: its ads and the price of the auction. */
public class AdResponse {

    private final List<Analytics> adList = new ArrayList<>();
    private final int price;

    public AdResponse(List<Analytics> ads, int price) {
        adList.addAll(ads);
        this.price = price;
    }

    public List<Analytics> getAdList() {
        return adList;
    }

    public int getPrice() {
        return price;
    }
}
