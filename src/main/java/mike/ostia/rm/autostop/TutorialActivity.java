/*
 * Shows a swipeable series of tutorial pages, each an image with a caption, plus a skip button
 * that closes the screen. The "tutorialMaxViews" extra sets the page count that getCount reports.
 * instantiateItem inflates a page and fills it according to its position. The adapter adds pages
 * to the pager and removes them as the user swipes.
 */
package mike.ostia.rm.autostop;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class TutorialActivity extends Activity {

	private int MAX_VIEWS = 5;
	ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_activity);

		// Defaults to 9, matching positions 0 to 8 in instantiateItem; a caller passing 5 sees
		// only the first five pages, and counts above 9 give pages whose image and text keep the
		// layout's defaults.
		MAX_VIEWS = getIntent().getIntExtra("tutorialMaxViews", 9);

		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mViewPager.setAdapter(new TutorialPageAdapter());
		mViewPager.setOnPageChangeListener(new TutorialPageChangeListener());
	}

	/**
	 * All three callbacks are empty, so page changes do nothing beyond the pager's own behaviour.
	 */
	class TutorialPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

	}

	class TutorialPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return MAX_VIEWS;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so identity is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			View viewLayout = inflater.inflate(R.layout.tutorial_single_view,
					null);

			ImageView imageView = (ImageView) viewLayout
					.findViewById(R.id.image_view);
			TextView textView = (TextView) viewLayout
					.findViewById(R.id.image_description);

			// The skip button belongs to the activity layout rather than the page, so it is found
			// on the activity and its listener is set again for each page created.
			Button buttonSkip = (Button) findViewById(R.id.bSkip);
			buttonSkip.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Result code 1; SplashActivity's onActivityResult checks only the request
					// code, so it never reads this value.
					setResult(1);
					finish();
				}
			});

			switch (position) {
			case 0:
				imageView.setImageResource(R.drawable.tut1);
				textView.setText(getString(R.string.tut_login));
				break;
			case 1:
				imageView.setImageResource(R.drawable.tut2);
				textView.setText(getString(R.string.tut_dashboard));
				break;
			case 2:
				imageView.setImageResource(R.drawable.tut3);
				textView.setText(getString(R.string.tut_live_announces));
				break;
			case 3:
				imageView.setImageResource(R.drawable.tut4);
				textView.setText(getString(R.string.tut_offline_announces));
				break;
			case 4:
				imageView.setImageResource(R.drawable.tut5);
				textView.setText(getString(R.string.tut_map));
				break;
			case 5:
				imageView.setImageResource(R.drawable.tut6);
				textView.setText(getString(R.string.tut_offline_add));
				break;
			case 6:
				imageView.setImageResource(R.drawable.tut8);
				textView.setText(getString(R.string.tut_live_add));
				break;
			case 7:
				imageView.setImageResource(R.drawable.tut9);
				textView.setText(getString(R.string.tut_live_map));
				break;
			case 8:
				imageView.setImageResource(R.drawable.tut7);
				textView.setText(getString(R.string.tut_message));
				break;
			}
			((ViewPager) container).addView(viewLayout, 0);
			return viewLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Counterpart to instantiateItem: the object is the view that was added there.
			container.removeView((View) object);
		}
	}
}
