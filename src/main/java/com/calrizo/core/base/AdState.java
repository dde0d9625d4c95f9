/*
 * Keeps five flags in one array indexed by letter, so set('c', true) writes index 2 and c() then
 * returns true.
 */
package com.calrizo.core.base;

/** Flags of one ad's progress: a loaded, b rendered, c cached, d exposed, e clicked. */
public class AdState {

    private final boolean[] flags = new boolean[5];

    public boolean a() { return flags[0]; }
    public boolean b() { return flags[1]; }
    public boolean c() { return flags[2]; }
    public boolean d() { return flags[3]; }
    public boolean e() { return flags[4]; }

    /** Sets a flag by its letter. */
    public void set(char flag, boolean value) {
        // Only 'a' to 'e' are valid. Any other char gives an index outside 0 to 4 and throws
        // ArrayIndexOutOfBoundsException.
        flags[flag - 'a'] = value;
    }
}
