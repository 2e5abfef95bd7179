/*
 * Contract for a live announce's optional extra locations: access to the list, adding one
 * location, and a single string form.
 */
package mike.ostia.rm.extenstion;

import java.util.ArrayList;

public interface LiveAnnounceOptionalFields {
    ArrayList<String> getAdditionalLocations();
    void setAdditionalLocations(ArrayList<String> additionalLocations);
    void addAdditionalLocation(String newLocation);
    String getAdditionalLocationsAsString();
}
