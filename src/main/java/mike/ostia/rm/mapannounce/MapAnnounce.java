/*
 * Combines position, info and state contracts into one announcement type.
 */
package mike.ostia.rm.mapannounce;

public interface MapAnnounce extends MapAnnouncePosition, MapAnnounceInfo, MapAnnounceState{

}
