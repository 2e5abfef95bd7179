/*
 * Shows announces as tappable map pins and hands the tapped announce to a listener. Two parallel
 * lists keep each pin's OverlayItem at the same index as its MapAnnounce. insertPinpoint and
 * removeAllPinpoints change both lists together, then call populate so the base overlay rebuilds
 * its items through size and createItem. On a tap, the tapped index is looked up in the announce
 * list.
 */
package mike.ostia.rm.overlay;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

import mike.ostia.rm.mapannounce.MapAnnounce;
import mike.ostia.rm.mapannounce.MapAnnounceTapListener;

public class LiveAnnouncesOverlay extends ItemizedOverlay<OverlayItem>
{

	/**
	 * Index i here and index i in mapAnnounces describe the same pin, so the two lists must always
	 * change together.
	 */
	private ArrayList<OverlayItem> mapAnnounceItems = new ArrayList<OverlayItem>();
	private ArrayList<MapAnnounce> mapAnnounces = new ArrayList<MapAnnounce>();
	private int tappedAnnounceIndex = -1;
	private MapAnnounceTapListener listener;

	public LiveAnnouncesOverlay(Drawable overlayDrawable)
	{
		super(boundCenter(overlayDrawable));
	}
	
	public void setTapListener(MapAnnounceTapListener listener)
	{
		this.listener = listener;
	}

	public LiveAnnouncesOverlay(Drawable overlayDrawable, Context context)
	{
		this(overlayDrawable);
		populate();
	}

	@Override
	protected OverlayItem createItem(int index)
	{
		return mapAnnounceItems.get(index);
	}

	@Override
	public int size()
	{
		return mapAnnounceItems.size();
	}

	public void insertPinpoint(OverlayItem item, MapAnnounce liveAnnounce)
	{
		mapAnnounceItems.add(item);
		mapAnnounces.add(liveAnnounce);
		// Clears the remembered focus index so the base overlay keeps no index from the old item
		// set.
		setLastFocusedIndex(-1);
		populate();
	}

	public void removeAllPinpoints()
	{
		mapAnnounceItems.clear();
		mapAnnounces.clear();
		setLastFocusedIndex(-1);
		populate();
	}

	@Override
	protected boolean onTap(int index)
	{
		tappedAnnounceIndex = index;
		handleEventForLongItemTapped();

		return super.onTap(index);
	}

	/**
	 * If the tap index has no matching announce, the exception is caught and nothing is reported.
	 */
	private void handleEventForLongItemTapped()
	{		
		try
		{
			MapAnnounce tappedAnnounce = mapAnnounces.get(tappedAnnounceIndex);			
			listener.onMapAnnounceTapped(tappedAnnounce);
		} catch (IndexOutOfBoundsException e)
		{
			
		}
	}

}
