/*
 * Exposes a permission name as a constant for code to use.
 */
package mike.ostia.rm.autostop;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="mike.ostia.rm.autostop.permission.MAPS_RECEIVE";
    }
}
