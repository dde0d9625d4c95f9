/*
 * Generic option holder for single-choice menus. Equality and hashing use only value, so list
 * lookups such as indexOf or contains work with a name-less key.
 */
package com.velrimex.widget.model;

import java.util.Objects;

/** An option of a single-choice list: a shown name and its value. Equal by value alone. */
public class ChoiceMenuItem<T> {

    private final String name;
    private final T value;

    public ChoiceMenuItem(String name, T value) {
        this.name = name;
        this.value = value;
    }

    /** A lookup key: finds the option with this value in a list. */
    public ChoiceMenuItem(T value) {
        this(null, value);
    }

    public String getName() {
        return name;
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // Items with equal values but different names are equal, and a null value matches only
        // another null value.
        return o instanceof ChoiceMenuItem && Objects.equals(value, ((ChoiceMenuItem<?>) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }
}
