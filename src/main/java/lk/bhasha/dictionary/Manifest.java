/*
 * Exposes one permission name as a string constant inside a nested permission class.
 */
package lk.bhasha.dictionary;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "lk.bhasha.dictionary.permission.C2D_MESSAGE";
    }
}
