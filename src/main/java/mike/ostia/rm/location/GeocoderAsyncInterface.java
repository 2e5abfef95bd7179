/*
 * Callback that receives a single android.location.Address result.
 */
package mike.ostia.rm.location;

import android.location.Address;

public interface GeocoderAsyncInterface {
    public void onAddressReceived(Address address);
}
