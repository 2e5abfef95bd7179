/*
 * Holds a lazily created list of extra location strings for a live announce, and never hands out
 * or stores a null list. Null locations are stored as empty strings. The string form is produced
 * by StringUtilities from the field as it currently stands.
 */
package mike.ostia.rm.extenstion;

import java.util.ArrayList;

import mike.ostia.rm.autostop.utils.StringUtilities;

public class LiveAnnounceAdditionalLocations implements LiveAnnounceOptionalFields {

    private ArrayList<String> additionalLocations = null;

    @Override
    public ArrayList<String> getAdditionalLocations() {
        if (additionalLocations == null) {
            setAdditionalLocations(new ArrayList<String>());
        }
        return additionalLocations;
    }

    @Override
    public void setAdditionalLocations(ArrayList<String> additionalLocations) {
        if (additionalLocations == null) {
            this.additionalLocations = new ArrayList<>();
        }
        else {
            this.additionalLocations = additionalLocations;
        }
    }

    @Override
    public void addAdditionalLocation(String newLocation) {
        // Goes through the getter so that the list exists before the add.
        getAdditionalLocations().add(newLocation != null ? newLocation : "");
    }

    @Override
    public String getAdditionalLocationsAsString() {
        return StringUtilities.convertArrayListToString(additionalLocations);
    }
}
