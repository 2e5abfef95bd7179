/*
 * Swings a needle image between a passenger position and a car position by rotating it half a
 * turn. Two RotateAnimations, from -180 to 0 degrees and back, are built once during inflation,
 * and rotate reuses them. When either ends, the view's own listener moves the needle's layout to
 * align with the passenger and car icons, so its resting place matches the filled end state.
 */
package mike.ostia.rm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mike.ostia.rm.autostop.R;

public class GaugeView extends RelativeLayout implements Animation.AnimationListener{
    private LinearInterpolator linearInterpolator = new LinearInterpolator();
    private ImageView lineView;
    /**
     * Angles in degrees; the passenger side is a half turn from the car side.
     */
    private static final float LINE_POSITION_PASSENGER = -180.0f;
    private static final float LINE_POSITION_CAR = 0.0f;
    private Animation carAnimation;
    private Animation passengerAnimation;
    private Context context;
    private RelativeLayout.LayoutParams lpPosition = new RelativeLayout.LayoutParams
            (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflateLayout();
    }

    public GaugeView(Context context) {
        this(context, null);
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_gauge, this, true);
        lineView = (ImageView) findViewById(R.id.ivLine);
        // Both animations are built here at 600 ms and cached; the builders below set a duration
        // only when they create an animation.
        carAnimation = animateToCar(600);
        passengerAnimation = animateToPassenger(600);
    }

    public void rotate(long duration, boolean positionCar) {
        // true shows the car side and false the passenger side; the same cached animation object
        // is restarted each time.
        if (positionCar) lineView.startAnimation(animateToCar(duration));
        else if (!positionCar) lineView.startAnimation(animateToPassenger(duration));
    }

    private Animation animateToCar(long duration) {
        if (carAnimation == null) {
            // The pivot is the view's left edge at half its height, so the needle swings about its
            // left end.
            carAnimation = new RotateAnimation(LINE_POSITION_PASSENGER,
                    LINE_POSITION_CAR, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // Fill keeps the needle at the end angle after the animation stops.
            carAnimation.setFillEnabled(true);
            carAnimation.setFillAfter(true);
            carAnimation.setDuration(duration);
            carAnimation.setInterpolator(linearInterpolator);
            carAnimation.setAnimationListener(this);
        }
        return carAnimation;
    }

    private Animation animateToPassenger(long duration) {
        if (passengerAnimation == null) {
            passengerAnimation = new RotateAnimation(LINE_POSITION_CAR,
                    LINE_POSITION_PASSENGER, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            passengerAnimation.setFillEnabled(true);
            passengerAnimation.setFillAfter(true);
            passengerAnimation.setDuration(duration);
            passengerAnimation.setInterpolator(linearInterpolator);
            passengerAnimation.setAnimationListener(this);
        }
        return passengerAnimation;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The same LayoutParams object gets both rules on every end; addRule replaces a rule of
        // the same verb, so repeated ends set the same values again.
        lpPosition.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ivPassenger);
        lpPosition.addRule(RelativeLayout.ALIGN_LEFT, R.id.ivCar);
        lineView.setLayoutParams(lpPosition);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
