/*
 * Draws an animated background of cars and clouds over an inflated layout. startAllAnimations
 * either restarts existing views or has AddAnimatablesAsync build new ImageViews, which
 * onPostExecute adds to the first child container and animates. Each view slides horizontally by a
 * TranslateAnimation whose direction depends on its FRONT or BACK tag, with a random duration and
 * start offset. MyAnimationListener restarts each finished animation with new random timing, so
 * the motion loops until stopAllAnimations clears and hides the views.
 */
package mike.ostia.rm.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Random;

import mike.ostia.rm.autostop.R;

public class CView extends RelativeLayout {
    private static final String BACK = "back";
    private static final String FRONT = "front";
    /**
     * Type codes passed to AddAnimatablesAsync and MyAnimationListener to choose between cars and
     * clouds.
     */
    private static final int CAR = 5;
    private static final int CLOUD = 6;
    private ArrayList<View> cars = new ArrayList<>();
    private ArrayList<View> clouds = new ArrayList<>();
    private LinearInterpolator linearInterpolator = new LinearInterpolator();
    /**
     * One listener per type, created on the first addCars or addClouds and attached to every
     * animation of that type.
     */
    private MyAnimationListener carListener;
    private MyAnimationListener cloudListener;
    private Random random;
    private Context context;
    /**
     * First child of the inflated layout; cars and clouds are added here rather than to this view
     * directly.
     */
    private RelativeLayout container;

    public CView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        inflateLayout();
    }

    public CView(Context context) {
        this(context, null);
    }
    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bg_live_dash, this, true);
        // Casts the root of bg_live_dash to RelativeLayout, so that layout's root must be one.
        container = (RelativeLayout) getChildAt(0);
        random = new Random();
    }

    /**
     * Views stay in the lists and the container, so startAllAnimations can reuse them without
     * rebuilding.
     */
    public void stopAllAnimations() {
        for (View c : cars) {
            c.clearAnimation();
            c.setVisibility(View.INVISIBLE);
        }
        for (View c : clouds) {
            c.clearAnimation();
            c.setVisibility(View.INVISIBLE);
        }
    }

    public void addClouds() {
        if (cloudListener == null) {
            cloudListener = new MyAnimationListener(CLOUD);
        }
        AddAnimatablesAsync addClouds = new AddAnimatablesAsync();
        // Builds one cloud; addCloudsAsync clears the clouds list before filling it.
        addClouds.setNumber(1);
        addClouds.execute(CLOUD);
    }

    public void addCars() {
        if (carListener == null) {
            carListener = new MyAnimationListener(CAR);
        }
        AddAnimatablesAsync addCars = new AddAnimatablesAsync();
        // Three cars per call.
        addCars.setNumber(3);
        addCars.execute(CAR);
    }

    public void startAllAnimations() {
        // Existing views are restarted, and only an empty list triggers building, so views are
        // created once and then reused.
        if (cars.size() > 0) {
            animateCars();
        } else {
            addCars();
        }
        if (clouds.size() > 0) {
            animateClouds();
        } else {
            addClouds();
        }
    }

    public void animateCars() {
        for (View car : cars) {
            car.setVisibility(View.VISIBLE);
            car.startAnimation(animationForCar(car));
        }
    }

    public void animateClouds() {
        for (View cloud : clouds) {
            cloud.setVisibility(View.VISIBLE);
            cloud.startAnimation(animationForCloud(cloud));
        }
    }

    public long carRandomDuration() {
        // % on a negative long keeps its sign, hence Math.abs; the result is 5000 to 12999 ms.
        return 5000 + Math.abs((random.nextLong() % 8000));
    }

    public long cloudRandomDuration() {
        // Gives 30000 to 39999 ms.
        return 30000 + Math.abs((random.nextLong() % 10000));
    }

    public long randomOffset() {
        // Gives 0 to 999 ms.
        return (Math.abs(random.nextLong() % 1000));
    }

    private Animation animationForCar(View c) {
        // FRONT cars move left to right, BACK cars right to left.
        return c.getTag().equals(FRONT) ? carFromLeftAnimation(randomOffset(), carRandomDuration()) :
                carFromRightAnimation(randomOffset(), carRandomDuration());
    }

    private Animation animationForCloud(View c) {
        // Clouds run the other way from cars: FRONT clouds move right to left. The first run adds
        // 10000 ms, giving 40000 to 49999 ms, while restarts from MyAnimationListener use the
        // plain 30000 to 39999 ms.
        return c.getTag().equals(FRONT) ? cloudFromRightAnimation(randomOffset(),
                cloudRandomDuration() + 10000) :
                cloudFromLeftAnimation(randomOffset(), cloudRandomDuration() + 10000);
    }

    private Animation carFromLeftAnimation(long startOffset, long duration) {
        // X starts one own width left of the view's layout position and ends a full parent width
        // to the right, so the car enters and leaves the visible area; Y stays fixed.
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        // Fill-after holds the view at its end position until the listener restarts the animation.
        inFromLeft.setFillAfter(true);
        inFromLeft.setDuration(duration);
        inFromLeft.setStartOffset(startOffset);
        inFromLeft.setInterpolator(linearInterpolator);
        inFromLeft.setAnimationListener(carListener);
        return inFromLeft;
    }

    private Animation carFromRightAnimation(long startOffset, long duration) {
        // Moves from one parent width right of the layout position to 0.2 parent widths left of
        // it.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, -0.2f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        inFromRight.setFillAfter(true);
        inFromRight.setDuration(duration);
        inFromRight.setStartOffset(startOffset);
        inFromRight.setInterpolator(linearInterpolator);
        inFromRight.setAnimationListener(carListener);
        return inFromRight;
    }

    private Animation cloudFromLeftAnimation(long startOffset, long duration) {
        // Ends 1.2 parent widths to the right, further than the car path.
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_PARENT, 1.2f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        inFromLeft.setFillAfter(true);
        inFromLeft.setDuration(duration);
        inFromLeft.setStartOffset(startOffset);
        inFromLeft.setInterpolator(linearInterpolator);
        inFromLeft.setAnimationListener(cloudListener);
        return inFromLeft;
    }

    private Animation cloudFromRightAnimation(long startOffset, long duration) {
        // Moves from 1.2 parent widths right to 0.2 parent widths left of the layout position.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.2f, Animation.RELATIVE_TO_PARENT, -0.2f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        inFromRight.setFillAfter(true);
        inFromRight.setDuration(duration);
        inFromRight.setStartOffset(startOffset);
        inFromRight.setInterpolator(linearInterpolator);
        inFromRight.setAnimationListener(cloudListener);
        return inFromRight;
    }

    /**
     * Views are built in doInBackground and attached in onPostExecute on the UI thread. setNumber
     * must be called before execute, since animatablesNumber otherwise stays 0 and nothing is
     * built.
     */
    class AddAnimatablesAsync extends AsyncTask<Integer, Void, Void> {
        public int animatablesNumber;
        private RelativeLayout.LayoutParams lpCars;
        private RelativeLayout.LayoutParams lpClouds;
        private int animatableType;

        public void setNumber(int animatablesNumber) {
            this.animatablesNumber = animatablesNumber;
        }

        @Override
        protected Void doInBackground(Integer... params) {
            // Any code other than CAR builds clouds, and onPostExecute likewise treats every
            // non-CAR type as clouds.
            animatableType = params[0];
            switch (animatableType) {
                case CAR :
                    addCarsAsync();
                    break;
                case CLOUD :
                    addCloudsAsync();
                    break;
                default:
                    addCloudsAsync();
                    break;
            }
            return null;
        }

        private void addCloudsAsync() {
            clouds.clear();
            lpClouds = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Every cloud shares one LayoutParams that places it above the bAnimate view.
            lpClouds.addRule(RelativeLayout.ABOVE, R.id.bAnimate);
            for (int i=0; i<animatablesNumber; i++) {
                // Each cloud's direction tag is a coin flip.
                boolean direction = random.nextBoolean();
                ImageView cloud = new ImageView(context);
                cloud.setBackgroundResource(R.drawable.cloud);
                if (direction) {
                    cloud.setTag(FRONT);
                } else {
                    cloud.setTag(BACK);
                }
                clouds.add(cloud);
            }
        }

        private void addCarsAsync() {
            cars.clear();
            lpCars = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                    .WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Cars share one LayoutParams that places them above the grass view.
            lpCars.addRule(RelativeLayout.ABOVE, R.id.grass);
            for (int i=0; i<animatablesNumber; i++) {
                int carType = random.nextInt(animatablesNumber-1);
                ImageView car = new ImageView(context);
                // The type code picks both the drawable and the direction tag; any unlisted code
                // falls back to the first car drawable facing FRONT.
                switch (carType) {
                    case 0:
                        car.setBackgroundResource(R.drawable.car_m_s);
                        car.setTag(FRONT);
                        break;
                    case 1:
                        car.setBackgroundResource(R.drawable.car_n_s);
                        car.setTag(BACK);
                        break;
                    case 2:
                        car.setBackgroundResource(R.drawable.car3);
                        car.setTag(BACK);
                        break;
                    case 3:
                        car.setBackgroundResource(R.drawable.car4);
                        car.setTag(BACK);
                        break;
                    default:
                        car.setBackgroundResource(R.drawable.car_m_s);
                        car.setTag(FRONT);
                        break;
                }
                cars.add(car);
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Views must be added to the container here on the UI thread before they are animated.
            if (animatableType == CAR) {
                for (View c : cars) {
                    c.setLayoutParams(lpCars);
                    container.addView(c);
                }
                animateCars();
            } else {
                for (View c : clouds) {
                    c.setLayoutParams(lpClouds);
                    container.addView(c);
                }
                animateClouds();
            }
        }
    }

    class MyAnimationListener implements Animation.AnimationListener {
        private int type;

        private MyAnimationListener(int type) {
            this.type = type;
        }
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // restart with a fresh random duration and offset
            animation.reset();
            // The type given at construction decides which duration range applies; the same
            // Animation object is restarted, so its direction does not change.
            if (type == CLOUD) {
                animation.setDuration(cloudRandomDuration());
            } else if (type == CAR){
                animation.setDuration(carRandomDuration());
            }
            animation.setStartOffset(randomOffset());
            animation.start();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
