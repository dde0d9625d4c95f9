/*
 * An immutable record of a load request's position and ad count.
 */
package com.calrizo.core.model;

/** What a load asked for: the position and how many ads. */
public class AdParams {

    public final String position;
    public final int count;

    public AdParams(String position, int count) {
        this.position = position;
        this.count = count;
    }
}
